/*
 * Handles the add-insecticide button in the pull-young-leaves section of InputPeriod1Leaves3. It
 * opens the SelectMedicine picker and passes it the RecyclerView from the ref, mInsecticideDraft
 * and period1's insecticideLeaflet. It also passes a callback that appends each pick and rebuilds
 * that RecyclerView. The ref is read when the button is clicked, not when the listener is built.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.periods.InputPeriod1Leaves3.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod1Leaves3.SelectListener
import kotlin.jvm.internal.Ref

/**
 * Same flow as the maintain insecticide handler, but bound to insecticideLeaflet, while sharing
 * the mInsecticideDraft list.
 */
internal class Leaves3PullYoungInsecticideClickListener(
    private val leaves: InputPeriod1Leaves3,
    private val insecticideRCV: Ref.ObjectRef<*>
) : View.OnClickListener {
    /**
     * By the time of the click, the ref's element must be a RecyclerView, or the cast throws.
     */
    override fun onClick(v: View?) {
        val title = "ยากำจัดแมลง"

        // Both insecticide handlers add to mInsecticideDraft, so picks made here also enter the
        // maintain list's data; this crashes if period1 is null.
        leaves.SelectMedicine(leaves as Activity, insecticideRCV.element as RecyclerView, leaves.mInsecticideDraft,
            leaves.period1!!.insecticideLeaflet, title, object : SelectListener {
                // Runs after the picker returns a template. period1 is read again here, so it must
                // still be non-null at that point.
                override fun onMyClick(m: DrugFormulaTemplate) {
                    // Picks are appended without deduplication.
                    leaves.mInsecticideDraft.add(m)

                    // Recreate the adapter so the updated draft list is shown
                    (insecticideRCV.element as RecyclerView).adapter = leaves.DrugFormulaAdapter(leaves as Context, leaves as Activity, true,leaves.period1!!.insecticideLeaflet, leaves.mInsecticideDraft)

                    // One column in a vertical grid gives a list layout, replaced on every pick.
                    val lm = GridLayoutManager(leaves, 1, LinearLayoutManager.VERTICAL, false);
                    (insecticideRCV.element as RecyclerView).layoutManager = lm
                }
            })
    }
}
