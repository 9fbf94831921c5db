/*
 * Appends each template chosen through SelectMedicine to mHerbicideDraft, then gives the
 * herbicideRCV RecyclerView a fresh DrugFormulaAdapter over that draft and a single-column
 * vertical GridLayoutManager.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class InjectionWeedHerbicideSelectListener(private val parent: InjectionWeedHerbicideClick) :
    InputPeriod4MaintainFruit.SelectListener {
    override fun onMyClick(m: InputPeriod4MaintainFruit.DrugFormulaTemplate) {
        // herbicideRCV.element is read only when a template is chosen, so it must hold a
        // RecyclerView by then; null or another type makes the cast throw.
        parent.fruit.mHerbicideDraft.add(m)
        (parent.herbicideRCV.element as RecyclerView).adapter =
            parent.fruit.DrugFormulaAdapter(
                parent.fruit,
                parent.fruit,
                true,
                parent.fruit.period4!!.herbicideInjectionWeed,
                parent.fruit.mHerbicideDraft
            )
        (parent.herbicideRCV.element as RecyclerView).layoutManager =
            GridLayoutManager(parent.fruit, 1, GridLayoutManager.VERTICAL, false)
    }
}
