package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

/**
 * The nested template's generated equals and hashCode compare the image ByteArray by reference, so
 * two entries with identical bytes are still unequal.
 */
class InputPeriod2CollectFood : BaseActivity() {
    // Stores the fields of a drug formula entry.
    data class DrugFormulaOtherTemplate(
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null,
    )
}
