/*
 * Adds the picked formula to the insecticide draft list, then replaces the RecyclerView's adapter
 * with a new one over that list and the period's insecticide data. It also sets a fresh
 * single-column vertical layout manager, so the added entry becomes visible.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class InsecticideInjectTreeWashSelectListener (private val clickListener: InsecticideInjectTreeWashClickListener) : InputPeriod1Leaves3.SelectListener {
    override fun onMyClick(m: InputPeriod1Leaves3.DrugFormulaTemplate) {
        // Each pick adds to the activity's list, so earlier entries stay in it.
        clickListener.leaves.mInsecticideDraft.add(m)

        val mRCV = clickListener.insecticideRCV.element as RecyclerView
        mRCV.adapter =
            clickListener.leaves.DrugFormulaAdapter(
                clickListener.leaves,
                clickListener.leaves,
                true,
                clickListener.leaves.period1!!.insecticideInjectTreeWash,
                clickListener.leaves.mInsecticideDraft
            )

        // A span count of 1 lays the items out one per row.
        val mLayoutManager = GridLayoutManager(clickListener.leaves, 1, GridLayoutManager.VERTICAL, false)
        (clickListener.insecticideRCV.element as RecyclerView).layoutManager = mLayoutManager
    }
}
