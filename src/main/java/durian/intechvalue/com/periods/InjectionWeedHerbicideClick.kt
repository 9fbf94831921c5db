/*
 * On each click, calls fruit.SelectMedicine with mHerbicideDraft, period4's herbicideInjectionWeed
 * and a label string, plus a listener that refreshes the list in herbicideRCV.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

class InjectionWeedHerbicideClick(
    val fruit: InputPeriod4MaintainFruit,
    val herbicideRCV: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        val listener: InputPeriod4MaintainFruit.SelectListener =
            InjectionWeedHerbicideSelectListener(this)
        // The !! on period4 throws if it has not been set yet.
        fruit.SelectMedicine(
            fruit, fruit.mHerbicideDraft,
            fruit.period4!!.herbicideInjectionWeed,
            "ยากำจัดวัชพืช", listener
        )
    }

}
