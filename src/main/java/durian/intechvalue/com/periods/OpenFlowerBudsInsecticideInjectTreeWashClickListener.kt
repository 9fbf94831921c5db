/*
 * Opens the SelectMedicine picker for insecticides in the tree-wash step, over mInsecticideDraft
 * and period2's insecticideInjectTreeWash. buds and insecticideRCV are internal so that the select
 * listener built on each click can read them back.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View

import kotlin.jvm.internal.Ref

class OpenFlowerBudsInsecticideInjectTreeWashClickListener(
    internal val buds: InputPeriod2OpenFlowerBuds,
    internal val insecticideRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    /**
     * Opens the insecticide picker over its draft list; period2 must be non-null when clicked.
     */
    override fun onClick(view: View?) {
        buds.SelectMedicine((buds as Activity), buds.mInsecticideDraft, (buds as InputPeriod2OpenFlowerBuds).period2!!.insecticideInjectTreeWash,
            "ยากำจัดแมลง", OpenFlowerBudsInsecticideInjectTreeWashSelectListener(this))
    }
}
