/*
 * Shares mHormoneDraft with HormoneInjectionWeedClickListener and InjectionWeedSaveListener, so
 * formulas added here are copied into the next saved injection weed entry.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Adds a picked formula to the hormone draft and rebuilds the list.
internal class MaintainLeaves1HormoneListener(
    private val leaves: InputPeriod1Leaves3,
    private val hormoneRCV: kotlin.jvm.internal.Ref.ObjectRef<*>
) : InputPeriod1Leaves3.SelectListener {

    override fun onMyClick(m: InputPeriod1Leaves3.DrugFormulaTemplate) {
        leaves.mHormoneDraft.add(m)
        (hormoneRCV.element as RecyclerView).adapter =
            with(leaves) {
                // Unlike the injection weed listeners, this adapter gets period1's
                // hormoneLeafletMaintain. period1 must be non-null here or !! throws.
                DrugFormulaAdapter(
                    leaves,
                    leaves,
                    true,
                    period1!!.hormoneLeafletMaintain,
                    mHormoneDraft
                )
            };

        (hormoneRCV.element as RecyclerView).layoutManager =
            GridLayoutManager(leaves, 1, RecyclerView.VERTICAL, false)
    }
}
