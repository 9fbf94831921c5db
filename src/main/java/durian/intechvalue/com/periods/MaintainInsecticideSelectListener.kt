/*
 * Receives a formula picked for the maintenance insecticide list. It appends the formula to
 * mInsecticideDraft and redraws the insecticide RecyclerView from the whole draft.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MaintainInsecticideSelectListener(private val parent: MaintainInsecticideClick) : InputPeriod1Leaves1.SelectListener {

    override fun onMyClick(m: InputPeriod1Leaves1.DrugFormulaTemplate) {
        // mInsecticideDraft is also filled by PullYoungInsecticideSelectListener, so both flows
        // add to one list.
        parent.leaves.mInsecticideDraft.add(m)
        val insecticide = parent.insecticideRCV.element as RecyclerView
        // A new adapter over the full draft is built on every pick, and duplicate picks appear as
        // separate rows.
        insecticide.adapter = parent.leaves.DrugFormulaAdapter(
            parent.leaves,
            parent.leaves,
            true,
            parent.leaves.period1!!.insecticideLeafletMaintain,
            parent.leaves.mInsecticideDraft
        )
        insecticide.layoutManager = GridLayoutManager(parent.leaves, 1, GridLayoutManager.VERTICAL, false)
    }
}
