/*
 * Click handler for the weed-injection hormone button. It opens the picker with large's hormone
 * draft and period3's weed-injection hormone list.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Opens the medicine picker for the hormone list of the weed-injection step, passing itself on so
 * the pick can reach the list view.
 */
internal class EggplantLargeHormoneInjectionWeedClickListener(
    val large: InputPeriod3PhaseEggplantLarge,
    val hormoneRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The !! throws if period3 is still null at tap time.
        large.SelectMedicine(
            large,
            large.mHormoneDraft,
            large.period3!!.hormoneInjectionWeed,
            "ฮอร์โมนอาหารเสริม",
            EggplantLargeHormoneInjectionWeedSelectListener(this))
    }
}
