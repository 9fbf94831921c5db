/*
 * On click, removes the DrugFormulaTemplate held in the Ref from the adapter's drugFormula list
 * and calls notifyDataSetChanged so the row disappears.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

internal class DrugFormulaRemoveClickListener(
    private val adapter: InputPeriod3PhaseSpawnSpike.DrugFormulaAdapter,
    private val template: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.drugFormula.remove(template.element as InputPeriod3PhaseSpawnSpike.DrugFormulaTemplate)
        adapter.notifyDataSetChanged()
    }
}
