/*
 * Opens the disease medicine picker of InputPeriod1Leaves3 for diseaseLeafletMaintain. On each
 * pick it appends the formula to mDiseaseDraft and redraws the list in the ref.
 * Leaves3DiseaseSelectClickListener also writes mDiseaseDraft, using diseaseLeaflet, so both
 * pickers feed one draft. Leaves3InjectTreeWashSaveClickListener copies that draft into the
 * record's disease list on save. The ref is cast at click time for SelectMedicine and again in the
 * callback, so it must hold the view at both moments.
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
 * Click handler that opens the medicine picker for the disease list of the maintain stage;
 * diseaseRCV must already hold a RecyclerView, or the cast throws.
 */
internal class Leaves3MaintainDiseaseClickListener(
    private val leaves: InputPeriod1Leaves3,
    private val diseaseRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // This is the same title string that Leaves3DiseaseSelectClickListener passes.
        val title = "สารกำจัดโรคพืช"

        // Crashes if period1 is null at click time, because of the non-null assertion; this uses
        // the disease draft and leaflet.
        leaves.SelectMedicine(leaves as Activity, diseaseRCV.element as RecyclerView, leaves.mDiseaseDraft,
            leaves.period1!!.diseaseLeafletMaintain, title, object : SelectListener {
                // period1 is read again here, so the adapter gets the leaflet current at pick
                // time, not the one from click time.
                override fun onMyClick(m: DrugFormulaTemplate) {
                    // Picks are appended without deduplication, so repeated choices add repeated
                    // rows.
                    leaves.mDiseaseDraft.add(m)

                    // Recreate the adapter so the updated draft list is shown
                    (diseaseRCV.element as RecyclerView).adapter = leaves.DrugFormulaAdapter(leaves, leaves as Activity, true,leaves.period1!!.diseaseLeafletMaintain, leaves.mDiseaseDraft)

                    // One column in a vertical grid gives a list layout, set again on every pick.
                    val lm = GridLayoutManager(leaves, 1, LinearLayoutManager.VERTICAL, false);
                    (diseaseRCV.element as RecyclerView).layoutManager = lm
                }
            })
    }
}
