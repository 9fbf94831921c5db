/*
 * Takes a formula picked for the disease list, appends it to the shared disease draft, then
 * rebuilds the disease RecyclerView from the updated draft and the period's disease list.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AddInjectTreeWashDiseaseSelectListener (val outer : AddInjectTreeWashDiseaseClick) : InputPeriod1Leaves1.SelectListener {
    override fun onMyClick(m: InputPeriod1Leaves1.DrugFormulaTemplate) {
        outer.leaves.mDiseaseDraft.add(m)

        // A new adapter is built on every pick rather than updating the old one, so the view is
        // rebound from the full draft, including the item just added.
        outer.diseaseRCV.element.adapter = outer.leaves.DrugFormulaAdapter(outer.leaves as Context, outer.leaves as Activity, true, outer.leaves.period1!!.diseaseInjectTreeWash, outer.leaves.mDiseaseDraft)
        // A GridLayoutManager with one span and vertical orientation lays the formulas out as a
        // single-column list.
        outer.diseaseRCV.element.layoutManager = GridLayoutManager(outer.leaves as Context, 1, RecyclerView.VERTICAL, false)
    }
}
