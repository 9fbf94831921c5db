/*
 * Lets a user set the project start date of one area's periods5 record for a production year and
 * save it to Firestore, and opens two summary screens for the same area. onCreate reads the area
 * and year keys from the intent, then loading runs as a chain of callbacks: the user profile
 * query, then the master period4 and basicData documents, then a snapshot listener on the area's
 * periods5 subcollection. Each snapshot copies the record into modelP5, fills the date field and
 * decides whether the save button shows. Saving copies the screen's keys into modelP5, writes it
 * under an id taken from its creDt, and posts an event log.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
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
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period4
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog

import kotlinx.android.synthetic.main.activity_input_chance_5_main.*

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class InputPeriod5Main: BaseActivity() {

    /**
     * Live listener set by getPeriod; onDestroy removes it so snapshots stop arriving after the
     * screen is gone.
     */
    private var registration: ListenerRegistration? = null
    /**
     * Starts as a blank profile so onCreate can attach configPermission; getUserProfile replaces
     * it with the stored profile when the query finds one, and from then on the stored profile's
     * permission decides the save button.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var createBy = ""
    var productionYearId = ""
    var productionYearName = ""
    var keyRef = ""
    var landNo = ""
    var area: Double = 0.0
    var durianTypeId: ArrayList<String> = ArrayList()
    var durianTypeName: ArrayList<String> = ArrayList()
    var areas: Areas? = null
    var isUpdate = false
    /**
     * Name of the subcollection under each area document that holds these records.
     */
    val period = "periods5"
    /**
     * The record being edited: empty until a snapshot arrives, then the last document the listener
     * delivered; setModelPeriod fills it and write stores it.
     */
    var modelP5 = ModelP5()
    lateinit var imageIV: ImageView
    var imageFile : File ?= null

    var basicData: BasicData? = null
    var period4: Period4? = null
    /**
     * Chosen or loaded start date; validateForm refuses to save while it is null.
     */
    var projectStartDate: Timestamp? = null

    /**
     * Set only by setCalendarDialog, which picks one of these two by its startEndDate argument.
     */
    var startDt : Timestamp ?= null
    var endDt : Timestamp ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_5_main)
        val intent = intent
        // The !! make a missing extra throw here, so every caller must pass all these keys; only
        // area falls back to a default, 0.0.
        productionYearId = intent.getStringExtra("productionYearId")!!
        productionYearName = intent.getStringExtra("productionYearName")!!
        keyRef = intent.getStringExtra("keyRef")!!
        landNo = intent.getStringExtra("landNo")!!
        area = intent.getDoubleExtra("area", 0.0)
        durianTypeId = intent.getStringArrayListExtra("durianTypeId")!!
        durianTypeName = intent.getStringArrayListExtra("durianTypeName")!!
        DataImage = null
        userProfile!!.permission = configPermission

        // Order matters: setWidget hides the save button before getUserProfile starts the load
        // chain that may show it again.
        database()
        setWidget()
        setEvent()
        getUserProfile()
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun getPeriod() {
        val db = FirebaseFirestore.getInstance()
        val query = db.collection("inst1/tx/areas").document(keyRef).collection(period)
                .whereEqualTo("productionYearId", productionYearId)
        // Fires once with the current matches and again on each change while registered; an error
        // skips that snapshot without touching the screen.
        registration = query.addSnapshotListener { snapshots, e ->
            if (e != null) {
                return@addSnapshotListener
            }
            // Each changed document overwrites modelP5, so with several matching documents the
            // last change in the batch wins.
            for (dc in snapshots!!.documentChanges) {
                modelP5 = dc.document.toObject(ModelP5::class.java)
            }
            // Runs on every snapshot, including one with no changes, so the date field and button
            // follow the stored record.
            val isOld = setOld()
            checkUserPermission(isOld)
        }
    }

    private fun checkUserPermission(isOld: Boolean) {
        // An existing record needs canDataUpdate; past that check, the button shows whenever
        // canDataCreate is true, whether the record exists or not.
        if (isOld && userProfile!!.permission.canDataUpdate) {
            saveLL.visibility = View.VISIBLE
            return
        }
        if (userProfile!!.permission.canDataCreate) {
            saveLL.visibility = View.VISIBLE
        }
    }

    private fun setOld(): Boolean {
        // No stored start date counts as a new record: the field stays empty and false is
        // returned.
        if (modelP5.projectStartDate == null) {
            return false
        }
        projectStartDate = modelP5.projectStartDate
        // Uses the default locale and the year digits SimpleDateFormat yields, unlike the picker
        // dialogs, which add 543 to the year.
        val sdf = SimpleDateFormat("d MMM yyyy")
        val dateShow = sdf.format(projectStartDate!!.toDate().time)
        projectStartDateEdt!!.setText(dateShow)
        return true
    }

    private fun getUserProfile() {
        val modelAccessLog = functionAccessLog.getdataModel()
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("inst1/users/userProfile")
        // Only the first matching profile is taken, and its document id is kept as keyRef; !!
        // throws if no access log model is available.
        docRef.whereEqualTo("username", modelAccessLog!!.userName)
                .limit(1)
                .get()
                .addOnSuccessListener { documents ->
                    for (document in documents.documents) {
                        // If a document cannot be mapped, userProfile becomes null and the later
                        // !! on it throw.
                        userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                        if (userProfile != null) {
                            userProfile!!.keyRef = document.id
                        }
                    }
                    // Called even when no profile matched, so loading goes on with the blank
                    // profile set up in onCreate.
                    getMasterFirebase()
                }
    }

    private fun getMasterFirebase(){
        // The two reads run in parallel and only the basicData callback hides the dialog and
        // continues, so getPeriod may start before period4 has arrived, and a failed basicData
        // read leaves the dialog showing.
        showProgressDialog()
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("inst1/master/tx").document("period4")
        docRef.get().addOnSuccessListener {
            document -> period4 = document.toObject(Period4::class.java)
        }

        val docRefBasicData = db.collection("inst1/master/tx").document("basicData")
        docRefBasicData.get().addOnSuccessListener {
            document ->
            hideProgressDialog()
            basicData = document.toObject(BasicData::class.java)

            getPeriod()
        }
    }

    private fun database(){
        databaseOpen()
        val modelAccessLog = functionAccessLog.getdataModel()
        // Kept in createBy, but saving stamps records with userProfile.username instead.
        createBy = modelAccessLog.userName
    }

    private fun setWidget(){
        // Hidden until checkUserPermission decides from the loaded profile and record.
        saveLL.visibility = View.GONE
    }

    private fun setEvent(){

        durianTypeNumberTV!!.text = durianTypeName.size.toString()
        landNoTV!!.text = landNo
        // Two decimals in the default locale, e.g. an area of 3.456 shows as 3.46.
        areaTV!!.text = String.format("%.2f", area)
        projectStartDateEdt!!.setOnClickListener {
            setCalendar(projectStartDateEdt , "เลือกวันที่โครงการ" )
        }

        // Both summary screens get the same area and year keys that this screen received.
        sumDurianCutResultsLL.setOnClickListener{
            val intent = Intent(applicationContext, InputPeriod5SumDurianCutResults::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            intent.putExtra("durianTypeId", durianTypeId)
            intent.putExtra("durianTypeName", durianTypeName)
            startActivity(intent)
        }

        sumDurianVolumeLL.setOnClickListener{

            val intent = Intent(applicationContext, InputPeriod5SumDurianVolume::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            intent.putExtra("durianTypeId", durianTypeId)
            intent.putExtra("durianTypeName", durianTypeName)
            startActivity(intent)
        }

        // Any exception while filling the model or logging, such as a non-numeric productionYearId
        // in writeEventLog, lands in the catch, which hides the progress dialog and shows the
        // error.
        saveLL.setOnClickListener {
            try{
                if (!validateForm()) {
                    return@setOnClickListener
                }

                showProgressDialog()
                setModelPeriod()
            }catch (e : Exception){
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ" + e)
                hideProgressDialog()
            }
        }

    }

    private fun validateForm(): Boolean {
        var valid = true

        // The start date is the only required input; requestChildFocus scrolls its card into view
        // before the alert.
        if(projectStartDate == null){
            startProjectDateCV.parent.requestChildFocus(startProjectDateCV, startProjectDateCV)
           alertBase("กรุณาตรวจสอบปีการผลิต")
            return false
        }
        return valid
    }

    /**
     * Copies the screen's keys and the chosen start date into the model. creBy and creDt are set
     * only on the first save; updBy and updDt on every save.
     */
    private fun setModelPeriod(){

        if (modelP5.creDt == null) {
            modelP5.creBy = userProfile!!.username
            modelP5.creDt = Timestamp(Date())
        }
        modelP5.updBy = userProfile!!.username
        modelP5.updDt = Timestamp(Date())
        modelP5.landNo = landNo
        modelP5.keyRefArea = keyRef
        modelP5.productionYearId = productionYearId
        modelP5.productionYearName = productionYearName
        modelP5.projectStartDate = projectStartDate

        // writeEventLog runs as soon as the write is queued, not after it succeeds, so a log entry
        // can exist for a save that later fails.
        write(modelP5, keyRef)
        writeEventLog()
    }

    /**
     * The document id is creDt as epoch milliseconds. setModelPeriod keeps an existing creDt, so
     * saving a loaded record overwrites its document.
     */
    private fun write(modelPeriod1: ModelP5, keyRef: String){
        val db = FirebaseFirestore.getInstance()
        // For a creDt of 1600000000000 ms the record lands at inst1/tx/areas, then keyRef, then
        // periods5, then document 1600000000000.
        db.collection("inst1/tx/areas")
                .document(keyRef).collection(period)
                .document(modelPeriod1.creDt!!.toDate().time.toString())
                .set(modelPeriod1)
                .addOnSuccessListener {
                    hideProgressDialog()
                    Toast.makeText(applicationContext,"บันทึกเรียบร้อย",Toast.LENGTH_SHORT).show()
                    // The screen closes only after the write succeeds; on failure the progress
                    // dialog is hidden and the error shown.
                    finish()
                }
                .addOnFailureListener {
                    hideProgressDialog()
                    alertBase(it.toString())
                }
    }

    private fun writeEventLog(){
        // toLong throws NumberFormatException when productionYearId is not numeric; the save click
        // handler catches it.
        HandleEventLog.post(keyRef , HandleEventLog.ModelEventLog(
                creBy = userProfile!!.username,
                updBy = userProfile!!.username,
                productionYearId = productionYearId.toLong(),
                productionYearName = productionYearName,
                eventName = "บันทึก สรุปการดำเนินงาน",
                topic = "บันทึกงวด",
                description = "บันทึกงวดโดย ${userProfile?.name}",
                eventKey = "basePeriod5"
        ))
    }

    /**
     * Same picker as setCalendar, but the chosen date goes to startDt when startEndDate is 0 and
     * to endDt for any other value.
     */
    private fun setCalendarDialog(monthYear: EditText, nameCal: String, startEndDate: Int) {
        var dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        var nameCalendarTV: TextView = dialog.findViewById(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        nameCalendarTV.text = nameCal

        selectLL.setOnClickListener {
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year
            val calendar = Calendar.getInstance()
            // DatePicker months are zero-based like Calendar's, so they pass through unchanged;
            // the hour and minute stay those of the current time.
            calendar.set(year, month, day)

            val sdfDDMMMM = SimpleDateFormat("d MMM")
            val sdfyyyy = SimpleDateFormat("yyyy")
            val smyyyy = sdfDDMMMM.format(calendar.time)
            val syyyy = sdfyyyy.format(calendar.time)
            // shown in the Buddhist era
            val sMonthBE = syyyy.toInt() + 543
            // This local string shadows the DatePicker named datePicker for the rest of the
            // lambda.
            val datePicker = "$smyyyy $sMonthBE"

            if(startEndDate == 0){
                startDt = Timestamp(calendar.time)
            }else{
                endDt = Timestamp(calendar.time)
            }
            monthYear.setText(datePicker)
            dialog.dismiss()
        }
        dialog.show()
        dialog.setCancelable(true)
    }

    private fun setCalendar(editDate: EditText?, nameCalendar: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarTV: TextView = dialog.findViewById(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        nameCalendarTV.text = nameCalendar

        selectLL.setOnClickListener {
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year
            val calendar = Calendar.getInstance()
            // Example: picking 5 March 2021 with an English default locale shows "5 Mar 2564",
            // while projectStartDate keeps the Gregorian date.
            calendar.set(year, month, day)

            val sdfDDMMMM = SimpleDateFormat("d MMM")
            val sdfyyyy = SimpleDateFormat("yyyy")
            val smyyyy = sdfDDMMMM.format(calendar.time)
            val syyyy = sdfyyyy.format(calendar.time)
            // shown in the Buddhist era
            val sMonthBE = syyyy.toInt() + 543
            val datePicker = "$smyyyy $sMonthBE"

            // The check compares view references, so only the projectStartDateEdt view updates
            // projectStartDate; any other EditText only gets the text.
            if(editDate == findViewById<EditText>(R.id.projectStartDateEdt)) projectStartDate = Timestamp(calendar.time)

            // !! throws if the dialog was opened with a null editDate.
            editDate!!.setText(datePicker)
            dialog.dismiss()
        }
        dialog.show()
        dialog.setCancelable(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            try {
                // The photo is resized, compressed to JPEG at quality 80, kept as bytes in
                // DataImage and then shown in imageIV.
                if(requestCode == RC_UPLOAD_CAMERA){
                    val photo = reSize(imageFile)
                    val bos = ByteArrayOutputStream()
                    photo!!.compress(Bitmap.CompressFormat.JPEG, 80, bos)
                    DataImage = bos.toByteArray()
                    Glide.with(this).load(DataImage).into(imageIV)

                }else if(requestCode == RC_UPLOAD_FILE){

                     // A read that fails is printed and skipped, so Glide then loads whatever
                     // DataImage already held; any other exception goes to the outer alert.
                     val uriFile = Uri.fromFile(reSize(data!!.data))
                       try {
                           DataImage = getBytes(contentResolver.openInputStream(uriFile))

                    }catch (e: FileNotFoundException)
                    {
                        e.printStackTrace()
                    }
                    catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Glide.with(this).load(DataImage).into(imageIV)


                }
            }catch (e:Exception){
                alertBase(e.toString())
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.getItemId()) {
            // After finish the call still falls through to super, whose result is returned.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        // Safe call because the listener exists only if the load chain reached getPeriod.
        registration?.remove()
        super.onDestroy()
    }

    /**
     * All properties default to null, so Kotlin gives the class the no-argument constructor that
     * toObject needs; sumDurianCutResults is saved back as it was loaded, since setModelPeriod
     * never sets it.
     */
    data class ModelP5(
            @get:PropertyName("creBy") @set:PropertyName("creBy") var creBy: String? = null,
            @get:PropertyName("creDt") @set:PropertyName("creDt") var creDt: Timestamp? = null,
            @get:PropertyName("updBy") @set:PropertyName("updBy") var updBy: String? = null,
            @get:PropertyName("updDt") @set:PropertyName("updDt") var updDt: Timestamp? = null,
            @get:PropertyName("keyRefArea") @set:PropertyName("keyRefArea") var keyRefArea: String? = null,
            @get:PropertyName("landNo") @set:PropertyName("landNo") var landNo: String? = null,
            @get:PropertyName("productionYearId") @set:PropertyName("productionYearId") var productionYearId: String? = null,
            @get:PropertyName("productionYearName") @set:PropertyName("productionYearName") var productionYearName: String? = null,
            @get:PropertyName("projectStartDate") @set:PropertyName("projectStartDate") var projectStartDate: Timestamp? = null,
            @get:PropertyName("sumDurianCutResults") @set:PropertyName("sumDurianCutResults") var sumDurianCutResults: InputPeriod5SumDurianCutResults.SumDurianCutResults? = null
    )
}
