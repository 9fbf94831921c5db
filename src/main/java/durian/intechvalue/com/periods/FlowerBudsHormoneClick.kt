/*
 * On each click, passes fruit.SelectMedicine the mHormoneDraft list, period4's
 * hormoneInjectMaintainFruit, a label string and a listener that redraws the RecyclerView in
 * hormoneRCV.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

class FlowerBudsHormoneClick(
    val fruit: InputPeriod4MaintainFruit,
    val hormoneRCV: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        val listener: InputPeriod4MaintainFruit.SelectListener =
            FlowerBudsHormoneSelectListener(this)
        // Throws if period4 is still null when the button is pressed.
        fruit.SelectMedicine(
            fruit, fruit.mHormoneDraft,
            fruit.period4!!.hormoneInjectMaintainFruit,
            "ฮอร์โมนอาหารเสริม", listener
        )
    }

}
