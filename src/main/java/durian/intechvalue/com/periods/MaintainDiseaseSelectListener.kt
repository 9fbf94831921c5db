/*
 * Receives a formula picked in the picker that MaintainDiseaseClick opens. It adds the formula to
 * the disease draft and then redraws the disease RecyclerView from that draft.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MaintainDiseaseSelectListener(private val parent: MaintainDiseaseClick) : InputPeriod1Leaves1.SelectListener {

    override fun onMyClick(m: InputPeriod1Leaves1.DrugFormulaTemplate) {
        // The formula is appended with no duplicate check, so choosing the same formula twice
        // lists it twice.
        parent.leaves.mDiseaseDraft.add(m)
        val disease = parent.diseaseRCV.element as RecyclerView
        // A fresh adapter is built over the whole draft on every pick, so the list shows all
        // earlier picks plus the new one.
        disease.adapter = parent.leaves.DrugFormulaAdapter(
            parent.leaves,
            parent.leaves,
            true,
            parent.leaves.period1!!.diseaseLeafletMaintain,
            parent.leaves.mDiseaseDraft
        )
        disease.layoutManager = GridLayoutManager(parent.leaves, 1, GridLayoutManager.VERTICAL, false)
    }
}
