/*
 * Completes a smear-tree hormone pick. The template is appended to main's hormone draft, and the
 * handler's hormoneRCV view is given a new DrugFormulaAdapter built over that draft, shown as a
 * single-column vertical grid.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import durian.intechvalue.com.periods.InputPeriod4Main.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod4Main.SelectListener

/**
 * Adds a picked formula to the hormone draft and redraws the smear-tree hormone list.
 */
class SmearTreeHormoneSelectListenerP4(
		private val clickListener: SmearTreeHormoneClickListenerP4
) : SelectListener {
	/**
	 * The draft is appended first, then a fresh single-column vertical grid adapter is built from
	 * it.
	 */
	override fun onMyClick(m: DrugFormulaTemplate) {
		// Because the adapter wraps mHormoneDraft itself, later additions to the draft show up the
		// next time the adapter is rebuilt.
		clickListener.main.mHormoneDraft.add(m)
		(clickListener.hormoneRCV.element as RecyclerView).adapter = clickListener.main.DrugFormulaAdapter(
				clickListener.main,
				clickListener.main,
				true,
				clickListener.main.period4!!.hormoneSmearTree,
				clickListener.main.mHormoneDraft)
		(clickListener.hormoneRCV.element as RecyclerView).layoutManager = GridLayoutManager(clickListener.main, 1, GridLayoutManager.VERTICAL, false)
	}

}
