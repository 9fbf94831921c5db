package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

/**
 * Activity for entering a phase-3 period; the selected period bounds are kept here as Firebase
 * Timestamps until the template is filled.
 */
class InputPeriod3PhaseBangle : BaseActivity() {
    /**
     * Null until the user picks a start date; endDt follows the same rule.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    // Data for one injection/weed-control period.
    data class InjectionWeedTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var herbicide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )
}
