/*
 * Records flowering-phase entries (bloom dates, a suggestion, two photos, leaf and flower style
 * choices) for one durian type of one area and production year. It saves them into the newest
 * periods3 Firestore document. onCreate starts independent reads of the user profile, the period3
 * and basicData master documents and that periods3 document. The periods3 entries for the current
 * type fill modelFlowersBloomingList for FlowersBloomingAdapter. The add and edit dialogs share
 * startDt, endDt, DataImageFirst, DataImageLast and imageIV with the date picker and
 * onActivityResult. Saving uploads new photos first, and only when every upload has returned its
 * URL does setModelPeriod merge the rows and write the document.
 */
package durian.intechvalue.com.periods

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog
import durian.intechvalue.com.util.Helper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * All Firestore and Storage listeners in this activity are registered without an executor, so they
 * run on the main thread. That is why they can touch views and the shared fields below without
 * locking.
 */
class InputPeriod3PhaseFlowersBlooming : BaseActivity() {

    var basicData: BasicData? = null

    /**
     * Master lists (leafStyle, flowerStyle, medicine units) filled by getMasterFirebase. The
     * dialogs dereference it with !!, so it must have arrived before any dialog is opened; a
     * failed read leaves it null.
     */
    var period3: Period3? = null

    /**
     * Uploads that have finished and returned a download URL during the current save. It is
     * compared against imageSize in uploadFileImage and writeFirebaseDatabase.
     */
    private var imageSent = 0

    /**
     * Starts as an empty profile so onCreate can attach the configured permission before any
     * network read. loadUserProfile swaps in the stored profile, and after that the permission
     * comes from that document.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var createBy: String = ""

    var productionYearId: String = ""
    var productionYearName: String = ""
    /**
     * Document id of the area under inst1/tx/areas. It is also a folder in the Storage image path
     * and the key passed to the event log.
     */
    var keyRef: String = ""
    var landNo: String = ""
    var area: Double = 0.0
    var durianTypeId: String = ""
    var durianTypeName: String = ""

    /**
     * Name of the subcollection that is read and written, and one segment of the Storage folder
     * for the photos.
     */
    val period = "periods3"

    var isUpdate = false
    /**
     * The whole periods3 document being edited. loadPeriod replaces it with the stored document,
     * or with a new one stamped with the current time. setModelPeriod merges this type's entries
     * into it, and write then uses its creDt as the document id.
     */
    var modelP3 = InputPeriod3Main.ModelP3()

    /**
     * Preview view for the pending camera or gallery result. dialogSelectTypeImage sets it just
     * before launching, and onActivityResult loads the chosen bytes into it.
     */
    lateinit var imageIV: ImageView
    /**
     * Number of non-null photos started in the current save, counted up in uploadFromFile.
     */
    private var imageSize: Int = 0
    private var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    private var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    private var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    private var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    /**
     * Drafts of other formulas added through addDrugFormulaOther and shown by
     * DrugFormulaOtherAdapter.
     */
    private var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()

    /**
     * Request codes that tell onActivityResult which photo slot (first or last bloom) and which
     * source (camera or gallery) a result belongs to. The base RC_UPLOAD_CAMERA and RC_UPLOAD_FILE
     * codes fill DataImage instead.
     */
    private val REQUEST_CAMERA_FIRST = 1001
    private val REQUEST_CAMERA_LAST = 1002
    private val REQUEST_FILE_FIRST = 1003
    private val REQUEST_FILE_LAST = 1004

    /**
     * File the camera app writes the full-size photo to through EXTRA_OUTPUT; onActivityResult
     * reads it back for the camera codes.
     */
    private var imageFile: File? = null
    /**
     * Bytes of the first-bloom photo chosen in the dialog that is now open. Both add and edit
     * reset it to null, so a photo from a previous dialog is never attached. While it is null the
     * add and update buttons refuse to proceed.
     */
    private var DataImageFirst: ByteArray? = null
    /**
     * Bytes of the last-bloom photo for the open dialog. It is optional, and null is saved as no
     * new last photo.
     */
    private var DataImageLast: ByteArray? = null

    /**
     * Dates picked in the open dialog. setCalendarDialog writes startDt for type 0 and endDt
     * otherwise. Add clears both, and edit preloads them from the entry.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Rows shown in the list, in display order. A row's index is its adapter position, its edit
     * position, the suffix of its upload file name, and its place in the saved array.
     */
    var modelFlowersBloomingList: ArrayList<FlowersBloomingTemplate> =
        ArrayList<FlowersBloomingTemplate>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_3_phase_flowers_blooming)

        // The string extras are dereferenced with !!, so the launching screen must supply every
        // one of them or onCreate throws. area falls back to 0.0.
        val keys: Intent = getIntent()
        productionYearId = keys.getStringExtra("productionYearId")!!
        productionYearName = keys.getStringExtra("productionYearName")!!
        keyRef = keys.getStringExtra("keyRef")!!
        landNo = keys.getStringExtra("landNo")!!
        area = keys.getDoubleExtra("area", 0.0)
        durianTypeId = keys.getStringExtra("durianTypeId")!!
        durianTypeName = keys.getStringExtra("durianTypeName")!!

        // Clears DataImage, which onActivityResult fills for the RC_UPLOAD codes.
        DataImage = null

        // Attaches the configured permission to the placeholder profile, so a permission check
        // that runs before loadUserProfile returns still has a value to read.
        userProfile!!.permission = getConfigPermission()

        // setWidget must run before the reads below start, since it hides saveLL and their
        // callbacks are what show it again.
        database()
        setWidget()
        setEvent()

        loadUserProfile()

        // loadUserProfile calls getMasterFirebase again from its callback, so the master documents
        // are requested twice and whichever response lands last is kept.
        getMasterFirebase()
        loadPeriod()
    }

    private fun loadPeriod() {
        var db = FirebaseFirestore.getInstance()
        // Selects the newest periods3 document of this area for the production year: filtered by
        // productionYearId, sorted by creDt descending and limited to one. The loop below
        // therefore runs at most once.
        db.collection("inst1/tx/areas")
            .document(keyRef)
            .collection(period)
            .whereEqualTo("productionYearId", productionYearId)
            .orderBy("creDt", Query.Direction.DESCENDING)
            .limit(1)
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(p0: QuerySnapshot?) {
                    // p0 is dereferenced with !!. An empty result goes to the else branch and
                    // starts a new document.
                    if (p0!!.size() > 0) {
                        for (document in p0) {
                            modelP3 = document.toObject(InputPeriod3Main.ModelP3::class.java)

                            // A document without phaseFlowersBlooming offers saving only to users
                            // with create permission. When the array is present, either update or
                            // create permission is enough.
                            if (modelP3!!.phaseFlowersBlooming == null){
                                checkUserPermission(false)
                                return
                            }else{
                                checkUserPermission(true)
                            }

                            // only used when exactly one entry matches the durian type
                            var modelTemp: PhaseFlowersBlooming? = modelP3!!.phaseFlowersBlooming!!
                                .singleOrNull { it.durianTypeId == durianTypeId }
                            // No single entry for this durian type: the list stays empty and no
                            // adapter is set, though the permission check above has already run.
                            if (modelTemp == null) {
                                return
                            }
                            var position = modelP3!!.phaseFlowersBlooming!!.indexOf(modelTemp)
                            modelTemp = modelP3!!.phaseFlowersBlooming!!.get(position)

                            // Each stored entry is copied field by field into a template. Its
                            // photo byte fields stay null, so the adapter shows the stored URLs
                            // and uploadFromFile skips these photos on save, keeping their path
                            // and URL.
                            if (modelTemp != null && modelTemp!!.flowersBlooming != null) {
                                for (item in modelTemp!!.flowersBlooming!!) {
                                    var temp = FlowersBloomingTemplate()
                                    temp.firstDt = item.firstDt
                                    temp.lastDt = item.lastDt
                                    temp.suggestion = item.suggestion
                                    temp.imageFirstPath = item.imageFirstPath
                                    temp.imageFirstUrl = item.imageFirstUrl
                                    temp.imageLastPath = item.imageLastPath
                                    temp.imageLastUrl = item.imageLastUrl
                                    temp.leafStyleFirstId = item.leafStyleFirstId
                                    temp.leafStyleFirstName = item.leafStyleFirstName
                                    temp.flowerStyleFirstId = item.flowerStyleFirstId
                                    temp.flowerStyleFirstName = item.flowerStyleFirstName
                                    temp.leafStyleLastId = item.leafStyleLastId
                                    temp.leafStyleLastName = item.leafStyleLastName
                                    temp.flowerStyleLastId = item.flowerStyleLastId
                                    temp.flowerStyleLastName = item.flowerStyleLastName
                                    modelFlowersBloomingList.add(temp)
                                }
                            }
                            // Runs once per loaded document, after all of its entries are
                            // appended.
                            setAdapTemplateFlowersBlooming()
                        }
                    } else {
                        // No document yet: creDt is fixed now, and write later uses its
                        // milliseconds as the new document id. checkUserPermission is not called
                        // here, so loadUserProfile's create-permission check decides the save
                        // button.
                        modelP3 = InputPeriod3Main.ModelP3()
                        modelP3!!.creDt = Timestamp(Date()) //just insert new

                    }
                }
            })
    }

    /**
     * Only ever shows saveLL and never hides it. For an existing phase array (isOld), either
     * update or create permission shows it; otherwise only create permission does. permission must
     * be non-null.
     */
    private fun checkUserPermission(isOld: Boolean) {
        if (isOld) {
            if (userProfile!!.permission!!.canDataUpdate == true) {
                findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
            } else if (userProfile!!.permission!!.canDataCreate == true) {
                findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
            }
        } else {
            if (userProfile!!.permission!!.canDataCreate == true) {
                findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
            }
        }
    }

    private fun loadUserProfile() {
        // The username from the local access log selects the profile; log is dereferenced with !!.
        val log: ModelAccessLog? = getFunctionAccessLog().getdataModel()

        val db = FirebaseFirestore.getInstance()
        db.collection("inst1/users/userProfile")
            .whereEqualTo(
                "username",
                log!!.userName
            )
            .limit(1)
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(p0: QuerySnapshot?) {
                    // With limit(1), at most one document is read, and its id becomes the
                    // profile's keyRef. With no match, the placeholder profile from onCreate stays
                    // in place.
                    for (document in p0!!.documents) {
                        userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                        userProfile?.keyRef = document.id
                    }

                    getMasterFirebase()

                    // Runs on every profile load, independently of loadPeriod. A user with create
                    // permission therefore sees the save button whatever loadPeriod found.
                    if (userProfile!!.permission!!.canDataCreate == true) {
                        findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                    }
                }
            })
    }

    /**
     * Two unordered reads of the master documents. There is no failure listener, so on failure
     * period3 and basicData keep their previous values, which are null on first load.
     */
    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("inst1/master/tx").document("period3")
        docRef.get()
            .addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(p0: DocumentSnapshot?) {
                    period3 = p0!!.toObject(Period3::class.java)
                }
            })

        val docBasic = db.collection("inst1/master/tx").document("basicData")
        docBasic.get()
            .addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(p0: DocumentSnapshot?) {

                    basicData = p0!!.toObject(BasicData::class.java)
                }
            })
    }

    private fun database() {
        databaseOpen()

        createBy =
            getFunctionAccessLog().getdataModel().userName
    }

    private fun setWidget() {
        // Hidden until a permission check in loadPeriod or loadUserProfile shows it.
        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE

        setVisibility()
    }

    private fun setVisibility() {

        // Toggles the list and its add card together and flips the arrow icon. Calling this method
        // again, as the adapter's remove handler does, only re-registers the listener and does not
        // change visibility.
        findViewById<RelativeLayout>(R.id.flowersBloomingVisibilityRL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (findViewById<RecyclerView>(R.id.flowersBloomingRCV)!!.visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.flowersBloomingVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.flowersBloomingRCV)!!.visibility = View.GONE
                    findViewById<CardView>(R.id.addFlowersBloomingCV)!!.visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.flowersBloomingVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.flowersBloomingRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addFlowersBloomingCV)!!.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun setAdapTemplateFlowersBlooming() {

        /*=========================================================================================================
            Template ฟอร์มข้อมูลที่จะเพิ่ม
        ==========================================================================================================*/
        val adapter = FlowersBloomingAdapter(this, this)
        // A fresh adapter is built on every call instead of notifying the existing one, so each
        // load, add and edit rebinds every row from modelFlowersBloomingList.
        findViewById<RecyclerView>(R.id.flowersBloomingRCV)!!.adapter = adapter

        //ตั้งให้ RCV Feed แสดงผลตามแนวตั้ง
        val layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )

        findViewById<RecyclerView>(R.id.flowersBloomingRCV)!!.layoutManager = layoutManager
    }

    private fun setEvent(){

        findViewById<TextView>(R.id.durianTypeNameTV).text = "บันทึก $durianTypeName"

        //สร้างฟอร์ม ระยะออกดอก
        findViewById<CardView>(R.id.addFlowersBloomingCV).setOnClickListener {

            addFlowersBloomingDialog()
        }

        //ส่วนของปุ่มบันทึก
        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener {

            // Only exceptions thrown while starting the uploads land in this catch. Failures
            // inside the Storage and Firestore callbacks are reported by their own listeners.
            try {
                showProgressDialog()

                uploadFileImage()
            }
            catch (e: Exception){
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")
                hideProgressDialog()
            }
        }

    }

    /*=========================================================================================================
        ทำ upload รูปภาพ
    ==========================================================================================================*/

    private fun uploadFileImage(){
        // Both counters restart at zero on every save press, so the check below and
        // writeFirebaseDatabase compare counts from this save only.
        imageSize = 0
        imageSent = 0

        var indexingRow = 0 //เพิ่ม index row ของ array เพื่อให้รูปใน storage เรียบ
        // Two uploads per row. Row i's photos go to image{i} under the flowersBloomingFirst and
        // flowersBloomingLast folders. Byte fields that are null are skipped and not counted:
        // loaded entries, or an optional last photo that was not taken. indexingRow moves in step
        // with i, so the row index and the file name always refer to the same row.
        for (i in 0 until modelFlowersBloomingList.size){

            uploadFromFile(indexingRow,0,modelFlowersBloomingList[i].imageFirst,"image$i","flowersBloomingFirst")
            uploadFromFile(indexingRow,0,modelFlowersBloomingList[i].imageLast,"image$i","flowersBloomingLast")

            indexingRow++
        }

        // Example: two rows, where row 0 has both photos new and row 1 has only a first photo,
        // give imageSize 3, so saving waits for three URL callbacks. With no new photos, imageSize
        // is 0, equal to imageSent, and setModelPeriod runs here at once.
        if (imageSize == imageSent){        //เช็คเผื่อกรณีที่ Task ของ upload image มี Success ไหนไม่ถูกทำงานจะได้ไม่บันทึก
            setModelPeriod()
        }
    } //uploadFileImage

    /*=========================================================================================================
        up รูปขึ้น firebase
    ==========================================================================================================*/
    private lateinit var storageRef: StorageReference

    private lateinit var mUploadTask: UploadTask
    private lateinit var folderRef: StorageReference

    /**
     * Uploads one photo's bytes and, through its download URL, writes its URL and Storage path
     * into row index of modelFlowersBloomingList. topicName picks both the first or last slot and
     * the folder. A null byteArray returns without counting.
     */
    private fun uploadFromFile(index: Int, indexOther: Int, byteArray: ByteArray?, fileName: String, topicName: String){
        if (byteArray!=null){

            // imageSize is counted up once per non-null image before its upload finishes. Uploads
            // run one after another from the loop, so imageSent cannot catch up before all are
            // counted. Both counters are reset at the start of uploadFileImage, so a second save
            // press starts from zero.
            imageSize++ //นับขนาดว่ามีต้องอัพโหลดทั้งหมดกี่ตัว

            storage = getFirebaseStorageMaster()

            storageRef = storage.reference

            // Example: productionYearId 5, durianTypeId T, keyRef A1 and row 0's first photo give
            // inst1/5/periods3/phaseFlowersBlooming/T/A1/flowersBloomingFirst/image0. The same row
            // slot therefore maps to one object name on every save.
            folderRef = storageRef.child("inst1").child(productionYearId)
                .child(period).child("phaseFlowersBlooming")
                .child(durianTypeId).child(keyRef)
                .child(topicName)

            val rootRef = folderRef.child(fileName)

            rootRef.delete()

            // putBytes uploads the in-memory bytes directly; no temporary file is involved.
            mUploadTask = rootRef.putBytes(byteArray)

            //show progress bar
            val context: Context = this
            // A Helper progress dialog is initialised and shown for each photo, on top of the one
            // showProgressDialog opened in setEvent.
            Helper.initProgressDialog(context)
            Helper.showDialog(context)

            // The path string is kept so the success callback can rebuild a reference to the same
            // object, and so the path can be saved with the entry.
            val path = rootRef.path
            mUploadTask
                .addOnFailureListener { e ->
                    Helper.dismissDialog()
                    // On upload failure, both progress dialogs close and the error is shown.
                    // imageSent is not incremented, so this save stops; pressing save again
                    // restarts every upload.
                    hideProgressDialog()
                    alertBase(e.toString())
                }
                .addOnSuccessListener { taskSnapshot ->     //storage เสร็จจะไป DB

                    storage = getFirebaseStorageMaster()
                    val storageRef2 = storage.reference
                    val fileRef = storageRef2.child(path)
                    // The download URL is fetched in a second request, and only its success
                    // updates the row and counts the image.
                    fileRef.downloadUrl.addOnSuccessListener { uri ->

                        when (topicName) {
                            "flowersBloomingFirst" -> {

                                // The URL and path land in the row whose bytes were uploaded,
                                // because index was fixed when the upload started. setModelPeriod
                                // then copies them into the saved entry.
                                modelFlowersBloomingList[index].imageFirstUrl = uri.toString()
                                modelFlowersBloomingList[index].imageFirstPath = path

                                writeFirebaseDatabase()
                            }
                            "flowersBloomingLast" -> {

                                modelFlowersBloomingList[index].imageLastUrl = uri.toString()
                                modelFlowersBloomingList[index].imageLastPath = path

                                writeFirebaseDatabase()
                            }

                        }
                    }
                }
                .addOnProgressListener { }
                .addOnPausedListener { }
        }
    }  //uploadFromFile

    // นับรูปที่อัพโหลดเสร็จ เมื่อครบทุกรูปจึงบันทึก
    private fun writeFirebaseDatabase(){

        // Only a successful upload that also returns a download URL counts here. A failed upload
        // closes the dialogs and shows the error without counting, so nothing is saved. A failed
        // URL lookup never increments either, so setModelPeriod never runs and the progress
        // dialog stays open.
        imageSent++

        if (imageSent==imageSize){
            // Fires when the last outstanding URL arrives. The order in which uploads finish does
            // not matter, because each callback writes its own row and slot.
            setModelPeriod()
        }
    }

   /**
    * Builds this durian type's PhaseFlowersBlooming from every row in modelFlowersBloomingList and
    * puts it into modelP3, replacing that type's previous entry as a whole. It then writes the
    * document and posts the event log. Photo bytes are not carried over; only URLs and paths are
    * saved.
    */
   internal fun setModelPeriod(){

        // The year id and name are stamped on the document on every save.
        modelP3.productionYearId = productionYearId
        modelP3.productionYearName = productionYearName

       var modelDurianPhase3 = PhaseFlowersBlooming()
       modelDurianPhase3.durianTypeId = durianTypeId
       modelDurianPhase3.durianTypeName = durianTypeName
       modelDurianPhase3.flowersBlooming = arrayListOf()

       // Rows are copied in list order, so the saved array order matches the on-screen order.
       for(i in 0 until modelFlowersBloomingList.size){

           val model2 = FlowersBlooming()
           model2.firstDt = modelFlowersBloomingList[i].firstDt
           model2.lastDt = modelFlowersBloomingList[i].lastDt
           model2.suggestion = modelFlowersBloomingList[i].suggestion

           model2.imageFirstPath = modelFlowersBloomingList[i].imageFirstPath
           model2.imageFirstUrl = modelFlowersBloomingList[i].imageFirstUrl
           model2.imageLastPath = modelFlowersBloomingList[i].imageLastPath
           model2.imageLastUrl = modelFlowersBloomingList[i].imageLastUrl

            model2.leafStyleFirstId = modelFlowersBloomingList[i].leafStyleFirstId
            model2.leafStyleFirstName = modelFlowersBloomingList[i].leafStyleFirstName
            model2.flowerStyleFirstId = modelFlowersBloomingList[i].flowerStyleFirstId
           model2.flowerStyleFirstName = modelFlowersBloomingList[i].flowerStyleFirstName

            model2.leafStyleLastId = modelFlowersBloomingList[i].leafStyleLastId
            model2.leafStyleLastName = modelFlowersBloomingList[i].leafStyleLastName
            model2.flowerStyleLastId = modelFlowersBloomingList[i].flowerStyleLastId
           model2.flowerStyleLastName = modelFlowersBloomingList[i].flowerStyleLastName

           modelDurianPhase3.flowersBlooming!!.add(model2)

       }

        // singleOrNull finds this type's current entry. Example: with entries for types A and B
        // and durianTypeId B, index 1 is replaced. If there is no B entry, a new one is appended.
        // If there are two B entries, the result is null and a third is appended.
        val existing = modelP3.phaseFlowersBlooming.singleOrNull {
            it.durianTypeId == durianTypeId
        }

        if (existing == null) {
            modelP3.phaseFlowersBlooming.add(modelDurianPhase3)
        }else {
            val index = modelP3.phaseFlowersBlooming.indexOf(existing)
            modelP3.phaseFlowersBlooming[index] = modelDurianPhase3
        }

        // writeEventLog is called right after write is issued, without waiting for the Firestore
        // result.
        write(modelP3,keyRef)
        writeEventLog()
    }

    /**
     * set() replaces the whole document whose id is creDt in milliseconds; for example, a creDt of
     * 1000 ms since the epoch writes document 1000. Saving again after a reload therefore
     * overwrites the document with that id. creDt must be non-null.
     */
    private fun write(modelP2: InputPeriod3Main.ModelP3, keyRef: String){
        val db = FirebaseFirestore.getInstance()
        db.collection("inst1/tx/areas")
            .document("$keyRef")
            .collection("$period")
            .document("${(modelP2.creDt!!.toDate().time)}")
            .set(modelP2)
            .addOnSuccessListener (object : OnSuccessListener<Void> {
                override fun onSuccess(result: Void?) {

                    // Success closes the progress dialog, shows a toast and finishes the activity.
                    hideProgressDialog()
                    Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
                    finish()
                }
            })
            .addOnFailureListener { e ->
                hideProgressDialog()
                // On failure the activity stays open with its rows, so saving again re-runs both
                // the uploads and the write.
                alertBase(e.toString())
            }
    } //writeFireStore

    //================================= save event log =================================================
    private fun writeEventLog(){
        // productionYearId must be a numeric string, because toLong() throws otherwise.
        // userProfile must be non-null.
        HandleEventLog.post(keyRef, HandleEventLog.ModelEventLog(null,
            userProfile!!.username,null,userProfile!!.username,
            null, durianTypeId,durianTypeName,productionYearId.toLong(),productionYearName,
            null, null,null,null, null, null,null,
            "บันทึก บำรุงดอก[ระยะดอกบาน]","บันทึกงวด",
            "บันทึกงวดโดย ${userProfile?.name}",
            "basePeriod3PhaseFlowersBlooming"))

    }

    /**
     * Offers camera (index 0) or gallery and chooses a request code from type. "first" and "last"
     * get the dedicated codes; any other type keeps RC_UPLOAD_CAMERA or RC_UPLOAD_FILE, whose
     * results go to DataImage. The target ImageView is stored first so onActivityResult previews
     * into the right dialog view.
     */
    private fun dialogSelectTypeImage(imageIV: ImageView,type: String) {

        val choice = arrayOf("ถ่ายภาพ", "แกลลอรี่")
        val alertBuilder = AlertDialog.Builder(this)

        with(alertBuilder) {

            setItems(choice) { dialog, which ->

                this@InputPeriod3PhaseFlowersBlooming.imageIV = imageIV
                if (which == 0) {
                    var nav = RC_UPLOAD_CAMERA

                    when(type){

                        "first" -> nav = REQUEST_CAMERA_FIRST
                        "last" -> nav = REQUEST_CAMERA_LAST
                    }

                    // อ้างอิง path เพื่อนำๆเอา path มาแสดง
                    imageFile = createTempFile(imageFile)

                    // EXTRA_OUTPUT makes the camera write into imageFile through a FileProvider
                    // content URI. The authority is the package name plus .provider and must match
                    // a provider declared for the app. The result intent's data is not used for
                    // camera codes.
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                            this@InputPeriod3PhaseFlowersBlooming,
                            "${getPackageName()}.provider",
                            imageFile!!
                        )
                    )

                    startActivityForResult(Intent.createChooser(intent, "Take a picture with"), nav)

                } else {
                    var nav = RC_UPLOAD_FILE
                    when(type){

                        "first" -> nav = REQUEST_FILE_FIRST
                        "last" -> nav = REQUEST_FILE_LAST
                    }
                    // ACTION_PICK on external images returns the chosen item's URI in the result
                    // intent's data, which is read for the file codes.
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    startActivityForResult(intent, nav)
                }

            }
            // show() on the builder displays the choices; an item tap runs the handler above and
            // closes the list.
            show()
        }

    }


    /**
     * Shows the entry dialog in add mode. It resets the shared photo and date fields and wires the
     * date pickers, the two photo pickers and four multi-select grids over the period3 master
     * lists. On the add button it validates the input and appends a new row.
     */
    private fun addFlowersBloomingDialog() {

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_flowers_blooming)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        DataImageFirst = null
        DataImageLast = null
        startDt = null
        endDt = null

        val leafStyleFirstRCV = dialog.findViewById<RecyclerView>(R.id.leafStyleFirstRCV)
        val flowerStyleFirstRCV = dialog.findViewById<RecyclerView>(R.id.flowerStyleFirstRCV)
        val leafStyleLastRCV = dialog.findViewById<RecyclerView>(R.id.leafStyleLastRCV)
        val flowerStyleLastRCV = dialog.findViewById<RecyclerView>(R.id.flowerStyleLastRCV)

        val firstDateEdt = dialog.findViewById<EditText>(R.id.firstDateEdt)
        val lastDateEdt = dialog.findViewById<EditText>(R.id.lastDateEdt)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)

        val imageFirstIV = dialog.findViewById<ImageView>(R.id.imageFirstIV)
        val imageFirstCV = dialog.findViewById<CardView>(R.id.imageFirstCV)

        val imageLastIV = dialog.findViewById<ImageView>(R.id.imageLastIV)
        val imageLastCV = dialog.findViewById<CardView>(R.id.imageLastCV)

        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)
        val updateRL = dialog.findViewById<RelativeLayout>(R.id.updateRL)

        // The add and edit dialogs share one layout; add mode shows addRL and hides updateRL.
        addRL.visibility = View.VISIBLE
        updateRL.visibility = View.GONE

        firstDateEdt.setOnClickListener {
            // Type 0 makes setCalendarDialog write startDt; type 1 makes it write endDt.
            setCalendarDialog(firstDateEdt, "วันที่เริ่มบานดอกแรก", 0)
        }

        lastDateEdt.setOnClickListener {
            setCalendarDialog(lastDateEdt, "วันที่บานดอกสุดท้าย", 1)
        }

        imageFirstCV.setOnClickListener {
            dialogSelectTypeImage(imageFirstIV, "first")
        }

        imageLastCV.setOnClickListener {
            dialogSelectTypeImage(imageLastIV, "last")
        }

        // Selections are kept in local lists. The adapter reports each tap as a position in the
        // master list together with the new state, and the item at that position is added or
        // removed. The same list instance is also passed to the adapter.
        val mLeafStyleFirstList: ArrayList<MasterImage> = ArrayList()
        leafStyleFirstRCV.adapter = SelectMasterImageMultiAdapter(this,
            this as Activity, period3!!.leafStyle,
            mLeafStyleFirstList,
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if (isSelect) {
                        mLeafStyleFirstList.add(period3!!.leafStyle.get(position))
                    } else {
                        // remove works by equals, so the first equal MasterImage is taken out.
                        mLeafStyleFirstList.remove(period3!!.leafStyle.get(position))
                    }
                }
            })
        // Two columns, scrolling vertically.
        leafStyleFirstRCV.layoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)

        val mFlowerStyleFirstList: ArrayList<MasterImage> = ArrayList()
        flowerStyleFirstRCV.adapter = SelectMasterImageMultiAdapter(this,
            this as Activity, period3!!.flowerStyle,
            mFlowerStyleFirstList,
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if (isSelect) {
                        mFlowerStyleFirstList.add(period3!!.flowerStyle.get(position))
                    } else {
                        mFlowerStyleFirstList.remove(period3!!.flowerStyle.get(position))
                    }
                }
            })
        flowerStyleFirstRCV.layoutManager =
            GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)

        val mLeafStyleLastList: ArrayList<MasterImage> = ArrayList()
        leafStyleLastRCV.adapter = SelectMasterImageMultiAdapter(this,
            this as Activity, period3!!.leafStyle,
            mLeafStyleLastList,
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if (isSelect) {
                        mLeafStyleLastList.add(period3!!.leafStyle.get(position))
                    } else {
                        mLeafStyleLastList.remove(period3!!.leafStyle.get(position))
                    }
                }
            })
        leafStyleLastRCV.layoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)

        val mFlowerStyleLastList: ArrayList<MasterImage> = ArrayList()
        flowerStyleLastRCV.adapter = SelectMasterImageMultiAdapter(this,
            this as Activity, period3!!.flowerStyle,
            mFlowerStyleLastList,
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if (isSelect) {
                        mFlowerStyleLastList.add(period3!!.flowerStyle.get(position))
                    } else {
                        mFlowerStyleLastList.remove(period3!!.flowerStyle.get(position))
                    }
                }
            })
        flowerStyleLastRCV.layoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)

        addRL.setOnClickListener {
            // A first-bloom date and a first-bloom photo are required. The last date, last photo
            // and suggestion may be left empty, in which case null or an empty string is stored
            // for them.
            if (startDt == null) {
                alertBase("กรุณาระบุข้อมูลวันที่บานดอกแรก")
                return@setOnClickListener
            }
            if (DataImageFirst == null) {
                alertBase("กรุณาถ่ายภาพบานดอกแรก")
                return@setOnClickListener
            }

            // The dialog is dismissed before the template is built; the local selection lists stay
            // reachable through this closure.
            dialog.dismiss()

            val template = FlowersBloomingTemplate()
            template.firstDt = startDt
            template.lastDt = endDt
            template.suggestion = suggestionEdt.text.toString()
            template.imageFirst = DataImageFirst
            template.imageLast = DataImageLast

            // Ids and names are filled as parallel lists in selection order, so index k of an Id
            // list and of its Name list describe the same master item. Empty selections give empty
            // lists rather than null, which onBindViewHolder relies on.
            template.leafStyleFirstId = java.util.ArrayList()
            template.leafStyleFirstName = java.util.ArrayList()
            mLeafStyleFirstList.forEach {
                template.leafStyleFirstId!!.add(it.code)
                template.leafStyleFirstName!!.add(it.desc)
            }

            template.flowerStyleFirstId = java.util.ArrayList()
            template.flowerStyleFirstName = java.util.ArrayList()
            mFlowerStyleFirstList.forEach {
                template.flowerStyleFirstId!!.add(it.code)
                template.flowerStyleFirstName!!.add(it.desc)
            }

            template.leafStyleLastId = java.util.ArrayList()
            template.leafStyleLastName = java.util.ArrayList()
            mLeafStyleLastList.forEach {
                template.leafStyleLastId!!.add(it.code)
                template.leafStyleLastName!!.add(it.desc)
            }

            template.flowerStyleLastId = java.util.ArrayList()
            template.flowerStyleLastName = java.util.ArrayList()
            mFlowerStyleLastList.forEach {
                template.flowerStyleLastId!!.add(it.code)
                template.flowerStyleLastName!!.add(it.desc)
            }

            // The new row goes to the end of the list, and the adapter is rebuilt to show it.
            modelFlowersBloomingList.add(template)
            setAdapTemplateFlowersBlooming()
        }

        dialog.show()
        // setCancelable(true) allows closing with back or an outside tap, which discards the
        // dialog's values.
        dialog.setCancelable(true)
    }

    // Opens a dialog that edits the flowers-blooming entry at the given position of the list.
    internal fun editFlowersBloomingDialog(modelOld: FlowersBloomingTemplate, position: Int) {
        // Same layout as add, in edit mode. Dates are preloaded from the entry, but both photo
        // byte fields start null. The update button therefore needs a new first-bloom photo even
        // if the entry already shows one from a URL.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_flowers_blooming)
        dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        DataImageFirst = null
        DataImageLast = null
        startDt = modelOld.firstDt
        endDt = modelOld.lastDt

        val leafStyleFirstRCV = dialog.findViewById<RecyclerView>(R.id.leafStyleFirstRCV)
        val flowerStyleFirstRCV = dialog.findViewById<RecyclerView>(R.id.flowerStyleFirstRCV)
        val leafStyleLastRCV = dialog.findViewById<RecyclerView>(R.id.leafStyleLastRCV)
        val flowerStyleLastRCV = dialog.findViewById<RecyclerView>(R.id.flowerStyleLastRCV)

        val firstDateEdt = dialog.findViewById<EditText>(R.id.firstDateEdt)
        val lastDateEdt = dialog.findViewById<EditText>(R.id.lastDateEdt)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)

        val imageFirstIV = dialog.findViewById<ImageView>(R.id.imageFirstIV)
        val imageFirstCV = dialog.findViewById<CardView>(R.id.imageFirstCV)
        val imageLastIV = dialog.findViewById<ImageView>(R.id.imageLastIV)
        val imageLastCV = dialog.findViewById<CardView>(R.id.imageLastCV)

        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)
        val updateRL = dialog.findViewById<RelativeLayout>(R.id.updateRL)

        addRL.visibility = View.GONE
        updateRL.visibility = View.VISIBLE

        // firstDt is formatted without a null check; entries made by the add dialog always have
        // it.
        firstDateEdt.setText(SimpleDateFormat("d MMM yyyy").format(modelOld.firstDt?.toDate()?.time))
        if (modelOld.lastDt != null){
            lastDateEdt.setText(SimpleDateFormat("d MMM yyyy").format(modelOld.lastDt?.toDate()?.time))
        }
        // Only stored URLs are previewed; the bytes of a photo taken earlier but not yet uploaded
        // are not shown here.
        if (!modelOld.imageFirstUrl.isNullOrEmpty()){
            Glide.with(this).load(modelOld.imageFirstUrl).into(imageFirstIV)
        }
        if (!modelOld.imageLastUrl.isNullOrEmpty()){
            Glide.with(this).load(modelOld.imageLastUrl).into(imageLastIV)
        }

        suggestionEdt.setText(modelOld.suggestion)

        firstDateEdt.setOnClickListener {
            setCalendarDialog(firstDateEdt, "วันที่เริ่มบานดอกแรก", 0)
        }
        lastDateEdt.setOnClickListener {
            setCalendarDialog(lastDateEdt, "วันที่บานดอกสุดท้าย", 1)
        }

        imageFirstCV.setOnClickListener {
            dialogSelectTypeImage(imageFirstIV, "first")
        }
        imageLastCV.setOnClickListener {
            dialogSelectTypeImage(imageLastIV, "last")
        }

        // The four selection lists start empty. Saving therefore replaces the entry's style ids
        // and names with what is chosen in this dialog, and choosing nothing clears them.
        val mLeafStyleFirstList = ArrayList<MasterImage>()
        leafStyleFirstRCV.adapter = SelectMasterImageMultiAdapter(this, this@InputPeriod3PhaseFlowersBlooming, period3!!.leafStyle, mLeafStyleFirstList, object : SelectMasterImageMultiAdapter.ItemClickListener{
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect){
                    mLeafStyleFirstList.add(period3!!.leafStyle[position])
                }else{
                    mLeafStyleFirstList.remove(period3!!.leafStyle[position])
                }
            }
        })
        leafStyleFirstRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        val mFlowerStyleFirstList = ArrayList<MasterImage>()
        flowerStyleFirstRCV.adapter = SelectMasterImageMultiAdapter(this, this@InputPeriod3PhaseFlowersBlooming, period3!!.flowerStyle, mFlowerStyleFirstList, object : SelectMasterImageMultiAdapter.ItemClickListener{
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect){
                    mFlowerStyleFirstList.add(period3!!.flowerStyle[position])
                }else{
                    mFlowerStyleFirstList.remove(period3!!.flowerStyle[position])
                }
            }
        })
        flowerStyleFirstRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        val mLeafStyleLastList = ArrayList<MasterImage>()
        leafStyleLastRCV.adapter = SelectMasterImageMultiAdapter(this, this@InputPeriod3PhaseFlowersBlooming, period3!!.leafStyle, mLeafStyleLastList, object : SelectMasterImageMultiAdapter.ItemClickListener{
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect){
                    mLeafStyleLastList.add(period3!!.leafStyle[position])
                }else{
                    mLeafStyleLastList.remove(period3!!.leafStyle[position])
                }
            }
        })
        leafStyleLastRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        val mFlowerStyleLastList = ArrayList<MasterImage>()
        flowerStyleLastRCV.adapter = SelectMasterImageMultiAdapter(this, this@InputPeriod3PhaseFlowersBlooming, period3!!.flowerStyle, mFlowerStyleLastList, object : SelectMasterImageMultiAdapter.ItemClickListener{
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect){
                    mFlowerStyleLastList.add(period3!!.flowerStyle[position])
                }else{
                    mFlowerStyleLastList.remove(period3!!.flowerStyle[position])
                }
            }
        })
        flowerStyleLastRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        updateRL.setOnClickListener {
            if(startDt==null) {
                alertBase("กรุณาระบุข้อมูลวันที่บานดอกแรก")
                return@setOnClickListener
            }
            if(DataImageFirst==null) {
                alertBase("กรุณาถ่ายภาพบานดอกแรก")
                return@setOnClickListener
            }

            dialog.dismiss()
            // modelOld is the row object from the list, so these assignments change the row in
            // place.
            modelOld.firstDt = startDt
            modelOld.lastDt = endDt
            modelOld.suggestion = suggestionEdt.text.toString()
            modelOld.imageFirst = DataImageFirst
            // A null last photo keeps the stored imageLastUrl and imageLastPath, because those
            // fields are not touched. The adapter and the upload step then fall back to the stored
            // URL.
            modelOld.imageLast = DataImageLast

            modelOld.leafStyleFirstId = ArrayList()
            modelOld.leafStyleFirstName = ArrayList()
            for ( item in mLeafStyleFirstList){
                modelOld.leafStyleFirstId!!.add(item.code)
                modelOld.leafStyleFirstName!!.add(item.desc)
            }
            modelOld.flowerStyleFirstId = ArrayList()
            modelOld.flowerStyleFirstName = ArrayList()
            for ( item in mFlowerStyleFirstList){
                modelOld.flowerStyleFirstId!!.add(item.code)
                modelOld.flowerStyleFirstName!!.add(item.desc)
            }

            modelOld.leafStyleLastId = ArrayList()
            modelOld.leafStyleLastName = ArrayList()
            for ( item in mLeafStyleLastList){
                modelOld.leafStyleLastId!!.add(item.code)
                modelOld.leafStyleLastName!!.add(item.desc)
            }

            modelOld.flowerStyleLastId = ArrayList()
            modelOld.flowerStyleLastName = ArrayList()
            for ( item in mFlowerStyleLastList){
                modelOld.flowerStyleLastId!!.add(item.code)
                modelOld.flowerStyleLastName!!.add(item.desc)
            }

            // position was captured when the row was bound; the rebuild below redraws every row.
            modelFlowersBloomingList[position] = modelOld

            setAdapTemplateFlowersBlooming()

        }
        dialog.show()
        dialog.setCancelable(true)

    }


    /**
     * Dialog that adds one other drug formula to mOtherDraft and shows the list in RCV. The unit
     * spinners map the selected position back to a code through parallel code and description
     * lists. The photo goes through the RC_UPLOAD codes and therefore lands in DataImage.
     */
    private fun addDrugFormulaOther(RCV :RecyclerView) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_drug_formula_other)
        val window = dialog.window

        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // DataImage is cleared so this dialog's photo starts empty.
        DataImage = null
        val mDrugFormulaOtherTemplate = DrugFormulaOtherTemplate()

        val drugFormulaNameMoreEdt: EditText = dialog.findViewById(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt: EditText = dialog.findViewById(R.id.medicineRateEdt)
        val medicineUnitSP: Spinner = dialog.findViewById(R.id.medicineUnitSP)
        val medicineDivUnitSP: Spinner = dialog.findViewById(R.id.medicineDivUnitSP)
        val imageIV: ImageView = dialog.findViewById(R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        // Parallel lists: spinner position k selects code stMedicineUnit[k] and description
        // stMedicineUnitDesc[k].
        val stMedicineUnit = ArrayList<String>()
        val stMedicineUnitDesc = ArrayList<String>()
        for (i in period3!!.medicineUnit.indices) {
            stMedicineUnit.add(period3!!.medicineUnit[i].code)
            stMedicineUnitDesc.add(period3!!.medicineUnit[i].desc)
        }
        val adapterMedicineUnit = ArrayAdapter(this@InputPeriod3PhaseFlowersBlooming, android.R.layout.simple_dropdown_item_1line, stMedicineUnitDesc)
        medicineUnitSP.adapter = adapterMedicineUnit
        medicineUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // A Spinner reports its initial selection after the adapter is set, so position 0 is
            // stored even if the user never touches it. An empty master list leaves the ids null.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mDrugFormulaOtherTemplate.medicineUnitId = stMedicineUnit[position]
                mDrugFormulaOtherTemplate.medicineUnitName = stMedicineUnitDesc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        val stMedicineDivUnit = ArrayList<String>()
        val stMedicineDivUnitDesc = ArrayList<String>()
        for (i in period3!!.medicineDivUnit.indices) {
            stMedicineDivUnit.add(period3!!.medicineDivUnit[i].code)
            stMedicineDivUnitDesc.add(period3!!.medicineDivUnit[i].desc)
        }
        val adapterMedicineDivUnit = ArrayAdapter(this@InputPeriod3PhaseFlowersBlooming, android.R.layout.simple_dropdown_item_1line, stMedicineDivUnitDesc)
        medicineDivUnitSP.adapter = adapterMedicineDivUnit
        medicineDivUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mDrugFormulaOtherTemplate.medicineDivUnitId = stMedicineDivUnit[position]
                mDrugFormulaOtherTemplate.medicineDivUnitName = stMedicineDivUnitDesc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        imageCV.setOnClickListener { dialogSelectTypeImage(imageIV, "normal") }

        addRL.setOnClickListener {

            // Checks run in order: a name, then a rate that parses as a number, then an image in
            // imageIV. The first failure shows its message and keeps the dialog open.
            if (drugFormulaNameMoreEdt.text.toString().length == 0) {
                drugFormulaNameMoreEdt.error = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e0a\u0e37\u0e48\u0e2d"
                drugFormulaNameMoreEdt.requestFocus()
                return@setOnClickListener
            }else if (medicineRateEdt.text.toString().toDoubleOrNull() == null) {
                medicineRateEdt.error = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e2d\u0e31\u0e15\u0e23\u0e32\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49"
                medicineRateEdt.requestFocus()
                return@setOnClickListener
            } else if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e16\u0e48\u0e32\u0e22\u0e20\u0e32\u0e1e")
                return@setOnClickListener
            } else {

                mDrugFormulaOtherTemplate.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
                // The rate was checked above to parse as a number.
                mDrugFormulaOtherTemplate.medicineRate = medicineRateEdt.text.toString().toDouble()
                // The stored bytes come from DataImage, which onActivityResult fills for the
                // RC_UPLOAD codes.
                mDrugFormulaOtherTemplate.image = DataImage
                mOtherDraft.add(mDrugFormulaOtherTemplate)
                // Builds a new adapter over mOtherDraft in draft mode, so each row shows its
                // remove button.
                val adapter = DrugFormulaOtherAdapter(this@InputPeriod3PhaseFlowersBlooming, this@InputPeriod3PhaseFlowersBlooming, true, mOtherDraft)
                RCV.adapter = adapter
                val layoutManager = GridLayoutManager(this@InputPeriod3PhaseFlowersBlooming, 1, GridLayoutManager.VERTICAL, false)
                RCV.layoutManager = layoutManager

                dialog.dismiss()
            }
        }
        dialog.show()

    }

    // type 0 sets the start date, any other value the end date
    private fun setCalendarDialog(EditDate: EditText, stDate: String, type : Int) {
        // Lets the user pick a date, shows it in EditDate and stores it as a Timestamp.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        nameCalendarTV.text = stDate

        selectLL.setOnClickListener {
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year

            // Calendar.getInstance() carries the current time of day, and set(year, month, day)
            // changes only the date fields, so the Timestamp holds the picked date at the current
            // clock time. DatePicker months are zero-based like Calendar's, so they pass through
            // unchanged.
            val calendar = Calendar.getInstance()
            calendar.set(year, month, day)

            // Shows day, abbreviated month and four-digit year; for example, day 5 of month index
            // 2 reads 5 Mar followed by the year in an English locale.
            val format = SimpleDateFormat("d MMM yyyy")
            val shortDate = format.format(calendar.time)

            if ( type == 0){
                startDt= Timestamp(calendar.time)
            }else{
                endDt= Timestamp(calendar.time)
            }

            // The field shows the formatted text, while the Timestamp set above holds the value
            // used on save.
            EditDate.setText(shortDate)
            dialog.dismiss()
        }
        dialog.show()
        dialog.setCancelable(true)

    }

    /**
     * Turns a camera or gallery result into bytes for the slot chosen by requestCode and previews
     * them in imageIV. A cancelled result changes nothing. Camera results are re-read from
     * imageFile, resized and compressed to JPEG at quality 80; gallery results are resized from
     * the picked URI and read as raw bytes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Any exception in these branches, such as missing result data, reaches the outer
            // catch and is shown with alertBase.
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    val bitmap = reSize(imageFile)
                    val stream = ByteArrayOutputStream()
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                    DataImage = stream.toByteArray()
                    Glide.with(this).load(DataImage).into(imageIV)
                } else if (requestCode == RC_UPLOAD_FILE) {
                    // reSize on the picked URI yields a file, whose bytes are then read back
                    // through a file URI.
                    val uri = Uri.fromFile(reSize(data!!.data))
                    // A read failure only prints the stack trace; the bytes keep their previous
                    // value, and Glide shows that value.
                    try {
                        DataImage = getBytes(contentResolver.openInputStream(uri))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Glide.with(this).load(DataImage).into(imageIV)
                } else if (requestCode == REQUEST_CAMERA_FIRST) {
                    val bitmap = reSize(imageFile)
                    val stream = ByteArrayOutputStream()
                    // Same steps as the base camera branch, but the bytes go to DataImageFirst,
                    // which the add and update buttons require.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                    DataImageFirst = stream.toByteArray()
                    Glide.with(this).load(DataImageFirst).into(imageIV)
                } else if (requestCode == REQUEST_CAMERA_LAST) {
                    val bitmap = reSize(imageFile)
                    val stream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                    // Stored in DataImageLast, the optional last-bloom photo.
                    DataImageLast = stream.toByteArray()
                    Glide.with(this).load(DataImageLast).into(imageIV)
                } else if (requestCode == REQUEST_FILE_FIRST) {
                    val uri = Uri.fromFile(reSize(data!!.data))

                    try {
                        DataImageFirst = getBytes(contentResolver.openInputStream(uri))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    Glide.with(this).load(DataImageFirst).into(imageIV)
                } else if (requestCode == REQUEST_FILE_LAST) {
                    val uri = Uri.fromFile(reSize(data!!.data))

                    try {
                        DataImageLast = getBytes(contentResolver.openInputStream(uri))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Glide.with(this).load(DataImageLast).into(imageIV)
                }
            } catch (e: Exception) {
                alertBase(e.toString())
            }

        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Binds rows straight from the outer modelFlowersBloomingList, so any change to that list
     * shows after the next rebind. Photos load through Glide with mContext; chips are created with
     * activity.
     */
    inner class FlowersBloomingAdapter(internal val mContext: Context,internal val activity: Activity) : RecyclerView.Adapter<FlowersBloomingAdapter.ViewHolder>() {
        val blooming get() = this@InputPeriod3PhaseFlowersBlooming
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var editRL: RelativeLayout = itemView.findViewById(R.id.editRL)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var firstDateTV: TextView = itemView.findViewById(R.id.firstDateTV)
            var lastDateTV: TextView = itemView.findViewById(R.id.lastDateTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageFirstIV: ImageView = itemView.findViewById(R.id.imageFirstIV)
            var imageLastIV: ImageView = itemView.findViewById(R.id.imageLastIV)
            var leafStyleFirstCG: ChipGroup = itemView.findViewById(R.id.leafStyleFirstCG)
            var flowerStyleFirstCG: ChipGroup = itemView.findViewById(R.id.flowerStyleFirstCG)
            var leafStyleLastCG: ChipGroup = itemView.findViewById(R.id.leafStyleLastCG)
            var flowerStyleLastCG: ChipGroup = itemView.findViewById(R.id.flowerStyleLastCG)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_flowers_blooming, parent, false)
            return ViewHolder(v)
        }
        @SuppressLint("SimpleDateFormat", "NotifyDataSetChanged")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // mData is the list's own object, so the edit dialog changes it in place.
            val mData = modelFlowersBloomingList[position]
            val mSimpleDateFormat = SimpleDateFormat("d MMM")
            val mSimpleDateFormatYear = SimpleDateFormat("yyyy")
            // Years are shown in the Buddhist era (+543)
            val firstDtStr = if (mData.firstDt != null){
                "${mSimpleDateFormat.format(mData.firstDt?.toDate())} ${mSimpleDateFormatYear.format(mData.firstDt?.toDate()).toInt() + 543}"
            }else{
                "-"
            }
            // Same conversion as for the first date: a year formatted as 2000 is shown as 2543,
            // and a missing date as a dash.
            val lastDtStr = if (mData.lastDt != null){
                "${mSimpleDateFormat.format(mData.lastDt?.toDate())} ${mSimpleDateFormatYear.format(mData.lastDt?.toDate()).toInt() + 543}"
            }else{
                "-"
            }

            // The row label is 1-based, so position 0 is labelled 1.
            holder.nameTV.text = "ชุดข้อมูลที่ ${position+1}"
            // The edit handler captures this row's object and position; the next rebind refreshes
            // both.
            holder.editRL.setOnClickListener { editFlowersBloomingDialog(mData, position) }
            holder.removeRL.setOnClickListener {
                // The size check guards against a position that is no longer in the list.
                if (!modelFlowersBloomingList.isNullOrEmpty() &&
                    modelFlowersBloomingList.size > position
                ){
                    // After the confirm, a full refresh rebinds every row, so the rows after the
                    // removed one get new 1-based labels and new listeners with their shifted
                    // positions.
                    FlowersBloomingAdapterDeleteListener(this, position).onClick(it)
                    setVisibility()
                }
            }
            holder.firstDateTV.text = firstDtStr
            holder.lastDateTV.text = lastDtStr
            holder.suggestionTV.text = if (mData.suggestion.isNullOrEmpty()){
                "-"
            }else{
                mData.suggestion
            }

            // New bytes from the dialog win over a stored URL, so a new photo previews before
            // upload. With neither, the image is hidden.
            if (mData.imageFirst != null){
                holder.imageFirstIV.visibility = View.VISIBLE
                holder.imageFirstIV.apply {
                    Glide.with(mContext).load(mData.imageFirst)
                        .into(this)
                }
            }else if (!mData.imageFirstUrl.isNullOrEmpty()){
                holder.imageFirstIV.visibility = View.VISIBLE
                holder.imageFirstIV.apply {
                    Glide.with(mContext).load(mData.imageFirstUrl)
                        .into(this)
                }
            }else{
                holder.imageFirstIV.visibility = View.GONE
            }

            if (mData.imageLast != null){
                holder.imageLastIV.visibility = View.VISIBLE
                holder.imageLastIV.apply {
                    Glide.with(mContext).load(mData.imageLast)
                        .into(this)
                }
            }else if (!mData.imageLastUrl.isNullOrEmpty()){
                holder.imageLastIV.visibility = View.VISIBLE
                holder.imageLastIV.apply {
                    Glide.with(mContext).load(mData.imageLastUrl)
                        .into(this)
                }
            }else{
                holder.imageLastIV.visibility = View.GONE
            }

            // The Name lists are dereferenced with !!, so every row needs all four. Add and edit
            // always create them; loaded rows take them from the stored arrays.
            setViewCG(
                holder.leafStyleFirstCG,
                modelFlowersBloomingList[position].leafStyleFirstName!!
            )
            setViewCG(
                holder.flowerStyleFirstCG,
                modelFlowersBloomingList[position].flowerStyleFirstName!!
            )
            setViewCG(
                holder.leafStyleLastCG,
                modelFlowersBloomingList[position].leafStyleLastName!!
            )
            setViewCG(
                holder.flowerStyleLastCG,
                modelFlowersBloomingList[position].flowerStyleLastName!!
            )
        }
        private fun setViewCG(leafStyleCG: ChipGroup, mList : ArrayList<String>){
            // Holders are recycled, so old chips must be cleared before this row's chips are
            // added, or they would pile up.
            leafStyleCG.removeAllViews()
            for (item in mList){
                val mChip = Chip(activity)
                mChip.apply {
                    setChipBackgroundColorResource(R.color.selector_choice_state)
                    val colorState = ContextCompat.getColorStateList(activity, R.color.selector_text_state)
                    text = item
                    setTextColor(colorState)
                    isCheckedIconVisible = false
                    isCloseIconVisible = false
                    isClickable = false
                    // Chips are checked and not clickable: they only display the selection, and
                    // the checked state picks the selected colours from the selector resources.
                    isChecked = true
                    leafStyleCG.addView(mChip)
                }
            }
        }
        override fun getItemCount(): Int = modelFlowersBloomingList.size
    }


    /**
     * Lists the formulas in drugFormula. A row's photo comes from the master image whose code
     * equals the formula id.
     */
    inner class DrugFormulaAdapter(private val mContext: Context, private val activity: Activity, val isDraft:Boolean, val masterImage:ArrayList<MasterImage>, var drugFormula: ArrayList<DrugFormulaTemplate>) : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            var item = drugFormula[position]

            holder.formulaMedicineTV.text = item.drugFormulaName
            holder.medicineRateTV.text = item.medicineRate.toString()
            holder.medicineUnitTV.text = item.medicineUnitName
            holder.medicineUnitDivTV.text = item.medicineDivUnitName

            // An image is shown only when exactly one master image matches the formula
            val image =  masterImage.singleOrNull { it.code == item.drugFormulaId }

            // Without a unique match, Glide is given a null model. CenterCrop followed by
            // CircleCrop gives a round thumbnail.
            Glide.with(activity)
                .load(image?.image)
                .transform(CenterCrop(),CircleCrop())
                .into(holder.imageIV)

            if (isDraft){
                holder.removeRL.visibility = View.VISIBLE
            }else{
                holder.removeRL.visibility = View.GONE
            }

            // Removal uses equals, and these data classes compare by value, so the first row equal
            // to this one is removed; notifyDataSetChanged then redraws every row.
            holder.removeRL.setOnClickListener {
                drugFormula.remove(item)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV: TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV: TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV: TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV: TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            var imageIV : ImageView = itemView.findViewById(R.id.imageIV)
        }
    }

    inner class DrugFormulaOtherAdapter(private val mContext: Context, private val activity: Activity, val isDraft:Boolean, var drugFormula: ArrayList<DrugFormulaOtherTemplate>) : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            var item = drugFormula[position]

            holder.formulaMedicineTV.text = item.drugFormulaName
            holder.medicineRateTV.text = item.medicineRate.toString()
            holder.medicineUnitTV.text = item.medicineUnitName
            holder.medicineUnitDivTV.text = item.medicineDivUnitName

            // A stored URL takes precedence; the raw bytes are used only when no URL is set.
            if (item.imageUrl.isNullOrEmpty()){
                Glide.with(activity)
                    .load(item.image)
                    .transform(CenterCrop(),CircleCrop())
                    .into(holder.imageIV)
            }else{
                Glide.with(activity)
                    .load(item.imageUrl)
                    .transform(CenterCrop(),CircleCrop())
                    .into(holder.imageIV)
            }

            if (isDraft){
                holder.removeRL.visibility = View.VISIBLE
            }else{
                holder.removeRL.visibility = View.GONE
            }

            holder.removeRL.setOnClickListener {
                drugFormula.remove(item)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV: TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV: TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV: TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV: TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            var imageIV : ImageView = itemView.findViewById(R.id.imageIV)
        }
    }

    // Holds the PhaseFlowersBlooming and FlowersBlooming data holders for the flowering-phase fields.

    data class PhaseFlowersBlooming(
            //เวลาอัปเดทข้อมูล จะมี durianTypeId สำหรับแยกสายพันธุ์ที่เลือก
            @get:PropertyName("durianTypeId")
            @set:PropertyName("durianTypeId")
            var durianTypeId: String? = null,
            @get:PropertyName("durianTypeName")
            @set:PropertyName("durianTypeName")
            var durianTypeName: String? = null,
            @get:PropertyName("flowersBlooming")
            @set:PropertyName("flowersBlooming")
            var flowersBlooming: ArrayList<FlowersBlooming>? = null
    )

    /**
     * Persisted form of one row inside PhaseFlowersBlooming.flowersBlooming. It has no byte
     * fields, so only photo URLs and Storage paths reach Firestore. Each Id list runs parallel to
     * its Name list.
     */
    data class FlowersBlooming(
            @get:PropertyName("firstDt")
            @set:PropertyName("firstDt")
            var firstDt : Timestamp? = null,

            @get:PropertyName("lastDt")
            @set:PropertyName("lastDt")
            var lastDt : Timestamp? = null,

            @get:PropertyName("suggestion")
            @set:PropertyName("suggestion")
            var suggestion: String? = null,

            @get:PropertyName("leafStyleFirstId")
            @set:PropertyName("leafStyleFirstId")
            var leafStyleFirstId : ArrayList<String>? = null,

            @get:PropertyName("leafStyleFirstName")
            @set:PropertyName("leafStyleFirstName")
            var leafStyleFirstName : ArrayList<String>? = null,

            @get:PropertyName("flowerStyleFirstId")
            @set:PropertyName("flowerStyleFirstId")
            var flowerStyleFirstId : ArrayList<String>? = null,

            @get:PropertyName("flowerStyleFirstName")
            @set:PropertyName("flowerStyleFirstName")
            var flowerStyleFirstName : ArrayList<String>? = null,

            @get:PropertyName("leafStyleLastId")
            @set:PropertyName("leafStyleLastId")
            var leafStyleLastId : ArrayList<String>? = null,

            @get:PropertyName("leafStyleLastName")
            @set:PropertyName("leafStyleLastName")
            var leafStyleLastName : ArrayList<String>? = null,

            @get:PropertyName("flowerStyleLastId")
            @set:PropertyName("flowerStyleLastId")
            var flowerStyleLastId : ArrayList<String>? = null,

            @get:PropertyName("flowerStyleLastName")
            @set:PropertyName("flowerStyleLastName")
            var flowerStyleLastName : ArrayList<String>? = null,

            // สำหรับ firebase cloudStorage เก็บรูป
            @get:PropertyName("imageFirstUrl")
            @set:PropertyName("imageFirstUrl")
            var imageFirstUrl : String? = null,
            @get:PropertyName("imageFirstPath")
            @set:PropertyName("imageFirstPath")
            var imageFirstPath : String? = null,
            @get:PropertyName("imageLastUrl")
            @set:PropertyName("imageLastUrl")
            var imageLastUrl : String? = null,
            @get:PropertyName("imageLastPath")
            @set:PropertyName("imageLastPath")
            var imageLastPath: String? = null
    )

    /**
     * Firestore-mapped counterpart of DrugFormulaTemplate, with the same fields and explicit
     * property names.
     */
    data class DrugFormula(
        @get:PropertyName("drugFormulaId") @set:PropertyName("drugFormulaId") var drugFormulaId: String? = null,
        @get:PropertyName("drugFormulaName") @set:PropertyName("drugFormulaName") var drugFormulaName: String? = null,
        @get:PropertyName("medicineRate") @set:PropertyName("medicineRate") var medicineRate: Double? = null,
        @get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId") var medicineUnitId: String? = null,
        @get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName") var medicineUnitName: String? = null,
        @get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? = null,
        @get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null
    )

    /**
     * Firestore-mapped counterpart of DrugFormulaOtherTemplate; it keeps imageUrl and imagePath
     * but no bytes.
     */
    data class DrugFormulaOther(
        @get:PropertyName("drugFormulaName") @set:PropertyName("drugFormulaName") var drugFormulaName: String? = null,
        @get:PropertyName("medicineRate") @set:PropertyName("medicineRate") var medicineRate: Double? = null,
        @get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId") var medicineUnitId: String? = null,
        @get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName") var medicineUnitName: String? = null,
        @get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? = null,
        @get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )


    /**
     * Data holder for the flowers blooming phase: first and last date,
     * suggestion, leaf and flower style ids and names, and image urls, paths and bytes.
     */
    data class FlowersBloomingTemplate(
        var firstDt:                Timestamp? = null,
        var lastDt:                 Timestamp? = null,
        var suggestion:             String? = null,
        var leafStyleFirstId:       ArrayList<String>? = null,
        var leafStyleFirstName:     ArrayList<String>? = null,
        var flowerStyleFirstId:     ArrayList<String>? = null,
        var flowerStyleFirstName:   ArrayList<String>? = null,
        var leafStyleLastId:        ArrayList<String>? = null,
        var leafStyleLastName:      ArrayList<String>? = null,
        var flowerStyleLastId:      ArrayList<String>? = null,
        var flowerStyleLastName:    ArrayList<String>? = null,
        var imageFirstUrl:          String? = null,
        var imageFirstPath:         String? = null,
        var imageLastUrl:           String? = null,
        var imageLastPath:          String? = null,
        var imageFirst:             ByteArray? = null,
        var imageLast:              ByteArray? = null
    )

    /**
     * Element type of the hormone, insecticide, herbicide and disease draft lists, and of
     * DrugFormulaAdapter's rows.
     */
    data class DrugFormulaTemplate(
        /// Drug Formula
        var drugFormulaId: String? = null,
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null
    )

    /**
     * Draft row for an other formula. image holds the picked bytes, and DrugFormulaOtherAdapter
     * shows imageUrl when it is set, otherwise these bytes.
     */
    data class DrugFormulaOtherTemplate(
        /// Drug Formula Other
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null,

        /// Image
        var imageUrl: String? = null,
        var imagePath: String? = null,

        /// Raw image bytes
        var image: ByteArray? = null
    )
}
