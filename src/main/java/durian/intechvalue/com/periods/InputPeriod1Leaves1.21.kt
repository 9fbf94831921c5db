package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

class InputPeriod1Leaves1 : BaseActivity() {
    /**
     * Both stay null until set, so readers must handle a missing period.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null



    /**
     * Each property carries PropertyName on both getter and setter, so the stored key stays the
     * literal string even if the Kotlin property is renamed; every field defaults to null so
     * Firebase can build it with the no-argument constructor.
     */
    data class DrugFormulaOther(
            @get:PropertyName("drugFormulaName") @set:PropertyName("drugFormulaName") var drugFormulaName : String? = null
            ,@get:PropertyName("medicineRate") @set:PropertyName("medicineRate") var medicineRate: Double? = null
            ,@get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId") var medicineUnitId: String? = null
            ,@get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName") var medicineUnitName: String? = null
            ,@get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? = null
            ,@get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null
            ,@get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null
            ,@get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )
    /**
     * Unlike DrugFormulaOther, these fields have no PropertyName, so stored keys follow the Kotlin
     * property names and renaming one changes the stored key.
     */
    data class TrimTemplate(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null
            ,var numberTrees: Int? = null
            ,var suggestion: String? = null
            ,var imageUrl: String? = null
            ,var imagePath: String? = null
            ,var image: ByteArray? = null
    )
    data class MowTemplate(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null,
            var suggestion: String? = null,
            var imageUrl: String? = null,
            var imagePath: String? = null,
            var image: ByteArray? = null,
    )

}
