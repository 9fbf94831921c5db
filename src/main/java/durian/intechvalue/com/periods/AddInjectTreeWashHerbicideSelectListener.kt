/*
 * Takes a formula picked for the herbicide list, appends it to the shared herbicide draft, then
 * rebuilds the herbicide RecyclerView from the updated draft and the period's herbicide list.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AddInjectTreeWashHerbicideSelectListener (val outer : AddInjectTreeWashHerbicideClick) : InputPeriod1Leaves1.SelectListener {
    override fun onMyClick(m: InputPeriod1Leaves1.DrugFormulaTemplate) {
        outer.leaves.mHerbicideDraft.add(m)

        // The draft must be added to before this line, since the new adapter is built from the
        // draft as it stands, with the new item already in it.
        outer.herbicideRCV.element.adapter = outer.leaves.DrugFormulaAdapter(outer.leaves as Context, outer.leaves as Activity, true, outer.leaves.period1!!.herbicideInjectTreeWash, outer.leaves.mHerbicideDraft)
        // One span, vertical: the grid lays the formulas out as a single-column list.
        outer.herbicideRCV.element.layoutManager = GridLayoutManager(outer.leaves as Context, 1, RecyclerView.VERTICAL, false)
    }
}
