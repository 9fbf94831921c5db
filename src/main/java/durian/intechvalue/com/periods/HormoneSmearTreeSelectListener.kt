/*
 * Runs when a formula is picked for the hormone smear-tree list. It appends the pick to the
 * hormone draft and then replaces the hormone RecyclerView's adapter and layout so the list shows
 * the new draft.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HormoneSmearTreeSelectListener internal constructor(internal val stateClock: HormoneSmearTreeClickListener) : InputPeriod3Main.SelectListener {
    override fun onMyClick(m: InputPeriod3Main.DrugFormulaTemplate) {
        // The draft is updated before the adapter is created, because the adapter reads it.
        stateClock.main.mHormoneDraft.add(m)

        (stateClock.hormoneRecycler.element as RecyclerView).adapter = stateClock.main.DrugFormulaAdapter(
            stateClock.main, stateClock.main, true, stateClock.main.period3!!.hormoneSmearTree,
            stateClock.main.mHormoneDraft
        )
        (stateClock.hormoneRecycler.element as RecyclerView).layoutManager = GridLayoutManager(stateClock.main, 1, GridLayoutManager.VERTICAL, false)

    }
}
