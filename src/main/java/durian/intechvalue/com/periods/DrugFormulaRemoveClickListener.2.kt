/*
 * Click handler that removes one DrugFormulaTemplate from the adapter's drugFormula list and then
 * refreshes the whole list.
 */
package durian.intechvalue.com.periods

import android.view.View
import durian.intechvalue.com.periods.InputPeriod3PhaseBangle.DrugFormulaTemplate
import kotlin.jvm.internal.Ref

internal class DrugFormulaRemoveClickListener
    (private val adapter: InputPeriod3PhaseBangle.DrugFormulaAdapter, private val m: Ref.ObjectRef<DrugFormulaTemplate>) : View.OnClickListener {

    override fun onClick(v: View) {
        // If nothing equal to m.element is in the list, this is a no-op followed by a full redraw.
        adapter.drugFormula.remove(m.element)
        adapter.notifyDataSetChanged()
    }
}
