package durian.intechvalue.com.periods

import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

/**
 * Both nested classes are plain data holders with no logic of their own.
 */
class InputPeriod2Main : BaseActivity() {

    data class DrugFormula(
        @get:PropertyName(value = "drugFormulaId") @set:PropertyName(value = "drugFormulaId")
        var drugFormulaId: String? = null,
        @get:PropertyName(value = "drugFormulaName") @set:PropertyName(value = "drugFormulaName")
        var drugFormulaName: String? = null,
        @get:PropertyName(value = "medicineRate") @set:PropertyName(value = "medicineRate")
        var medicineRate: Double? = null,
        @get:PropertyName(value = "medicineUnitId") @set:PropertyName(value = "medicineUnitId")
        var medicineUnitId: String? = null,
        @get:PropertyName(value = "medicineUnitName") @set:PropertyName(value = "medicineUnitName")
        var medicineUnitName: String? = null,
        @get:PropertyName(value = "medicineDivUnitId") @set:PropertyName(value = "medicineDivUnitId")
        var medicineDivUnitId: String? = null,
        @get:PropertyName(value = "medicineDivUnitName") @set:PropertyName(value = "medicineDivUnitName")
        var medicineDivUnitName: String? = null
    )

    /**
     * Same mapping rules as DrugFormula but with no drugFormulaId, plus imageUrl and imagePath. A
     * record read into this class drops any drugFormulaId key. Nullable fields let partly filled
     * records deserialize without failing.
     */
    data class DrugFormulaOther(
        @get:PropertyName(value = "drugFormulaName") @set:PropertyName(value = "drugFormulaName")
        var drugFormulaName: String? = null,
        @get:PropertyName(value = "medicineRate") @set:PropertyName(value = "medicineRate")
        var medicineRate: Double? = null,
        @get:PropertyName(value = "medicineUnitId") @set:PropertyName(value = "medicineUnitId")
        var medicineUnitId: String? = null,
        @get:PropertyName(value = "medicineUnitName") @set:PropertyName(value = "medicineUnitName")
        var medicineUnitName: String? = null,
        @get:PropertyName(value = "medicineDivUnitId") @set:PropertyName(value = "medicineDivUnitId")
        var medicineDivUnitId: String? = null,
        @get:PropertyName(value = "medicineDivUnitName") @set:PropertyName(value = "medicineDivUnitName")
        var medicineDivUnitName: String? = null,
        @get:PropertyName(value = "imageUrl") @set:PropertyName(value = "imageUrl")
        var imageUrl: String? = null,
        @get:PropertyName(value = "imagePath") @set:PropertyName(value = "imagePath")
        var imagePath: String? = null
    )

}
