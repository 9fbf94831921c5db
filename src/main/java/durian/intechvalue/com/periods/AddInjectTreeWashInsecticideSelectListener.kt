/*
 * Takes a formula picked for the insecticide list, appends it to the shared insecticide draft,
 * then rebuilds the insecticide RecyclerView from the updated draft and the period's insecticide
 * list.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AddInjectTreeWashInsecticideSelectListener (val outer : AddInjectTreeWashInsecticideClick) : InputPeriod1Leaves1.SelectListener {
    override fun onMyClick(m: InputPeriod1Leaves1.DrugFormulaTemplate) {
        outer.leaves.mInsecticideDraft.add(m)

        // The adapter is replaced rather than updated, so every pick rebinds the whole list from
        // the draft as it stands after the add.
        outer.insecticideRCV.element.adapter = outer.leaves.DrugFormulaAdapter(outer.leaves as Context, outer.leaves as Activity, true, outer.leaves.period1!!.insecticideInjectTreeWash, outer.leaves.mInsecticideDraft)
        // One span, vertical: the grid lays the formulas out as a single-column list.
        outer.insecticideRCV.element.layoutManager = GridLayoutManager(outer.leaves as Context, 1, RecyclerView.VERTICAL, false)
    }
}
