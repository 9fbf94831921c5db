/*
 * Completes the pour-base disease pick started by PourBaseDiseaseClickListenerP4. The picked
 * template goes into main's disease draft, and the RecyclerView held in the handler's diseaseRCV
 * gets a fresh DrugFormulaAdapter over that draft in a one-column vertical grid.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import durian.intechvalue.com.periods.InputPeriod4Main.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod4Main.SelectListener

/**
 * Adds a picked formula to the disease draft and redraws the pour-base disease list.
 */
class PourBaseDiseaseSelectListenerP4(
		private val clickListener: PourBaseDiseaseClickListenerP4
) : SelectListener {
	/**
	 * The whole adapter and layout manager are replaced each time, rather than notifying the old
	 * adapter of the insertion.
	 */
	override fun onMyClick(m: DrugFormulaTemplate) {
		// Appending first means the adapter built next already holds the new entry.
		clickListener.main.mDiseaseDraft.add(m)
		(clickListener.diseaseRCV.element as RecyclerView).adapter = clickListener.main.DrugFormulaAdapter(
				clickListener.main,
				clickListener.main,
				true,
				clickListener.main.period4!!.diseasePourBase,
				clickListener.main.mDiseaseDraft)
		(clickListener.diseaseRCV.element as RecyclerView).layoutManager = GridLayoutManager(clickListener.main, 1, GridLayoutManager.VERTICAL, false)
	}

}
