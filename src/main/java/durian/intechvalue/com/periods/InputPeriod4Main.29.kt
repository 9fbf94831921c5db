package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

class InputPeriod4Main : BaseActivity() {
    // Data holders for the fields of drug formula templates; every field defaults to null.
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
     * Unlike DrugFormulaTemplate, this holder has no drugFormulaId and adds image fields. Since
     * image is a ByteArray, the generated equals and hashCode compare it by reference, not by
     * content.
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
