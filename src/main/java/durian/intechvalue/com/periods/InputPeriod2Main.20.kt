package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

// Nested data holders for injection, fertilizing soil and watering records.
class InputPeriod2Main : BaseActivity() {

    /**
     * Null until the user picks a start date.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null
    private var isInjection: String = ""

    /**
     * Every parameter has a default, so Kotlin also generates the no-argument constructor that
     * Firebase needs to build these objects when reading.
     */
    data class GiveWater(
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("time") @set:PropertyName("time") var time: String? = null
    )

    /**
     * The key is pinned on both getter and setter because a Boolean named isInjection gets a
     * getter isInjection(), which the mapper would otherwise store under "injection" and fail to
     * read back.
     */
    data class Injection(
        @get:PropertyName("isInjection") @set:PropertyName("isInjection") var isInjection: Boolean? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null
    )

    /**
     * Fertilizer entries are split into organic, chemical, combined and other lists; any list may
     * be null when that kind was not recorded.
     */
    data class FertilizingSoil(
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("fertilizerOrganic") @set:PropertyName("fertilizerOrganic") var fertilizerOrganic: ArrayList<FertilizerFormula>? = null,
        @get:PropertyName("fertilizerChemical") @set:PropertyName("fertilizerChemical") var fertilizerChemical: ArrayList<FertilizerFormula>? = null,
        @get:PropertyName("fertilizerOrganicChemical") @set:PropertyName("fertilizerOrganicChemical") var fertilizerOrganicChemical: ArrayList<FertilizerFormula>? = null,
        @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<FertilizerFormulaOther>? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

}
