package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

/**
 * Holds the start and end timestamps and the data holders for drug formulas
 * and mow templates.
 */
class InputPeriod4MaintainFruit : BaseActivity() {
    /**
     * Both bounds stay null until assigned.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Carries no PropertyName, so stored keys follow the Kotlin property names. Because image is a
     * ByteArray, the generated equals and hashCode compare it by reference, not by content.
     */
    data class MowTemplate(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null,
            var suggestion: String? = null,
            var imageUrl: String? = null,
            var imagePath: String? = null,
            var image: ByteArray? = null)

    data class DrugFormula(
            @get:PropertyName("drugFormulaId")
            @set:PropertyName("drugFormulaId")
            var drugFormulaId: String? = null,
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
            var medicineDivUnitName: String? = null)

    /**
     * Same mapping rules as DrugFormula, but with no drugFormulaId and with imageUrl and imagePath
     * added.
     */
    data class DrugFormulaOther(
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
            var imagePath: String? = null)

}
