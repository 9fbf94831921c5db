/*
 * Called back once per pick by the pull-young hormone picker. It reaches the activity and the
 * hormoneRCV ref through parent and rebuilds the list from the whole mHormoneDraft each time.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Handles picks for the pull-young hormone list. It shares mHormoneDraft with the maintenance
 * hormone listener but uses hormoneLeaflet.
 */
class Leaves2PullYoungHormoneSelectListener internal constructor(internal val parent: PullYoungHormoneClickListener) :
    InputPeriod1Leaves2.SelectListener {

    override fun onMyClick(m: InputPeriod1Leaves2.DrugFormulaTemplate) {
        // Because the draft is shared, a pick here also appears when the maintenance hormone list
        // is redrawn.
        parent.leaves.mHormoneDraft.add(m)
        // The adapter is tied to hormoneLeaflet, and period1 must be non-null when the pick
        // arrives.
        parent.hormoneRCV.element.adapter =
            parent.leaves.DrugFormulaAdapter(
                parent.leaves,
                parent.leaves,
                true,
                parent.leaves.period1!!.hormoneLeaflet,
                parent.leaves.mHormoneDraft
            )
        parent.hormoneRCV.element.layoutManager =
            GridLayoutManager(parent.leaves, 1, RecyclerView.VERTICAL, false)
    }

}
