/*
 * Receives a formula picked for the pull-young insecticide list. It appends the formula to
 * mInsecticideDraft and rebuilds the insecticide RecyclerView against insecticideLeaflet.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PullYoungInsecticideSelectListener(private val parent: PullYoungInsecticideClick) : InputPeriod1Leaves1.SelectListener {

    override fun onMyClick(m: InputPeriod1Leaves1.DrugFormulaTemplate) {
        // This draft is the one the maintenance insecticide flow also fills, and it has no
        // duplicate check.
        parent.leaves.mInsecticideDraft.add(m)
        val insecticide = parent.insecticideRCV.element as RecyclerView
        // Each pick replaces the adapter, so the list always matches the whole current draft.
        insecticide.adapter = parent.leaves.DrugFormulaAdapter(
            parent.leaves,
            parent.leaves,
            true,
            parent.leaves.period1!!.insecticideLeaflet,
            parent.leaves.mInsecticideDraft
        )
        insecticide.layoutManager = GridLayoutManager(parent.leaves, 1, GridLayoutManager.VERTICAL, false)
    }
}
