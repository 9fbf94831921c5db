/*
 * Adds a chosen disease formula to leaves.mDiseaseDraft and then shows the whole draft in the
 * disease RecyclerView.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

class DiseaseSelectListener(private val clickListener: DiseaseSelectMedicineClickListener
) : InputPeriod1Leaves2.SelectListener {

    override fun onMyClick(m: InputPeriod1Leaves2.DrugFormulaTemplate) {
        clickListener.leaves.mDiseaseDraft.add(m)
        // A new adapter is built over the full draft each time, so earlier picks stay listed
        // alongside the new one.
        clickListener.diseaseRCV.element.adapter = clickListener.leaves.DrugFormulaAdapter(
            clickListener.leaves, clickListener.leaves, true
            , clickListener.leaves.period1!!.diseaseInjectTreeWash
            , clickListener.leaves.mDiseaseDraft)
        clickListener.diseaseRCV.element.layoutManager = GridLayoutManager(clickListener.leaves, 1, GridLayoutManager.VERTICAL, false)
    }

}
