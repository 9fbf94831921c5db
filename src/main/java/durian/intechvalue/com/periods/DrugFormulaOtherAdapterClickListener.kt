/*
 * Deletes the "other" drug formula row bound to this listener from the adapter's list, then
 * redraws the whole list.
 */
package durian.intechvalue.com.periods

import android.view.View
import durian.intechvalue.com.periods.InputPeriod1Leaves2.DrugFormulaOtherTemplate
import kotlin.jvm.internal.Ref

internal class DrugFormulaOtherAdapterClickListener(private val adapter: InputPeriod1Leaves2.DrugFormulaOtherAdapter, private val m: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        // If the element is null or already gone, remove returns false and nothing is removed, but
        // the list still redraws.
        adapter.drugFormula.remove(m.element as DrugFormulaOtherTemplate?)
        adapter.notifyDataSetChanged()
    }
}
