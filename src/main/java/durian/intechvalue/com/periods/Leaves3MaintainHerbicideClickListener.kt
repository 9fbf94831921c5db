/*
 * Opens the herbicide medicine picker of InputPeriod1Leaves3 for herbicideLeafletMaintain. On each
 * pick it appends the formula to mHerbicideDraft and redraws the list in the ref.
 * Leaves3HerbicideSelectClickListener also writes mHerbicideDraft, using herbicideLeaflet, so both
 * pickers feed one draft. Leaves3InjectTreeWashSaveClickListener copies that draft into the
 * record's herbicide list on save. The ref is cast at click time and again in the callback, so it
 * must hold the view at both moments.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.periods.InputPeriod1Leaves3.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod1Leaves3.SelectListener
import kotlin.jvm.internal.Ref

/**
 * Click handler that opens the medicine picker for the herbicide list of the maintain stage;
 * herbicideRCV must already hold a RecyclerView, or the cast throws.
 */
internal class Leaves3MaintainHerbicideClickListener(
    private val leaves: InputPeriod1Leaves3,
    private val herbicideRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // This is the same title string that Leaves3HerbicideSelectClickListener passes, so only
        // the leaflet tells the two herbicide pickers apart.
        val title = "ยากำจัดวัชพืช"

        // Crashes if period1 is null at click time, because of the non-null assertion; the picker
        // works on the herbicide draft and leaflet.
        leaves.SelectMedicine(leaves as Activity, herbicideRCV.element as RecyclerView, leaves.mHerbicideDraft,
            leaves.period1!!.herbicideLeafletMaintain, title, object : SelectListener {
                // period1 is read again here, so the adapter gets the leaflet current at pick
                // time, not the one from click time.
                override fun onMyClick(m: DrugFormulaTemplate) {
                    // Picks are appended without a duplicate check, so the same formula can appear
                    // more than once.
                    leaves.mHerbicideDraft.add(m)

                    // Recreate the adapter so the updated draft list is shown
                    (herbicideRCV.element as RecyclerView).adapter = leaves.DrugFormulaAdapter(leaves, leaves as Activity, true,leaves.period1!!.herbicideLeafletMaintain, leaves.mHerbicideDraft)

                    // One column in a vertical grid acts as a simple list and is replaced on each
                    // pick.
                    val lm = GridLayoutManager(leaves, 1, LinearLayoutManager.VERTICAL, false);
                    (herbicideRCV.element as RecyclerView).layoutManager = lm
                }
            })
    }
}
