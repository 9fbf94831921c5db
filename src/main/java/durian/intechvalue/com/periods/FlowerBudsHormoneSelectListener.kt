/*
 * Adds each template chosen through SelectMedicine to mHormoneDraft and swaps in a new
 * DrugFormulaAdapter over that draft on the hormoneRCV RecyclerView, laid out as a single vertical
 * column.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FlowerBudsHormoneSelectListener(private val parent: FlowerBudsHormoneClick) :
    InputPeriod4MaintainFruit.SelectListener {
    override fun onMyClick(m: InputPeriod4MaintainFruit.DrugFormulaTemplate) {
        parent.fruit.mHormoneDraft.add(m)
        (parent.hormoneRCV.element as RecyclerView).adapter =
            parent.fruit.DrugFormulaAdapter(
                parent.fruit,
                parent.fruit,
                true,
                parent.fruit.period4!!.hormoneInjectMaintainFruit,
                parent.fruit.mHormoneDraft
            )
        (parent.hormoneRCV.element as RecyclerView).layoutManager =
            GridLayoutManager(parent.fruit, 1, GridLayoutManager.VERTICAL, false)
    }
}
