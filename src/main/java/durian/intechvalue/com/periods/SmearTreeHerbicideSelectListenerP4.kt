/*
 * Completes a smear-tree herbicide pick. The chosen template is added to main's herbicide draft,
 * and the view held by herbicideRCV gets a new DrugFormulaAdapter built from that draft, shown as
 * a one-column vertical grid.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import durian.intechvalue.com.periods.InputPeriod4Main.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod4Main.SelectListener

/**
 * Adds a picked formula to the herbicide draft and redraws the smear-tree herbicide list.
 */
class SmearTreeHerbicideSelectListenerP4(
		private val clickListener: SmearTreeHerbicideClickListenerP4
) : SelectListener {
	/**
	 * This shares mHerbicideDraft with the pour-base herbicide handler, so picks from either
	 * appear in both lists.
	 */
	override fun onMyClick(m: DrugFormulaTemplate) {
		// The entry is added before the adapter is built, so the rebuilt list includes it.
		clickListener.main.mHerbicideDraft.add(m)
		(clickListener.herbicideRCV.element as RecyclerView).adapter = clickListener.main.DrugFormulaAdapter(
				clickListener.main,
				clickListener.main,
				true,
				clickListener.main.period4!!.herbicideSmearTree,
				clickListener.main.mHerbicideDraft)
		(clickListener.herbicideRCV.element as RecyclerView).layoutManager = GridLayoutManager(clickListener.main, 1, GridLayoutManager.VERTICAL, false)
	}

}
