package durian.intechvalue.com.LandMeasure

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.cardview.widget.CardView

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.mTemplateDurian
import durian.intechvalue.com.R

// Activity for entering land measurement data; validateForm checks each section of the form in turn.
class InputLandMeasure : BaseActivity() {
    /**
     * Shared through the companion, so the selected templates outlive this instance and can be
     * filled from elsewhere; validateForm reads it on every call.
     */
    companion object {
        @JvmField
        var mTemplateDurianList = ArrayList<mTemplateDurian>()
    }

    /**
     * Empty string means no choice yet; validateForm treats any empty one of these as missing.
     */
    private var GAP = ""
    private var logisticCars = ""
    private var chemicalStorageRoom = ""

    private var hygienicConditionAccept = ""

    /**
     * Null or empty both count as not chosen, through isNullOrEmpty in validateForm.
     */
    private var sprinklerHeadsNumberId: String? = null
    private var theEaseOfTransportationId: String? = null

    lateinit var irrigationSystemMoreLL: LinearLayout
    lateinit var nearbyPlantsMoreLL: LinearLayout

    lateinit var pHSoilEdt: EditText
    lateinit var pHWaterEdt: EditText
    lateinit var rainfallEdt: EditText
    lateinit var soilDepthEdt: EditText
    lateinit var distancePlantWidthEdt: EditText
    lateinit var distancePlantLengthEdt: EditText

    lateinit var irrigationSystemMoreEdt: EditText
    lateinit var nearbyPlantsMoreEdt: EditText
    lateinit var OMEdt: EditText
    private var OMId: String? = null

    lateinit var mainPipeInchEdt: EditText
    lateinit var watergateInchEdt: EditText
    lateinit var watergateNumberEdt: EditText
    lateinit var treePerWatergateEdt: EditText
    lateinit var sprinklerHeadsNumberEdt: EditText

    lateinit var GAPCodeNumberEdt: EditText
    lateinit var GAPIssueDateEdt: EditText
    lateinit var GAPExpirationDateEdt: EditText
    private var mImageList = ArrayList<ImageTemplate>()
    lateinit var stepImageCV: CardView

    /**
     * Each list holds the selected ids for one multi-choice group; an empty list means nothing
     * chosen and fails validation.
     */
    private var waterSourceId = ArrayList<String>()
    private var soilTypeId = ArrayList<String>()
    private var nearbyPlantsId = ArrayList<String>()
    private var damageAreaHistoryId = ArrayList<String>()
    private var slopeLevelId = ArrayList<String>()
    private var irrigationSystemId = ArrayList<String>()
    private var selfLandId = ArrayList<String>()
    private var materialDestructionMethodsId = ArrayList<String>()

    /**
     * Returns true only when every section passes. Checks run top to bottom and stop at the first
     * failure, so only one problem is shown per call and the user sees them in screen order.
     */
    private fun validateForm(): Boolean {
        val durianTypeCV: CardView = findViewById(R.id.durianTypeCV)
        val templateDurianCV: CardView = findViewById(R.id.templateDurianCV)
        val diseaseCV: CardView = findViewById(R.id.diseaseCV)
        val pestCV: CardView = findViewById(R.id.pestCV)
        val base1CV: CardView = findViewById(R.id.base1CV)
        val pumpCV: CardView = findViewById(R.id.pumpCV)
        val chemicalCV: CardView = findViewById(R.id.chemicalCV)
        val GAPCV: CardView = findViewById(R.id.GAPCV)
        val hygienicConditionAcceptCV : CardView = findViewById(R.id.hygienicConditionAcceptCV)


        // An empty template list stops here, so the later isNotEmpty guards on durian and pump
        // info always pass once reached.
        if(mTemplateDurianList.size == 0) {
            // requestChildFocus on the parent scrolls the card into view before the alert, so the
            // user lands on the section at fault.
            durianTypeCV!!.parent.requestChildFocus(durianTypeCV, durianTypeCV)
            alertBase("กรุณาเลือกสายพันธุ์ทุเรียน")
            return false
        }
        if (mTemplateDurianList.isNotEmpty()) {
            if (!validateDurianInfo(templateDurianCV)) {
                return false
            }
        }
        if (waterSourceId.isEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกแหล่งน้ำ")
            return false
        } else if (soilTypeId.isEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกชนิดดิน")
            return false
        } else if (nearbyPlantsId.isEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกพืชข้างเคียง")
            return false
        } else if (nearbyPlantsMoreLL.visibility == View.VISIBLE && nearbyPlantsMoreEdt.text.isEmpty()) {
            nearbyPlantsMoreEdt.error = "กรุณากรอกพื้นที่ข้างเคียงอื่นๆ"
            nearbyPlantsMoreEdt.requestFocus()
            return false
        } else if (damageAreaHistoryId.isEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกประวัติพื้นที่เสียหาย")
            return false
        } else if (slopeLevelId.isEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกระดับการชะล้างหน้าดิน ความลาดเอียง")
            return false
        } else if (irrigationSystemId.isEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกระบบให้น้ำ")
            return false
        } else if (irrigationSystemMoreLL.visibility == View.VISIBLE && irrigationSystemMoreEdt.text.isEmpty()) {
            irrigationSystemMoreEdt.error = "กรุณากรอกระบบน้ำอื่นๆ"
            irrigationSystemMoreEdt.requestFocus()
            return false
        } else if (selfLandId.isEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกการครอบครองพื้นที่")
            return false
        } else if (OMId.isNullOrEmpty()) {
            OMEdt.parent.requestChildFocus(OMEdt, OMEdt)
            alertBase("กรุณาเลือกค่าOM")
            return false
        } else if (theEaseOfTransportationId.isNullOrEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกความสะดวกของพื้นที่ขนส่ง")
            return false
        } else if (logisticCars.isEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกยานพาหนะสำหรับขนส่ง")
            return false
        } else if (pHSoilEdt.text.toString().isEmpty()) {
            pHSoilEdt.error = "กรุณากรอกpH ดิน"
            pHSoilEdt.requestFocus()
            return false
        } else if (pHWaterEdt.text.toString().isEmpty()) {
            pHWaterEdt.error = "กรุณากรอกpH น้ำ"
            pHWaterEdt.requestFocus()
            return false
        } else if (rainfallEdt.text.toString().isEmpty()) {
            rainfallEdt.error = "กรุณากรอกปริมาณน้ำฝน(มม.)"
            rainfallEdt.requestFocus()
            return false
        } else if (soilDepthEdt.text.toString().isEmpty()) {
            soilDepthEdt.error = "กรุณากรอกความลึกของหน้าดิน(ซม.)"
            soilDepthEdt.requestFocus()
            return false
        } else if (distancePlantWidthEdt.text.toString().isEmpty()) {
            distancePlantWidthEdt.error = "กรุณากรอกระยะปลูก ความกว้าง(เมตร)"
            distancePlantWidthEdt.requestFocus()
            return false
        } else if (distancePlantLengthEdt.text.toString().isEmpty()) {
            distancePlantLengthEdt.error = "กรุณากรอกระยะปลูก ความยาว(เมตร)"
            distancePlantLengthEdt.requestFocus()
            return false
        }
        // Pump details are checked after the land and soil fields and before the pipe and
        // watergate fields, which keeps the prompts in screen order.
        if (mTemplateDurianList.isNotEmpty()) {
            if (!validatePumpInfo(pumpCV)) {
                return false
            }
        }
        if (mainPipeInchEdt.text.toString().isEmpty()) {
            mainPipeInchEdt.error = "กรุณากรอกขนาดท่อเมน(นิ้ว)"
            mainPipeInchEdt.requestFocus()
            return false
        } else if (watergateInchEdt.text.toString().isEmpty()) {
            watergateInchEdt.error = "กรุณากรอกขนาดประตูน้ำ(นิ้ว)"
            watergateInchEdt.requestFocus()
            return false
        } else if (watergateNumberEdt.text.toString().isEmpty()) {
            watergateNumberEdt.error = "กรุณากรอกจำนวนประตูน้ำ(ประตู)"
            watergateNumberEdt.requestFocus()
            return false
        } else if (watergateNumberEdt.text.toString().isEmpty()) {
            watergateNumberEdt.error = "กรุณากรอกจำนวนประตูน้ำ(ประตู)"
            watergateNumberEdt.requestFocus()
            return false
        } else if (treePerWatergateEdt.text.toString().isEmpty()) {
            treePerWatergateEdt.error = "กรุณากรอกจำนวนต้น ต่อ 1 ประตูน้ำ"
            treePerWatergateEdt.requestFocus()
            return false
        } else if (sprinklerHeadsNumberId.isNullOrEmpty()) {
            sprinklerHeadsNumberEdt.parent.requestChildFocus(sprinklerHeadsNumberEdt, sprinklerHeadsNumberEdt)
            alertBase("กรุณาเลือกจำนวนหัวสปริงเกอร์")
            return false
        } else if (chemicalStorageRoom.isEmpty()) {
            chemicalCV!!.parent.requestChildFocus(chemicalCV, chemicalCV)
            alertBase("กรุณาเลือกห้องเก็บสารเคมี")
            return false
        } else if (materialDestructionMethodsId.isEmpty()) {
            chemicalCV!!.parent.requestChildFocus(chemicalCV, chemicalCV)
            alertBase("กรุณาเลือกวิธีการทำลายวัสดุที่ใส่สารเคมี")
            return false
        } else if (GAP.isEmpty()) {
            GAPCV!!.parent.requestChildFocus(GAPCV, GAPCV)
            alertBase("กรุณาเลือกGAP")
            return false
        }
        // The code number, issue date and expiry date are required only when GAP equals exactly
        // "มี"; any other non-empty value skips all three.
        if (GAP == "มี") {


            if(GAPCodeNumberEdt.text.isEmpty()){
                GAPCodeNumberEdt.error = "กรุณากรอกหมายเลข GAP"
                GAPCodeNumberEdt.requestFocus()
                return false
            }
        }
        if (GAP == "มี") {

            // Dates are picked, not typed, so a missing date shows an alert on the GAP card
            // instead of a field error.
            if(GAPIssueDateEdt.text.toString().isEmpty()){
                GAPCV!!.parent.requestChildFocus(GAPCV, GAPCV)
                alertBase("กรุณาเลือกวันที่ออกบัตร")
                return false
            }
        }
        if (GAP == "มี") {

            if(GAPExpirationDateEdt.text.toString().isEmpty()){
                GAPCV!!.parent.requestChildFocus(GAPCV, GAPCV)
                alertBase("กรุณาเลือกวันหมดอายุ")
                return false
            }
        }
        // At least one image is required before the hygiene acceptance is looked at.
        if(mImageList.isEmpty()) {
            stepImageCV.parent.requestChildFocus(stepImageCV, stepImageCV)
            alertBase("กรุณาถ่ายภาพอย่างน้อย 1 ภาพ")
            return false
        }
        else if(hygienicConditionAccept.isEmpty()){
            hygienicConditionAcceptCV.parent.requestChildFocus(hygienicConditionAcceptCV, hygienicConditionAcceptCV)
            alertBase("กรุณาเลือก ยอมรับ หรือ ไม่ยอมรับ เกี่ยวกับสุขลักษณะส่วนบุคคลที่ต้องปฏิบัติ")
            return false
        }


        return true
    }
}
