/*
 * Records one "p3" period entry for an area and saves it as a ModelP3 document in Firestore under
 * inst1/tx/areas/{keyRef}/p3. Two date-picker dialogs fill startDt, endDt or projectStartDate and
 * show the picked date with 543 added to the year. onActivityResult turns a camera or file image
 * into JPEG or file bytes in DataImage and previews them with Glide. A successful write hides the
 * progress dialog, shows a toast and closes the activity, and onDestroy removes any Firestore
 * listener registration.
 */
package durian.intechvalue.com.periods

import android.annotation.SuppressLint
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

/**
 * The date dialogs call setText with a string built at runtime, which this annotation silences.
 */
@SuppressLint("SetTextI18n")
class InputPeriod3Main : BaseActivity() {
    /*data*/
    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    /**
     * onDestroy removes this registration through a safe call, so it may stay null.
     */
    private var registration: ListenerRegistration? = null
    /**
     * Used as the sub-collection name below the area document in write.
     */
    private val period = "p3"
    /**
     * writeEventLog parses this with toLong, so it must hold a decimal number by then or
     * NumberFormatException is thrown.
     */
    private var productionYearId = ""
    private var productionYearName = ""
    /**
     * The area document id, used both for the Firestore write path and for HandleEventLog.post.
     */
    private var keyRef = ""
    /**
     * The camera branch of onActivityResult reads the captured photo from this file through
     * reSize.
     */
    var imageFile: File? = null
    /**
     * Assigned only by setCalendar, and only when the target EditText is the projectStartDateEdt
     * view.
     */
    var projectStartDate: Timestamp? = null
    /**
     * setCalendarDialog assigns startDt for type 0 and endDt for any other type.
     */
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    /**
     * Reading any of these lateinit fields before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fertilizingSoilTemplate: FertilizingSoilTemplate
    lateinit var giveWaterTemplate : GiveWaterTemplate
    lateinit var maintenancePourBaseTemplate : MaintenancePourBaseTemplate
    lateinit var maintenanceAcupunctureTemplate : MaintenanceAcupunctureTemplate
    lateinit var maintenanceSmearTreeTemplate : MaintenanceSmearTreeTemplate
    /**
     * One list per template kind, each starting empty.
     */
    var modelFertilizingSoilList: ArrayList<FertilizingSoilTemplate> = ArrayList()
    var modelGiveWaterList: ArrayList<GiveWaterTemplate> = ArrayList()
    var modelMaintenancePourBaseList: ArrayList<MaintenancePourBaseTemplate> = ArrayList()
    var modelMaintenanceAcupunctureList: ArrayList<MaintenanceAcupunctureTemplate> = ArrayList()
    var modelMaintenanceSmearTreeList: ArrayList<MaintenanceSmearTreeTemplate> = ArrayList()
    /*view*/
    lateinit var imageIV : ImageView
    /*data model*/
    class ModelP3 (
        val creDt: Timestamp? = null,
        val updDt: Timestamp? = null,

        val localPathArea: String? = null,
        val serverPathArea: String? = null,
        val localPathAcre: String? = null,
        val serverPathAcre: String? = null,
        val image: String? = null,

        val fertilizingSoil: String? = null,
        val giveWater: String? = null,
        val maintenance_pourBase: String? = null,
        val maintenance_acupuncture: String? = null,
        val maintenance_smearTree: String? = null,
        val biole: String? = null,

        val environment: Int? = null,
        val soilCondition: Int? = null,
        val waterCondition: Int? = null,

        val weightPerSizeGroup1: Int? = null,
        val weightPerSizeGroup2: Int? = null,
        val weightPerSizeGroup3: Int? = null,
        val weightPerSizeGroup4: Int? = null,

        val problemSolving: String? = null,

        val isVerify: Int? = null,
        val verifyBy: String? = null,

        val createBy: String? = null,

        val eventLog: String? = null,
        val eventLogName: String? = null
        ) {
        //for firestore
        constructor() : this(creDt = null)
    }
    /**
     * Every field is nullable with a null default, so a stored document that lacks a field maps to
     * null.
     */
    class FertilizingSoilTemplate (
            val year: Int? = null,
            val formula: String? = null,
            val volume: String? = null,
            val unit: String? = null
    ) {
        //for firestore
        constructor() : this(year = null)
    }
    /**
     * Holds a Timestamp range; water and unit are kept as free text, with no numeric check here.
     */
    class GiveWaterTemplate (
            val startDt: Timestamp? = null,
            val endDt: Timestamp? = null,
            val water: String? = null,
            val unit: String? = null
    ) {
        //for firestore
        constructor() : this(startDt = null)
    }
    /**
     * Keyed by acre as text, with a Timestamp range and a time stored as a string.
     */
    class MaintenancePourBaseTemplate (
            val acre: String? = null,
            val startDt: Timestamp? = null,
            val endDt: Timestamp? = null,
            val time: String? = null
    ) {
        //for firestore
        constructor() : this(acre = null)
    }
    /**
     * Has the same shape as MaintenanceSmearTreeTemplate: acre, date range, formula, volume and
     * unit.
     */
    class MaintenanceAcupunctureTemplate (
            val acre: String? = null,
            val startDt: Timestamp? = null,
            val endDt: Timestamp? = null,
            val formula: String? = null,
            val volume: String? = null,
            val unit: String? = null
    ) {
        //for firestore
        constructor() : this(acre = null)
    }
    class MaintenanceSmearTreeTemplate (
            val acre: String? = null,
            val startDt: Timestamp? = null,
            val endDt: Timestamp? = null,
            val formula: String? = null,
            val volume: String? = null,
            val unit: String? = null
    ) {
        //for firestore
        constructor() : this(acre = null)
    }
    /*user defined functions*/
    private fun write(modelP3: ModelP3, keyRef: String){
        // The document id is creDt in epoch milliseconds as text: a creDt 1500 ms after the epoch
        // gives id "1500". creDt!! throws if it is null, and set replaces any document with the
        // same id.
        val db = FirebaseFirestore.getInstance()
        db.collection("inst1/tx/areas")
                .document(keyRef)
                .collection(period)
                .document(modelP3.creDt!!.toDate().time.toString())
                .set(modelP3)
                .addOnSuccessListener {
                    // Only a success listener is attached; on success the steps run in order: hide
                    // dialog, toast, finish.
                    hideProgressDialog()
                    // The toast uses applicationContext, so it keeps showing after finish closes
                    // the activity.
                    Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
                    finish()
                }
    }
    private fun writeEventLog(){
        // userProfile!! throws if the profile is null; the msg text uses a safe call, so a null
        // name would show as "null".
        HandleEventLog.post(this.keyRef,
            HandleEventLog.ModelEventLog(
                displayCode = userProfile!!.username,
                inboxMsg = "บันทึก บำรุงดอก",
                createFrom = userProfile!!.username,
                productionYearId = productionYearId.toLong(),
                productionYearName = productionYearName,
                actionMsg = "บันทึกงวด",
                msg = "บันทึกงวดโดย ${userProfile?.name}",
                collectionRef = "basePeriod3"))
    }
    /**
     * Shared dialog for range dates: type 0 stores startDt and any other type stores endDt. The
     * EditText only gets display text, and cancelling the dialog leaves both fields unchanged.
     */
    private fun setCalendarDialog(editDate: EditText,nameCalendarTV: String,type:Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendar = dialog.findViewById(R.id.nameCalendarTV) as TextView
        val datePicker = dialog.findViewById(R.id.datePicker) as DatePicker
        val select = dialog.findViewById(R.id.selectLL) as LinearLayout
        nameCalendar.text=nameCalendarTV
        select.setOnClickListener{
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year
            val calendar = Calendar.getInstance()
            // DatePicker months are 0-based like Calendar's, so they pass through directly; the
            // time of day stays at the current clock time from getInstance.
            calendar.set(year, month, day)
            // Without an explicit locale, the month abbreviation follows the device's default
            // locale.
            val format1 = SimpleDateFormat("d MMM")
            val format2 = SimpleDateFormat("yyyy")
            val date1 = format1.format(calendar.time)
            val date2 = format2.format(calendar.time)
            // Adds 543 to the year for display only, so a year text of "2000" shows as 2543, while
            // the stored Timestamp keeps the picker's own year.
            val date3 = date2.toInt().plus(543)
            val date = "$date1 $date3"
            when (type) {
                0 -> startDt = Timestamp(calendar.time)
                else -> endDt = Timestamp(calendar.time)
            }
            editDate.setText(date)
            dialog.dismiss()
        }
        dialog.show()
        dialog.setCancelable(true)
    }
    /**
     * Same date display as setCalendarDialog, but it stores a Timestamp only for the project start
     * field; editDate!! throws if null is passed.
     */
    private fun setCalendar(editDate: EditText?,nameCalendarTV: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendar = dialog.findViewById(R.id.nameCalendarTV) as TextView
        val datePicker = dialog.findViewById(R.id.datePicker) as DatePicker
        val selectLL = dialog.findViewById(R.id.selectLL) as LinearLayout
        nameCalendar.text=nameCalendarTV
        selectLL.setOnClickListener{
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year
            val calendar = Calendar.getInstance()
            calendar.set(year, month, day)
            val format1 = SimpleDateFormat("d MMM")
            val format2 = SimpleDateFormat("yyyy")
            val date1 = format1.format(calendar.time)
            val date2 = format2.format(calendar.time)
            val date3 = date2.toInt().plus(543)
            val date = "$date1 $date3"
            // Uses reference identity (===), so only that exact view instance updates
            // projectStartDate; other fields just get the text.
            if (editDate===findViewById<View>(app.intechvalue.durian.com.R.id.projectStartDateEdt)){
                projectStartDate=Timestamp(calendar.time)
            }
            editDate!!.setText(date)
            dialog.dismiss()
        }
        dialog.show()
        dialog.setCancelable(true)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, including a cancelled pick, leaves DataImage and the
        // preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if(requestCode==RC_UPLOAD_CAMERA){
                    // A null bitmap from reSize makes bitmap!! throw, and the outer catch shows
                    // that through alertBase.
                    val bitmap = reSize(imageFile)
                    val stream = ByteArrayOutputStream()
                    // Re-encodes the camera image as JPEG at quality 80 before storing its bytes.
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                    DataImage = stream.toByteArray()
                    Glide
                            .with(this)
                            .load(DataImage)
                            .into(imageIV)
                }else if(requestCode==RC_UPLOAD_FILE){
                    // data!! throws if the picker returned no intent, and the outer catch reports
                    // it.
                    val filePath = data!!.data
                    val localFile = reSize(filePath)
                    val uri = Uri.fromFile(localFile)
                    try {
                        // A read failure here is only printed, so DataImage keeps its earlier
                        // value and Glide previews that.
                        DataImage = getBytes(this.contentResolver.openInputStream(uri))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Glide
                            .with(this)
                            .load(DataImage)
                            .into(imageIV)
                }
            } catch (e: Exception) {
                alertBase(e.toString())
            }
        }
    }
    /*built-in functions*/
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar home button closes the screen, and super still gets the event.
        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onResume() {
        super.onResume()
    }
    override fun onDestroy() {
        // The Firestore listener is removed before super.onDestroy so it stops delivering to a
        // destroyed activity.
        registration?.remove()
        super.onDestroy()
    }
}
