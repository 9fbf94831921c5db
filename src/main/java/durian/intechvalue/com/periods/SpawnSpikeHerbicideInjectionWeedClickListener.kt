/*
 * Opens the spawn-spike herbicide picker for the weed-injection step. The picker receives the
 * herbicide draft, the period's herbicideInjectionWeed value and a select listener holding this
 * handler, so the pick can reach herbicideRCV.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Opens the herbicide picker for the weed-injection step, with the herbicide draft as its target.
 */
internal class SpawnSpikeHerbicideInjectionWeedClickListener(
    val spike: InputPeriod3PhaseSpawnSpike,
    val herbicideRCV: Ref.ObjectRef<*>
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Throws if period3 is null when clicked, since it is dereferenced with !!.
        spike.SelectMedicine(
            spike,
            spike.mHerbicideDraft,
            spike.period3!!.herbicideInjectionWeed,
            "ยากำจัดวัชพืช",
            SpawnSpikeHerbicideInjectionWeedSelectListener(this)
        )
    }
}
