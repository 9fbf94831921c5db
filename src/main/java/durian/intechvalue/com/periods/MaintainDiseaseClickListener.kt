/*
 * Opens medicine selection for the maintain-stage disease leaflet on click.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class MaintainDiseaseClickListener  (    val leaves: InputPeriod1Leaves2,    val diseaseRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Reads diseaseRCV.element at click time, not at construction; the clicked view is
        // ignored, and a null period1 throws.
        leaves.SelectMedicine(
            leaves,
            diseaseRCV.element,
            leaves.mDiseaseDraft,
            leaves.period1!!.diseaseLeafletMaintain,
            ("สารกำจัดโรคพืช"),
            Leaves2MaintainDiseaseSelectListener(this))
    }
}
