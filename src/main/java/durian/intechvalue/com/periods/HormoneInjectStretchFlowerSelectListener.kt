/*
 * Reacts to a pick in the medicine selection by adding the chosen formula to the spike screen's
 * shared hormone draft list. It then rebinds the RecyclerView held in the owner's reference so
 * that the list is shown again.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class HormoneInjectStretchFlowerSelectListener(
    val owner: HormoneInjectStretchFlowerClickListener
) : InputPeriod3PhaseSpawnSpike.SelectListener {


    override fun onMyClick(m: InputPeriod3PhaseSpawnSpike.DrugFormulaTemplate) {
        owner.spike.mHormoneDraft.add(m)
        // The owner's reference must hold a RecyclerView by this point, or the cast throws.
        val rcv = owner.hormoneRCV.element as RecyclerView
        rcv.adapter =
            owner.spike.DrugFormulaAdapter(
                owner.spike,
                owner.spike,
                true,
                owner.spike.period3!!.hormoneInjectStretchFlower,
                owner.spike.mHormoneDraft
            )
        // One span in vertical orientation gives a single-column list.
        val mLayoutManager =
            GridLayoutManager(owner.spike, 1, LinearLayoutManager.VERTICAL, false)
        (owner.hormoneRCV.element as RecyclerView).layoutManager = mLayoutManager
    }
}
