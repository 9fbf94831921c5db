package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

class InputPeriod3PhaseEggplantLarge : BaseActivity() {
    /**
     * Every field defaults to null, so Kotlin also generates a no-arg constructor, which Firebase
     * needs to build an instance when reading. A null field means not entered.
     */
    data class MowTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    /**
     * numberTrees stays null until a count is entered, so a missing count is told apart from zero.
     */
    data class TrimTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var numberTrees: Int? = null, // จำนวนต้น
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )



    /**
     * The annotations on both getter and setter keep the stored key fixed at the Kotlin property
     * name on write and read, so renaming a property here does not change the stored data.
     */
    data class DrugFormulaOther(
        @get:PropertyName("drugFormulaName") @set:PropertyName("drugFormulaName") var drugFormulaName: String? = null,
        @get:PropertyName("medicineRate") @set:PropertyName("medicineRate") var medicineRate: Double? = null,
        @get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId") var medicineUnitId: String? = null,
        @get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName") var medicineUnitName: String? = null,
        @get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? = null,
        @get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null)

    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null
}
