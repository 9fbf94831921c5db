/*
 * Opens the spawn-spike picker for disease-control products in the weed-injection step. The picker
 * gets the disease draft, the period's diseaseInjectionWeed value and a select listener holding
 * this handler, which later reaches diseaseRCV.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Opens the disease-control picker for the weed-injection step, with the disease draft as its
 * target.
 */
internal class SpawnSpikeDiseaseInjectionWeedClickListener(
    val spike: InputPeriod3PhaseSpawnSpike,
    val diseaseRCV: Ref.ObjectRef<*>
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Throws if period3 is null when clicked, since it is dereferenced with !!.
        spike.SelectMedicine(
            spike,
            spike.mDiseaseDraft,
            spike.period3!!.diseaseInjectionWeed,
            "สารกำจัดโรคพืช",
            SpawnSpikeDiseaseInjectionWeedSelectListener(this)
        )
    }
}
