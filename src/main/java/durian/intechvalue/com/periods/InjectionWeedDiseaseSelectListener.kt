/*
 * Adds the chosen template to mDiseaseDraft and rebuilds the diseaseRCV RecyclerView with a new
 * DrugFormulaAdapter over that draft and diseaseInjectionWeed, shown as one vertical column.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class InjectionWeedDiseaseSelectListener(private val parent: InjectionWeedDiseaseClick) :
    InputPeriod4MaintainFruit.SelectListener {
    override fun onMyClick(m: InputPeriod4MaintainFruit.DrugFormulaTemplate) {
        // mDiseaseDraft is the same fruit field that FlowerBudsDiseaseSelectListener adds to, so
        // picks from both handlers land in one draft; period4 must be non-null here.
        parent.fruit.mDiseaseDraft.add(m)
        (parent.diseaseRCV.element as RecyclerView).adapter =
            parent.fruit.DrugFormulaAdapter(
                parent.fruit,
                parent.fruit,
                true,
                parent.fruit.period4!!.diseaseInjectionWeed,
                parent.fruit.mDiseaseDraft
            )
        (parent.diseaseRCV.element as RecyclerView).layoutManager =
            GridLayoutManager(parent.fruit, 1, GridLayoutManager.VERTICAL, false)
    }
}
