package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Hormone picker callback for leaflet maintenance: appends the pick to the shared hormone draft
 * and rebuilds the list against hormoneLeafletMaintain.
 */
class MaintainHormoneSelectListener(
    private val parent: MaintainHormoneClickListener,
) :
    InputPeriod1Leaves2.SelectListener {
    override fun onMyClick(m: InputPeriod1Leaves2.DrugFormulaTemplate) {
        parent.owner.mHormoneDraft.add(m)
        (parent.hormoneRcv.element as RecyclerView).adapter = parent.owner.DrugFormulaAdapter(
            parent.owner, parent.owner, true,
            parent.owner.period1!!.hormoneLeafletMaintain, parent.owner.mHormoneDraft
        )
        (parent.hormoneRcv.element as RecyclerView).layoutManager =
            GridLayoutManager(parent.owner, 1, GridLayoutManager.VERTICAL, false)
    }
}
