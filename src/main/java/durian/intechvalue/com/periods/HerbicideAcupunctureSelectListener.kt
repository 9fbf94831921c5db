/*
 * Adds a chosen formula template to the herbicide draft and rebuilds the herbicide list so the
 * pick shows at once.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

internal class HerbicideAcupunctureSelectListener(val owner: HerbicideAcupunctureClickListenerP3) : InputPeriod3Main.SelectListener {
    override fun onMyClick(m: InputPeriod3Main.DrugFormulaTemplate) {
        owner.main.mHerbicideDraft.add(m)
        // Throws if period3 is unset; otherwise the list gets a fresh adapter over the grown
        // draft.
        owner.herbicideRCV.element.setAdapter(owner.main.DrugFormulaAdapter(owner.main, owner.main, true, owner.main.period3!!.herbicideAcupuncture, owner.main.mHerbicideDraft))
        owner.herbicideRCV.element.setLayoutManager(GridLayoutManager(owner.main, 1, GridLayoutManager.VERTICAL, false))
    }
}
