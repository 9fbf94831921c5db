/*
 * Handles a formula picked for smear-tree insecticide by appending it to the insecticide draft,
 * then redrawing the insecticide list with period1's smear-tree insecticide data.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

class SmearTreeInsecticideSelectListener(private val parent: SmearTreeInsecticideClickListener) :
    InputPeriod1Main.SelectListener {
    override fun onMyClick(m: InputPeriod1Main.DrugFormulaTemplate) {
        parent.main.mInsecticideDraft.add(m)

        // A new adapter is built on every pick so the list reflects the grown draft; the grid has
        // one vertical column.
        parent.insecticideRCV.element.adapter = parent.main.DrugFormulaAdapter(
            parent.main,
            parent.main,
            true,
            parent.main.period1!!.insecticideSmearTree,
            parent.main.mInsecticideDraft,
        )
        parent.insecticideRCV.element.layoutManager =
            GridLayoutManager(parent.main, 1, GridLayoutManager.VERTICAL, false)
    }
}
