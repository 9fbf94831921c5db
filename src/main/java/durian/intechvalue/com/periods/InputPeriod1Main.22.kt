package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

/**
 * Activity that holds the period's start and end dates while the maintenance record for that
 * period is filled in.
 */
class InputPeriod1Main : BaseActivity() {

    /**
     * Starts null and stays null until a start date is chosen, so any reader must handle the unset
     * case.
     */
    private var startDt: Timestamp? = null
    /**
     * Also null until chosen; nothing here checks that it falls after startDt.
     */
    private var endDt: Timestamp? = null

    // Maintenance record: period dates, formula lists, counts, suggestion and image details.
    data class MaintenanceAcupuncture(
        @set:PropertyName("startDt")
        @get:PropertyName("startDt")
        var startDt: Timestamp? = null, //วันที่เริ่มบำรุง

        @set:PropertyName("endDt")
        @get:PropertyName("endDt")
        var endDt: Timestamp? = null, //วันที่สิ้นสุดบำรุง

        @set:PropertyName("hormone")
        @get:PropertyName("hormone")
        var hormone: ArrayList<DrugFormula>?= null, //ฮอร์โมน

        @set:PropertyName("insecticide")
        @get:PropertyName("insecticide")
        var insecticide: ArrayList<DrugFormula>?= null, //ยาฆ่าแมลง

        @set:PropertyName("herbicide")
        @get:PropertyName("herbicide")
        var herbicide: ArrayList<DrugFormula>?= null, //ยาฆ่าหญ้า

        @set:PropertyName("disease")
        @get:PropertyName("disease")
        var disease: ArrayList<DrugFormula>?= null, //ยารักษาโรค

        @set:PropertyName("other")
        @get:PropertyName("other")
        var other: ArrayList<DrugFormulaOther>?= null, // ยาอื่น ๆ

        @set:PropertyName("numberTrees")
        @get:PropertyName("numberTrees")
        var numberTrees: Int? = null, //จำนวนต้น

        @set:PropertyName("waterVolume")
        @get:PropertyName("waterVolume")
        var waterVolume: Int? = null, //จำนวนน้ำ

        @set:PropertyName("suggestion")
        @get:PropertyName("suggestion")
        var suggestion: String? = null, //คำแนะนำ

        @set:PropertyName("imageUrl")
        @get:PropertyName("imageUrl")
        var imageUrl: String? = null, //รูป

        @set:PropertyName("imagePath")
        @get:PropertyName("imagePath")
        var imagePath: String? = null, //ที่อยู่รูป

        @set:PropertyName("imageUrlOther")
        @get:PropertyName("imageUrlOther")
        var imageUrlOther: String? = null, //รูป

        @set:PropertyName("imagePathOther")
        @get:PropertyName("imagePathOther")
        var imagePathOther: String? = null //ที่อยู่รูป

    )

}
