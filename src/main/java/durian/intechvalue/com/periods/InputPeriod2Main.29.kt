package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

/**
 * Activity that holds the drug formula template types; both templates are data classes, so
 * equality and copy use every constructor field, and every field defaults to null.
 */
class InputPeriod2Main : BaseActivity() {
    // Data holders for drug formula templates.
    data class DrugFormulaTemplate(
        var drugFormulaId: String? = null,
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null
    )

    /**
     * Unlike DrugFormulaTemplate this has no drugFormulaId but carries image fields; as a data
     * class, image is compared by array reference, not content.
     */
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
