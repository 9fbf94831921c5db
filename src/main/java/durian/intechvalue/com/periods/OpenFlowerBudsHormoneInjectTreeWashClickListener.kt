/*
 * Opens the SelectMedicine picker for hormone products in the tree-wash step, over mHormoneDraft
 * and period2's hormoneInjectTreeWash. buds and hormoneRCV are internal so that the select
 * listener built on each click can read them back to rebuild the list.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View

import kotlin.jvm.internal.Ref

class OpenFlowerBudsHormoneInjectTreeWashClickListener(
    internal val buds: InputPeriod2OpenFlowerBuds,
    internal val hormoneRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    /**
     * Opens the medicine picker over the hormone draft list; a new select listener is built on
     * each click.
     */
    override fun onClick(view: View?) {
        // period2 must already be set, or the !! throws.
        buds.SelectMedicine((buds as Activity), buds.mHormoneDraft, (buds as InputPeriod2OpenFlowerBuds).period2!!.hormoneInjectTreeWash,
            "ฮอร์โมนอาหารเสริม", OpenFlowerBudsHormoneInjectTreeWashSelectListener(this))
    }

}
