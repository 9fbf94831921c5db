package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

class InputPeriod3PhaseFlowersBlooming : BaseActivity() {

    /**
     * Every field is nullable with a null default, so an empty instance can be built with no
     * arguments.
     */
    data class DrugFormulaTemplate(
        /// Drug Formula
        var drugFormulaId: String? = null,
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null
    )

    /**
     * Equality and hashCode on this data class compare image by array reference, not content, so
     * two copies holding identical bytes are unequal.
     */
    data class DrugFormulaOtherTemplate(
        /// Drug Formula Other
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null,

        /// Image
        var imageUrl: String? = null,
        var imagePath: String? = null,

        /// Raw image bytes
        var image: ByteArray? = null
    )
}
