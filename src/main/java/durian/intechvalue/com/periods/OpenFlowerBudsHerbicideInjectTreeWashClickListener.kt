/*
 * Opens the SelectMedicine picker for herbicides in the tree-wash step, over mHerbicideDraft and
 * period2's herbicideInjectTreeWash. buds and herbicideRCV are internal so that the select
 * listener built on each click can read them back.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View

import kotlin.jvm.internal.Ref

class OpenFlowerBudsHerbicideInjectTreeWashClickListener(
    internal val buds: InputPeriod2OpenFlowerBuds,
    internal val herbicideRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    /**
     * Opens the herbicide picker over its draft list; period2 must be non-null when clicked.
     */
    override fun onClick(view: View?) {
        buds.SelectMedicine((buds as Activity), buds.mHerbicideDraft, (buds as InputPeriod2OpenFlowerBuds)!!.period2!!.herbicideInjectTreeWash,
            "ยากำจัดวัชพืช", OpenFlowerBudsHerbicideInjectTreeWashSelectListener(this))
    }

}
