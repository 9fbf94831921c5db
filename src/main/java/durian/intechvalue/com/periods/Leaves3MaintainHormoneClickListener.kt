/*
 * Opens the hormone medicine picker of InputPeriod1Leaves3 for hormoneLeafletMaintain. On each
 * pick it appends the formula to mHormoneDraft and redraws the list in the ref.
 * Leaves3PullYoungHormoneClickListener also writes mHormoneDraft, using hormoneLeaflet, so both
 * pickers feed one draft. Leaves3InjectTreeWashSaveClickListener copies that draft into the
 * record's hormone list on save. The ref is cast at click time and again in the callback, so it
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
 * Click handler that opens the medicine picker for the hormone list of the maintain stage;
 * hormoneRCV must hold a RecyclerView by the time of the click, or the cast throws.
 */
internal class Leaves3MaintainHormoneClickListener(
    private val leaves: InputPeriod1Leaves3,
    private val hormoneRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // This is the same title string that Leaves3PullYoungHormoneClickListener passes.
        val title = "ฮอร์โมนอาหารเสริม"

        // Crashes if period1 is still null when the button is pressed, because of the non-null
        // assertion on it.
        leaves.SelectMedicine(leaves as Activity, hormoneRCV.element as RecyclerView, leaves.mHormoneDraft,
            leaves.period1!!.hormoneLeafletMaintain, title, object : SelectListener {
                // period1 is read again here, so the adapter gets the leaflet current at pick
                // time, not the one from click time.
                override fun onMyClick(m: DrugFormulaTemplate) {
                    // Each pick is appended, so choosing the same formula twice leaves two entries
                    // in the draft.
                    leaves.mHormoneDraft.add(m)

                    // Recreate the adapter so the updated draft list is shown
                    (hormoneRCV.element as RecyclerView).adapter = leaves.DrugFormulaAdapter(leaves, leaves as Activity, true,leaves.period1!!.hormoneLeafletMaintain,leaves.mHormoneDraft)

                    // A grid with one column behaves like a vertical list; the layout manager is
                    // replaced on every pick.
                    val lm = GridLayoutManager(leaves, 1, LinearLayoutManager.VERTICAL, false);
                    (hormoneRCV.element as RecyclerView).layoutManager = lm
                }
            })
    }
}
