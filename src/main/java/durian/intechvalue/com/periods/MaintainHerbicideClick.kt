/*
 * Handles a click by opening the medicine picker for the herbicide list in the maintenance
 * leaflet. The picker gets the list's RecyclerView, the herbicide draft and a
 * MaintainHerbicideSelectListener tied back to this handler.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class MaintainHerbicideClick(val leaves: InputPeriod1Leaves1,
                             val herbicideRCV: Ref.ObjectRef<*>) : View.OnClickListener {

    override fun onClick(v: View) {
        // The ref's element is cast to RecyclerView on each click, so it must already hold one.
        // period1 must be non-null for the !! to pass.
        leaves.SelectMedicine(
            leaves,
            herbicideRCV.element as RecyclerView,
            leaves.mHerbicideDraft,
            leaves.period1!!.herbicideLeafletMaintain,
            "ยากำจัดวัชพืช", MaintainHerbicideSelectListener(this)
        )
    }
}
