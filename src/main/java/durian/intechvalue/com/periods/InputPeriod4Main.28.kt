package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

@Suppress("NAME_SHADOWING", "DEPRECATION", "SpellCheckingInspection")
class InputPeriod4Main : BaseActivity() {

    /**
     * Both stay null until a period is set.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Every property has a default, so Kotlin generates a no-argument constructor, which Firestore
     * object mapping needs. The ByteArray image is compared by reference in the generated equals
     * and hashCode, so two copies with the same bytes are not equal.
     */
    data class MaintenanceSmearTreeTemplate(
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

    data class FertilizerFormulaTemplate(
            var fertilizerFormulaId: String? = null,
            var fertilizerFormulaName: String? = null,
            var ratePerTree: Double? = null
    )

    /**
     * Same rules as the template above: all defaults keep a no-argument constructor, and the image
     * array is compared by reference.
     */
    data class FertilizerFormulaOtherTemplate(
            var fertilizerFormulaName: String? = null,
            var ratePerTree: Double? = null,
            var imageUrl: String? = null,
            var imagePath: String? = null,
            var image: ByteArray? = null
    )

}
