package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

/**
 * Screen for entering phase-3 spray records. Every field of the nested InjectionWeedTemplate has a
 * default, so Kotlin generates the no-argument constructor Firestore needs to map documents back
 * into it. Removing any default would stop that mapping.
 */
class InputPeriod3PhaseEggplantSmall : BaseActivity(){

    // ดึง Data ของข้อมูล ไปใช้ใน Firebase Store
    data class InjectionWeedTemplate(
        var startDt: Timestamp? = null,   // วันเริ่มฉีดพ่น
        var endDt: Timestamp? = null,     // วันสิ้นสุดฉีดพ่น
        var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),             // ประเภท ฮอร์โมน
        var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),         // ประเภท กำจัดแมลง
        var herbicide: ArrayList<DrugFormulaTemplate> = ArrayList(),           // ประเภท กำจัดวัชพืช
        var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),             // ประเภท กำจัดโรค
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),        // ประเภท อื่นๆ
        var waterVolume: Int? = null,   // ปริมาตรน้ำ
        var suggestion: String? = null,   // ข้อเสนอแนะ
        var imageUrl: String? = null,     // url รูป
        var imagePath: String? = null,    // ที่อยู่ของรูป
        var image: ByteArray? = null      // รูป
    )
}
