/*
 * Receives a formula picked for the herbicide list. It appends the formula to mHerbicideDraft and
 * redraws the herbicide RecyclerView from the whole draft.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MaintainHerbicideSelectListener(private val parent: MaintainHerbicideClick) : InputPeriod1Leaves1.SelectListener {

    override fun onMyClick(m: InputPeriod1Leaves1.DrugFormulaTemplate) {
        // The draft is a list owned by the activity, so the pick persists after this listener is
        // gone. Duplicates are kept.
        parent.leaves.mHerbicideDraft.add(m)
        val herbicide = parent.herbicideRCV.element as RecyclerView
        herbicide.adapter = parent.leaves.DrugFormulaAdapter(
            parent.leaves,
            parent.leaves,
            true,
            parent.leaves.period1!!.herbicideLeafletMaintain,
            parent.leaves.mHerbicideDraft
        )
        // The layout is a single-column vertical grid, so items stack one per row.
        herbicide.layoutManager = GridLayoutManager(parent.leaves, 1, GridLayoutManager.VERTICAL, false)
    }
}
