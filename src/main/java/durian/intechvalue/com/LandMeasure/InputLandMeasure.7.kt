package durian.intechvalue.com.LandMeasure

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import java.io.File

class InputLandMeasure : BaseActivity() {
    var imageFile: File? = null
    lateinit var areaTV: TextView
    private var areaPre = 0.0
    lateinit var GAPIssueDateEdt: EditText
    lateinit var GAPExpirationDateEdt: EditText
    lateinit var isGAPRG: RadioGroup
    lateinit var isLogisticCarsRG: RadioGroup
    lateinit var isChemicalStorageRoomRG: RadioGroup
    lateinit var isHygienicConditionAcceptRG: RadioGroup
    lateinit var saveLL: LinearLayout
    lateinit var theEaseOfTransportationEdt: EditText
    lateinit var OMEdt: EditText
    lateinit var sprinklerHeadsNumberEdt: EditText
    lateinit var addImageCV: CardView


    private fun setEvent() {
        // The stored area is divided by 1600 and shown with grouping separators and three
        // decimals, so 3200.0 displays as "2.000" and 2,400,000.0 as "1,500.000". The division
        // happens once, when events are set up, so later changes to areaPre do not update this
        // text.
        areaTV.text = String.format("%,.3f", areaPre / 1600.00)


        addImageCV.setOnClickListener {
            // The photo count is checked before the camera opens, so a seventh capture is refused
            // here rather than after the picture is taken. The limit reads mImageList, which means
            // it holds only if captured images are added to that list.
            if (mImageList.size < 6) {
                // A fresh target file is made on every tap and kept in the field so the result
                // handler can find where the camera wrote the picture. Reassigning it before the
                // previous result is handled would leave the handler looking at the newer file.
                imageFile = createTempFile(imageFile)
                val it = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The camera app writes to a content URI rather than a raw path. The authority
                // packageName + ".provider" must match the FileProvider declared for this package,
                // otherwise getUriForFile throws and no camera opens.
                it.putExtra(
                    MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                        this,
                        packageName + ".provider",
                        imageFile!!
                    )
                )
                // The result comes back through RC_UPLOAD_CAMERA. Wrapping in a chooser lets the
                // user pick among camera apps but keeps the same request code.
                startActivityForResult(
                    Intent.createChooser(
                        it,
                        "Take a picture with"
                    ), RC_UPLOAD_CAMERA
                )
            } else {
                alertBase("ถ่ายได้ไม่เกิน 6 ภาพ")
            }
        }

        // Each radio listener looks up the checked button by id and stores its visible label text.
        // clearCheck would pass -1 here, findViewById would then return null, and assigning that
        // to a non-null RadioButton throws, so these groups must only move between checked
        // buttons. Because the label itself is stored, rewording a button in the layout changes
        // the saved value.
        isGAPRG.setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            GAP = checkRadioBtn.text.toString()

            // The GAP detail section is shown only when the chosen label equals this exact string.
            // Any other choice hides it, and hiding does not clear the dates already entered in
            // it.
            if (GAP == "มี") {
                GAPLayoutLL.visibility = View.VISIBLE
            } else {
                GAPLayoutLL.visibility = View.GONE

            }
        }

        isLogisticCarsRG.setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            logisticCars = checkRadioBtn.text.toString()
        }

        isChemicalStorageRoomRG.setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            chemicalStorageRoom = checkRadioBtn.text.toString()
        }

        isHygienicConditionAcceptRG.setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            hygienicConditionAccept = checkRadioBtn.text.toString()
        }

        // The date fields open a calendar on click instead of taking typed input. The second
        // argument is the title shown in that picker.
        GAPIssueDateEdt.setOnClickListener {
            setCalendarGAP(
                GAPIssueDateEdt,
                "วันที่ออกบัตร"
            )
        }

        GAPExpirationDateEdt.setOnClickListener {
            setCalendarGAP(
                GAPExpirationDateEdt,
                "วันที่หมดอายุบัตร"
            )
        }

        // These rows take their ids from the app.intechvalue.durian.com R class, while the help
        // icons below use durian.intechvalue.com.R. Each id must exist in the R class it is read
        // from.
        findViewById<View>(app.intechvalue.durian.com.R.id.waterSourceLL).setOnClickListener {
            // Each row opens a multi-choice dialog titled by the first argument and fills the
            // group passed as the second, so the group is where the selections are read back.
            showWaterSourceDialog("เลือกแหล่งน้ำ", waterSourceCG)
        }

        findViewById<View>(app.intechvalue.durian.com.R.id.soilTypeLL).setOnClickListener {
            showSoilTypeDialog("เลือกชนิดดิน", soilTypeCG)
        }

        findViewById<View>(app.intechvalue.durian.com.R.id.nearbyPlantsLL).setOnClickListener {
            showDialogNearbyPlants("เลือกพื้นที่ข้างเคียง", nearbyPlantsCG)
        }

        findViewById<View>(app.intechvalue.durian.com.R.id.damageAreaHistoryLL).setOnClickListener {
            showDialogDamageAreaHistory("เลือกประวัติพื้นที่เสียหาย", damageAreaHistoryCG)
        }

        findViewById<View>(app.intechvalue.durian.com.R.id.slopeLevelLL).setOnClickListener {
            showDialogSlopeLevel("เลือกระดับการชะล้างหน้าดิน ความลาดเอียง", slopeLevelCG)
        }

        findViewById<View>(app.intechvalue.durian.com.R.id.irrigationSystemLL).setOnClickListener {
            showDialogIrrigationSystem("เลือกระบบให้น้ำ", irrigationSystemCG)
        }

        findViewById<View>(app.intechvalue.durian.com.R.id.selfLandLL).setOnClickListener {
            showDialogSelfLand("เลือกการครอบครองพื้นที่", selfLandCG)
        }

        findViewById<View>(app.intechvalue.durian.com.R.id.materialDestructionMethodsLL).setOnClickListener {
            showDialogMaterialDestructionMethods("เลือกวิธีการทำลายวัสดุที่ใส่สารเคมี", materialDestructionMethodsCG)
        }

        // These text fields act as buttons and open their own dialogs, which are expected to write
        // the chosen value back into the field.
        theEaseOfTransportationEdt.setOnClickListener {
            showDialogTheEaseOfTransportation()
        }

        OMEdt.setOnClickListener {
            showDialogOME()
        }

        sprinklerHeadsNumberEdt.setOnClickListener {
            showDialogSprinklerHeadsNumber()
        }

        // Each help icon opens the regulation text for one topic. Icon n is paired with
        // topic_suggestion_n, so the numbering must stay in step.
        findViewById<ImageView>(R.id.help1IV).setOnClickListener {
            viewRegulationsGAP(resources.getString(R.string.topic_suggestion_1))
        }

        findViewById<ImageView>(R.id.help2IV).setOnClickListener {
            viewRegulationsGAP(resources.getString(R.string.topic_suggestion_2))
        }

        findViewById<ImageView>(R.id.help3IV).setOnClickListener {
            viewRegulationsGAP(resources.getString(R.string.topic_suggestion_3))
        }

        findViewById<ImageView>(R.id.help4IV).setOnClickListener {
            viewRegulationsGAP(resources.getString(R.string.topic_suggestion_4))
        }

        findViewById<ImageView>(R.id.help5IV).setOnClickListener {
            viewRegulationsGAP(resources.getString(R.string.topic_suggestion_5))
        }

        findViewById<ImageView>(R.id.help6IV).setOnClickListener {
            viewRegulationsGAP(resources.getString(R.string.topic_suggestion_6))
        }

        findViewById<ImageView>(R.id.help7IV).setOnClickListener {
            viewRegulationsGAP(resources.getString(R.string.topic_suggestion_7))
        }

        findViewById<ImageView>(R.id.help8IV).setOnClickListener {
            viewRegulationsGAP(resources.getString(R.string.topic_suggestion_8))
        }

        // Each regulations question group stores its answer label in the matching field, for
        // example Q3_2 in regulationsQ3_2. Setting a listener again on the same group replaces the
        // earlier one, so only the last one set for a group is active.
        findViewById<RadioGroup>(R.id.regulationsQ1_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ1_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ2_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ2_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ3_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ3_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ3_2RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ3_2 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ3_3RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ3_3 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ4_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ4_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ4_2RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ4_2 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ4_3RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ4_3 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ5_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ5_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ5_2RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ5_2 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ5_3RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ5_3 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ5_4RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ5_4 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_2RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_2 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_2RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_2 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_3RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_3 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_4RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_4 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_5RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_5 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_6RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_6 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_7RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_7 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_8RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_8 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_9RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_9 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_10RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_10 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_11RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_11 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_12RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_12 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_13RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_13 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_14RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_14 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_15RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_15 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_16RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_16 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_17RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_17 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_18RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_18 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ7_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ7_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ8_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ8_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ8_2RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ8_2 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ8_3RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ8_3 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ8_4RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ8_4 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ8_5RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ8_5 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ8_6RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ8_6 = checkRadioBtn.text.toString()
        }




        // Validation runs before any upload, so a form that fails it sends nothing. An exception
        // thrown by either step is caught and its text is appended to the alert instead of
        // crashing the screen.
        saveLL.setOnClickListener {
            try {
                if (validateForm()) {
                    uploadFileImage()
                }
            } catch (e: Exception) {
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ" + e)
            }
        }

    }


}
