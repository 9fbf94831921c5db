/*
 * Handles a formula picked for pour-base disease by appending it to the disease draft, which
 * smear-tree disease picks also fill, then redrawing the disease list.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

class PourBaseDiseaseSelectListener(private val parent: PourBaseDiseaseClickListener) :
    InputPeriod1Main.SelectListener {
    override fun onMyClick(m: InputPeriod1Main.DrugFormulaTemplate) {
        parent.main.mDiseaseDraft.add(m)

        // A new adapter is built on every pick so the list reflects the grown draft; the grid has
        // one vertical column.
        parent.diseaseRCV.element.adapter = parent.main.DrugFormulaAdapter(
            parent.main,
            parent.main,
            true,
            parent.main.period1!!.diseasePourBase,
            parent.main.mDiseaseDraft,
        )
        parent.diseaseRCV.element.layoutManager =
            GridLayoutManager(parent.main, 1, GridLayoutManager.VERTICAL, false)
    }
}
