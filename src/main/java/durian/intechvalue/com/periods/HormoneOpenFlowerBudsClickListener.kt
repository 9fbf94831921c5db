/*
 * On a tap, asks the owning screen to open medicine selection with its hormone draft list and a
 * select listener that wraps this handler.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

internal class HormoneOpenFlowerBudsClickListener(
    val large: InputPeriod3PhaseEggplantLarge,
    val hormoneRCV: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Throws if period3 is null at tap time, because of the !! on it.
        large.SelectMedicine(
            large,
            large.mHormoneDraft,
            large.period3!!.hormoneInjectMaintainFlower,
            "ฮอร์โมนอาหารเสริม",
            HormoneOpenFlowerBudsSelectListener(this))
    }
}
