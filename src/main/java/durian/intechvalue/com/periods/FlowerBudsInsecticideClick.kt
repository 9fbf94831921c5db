/*
 * On each click, calls fruit.SelectMedicine with the mInsecticideDraft list, period4's
 * insecticideInjectMaintainFruit and a label string, along with a listener that refreshes the list
 * in insecticideRCV.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

class FlowerBudsInsecticideClick(
    val fruit: InputPeriod4MaintainFruit,
    val insecticideRCV: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        val listener: InputPeriod4MaintainFruit.SelectListener =
            FlowerBudsInsecticideSelectListener(this)
        // period4 is force-unwrapped, so a click before it is set throws.
        fruit.SelectMedicine(
            fruit, fruit.mInsecticideDraft,
            fruit.period4!!.insecticideInjectMaintainFruit,
            "ยากำจัดแมลง", listener
        )
    }

}
