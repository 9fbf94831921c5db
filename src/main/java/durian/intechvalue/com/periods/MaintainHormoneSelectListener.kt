/*
 * Receives a formula picked for the maintenance hormone list. It appends the formula to
 * mHormoneDraft and redraws the hormone RecyclerView from the whole draft.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MaintainHormoneSelectListener(private val parent: MaintainHormoneClick) : InputPeriod1Leaves1.SelectListener {

    override fun onMyClick(m: InputPeriod1Leaves1.DrugFormulaTemplate) {
        // mHormoneDraft is shared with the pull-young hormone flow, so a pick here also appears
        // there the next time that list is rebuilt.
        parent.leaves.mHormoneDraft.add(m)
        val hormone = parent.hormoneRCV.element as RecyclerView
        // Replacing the adapter on each pick shows the whole draft, without tracking which item
        // was inserted.
        hormone.adapter = parent.leaves.DrugFormulaAdapter(
            parent.leaves,
            parent.leaves,
            true,
            parent.leaves.period1!!.hormoneLeafletMaintain,
            parent.leaves.mHormoneDraft
        )
        hormone.layoutManager = GridLayoutManager(parent.leaves, 1, GridLayoutManager.VERTICAL, false)
    }
}
