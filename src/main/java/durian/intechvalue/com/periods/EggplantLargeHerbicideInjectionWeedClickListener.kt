/*
 * Click handler for the weed-injection herbicide button. It opens the picker with large's
 * herbicide draft and period3's weed-injection herbicide list.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Opens the medicine picker for the herbicide list of the weed-injection step and hands it a
 * listener tied to this view ref.
 */
internal class EggplantLargeHerbicideInjectionWeedClickListener(
    val large: InputPeriod3PhaseEggplantLarge,
    val herbicideRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // period3 is read at tap time, and the !! throws if it is null.
        large.SelectMedicine(
            large,
            large.mHerbicideDraft,
            large.period3!!.herbicideInjectionWeed,
            "ยากำจัดวัชพืช",
            EggplantLargeHerbicideInjectionWeedSelectListener(this))
    }
}
