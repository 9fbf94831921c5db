/*
 * Handles a click by opening the medicine picker for the hormone list in the maintenance leaflet.
 * The picker gets the hormone draft and a MaintainHormoneSelectListener tied back to this handler.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class MaintainHormoneClick(val leaves: InputPeriod1Leaves1,
                         val hormoneRCV: Ref.ObjectRef<*>) : View.OnClickListener {

    override fun onClick(v: View) {
        // PullYoungHormoneClick passes this same mHormoneDraft, so both hormone lists read and
        // grow one shared draft.
        leaves.SelectMedicine(
            leaves,
            hormoneRCV.element as RecyclerView,
            leaves.mHormoneDraft,
            leaves.period1!!.hormoneLeafletMaintain,
            "ฮอร์โมนอาหารเสริม",
            MaintainHormoneSelectListener(this)
        )
    }
}
