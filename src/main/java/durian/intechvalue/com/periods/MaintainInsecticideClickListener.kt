/*
 * Opens medicine selection for the maintain-stage insecticide leaflet on click.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class MaintainInsecticideClickListener  (    val leaves: InputPeriod1Leaves2,    val insecticideRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Hands this object to Leaves2MaintainInsecticideSelectListener, which gives it leaves and
        // insecticideRCV; insecticideRCV.element is read fresh on each click.
        leaves.SelectMedicine(
            leaves,
            insecticideRCV.element,
            leaves.mInsecticideDraft,
            leaves.period1!!.insecticideLeafletMaintain,
            ("ยากำจัดแมลง"),
            Leaves2MaintainInsecticideSelectListener(this))
    }
}
