/*
 * Handles a click by opening the medicine picker for the disease list in the maintenance leaflet.
 * The picker gets the list's RecyclerView, the disease draft and a MaintainDiseaseSelectListener
 * tied back to this handler.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class MaintainDiseaseClick(val leaves: InputPeriod1Leaves1,
                           val diseaseRCV: Ref.ObjectRef<*>) : View.OnClickListener {

    override fun onClick(v: View) {
        // The ref's element is cast to RecyclerView each time the view is clicked, so it must
        // already hold one. period1 must also be non-null, or the !! throws.
        leaves.SelectMedicine(
            leaves,
            diseaseRCV.element as RecyclerView,
            leaves.mDiseaseDraft,
            leaves.period1!!.diseaseLeafletMaintain,
            "สารกำจัดโรคพืช",
            MaintainDiseaseSelectListener(this)
        )
    }
}
