/*
 * A click opens SelectMedicine for hormone formulas with the hormone RecyclerView, the shared
 * mHormoneDraft and period1's hormoneInjectionWeed. MaintainLeaves1HormoneListener also appends to
 * mHormoneDraft, and InjectionWeedSaveListener copies that draft into the saved entry's hormone
 * list.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Opens the medicine picker; a picked formula is added to the draft and the list is rebuilt.
internal class HormoneInjectionWeedClickListener(
    private val leaves: InputPeriod1Leaves3,
    private val hormoneRCV: kotlin.jvm.internal.Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // hormoneRCV.element is read and cast on each click and again in the callback. Whatever
        // RecyclerView the Ref holds at that moment is the one that gets updated.
        leaves.SelectMedicine(
            leaves,
            hormoneRCV.element as RecyclerView,
            leaves.mHormoneDraft,
            leaves.period1!!.hormoneInjectionWeed,
            "ฮอร์โมนอาหารเสริม",
            object : InputPeriod1Leaves3.SelectListener {
                override fun onMyClick(m: InputPeriod1Leaves3.DrugFormulaTemplate) {
                    leaves.mHormoneDraft.add(m)
                    (hormoneRCV.element as RecyclerView).adapter =
                        with(leaves) {
                            DrugFormulaAdapter(
                                leaves,
                                leaves,
                                true,
                                period1!!.hormoneInjectionWeed,
                                mHormoneDraft
                            )
                        };
                    (hormoneRCV.element as RecyclerView).layoutManager =
                        GridLayoutManager(leaves, 1, RecyclerView.VERTICAL, false)
                }
            })
    }

}
