/*
 * Completes a smear-tree disease pick. The chosen template is appended to main's disease draft,
 * then the view in the handler's diseaseRCV gets a new DrugFormulaAdapter over that draft, laid
 * out as a one-column vertical grid.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import durian.intechvalue.com.periods.InputPeriod4Main.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod4Main.SelectListener

/**
 * Adds a picked formula to the disease draft and redraws the smear-tree disease list.
 */
class SmearTreeDiseaseSelectListenerP4(
		private val clickListener: SmearTreeDiseaseClickListenerP4
) : SelectListener {
	/**
	 * This shares mDiseaseDraft with the pour-base disease listener, so both lists display the
	 * same entries.
	 */
	override fun onMyClick(m: DrugFormulaTemplate) {
		// The draft grows before the adapter is built, so the new adapter's list ends with this
		// pick.
		clickListener.main.mDiseaseDraft.add(m)
		(clickListener.diseaseRCV.element as RecyclerView).adapter = clickListener.main.DrugFormulaAdapter(
				clickListener.main,
				clickListener.main,
				true,
				clickListener.main.period4!!.diseaseSmearTree,
				clickListener.main.mDiseaseDraft)
		(clickListener.diseaseRCV.element as RecyclerView).layoutManager = GridLayoutManager(clickListener.main, 1, GridLayoutManager.VERTICAL, false)
	}

}
