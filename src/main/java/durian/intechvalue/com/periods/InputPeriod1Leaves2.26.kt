package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod1Leaves2 : BaseActivity() {

    /**
     * Both dates are nullable, so null means the date has not been picked yet.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Record for one leaf-maintenance entry. The hormone, insecticide, herbicide and disease lists
     * start empty, so callers may append without null checks. The leaf style lists and the other
     * scalar fields stay null until set.
     */
    data class MaintainLeavesTemplate (

        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(),//ฉีดฮอร์โมน
        var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(),//ฉีดยาฆ่าแมลง
        var herbicide: ArrayList<DrugFormulaTemplate> = arrayListOf(), //ฉีดยาฆ่าหญ้า
        var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(), //ฉีดยาโรค
        var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(), //other

        var leafStyleId: ArrayList<String>? = null,
        var leafStyleName: ArrayList<String>? = null,

        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    /**
     * Every field is nullable, so a formula can be stored partly filled.
     */
    data class DrugFormulaTemplate (
        var drugFormulaId: String? = null,
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null
    )
}
