package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

class InputPeriod3Main : BaseActivity() {

    /**
     * Stays null until a start time is set, so code that reads it must handle the unset case.
     */
    private var startDt: Timestamp? = null
    /**
     * Null until an end time is set; nothing here checks that it falls after startDt.
     */
    private var endDt: Timestamp? = null


    // บันทึก การให้น้ำ
    data class GiveWater(
        @get:PropertyName("startDt")
        @set:PropertyName("startDt")
        var startDt: Timestamp? = null,

        @get:PropertyName("endDt")
        @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("time")
        @set:PropertyName("time")
        var time: String? = null)


    // บันทึกหน้ารายการ การบำรุง ,ฉีดยัดยา ,
    data class MaintenancePourBase (
    // เวลาบำรุง
    @get:PropertyName("startDt")
    @set:PropertyName("startDt")
    var startDt: Timestamp? = null,

    @get:PropertyName("endDt")
    @set:PropertyName("endDt")
    var endDt: Timestamp? = null,

    // ----------- 1. รายการ ยา -----------
    // 1.1 ฮอร์โมน ----------->
    // 1.2 แมลง
    // 1.3 วัชพืช
    // 1.4 โรคพืช
    @get:PropertyName("hormone")
    @set:PropertyName("hormone")
    var hormone: ArrayList<DrugFormula>? = null,

    @get:PropertyName("insecticide")
    @set:PropertyName("insecticide")
    var insecticide: ArrayList<DrugFormula>? = null,

    @get:PropertyName("herbicide")
    @set:PropertyName("herbicide")
    var herbicide: ArrayList<DrugFormula>? = null,

    @get:PropertyName("disease")
    @set:PropertyName("disease")
    var disease: ArrayList<DrugFormula>? = null,

    // 1.5 อื่น ๆ
    @get:PropertyName("other")
    @set:PropertyName("other")
    var other: ArrayList<DrugFormulaOther>? = null,

    // จำนวนต้น
    @get:PropertyName("numberTrees")
    @set:PropertyName("numberTrees")
    var numberTrees: Int? = null,

    // ปริมาณน้ำ
    @get:PropertyName("waterVolume")
    @set:PropertyName("waterVolume")
    var waterVolume: Int? = null,

    // เพิ่มเติม
    @get:PropertyName("suggestion")
    @set:PropertyName("suggestion")
    var suggestion: String? = null,

    @get:PropertyName("imageUrl")
    @set:PropertyName("imageUrl")
    var imageUrl: String? = null,

    @get:PropertyName("imagePath")
    @set:PropertyName("imagePath")
    var imagePath: String? = null,

        // รูปภาพอื่นๆ
        @get:PropertyName("imageUrlOther")
        @set:PropertyName("imageUrlOther")
        var imageUrlOther : String? = null,

        @get:PropertyName("imagePathOther")
        @set:PropertyName("imagePathOther")
        var imagePathOther : String? = null,

    ) {

    }

}
