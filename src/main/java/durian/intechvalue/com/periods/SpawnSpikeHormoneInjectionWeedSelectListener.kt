/*
 * Completes a hormone pick for the weed-injection step. The chosen template joins spike's hormone
 * draft, then the view held by the click handler's hormoneRCV gets a new DrugFormulaAdapter over
 * the whole draft and a single-column vertical grid.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Handles a pick from the hormone list by appending it to the draft and rebuilding the list view.
 */
internal class SpawnSpikeHormoneInjectionWeedSelectListener(
    val owner: SpawnSpikeHormoneInjectionWeedClickListener
) : InputPeriod3PhaseSpawnSpike.SelectListener {


    /**
     * The append comes first, so the adapter built below already includes the new template. With
     * two earlier picks, the rebuilt list shows three rows.
     */
    override fun onMyClick(m: InputPeriod3PhaseSpawnSpike.DrugFormulaTemplate) {
        // The draft is appended without a duplicate check, so picking the same formula twice lists
        // it twice.
        owner.spike.mHormoneDraft.add(m)
        // Throws ClassCastException if the referenced element is not a RecyclerView.
        val rcv = owner.hormoneRCV.element as RecyclerView
        // A new adapter is built on every pick instead of notifying the old one.
        rcv.adapter =
            owner.spike.DrugFormulaAdapter(
                owner.spike,
                owner.spike,
                true,
                owner.spike.period3!!.hormoneInjectionWeed,
                owner.spike.mHormoneDraft
            )
        // A one-span vertical grid behaves like a vertical list, and the layout manager is set on
        // the same view that got the adapter.
        val mLayoutManager =
            GridLayoutManager(owner.spike, 1, LinearLayoutManager.VERTICAL, false)
        (owner.hormoneRCV.element as RecyclerView).layoutManager = mLayoutManager
    }
}
