package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod2InjectionSubstance : BaseActivity(){

    /**
     * lateinit: reading startDt or endDt before assignment throws
     * UninitializedPropertyAccessException, so assign both before any use.
     */
    private lateinit var startDt: Timestamp
    private lateinit var endDt: Timestamp

    /**
     * Every field is nullable and has no default, so each must be passed, possibly as null. The
     * ByteArray fields make the generated equals and hashCode compare array identity, not content.
     */
    data class InjectionSubstanceCatchLeavesTemplate (
        var substanceCatchLeavesId:String?,
        var substanceCatchLeavesName:String?,
        var medicineRate: Double?,
        var medicineUnitId: String?,
        var medicineUnitName: String?,
        var medicineDivUnitId: String?,
        var medicineDivUnitName: String?,
        var drugFormulaMoreImageUrl: String?,  // url
        var drugFormulaMoreImagePath: String?,  // filename
        var drugFormulaMoreImage: ByteArray?,  // image
        var substanceMoreName:String?,
        var medicineRateMore: Double?,
        var medicineUnitMoreId: String?,
        var medicineUnitMoreName: String?,
        var medicineDivUnitMoreId: String?,
        var medicineDivUnitMoreName: String?,
        var startDt: Timestamp?,       // start date of injection substance
        var endDt: Timestamp?,         // end date of injection substance
        var waterVolume: Int?,
        var numberTrees: Int?,
        var suggestion: String?,
        var imageUrl: String?,  // url
        var imagePath: String?,
        var image: ByteArray?
    )

    /**
     * All fields default to null, so an empty DrugFormulaTemplate() can be built and filled in
     * later.
     */
    data class DrugFormulaTemplate (
        var drugFormulaId: String? = null,
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null
    )
}
