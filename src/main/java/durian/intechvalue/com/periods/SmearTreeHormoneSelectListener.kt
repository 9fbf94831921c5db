/*
 * Handles a formula picked for smear-tree hormone by appending it to the hormone draft, then
 * redrawing the hormone list through the same ref the click listener holds.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

class SmearTreeHormoneSelectListener(private val parent: SmearTreeHormoneClickListener) :
    InputPeriod1Main.SelectListener {
    override fun onMyClick(m: InputPeriod1Main.DrugFormulaTemplate) {
        parent.main.mHormoneDraft.add(m)

        // A new adapter is built on every pick so the list reflects the grown draft; the grid has
        // one vertical column.
        parent.hormoneRCV.element.adapter = parent.main.DrugFormulaAdapter(
            parent.main,
            parent.main,
            true,
            parent.main.period1!!.hormoneSmearTree,
            parent.main.mHormoneDraft,
        )
        parent.hormoneRCV.element.layoutManager =
            GridLayoutManager(parent.main, 1, GridLayoutManager.VERTICAL, false)
    }
}
