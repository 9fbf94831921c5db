/*
 * Receives a formula picked for the pull-young hormone list. It appends the formula to
 * mHormoneDraft and rebuilds the hormone RecyclerView against hormoneLeaflet.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PullYoungHormoneSelectListener(private val parent: PullYoungHormoneClick) : InputPeriod1Leaves1.SelectListener {

    override fun onMyClick(m: InputPeriod1Leaves1.DrugFormulaTemplate) {
        // The shared draft keeps maintenance picks too, so this list can show formulas chosen in
        // either flow.
        parent.leaves.mHormoneDraft.add(m)
        val hormone = parent.hormoneRCV.element as RecyclerView
        hormone.adapter = parent.leaves.DrugFormulaAdapter(
            parent.leaves,
            parent.leaves,
            true,
            parent.leaves.period1!!.hormoneLeaflet,
            parent.leaves.mHormoneDraft
        )
        // The list uses one column, laid out vertically.
        hormone.layoutManager = GridLayoutManager(parent.leaves, 1, GridLayoutManager.VERTICAL, false)
    }
}
