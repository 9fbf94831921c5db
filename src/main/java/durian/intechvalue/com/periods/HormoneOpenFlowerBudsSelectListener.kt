/*
 * Receives a chosen drug formula, appends it to the screen's hormone draft list, then rebuilds the
 * RecyclerView's adapter and a single-column vertical grid so the list shows the new entry.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HormoneOpenFlowerBudsSelectListener internal constructor(
    private val clickListener: HormoneOpenFlowerBudsClickListener
) : InputPeriod3PhaseEggplantLarge.SelectListener {

    /**
     * Appending before building the adapter means the new adapter gets the updated list. The ref's
     * element must already hold a RecyclerView, or the cast throws.
     */
    override fun onMyClick(m: InputPeriod3PhaseEggplantLarge.DrugFormulaTemplate) {
        clickListener.large.mHormoneDraft.add(m)
        (clickListener.hormoneRCV.element as RecyclerView).adapter =
                clickListener.large.DrugFormulaAdapter(
                    clickListener.large,
                    clickListener.large,
                    true,
                    clickListener.large.period3!!.hormoneInjectMaintainFlower,
                    clickListener.large.mHormoneDraft)

        (clickListener.hormoneRCV.element as RecyclerView).layoutManager =
                GridLayoutManager(clickListener.large, 1, GridLayoutManager.VERTICAL, false)
    }

}
