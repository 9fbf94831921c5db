package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

class InputPeriod2Main : BaseActivity() {

    lateinit var imageIV : ImageView
    var imageFile: File? = null

    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    var startDateInjection: Timestamp? = null
    var endDateInjection: Timestamp? = null
    var projectStartDate: Timestamp? = null

    private var productionYearId: String = ""
    private var productionYearName: String = ""
    private var keyRef: String = ""

    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    private var registration: ListenerRegistration? = null

    var modelFertilizingSoilList: ArrayList<FertilizingSoilTemplate> =
            arrayListOf()
    var modelGiveWaterList: ArrayList<GiveWaterTemplate> =
            arrayListOf()
    var modelMaintenancePourBaseList: ArrayList<MaintenancePourBaseTemplate> =
            arrayListOf()
    var modelMaintenanceAcupunctureList: ArrayList<MaintenanceAcupunctureTemplate> =
            arrayListOf()
    var modelMaintenanceSmearTreeList: ArrayList<MaintenanceSmearTreeTemplate> =
            arrayListOf()

    private fun writeEventLog() {
        // productionYearId must hold a number, since toLong throws on an empty or non-numeric
        // string; userProfile must be non-null here.
        HandleEventLog.post(keyRef
                , HandleEventLog.ModelEventLog(null,
                userProfile!!.username, null, userProfile!!.username, null, null, null, productionYearId.toLong(),
                this.productionYearName, null, null, null,
                null, null, null, null, "บันทึก สะสมอาหาร", "บันทึกงวด", "บันทึกงวดโดย "+ userProfile?.name, "basePeriod2"))
    }

    private fun write(modelP2: ModelP2, keyRef: String){
        val db = FirebaseFirestore.getInstance()
        val ref: CollectionReference = db.collection("inst1/tx/areas")
        val refC2: CollectionReference = ref.document(keyRef).collection("periods2")
        // The document id is the creation time in epoch milliseconds, so two records with the same
        // creDt overwrite each other; a null creDt throws here before anything is written.
        val refDocId = refC2.document("${modelP2.creDt!!.toDate().time}")
        refDocId
            .set(modelP2)
            .addOnSuccessListener {
                hideProgressDialog()
                Toast.makeText(applicationContext, "บันทึกเรียบร้อย",
                        Toast.LENGTH_SHORT).show()
                finish()
        }
    }

    private fun setCalendarDialog(et: EditText, dateName: String, typeDate: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarLBL: TextView = dialog.findViewById(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        nameCalendarLBL.text = dateName

        selectLL.setOnClickListener(View.OnClickListener {
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year: Int = datePicker.year
            val calendar: Calendar = Calendar.getInstance()
            // Only the date is set; the hour, minute and second stay at the current time, so the
            // stored Timestamp is not midnight.
            calendar.set(year, month, day)
            val sdf: SimpleDateFormat = SimpleDateFormat("d MMM")
            val sdf1: SimpleDateFormat = SimpleDateFormat("yyyy")
            val showDate = sdf.format(calendar.time)
            val nYear = sdf1.format(calendar.time)
            // shown with the Thai Buddhist-era year
            val dateTh = "$showDate ${nYear.toInt() + 543}"
            when (typeDate) {
                // Type 0 sets the start date and any other value sets the end date.
                0 -> startDt = Timestamp(calendar.time)
                else -> endDt = Timestamp(calendar.time)
            }
            et.setText(dateTh)
            dialog.dismiss()
        })
        dialog.show()
        // This runs after show(), so the dialog is already open when the setting is applied.
        dialog.setCancelable(true)
    }

    private fun setCalendar(editDate: EditText?, nameCalendar: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarLBL: TextView = dialog.findViewById(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        nameCalendarLBL.text = nameCalendar

        selectLL.setOnClickListener(View.OnClickListener {
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year: Int = datePicker.year
            val calendar: Calendar = Calendar.getInstance()
            calendar.set(year, month, day)
            val sdf: SimpleDateFormat = SimpleDateFormat("d MMM")
            val sdf1: SimpleDateFormat = SimpleDateFormat("yyyy")
            val showDate = sdf.format(calendar.time)
            val nYear = sdf1.format(calendar.time)
            // shown with the Thai Buddhist-era year
            val dateTh = "$showDate ${nYear.toInt() + 543}"

            when {
                // Matches by reference against this activity's views, so an EditText not listed
                // here gets the text but sets no timestamp.
                editDate === findViewById<EditText>(app.intechvalue.durian.com.R.id.projectStartDateEdt) -> {projectStartDate = Timestamp(calendar.time)}
                editDate === findViewById<EditText>(app.intechvalue.durian.com.R.id.startDateInjectionEdt) -> {startDateInjection = Timestamp(calendar.time)}
                editDate === findViewById<EditText>(app.intechvalue.durian.com.R.id.endDateInjectionEdt) -> {endDateInjection = Timestamp(calendar.time)}
            }
            // A null editDate throws here, after the match above has found nothing.
            editDate!!.setText(dateTh)
            dialog.dismiss()
        })
        dialog.show()
        dialog.setCancelable(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == BaseActivity.RC_UPLOAD_CAMERA) {
                    val bitmap1: Bitmap? = reSize(imageFile)
                    val baos = ByteArrayOutputStream()
                    // Quality 80 trades image size for fidelity; a null result from reSize throws
                    // here and is reported by the outer catch.
                    bitmap1!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()
                    Glide.with(this).load(DataImage).into(imageIV)
                } else if (requestCode == RC_UPLOAD_FILE) {
                    val filePath = data!!.data
                    // The picked file is resized and then read back through its file URI.
                    val uri = Uri.fromFile(reSize(filePath))
                    try {
                        val `in` = contentResolver.openInputStream(uri)
                        DataImage = getBytes(`in`)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Glide.with(this).load(DataImage).into(imageIV)
                }
            } catch (e: Exception) {
                // Any other failure in either branch is shown to the user instead of crashing the
                // activity.
                alertBase(e.toString())
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        // Home finishes the activity, but the item still goes to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // This detaches the Firestore listener, if one is registered, so it stops firing after the
        // activity is gone.
        registration?.remove()
        super.onDestroy()
    }
}
