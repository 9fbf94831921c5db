/*
 * Called back once per pick by the pull-young insecticide picker. It reaches the activity and the
 * insecticideRCV ref through parent, appends to mInsecticideDraft, and rebuilds the list with a
 * new adapter and a one-column vertical layout.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Handles picks for the pull-young insecticide list, which uses the same mInsecticideDraft as
 * maintenance but the insecticideLeaflet.
 */
class Leaves2PullYoungInsecticideSelectListener internal constructor(internal val parent: PullYoungInsecticideClickListener) :
    InputPeriod1Leaves2.SelectListener {

    override fun onMyClick(m: InputPeriod1Leaves2.DrugFormulaTemplate) {
        // The shared draft means pull-young and maintenance insecticide picks end up in one list.
        parent.leaves.mInsecticideDraft.add(m)
        // The adapter is built with insecticideLeaflet from period1, which must be non-null when
        // the pick arrives.
        parent.insecticideRCV.element.adapter =
            parent.leaves.DrugFormulaAdapter(
                parent.leaves,
                parent.leaves,
                true,
                parent.leaves.period1!!.insecticideLeaflet,
                parent.leaves.mInsecticideDraft
            )
        parent.insecticideRCV.element.layoutManager =
            GridLayoutManager(parent.leaves, 1, RecyclerView.VERTICAL, false)
    }

}
