package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

/**
 * Activity for maintenance inputs. The nested template gives every field a default, so it can be
 * built with no arguments. Its image is a ByteArray, which the data class equals compares by
 * reference.
 */
class InputPeriod4Main: BaseActivity(){

    /**
     * Stays null until a start time is assigned.
     */
    private var startDt: Timestamp? = null
    /**
     * Stays null until an end time is assigned.
     */
    private var endDt: Timestamp? = null
    //maintenance
    data class MaintenanceAcupunctureTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        //ดอกดก/ยาช่วยผสมเกสร
        var hormone : ArrayList<DrugFormulaTemplate> = ArrayList(),
        //insecticide (ยาฆ่าแมลง)
        var insecticide : ArrayList<DrugFormulaTemplate> = ArrayList(),
        //herbicide (ยาฆ่าวัชพืช)
        var herbicide : ArrayList<DrugFormulaTemplate> = ArrayList(),
        //Disease (ยาป้องกันโรคพืช)
        var disease : ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other : ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var numberTrees: Int? = null,
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

}
