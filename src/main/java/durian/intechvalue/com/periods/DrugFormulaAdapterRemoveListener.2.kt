/*
 * Removes the drug formula held in the shared reference from the adapter's list when its view is
 * clicked, then refreshes the adapter so the row disappears.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

internal class DrugFormulaAdapterRemoveListener(private val adapter: InputPeriod3PhaseFlowersBlooming.DrugFormulaAdapter,
                                                private val template: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.drugFormula.remove(template.element as InputPeriod3PhaseFlowersBlooming.DrugFormulaTemplate)
        adapter.notifyDataSetChanged()
    }

}
