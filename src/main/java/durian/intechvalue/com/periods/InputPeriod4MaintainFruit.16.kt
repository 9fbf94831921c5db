package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

/**
 * Activity for period 4 fruit maintenance, holding both drug formula shapes as nested data
 * classes. DrugFormulaOtherTemplate's generated equals and hashCode compare its image ByteArray by
 * reference, so two copies with identical image bytes are unequal.
 */
class InputPeriod4MaintainFruit : BaseActivity() {

    // Drug formula template values
    data class DrugFormulaTemplate(
            var drugFormulaId: String? = null,
            var drugFormulaName: String? = null,
            var medicineRate: Double? = null,
            var medicineUnitId: String? = null,
            var medicineUnitName: String? = null,
            var medicineDivUnitId: String? = null,
            var medicineDivUnitName: String? = null
    )

    // Drug formula values outside the templates, with an optional image
    data class DrugFormulaOtherTemplate(
            var drugFormulaName: String? = null,
            var medicineRate: Double? = null,
            var medicineUnitId: String? = null,
            var medicineUnitName: String? = null,
            var medicineDivUnitId: String? = null,
            var medicineDivUnitName: String? = null,
            var imageUrl: String? = null,
            var imagePath: String? = null,
            var image: ByteArray? = null)

}
