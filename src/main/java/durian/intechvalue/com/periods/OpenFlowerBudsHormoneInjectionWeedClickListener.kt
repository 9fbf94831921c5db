/*
 * Opens the SelectMedicine picker for hormone products in the weed-injection step, over period2's
 * hormoneInjectionWeed. The select listener built on each click reads buds and hormoneRCV back
 * from this object.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View

import kotlin.jvm.internal.Ref

class OpenFlowerBudsHormoneInjectionWeedClickListener(
    internal val buds: InputPeriod2OpenFlowerBuds,
    internal val hormoneRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    /**
     * Shares mHormoneDraft with the tree-wash hormone listener, but targets hormoneInjectionWeed.
     */
    override fun onClick(view: View?) {
        buds.SelectMedicine((buds as Activity), buds.mHormoneDraft, (buds as InputPeriod2OpenFlowerBuds).period2!!.hormoneInjectionWeed,
            "ฮอร์โมนอาหารเสริม", OpenFlowerBudsHormoneInjectionWeedSelectListener(this))
    }

}
