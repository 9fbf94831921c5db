/*
 * Handles a formula returned by the large eggplant insecticide picker: it appends the formula to
 * the shared draft list and rebinds the weed-injection insecticide RecyclerView with a new adapter
 * and layout manager.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps no state of its own; it reaches the screen and the RecyclerView holder through the click
 * listener, so every pick adds to the same draft list.
 */
class EggplantLargeInsecticideInjectionWeedSelectListener internal constructor(
    private val clickListener: EggplantLargeInsecticideInjectionWeedClickListener
) : InputPeriod3PhaseEggplantLarge.SelectListener {

    /**
     * Adds the pick to the insecticide draft and binds a fresh adapter over it. The cast fails if
     * the ref does not hold a RecyclerView.
     */
    override fun onMyClick(m: InputPeriod3PhaseEggplantLarge.DrugFormulaTemplate) {
        // Order matters: the draft must hold the new item before the adapter is built from it, or
        // it would not show.
        clickListener.large.mInsecticideDraft.add(m)
        (clickListener.insecticideRCV.element as RecyclerView).adapter =
                clickListener.large.DrugFormulaAdapter(
                    clickListener.large,
                    clickListener.large,
                    true,
                    clickListener.large.period3!!.insecticideInjectionWeed,
                    clickListener.large.mInsecticideDraft
                )

        (clickListener.insecticideRCV.element as RecyclerView).layoutManager =
                GridLayoutManager(clickListener.large, 1, GridLayoutManager.VERTICAL, false)
    }

}
