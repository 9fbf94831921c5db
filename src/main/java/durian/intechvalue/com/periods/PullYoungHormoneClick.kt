/*
 * Handles a click by opening the medicine picker for the hormone list in the pull-young leaflet.
 * The picker gets the shared mHormoneDraft and a PullYoungHormoneSelectListener.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class PullYoungHormoneClick(val leaves: InputPeriod1Leaves1,
                            val hormoneRCV: Ref.ObjectRef<*>) : View.OnClickListener {

    override fun onClick(v: View) {
        // The leaflet passed here is hormoneLeaflet, unlike the maintenance flow, but the draft is
        // the same mHormoneDraft.
        leaves.SelectMedicine(
            leaves,
            hormoneRCV.element as RecyclerView,
            leaves.mHormoneDraft,
            leaves.period1!!.hormoneLeaflet,
            "ฮอร์โมนอาหารเสริม",
            PullYoungHormoneSelectListener(this)
        )
    }
}
