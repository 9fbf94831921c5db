/*
 * Handles a click by opening the medicine picker for the insecticide list in the maintenance
 * leaflet. The picker gets the insecticide draft and a MaintainInsecticideSelectListener tied back
 * to this handler.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class MaintainInsecticideClick(val leaves: InputPeriod1Leaves1,
                               val insecticideRCV: Ref.ObjectRef<*>) : View.OnClickListener {

    override fun onClick(v: View) {
        // The ref's element is cast to RecyclerView and period1 is force-unwrapped each time the
        // view is clicked.
        leaves.SelectMedicine(
            leaves,
            insecticideRCV.element as RecyclerView,
            leaves.mInsecticideDraft,
            leaves.period1!!.insecticideLeafletMaintain,
            "ยากำจัดแมลง", MaintainInsecticideSelectListener(this)
        )
    }
}
