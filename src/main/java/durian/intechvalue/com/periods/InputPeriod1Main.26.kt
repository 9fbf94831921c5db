package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod1Main : BaseActivity() {

    /**
     * Null until a start time is set.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Every field has a default, so an empty instance can be built without arguments. Equality
     * compares the image ByteArray by reference, so two copies holding the same bytes are not
     * equal.
     */
    data class MaintenancePourBaseTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var herbicide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),
        var numberTrees: Int? = null,
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

}
