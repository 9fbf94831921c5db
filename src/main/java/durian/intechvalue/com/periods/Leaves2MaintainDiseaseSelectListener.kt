/*
 * Reaches the activity and the list only through parent.leaves and parent.diseaseRCV, so parent's
 * ref must already hold the RecyclerView when a pick arrives. mDiseaseDraft is the same list that
 * Leaves2DiseaseClickListener appends to, so picks from both disease pickers collect in one draft.
 * Each pick builds a new adapter and layout manager.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Receives a picked formula for the maintenance disease list and redraws it from mDiseaseDraft
 * with the maintenance leaflet.
 */
class Leaves2MaintainDiseaseSelectListener internal constructor(internal val parent: MaintainDiseaseClickListener) :
    InputPeriod1Leaves2.SelectListener {

    override fun onMyClick(m: InputPeriod1Leaves2.DrugFormulaTemplate) {
        // Duplicates are allowed; nothing here checks whether the formula is already in the draft.
        parent.leaves.mDiseaseDraft.add(m)
        parent.diseaseRCV.element.adapter =
            parent.leaves.DrugFormulaAdapter(
                parent.leaves,
                parent.leaves,
                true,
                parent.leaves.period1!!.diseaseLeafletMaintain,
                parent.leaves.mDiseaseDraft
            )
        parent.diseaseRCV.element.layoutManager =
            GridLayoutManager(parent.leaves, 1, RecyclerView.VERTICAL, false)
    }

}
