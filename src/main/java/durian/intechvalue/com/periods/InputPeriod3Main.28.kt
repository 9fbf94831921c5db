package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod3Main : BaseActivity() {

    /**
     * Both stay null until set, so readers must handle a missing period.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Generated equals and hashCode compare the image ByteArray by reference, so two copies with
     * identical bytes are unequal unless they share the same array.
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
     * The same ByteArray rule applies here; unlike FertilizerFormulaTemplate, this has no formula
     * id, only a free name plus its own image fields.
     */
    data class FertilizerFormulaOtherTemplate(
            var fertilizerFormulaName: String? = null,
            var ratePerTree: Double? = null,
            var imageUrl: String? = null,
            var imagePath: String? = null,
            var image: ByteArray? = null
    )
}
