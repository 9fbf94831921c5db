/*
 * Runs when a formula is picked for the herbicide smear-tree list. It appends the pick to the
 * herbicide draft and rebuilds the RecyclerView held in herbicideRecycler with a new adapter and a
 * one-column vertical grid.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HerbicideSmearTreeSelectListener internal constructor(internal val stateClock: HerbicideSmearTreeClickListener) : InputPeriod3Main.SelectListener {
    override fun onMyClick(m: InputPeriod3Main.DrugFormulaTemplate) {
        // The append must come first because the adapter built below reads this draft.
        stateClock.main.mHerbicideDraft.add(m)

        (stateClock.herbicideRecycler.element as RecyclerView).adapter = stateClock.main.DrugFormulaAdapter(
            stateClock.main, stateClock.main, true,
            stateClock.main.period3!!.herbicideSmearTree,
            stateClock.main.mHerbicideDraft
        )
        (stateClock.herbicideRecycler.element as RecyclerView).layoutManager = GridLayoutManager(stateClock.main, 1, GridLayoutManager.VERTICAL, false)

    }
}
