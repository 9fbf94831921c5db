/*
 * Adds the chosen template to mInsecticideDraft and rebinds the insecticideRCV RecyclerView to a
 * new DrugFormulaAdapter over that draft and insecticideInjectionWeed, laid out as one vertical
 * column.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class InjectionWeedInsecticideSelectListener(private val parent: InjectionWeedInsecticideClick) :
    InputPeriod4MaintainFruit.SelectListener {
    override fun onMyClick(m: InputPeriod4MaintainFruit.DrugFormulaTemplate) {
        // The draft is updated before the adapter is built so the new row appears; this draft is
        // the same fruit field FlowerBudsInsecticideSelectListener appends to.
        parent.fruit.mInsecticideDraft.add(m)
        (parent.insecticideRCV.element as RecyclerView).adapter =
            parent.fruit.DrugFormulaAdapter(
                parent.fruit,
                parent.fruit,
                true,
                parent.fruit.period4!!.insecticideInjectionWeed,
                parent.fruit.mInsecticideDraft
            )
        (parent.insecticideRCV.element as RecyclerView).layoutManager =
            GridLayoutManager(parent.fruit, 1, GridLayoutManager.VERTICAL, false)
    }
}
