/*
 * Runs when a formula is picked for the disease pour-base list. It appends the pick to the disease
 * draft, then gives the disease RecyclerView a new adapter and a one-column vertical layout.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DiseasePourBaseSelectListener internal constructor(internal val stateClock: DiseasePourBaseClickListener) : InputPeriod3Main.SelectListener {
    override fun onMyClick(m: InputPeriod3Main.DrugFormulaTemplate) {
        // The draft is updated first because the new adapter is built from it. The draft's add
        // alone decides what happens when the same formula is picked twice.
        stateClock.main.mDiseaseDraft.add(m)

        (stateClock.diseaseRecycler.element as RecyclerView).adapter = stateClock.main.DrugFormulaAdapter(
            stateClock.main, stateClock.main, true,
            stateClock.main.period3!!.diseasePourBase,
            stateClock.main.mDiseaseDraft
        )
        (stateClock.diseaseRecycler.element as RecyclerView).layoutManager = GridLayoutManager(stateClock.main, 1, GridLayoutManager.VERTICAL, false)

    }
}
