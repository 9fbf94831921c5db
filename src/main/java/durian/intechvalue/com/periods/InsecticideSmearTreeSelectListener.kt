/*
 * Runs when a formula is picked for the insecticide smear-tree list. It appends the pick to the
 * insecticide draft, then rebuilds the insecticide RecyclerView with a new adapter and a
 * single-column vertical grid.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class InsecticideSmearTreeSelectListener internal constructor(internal val stateClock: InsecticideSmearTreeClickListener) : InputPeriod3Main.SelectListener {
    override fun onMyClick(m: InputPeriod3Main.DrugFormulaTemplate) {
        // Appending first lets the adapter built next include the new pick. Each pick replaces the
        // adapter rather than notifying the old one.
        stateClock.main.mInsecticideDraft.add(m)
        (stateClock.insecticideRecycler.element as RecyclerView).adapter = stateClock.main.DrugFormulaAdapter(
            stateClock.main, stateClock.main, true, stateClock.main.period3!!.insecticideSmearTree,
            stateClock.main.mInsecticideDraft
        )
        (stateClock.insecticideRecycler.element as RecyclerView).layoutManager = GridLayoutManager(stateClock.main, 1, GridLayoutManager.VERTICAL, false)
    }
}
