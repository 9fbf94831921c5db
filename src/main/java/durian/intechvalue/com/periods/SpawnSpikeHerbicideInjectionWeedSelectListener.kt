/*
 * Completes a herbicide pick for the weed-injection step. The template is appended to spike's
 * herbicide draft, and the view in the click handler's herbicideRCV gets a new DrugFormulaAdapter
 * over the full draft plus a one-column vertical grid.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Handles a pick from the herbicide list by appending it to the draft and rebuilding the list
 * view.
 */
internal class SpawnSpikeHerbicideInjectionWeedSelectListener(
    val owner: SpawnSpikeHerbicideInjectionWeedClickListener
) : InputPeriod3PhaseSpawnSpike.SelectListener {


    override fun onMyClick(m: InputPeriod3PhaseSpawnSpike.DrugFormulaTemplate) {
        // The draft is appended without a duplicate check, so picking the same formula twice lists
        // it twice.
        owner.spike.mHerbicideDraft.add(m)
        // This cast throws ClassCastException if the ref does not hold a RecyclerView, before any
        // adapter is made.
        val rcv = owner.herbicideRCV.element as RecyclerView
        // A new adapter is built on every pick, so the list redraws from the whole current draft.
        rcv.adapter =
            owner.spike.DrugFormulaAdapter(
                owner.spike,
                owner.spike,
                true,
                owner.spike.period3!!.herbicideInjectionWeed,
                owner.spike.mHerbicideDraft
            )
        // One span with vertical orientation gives a plain list, and the VERTICAL constant is
        // inherited by GridLayoutManager from LinearLayoutManager.
        val mLayoutManager =
            GridLayoutManager(owner.spike, 1, LinearLayoutManager.VERTICAL, false)
        (owner.herbicideRCV.element as RecyclerView).layoutManager = mLayoutManager
    }
}
