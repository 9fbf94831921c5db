/*
 * On click, removes the formula template in the Ref from the adapter's drugFormula list, then
 * redraws the list. If the template is not in the list, nothing is removed.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

internal class DrugFormulaRemoveListener(private val adapter:InputPeriod3PhaseEggplantLarge.DrugFormulaAdapter, private val template: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.drugFormula.remove(template.element as InputPeriod3PhaseEggplantLarge.DrugFormulaTemplate)
        adapter.notifyDataSetChanged()
    }
}
