/*
 * Click handler that deletes one DrugFormulaOtherTemplate row from its adapter's list and then
 * redraws the list.
 */
package durian.intechvalue.com.periods

import android.view.View
import durian.intechvalue.com.periods.InputPeriod3PhaseBangle.DrugFormulaOtherTemplate
import kotlin.jvm.internal.Ref

internal class DrugFormulaOtherRemoveClickListener      (private val adapter: InputPeriod3PhaseBangle.DrugFormulaOtherAdapter, private val m: Ref.ObjectRef<DrugFormulaOtherTemplate>) : View.OnClickListener {

    override fun onClick(v: View) {
        // List.remove matches by equals and drops only the first match. If the template is already
        // gone, nothing is removed.
        adapter.drugFormula.remove(m.element)
        adapter.notifyDataSetChanged()
    }
}
