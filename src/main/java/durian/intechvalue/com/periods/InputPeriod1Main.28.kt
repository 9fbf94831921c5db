package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod1Main : BaseActivity() {
    /**
     * Both stay null until a period is chosen.
     */
    private var endDt: Timestamp? = null
    private var startDt: Timestamp? = null

    /**
     * Every property has a default, so Kotlin generates a no-argument constructor, which Firestore
     * object mapping needs. Because image is a ByteArray, the generated equals and hashCode
     * compare it by reference, not by content.
     */
    data class MaintenanceSmearTreeTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var herbicide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var numberTrees: Int? = null,
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    data class FertilizerFormulaTemplate(
        var fertilizerFormulaId: String? = null,
        var fertilizerFormulaName: String? = null,
        var ratePerTree: Double? = null
    )

    /**
     * Same ByteArray rule as above: two copies holding identical image bytes are not equal.
     */
    data class FertilizerFormulaOtherTemplate(
        var fertilizerFormulaName: String? = null,
        var ratePerTree: Double? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

}
