package durian.intechvalue.com.periods

import android.app.Dialog
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog
import java.io.File

class InputPeriod1Leaves2 : BaseActivity() {

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    var imageFile: File? = null

    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    private var productionYearId = ""
    private var productionYearName = ""
    private var keyRef = ""
    var isInjection = ""

    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()

    lateinit var imageIV: ImageView

    // Stores the period under the area, keyed by its creation time in milliseconds
    private fun write(modelP1: InputPeriod1Main.ModelP1, keyRef: String) {
        val db = FirebaseFirestore.getInstance()
        val colRef = db.collection("inst1/tx/areas")
        val colPeriods = colRef.document(keyRef).collection("periods1")
        // The document id is the creation time in epoch milliseconds, so two periods created in
        // the same millisecond for one area overwrite each other; creDt must be set before this
        // call or the !! throws.
        val docRef = colPeriods.document(modelP1.creDt!!.toDate().time.toString())
        // Only success is handled: on failure the progress dialog stays up and the screen does not
        // close.
        docRef.set(modelP1).addOnSuccessListener {
            hideProgressDialog()
            Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun writeEventLog() {
        HandleEventLog.post(
                keyRef,
                HandleEventLog.ModelEventLog(
                        null, userProfile!!.username, null, userProfile!!.username, null, null, null,
                        productionYearId.toLong(), productionYearName,
                        null, null, null, null, null, null, null,
                        "บันทึก บำรุงต้นทำใบ[ทำใบ2]",
                        "บันทึกงวด",
                        "บันทึกงวดโดย " + userProfile?.name,
                        "basePeriod1Leaves2"
                )
        )
    }

    private fun setInjection() {
        val layoutInjectionLL = findViewById<LinearLayout>(R.id.layoutInjectionLL)
        // Hidden until a radio choice is made, so the date fields stay out of view when nothing is
        // selected.
        layoutInjectionLL.visibility = View.GONE
        val isInjectionRG = findViewById<RadioGroup>(R.id.isInjectionRG)
        isInjectionRG.setOnCheckedChangeListener { group, checkedId ->
            val radio = findViewById<RadioButton>(checkedId)
            // The selection is matched by the button's displayed text, so changing the label text
            // changes which branch below runs.
            isInjection = radio.text.toString()
            // The injection dates are only shown once the trees are marked as injected
            if (isInjection == "ฉีดแล้ว") {
                val layoutInjectionLL = findViewById<LinearLayout>(R.id.layoutInjectionLL)
                layoutInjectionLL.visibility = View.VISIBLE
            } else {
                val layoutInjectionLL = findViewById<LinearLayout>(R.id.layoutInjectionLL)
                layoutInjectionLL.visibility = View.GONE
            }
        }

        val startDateInjectionEdt = findViewById<EditText>(R.id.startDateInjectionEdt)
        startDateInjectionEdt.setOnClickListener {
            val editDate = findViewById<EditText>(R.id.startDateInjectionEdt)
            setCalendar(editDate, "วันที่เริ่ม")
        }
        val endDateInjectionEdt = findViewById<EditText>(R.id.endDateInjectionEdt)
        endDateInjectionEdt.setOnClickListener {
            val editDate = findViewById<EditText>(R.id.endDateInjectionEdt)
            setCalendar(editDate, "วันที่เสร็จ")
        }
    }

    private fun dialogSelectTypeImage(imageIV: ImageView) {
        val options = arrayOf<CharSequence>("ถ่ายภาพ", "แกลลอรี่")
        val builder = AlertDialog.Builder(this)
        builder
                .setItems(options) { dialog, item ->
                    this@InputPeriod1Leaves2.imageIV = imageIV
                    when (item) {
                        0 -> {
                            // The camera writes its full-size output into this file through the
                            // FileProvider URI, which needs an authority of the package name plus
                            // ".provider" declared for it.
                            imageFile = createTempFile(imageFile)
                            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this@InputPeriod1Leaves2, packageName + ".provider", imageFile!!))
                            startActivityForResult(Intent.createChooser(intent, "Take a picture with"), RC_UPLOAD_CAMERA)
                        }
                        else -> {
                            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                            startActivityForResult(intent, RC_UPLOAD_FILE)
                        }
                    }
                }
        builder.show()
    }

    private fun addTrim() {
        val addTrimDialog = Dialog(this)
        addTrimDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        addTrimDialog.setContentView(R.layout.dialog_add_trim)
        addTrimDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // The image and both dates are cleared so a new entry never inherits values from a
        // previous dialog.
        DataImage = null
        endDt = null
        startDt = null
        val startDateEdt: EditText = addTrimDialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = addTrimDialog.findViewById(R.id.endDateEdt)
        val numberTreesEdt: EditText = addTrimDialog.findViewById(R.id.numberTreesEdt)
        val suggestionEdt: EditText = addTrimDialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)
        val imageCV: CardView = addTrimDialog.findViewById(R.id.imageCV)
        val imageIVRef: ImageView = addTrimDialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val addRL: RelativeLayout = addTrimDialog.findViewById(R.id.addRL)
        imageCV.setOnClickListener { dialogSelectTypeImage(imageIVRef) }
        // The trailing index tells the shared date picker whether to fill the start date (0) or
        // the end date (1).
        startDateEdt.setOnClickListener { setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0) }
        endDateEdt.setOnClickListener { setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1) }
        addRL.setOnClickListener {
            // An empty count is rejected first; input that is not a whole number still reaches
            // toInt below and throws NumberFormatException.
            if (numberTreesEdt.text.toString().isEmpty()) {
                numberTreesEdt.error = "กรุณากรอกจำนวนต้น"
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }
            // Both dates are required, but their order is not checked here, so an end date before
            // the start date is accepted.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }
            // The dialog closes before the entry is built, so the values are read from its fields
            // after dismissal.
            addTrimDialog.dismiss()
            val t = TrimTemplate()
            t.startDt = startDt
            t.endDt = endDt
            t.image = DataImage
            t.numberTrees = numberTreesEdt.text.toString().toInt()
            t.suggestion = suggestionEdt.text.toString()
            // The entry is only added to the in-memory list and the adapter refreshed; nothing is
            // written to storage at this point.
            modelTrimList.add(t)
            setAdapTrim()
        }
        addTrimDialog.show()
        addTrimDialog.setCancelable(true)
    }

}
