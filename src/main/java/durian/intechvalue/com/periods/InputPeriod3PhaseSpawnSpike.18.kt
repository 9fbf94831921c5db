package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

// Holds the nested DrugFormulaOtherTemplate data holder for drug formula and medicine unit details.

class InputPeriod3PhaseSpawnSpike : BaseActivity() {

    /**
     * All fields default to null, so an empty instance is valid. The generated equals and hashCode
     * compare image by array reference, not by its bytes.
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
