/*
 * Handles a click by opening the medicine picker for the insecticide list in the pull-young
 * leaflet. The picker gets the shared mInsecticideDraft, insecticideLeaflet and a
 * PullYoungInsecticideSelectListener.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class PullYoungInsecticideClick(val leaves: InputPeriod1Leaves1,
                               val insecticideRCV: Ref.ObjectRef<*>) : View.OnClickListener {

    override fun onClick(v: View) {
        // The ref's element must already be a RecyclerView, and period1 must be non-null, when the
        // click arrives.
        leaves.SelectMedicine(
            leaves,
            insecticideRCV.element as RecyclerView,
            leaves.mInsecticideDraft,
            leaves.period1!!.insecticideLeaflet,
            "ยากำจัดแมลง",
            PullYoungInsecticideSelectListener(this)
        )
    }
}
