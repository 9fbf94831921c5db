/*
 * Opens the SelectMedicine picker for disease-control products in the tree-wash step, over
 * mDiseaseDraft and period2's diseaseInjectTreeWash. buds and diseaseRCV are internal so that the
 * select listener built on each click can read them back.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View

import kotlin.jvm.internal.Ref

class OpenFlowerBudsDiseaseInjectTreeWashClickListener(
    internal val buds: InputPeriod2OpenFlowerBuds,
    internal val diseaseRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    /**
     * Opens the disease-control picker over its draft list; period2 must be non-null when clicked.
     */
    override fun onClick(view: View?) {
        buds.SelectMedicine((buds as Activity), buds.mDiseaseDraft, (buds as InputPeriod2OpenFlowerBuds)!!.period2!!.diseaseInjectTreeWash,
            "สารกำจัดโรคพืช", OpenFlowerBudsDiseaseInjectTreeWashSelectListener(this))
    }

}
