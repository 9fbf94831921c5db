/*
 * Called back by the hormone picker once per chosen formula. It holds only its parent click
 * listener and reads the activity and the hormoneRCV ref through it at pick time.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Hormone picker callback for leaflet maintenance: appends the pick to the shared hormone draft
 * and rebuilds the list against hormoneLeafletMaintain.
 */
internal class Leaves2MaintainHormoneSelectListener(
    private val parent: MaintainHormoneClickListener,
) :
    InputPeriod1Leaves2.SelectListener {
    override fun onMyClick(m: InputPeriod1Leaves2.DrugFormulaTemplate) {
        // There is no duplicate check. Each use below casts the ref's element to RecyclerView,
        // which throws if the ref is empty or holds another type.
        parent.leaves.mHormoneDraft.add(m)
        (parent.hormoneRCV.element as RecyclerView).adapter = parent.leaves.DrugFormulaAdapter(
            parent.leaves, parent.leaves, true,
            parent.leaves.period1!!.hormoneLeafletMaintain, parent.leaves.mHormoneDraft
        )
        (parent.hormoneRCV.element as RecyclerView).layoutManager =
            GridLayoutManager(parent.leaves, 1, GridLayoutManager.VERTICAL, false)
    }
}
