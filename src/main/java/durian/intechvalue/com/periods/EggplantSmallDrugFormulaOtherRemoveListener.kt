/*
 * Row delete button for the other-formula list of the small eggplant screen; the Ref lets each
 * row's listener remove its own template.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Removes the template held in the shared reference from the other-formula adapter's list, then
 * redraws.
 */
class EggplantSmallDrugFormulaOtherRemoveListener(
    private val adapter: InputPeriod3PhaseEggplantSmall.DrugFormulaOtherAdapter,
    private val template: Ref.ObjectRef<Any?>
    ) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Removal is by object, so row positions shifting after earlier deletes do not matter.
        adapter.drugFormula.remove(template.element as InputPeriod3PhaseEggplantSmall.DrugFormulaOtherTemplate)
        // No position is known, so the whole list is refreshed.
        adapter.notifyDataSetChanged()
    }
}
