/*
 * A click calls SelectMedicine with the disease list, the shared mDiseaseDraft and period1's
 * diseaseInjectionWeed, and the callback appends each pick. InjectionWeedSaveListener later copies
 * mDiseaseDraft into the saved entry's disease list.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Opens the medicine picker; a picked formula is added to the draft and the list is rebuilt.
internal class DiseaseInjectionWeedClickListener(
    private val leaves: InputPeriod1Leaves3,
    private val diseaseRCV: kotlin.jvm.internal.Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The Ref's element is cast when the click happens, so it must hold a RecyclerView by
        // then, and a null period1 makes !! throw.
        leaves.SelectMedicine(
            leaves,
            diseaseRCV.element as RecyclerView,
            leaves.mDiseaseDraft,
            leaves.period1!!.diseaseInjectionWeed,
            "สารกำจัดโรคพืช",
            object : InputPeriod1Leaves3.SelectListener {
                override fun onMyClick(m: InputPeriod1Leaves3.DrugFormulaTemplate) {
                    // Nothing here checks for duplicates, so a formula picked twice is appended
                    // twice. The add comes before the adapter is built, so the new list shows it.
                    leaves.mDiseaseDraft.add(m)
                    (diseaseRCV.element as RecyclerView).adapter =
                        with(leaves) {
                            DrugFormulaAdapter(
                                leaves,
                                leaves,
                                true,
                                period1!!.diseaseInjectionWeed,
                                mDiseaseDraft
                            )
                        }
                    (diseaseRCV.element as RecyclerView).layoutManager =
                        GridLayoutManager(leaves, 1, RecyclerView.VERTICAL, false)
                }
            })
    }
}
