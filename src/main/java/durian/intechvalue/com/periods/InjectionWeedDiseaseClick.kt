/*
 * On each click, calls fruit.SelectMedicine with mDiseaseDraft, period4's diseaseInjectionWeed and
 * a label string, plus a listener that refreshes the RecyclerView in diseaseRCV.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

class InjectionWeedDiseaseClick(
    val fruit: InputPeriod4MaintainFruit,
    val diseaseRCV: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        val listener: InputPeriod4MaintainFruit.SelectListener =
            InjectionWeedDiseaseSelectListener(this)
        // Uses the same fruit.mDiseaseDraft field as FlowerBudsDiseaseClick, but pairs it with
        // diseaseInjectionWeed.
        fruit.SelectMedicine(
            fruit, fruit.mDiseaseDraft,
            fruit.period4!!.diseaseInjectionWeed,
            "สารกำจัดโรคพืช", listener
        )
    }

}
