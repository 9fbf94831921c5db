/*
 * Handles a template picked through SelectMedicine: appends it to mDiseaseDraft, then rebuilds the
 * diseaseRCV RecyclerView with a fresh DrugFormulaAdapter over the draft and a one-column vertical
 * grid.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FlowerBudsDiseaseSelectListener(private val parent: FlowerBudsDiseaseClick) :
    InputPeriod4MaintainFruit.SelectListener {
    override fun onMyClick(m: InputPeriod4MaintainFruit.DrugFormulaTemplate) {
        // diseaseRCV.element is read at selection time, not at construction, so it must hold a
        // RecyclerView by then; a null or other value fails the cast.
        parent.fruit.mDiseaseDraft.add(m)
        (parent.diseaseRCV.element as RecyclerView).adapter =
            parent.fruit.DrugFormulaAdapter(
                parent.fruit,
                parent.fruit,
                true,
                parent.fruit.period4!!.diseaseInjectMaintainFruit,
                parent.fruit.mDiseaseDraft
            )
        (parent.diseaseRCV.element as RecyclerView).layoutManager =
            GridLayoutManager(parent.fruit, 1, GridLayoutManager.VERTICAL, false)
    }
}
