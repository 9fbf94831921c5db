/*
 * Remove handler that deletes the template held in the ref from the adapter's drugFormula list,
 * with no confirmation, then redraws the list.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

internal class InputPeriod2InjectionSubstanceDrugFormulaAdapterRemoveListener(
    private val adapter: InputPeriod2InjectionSubstance.DrugFormulaAdapter,
    private val m: Ref.ObjectRef<Any?>
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.drugFormula.remove(m.element as InputPeriod2InjectionSubstance.DrugFormulaTemplate)
        adapter.notifyDataSetChanged()
    }
}
