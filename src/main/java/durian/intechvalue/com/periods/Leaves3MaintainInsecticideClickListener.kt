/*
 * Opens the insecticide medicine picker of InputPeriod1Leaves3 for insecticideLeafletMaintain. On
 * each pick it appends the formula to mInsecticideDraft and redraws the list in the ref with a new
 * adapter and layout. Leaves3InjectTreeWashSaveClickListener copies mInsecticideDraft into the
 * record's insecticide list on save, so every pick made here is carried into the next saved
 * record. The ref is cast at click time and again in the callback, so it must hold the view at
 * both moments.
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
 * Click handler that opens the medicine picker for the insecticide list of the maintain stage;
 * insecticideRCV must hold a RecyclerView by click time, or the cast throws.
 */
internal class Leaves3MaintainInsecticideClickListener(
    private val leaves: InputPeriod1Leaves3,
    private val insecticideRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The title goes only to SelectMedicine; the callback below does not use it.
        val title = "ยากำจัดแมลง"

        // Crashes if period1 is still null when pressed, because of the non-null assertion; the
        // picker is given the current insecticide draft.
        leaves.SelectMedicine(leaves as Activity, insecticideRCV.element as RecyclerView, leaves.mInsecticideDraft,
            leaves.period1!!.insecticideLeafletMaintain, title, object : SelectListener {
                // period1 is read again here, so the adapter gets the leaflet current at pick
                // time, not the one from click time.
                override fun onMyClick(m: DrugFormulaTemplate) {
                    // Each pick is appended without a duplicate check, so repeated choices show as
                    // separate rows.
                    leaves.mInsecticideDraft.add(m)

                    // Recreate the adapter so the updated draft list is shown
                    (insecticideRCV.element as RecyclerView).adapter = leaves.DrugFormulaAdapter(leaves, leaves as Activity, true,leaves.period1!!.insecticideLeafletMaintain, leaves.mInsecticideDraft)

                    // One column in a vertical grid gives a plain list; a fresh layout manager is
                    // set on every pick.
                    val lm = GridLayoutManager(leaves, 1, LinearLayoutManager.VERTICAL, false);
                    (insecticideRCV.element as RecyclerView).layoutManager = lm
                }
            })
    }
}
