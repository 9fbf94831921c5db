package durian.intechvalue.com.periods

import durian.intechvalue.com.BaseActivity

class InputPeriod3PhaseEggplantLarge : BaseActivity() {

    /**
     * Equality and hashCode compare the image array by reference, so identical bytes in separate
     * arrays differ.
     */
    data class DrugFormulaOtherTemplate(var drugFormulaName:String?=null,var medicineRate:Double?=null,var medicineUnitId:String?=null,var medicineUnitName:String?=null,var medicineDivUnitId:String?=null,var medicineDivUnitName:String?=null,var imageUrl: String?=null,var imagePath: String?=null,var image: ByteArray?=null)
}
