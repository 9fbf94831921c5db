/*
 * Handles a pick from the weed-injection hormone picker. It appends the formula to large's hormone
 * draft and gives the RecyclerView in the click listener's Ref a new adapter over that draft.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * large and hormoneRCV are read from the click listener at pick time. The Ref element is cast to
 * RecyclerView, which throws if it holds another type. A duplicate pick is appended as another
 * row.
 */
class EggplantLargeHormoneInjectionWeedSelectListener internal constructor(
    private val clickListener: EggplantLargeHormoneInjectionWeedClickListener
) : InputPeriod3PhaseEggplantLarge.SelectListener {

    /**
     * Adds the pick to the shared hormone draft, then builds a new adapter over it. The !! throws
     * if period3 has been cleared since the click.
     */
    override fun onMyClick(m: InputPeriod3PhaseEggplantLarge.DrugFormulaTemplate) {
        // The draft is shared with the flower-bud hormone list, so a pick here shows up there too.
        clickListener.large.mHormoneDraft.add(m)
        (clickListener.hormoneRCV.element as RecyclerView).adapter =
                clickListener.large.DrugFormulaAdapter(
                    clickListener.large,
                    clickListener.large,
                    true,
                    clickListener.large.period3!!.hormoneInjectionWeed,
                    clickListener.large.mHormoneDraft)

        (clickListener.hormoneRCV.element as RecyclerView).layoutManager =
                GridLayoutManager(clickListener.large, 1, GridLayoutManager.VERTICAL, false)
    }

}
