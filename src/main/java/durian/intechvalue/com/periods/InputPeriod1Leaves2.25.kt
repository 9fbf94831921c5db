package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod1Leaves2 : BaseActivity() {
    /**
     * Both bounds stay null until a date is set.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Generated equals and hashCode compare image by array reference, not content, so copies
     * holding equal bytes are unequal. The drug lists start empty, while leafStyleId and
     * leafStyleName stay null until assigned.
     */
    data class PullYoungLeavesTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var herbicide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var leafStyleId: ArrayList<String>? = null,
        var leafStyleName: ArrayList<String>? = null,
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )
}
