/*
 * Takes a formula picked for the hormone list, appends it to the shared hormone draft, then
 * rebuilds the hormone RecyclerView from the updated draft and the period's hormone list.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AddInjectTreeWashHormoneSelectListener (val outer : AddInjectTreeWashHormoneClick) : InputPeriod1Leaves1.SelectListener {
    override fun onMyClick(m: InputPeriod1Leaves1.DrugFormulaTemplate) {
        outer.leaves.mHormoneDraft.add(m)

        // A new adapter is built on each pick, bound to the same draft list object that was just
        // added to.
        outer.hormoneRCV.element.adapter = outer.leaves.DrugFormulaAdapter(outer.leaves as Context, outer.leaves as Activity, true, outer.leaves.period1!!.hormoneInjectTreeWash, outer.leaves.mHormoneDraft)
        // One span, vertical: the grid lays the formulas out as a single-column list.
        outer.hormoneRCV.element.layoutManager = GridLayoutManager(outer.leaves as Context, 1, RecyclerView.VERTICAL, false)
    }
}
