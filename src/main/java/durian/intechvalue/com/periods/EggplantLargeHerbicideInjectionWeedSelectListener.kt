/*
 * Handles a pick from the weed-injection herbicide picker. It appends the formula to large's
 * herbicide draft and replaces the adapter and layout of the RecyclerView held in the click
 * listener's Ref.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Everything is reached through the click listener when a pick arrives. period3 must be non-null
 * then, and the Ref must hold a RecyclerView or the cast throws.
 */
class EggplantLargeHerbicideInjectionWeedSelectListener internal constructor(
    private val clickListener: EggplantLargeHerbicideInjectionWeedClickListener
) : InputPeriod3PhaseEggplantLarge.SelectListener {

    /**
     * Adds the pick to the herbicide draft and rebinds the list as one column, so every pick makes
     * a new adapter.
     */
    override fun onMyClick(m: InputPeriod3PhaseEggplantLarge.DrugFormulaTemplate) {
        // A duplicate pick is added again, since the draft is appended to without any check.
        clickListener.large.mHerbicideDraft.add(m)
        (clickListener.herbicideRCV.element as RecyclerView).adapter =
                clickListener.large.DrugFormulaAdapter(
                    clickListener.large,
                    clickListener.large,
                    true,
                    clickListener.large.period3!!.herbicideInjectionWeed,
                    clickListener.large.mHerbicideDraft)

        (clickListener.herbicideRCV.element as RecyclerView).layoutManager =
                GridLayoutManager(clickListener.large, 1, GridLayoutManager.VERTICAL, false)
    }

}
