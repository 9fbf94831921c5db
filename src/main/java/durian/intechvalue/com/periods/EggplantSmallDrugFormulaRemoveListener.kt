/*
 * Row delete button for the small eggplant drug-formula list; the Ref ties the listener to the
 * template of the row it was bound to.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Removes the template held in the shared reference from the adapter's drugFormula list, then
 * redraws the whole list.
 */
class EggplantSmallDrugFormulaRemoveListener(
    private val adapter: InputPeriod3PhaseEggplantSmall.DrugFormulaAdapter,
    private val template: Ref.ObjectRef<Any?>
    ) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Removal is by object, not index, so it still works after earlier rows have shifted.
        adapter.drugFormula.remove(template.element as InputPeriod3PhaseEggplantSmall.DrugFormulaTemplate)
        // Redraws every row, since no removed position is tracked.
        adapter.notifyDataSetChanged()
    }
}
