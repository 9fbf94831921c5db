package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod1Leaves1 : BaseActivity() {

    /**
     * Both bounds start null, so code reading them must treat null as "no date chosen yet" rather
     * than assuming a range exists.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Data class equality and hashCode compare the image ByteArray by reference, so two templates
     * with identical bytes are not equal.
     */
    data class MaintainLeavesTemplate(
        var startDt: Timestamp? = null, 
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var herbicide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),
        var leafStyleId: ArrayList<String>? = null,
        var leafStyleName: ArrayList<String>? = null,
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    data class DrugFormulaTemplate(
        var drugFormulaId: String? = null,
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null, 
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null
    )
}
