package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

class InputPeriod3PhaseSpawnSpike : BaseActivity() {

    /**
     * Both stay null until a period is set, so readers must handle a missing start or end.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * All fields default to null so the data class has a no-argument constructor, which Firebase
     * needs to map stored data back into an instance.
     */
    data class TrimTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var numberTrees: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    data class MowTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    /**
     * Each getter and setter is annotated with the same Realtime Database key, so reads and writes
     * always use these exact names, even if a Kotlin property is renamed.
     */
    data class DrugFormulaOther (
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
