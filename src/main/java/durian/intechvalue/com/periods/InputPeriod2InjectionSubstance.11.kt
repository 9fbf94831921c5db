package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

class InputPeriod2InjectionSubstance : BaseActivity() {

    /**
     * These are null until a period is chosen. They are kept separate from the startDt and endDt
     * fields on the nested records, which are set per record.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Every field is nullable with a default so the Firebase mapper can build it through the
     * no-argument constructor and fill it by setters. A field missing from the stored record stays
     * null. The paired get/set PropertyName annotations pin each stored key to the property name,
     * so renaming a property leaves the stored key unchanged.
     */
    data class InjectionSubstanceGeneral(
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
        @get:PropertyName("substanceMoreName")
        @set:PropertyName("substanceMoreName")
        var substanceMoreName: String? = null,
        @get:PropertyName("drugFormulaMoreImageUrl")
        @set:PropertyName("drugFormulaMoreImageUrl")
        var drugFormulaMoreImageUrl: String? = null,
        @get:PropertyName("drugFormulaMoreImagePath")
        @set:PropertyName("drugFormulaMoreImagePath")
        var drugFormulaMoreImagePath: String? = null,
        @get:PropertyName("medicineRateMore")
        @set:PropertyName("medicineRateMore")
        var medicineRateMore: Double? = null,
        @get:PropertyName("medicineUnitMoreId")
        @set:PropertyName("medicineUnitMoreId")
        var medicineUnitMoreId: String? = null,
        @get:PropertyName("medicineUnitMoreName")
        @set:PropertyName("medicineUnitMoreName")
        var medicineUnitMoreName: String? = null,
        @get:PropertyName("medicineDivUnitMoreId")
        @set:PropertyName("medicineDivUnitMoreId")
        var medicineDivUnitMoreId: String? = null,
        @get:PropertyName("medicineDivUnitMoreName")
        @set:PropertyName("medicineDivUnitMoreName")
        var medicineDivUnitMoreName: String? = null,
        @get:PropertyName("startDt")
        @set:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @get:PropertyName("endDt")
        @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("substanceGeneralId")
        @set:PropertyName("substanceGeneralId")
        var substanceGeneralId: String? = null,
        @get:PropertyName("substanceGeneralName")
        @set:PropertyName("substanceGeneralName")
        var substanceGeneralName: String? = null,
        @get:PropertyName("waterVolume")
        @set:PropertyName("waterVolume")
        var waterVolume: Int? = null,
        @get:PropertyName("numberTrees")
        @set:PropertyName("numberTrees")
        var numberTrees: Int? = null,
        @get:PropertyName("suggestion")
        @set:PropertyName("suggestion")
        var suggestion: String? = null,
        @get:PropertyName("imageUrl")
        @set:PropertyName("imageUrl")
        var imageUrl: String? = null,
        @get:PropertyName("imagePath")
        @set:PropertyName("imagePath")
        var imagePath: String? = null
    )

    /**
     * This class has no defaults and no PropertyName annotations, so it gets no no-argument
     * constructor, and the Firebase mapper cannot create it when reading. Its keys follow the
     * property names, so renaming one changes the stored key. It mirrors the general class except
     * that substanceCatchLeavesId and substanceCatchLeavesName replace the general id and name.
     */
    data class InjectionSubstanceCatchLeaves(
        var medicineRate: Double?,
        var medicineUnitId: String?,
        var medicineUnitName: String?,
        var medicineDivUnitId: String?,
        var medicineDivUnitName: String?,
        var substanceMoreName: String?,
        var drugFormulaMoreImageUrl: String?,
        var drugFormulaMoreImagePath: String?,
        var medicineRateMore: Double?,
        var medicineUnitMoreId: String?,
        var medicineUnitMoreName: String?,
        var medicineDivUnitMoreId: String?,
        var medicineDivUnitMoreName: String?,
        var startDt: Timestamp?,
        var endDt: Timestamp?,
        var substanceCatchLeavesId: String?,
        var substanceCatchLeavesName: String?,
        var waterVolume: Int?,
        var numberTrees: Int?,
        var suggestion: String?,
        var imageUrl: String?,
        var imagePath: String?
    )
}
