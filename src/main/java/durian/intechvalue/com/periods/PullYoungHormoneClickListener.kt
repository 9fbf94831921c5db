/*
 * Opens medicine selection for the pull-young hormone leaflet on click, reusing the hormone draft
 * that the maintain stage also uses.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class PullYoungHormoneClickListener  (    val leaves: InputPeriod1Leaves2,    val hormoneRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Passes period1.hormoneLeaflet rather than its Maintain counterpart; a null period1
        // throws.
        leaves.SelectMedicine(
            leaves,
            hormoneRCV.element,
            leaves.mHormoneDraft,
            leaves.period1!!.hormoneLeaflet,
            ("ฮอร์โมนอาหารเสริม"),
            Leaves2PullYoungHormoneSelectListener(this))
    }
}
