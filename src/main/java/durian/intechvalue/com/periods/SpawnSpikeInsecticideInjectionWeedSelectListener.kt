/*
 * Completes an insecticide pick for the weed-injection step. The template is appended to spike's
 * insecticide draft, and the view in insecticideRCV gets a fresh DrugFormulaAdapter over the whole
 * draft with a one-column vertical grid.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Handles a pick from the insecticide list by appending it to the draft and rebuilding the list
 * view.
 */
internal class SpawnSpikeInsecticideInjectionWeedSelectListener(
    val owner: SpawnSpikeInsecticideInjectionWeedClickListener
) : InputPeriod3PhaseSpawnSpike.SelectListener {


    override fun onMyClick(m: InputPeriod3PhaseSpawnSpike.DrugFormulaTemplate) {
        // The draft is appended without a duplicate check, so picking the same formula twice lists
        // it twice.
        owner.spike.mInsecticideDraft.add(m)
        // This cast throws ClassCastException when the ref holds something other than a
        // RecyclerView, so no adapter is set in that case.
        val rcv = owner.insecticideRCV.element as RecyclerView
        // A new adapter is built on every pick, so the list redraws from the whole current draft.
        rcv.adapter =
            owner.spike.DrugFormulaAdapter(
                owner.spike,
                owner.spike,
                true,
                owner.spike.period3!!.insecticideInjectionWeed,
                owner.spike.mInsecticideDraft
            )
        // With one span in vertical orientation, the grid shows rows as a single vertical list.
        val mLayoutManager =
            GridLayoutManager(owner.spike, 1, LinearLayoutManager.VERTICAL, false)
        (owner.insecticideRCV.element as RecyclerView).layoutManager = mLayoutManager
    }
}
