/*
 * On each click, calls fruit.SelectMedicine with mInsecticideDraft, period4's
 * insecticideInjectionWeed and a label string, plus a listener that refreshes the RecyclerView in
 * insecticideRCV.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

class InjectionWeedInsecticideClick(
    val fruit: InputPeriod4MaintainFruit,
    val insecticideRCV: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        val listener: InputPeriod4MaintainFruit.SelectListener =
            InjectionWeedInsecticideSelectListener(this)
        // Shares fruit.mInsecticideDraft with FlowerBudsInsecticideClick but passes
        // insecticideInjectionWeed instead.
        fruit.SelectMedicine(
            fruit, fruit.mInsecticideDraft,
            fruit.period4!!.insecticideInjectionWeed,
            "ยากำจัดแมลง", listener
        )
    }

}
