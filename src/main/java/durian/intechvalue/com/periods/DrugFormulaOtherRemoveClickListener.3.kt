/*
 * On click, removes the DrugFormulaOtherTemplate held in the Ref from the adapter's drugFormula
 * list, then calls notifyDataSetChanged so the list is drawn again without that row.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

internal class DrugFormulaOtherRemoveClickListener(
    private val adapter: InputPeriod3PhaseSpawnSpike.DrugFormulaOtherAdapter,
    private val template: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.drugFormula.remove(template.element as InputPeriod3PhaseSpawnSpike.DrugFormulaOtherTemplate)
        adapter.notifyDataSetChanged()
    }
}
