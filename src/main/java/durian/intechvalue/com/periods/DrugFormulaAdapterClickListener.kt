/*
 * Deletes the drug formula row bound to this listener from the adapter's list and redraws the
 * whole list.
 */
package durian.intechvalue.com.periods

import android.view.View
import durian.intechvalue.com.periods.InputPeriod1Leaves2.DrugFormulaTemplate
import kotlin.jvm.internal.Ref

internal class DrugFormulaAdapterClickListener(private val adapter: InputPeriod1Leaves2.DrugFormulaAdapter, private val m: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        // Removal goes by object equality, not by index, so it still works after earlier rows
        // shift.
        adapter.drugFormula.remove(m.element as DrugFormulaTemplate?)
        adapter.notifyDataSetChanged()
    }
}
