/*
 * Handles a pick from the weed-injection disease picker. It appends the formula to large's disease
 * draft, then sets a new adapter and a single-column grid on the RecyclerView in the click
 * listener's Ref.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds only the click listener; large, diseaseRCV and the target list are reached through it when
 * a pick arrives. The Ref element is cast to RecyclerView, which throws if the Ref holds another
 * type.
 */
class EggplantLargeDiseaseInjectionWeedSelectListener internal constructor(
    private val clickListener: EggplantLargeDiseaseInjectionWeedClickListener
) : InputPeriod3PhaseEggplantLarge.SelectListener {

    /**
     * Adds the pick to the disease draft, then rebuilds the adapter over it. The !! throws if
     * period3 is null at pick time.
     */
    override fun onMyClick(m: InputPeriod3PhaseEggplantLarge.DrugFormulaTemplate) {
        // Appending before the adapter is built is what makes the new item show on screen.
        clickListener.large.mDiseaseDraft.add(m)
        (clickListener.diseaseRCV.element as RecyclerView).adapter =
                clickListener.large.DrugFormulaAdapter(
                    clickListener.large,
                    clickListener.large,
                    true,
                    clickListener.large.period3!!.diseaseInjectionWeed,
                    clickListener.large.mDiseaseDraft)

        (clickListener.diseaseRCV.element as RecyclerView).layoutManager =
                GridLayoutManager(clickListener.large, 1, GridLayoutManager.VERTICAL, false)
    }
}
