package durian.intechvalue.com.periods

import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

// Nested data holder classes that describe drug formula records and their unit and image fields.
class InputPeriod3Main : BaseActivity() {

    data class DrugFormula(
            @get:PropertyName("drugFormulaId") @set:PropertyName("drugFormulaId")
            var drugFormulaId: String? = null,
            @get:PropertyName("drugFormulaName") @set:PropertyName("drugFormulaName")
            var drugFormulaName: String? = null,


            @get:PropertyName("medicineRate") @set:PropertyName("medicineRate")
            var medicineRate: Double? = null,

            @get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId")
            var medicineUnitId: String? = null,
            @get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName")
            var medicineUnitName: String? = null,

            @get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId")
            var medicineDivUnitId: String? = null,
            @get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName")
            var medicineDivUnitName: String? = null

    )

    /**
     * Same fields as DrugFormula except drugFormulaId, plus imageUrl and imagePath; every field
     * defaults to null, so a record missing any child still deserializes, and callers must handle
     * null medicineRate and unit fields.
     */
    data class DrugFormulaOther(
            @get:PropertyName("drugFormulaName") @set:PropertyName("drugFormulaName")
            var drugFormulaName: String? = null,

            @get:PropertyName("medicineRate") @set:PropertyName("medicineRate")
            var medicineRate: Double? = null,

            @get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId")
            var medicineUnitId: String? = null,
            @get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName")
            var medicineUnitName: String? = null,

            @get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId")
            var medicineDivUnitId: String? = null,
            @get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName")
            var medicineDivUnitName: String? = null,

            @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
            var imageUrl: String? = null,

            @get:PropertyName("imagePath") @set:PropertyName("imagePath")
            var imagePath: String? = null
    )



}
