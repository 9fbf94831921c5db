package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

class InputPeriod3Main : BaseActivity() {

    /**
     * Every field is nullable with a null default, so an instance can be built with no arguments
     * and filled in field by field; readers must handle any field still being null.
     */
    data class DrugFormulaTemplate(var drugFormulaId: String? = null,
                                   var drugFormulaName: String? = null,
                                   var medicineRate: Double? = null,
                                   var medicineUnitId: String? = null,
                                   var medicineUnitName: String? = null,
                                   var medicineDivUnitId: String? = null,
                                   var medicineDivUnitName: String? = null) {
    }

    /**
     * The generated equals and hashCode compare the image ByteArray by reference, not by content,
     * so two templates holding identical image bytes in separate arrays are unequal.
     */
    data class DrugFormulaOtherTemplate(var drugFormulaName: String? = null,
                                        var medicineRate: Double? = null,
                                        var medicineUnitId: String? = null,
                                        var medicineUnitName: String? = null,
                                        var medicineDivUnitId: String? = null,
                                        var medicineDivUnitName: String? = null,
                                        var imageUrl: String? = null,
                                        var imagePath: String? = null,
                                        var image: ByteArray? = null
                                   ) {
    }
}
