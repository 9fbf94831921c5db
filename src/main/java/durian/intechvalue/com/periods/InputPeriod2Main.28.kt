package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

class InputPeriod2Main : BaseActivity() {

    /**
     * Both bounds start null, so code reading them must handle the unset case.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Data class equality and hashCode compare the image ByteArray by reference, so two copies
     * with equal bytes are unequal.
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

    /**
     * All fields default to null so the class has a no-argument constructor, as Firestore object
     * mapping requires.
     */
    data class FertilizerFormulaTemplate(
        var fertilizerFormulaId: String? = null,
        var fertilizerFormulaName: String? = null,
        var ratePerTree: Double? = null
    )

    /**
     * Same ByteArray equality caveat applies; unlike FertilizerFormulaTemplate it has no id field,
     * only a name.
     */
    data class FertilizerFormulaOtherTemplate(
        var fertilizerFormulaName: String? = null,
        var ratePerTree: Double? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

}
