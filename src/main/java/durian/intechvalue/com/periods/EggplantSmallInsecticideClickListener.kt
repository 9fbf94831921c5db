/*
 * Click listener for the small eggplant maintain-flower insecticide button. It opens the picker
 * with mInsecticideDraft and period3.insecticideInjectMaintainFlower, then hands picks to a select
 * listener that holds this object and reads small and insecticideRCV from it.
 */
package durian.intechvalue.com.periods

import android.view.View

import kotlin.jvm.internal.Ref

/**
 * Opens the medicine picker for insecticides; the Ref holder lets the select callback reach the
 * RecyclerView created elsewhere.
 */
class EggplantSmallInsecticideClickListener internal constructor(val small: InputPeriod3PhaseEggplantSmall, val insecticideRCV: Ref.ObjectRef<*>) : View.OnClickListener {

    override fun onClick(view: View) {
        // period3 must be non-null here; the double-bang throws when the click arrives before it
        // is set.
        small.SelectMedicine(small,
                small.mInsecticideDraft,
                small.period3!!.insecticideInjectMaintainFlower
                , "ยากำจัดแมลง", EggplantSmallInsecticideSelectListener(this))
    }
}
