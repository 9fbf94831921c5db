/*
 * Wires a button to the medicine picker; the select listener receives this object and reads large
 * and insecticideRCV from it when a pick returns.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Opens the medicine picker for the insecticide list of the weed-injection step; the ObjectRef
 * holds the RecyclerView that shows the picks.
 */
internal class EggplantLargeInsecticideInjectionWeedClickListener(
    val large: InputPeriod3PhaseEggplantLarge,
    val insecticideRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Throws if period3 is still null when clicked.
        large.SelectMedicine(
            large,
            large.mInsecticideDraft,
            large.period3!!.insecticideInjectionWeed,
            "ยากำจัดแมลง",
            EggplantLargeInsecticideInjectionWeedSelectListener(this)
        )
    }
}
