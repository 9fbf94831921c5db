package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

// Activity holding nested data holders for drug formulas and trim/mow templates.
class InputPeriod3PhaseBangle : BaseActivity() {

    /**
     * Null until a period is chosen; readers must handle the unset case.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Each property carries the same PropertyName on getter and setter so the Firebase field name
     * is used both when writing and when mapping back; a rename in Kotlin then leaves stored data
     * readable.
     */
    data class DrugFormulaOther (
        @get:PropertyName("drugFormulaName")
        @set:PropertyName("drugFormulaName")
        var drugFormulaName: String? = null,

        @get:PropertyName("medicineRate")
        @set:PropertyName("medicineRate")
        var medicineRate: Double? = null,

        @get:PropertyName("medicineUnitId")
        @set:PropertyName("medicineUnitId")
        var medicineUnitId: String? = null,

        @get:PropertyName("medicineUnitName")
        @set:PropertyName("medicineUnitName")
        var medicineUnitName: String? = null,

        @get:PropertyName("medicineDivUnitId")
        @set:PropertyName("medicineDivUnitId")
        var medicineDivUnitId: String? = null,

        @get:PropertyName("medicineDivUnitName")
        @set:PropertyName("medicineDivUnitName")
        var medicineDivUnitName: String? = null,

        @get:PropertyName("imageUrl")
        @set:PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get:PropertyName("imagePath")
        @set:PropertyName("imagePath")
        var imagePath: String? = null
    )

    /**
     * Data class equality on ByteArray compares references, so two templates with equal image
     * bytes are not equal; image sits beside imageUrl and imagePath.
     */
    data class TrimTemplate (
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var numberTrees: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    data class MowTemplate (
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

}
