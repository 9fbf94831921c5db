package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

class InputPeriod2Main : BaseActivity() {

    /**
     * Held on the activity, separate from any MaintenanceSmearTree, and null until assigned.
     */
    private var endDt: Timestamp? = null
    private var startDt: Timestamp? = null

    /**
     * Each field carries PropertyName on both getter and setter so the Firebase mapper reads and
     * writes exactly these keys; renaming a Kotlin property leaves stored documents readable.
     * Every field defaults to null, giving the no-argument constructor the mapper needs to build
     * the object before setting fields.
     */
    data class MaintenanceSmearTree(
        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone")
        var hormone: ArrayList<DrugFormula>? = null,
        @get:PropertyName("insecticide") @set:PropertyName("insecticide")
        var insecticide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("herbicide") @set:PropertyName("herbicide")
        var herbicide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("disease") @set:PropertyName("disease")
        var disease: ArrayList<DrugFormula>? = null,
        @get:PropertyName("other") @set:PropertyName("other")
        var other: ArrayList<DrugFormulaOther>? = null,
        @get:PropertyName("numberTrees") @set:PropertyName("numberTrees")
        var numberTrees: Int? = null,
        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume")
        var waterVolume: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null,
        @get:PropertyName("imageUrlOther") @set:PropertyName("imageUrlOther")
        var imageUrlOther: String? = null,
        @get:PropertyName("imagePathOther") @set:PropertyName("imagePathOther")
        var imagePathOther: String? = null
    )

    /**
     * ratePerTree is a Double with no unit or range enforced here; a null value means the rate was
     * absent from the stored record, not zero.
     */
    data class FertilizerFormula(
        @get:PropertyName("fertilizerFormulaId") @set:PropertyName("fertilizerFormulaId")
        var fertilizerFormulaId: String? = null,
        @get:PropertyName("fertilizerFormulaName") @set:PropertyName("fertilizerFormulaName")
        var fertilizerFormulaName: String? = null,
        @get:PropertyName("ratePerTree") @set:PropertyName("ratePerTree")
        var ratePerTree: Double? = null
    )

    /**
     * Unlike FertilizerFormula this has no id, so entries are told apart only by name and may
     * repeat; it carries its own image url and path.
     */
    data class FertilizerFormulaOther(
        @get:PropertyName("fertilizerFormulaName") @set:PropertyName("fertilizerFormulaName")
        var fertilizerFormulaName: String? = null,
        @get:PropertyName("ratePerTree") @set:PropertyName("ratePerTree")
        var ratePerTree: Double? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null
    )

}
