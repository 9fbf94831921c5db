package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

/**
 * The nested DrugFormulaOtherTemplate has every field default to null, so it can be built empty.
 * Its generated equals and hashCode compare the image ByteArray by reference, not by contents.
 */
class InputPeriod3PhaseEggplantSmall : BaseActivity() {

    // Holds the drug formula name, medicine rate, unit and divided-unit details, and image data.
    data class DrugFormulaOtherTemplate (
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
