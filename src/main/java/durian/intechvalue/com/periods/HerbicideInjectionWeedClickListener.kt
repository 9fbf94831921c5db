/*
 * A click opens SelectMedicine for herbicide formulas, passing the herbicide RecyclerView, the
 * shared mHerbicideDraft and period1's herbicideInjectionWeed. Each pick is appended to the draft,
 * which InjectionWeedSaveListener later copies into the saved entry's herbicide list.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Opens the medicine picker; a picked formula is added to the draft and the list is rebuilt.
internal class HerbicideInjectionWeedClickListener(
    private val leaves: InputPeriod1Leaves3,
    private val herbicideRCV: kotlin.jvm.internal.Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        leaves.SelectMedicine(
            leaves,
            herbicideRCV.element as RecyclerView,
            leaves.mHerbicideDraft,
            leaves.period1!!.herbicideInjectionWeed,
            "ยากำจัดวัชพืช",
            object : InputPeriod1Leaves3.SelectListener {
                // This runs once per pick. period1 is read again here with !!, so it must still be
                // non-null when the user picks.
                override fun onMyClick(m: InputPeriod1Leaves3.DrugFormulaTemplate) {
                    leaves.mHerbicideDraft.add(m)
                    (herbicideRCV.element as RecyclerView).adapter =
                        with(leaves) {
                            // Each pick replaces the old adapter with a fresh one over the whole
                            // draft rather than notifying the old one. The one-span vertical grid
                            // shows a single column.
                            DrugFormulaAdapter(
                                leaves,
                                leaves,
                                true,
                                period1!!.herbicideInjectionWeed,
                                mHerbicideDraft
                            )
                        };
                    (herbicideRCV.element as RecyclerView).layoutManager =
                        GridLayoutManager(leaves, 1, RecyclerView.VERTICAL, false)
                }
            })
    }
}
