package durian.intechvalue.com.periods

import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

/**
 * Holds the data classes read and written through Firebase Realtime Database for this screen; the
 * class body itself adds nothing to BaseActivity.
 */
class InputPeriod1Main : BaseActivity() {

    /**
     * Every property is nullable with a default so Firebase can build it through the no-argument
     * constructor and leave absent keys null. The get/set PropertyName pair pins each database key
     * to the exact property name, so renaming a property in Kotlin does not change the stored key.
     */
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
        var medicineDivUnitName: String? = null,
    )

    /**
     * Same mapping as DrugFormula but with no drugFormulaId, and with imageUrl and imagePath keys
     * added.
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
        var imagePath: String? = null,
    )
}
