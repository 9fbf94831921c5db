/*
 * Runs when a formula is picked for the disease smear-tree list. It adds the pick to the shared
 * disease draft, then rebuilds the disease RecyclerView with a fresh adapter and a single-column
 * layout.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DiseaseSmearTreeSelectListener internal constructor(internal val stateClock: DiseaseSmearTreeClickListener) : InputPeriod3Main.SelectListener {
    override fun onMyClick(m: InputPeriod3Main.DrugFormulaTemplate) {
        // The draft is changed before the adapter is built, so the new adapter already shows the
        // pick.
        stateClock.main.mDiseaseDraft.add(m)

        (stateClock.diseaseRecycler.element as RecyclerView).adapter = stateClock.main.DrugFormulaAdapter(
            stateClock.main, stateClock.main, true, stateClock.main.period3!!.diseaseSmearTree,
            stateClock.main.mDiseaseDraft
        )
        (stateClock.diseaseRecycler.element as RecyclerView).layoutManager = GridLayoutManager(stateClock.main, 1, GridLayoutManager.VERTICAL, false)

    }
}
