/*
 * On each click, calls fruit.SelectMedicine with the mDiseaseDraft list, period4's
 * diseaseInjectMaintainFruit and a label string, plus a listener that refreshes the RecyclerView
 * held in diseaseRCV.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

class FlowerBudsDiseaseClick(
    val fruit: InputPeriod4MaintainFruit,
    val diseaseRCV: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        val listener: InputPeriod4MaintainFruit.SelectListener =
            FlowerBudsDiseaseSelectListener(this)
        // period4 must be set before the click, or the !! throws.
        fruit.SelectMedicine(
            fruit, fruit.mDiseaseDraft,
            fruit.period4!!.diseaseInjectMaintainFruit,
            "สารกำจัดโรคพืช", listener
        )
    }

}
