package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Writes into mHerbicideDraft, which the herbicide acupuncture listener also fills, then rebinds
 * the herbicide view.
 */
internal class HerbicidePourBaseSelectListener(val owner: HerbicidePourBaseClickListener) : InputPeriod3Main.SelectListener {
    override fun onMyClick(m: InputPeriod3Main.DrugFormulaTemplate) {
        owner.main.mHerbicideDraft.add(m)
        // Throws when period3 is null; a one-column vertical grid lays the rows out as a plain
        // list.
        owner.herbicideRCV.element.setAdapter(owner.main.DrugFormulaAdapter(owner.main, owner.main, true, owner.main.period3!!.herbicidePourBase, owner.main.mHerbicideDraft))
        owner.herbicideRCV.element.setLayoutManager(GridLayoutManager(owner.main, 1, GridLayoutManager.VERTICAL, false))
    }
}
