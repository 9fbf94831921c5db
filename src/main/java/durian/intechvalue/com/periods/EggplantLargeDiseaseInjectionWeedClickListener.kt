/*
 * Opens the disease picker for period3's weed-injection list. The select listener receives this
 * object, which carries large and diseaseRCV to the pick.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Opens the medicine picker for the disease list of the weed-injection step; period3 must be set
 * before the click.
 */
internal class EggplantLargeDiseaseInjectionWeedClickListener(
    val large: InputPeriod3PhaseEggplantLarge,
    val diseaseRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A new select listener is made per tap.
        large.SelectMedicine(
            large,
            large.mDiseaseDraft,
            large.period3!!.diseaseInjectionWeed,
            "สารกำจัดโรคพืช",
            EggplantLargeDiseaseInjectionWeedSelectListener(this))

    }
}
