/*
 * Opens medicine selection for the maintain-stage herbicide leaflet on click, and passes this
 * listener on to the select listener.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class MaintainHerbicideClickListener  (    val leaves: InputPeriod1Leaves2,    val herbicideRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    override fun onClick(view: View?) {
        // herbicideRCV is read again on each click; period1 must already be set, or the !! throws.
        leaves.SelectMedicine(
            leaves,
            herbicideRCV.element,
            leaves.mHerbicideDraft,
            leaves.period1!!.herbicideLeafletMaintain,
            ("ยากำจัดวัชพืช"),
            Leaves2MaintainHerbicideSelectListener(this))
    }
}
