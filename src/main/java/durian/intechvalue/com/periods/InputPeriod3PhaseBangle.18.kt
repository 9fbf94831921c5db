package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

/**
 * Equality of the nested DrugFormulaOtherTemplate compares the image ByteArray by reference, so
 * two copies with identical image bytes are not equal.
 */
class InputPeriod3PhaseBangle : BaseActivity() {

    // Holds the drug formula fields, their units and the image data.
    data class DrugFormulaOtherTemplate(
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )
}
