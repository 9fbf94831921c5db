package durian.intechvalue.com.periods

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.MenuItem
import android.view.Window
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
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
import java.util.ArrayList
import java.util.Calendar

class InputPeriod4Main: BaseActivity() {

    // For Image

    var imageFile: File? = null

    // For UI

    lateinit var imageIV: ImageView

    // For Data

    var projectStartDate: Timestamp? = null

    private var registration: ListenerRegistration? = null
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    private var productionYearId = ""
    private var productionYearName = ""
    private var keyRef = ""
    private val period = ""

    var modelFertilizingSoilList = ArrayList<FertilizingSoilTemplate>()
    var modelGiveWaterList = ArrayList<GiveWaterTemplate>()
    var modelMaintenancePourBaseList = ArrayList<MaintenancePourBaseTemplate>()
    var modelMaintenanceAcupunctureList = ArrayList<MaintenanceAcupunctureTemplate>()
    var modelMaintenanceSmearTreeList = ArrayList<MaintenanceSmearTreeTemplate>()

    private fun write(modelP4: ModelP4, keyRef: String) {

        val firestore = FirebaseFirestore.getInstance()

        // The document id is the creation time in epoch milliseconds, so creDt must be set before
        // writing or this throws, and two records created in the same millisecond share one
        // document.
        firestore.collection("inst1/tx/areas").document(keyRef).collection(period).document(modelP4.creDt!!.toDate().time.toString())
            .set(modelP4)
            .addOnSuccessListener {

                // The progress dialog is hidden and the screen closed only when the write
                // succeeds.
                hideProgressDialog()
                Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
                finish()

            }

    }

    private fun writeEventLog() {
        HandleEventLog.post(
            keyRef, HandleEventLog.ModelEventLog(
                creUid = userProfile!!.username,
                updUid = userProfile!!.username,
                yrId = productionYearId.toLong(),
                yrName = productionYearName,
                title = "บันทึก ประมาณการผลผลิต",
                actLabel = "บันทึกงวด",
                remark = "บันทึกงวดโดย ${userProfile?.name}",
                funcName = "basePeriod4"
            )
        )
    }

    private fun setCalendarDialog(calendar: EditText, nameCalendar: String, dtMode: Int) {

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)

        val nameCalendarTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePick = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        nameCalendarTV.text = nameCalendar

        selectLL.setOnClickListener {

            val day = datePick.dayOfMonth
            val month = datePick.month
            val year = datePick.year

            val date = Calendar.getInstance()
            // DatePicker months are zero-based, as Calendar expects, so they pass through
            // unchanged. The time of day stays at the current clock time, so the stored Timestamp
            // is not midnight.
            date.set(year, month, day)
            val monthFormat = SimpleDateFormat("d MMM")
            val monthYearFormat = SimpleDateFormat("yyyy")
            val year2 = monthYearFormat.format(date.time)
            val yearInThai: Int?

            // Buddhist era year
            yearInThai = year2.toInt() + 543
            // For example, 5 March 2024 gives "5 Mar" plus 2024 + 543, shown as "5 Mar 2567".
            val selectedDate = "${monthFormat.format(date.time)} $yearInThai"

            // Mode 0 sets the start date. Every other value sets the end date.
            when (dtMode) {
                0 -> {
                    startDt = Timestamp(date.time)
                }
                else -> {
                    endDt = Timestamp(date.time)
                }
            }

            calendar.setText(selectedDate)
            dialog.dismiss()

        }

        dialog.show()
        // A cancelled dialog leaves both the text field and the stored dates unchanged.
        dialog.setCancelable(true)

    }

    private fun setCalendar(editDate: EditText?, nameCalendar: String) {

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)

        val nameCalendarTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePick = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        nameCalendarTV.text = nameCalendar

        selectLL.setOnClickListener {

            val day = datePick.dayOfMonth
            val month = datePick.month
            val year = datePick.year

            val date = Calendar.getInstance()
            date.set(year, month, day)
            val monthFormat = SimpleDateFormat("d MMM")
            val monthYearFormat = SimpleDateFormat("yyyy")
            val year2 = monthYearFormat.format(date.time)
            val yearInThai: Int?

            // Buddhist era year
            yearInThai = year2.toInt() + 543

            val selectedDate = "${monthFormat.format(date.time)} $yearInThai"

            // Only the project start field, matched by view identity, updates projectStartDate.
            // Other fields just get the formatted text.
            if (editDate == findViewById<EditText>(app.intechvalue.durian.com.R.id.projectStartDateEdt)) {
                projectStartDate = Timestamp(date.time)
            }

            // editDate must not be null here, or the click throws.
            editDate!!.setText(selectedDate)
            dialog.dismiss()
        }

        dialog.show()
        dialog.setCancelable(true)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            try {
                // The camera result carries no data, so the image is read from imageFile, which
                // must already point at the captured photo.
                if (requestCode == RC_UPLOAD_CAMERA) {

                    val bitmap: Bitmap? = reSize(imageFile)
                    val baos = ByteArrayOutputStream()
                    // The resized image is stored as JPEG at quality 80.
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()

                    Glide.with(this).load(DataImage).into(imageIV)

                } else if (requestCode == getRC_UPLOAD_FILE()) {

                    // The gallery result must carry a data Uri. A null Intent throws and is
                    // reported through alertBase below.
                    val uri: Uri = Uri.fromFile(reSize(data!!.data))

                    try {
                        // If the stream cannot be read, DataImage keeps its previous value and
                        // that value is still loaded into the view.
                        DataImage = getBytes(contentResolver.openInputStream(uri))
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
        when(item.itemId)
        {
            android.R.id.home-> {
                finish()
            }
        }
        // Home still falls through to the default handling after finish.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Removing the listener stops snapshot callbacks from arriving after the activity is gone.
        if (registration != null) {
            registration?.remove()
        }
        super.onDestroy()
    }
}
