/*
 * Opens the spawn-spike insecticide picker for the weed-injection step. It passes the insecticide
 * draft, the period's insecticideInjectionWeed value and a select listener holding this handler,
 * so the pick can reach insecticideRCV.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Opens the insecticide picker for the weed-injection step, with the insecticide draft as its
 * target.
 */
internal class SpawnSpikeInsecticideInjectionWeedClickListener(
    val spike: InputPeriod3PhaseSpawnSpike,
    val insecticideRCV: Ref.ObjectRef<*>
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Throws if period3 is null when clicked, since it is dereferenced with !!.
        spike.SelectMedicine(
            spike,
            spike.mInsecticideDraft,
            spike.period3!!.insecticideInjectionWeed,
            "ยากำจัดแมลง",
            SpawnSpikeInsecticideInjectionWeedSelectListener(this)
        )
    }
}
