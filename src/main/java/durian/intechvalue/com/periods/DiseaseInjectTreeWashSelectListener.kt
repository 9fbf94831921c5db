/*
 * Adds the picked formula to the disease draft list. It then replaces the RecyclerView's adapter
 * with a new one built from that list and the period's disease data, and gives it a fresh layout
 * manager, so the new entry is shown.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DiseaseInjectTreeWashSelectListener (private val clickListener: DiseaseInjectTreeWashClickListener) : InputPeriod1Leaves3.SelectListener {
    override fun onMyClick(m: InputPeriod1Leaves3.DrugFormulaTemplate) {
        // The draft list belongs to the activity, so earlier picks stay in it.
        clickListener.leaves.mDiseaseDraft.add(m)

        val mRCV = clickListener.diseaseRCV.element as RecyclerView
        mRCV.adapter =
            clickListener.leaves.DrugFormulaAdapter(
                clickListener.leaves,
                clickListener.leaves,
                true,
                clickListener.leaves.period1!!.diseaseInjectTreeWash,
                clickListener.leaves.mDiseaseDraft
            )

        // A span count of 1 makes the grid lay out as a plain vertical list.
        val mLayoutManager = GridLayoutManager(clickListener.leaves, 1, GridLayoutManager.VERTICAL, false)
        (clickListener.diseaseRCV.element as RecyclerView).layoutManager = mLayoutManager
    }

}
