package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

/**
 * Nested DrugFormulaOtherTemplate is a data class holding a ByteArray, so its generated equals and
 * hashCode compare that image by reference, not content.
 */
class InputPeriod1Leaves2 : BaseActivity() {

    // Data holder for a drug formula template, with its medicine rate, units and image fields.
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
