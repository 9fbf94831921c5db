/*
 * Opens the spawn-spike hormone picker for the weed-injection step. It passes the hormone draft,
 * the period's hormoneInjectionWeed value and a select listener holding this handler, which later
 * updates hormoneRCV.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Opens the hormone picker for the weed-injection step; the chosen item is appended to the shared
 * hormone draft list.
 */
internal class SpawnSpikeHormoneInjectionWeedClickListener(
    val spike: InputPeriod3PhaseSpawnSpike,
    val hormoneRCV: Ref.ObjectRef<*>
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Throws if period3 is null when clicked, since it is dereferenced with !!.
        spike.SelectMedicine(
            spike,
            spike.mHormoneDraft,
            spike.period3!!.hormoneInjectionWeed,
            "ฮอร์โมนอาหารเสริม",
            SpawnSpikeHormoneInjectionWeedSelectListener(this)
        )
    }
}
