/*
 * Adds each picked formula to the hormone draft list. It then rebuilds the adapter from that list
 * and the period's hormone data and sets a single-column vertical layout manager, so the
 * RecyclerView shows the updated list.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HormoneInjectTreeWashSelectListener (private val clickListener: HormoneInjectTreeWashClickListener) : InputPeriod1Leaves3.SelectListener {
    override fun onMyClick(m: InputPeriod1Leaves3.DrugFormulaTemplate) {
        // The list belongs to the activity, so it keeps earlier picks between clicks.
        clickListener.leaves.mHormoneDraft.add(m)

        val mRCV = clickListener.hormoneRCV.element as RecyclerView
        mRCV.adapter =
            clickListener.leaves.DrugFormulaAdapter(
                clickListener.leaves,
                clickListener.leaves,
                true,
                clickListener.leaves.period1!!.hormoneInjectTreeWash,
                clickListener.leaves.mHormoneDraft
            )

        // With one span, the grid behaves like a vertical list.
        val mLayoutManager = GridLayoutManager(clickListener.leaves, 1, GridLayoutManager.VERTICAL, false)
        (clickListener.hormoneRCV.element as RecyclerView).layoutManager = mLayoutManager
    }

}
