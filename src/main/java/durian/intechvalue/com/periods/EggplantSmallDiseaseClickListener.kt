/*
 * Opens the medicine picker for the small eggplant plant-disease list and returns picks through a
 * select listener that holds this object.
 */
package durian.intechvalue.com.periods

import android.view.View

import kotlin.jvm.internal.Ref

/**
 * Same flow as the insecticide listener, but feeds the plant-disease draft and its own
 * RecyclerView holder.
 */
class EggplantSmallDiseaseClickListener internal constructor(val small: InputPeriod3PhaseEggplantSmall, val diseaseRCV: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        // Throws if period3 is null at click time.
        small.SelectMedicine(small,
                small.mDiseaseDraft,
                small.period3!!.diseaseInjectMaintainFlower
                , "สารกำจัดโรคพืช", EggplantSmallDiseaseSelectListener(this))
    }
}
