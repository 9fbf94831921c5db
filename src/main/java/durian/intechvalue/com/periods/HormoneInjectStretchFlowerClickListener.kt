/*
 * On click, opens the spike screen's medicine selection for the hormone draft, with a select
 * listener that points back here.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

internal class HormoneInjectStretchFlowerClickListener(
    val spike: InputPeriod3PhaseSpawnSpike,
    val hormoneRCV: Ref.ObjectRef<*>
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // period3 must be set before the click, or the !! throws.
        spike.SelectMedicine(
            spike,
            spike.mHormoneDraft,
            spike.period3!!.hormoneInjectStretchFlower,
            "ฮอร์โมนอาหารเสริม",
            HormoneInjectStretchFlowerSelectListener(this)
        )
    }
}
