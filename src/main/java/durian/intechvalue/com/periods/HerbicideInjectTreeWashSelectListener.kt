/*
 * Adds the picked formula to the herbicide draft list, then rebuilds the RecyclerView's adapter
 * from that list and the period's herbicide data. It also sets a new single-column vertical layout
 * manager, so the added item appears at once.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HerbicideInjectTreeWashSelectListener (private val clickListener: HerbicideInjectTreeWashClickListener) : InputPeriod1Leaves3.SelectListener {
    override fun onMyClick(m: InputPeriod1Leaves3.DrugFormulaTemplate) {
        // Picks add to the activity's list, so the list grows over repeated selections.
        clickListener.leaves.mHerbicideDraft.add(m)

        val mRCV = clickListener.herbicideRCV.element as RecyclerView
        mRCV.adapter =
            clickListener.leaves.DrugFormulaAdapter(
                clickListener.leaves,
                clickListener.leaves,
                true,
                clickListener.leaves.period1!!.herbicideInjectTreeWash,
                clickListener.leaves.mHerbicideDraft
            )

        // A span count of 1 gives one item per row.
        val mLayoutManager = GridLayoutManager(clickListener.leaves, 1, GridLayoutManager.VERTICAL, false)
        (clickListener.herbicideRCV.element as RecyclerView).layoutManager = mLayoutManager
    }
}
