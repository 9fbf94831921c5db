package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

/**
 * Activity holding Firestore-mapped models for period input; startDt and endDt are nullable and
 * stay null until set.
 */
class InputPeriod1Main : BaseActivity() {
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    data class MaintenanceSmearTree(
        @get:PropertyName("startDt")
        @set:PropertyName("startDt")
        var startDt: Timestamp? = null,

        @get:PropertyName("endDt")
        @set:PropertyName("endDt")
        var endDt: Timestamp? = null,

        @get:PropertyName("hormone")
        @set:PropertyName("hormone")
        var hormone: ArrayList<DrugFormula>? = null,

        @get:PropertyName("insecticide")
        @set:PropertyName("insecticide")
        var insecticide: ArrayList<DrugFormula>? = null,

        @get:PropertyName("herbicide")
        @set:PropertyName("herbicide")
        var herbicide: ArrayList<DrugFormula>? = null,

        @get:PropertyName("disease")
        @set:PropertyName("disease")
        var disease: ArrayList<DrugFormula>? = null,

        @get:PropertyName("other")
        @set:PropertyName("other")
        var other: ArrayList<DrugFormulaOther>? = null,

        @get:PropertyName("numberTrees")
        @set:PropertyName("numberTrees")
        var numberTrees: Int? = null,

        @get:PropertyName("waterVolume")
        @set:PropertyName("waterVolume")
        var waterVolume: Int? = null,

        @get:PropertyName("suggestion")
        @set:PropertyName("suggestion")
        var suggestion: String? = null,

        @get:PropertyName("imageUrl")
        @set:PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get:PropertyName("imagePath")
        @set:PropertyName("imagePath")
        var imagePath: String? = null,

        @get:PropertyName("imageUrlOther")
        @set:PropertyName("imageUrlOther")
        var imageUrlOther: String? = null,

        @get:PropertyName("imagePathOther")
        @set:PropertyName("imagePathOther")
        var imagePathOther: String? = null,
    )

    /**
     * A null ratePerTree means no rate was stored, which is different from a stored rate of zero.
     */
    data class FertilizerFormula(
        @get:PropertyName("fertilizerFormulaId")
        @set:PropertyName("fertilizerFormulaId")
        var fertilizerFormulaId: String? = null,

        @get:PropertyName("fertilizerFormulaName")
        @set:PropertyName("fertilizerFormulaName")
        var fertilizerFormulaName: String? = null,

        @get:PropertyName("ratePerTree")
        @set:PropertyName("ratePerTree")
        var ratePerTree: Double? = null,
    )

    /**
     * Unlike FertilizerFormula this carries no id, so it is identified only by its name, and it
     * may carry its own image URL and path.
     */
    data class FertilizerFormulaOther(
        @get:PropertyName("fertilizerFormulaName")
        @set:PropertyName("fertilizerFormulaName")
        var fertilizerFormulaName: String? = null,

        @get:PropertyName("ratePerTree")
        @set:PropertyName("ratePerTree")
        var ratePerTree: Double? = null,

        @get:PropertyName("imageUrl")
        @set:PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get:PropertyName("imagePath")
        @set:PropertyName("imagePath")
        var imagePath: String? = null,
    )

}
