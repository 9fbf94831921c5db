package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod2InjectionSubstance : BaseActivity() {

    /**
     * Data class equals and hashCode compare the ByteArray fields by reference, so two instances
     * holding equal image bytes in separate arrays are not equal. Every property is private and
     * has no accessor, so nothing outside this class can read or set these values once
     * constructed.
     */
    data class InjectionSubstanceGeneralTemplate(
        private var substanceGeneralId:String? = null,
        private var substanceGeneralName:String? = null,
        private var medicineRate:Double? = null,
        private var medicineUnitId:String? = null,
        private var medicineUnitName:String? = null,
        private var medicineDivUnitId:String? = null,
        private var medicineDivUnitName:String? = null,
        private var drugFormulaMoreImageUrl:String? = null,
        private var drugFormulaMoreImagePath:String? = null,
        private var drugFormulaMoreImage: ByteArray? = null,
        private var substanceMoreName:String? = null,
        private var medicineRateMore:Double? = null,
        private var medicineUnitMoreId:String? = null,
        private var medicineUnitMoreName:String? = null,
        private var medicineDivUnitMoreId:String? = null,
        private var medicineDivUnitMoreName:String? = null,
        private var startDt:Timestamp? = null,
        private var endDt:Timestamp? = null,
        private var waterVolume:Int? = null,
        private var numberTrees:Int? = null,
        private var suggestion:String? = null,
        private var imageUrl:String? = null,
        private var imagePath:String? = null,
        private var image: ByteArray? = null

    )

    /**
     * A plain class, so instances compare by identity. Because every parameter has a default,
     * Kotlin also generates a no-argument constructor, and all properties are public and mutable.
     */
    class InjectionSubstanceCatchLeavesTemplate(
        var substanceCatchLeavesId: String? = null,
        var substanceCatchLeavesName: String? = null,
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

    /**
     * Both stay null until assigned, so any reader must handle an unset period.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

}
