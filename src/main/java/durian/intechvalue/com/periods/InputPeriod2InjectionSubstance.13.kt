package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

class InputPeriod2InjectionSubstance : BaseActivity() {

    /**
     * Both stay null until a period is chosen, so readers must handle null.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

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
        var medicineDivUnitName: String? = null
    )

    data class InjectionSubstanceGeneralTemplate(
        var substanceGeneralId: String? = null,
        var substanceGeneralName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null,
        var drugFormulaMoreImageUrl: String? = null,
        var drugFormulaMoreImagePath: String? = null,
        var drugFormulaMoreImage: ByteArray? = null,
        var substanceMoreName: String? = null,
        var medicineRateMore: Double? = null,
        var medicineUnitMoreId: String? = null,
        var medicineUnitMoreName: String? = null,
        var medicineDivUnitMoreId: String? = null,
        var medicineDivUnitMoreName: String? = null,
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var waterVolume: Int? = null,
        var numberTrees: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

}
