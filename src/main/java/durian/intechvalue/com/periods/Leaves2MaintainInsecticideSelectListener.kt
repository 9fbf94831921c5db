/*
 * Called back once per chosen formula by the maintenance insecticide picker. It reaches the
 * activity and the list ref through parent's leaves and insecticideRCV fields and rebuilds the
 * list against insecticideLeafletMaintain. Leaves2PullYoungInsecticideSelectListener also appends
 * to mInsecticideDraft, so both pickers feed one draft.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Receives a picked formula for the maintenance insecticide list and redraws that list from the
 * shared draft.
 */
class Leaves2MaintainInsecticideSelectListener internal constructor(internal val parent: MaintainInsecticideClickListener) :
    InputPeriod1Leaves2.SelectListener {

    override fun onMyClick(m: InputPeriod1Leaves2.DrugFormulaTemplate) {
        // The draft is appended without a duplicate check, so picking the same formula twice shows
        // it twice.
        parent.leaves.mInsecticideDraft.add(m)
        // A fresh adapter is built on every pick instead of notifying the old one, so the list
        // always reflects the whole draft.
        parent.insecticideRCV.element.adapter =
            parent.leaves.DrugFormulaAdapter(
                parent.leaves,
                parent.leaves,
                true,
                parent.leaves.period1!!.insecticideLeafletMaintain,
                parent.leaves.mInsecticideDraft
            )
        // The one-column vertical grid is recreated along with each adapter, so the list stays a
        // single column.
        parent.insecticideRCV.element.layoutManager =
            GridLayoutManager(parent.leaves, 1, RecyclerView.VERTICAL, false)
    }

}
