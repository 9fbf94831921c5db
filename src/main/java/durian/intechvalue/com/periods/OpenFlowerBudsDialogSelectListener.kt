/*
 * Handles a drug formula picked in the dialog by appending it to the screen's disease draft list.
 * It then rebuilds the disease RecyclerView from that whole draft as a one-column vertical grid.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import durian.intechvalue.com.periods.InputPeriod2OpenFlowerBuds.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod2OpenFlowerBuds.SelectListener

class OpenFlowerBudsDialogSelectListener(val clickListener: OpenFlowerBudsDialogClickListener) : SelectListener {

    override fun onMyClick(m: DrugFormulaTemplate) {
        clickListener.buds.mDiseaseDraft.add(m)
        // A fresh adapter is built on every pick instead of updating the old one, so the list
        // always reflects the full draft.
        clickListener.diseaseRCV.element.adapter = clickListener.buds.DrugFormulaAdapter(clickListener.buds,
            clickListener.buds,
            true,
            clickListener.buds.period2!!.diseaseOpenFlowerBuds,clickListener.buds.mDiseaseDraft)
        clickListener.diseaseRCV.element.layoutManager =
            GridLayoutManager(clickListener.buds, 1,
                LinearLayoutManager.VERTICAL, false)
    }

}
