/*
 * Completes a smear-tree insecticide pick. The template is appended to main's insecticide draft,
 * and insecticideRCV's view gets a fresh DrugFormulaAdapter over that draft, laid out as a
 * one-column vertical grid.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import durian.intechvalue.com.periods.InputPeriod4Main.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod4Main.SelectListener

/**
 * Adds a picked formula to the insecticide draft and redraws the smear-tree insecticide list.
 */
class SmearTreeInsecticideSelectListenerP4(
		private val clickListener: SmearTreeInsecticideClickListenerP4
) : SelectListener {
	/**
	 * The list is rebuilt from the draft on every pick, so adding the same formula twice shows it
	 * twice.
	 */
	override fun onMyClick(m: DrugFormulaTemplate) {
		// The draft is appended before the adapter is built, so after two picks the new adapter
		// holds both.
		clickListener.main.mInsecticideDraft.add(m)
		(clickListener.insecticideRCV.element as RecyclerView).adapter = clickListener.main.DrugFormulaAdapter(
				clickListener.main,
				clickListener.main,
				true,
				clickListener.main.period4!!.insecticideSmearTree,
				clickListener.main.mInsecticideDraft)
		(clickListener.insecticideRCV.element as RecyclerView).layoutManager = GridLayoutManager(clickListener.main, 1, GridLayoutManager.VERTICAL, false)
	}

}
