package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

/**
 * Activity for entering period-2 food-collection records; extends BaseActivity, whose shared
 * behaviour is inherited here.
 */
class InputPeriod2CollectFood : BaseActivity() {
    /**
     * Both bounds start null and stay null until set, so readers must handle a missing start or
     * end.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /** Data holder for an injection, tree and wash record with its drug formulas. */
    data class InjectTreeWashTemplate(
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
