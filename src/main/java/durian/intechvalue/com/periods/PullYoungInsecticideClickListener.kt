/*
 * Opens medicine selection for the pull-young insecticide leaflet on click.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class PullYoungInsecticideClickListener  (    val leaves: InputPeriod1Leaves2,    val insecticideRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Shares mInsecticideDraft with MaintainInsecticideClickListener but passes
        // insecticideLeaflet; the RecyclerView is read from the ref at click time.
        leaves.SelectMedicine(
            leaves,
            insecticideRCV.element,
            leaves.mInsecticideDraft,
            leaves.period1!!.insecticideLeaflet,
            ("ยากำจัดแมลง"),
            Leaves2PullYoungInsecticideSelectListener(this))
    }
}
