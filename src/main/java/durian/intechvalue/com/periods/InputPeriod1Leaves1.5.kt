package durian.intechvalue.com.periods

import android.app.Dialog
import android.content.Intent
import android.provider.MediaStore
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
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

/**
 * Screen for entering one "Leaves 1" period record: trim entries with dates, tree count, note and
 * optional photo, saved to Firestore.
 */
class InputPeriod1Leaves1 : BaseActivity() {

    //TODO: variable
    lateinit var imageIV: ImageView
    var imageFile: File? = null
    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    private var productionYearId = ""
    private var productionYearName = ""
    private var keyRef = ""
    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    //TODO: Write to DB
    private fun write(modelP1: InputPeriod1Main.ModelP1, keyRef: String) {
        // The document id is creDt in epoch milliseconds, so creDt must be non-null here, and two
        // saves with the same millisecond overwrite each other.
        val db = FirebaseFirestore.getInstance()
            .collection("inst1/tx/areas").document(keyRef)
            .collection("periods1").document(modelP1.creDt!!.toDate().time.toString())
        //set data
        db.set(modelP1).addOnSuccessListener {
            // Only the success listener hides the progress dialog, shows the toast and closes the
            // screen.
            hideProgressDialog()
            Toast.makeText(
                applicationContext,
                "บันทึกเรียบร้อย",
                Toast.LENGTH_SHORT
            ).show()
            finish()
        }
    }

    /**
     * productionYearId must hold a numeric string, because toLong() throws on an empty or
     * non-numeric value.
     */
    private fun writeEventLog() {
        HandleEventLog.post(
            keyRef = keyRef,
            model = HandleEventLog.ModelEventLog(
                creUsername = userProfile!!.username,
                modUsername = userProfile!!.username,
                actionYearId = productionYearId.toLong(),
                actionYearname = productionYearName,
                actionType = "บันทึก บำรุงต้นทำใบ[ทำใบ1]",
                actionName = "บันทึกงวด",
                actionMsg = "บันทึกงวดโดย ${userProfile?.name}",
                actionLink = "basePeriod1Leaves1"
            )
        )
    }

    //TODO: Dialog select image file or camera
    private fun dialogSelectTypeImage(imageIV: ImageView) {
        val arrayImageType = arrayOf("ถ่ายภาพ", "แกลลอรี่")
        val builder = AlertDialog.Builder(this)
        builder.setItems(arrayImageType) { p0, position ->
            this.imageIV = imageIV
            // The chosen ImageView is stored in the field first, so it outlives this dialog
            // callback and the picked image can be shown there later.
            when (position) {
                0 -> {
                    // The camera writes the full-size photo into this file through EXTRA_OUTPUT.
                    // The FileProvider authority packageName + ".provider" must match the provider
                    // declared for the app, or getUriForFile throws.
                    imageFile = createTempFile(imgFile = imageFile)
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                            this,
                            packageName + ".provider",
                            imageFile!!
                        )
                    )
                    startActivityForResult(Intent.createChooser(intent, "Take a picture with"), RC_UPLOAD_CAMERA)
                }
                else -> {
                    // The gallery branch needs no file, since the picked image comes back as a
                    // content URI.
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    startActivityForResult(intent, RC_UPLOAD_FILE)
                }
            }
        }
        builder.show()
    }

    private fun addTrim() {
        val dialog = Dialog(this@InputPeriod1Leaves1)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_trim)
        if (dialog.window != null) {
            dialog.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        // Clear the image and both dates so values from the previous entry are not carried into
        // this one.
        DataImage = null
        endDt = null
        startDt = null
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val numberTreesEdt: EditText = dialog.findViewById(R.id.numberTreesEdt)
        val suggestionEdt: EditText = dialog.findViewById(app.intechvalue.durian.com.R.id.suggestionEdt)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val imageIV: ImageView = dialog.findViewById(app.intechvalue.durian.com.R.id.imageIV)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        //selected image
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }
        //confirm
        addRL.setOnClickListener {
            val numberTrees = numberTreesEdt.text.toString()
            // Only emptiness is checked here, so toInt() below still throws on text that is not a
            // number or is outside the Int range.
            if (numberTrees.isEmpty()) {
                numberTreesEdt.error = "กรุณากรอกจำนวนต้น"
                numberTreesEdt.requestFocus()
            } else {
                // Both dates are required. If either is missing, the dialog stays open and nothing
                // is added.
                if (startDt != null && endDt != null) {
                    // The dialog is dismissed only after validation passes, so entered values
                    // survive a failed attempt.
                    dialog.dismiss()
                    //add list
                    val template = TrimTemplate()
                    template.startDt = startDt
                    template.endDt = endDt
                    template.image = DataImage
                    template.numberTrees = numberTreesEdt.text.toString().toInt()
                    template.suggestion = suggestionEdt.text.toString()
                    // The new entry goes into the in-memory list. It is shown through the adapter
                    // and is not written to the database at this point.
                    modelTrimList.add(template)
                    setAdapTrim()
                } else {
                    alertBase("กรุณาระบุข้อมูลให้ครบ")
                }
            }
        }
        //show
        dialog.show()
        dialog.setCancelable(true)
    }
}//class
