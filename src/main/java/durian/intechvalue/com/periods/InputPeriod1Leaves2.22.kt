package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

class InputPeriod1Leaves2 : BaseActivity() {
    /**
     * Both stay null until set; nullable Timestamp lets an unset period be told apart from one
     * that is set.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    data class DrugFormulaOther(
        @get:PropertyName("drugFormulaName")@set:PropertyName("drugFormulaName") var drugFormulaName: String? = null,
        @get:PropertyName("medicineRate")@set:PropertyName("medicineRate") var medicineRate: Double? = null,
        @get:PropertyName("medicineUnitId")@set:PropertyName("medicineUnitId") var medicineUnitId: String? = null,
        @get:PropertyName("medicineUnitName")@set:PropertyName("medicineUnitName") var medicineUnitName: String? = null,
        @get:PropertyName("medicineDivUnitId")@set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? = null,
        @get:PropertyName("medicineDivUnitName")@set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null,
        @get:PropertyName("imageUrl")@set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath")@set:PropertyName("imagePath") var imagePath: String? = null
    )

    /**
     * Every constructor parameter has a default, which gives a no-argument constructor for
     * Firebase deserialization. Because image is a ByteArray, the generated equals and hashCode
     * compare it by reference, not content.
     */
    data class TrimTemplate(var startDt: Timestamp? = null,
                            var endDt: Timestamp? = null,
                            var numberTrees: Int? = null,
                            var suggestion: String? = null,
                            var imageUrl: String? = null,
                            var imagePath: String? = null,
                            var image: ByteArray? = null)

    /**
     * Like TrimTemplate but with no tree count; the same ByteArray equality rule applies.
     */
    data class MowTemplate(var startDt: Timestamp? = null,
                           var endDt: Timestamp? = null,
                           var suggestion: String? = null,
                           var imageUrl: String? = null,
                           var imagePath: String? = null,
                           var image: ByteArray? = null)

}
