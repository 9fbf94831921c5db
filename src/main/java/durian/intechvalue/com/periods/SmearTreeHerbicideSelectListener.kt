/*
 * Handles a formula picked for smear-tree herbicide by appending it to the herbicide draft, which
 * pour-base herbicide clicks also pass along, then redrawing the herbicide list.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

class SmearTreeHerbicideSelectListener(private val parent: SmearTreeHerbicideClickListener) :
    InputPeriod1Main.SelectListener {
    override fun onMyClick(m: InputPeriod1Main.DrugFormulaTemplate) {
        parent.main.mHerbicideDraft.add(m)

        // A new adapter is built on every pick so the list reflects the grown draft; the grid has
        // one vertical column.
        parent.herbicideRCV.element.adapter = parent.main.DrugFormulaAdapter(
            parent.main,
            parent.main,
            true,
            parent.main.period1!!.herbicideSmearTree,
            parent.main.mHerbicideDraft,
        )
        parent.herbicideRCV.element.layoutManager =
            GridLayoutManager(parent.main, 1, GridLayoutManager.VERTICAL, false)
    }
}
