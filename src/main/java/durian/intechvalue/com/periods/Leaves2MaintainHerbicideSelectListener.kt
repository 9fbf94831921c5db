/*
 * Reaches the activity and the list view only through parent's leaves and herbicideRCV fields.
 * mHerbicideDraft is the same list Leaves2HerbicideClickListener appends to, so regular and
 * maintenance herbicide picks collect in one draft. Only the leaflet given to the adapter differs,
 * and here it is herbicideLeafletMaintain.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Receives a picked formula for the maintenance herbicide list and rebuilds the list view from
 * mHerbicideDraft.
 */
class Leaves2MaintainHerbicideSelectListener internal constructor(internal val parent: MaintainHerbicideClickListener) :
    InputPeriod1Leaves2.SelectListener {

    override fun onMyClick(m: InputPeriod1Leaves2.DrugFormulaTemplate) {
        // Appending here mutates the activity-owned draft, so the pick persists after this
        // listener is gone.
        parent.leaves.mHerbicideDraft.add(m)
        // period1 must be non-null when the pick arrives.
        parent.herbicideRCV.element.adapter =
            parent.leaves.DrugFormulaAdapter(
                parent.leaves,
                parent.leaves,
                true,
                parent.leaves.period1!!.herbicideLeafletMaintain,
                parent.leaves.mHerbicideDraft
            )
        // The layout manager is reset with each new adapter: a single-column vertical grid.
        parent.herbicideRCV.element.layoutManager =
            GridLayoutManager(parent.leaves, 1, RecyclerView.VERTICAL, false)
    }

}
