/*
 * Opens medicine selection for the maintain-stage hormone leaflet on click, using the hormone
 * draft.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class MaintainHormoneClickListener  (    val leaves: InputPeriod1Leaves2,    val hormoneRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Unlike PullYoungHormoneClickListener, this passes hormoneLeafletMaintain; both pass the
        // same leaves.mHormoneDraft.
        leaves.SelectMedicine(
            leaves,
            hormoneRCV.element,
            leaves.mHormoneDraft,
            leaves.period1!!.hormoneLeafletMaintain,
            ("ฮอร์โมนอาหารเสริม"),
            Leaves2MaintainHormoneSelectListener(this))
    }
}
