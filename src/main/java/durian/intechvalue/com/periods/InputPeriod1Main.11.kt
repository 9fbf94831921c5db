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

class InputPeriod1Main : BaseActivity() {

    lateinit var imageIV: ImageView
    var imageFile: File? = null

    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    private var productionYearId = ""
    private var productionYearName = ""
    private var keyRef = ""

    var projectStartDate: Timestamp? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    private var registration: ListenerRegistration? = null

    var modelFertilizingSoilList = ArrayList<FertilizingSoilTemplate>()
    var modelGiveWaterList = ArrayList<GiveWaterTemplate>()
    var modelMaintenancePourBaseList = ArrayList<MaintenancePourBaseTemplate>()
    var modelMaintenanceAcupunctureList = ArrayList<MaintenanceAcupunctureTemplate>()
    var modelMaintenanceSmearTreeList = ArrayList<MaintenanceSmearTreeTemplate>()

    private fun write(modelP1: ModelP1, keyRef: String) {
        val db: FirebaseFirestore = FirebaseFirestore.getInstance()

        // Periods are kept per area, under the areas document named by keyRef.
        val activity: CollectionReference =
            db.collection("inst1/tx/areas").document(keyRef).collection("periods1")

        // The document id is the creation time in epoch milliseconds, so modelP1.creDt must be set
        // before writing, and two saves in the same millisecond overwrite one another.
        activity.document(
            "${modelP1.creDt!!.toDate().time}"
        ).set(modelP1)
            .addOnSuccessListener {
                hideProgressDialog()
                Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
                finish()
            }

    }

    private fun writeEventLog() {
        HandleEventLog.post(
            keyRef,
            HandleEventLog.ModelEventLog(
                docId = userProfile!!.username,
                updBy = userProfile!!.username,
                productionYearId = productionYearId.toLong(),
                productionYearName = productionYearName,
                message = "บันทึก บำรุงต้นทำใบ",
                name = "บันทึกงวด",
                desc = "บันทึกงวดโดย ${userProfile?.name}",
                from = "basePeriod1"
            ))
    }

    /**
     * Shows a date picker dialog and writes the chosen date into datePick, also saving it as
     * startDt or endDt depending on type.
     */
    private fun setCalendarDialog(datePick: EditText, title: String, type: Int) {

        val dialogView = Dialog(this)
        dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogView.setContentView(R.layout.dialog_date_picker)

        val nameCalendarTV = dialogView.findViewById<TextView>(R.id.nameCalendarTV) as TextView
        val datePicker = dialogView.findViewById<DatePicker>(R.id.datePicker) as DatePicker
        val selectLL = dialogView.findViewById<LinearLayout>(R.id.selectLL) as LinearLayout

        nameCalendarTV.text = title
        selectLL.setOnClickListener {

            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year

            val calendar: Calendar = Calendar.getInstance()
            // Calendar.set keeps the current time of day, so the Timestamp carries the clock time
            // at the moment of picking, not midnight.
            calendar.set(year, month, day)
            val dateFormat = SimpleDateFormat("d MMM")
            val dateFormatYear = SimpleDateFormat("yyyy")
            val datePick1 = dateFormat.format(calendar.time)
            val datePickYear = dateFormatYear.format(calendar.time)
            // Shown as a Buddhist-era year
            val res = ((datePickYear.toInt() + 543)).toString()

            val dateFormat2 = "$datePick1 $res"
            // Type 0 sets the start date; every other value sets the end date.
            if (type == 0) {
                startDt = Timestamp(calendar.time)
            } else {
                endDt = Timestamp((calendar.time))
            }

            datePick.setText(dateFormat2)
            dialogView.dismiss()
        }

        dialogView.show()
        dialogView.setCancelable(true)

    }

    /**
     * Like setCalendarDialog, but the Timestamp is only kept for the project start date field.
     */
    private fun setCalendar(datePick: EditText?, title: String) {
        val dialogView = Dialog(this)
        dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogView.setContentView(R.layout.dialog_date_picker)

        val nameCalendarTV = dialogView.findViewById<TextView>(R.id.nameCalendarTV) as TextView
        val datePicker = dialogView.findViewById<DatePicker>(R.id.datePicker) as DatePicker
        val selectLL = dialogView.findViewById<LinearLayout>(R.id.selectLL) as LinearLayout

        nameCalendarTV.text = title
        selectLL.setOnClickListener {

            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year

            val calendar: Calendar = Calendar.getInstance()
            calendar.set(year, month, day)
            val dateFormat = SimpleDateFormat("d MMM")
            val dateFormatYear = SimpleDateFormat("yyyy")
            val datePick1 = dateFormat.format(calendar.time)
            val datePickYear = dateFormatYear.format(calendar.time)
            // Shown as a Buddhist-era year
            val res = ((datePickYear.toInt() + 543)).toString()

            val dateFormat2 = "$datePick1 $res"
            // The project start date is only stored when the target field is the
            // projectStartDateEdt view; any other EditText just gets the formatted text.
            if (datePick == findViewById<View>(app.intechvalue.durian.com.R.id.projectStartDateEdt)) {
                projectStartDate = Timestamp(calendar.time)
            }

            datePick!!.setText(dateFormat2)
            dialogView.dismiss()
        }

        dialogView.show()
        dialogView.setCancelable(true)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (resultCode == Activity.RESULT_OK) {

                // The camera result is read from imageFile, so imageFile must point at the capture
                // file before the camera is launched.
                if (requestCode == RC_UPLOAD_CAMERA) {

                    val imageResize =
                        reSize(imageFile)!!
                    val baos = ByteArrayOutputStream()
                    // Camera images are resized and re-encoded as JPEG at quality 80 before being
                    // kept in DataImage.
                    imageResize.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()
                    Glide.with(this).load(DataImage).into(imageIV)

                } else if (requestCode == RC_UPLOAD_FILE) {

                    // Gallery picks are resized to a file, then that file is read back as raw
                    // bytes without re-encoding.
                    val fileUri = reSize(data!!.data)
                    val uri = Uri.fromFile(fileUri)

                    try {
                        val iStream = contentResolver.openInputStream(uri)
                        DataImage = getBytes(iStream)
                    } catch (e1: FileNotFoundException) {
                        e1.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    // If reading the stream failed, DataImage keeps its earlier value and that is
                    // what is shown.
                    Glide.with(this).load(DataImage).into(imageIV)

                }
            }
        } catch (e: Exception) {
            alertBase(e.toString())
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Back in the action bar closes the screen without saving.
                finish()
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // The Firestore listener is removed here so it stops delivering updates once the activity
        // is gone.
        registration?.remove()

        super.onDestroy()
    }

}
