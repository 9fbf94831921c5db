package durian.intechvalue.com.periods

import com.google.firebase.database.PropertyName

import durian.intechvalue.com.BaseActivity

/**
 * Only declares the nested record types below; the activity itself adds nothing to BaseActivity in
 * this file.
 */
class InputPeriod4Main : BaseActivity() {

    // Nested data holder classes that describe drug formula records and their unit fields.
    data class DrugFormulaOther(
            @get:PropertyName("drugFormulaName") @set:PropertyName("drugFormulaName") var drugFormulaName: String? = null,
            @get:PropertyName("medicineRate") @set:PropertyName("medicineRate") var medicineRate: Double? = null,
            @get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId") var medicineUnitId: String? = null,
            @get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName") var medicineUnitName: String? = null,
            @get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? = null,
            @get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null,

            @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
            @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

    /**
     * Same fields as DrugFormulaOther plus drugFormulaId, minus the image fields. Every property
     * defaults to null so Firebase can build it with the no-argument constructor and leave absent
     * keys null. The PropertyName pair on getter and setter keeps read and write keys identical to
     * the Kotlin names, so renaming a property here does not change the stored key.
     */
    data class DrugFormula(
            @get:PropertyName("drugFormulaId") @set:PropertyName("drugFormulaId") var drugFormulaId: String? = null,
            @get:PropertyName("drugFormulaName") @set:PropertyName("drugFormulaName") var drugFormulaName: String? = null,
            @get:PropertyName("medicineRate") @set:PropertyName("medicineRate") var medicineRate: Double? = null,
            @get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId") var medicineUnitId: String? = null,
            @get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName") var medicineUnitName: String? = null,
            @get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? = null,
            @get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null,
    )
}
