/*
 * A click opens SelectMedicine for insecticide formulas with the insecticide RecyclerView, the
 * shared mInsecticideDraft and period1's insecticideInjectionWeed, and the callback appends each
 * pick and redraws. InjectionWeedSaveListener later copies mInsecticideDraft into the saved
 * entry's insecticide list.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Opens the medicine picker; a picked formula is added to the draft and the list is rebuilt.
internal class InsecticideInjectionWeedClickListener(
    private val leaves: InputPeriod1Leaves3,
    private val insecticideRCV: kotlin.jvm.internal.Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Both the cast and period1!! are evaluated on click. They throw if the Ref holds no
        // RecyclerView or if period1 is null.
        leaves.SelectMedicine(
            leaves,
            insecticideRCV.element as RecyclerView,
            leaves.mInsecticideDraft,
            leaves.period1!!.insecticideInjectionWeed,
            "ยากำจัดแมลง",
            object : InputPeriod1Leaves3.SelectListener {
                override fun onMyClick(m: InputPeriod1Leaves3.DrugFormulaTemplate) {
                    // This is the same list object passed to SelectMedicine above and to the new
                    // adapter below. Nothing here rejects a formula already in it.
                    leaves.mInsecticideDraft.add(m)
                    (insecticideRCV.element as RecyclerView).adapter =
                        with(leaves) {
                            DrugFormulaAdapter(
                                leaves,
                                leaves,
                                true,
                                period1!!.insecticideInjectionWeed,
                                mInsecticideDraft
                            )
                        };
                    (insecticideRCV.element as RecyclerView).layoutManager =
                        GridLayoutManager(leaves, 1, RecyclerView.VERTICAL, false)
                }
            })
    }
}
