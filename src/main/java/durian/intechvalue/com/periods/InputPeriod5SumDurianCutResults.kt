/*
 * Lets the user record the durian cutting rounds of one area and production year, then writes them
 * into a Firestore period record. Startup chains three reads in a fixed order: the user profile,
 * then the period5 master that supplies the rating choices, then the newest record of that year.
 * The rounds of that record are copied into mutable Template objects, which the lists and dialogs
 * then edit. New photos stay as byte arrays on those templates until Save. Save uploads them
 * first, and only then does setModelPeriod map the templates back to the stored classes and write
 * the record.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.LandMeasure.InputLandMeasure
import durian.intechvalue.com.ModelFB.Master.Period5
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.ImageAdapter
import durian.intechvalue.com.adap.ImageViewTemplateAdapter
import durian.intechvalue.com.adap.SpinnerAdapter
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog
import durian.intechvalue.com.util.Helper
import kotlinx.android.synthetic.main.activity_input_chance_5_sum_durian_cut_results.*
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Period 5 cutting results: each cutting round holds its dates, the cutters (with rating and
 * photos) and the tonnage and price per kg of grades A, B and C per durian type. Saved as the
 * sumDurianCutResults section of a new periods5 record.
 */
class InputPeriod5SumDurianCutResults : BaseActivity() {

    /**
     * Starts as an empty profile so onCreate can assign configPermission at once. getUserProfile
     * later replaces the whole object, so from then on the permission is whatever the fetched
     * document yields.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var createBy = ""
    var productionYearId = ""
    var productionYearName = ""
    /**
     * Firestore document id of the area. Records live under inst1/tx/areas/{keyRef}/periods5, and
     * the id is also part of every photo's storage path.
     */
    var keyRef = ""
    var landNo = ""
    var area: Double = 0.0
    /**
     * durianTypeId and durianTypeName are parallel lists: index i of both describes one type. The
     * round dialog builds one volume row per name and pairs it with the id at the same index, so
     * both lists must have the same length and order.
     */
    var durianTypeId = arrayListOf<String>()
    var durianTypeName = arrayListOf<String>()
    val period = "periods5"
    /**
     * Stays null until getMasterFirebase succeeds. While it is null the cutter dialog offers no
     * rating choices.
     */
    private var period5: Period5? = null
    /**
     * Replaced by the newest stored record when one exists. Otherwise it stays a new object whose
     * creDt is null, and setModelPeriod uses that null to fill the creation fields and pick a new
     * document id.
     */
    var modelP5 = InputPeriod5Main.ModelP5()
    /**
     * Shared by the round list adapter, the round dialog and uploadImage. Its order matters
     * because photo storage paths are built from the position of each round.
     */
    var modelCuttingDurianList = arrayListOf<CuttingDurianTemplate>()
    // Photos of the cutter being added in the open dialog
    var mImageList = ArrayList<InputLandMeasure.ImageTemplate>()
    /**
     * Points at the photo strip of the cutter dialog opened most recently. onActivityResult
     * refreshes it after adding a photo, so it must be set before a picture is taken.
     */
    var imageRCV: RecyclerView? = null
    /**
     * Target file that the camera writes to. onActivityResult reads the picture back from this
     * file, not from the returned intent.
     */
    private var imageFile: File? = null
    /**
     * Number of photos that the current save uploads. imageSent below is reset to 0 at the start
     * of every save.
     */
    var imageSize = 0
    var imageSent = 0
    /**
     * Dates of the round being entered in the dialog. The calendar dialog sets them, and opening a
     * new round dialog clears them.
     */
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    /**
     * Every string extra is read with !!, so the activity throws at once if the caller leaves one
     * out. Only area falls back to 0.0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_5_sum_durian_cut_results)
        intent.apply {
            productionYearId = getStringExtra("productionYearId")!!
            productionYearName = getStringExtra("productionYearName")!!
            durianTypeId = getStringArrayListExtra("durianTypeId")!!
            durianTypeName = getStringArrayListExtra("durianTypeName")!!
            keyRef = getStringExtra("keyRef")!!
            landNo = getStringExtra("landNo")!!
            area = getDoubleExtra("area", 0.0)
        }
        // Clears photo bytes that may still be held from an earlier screen.
        DataImage = null
        userProfile!!.permission = configPermission

        // The widgets must exist before getUserProfile starts, because its callback chain ends by
        // refreshing cuttingDurianRCV and toggling saveLL.
        database()
        setWidget()
        setEvent()
        getUserProfile()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun database() {
        databaseOpen()
        createBy = functionAccessLog.getdataModel().userName
    }

    private fun setWidget() {
        // Save stays hidden until checkUserPermission runs after the last read, so a save can
        // never start before the stored record has been merged into the list.
        saveLL.visibility = View.GONE
        cuttingDurianRCV.adapter = CuttingDurianAdapter(this, modelCuttingDurianList)
        cuttingDurianRCV.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private fun setEvent() {
        addCuttingDurianLL.setOnClickListener { setDialogCuttingDurian() }

        // Save refuses an empty round list. Otherwise it shows progress and hands over to
        // uploadImage. The catch only covers exceptions thrown while starting the uploads;
        // failures reported later by Firebase arrive in the listeners instead.
        saveLL.setOnClickListener {
            try {
                if (modelCuttingDurianList.isEmpty()) {
                    alertBase("กรุณาเพิ่มรอบการตัดทุเรียน")
                    return@setOnClickListener
                }
                showProgressDialog()
                uploadImage()
            } catch (e: Exception) {
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ" + e)
                hideProgressDialog()
            }
        }
    }

    private fun getUserProfile() {
        val db = FirebaseFirestore.getInstance()
        // Only the first matching profile is used. If none matches, userProfile stays the empty
        // profile with configPermission. The chain moves on to the master read only on success; a
        // failed query stops it and leaves Save hidden.
        db.collection("inst1/users/userProfile")
            .whereEqualTo("username", functionAccessLog.getdataModel()!!.userName)
            .limit(1)
            .get()
            .addOnSuccessListener { documents ->
                for (document in documents.documents) {
                    userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                    userProfile?.keyRef = document.id
                }
                getMasterFirebase()
            }
    }

    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()
        // getPeriod runs only after the master has loaded, so the rating list is ready by the time
        // Save can appear.
        db.collection("inst1/master/tx").document("period5").get()
            .addOnSuccessListener { documentSnapshot ->
                period5 = documentSnapshot.toObject(Period5::class.java)
                getPeriod()
            }
    }

    // Loads the latest period 5 record of the production year and copies its cutting results into templates
    private fun getPeriod() {
        // The descending creDt order with limit 1 means at most one record is copied. An area with
        // no record for this year leaves the list empty and modelP5 new.
        val db = FirebaseFirestore.getInstance()
        db.collection("inst1/tx/areas").document(keyRef).collection(period)
            .whereEqualTo("productionYearId", productionYearId)
            .orderBy("creDt", Query.Direction.DESCENDING)
            .limit(1)
            .get().addOnSuccessListener { documentSnapshots ->
                for (document in documentSnapshots) {
                    // The rounds are appended to the existing list. Every nested list is copied
                    // into a fresh ArrayList of templates, with null lists becoming empty ones.
                    // Stored photos are rebuilt from their URL and path only, which uploadImage
                    // relies on to skip them.
                    modelP5 = document.toObject(InputPeriod5Main.ModelP5::class.java)
                    modelP5.sumDurianCutResults?.cuttingDurian?.forEach { ref ->
                        modelCuttingDurianList.add(CuttingDurianTemplate(ref.startDt, ref.endDt, ref.suggestion,
                            ArrayList(ref.durianCutter.orEmpty().map {
                                DurianCutterTemplate(it.name, it.phoneNumber, it.warehouseName, it.satisfactionRatingId,
                                    it.satisfactionRatingName, it.suggestion,
                                    ArrayList(it.image.orEmpty().map { image -> InputLandMeasure.ImageTemplate(image.imageUrl, image.imagePath) }))
                            }),
                            ArrayList(ref.cuttingDurianTypeVolume.orEmpty().map {
                                CuttingDurianTypeVolumeTemplate(it.durianTypeId, it.durianTypeName, it.durianVolumeTonA, it.durianPricePerKgA,
                                    it.durianVolumeTonB, it.durianPricePerKgB, it.durianVolumeTonC, it.durianPricePerKgC,
                                    it.totalDurianTon, it.totalPricePerKg)
                            }),
                            ref.totalDurianTon, ref.totalPricePerKg))
                    }
                }
                cuttingDurianRCV.adapter!!.notifyDataSetChanged()
                // isOld is true only when the loaded record already holds cutting results.
                checkUserPermission(modelP5.sumDurianCutResults != null)
            }
    }

    private fun checkUserPermission(isOld: Boolean) {
        // Save appears for anyone who can create, or for a user who can update when results
        // already exist. Example: canDataCreate false, canDataUpdate true and no prior results
        // leaves Save hidden.
        if ((isOld && userProfile!!.permission.canDataUpdate) || userProfile!!.permission.canDataCreate) {
            saveLL.visibility = View.VISIBLE
        }
    }

    // One cutting round: dates, suggestion, cutters and the graded volume of each durian type
    private fun setDialogCuttingDurian() {
        // Clearing the dates makes the save check below demand a fresh pick for every new round.
        startDt = null
        endDt = null
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_cutting_durian)
        val startDtEdt = dialog.findViewById<EditText>(R.id.startDtEdt)
        val endDtEdt = dialog.findViewById<EditText>(R.id.endDtEdt)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        val volumeLL = dialog.findViewById<LinearLayout>(R.id.cuttingDurianTypeVolumeLL)
        val durianCutterRCV = dialog.findViewById<RecyclerView>(R.id.durianCutterRCV)
        // Local to this dialog. On save it becomes the round's cutter list by reference, so
        // cutters added here appear in the round without copying.
        val durianCutterList = arrayListOf<DurianCutterTemplate>()

        startDtEdt.setOnClickListener { setCalendarDialog(startDtEdt, "วันที่เริ่มตัด", 0) }
        endDtEdt.setOnClickListener { setCalendarDialog(endDtEdt, "วันที่ตัดเสร็จ", 1) }
        durianCutterRCV.adapter = DurianCutterTemplateAdapter(this, durianCutterList)
        durianCutterRCV.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        dialog.findViewById<View>(R.id.addDurianCutterLL).setOnClickListener {
            setDialogDurianCutter(durianCutterList, durianCutterRCV)
        }

        // Adds one input row per durian type name, in name order. volumeViews keeps the rows so
        // the save handler can read them back by index.
        val volumeViews = durianTypeName.map { name ->
            val row = LayoutInflater.from(this).inflate(R.layout.custom_listview_template_cutting_durian_type_volume, volumeLL, false)
            row.findViewById<TextView>(R.id.nameTV).text = name
            volumeLL.addView(row)
            row
        }

        dialog.findViewById<View>(R.id.saveLL).setOnClickListener {
            if (startDt == null || endDt == null) {
                alertBase("กรุณาเลือกวันที่")
                return@setOnClickListener
            }
            val model = CuttingDurianTemplate(startDt, endDt, suggestionEdt.text.toString(), durianCutterList)
            for ((index, row) in volumeViews.withIndex()) {
                // An empty or non-numeric field counts as 0.0.
                fun value(id: Int) = row.findViewById<EditText>(id).text.toString().toDoubleOrNull() ?: 0.0
                val volume = CuttingDurianTypeVolumeTemplate(durianTypeId[index], durianTypeName[index],
                    value(R.id.durianVolumeTonAEdt), value(R.id.durianPricePerKgAEdt),
                    value(R.id.durianVolumeTonBEdt), value(R.id.durianPricePerKgBEdt),
                    value(R.id.durianVolumeTonCEdt), value(R.id.durianPricePerKgCEdt))
                // Example: grade A is 2 t at 100 per kg, grade B is 1 t at 70 and grade C is 0 t.
                // The total is 3 t and the price is (200 + 70) / 3 = 90. A type with no tonnage
                // gets price 0.0 instead of a division by zero.
                volume.totalDurianTon = volume.durianVolumeTonA + volume.durianVolumeTonB + volume.durianVolumeTonC
                // Price per kg of the type, weighted by the tonnage of each grade
                volume.totalPricePerKg = if (volume.totalDurianTon == 0.0) 0.0 else
                    (volume.durianVolumeTonA * volume.durianPricePerKgA + volume.durianVolumeTonB * volume.durianPricePerKgB +
                            volume.durianVolumeTonC * volume.durianPricePerKgC) / volume.totalDurianTon
                model.cuttingDurianTypeVolume.add(volume)
            }
            // Round totals: the tonnage is summed over the types, and the price is weighted by
            // each type's tonnage. Example: 3 t at 90 and 1 t at 110 give 4 t and (270 + 110) / 4
            // = 95.
            model.totalDurianTon = model.cuttingDurianTypeVolume.sumOf { it.totalDurianTon }
            model.totalPricePerKg = if (model.totalDurianTon == 0.0) 0.0 else
                model.cuttingDurianTypeVolume.sumOf { it.totalDurianTon * it.totalPricePerKg } / model.totalDurianTon
            // The round is only kept in memory here; nothing reaches Firestore until Save.
            modelCuttingDurianList.add(model)
            cuttingDurianRCV.adapter!!.notifyDataSetChanged()
            dialog.dismiss()
        }
        dialog.show()
        dialog.setCancelable(true)
    }

    // One cutter with the rating from the period5 master and photos
    private fun setDialogDurianCutter(durianCutterList: ArrayList<DurianCutterTemplate>, durianCutterRCV: RecyclerView) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_durian_cutter)
        val nameEdt = dialog.findViewById<EditText>(R.id.nameEdt)
        // The same holder is given to the spinner listener and read again by the save handler
        // below, so both work on one DurianCutterTemplate.
        val m = Ref.ObjectRef<DurianCutterTemplate>()
        m.element = DurianCutterTemplate()

        // Only active ratings are offered. idList and nameList come from the same filtered list,
        // so their indexes match the spinner positions. Both lists are empty when the master has
        // not loaded.
        val rating = period5?.satisfactionRating.orEmpty().filter { it.active }
        val idList = ArrayList(rating.map { it.code })
        val nameList = ArrayList(rating.map { it.desc })
        val satisfactionRatingSP = dialog.findViewById<Spinner>(R.id.satisfactionRatingSP)
        satisfactionRatingSP.adapter = SpinnerAdapter(this, R.layout.custom_spinner, nameList)
        satisfactionRatingSP.onItemSelectedListener = DurianCutterItemSelectedListener(m, idList, nameList)

        // Each cutter dialog gets a new list. The saved cutter keeps a reference to it, so
        // starting the next dialog does not change photos already attached to earlier cutters.
        mImageList = ArrayList()
        imageRCV = dialog.findViewById(R.id.imageRCV)
        imageRCV!!.adapter = ImageAdapter(this, this, mImageList, ImageItemClickRemoveListener(this))
        imageRCV!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        dialog.findViewById<View>(R.id.addImageLL).setOnClickListener { selectImage() }

        dialog.findViewById<View>(R.id.saveLL).setOnClickListener {
            if (nameEdt.text.isNullOrEmpty()) {
                nameEdt.error = "กรุณากรอกชื่อ"
                return@setOnClickListener
            }
            m.element.name = nameEdt.text.toString()
            m.element.phoneNumber = dialog.findViewById<EditText>(R.id.phoneNumberEdt).text.toString()
            m.element.warehouseName = dialog.findViewById<EditText>(R.id.warehouseNameEdt).text.toString()
            m.element.suggestion = dialog.findViewById<EditText>(R.id.suggestionEdt).text.toString()
            // Stores the list itself, not a copy.
            m.element.image = mImageList
            durianCutterList.add(m.element)
            durianCutterRCV.adapter!!.notifyDataSetChanged()
            dialog.dismiss()
        }
        dialog.show()
        dialog.setCancelable(true)
    }

    private fun selectImage() {
        val builder = AlertDialog.Builder(this)
        builder.setItems(arrayOf("ถ่ายภาพ", "แกลลอรี่")) { _, which ->
            if (which == 0) {
                // The camera writes the full picture to imageFile through a FileProvider URI with
                // the authority packageName + ".provider". That authority must match the provider
                // declared for the app.
                imageFile = createTempFile(imageFile)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.provider", imageFile!!))
                startActivityForResult(Intent.createChooser(intent, "Take a picture with"), RC_UPLOAD_CAMERA)
            } else {
                // A gallery pick returns a content URI in the result intent, which
                // onActivityResult reads.
                startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RC_UPLOAD_FILE)
            }
        }
        builder.show()
    }

    /**
     * startEndDate 0 sets startDt; any other value sets endDt. The picked date is also written
     * into the given EditText.
     */
    private fun setCalendarDialog(monthYear: EditText, nameCal: String, startEndDate: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        dialog.findViewById<TextView>(R.id.nameCalendarTV).text = nameCal
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        dialog.findViewById<LinearLayout>(R.id.selectLL).setOnClickListener {
            val calendar = Calendar.getInstance()
            // Only the date fields are set, so the Timestamp keeps the current time of day.
            calendar.set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
            // shown in the Buddhist era
            val sMonthBE = SimpleDateFormat("yyyy").format(calendar.time).toInt() + 543
            if (startEndDate == 0) {
                startDt = Timestamp(calendar.time)
            } else {
                endDt = Timestamp(calendar.time)
            }
            monthYear.setText(SimpleDateFormat("d MMM").format(calendar.time) + " " + sMonthBE)
            dialog.dismiss()
        }
        dialog.show()
        dialog.setCancelable(true)
    }

    // Uploads every new cutter photo; the period is saved when the last upload reports its URL
    private fun uploadImage() {
        // Counts only photos that still hold bytes. Stored photos are skipped, and when nothing is
        // new the record is saved directly.
        imageSent = 0
        imageSize = modelCuttingDurianList.sumOf { c -> c.durianCutter.sumOf { d -> d.image.orEmpty().count { it.image != null } } }
        if (imageSize == 0) {
            setModelPeriod()
            return
        }
        val storageRef: StorageReference = firebaseStorageMaster.reference
        for ((indexCuttingDurian, cuttingDurian) in modelCuttingDurianList.withIndex()) {
            for ((indexDurianCutter, durianCutter) in cuttingDurian.durianCutter.withIndex()) {
                for ((index, image) in durianCutter.image.orEmpty().withIndex()) {
                    if (image.image == null) continue
                    // The path ends with the indexes of the round, the cutter and the photo. For
                    // example, image1_0_2 is the third photo of the first cutter in the second
                    // round. It is also keyed by production year and keyRef.
                    val fileRef = storageRef.child("inst1").child(productionYearId).child(period)
                        .child("sumDurianCutResults").child(keyRef).child("durianCutter")
                        .child("image${indexCuttingDurian}_${indexDurianCutter}_$index")
                    fileRef.delete()
                    val uploadTask: UploadTask = fileRef.putBytes(image.image!!)
                    Helper.initProgressDialog(this)
                    Helper.showDialog(this)
                    // On failure the progress dialog is hidden and the error is shown. The success
                    // listener gets the same three indexes used in the path, plus the path itself.
                    uploadTask.addOnFailureListener(UploadFailureListener)
                        .addOnFailureListener { e ->
                            hideProgressDialog()
                            alertBase(e.toString())
                        }
                        .addOnSuccessListener(UploadSuccessListenerCR(this, "durianCutter", fileRef.path, indexCuttingDurian, indexDurianCutter, index))
                        .addOnProgressListener(UploadProgressListener)
                        .addOnPausedListener(UploadPausedListener)
                }
            }
        }
    }

    /**
     * Maps the templates back to the stored classes. Photo bytes are dropped and only imageUrl and
     * imagePath are kept, so new photos need their URL filled in before this runs.
     */
    fun setModelPeriod() {
        modelP5.sumDurianCutResults = SumDurianCutResults(ArrayList(modelCuttingDurianList.map { c ->
            CuttingDurian(c.startDt, c.endDt, c.suggestion,
                ArrayList(c.durianCutter.map {
                    DurianCutter(it.name, it.phoneNumber, it.warehouseName, it.satisfactionRatingId, it.satisfactionRatingName,
                        it.suggestion, ArrayList(it.image.orEmpty().map { image -> InputLandMeasure.Image(image.imageUrl, image.imagePath) }))
                }),
                ArrayList(c.cuttingDurianTypeVolume.map {
                    CuttingDurianTypeVolume(it.durianTypeId, it.durianTypeName, it.durianVolumeTonA, it.durianPricePerKgA,
                        it.durianVolumeTonB, it.durianPricePerKgB, it.durianVolumeTonC, it.durianPricePerKgC,
                        it.totalDurianTon, it.totalPricePerKg)
                }),
                c.totalDurianTon, c.totalPricePerKg)
        }))
        // The creation fields are set only for a record that has never been stored. A loaded
        // record keeps its original creator and date.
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

        // The document id is creDt in milliseconds. A loaded record keeps its creDt, so set()
        // overwrites it, while a new record gets an id from the current time. set() writes the
        // whole object, so the stored document ends up holding exactly the fields of ModelP5.
        FirebaseFirestore.getInstance().collection("inst1/tx/areas").document(keyRef).collection(period)
            .document(modelP5.creDt!!.toDate().time.toString())
            .set(modelP5)
            .addOnSuccessListener {
                hideProgressDialog()
                Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
                // The event is logged only after the write succeeds. productionYearId must be
                // numeric, or toLong() throws.
                HandleEventLog.post(keyRef, HandleEventLog.ModelEventLog(
                    creBy = userProfile!!.username,
                    updBy = userProfile!!.username,
                    productionYearId = productionYearId.toLong(),
                    productionYearName = productionYearName,
                    eventName = "บันทึก สรุปการดำเนินงาน[ผลการตัดทุเรียน]",
                    topic = "บันทึกงวด",
                    description = "บันทึกงวดโดย ${userProfile?.name}",
                    eventKey = HandleEventLog.EVENT_BASE_PERIOD_5_SUM_DURIAN_CUT_RESULTS
                ))
                // The screen closes only on success. On failure it stays open with the entered
                // rounds, so the user can retry.
                finish()
            }
            .addOnFailureListener { e ->
                hideProgressDialog()
                alertBase(e.toString())
            }
    }

    /**
     * A cancelled or failed pick adds nothing. Each photo that is added has an empty URL and path
     * plus its bytes, which is what marks it for upload in uploadImage.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    val blob = ByteArrayOutputStream()
                    // The camera picture is resized, then compressed to JPEG at quality 80.
                    reSize(imageFile)!!.compress(Bitmap.CompressFormat.JPEG, 80, blob)
                    DataImage = blob.toByteArray()
                } else if (requestCode == RC_UPLOAD_FILE) {
                    val uri: Uri = Uri.fromFile(reSize(data!!.data))
                    try {
                        DataImage = getBytes(contentResolver.openInputStream(uri))
                    } catch (ex: FileNotFoundException) {
                        ex.printStackTrace()
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }
                }
                mImageList.add(InputLandMeasure.ImageTemplate("", "", DataImage))
                imageRCV!!.adapter!!.notifyDataSetChanged()
            } catch (e: Exception) {
                alertBase(e.toString())
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Leaving the screen this way discards any rounds that have not been saved.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows one row per round with its date range, totals and cutters. The nested cutter adapter
     * is rebuilt on every bind.
     */
    inner class CuttingDurianAdapter(private val activity: Activity, var cuttingDurianList: ArrayList<CuttingDurianTemplate>)
        : RecyclerView.Adapter<CuttingDurianAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var dateTV: TextView = itemView.findViewById(R.id.dateTV)
            var totalDurianTonTV: TextView = itemView.findViewById(R.id.totalDurianTonTV)
            var totalPricePerKgTV: TextView = itemView.findViewById(R.id.totalPricePerKgTV)
            var durianCutterRCV: RecyclerView = itemView.findViewById(R.id.durianCutterRCV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_cutting_durian, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val template = cuttingDurianList[position]
            val sdf = SimpleDateFormat("d MMM yyyy")
            // Both dates must be non-null, or the !! throws. This row shows the Gregorian year,
            // unlike the Buddhist-era text in the date field.
            holder.dateTV.text = sdf.format(template.startDt!!.toDate()) + " - " + sdf.format(template.endDt!!.toDate())
            holder.totalDurianTonTV.text = template.totalDurianTon.toString() + " ตัน"
            // Example: 1234.5 is shown as "1,234.50". The tonnage above uses Double.toString, so
            // 3.0 is shown as "3.0".
            holder.totalPricePerKgTV.text = String.format("%,.2f", template.totalPricePerKg)
            holder.durianCutterRCV.adapter = DurianCutterTemplateAdapter(activity, template.durianCutter)
            holder.durianCutterRCV.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int = cuttingDurianList.size
    }

    /**
     * Lists the cutters of one round, either inside the round dialog or inside a row of the round
     * list.
     */
    inner class DurianCutterTemplateAdapter(val activity: Activity, var durianCutterList: ArrayList<DurianCutterTemplate>)
        : RecyclerView.Adapter<DurianCutterTemplateAdapter.ViewHolder>() {
        val results = this@InputPeriod5SumDurianCutResults

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var satisfactionRatingTV: TextView = itemView.findViewById(R.id.satisfactionRatingTV)
            var imageRCV: RecyclerView = itemView.findViewById(R.id.imageRCV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_durian_cutter, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val template = durianCutterList[position]
            holder.nameTV.text = "${template.name} ${template.phoneNumber} ${template.warehouseName}"
            holder.satisfactionRatingTV.text = template.satisfactionRatingName
            // A cutter whose image list is null is shown with an empty photo strip.
            val image = template.image ?: arrayListOf()
            holder.imageRCV.adapter = ImageViewTemplateAdapter(activity, activity, image, SetImageAdapterItemClickListener(this, image))
            holder.imageRCV.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }

        override fun getItemCount(): Int = durianCutterList.size
    }

    /**
     * Shape stored under sumDurianCutResults. getPeriod converts these classes into the Template
     * classes, and setModelPeriod converts back.
     */
    data class SumDurianCutResults(
        @get:PropertyName("cuttingDurian") @set:PropertyName("cuttingDurian")
        var cuttingDurian: ArrayList<CuttingDurian>? = null
    )

    data class CuttingDurian(
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("durianCutter") @set:PropertyName("durianCutter") var durianCutter: ArrayList<DurianCutter>? = null,
        @get:PropertyName("cuttingDurianTypeVolume") @set:PropertyName("cuttingDurianTypeVolume")
        var cuttingDurianTypeVolume: ArrayList<CuttingDurianTypeVolume>? = null,
        @get:PropertyName("totalDurianTon") @set:PropertyName("totalDurianTon") var totalDurianTon: Double = 0.0,
        @get:PropertyName("totalPricePerKg") @set:PropertyName("totalPricePerKg") var totalPricePerKg: Double = 0.0
    )

    data class DurianCutter(
        @get:PropertyName("name") @set:PropertyName("name") var name: String? = null,
        @get:PropertyName("phoneNumber") @set:PropertyName("phoneNumber") var phoneNumber: String? = null,
        @get:PropertyName("warehouseName") @set:PropertyName("warehouseName") var warehouseName: String? = null,
        @get:PropertyName("satisfactionRatingId") @set:PropertyName("satisfactionRatingId") var satisfactionRatingId: String? = null,
        @get:PropertyName("satisfactionRatingName") @set:PropertyName("satisfactionRatingName") var satisfactionRatingName: String? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("image") @set:PropertyName("image") var image: ArrayList<InputLandMeasure.Image>? = null
    )

    /**
     * The two totals are derived from the grades in the round dialog and stored as they are;
     * loading does not recompute them.
     */
    data class CuttingDurianTypeVolume(
        @get:PropertyName("durianTypeId") @set:PropertyName("durianTypeId") var durianTypeId: String? = null,
        @get:PropertyName("durianTypeName") @set:PropertyName("durianTypeName") var durianTypeName: String? = null,
        @get:PropertyName("durianVolumeTonA") @set:PropertyName("durianVolumeTonA") var durianVolumeTonA: Double = 0.0,
        @get:PropertyName("durianPricePerKgA") @set:PropertyName("durianPricePerKgA") var durianPricePerKgA: Double = 0.0,
        @get:PropertyName("durianVolumeTonB") @set:PropertyName("durianVolumeTonB") var durianVolumeTonB: Double = 0.0,
        @get:PropertyName("durianPricePerKgB") @set:PropertyName("durianPricePerKgB") var durianPricePerKgB: Double = 0.0,
        @get:PropertyName("durianVolumeTonC") @set:PropertyName("durianVolumeTonC") var durianVolumeTonC: Double = 0.0,
        @get:PropertyName("durianPricePerKgC") @set:PropertyName("durianPricePerKgC") var durianPricePerKgC: Double = 0.0,
        @get:PropertyName("totalDurianTon") @set:PropertyName("totalDurianTon") var totalDurianTon: Double = 0.0,
        @get:PropertyName("totalPricePerKg") @set:PropertyName("totalPricePerKg") var totalPricePerKg: Double = 0.0
    )

    /**
     * Editable in-memory form of a round. Its lists default to empty instead of null, and its
     * photos may still hold unsent bytes.
     */
    data class CuttingDurianTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var suggestion: String? = null,
        var durianCutter: ArrayList<DurianCutterTemplate> = arrayListOf(),
        var cuttingDurianTypeVolume: ArrayList<CuttingDurianTypeVolumeTemplate> = arrayListOf(),
        var totalDurianTon: Double = 0.0,
        var totalPricePerKg: Double = 0.0
    )

    data class DurianCutterTemplate(
        var name: String? = null,
        var phoneNumber: String? = null,
        var warehouseName: String? = null,
        var satisfactionRatingId: String? = null,
        var satisfactionRatingName: String? = null,
        var suggestion: String? = null,
        var image: ArrayList<InputLandMeasure.ImageTemplate>? = null
    )

    /**
     * Has the same fields as CuttingDurianTypeVolume, and the two are copied field by field in
     * both directions.
     */
    data class CuttingDurianTypeVolumeTemplate(
        var durianTypeId: String? = null,
        var durianTypeName: String? = null,
        var durianVolumeTonA: Double = 0.0,
        var durianPricePerKgA: Double = 0.0,
        var durianVolumeTonB: Double = 0.0,
        var durianPricePerKgB: Double = 0.0,
        var durianVolumeTonC: Double = 0.0,
        var durianPricePerKgC: Double = 0.0,
        var totalDurianTon: Double = 0.0,
        var totalPricePerKg: Double = 0.0
    )
}
