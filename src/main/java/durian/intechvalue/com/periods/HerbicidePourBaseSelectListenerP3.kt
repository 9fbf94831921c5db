/*
 * Receives a formula from the period 3 herbicide pour-base picker through the
 * HerbicidePourBaseClickListener that created it.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Writes into mHerbicideDraft, which the herbicide acupuncture listener also fills, then rebinds
 * the herbicide view.
 */
internal class HerbicidePourBaseSelectListenerP3(val owner: HerbicidePourBaseClickListener) : InputPeriod3Main.SelectListener {
    override fun onMyClick(m: InputPeriod3Main.DrugFormulaTemplate) {
        // Every pick appends to the draft, and the rebuilt adapter gets the whole draft with
        // period3.herbicidePourBase; herbicideRecycler must hold a RecyclerView or the cast
        // throws.
        owner.main.mHerbicideDraft.add(m)
        // Throws when period3 is null; a one-column vertical grid lays the rows out as a plain
        // list.
        (owner.herbicideRecycler.element as RecyclerView).setAdapter(owner.main.DrugFormulaAdapter(owner.main, owner.main, true, owner.main.period3!!.herbicidePourBase, owner.main.mHerbicideDraft))
        (owner.herbicideRecycler.element as RecyclerView).setLayoutManager(GridLayoutManager(owner.main, 1, GridLayoutManager.VERTICAL, false))
    }
}
