package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

// Holds the start and end date fields of the activity and nested data holders for drug formula,
// trim template and mow template records.
class InputPeriod2CollectFood : BaseActivity() {

    /**
     * Stays null until assigned.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    data class DrugFormulaOther(
        @get:PropertyName("drugFormulaName")
        @set:PropertyName("drugFormulaName")
        var drugFormulaName: String? = null
        ,
        @get:PropertyName("medicineRate")
        @set:PropertyName("medicineRate")
        var medicineRate: Double? = null
        ,
        @get:PropertyName("medicineUnitId")
        @set:PropertyName("medicineUnitId")
        var medicineUnitId: String? = null
        ,
        @get:PropertyName("medicineUnitName")
        @set:PropertyName("medicineUnitName")
        var medicineUnitName: String? = null
        ,
        @get:PropertyName("medicineDivUnitId")
        @set:PropertyName("medicineDivUnitId")
        var medicineDivUnitId: String? = null
        ,
        @get:PropertyName("medicineDivUnitName")
        @set:PropertyName("medicineDivUnitName")
        var medicineDivUnitName: String? = null
        ,
        @get:PropertyName("imageUrl")
        @set:PropertyName("imageUrl")
        var imageUrl: String? = null
        ,
        @get:PropertyName("imagePath")
        @set:PropertyName("imagePath")
        var imagePath: String? = null
    )

    /**
     * No PropertyName annotations here, so stored keys follow the generated getter and setter
     * names. The ByteArray field makes data-class equals and hashCode compare the array by
     * reference, not by content.
     */
    data class TrimTemplate(
        var startDt: Timestamp? = null
        ,
        var endDt: Timestamp? = null
        ,
        var numberTrees: Int? = null
        ,
        var suggestion: String? = null
        ,
        var imageUrl: String? = null
        ,
        var imagePath: String? = null

        ,var image  : ByteArray? = null

    )

    /**
     * Same as TrimTemplate minus numberTrees, and the same reference-based equality applies to
     * image.
     */
    data class MowTemplate(
        var startDt: Timestamp? = null
        ,
        var endDt: Timestamp? = null
        ,
        var suggestion: String? = null
        ,
        var imageUrl: String? = null
        ,
        var imagePath: String? = null

        ,var image  : ByteArray? = null
    )

}
