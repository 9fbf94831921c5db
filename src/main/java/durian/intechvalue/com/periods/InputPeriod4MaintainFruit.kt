/*
 * Android screen that records the fruit-maintenance work of one area and production year in three
 * lists: mowing, weed spraying, and fruit-maintenance spraying with leaf and fruit styles.
 * onCreate reads the area key and year from the intent and starts the master, profile and record
 * reads. loadPeriod copies the newest stored periods4 record into in-memory template lists, which
 * three RecyclerView adapters display. Each add dialog resets the shared scratch dates, image
 * bytes and draft formula lists when it opens, appends a finished template to its list and
 * rebuilds that list's adapter. Saving uploads every attached photo to Firebase Storage;
 * setModelPeriod then rebuilds the stored MaintainFruit shape, write stores the whole record under
 * a document named by its creation time, and an event log entry is posted.
 */
package durian.intechvalue.com.periods

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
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
import durian.intechvalue.com.ModelFB.Master.Period4
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.SelectMasterImageAdapter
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
import kotlin.jvm.internal.Ref

/**
 * Holds all state for one editing session. The three template lists are what the adapters read and
 * what setModelPeriod saves. startDt, endDt, DataImage and the m*Draft lists are scratch fields
 * shared by whichever add dialog is open, so the dialogs expect to be used one at a time: each one
 * clears those fields when it opens.
 */
class InputPeriod4MaintainFruit : BaseActivity() {

    /**
     * Taken from the intent extra "area", with 0.0 when the extra is absent.
     */
    var area : Double = 0.0
    /**
     * productionYearId filters loadPeriod's query, forms one level of the storage folder path, is
     * copied onto the saved record, and is parsed with toLong() by writeEventLog, so it has to
     * hold a whole number in text form.
     */
    var productionYearId : String = ""
    var productionYearName : String = ""
    /**
     * Set by database() from the user name in the access log.
     */
    var createBy : String = ""
    /**
     * Document id of the area under inst1/tx/areas. It selects the Firestore parent of the
     * periods4 records and is also one level of the storage path for uploaded photos.
     */
    var keyRef : String = ""
    var landNo : String = ""
    /**
     * Filled asynchronously through setBasicData when the master basicData read answers; stays
     * null until then, or when that document is missing.
     */
    private var basicData : BasicData ? = null
    /**
     * The ImageView that receives the next picked or captured photo. dialogSelectTypeImage stores
     * it when an option is chosen, so onActivityResult shows the photo in the view of the dialog
     * that asked for it.
     */
    lateinit var imageIV : ImageView
    /**
     * Both counters are reset to 0 by uploadFileImage at the start of each save. imageSize counts
     * the uploads started during that save, and imageSent is compared against it.
     */
    var imageSent : Int = 0
    var imageSize: Int = 0
    /**
     * Starts as an empty profile so that onCreate can store the configured permission on it before
     * any read answers. fetchUserProfile later replaces the whole object with the stored profile,
     * and from then on that profile's permission applies.
     */
    var userProfile : AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    /**
     * Camera output file. createTempFile receives the previous value, and its result is the file
     * that reSize reads back in onActivityResult.
     */
    private var imageFile : File ? = null
    var isUpdate  : Boolean = false


    // variable Period4
    var modelP4 : InputPeriod4Main.ModelP4 = InputPeriod4Main.ModelP4()
    /**
     * This is the Firestore subcollection name used by loadPeriod for period-4 records.
     */
    val period: String = "periods4"
    /**
     * Scratch dates shared by every add dialog. Each dialog sets them to null when it opens,
     * setCalendarDialog fills them, and the add buttons refuse to continue while either one is
     * null.
     */
    var startDt : Timestamp? = null
    var endDt : Timestamp? = null


    /**
     * Editable rows read by the three adapters and by setModelPeriod. Rows loaded from Firestore
     * carry imagePath and imageUrl but no bytes. Rows added on this screen carry their photo bytes
     * in image until they are uploaded.
     */
    var modelMowList : ArrayList<MowTemplate> = ArrayList()
    var modelInjectionWeedList : ArrayList<InjectionWeedTemplate> = ArrayList()
    var modelInjectionStretchFlowersList : ArrayList<InjectionStretchFlowersTemplate> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_4_maintain_fruit)
        // Each of the four string extras is required: !! throws when one is missing, before any
        // listener has been wired.
        val intent: Intent = intent
        productionYearId = intent.getStringExtra("productionYearId")!!
        productionYearName = intent.getStringExtra("productionYearName")!!
        keyRef = intent.getStringExtra("keyRef")!!
        landNo = intent.getStringExtra("landNo")!!
        area = intent.getDoubleExtra("area",0.0)
        // Clears the shared photo bytes so that nothing left over from before is attached to the
        // first row added here.
        DataImage = null
        // Puts the configured permission on the placeholder profile, so checkUserPermission has a
        // permission to read even when loadPeriod answers before fetchUserProfile.
        userProfile!!.permission = getConfigPermission()

        // database() runs before the loaders below. loadPeriod is asynchronous, so the lists are
        // filled only after onCreate has returned.
        database()
        // setWidget hides the save bar before setEvent wires its click. Either loader below may
        // reveal the bar again, depending on permission.
        setWidget()
        setEvent()
        fetchUserProfile()
        // Reading this property runs its getter, which starts the two master reads; the value
        // itself is only Unit.
        masterFirebase
        loadPeriod();
    }

    // Loads the latest saved period-4 record of this production year and fills the maintenance lists from it.
    private fun loadPeriod(){
        // Records live under inst1/tx/areas/{keyRef}/periods4. The query keeps only the newest
        // record of this production year, ordered by creDt descending.
        val db: FirebaseFirestore = FirebaseFirestore.getInstance()
        val colRef: CollectionReference = db.collection("inst1/tx/areas").document(keyRef).collection(period)
        colRef
            .whereEqualTo("productionYearId",productionYearId)
            .orderBy("creDt",Query.Direction.DESCENDING)
            .limit(1)
            .get()
            .addOnSuccessListener { result ->
                if (result.size() > 0)
                for(document in result){
                    // The loaded record keeps its own creDt, so a later save writes to the same
                    // document id and replaces the stored version.
                    modelP4 = document.toObject(InputPeriod4Main.ModelP4::class.java)
                    // A stored record without a maintainFruit section is treated as new by the
                    // permission check and leaves all three lists empty. The labelled return ends
                    // the whole success callback, so no adapters are set here. modelP4 still holds
                    // the loaded record, so saving writes into that same document.
                    if (modelP4.maintainFruit == null) {checkUserPermission(false); return@addOnSuccessListener }
                    // From this point the record counts as existing, so the save bar appears with
                    // update permission, or with create permission through the else branch.
                    checkUserPermission(true)
                    // Each stored mow entry is copied into a template. image stays null, so
                    // uploadFileImage skips these rows and their stored path and URL are written
                    // back unchanged.
                    modelP4.maintainFruit?.mow?.forEach {
                        val modelLast = MowTemplate()
                        modelLast.startDt = it.startDt
                        modelLast.endDt = it.endDt
                        modelLast.suggestion = it.suggestion
                        modelLast.imagePath = it.imagePath
                        modelLast.imageUrl = it.imageUrl

                        modelMowList.add(modelLast)
                    }

                    // Same copy for weed spraying. Every drug list is rebuilt out of fresh
                    // template objects, so removing an entry from a row's list on screen never
                    // changes the loaded ModelP4.
                    modelP4.maintainFruit?.injectionWeed?.forEach { it ->
                        val modelLast = InjectionWeedTemplate()
                        modelLast.startDt = it.startDt
                        modelLast.endDt = it.endDt
                        modelLast.waterVolume = it.waterVolume
                        modelLast.suggestion = it.suggestion
                        modelLast.imagePath = it.imagePath
                        modelLast.imageUrl = it.imageUrl
                        // The list is replaced with a new empty one before filling, so a stored
                        // null list becomes an empty list.
                        modelLast.hormone = arrayListOf()
                        it.hormone?.forEach {
                            val hormone = DrugFormulaTemplate()
                            hormone.drugFormulaId = it.drugFormulaId
                            hormone.drugFormulaName = it.drugFormulaName
                            hormone.medicineRate = it.medicineRate
                            hormone.medicineUnitId = it.medicineUnitId
                            hormone.medicineUnitName = it.medicineUnitName
                            hormone.medicineDivUnitId = it.medicineDivUnitId
                            hormone.medicineDivUnitName = it.medicineDivUnitName
                            modelLast.hormone?.add(hormone)
                        }
                        modelLast.insecticide = arrayListOf()
                        it.insecticide?.forEach {
                            val insecticide = DrugFormulaTemplate()
                            insecticide.drugFormulaId = it.drugFormulaId
                            insecticide.drugFormulaName = it.drugFormulaName
                            insecticide.medicineRate = it.medicineRate
                            insecticide.medicineUnitId = it.medicineUnitId
                            insecticide.medicineUnitName = it.medicineUnitName
                            insecticide.medicineDivUnitId = it.medicineDivUnitId
                            insecticide.medicineDivUnitName = it.medicineDivUnitName
                            modelLast.insecticide?.add(insecticide)
                        }
                        modelLast.herbicide = arrayListOf()
                        it.herbicide?.forEach {
                            val herbicide = DrugFormulaTemplate()
                            herbicide.drugFormulaId = it.drugFormulaId
                            herbicide.drugFormulaName = it.drugFormulaName
                            herbicide.medicineRate = it.medicineRate
                            herbicide.medicineUnitId = it.medicineUnitId
                            herbicide.medicineUnitName = it.medicineUnitName
                            herbicide.medicineDivUnitId = it.medicineDivUnitId
                            herbicide.medicineDivUnitName = it.medicineDivUnitName
                            modelLast.herbicide?.add(herbicide)
                        }
                        modelLast.disease = arrayListOf()
                        it.disease?.forEach {
                            val disease = DrugFormulaTemplate()
                            disease.drugFormulaId = it.drugFormulaId
                            disease.drugFormulaName = it.drugFormulaName
                            disease.medicineRate = it.medicineRate
                            disease.medicineUnitId = it.medicineUnitId
                            disease.medicineUnitName = it.medicineUnitName
                            disease.medicineDivUnitId = it.medicineDivUnitId
                            disease.medicineDivUnitName = it.medicineDivUnitName
                            modelLast.disease?.add(disease)
                        }
                        // The stored free-form formulas keep their own imagePath and imageUrl;
                        // they have no drugFormulaId to match against master images.
                        modelLast.other = arrayListOf()
                        it.other?.forEach {
                            val other = DrugFormulaOtherTemplate()
                            other.drugFormulaName = it.drugFormulaName
                            other.medicineRate = it.medicineRate
                            other.medicineUnitId = it.medicineUnitId
                            other.medicineUnitName = it.medicineUnitName
                            other.medicineDivUnitId = it.medicineDivUnitId
                            other.medicineDivUnitName = it.medicineDivUnitName
                            other.imagePath = it.imagePath
                            other.imageUrl = it.imageUrl
                            modelLast.other!!.add(other)
                        }

                        modelInjectionWeedList.add(modelLast)
                    }

                    // The stored injectionMaintainFruit entries fill the stretch-flowers list. The
                    // four leaf and fruit style lists are assigned by reference, not copied
                    // element by element.
                    modelP4.maintainFruit?.injectionMaintainFruit?.forEach {
                        val modelLast = InjectionStretchFlowersTemplate()
                        modelLast.startDt = it.startDt
                        modelLast.endDt = it.endDt
                        modelLast.waterVolume = it.waterVolume
                        modelLast.suggestion = it.suggestion
                        modelLast.imagePath = it.imagePath
                        modelLast.imageUrl = it.imageUrl
                        modelLast.leafStyleId = it.leafStyleId
                        modelLast.leafStyleName = it.leafStyleName
                        modelLast.fruitStyleId = it.fruitStyleId
                        modelLast.fruitStyleName = it.fruitStyleName
                        modelLast.hormone = arrayListOf()
                        it.hormone?.forEach {
                            val hormone = DrugFormulaTemplate()
                            hormone.drugFormulaId = it.drugFormulaId
                            hormone.drugFormulaName = it.drugFormulaName
                            hormone.medicineRate = it.medicineRate
                            hormone.medicineUnitId = it.medicineUnitId
                            hormone.medicineUnitName = it.medicineUnitName
                            hormone.medicineDivUnitId = it.medicineDivUnitId
                            hormone.medicineDivUnitName = it.medicineDivUnitName
                            modelLast.hormone?.add(hormone)
                        }
                        modelLast.insecticide = arrayListOf()
                        it.insecticide?.forEach {
                            val insecticide = DrugFormulaTemplate()
                            insecticide.drugFormulaId = it.drugFormulaId
                            insecticide.drugFormulaName = it.drugFormulaName
                            insecticide.medicineRate = it.medicineRate
                            insecticide.medicineUnitId = it.medicineUnitId
                            insecticide.medicineUnitName = it.medicineUnitName
                            insecticide.medicineDivUnitId = it.medicineDivUnitId
                            insecticide.medicineDivUnitName = it.medicineDivUnitName
                            modelLast.insecticide?.add(insecticide)
                        }

                        modelLast.disease = arrayListOf()
                        it.disease?.forEach {
                            val disease = DrugFormulaTemplate()
                            disease.drugFormulaId = it.drugFormulaId
                            disease.drugFormulaName = it.drugFormulaName
                            disease.medicineRate = it.medicineRate
                            disease.medicineUnitId = it.medicineUnitId
                            disease.medicineUnitName = it.medicineUnitName
                            disease.medicineDivUnitId = it.medicineDivUnitId
                            disease.medicineDivUnitName = it.medicineDivUnitName
                            modelLast.disease?.add(disease)
                        }
                        modelLast.other = arrayListOf()
                        it.other?.forEach {
                            val other = DrugFormulaOtherTemplate()
                            other.drugFormulaName = it.drugFormulaName
                            other.medicineRate = it.medicineRate
                            other.medicineUnitId = it.medicineUnitId
                            other.medicineUnitName = it.medicineUnitName
                            other.medicineDivUnitId = it.medicineDivUnitId
                            other.medicineDivUnitName = it.medicineDivUnitName
                            other.imagePath = it.imagePath
                            other.imageUrl = it.imageUrl
                            modelLast.other!!.add(other)
                        }

                        modelInjectionStretchFlowersList.add(modelLast)
                    }

                    // After loading, the adapters are created only here. Until then the add
                    // methods create them the first time a row is added.
                    setAdapMow()
                    setAdapInjectionWeed()
                    setAdapTemplateInjectionStretchFlowers()
                }else{
                    // No stored record: a new one is started and stamped now. Its document id is
                    // therefore fixed when loading finishes, not at save time. For example, a
                    // creDt of 1,700,000,000,000 ms gives the id "1700000000000".
                    modelP4 = InputPeriod4Main.ModelP4()
                    modelP4.creDt = Timestamp(Date())
                }

            }
    }

    /**
     * Only ever reveals the save bar and never hides it. Cases: an existing record with
     * canDataUpdate shows the bar; an existing record without update permission but with
     * canDataCreate still shows it through the else branch; a profile with neither flag leaves the
     * bar as setWidget hid it.
     */
    private fun checkUserPermission(isOld: Boolean) {
        val permission = userProfile!!.permission
        if (isOld && permission.canDataUpdate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        } else if (permission.canDataCreate) {
            //new
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }
    }

    /**
     * Looks up the stored profile of the signed-in user by the access-log user name. It replaces
     * userProfile with that profile and keeps the document id in keyRef. With no matching
     * document, the placeholder from onCreate stays in place. It then starts the master reads
     * again and reveals the save bar when the profile may create data.
     */
    private fun fetchUserProfile() {
        val log: ModelAccessLog?
        log = functionAccessLog.getdataModel()
        val firestore = FirebaseFirestore.getInstance()
        val users: CollectionReference = firestore.collection("inst1/users/userProfile")
        // log!! requires the access log to return a record. limit(1) means at most one profile
        // document is applied.
        users.whereEqualTo("username", log!!.userName).limit(1).get().addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
            override fun onSuccess(queryDocumentSnapshots: QuerySnapshot?) {
                for (snapshot: DocumentSnapshot in queryDocumentSnapshots!!.documents) {
                    userProfile = snapshot.toObject(AddProfile.ModelUserProfile::class.java)
                    if (userProfile != null) {
                        userProfile?.keyRef = snapshot.id
                    }
                }
                // Repeats the master reads already started in onCreate. period4 and basicData are
                // simply overwritten when these answers arrive.
                masterFirebase
                // Unlike checkUserPermission, this looks only at canDataCreate. userProfile!!
                // needs the profile to be non-null at this point.
                if (userProfile!!.permission.canDataCreate) {
                    findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Called from the master read with whatever toObject returned, which can be null.
     */
    fun setBasicData(basicData: BasicData?) {
        this.basicData = basicData
    }

    fun getBasicData(): BasicData? {
        return basicData
    }


    /**
     * A getter with side effects: every read starts two independent Firestore gets under
     * inst1/master/tx. period4 supplies the unit spinners, the medicine and style choices, and the
     * master images for rows. The dialogs and adapters that use period4!! therefore need the first
     * answer to have arrived.
     */
    private val masterFirebase: Unit
        get() {
            val db = FirebaseFirestore.getInstance()
            val docRef: DocumentReference = db.collection("inst1/master/tx")
                    .document("period4")
            docRef.get().addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot?> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot?) {
                    // toObject yields null for a missing document, and period4 then stays null.
                    period4 = (
                            documentSnapshot!!.toObject<Period4>(Period4::class.java)
                    )
                }
            })

            val docRef2: DocumentReference = db.collection("inst1/master/tx")
                    .document("basicData")
            docRef2.get().addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot?> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot?) {
                    setBasicData(
                            documentSnapshot!!.toObject<BasicData>(BasicData::class.java)
                    )
                }
            })
        }

    /**
     * Calls databaseOpen before the access log is read. The log's user name becomes createBy.
     */
    private fun database() {
        databaseOpen()
        val log: ModelAccessLog
        log = functionAccessLog.getdataModel()
        createBy = (log.userName)
    }

    private fun setWidget() {

        // The save bar stays hidden until a permission check reveals it.
        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE

       setVisibility()
    }

    /**
     * Wires the three section headers as toggles. The recycler's current visibility decides the
     * direction. Visible collapses the list and its add card and shows the down arrow. Any other
     * state expands both and shows the up arrow.
     */
    internal fun setVisibility() {

        findViewById<RelativeLayout>(R.id.mowVisibilityRL).setOnClickListener { view ->
            if (findViewById<RecyclerView>(R.id.mowRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addMowCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addMowCV).visibility = View.VISIBLE
            }
        }
        findViewById<RelativeLayout>(R.id.injectionWeedVisibilityRL).setOnClickListener { view ->
            if (findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.VISIBLE
            }
        }
        findViewById<RelativeLayout>(R.id.injectionMaintainFruitVisibilityRL).setOnClickListener { view ->
            if (findViewById<RecyclerView>(R.id.injectionMaintainFruitRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectionMaintainFruitVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectionMaintainFruitRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addInjectionMaintainFruitCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.injectionMaintainFruitVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectionMaintainFruitRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addInjectionMaintainFruitCV).visibility = View.VISIBLE
            }
        }


    }

    /**
     * Each call builds a fresh adapter over the shared list, so after any add or removal every row
     * is rebound. Row numbers and the positions given to remove listeners then follow the current
     * order.
     */
    private fun setAdapInjectionWeed() {
        val adapters = InjectionWeedAdapter(this, this)
        findViewById<RecyclerView>(R.id.injectionWeedRCV).adapter = adapters
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionWeedRCV).layoutManager = layoutManager
    }

    /**
     * Same rebuild pattern for the mow list: a new adapter and a vertical linear layout on every
     * call.
     */
    private fun setAdapMow() {
        val adapters = MowAdapter(this, this)
        findViewById<RecyclerView>(R.id.mowRCV).adapter = adapters
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mowRCV).layoutManager = layoutManager
    }

    /**
     * Same rebuild pattern for the fruit-maintenance spraying list, shown in
     * injectionMaintainFruitRCV.
     */
    private fun setAdapTemplateInjectionStretchFlowers() {
        val adapter = InjectionStretchFlowersAdapter(this, this)
        findViewById<RecyclerView>(R.id.injectionMaintainFruitRCV).adapter = adapter
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionMaintainFruitRCV).layoutManager = layoutManager
    }

    /**
     * Wires the three add cards and the save bar. The third card opens addOpenFlowerBudsDialog,
     * which fills the stretch-flowers list.
     */
    private fun setEvent() {

        findViewById<CardView>(R.id.addMowCV).setOnClickListener { addMow() }
        findViewById<CardView>(R.id.addInjectionWeedCV).setOnClickListener { addInjectionWeed() }
        findViewById<CardView>(R.id.addInjectionMaintainFruitCV).setOnClickListener { addOpenFlowerBudsDialog() }
        // Save shows progress and starts the uploads. Only an exception thrown while the uploads
        // are being started reaches this catch. Failures reported later by upload or write
        // listeners are handled in those listeners.
        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener {
            try {
                showProgressDialog()
                uploadFileImage()

            } catch (e: Exception) {
                // The alert shows a fixed message followed by the exception text, then the
                // progress dialog is hidden.
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")
                hideProgressDialog()
            }
        }

    }

    /**
     * Starts one upload for every row or free-form formula that holds image bytes. Each file is
     * named by its list position. Example: two mow rows with a photo on the second only give one
     * upload, named image1 under mow, and imageSize becomes 1.
     */
    private fun uploadFileImage() {
        imageSize = 0
        imageSent = 0
        var count0 = 0
        for (template in modelMowList!!) {
            // count0++ passes the old value as index, and count0-1 then recovers it for the name,
            // so the index and the file name always agree: the first row gives (0, 0, "image0").
            uploadFromFile(count0++,0,template.image,"image" + (count0-1),"mow")
        }
        var count1 = 0
        for (template in modelInjectionWeedList!!) {
            uploadFromFile(count1++,0,template.image,"image" + (count1-1),"injectionWeed")
            var count2 = 0
            for (other in template.other) {
                // Rows under a weed template reuse the parent index count1-1, and count2 restarts
                // at 0 for each parent. Parent 1 with two rows therefore sends (1,0,"image1_0") and
                // (1,1,"image1_1").
                uploadFromFile(count1-1,count2++,other.image,"image" + (count1-1) + "_" + (count2-1),"injectionWeedOther")
            }
        }
        // Counter for the stretch-flowers rows. Their free-form formulas use the same parent_child
        // naming as the weed rows, under the injectionStretchFlowersOther folder.
        var count2 = 0
        for (template in modelInjectionStretchFlowersList!!) {
            uploadFromFile(count2++,0,template.image,"image" + (count2-1),"injectionStretchFlowers")
            var count3 = 0
            for (other in template.other) {
                uploadFromFile(count2-1,count3++,other.image,"image" + (count2-1) + "_" + (count3-1),"injectionStretchFlowersOther")
            }
        }
        // With no image bytes anywhere, imageSize and imageSent are both 0 and the record is saved
        // at once. Otherwise this check fails, and the save is left to the upload listeners.
        if (imageSize == imageSent) {
            setModelPeriod()
        }
    }

    /**
     * Reassigned on every upload, so after several uploads these fields hold the references of the
     * last one.
     */
    private lateinit var folderRef: StorageReference
    private lateinit var mUploadTask: UploadTask
    private lateinit var storageRef: StorageReference

    /**
     * Does nothing when imgByteArray is null. modelName is the topic UploadFromFileSuccessListenerMF
     * records the path and URL under; every finished upload is counted, and the last one saves.
     */
    private fun uploadFromFile(index: Int, indexOther: Int, imgByteArray: ByteArray?, documentName: String, modelName: String) {
        // Rows loaded from Firestore have null bytes and are skipped here, which keeps their
        // stored imagePath and imageUrl as they were.
        if (imgByteArray != null) {
            imageSize++
            setStorage(firebaseStorageMaster)
            storageRef = storage.reference
            // Full path:
            // inst1/{productionYearId}/periods4/maintainFruit/{keyRef}/{modelName}/{documentName}.
            // For example, year id 7, area A1 and the second mow row give
            // inst1/7/periods4/maintainFruit/A1/mow/image1.
            folderRef = storageRef.child("inst1")
                .child(productionYearId).child(period)
                .child("maintainFruit").child(keyRef).child(modelName)
            val fileRef = folderRef.child(documentName)
            // Replace any earlier image stored under the same name
            fileRef.delete()
            // putBytes sends the JPEG or file bytes exactly as produced in onActivityResult.
            mUploadTask = fileRef.putBytes(imgByteArray)
            // Every started upload calls initProgressDialog and showDialog again. The failure path
            // closes it with Helper.dismissDialog.
            Helper.initProgressDialog(this); Helper.showDialog(this)
            // The storage path goes to the success listener together with modelName, index and
            // indexOther, which tell it which row the upload belongs to.
            val pathCheckImage = fileRef.path
            // A failed upload closes both dialogs and alerts; it is not counted, so nothing is saved.
            mUploadTask
                .addOnFailureListener {
                    Helper.dismissDialog()
                    hideProgressDialog()
                    alertBase(it.toString())
                }
                .addOnSuccessListener(UploadFromFileSuccessListenerMF(this, modelName, pathCheckImage, index, indexOther))
                .addOnProgressListener { }
                .addOnPausedListener { }
        }
    }

    /**
     * Converts the template lists into the stored MaintainFruit shape and saves the record. Image
     * bytes are dropped here; photos are carried only by imagePath and imageUrl, so this runs
     * after the uploads of the current save. Every list is rebuilt from scratch, so the stored
     * section holds exactly the rows on screen, and rows removed here disappear from the document.
     */
    fun setModelPeriod() {
        modelP4.productionYearId = productionYearId
        modelP4.productionYearName = productionYearName

        // A new section object is built each time and replaces whatever maintainFruit the loaded
        // record held.
        val modelColl = MaintainFruit()

        /** การตัด หญ้า */
        modelColl.mow = arrayListOf()
        // Mow rows keep their dates, suggestion, and the image path and URL.
        for (mow in modelMowList) {
            val modelChild = Mow()
            modelChild.startDt = mow.startDt
            modelChild.endDt = mow.endDt
            modelChild.suggestion = mow.suggestion
            modelChild.imagePath = mow.imagePath
            modelChild.imageUrl = mow.imageUrl
            modelColl.mow!!.add(modelChild)
        }

        /** การฉีดยาฆ่า วัชพืช */
        modelColl.injectionWeed = arrayListOf()
        // Weed rows copy all five drug lists element by element into stored DrugFormula objects,
        // followed by volume, suggestion and photo fields.
        for (injectionWeed in modelInjectionWeedList) {
            val modelChild = InjectionWeed()

            modelChild.startDt = injectionWeed.startDt
            modelChild.endDt = injectionWeed.endDt
            modelChild.hormone = arrayListOf()
            for (hormone in injectionWeed.hormone) {
                val modelChild2 = DrugFormula()
                modelChild2.drugFormulaId = hormone.drugFormulaId
                modelChild2.drugFormulaName = hormone.drugFormulaName
                modelChild2.medicineRate = hormone.medicineRate
                modelChild2.medicineUnitId = hormone.medicineUnitId
                modelChild2.medicineUnitName = hormone.medicineUnitName
                modelChild2.medicineDivUnitId = hormone.medicineDivUnitId
                modelChild2.medicineDivUnitName = hormone.medicineDivUnitName
                modelChild.hormone!!.add(modelChild2)
            }
            modelChild.insecticide = arrayListOf()
            for (insecticide in injectionWeed.insecticide) {
                val modelChild2 = DrugFormula()
                modelChild2.drugFormulaId = insecticide.drugFormulaId
                modelChild2.drugFormulaName = insecticide.drugFormulaName
                modelChild2.medicineRate = insecticide.medicineRate
                modelChild2.medicineUnitId = insecticide.medicineUnitId
                modelChild2.medicineUnitName = insecticide.medicineUnitName
                modelChild2.medicineDivUnitId = insecticide.medicineDivUnitId
                modelChild2.medicineDivUnitName = insecticide.medicineDivUnitName
                modelChild.insecticide!!.add(modelChild2)
            }
            modelChild.herbicide = arrayListOf()
            for (herbicide in injectionWeed.herbicide) {
                val modelChild2 = DrugFormula()
                modelChild2.drugFormulaId = herbicide.drugFormulaId
                modelChild2.drugFormulaName = herbicide.drugFormulaName
                modelChild2.medicineRate = herbicide.medicineRate
                modelChild2.medicineUnitId = herbicide.medicineUnitId
                modelChild2.medicineUnitName = herbicide.medicineUnitName
                modelChild2.medicineDivUnitId = herbicide.medicineDivUnitId
                modelChild2.medicineDivUnitName = herbicide.medicineDivUnitName
                modelChild.herbicide!!.add(modelChild2)
            }
            modelChild.disease = arrayListOf()
            for (disease in injectionWeed.disease) {
                val modelChild2 = DrugFormula()
                modelChild2.drugFormulaId = disease.drugFormulaId
                modelChild2.drugFormulaName = disease.drugFormulaName
                modelChild2.medicineRate = disease.medicineRate
                modelChild2.medicineUnitId = disease.medicineUnitId
                modelChild2.medicineUnitName = disease.medicineUnitName
                modelChild2.medicineDivUnitId = disease.medicineDivUnitId
                modelChild2.medicineDivUnitName = disease.medicineDivUnitName
                modelChild.disease!!.add(modelChild2)
            }
            modelChild.other = arrayListOf()
            for (other in injectionWeed.other) {
                val modelChild2 = DrugFormulaOther()
                modelChild2.drugFormulaName = other.drugFormulaName
                modelChild2.medicineRate = other.medicineRate
                modelChild2.medicineUnitId = other.medicineUnitId
                modelChild2.medicineUnitName = other.medicineUnitName
                modelChild2.medicineDivUnitId = other.medicineDivUnitId
                modelChild2.medicineDivUnitName = other.medicineDivUnitName
                modelChild2.imagePath = other.imagePath
                modelChild2.imageUrl = other.imageUrl
                modelChild.other!!.add(modelChild2)
            }

            // waterVolume was parsed with toInt() in the dialog, so it is always a whole number
            // here.
            modelChild.waterVolume = injectionWeed.waterVolume
            modelChild.suggestion = injectionWeed.suggestion
            modelChild.imagePath = injectionWeed.imagePath
            modelChild.imageUrl = injectionWeed.imageUrl
            modelColl.injectionWeed!!.add(modelChild)
        }

        /** การฉีดยา บำรุงผลและบำรุวยอด */
        modelColl.injectionMaintainFruit = arrayListOf()
        // Stretch-flowers templates become InjectionMaintainFruit entries. Unlike weed spraying
        // they have no herbicide list, but they carry leaf and fruit style ids and names.
        for (injectionStretchFlowers in modelInjectionStretchFlowersList) {
            val modelChild = InjectionMaintainFruit()

            modelChild.startDt = injectionStretchFlowers.startDt
            modelChild.endDt = injectionStretchFlowers.endDt
            modelChild.hormone = arrayListOf()
            for (hormone in injectionStretchFlowers.hormone) {
                val modelChild2 = DrugFormula()
                modelChild2.drugFormulaId = hormone.drugFormulaId
                modelChild2.drugFormulaName = hormone.drugFormulaName
                modelChild2.medicineRate = hormone.medicineRate
                modelChild2.medicineUnitId = hormone.medicineUnitId
                modelChild2.medicineUnitName = hormone.medicineUnitName
                modelChild2.medicineDivUnitId = hormone.medicineDivUnitId
                modelChild2.medicineDivUnitName = hormone.medicineDivUnitName
                modelChild.hormone!!.add(modelChild2)
            }
            modelChild.insecticide = arrayListOf()
            for (insecticide in injectionStretchFlowers.insecticide) {
                val modelChild2 = DrugFormula()
                modelChild2.drugFormulaId = insecticide.drugFormulaId
                modelChild2.drugFormulaName = insecticide.drugFormulaName
                modelChild2.medicineRate = insecticide.medicineRate
                modelChild2.medicineUnitId = insecticide.medicineUnitId
                modelChild2.medicineUnitName = insecticide.medicineUnitName
                modelChild2.medicineDivUnitId = insecticide.medicineDivUnitId
                modelChild2.medicineDivUnitName = insecticide.medicineDivUnitName
                modelChild.insecticide!!.add(modelChild2)
            }
            modelChild.disease = arrayListOf()
            for (disease in injectionStretchFlowers.disease) {
                val modelChild2 = DrugFormula()
                modelChild2.drugFormulaId = disease.drugFormulaId
                modelChild2.drugFormulaName = disease.drugFormulaName
                modelChild2.medicineRate = disease.medicineRate
                modelChild2.medicineUnitId = disease.medicineUnitId
                modelChild2.medicineUnitName = disease.medicineUnitName
                modelChild2.medicineDivUnitId = disease.medicineDivUnitId
                modelChild2.medicineDivUnitName = disease.medicineDivUnitName
                modelChild.disease!!.add(modelChild2)
            }
            modelChild.other = arrayListOf()
            for (other in injectionStretchFlowers.other) {
                val modelChild2 = DrugFormulaOther()
                modelChild2.drugFormulaName = other.drugFormulaName
                modelChild2.medicineRate = other.medicineRate
                modelChild2.medicineUnitId = other.medicineUnitId
                modelChild2.medicineUnitName = other.medicineUnitName
                modelChild2.medicineDivUnitId = other.medicineDivUnitId
                modelChild2.medicineDivUnitName = other.medicineDivUnitName
                modelChild2.imagePath = other.imagePath
                modelChild2.imageUrl = other.imageUrl
                modelChild.other!!.add(modelChild2)
            }

            // The style lists are passed on by reference, as they were when loaded or added.
            modelChild.leafStyleId = injectionStretchFlowers.leafStyleId
            modelChild.leafStyleName = injectionStretchFlowers.leafStyleName
            modelChild.fruitStyleId = injectionStretchFlowers.fruitStyleId
            modelChild.fruitStyleName = injectionStretchFlowers.fruitStyleName

            modelChild.waterVolume = injectionStretchFlowers.waterVolume
            modelChild.suggestion = injectionStretchFlowers.suggestion
            modelChild.imagePath = injectionStretchFlowers.imagePath
            modelChild.imageUrl = injectionStretchFlowers.imageUrl
            modelColl.injectionMaintainFruit!!.add(modelChild)
        }

        // write runs asynchronously. writeEventLog is posted right after the write starts, without
        // waiting for its outcome.
        modelP4.maintainFruit = modelColl
        write(modelP4, keyRef)
        writeEventLog()
    }

    /**
     * Uses the record's creDt in milliseconds as the document id, so a record loaded by loadPeriod
     * is replaced, while a new one gets the id fixed at load time. set() writes the whole object.
     * creDt!! needs creDt to have been set.
     */
    private fun write(model: InputPeriod4Main.ModelP4, keyRef: String) {
        val db = FirebaseFirestore.getInstance()
        db.collection("inst1/tx/areas")
            .document(keyRef)
            .collection(period)
            .document(model.creDt!!.toDate().time.toString())
            .set(model)
            .addOnSuccessListener {
                // The screen is closed only on success; on failure the dialog is hidden and the
                // error is shown.
                this.hideProgressDialog()
                Toast.makeText(this.applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT)
                    .show()
                this.finish()
            }
            .addOnFailureListener {
                hideProgressDialog()
                alertBase(it.toString())
            }
    }

    /**
     * Posts an event under keyRef, with the profile's username as both creator and updater and the
     * profile's name in the description. productionYearId.toLong() parses the id as a whole
     * number, and userProfile!! needs a profile.
     */
    private fun writeEventLog() {
        HandleEventLog.post(
            keyRef,
            HandleEventLog.ModelEventLog(
                creBy = userProfile!!.username,
                updBy = userProfile!!.username,
                productionYearId = productionYearId.toLong(),
                productionYearName = productionYearName,
                description = "บันทึกงวดโดย " + userProfile?.name,
                topic = "บันทึกงวด",
                eventKey = "basePeriod4MaintainFruit",
                eventName = "บันทึก ปริมาณการผลผลิต[บำรุงลูก]"
            )
        )
    }

    /**
     * Offers two photo sources. Whichever is chosen, the result arrives in onActivityResult, is
     * stored in DataImage and is shown in the ImageView passed here.
     */
    private fun dialogSelectTypeImage(imageIV: ImageView) {
        val items = arrayOf("ถ่ายภาพ", "แกลลอรี่")
        val alertDialogBuilder = AlertDialog.Builder(this)
        // The target view is stored only when an option is actually chosen, so dismissing the list
        // keeps the previous target.
        alertDialogBuilder.setItems(items) { dialog, which ->
            this.imageIV = imageIV
            if (which == 0) {
                // The camera writes its picture into this file through the FileProvider authority
                // packageName + ".provider". onActivityResult reads the photo from the file, not
                // from the result intent.
                imageFile = createTempFile(imageFile)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(
                        this@InputPeriod4MaintainFruit,
                        packageName + ".provider",
                        imageFile!!
                    )
                )
                // The chooser lets the user pick a camera app; the request code routes the result
                // to the camera branch of onActivityResult.
                startActivityForResult(
                    Intent.createChooser(intent, "Take a picture with"),
                    RC_UPLOAD_CAMERA
                )
            }
            else {
                // Gallery pick: the content URI of the chosen image comes back as the data of the
                // result intent.
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, RC_UPLOAD_FILE)
            }
        }
        alertDialogBuilder.show()

    }
    /**
     * Opens the dialog for one mowing entry. On add it needs both dates, then appends a
     * MowTemplate with the entered suggestion and any photo bytes, and rebuilds the mow adapter.
     */
    private fun addMow()
    {
        val mDialogView = Dialog(this)
        mDialogView.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialogView.setContentView(R.layout.dialog_add_mow)
        mDialogView.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )


        // The shared photo and dates are cleared so that values picked for a previous row are not
        // reused.
        DataImage = null

        startDt = null
        endDt = null

        // Both date fields open setCalendarDialog: type 0 writes startDt and type 1 writes endDt.
        mDialogView.findViewById<EditText>(R.id.startDateEdt).setOnClickListener{
            setCalendarDialog(mDialogView.findViewById<EditText>(R.id.startDateEdt),"วันที่เริ่ม",0)
        }

        mDialogView.findViewById<EditText>(R.id.endDateEdt).setOnClickListener{
            setCalendarDialog(mDialogView.findViewById<EditText>(R.id.endDateEdt),"วันที่เสร็จ",1)
        }



        mDialogView.findViewById<CardView>(R.id.imageCV).setOnClickListener {
            dialogSelectTypeImage(mDialogView.findViewById<ImageView>(R.id.imageIV))
        }

        mDialogView.findViewById<RelativeLayout>(R.id.addRL).setOnClickListener {

            // Only the presence of both dates is checked. The suggestion may be empty and the
            // photo is optional.
            if(startDt == null || endDt == null)
            {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }
            else {
                // The dialog closes before the row is built; the values read below come from views
                // that are still readable after dismiss.
                mDialogView.dismiss()

                val data = MowTemplate()

                data.startDt = startDt
                data.endDt = endDt
                data.suggestion = mDialogView.findViewById<EditText>(R.id.suggestionEdt).text.toString()
                // DataImage is null when no photo was chosen. The row then shows no image, and
                // uploadFileImage skips it.
                data.image = DataImage
                modelMowList.add(data)
                setAdapMow()

            }
        }

        mDialogView.show()
        mDialogView.setCancelable(true)
    }

    /**
     * Drafts filled while a spraying dialog is open, by the formula click handlers and
     * addDrugFormulaOther. Both spraying dialogs share them and clear them whenever one opens, so
     * a finished row must hold its own copies.
     */
    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()
    /**
     * Opens the weed-spraying dialog. It resets the drafts and scratch values, hides two formula
     * sections, wires the formula and photo cards, and on add checks the water volume and then the
     * dates before appending an InjectionWeedTemplate.
     */
    private fun addInjectionWeed()
    {
        // Clearing here also empties whatever list an earlier dialog's draft adapter is still
        // showing, since those adapters hold the same list objects.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        val mDialogView = Dialog(this)
        mDialogView.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialogView.setContentView(R.layout.dialog_add_injection_weed)
        mDialogView.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        DataImage = null

        startDt = null
        endDt = null

        // The insecticide and disease cards are hidden in this dialog. Their handlers are still
        // wired below, but users reach only the hormone, herbicide and other cards.
        mDialogView.findViewById<CardView>(R.id.layoutInsecticideCV).setVisibility(
            View.GONE)
        mDialogView.findViewById<CardView>(R.id.layoutDiseaseCV)
            .setVisibility(View.GONE)

        mDialogView.findViewById<EditText>(R.id.startDateEdt).setOnClickListener{
            setCalendarDialog(mDialogView.findViewById<EditText>(R.id.startDateEdt),"วันที่เริ่ม",0)
        }

        mDialogView.findViewById<EditText>(R.id.endDateEdt).setOnClickListener{
            setCalendarDialog(mDialogView.findViewById<EditText>(R.id.endDateEdt),"วันที่เสร็จ",1)
        }

        // The hormone handler receives its recycler directly; the insecticide, herbicide and
        // disease handlers receive theirs inside a Ref.ObjectRef.
        mDialogView.findViewById<CardView>(R.id.addHormoneCV).setOnClickListener(View.OnClickListener {

            AddInjectionWeedClickListenerMF(this, mDialogView.findViewById<RecyclerView>(R.id.hormoneRCV)).onClick(it)
        })

        mDialogView.findViewById<CardView>(R.id.addInsecticideCV).setOnClickListener {

            InjectionWeedInsecticideClick(this, Ref.ObjectRef<RecyclerView>().also { it.element = mDialogView.findViewById<RecyclerView>(R.id.insecticideRCV) }).onClick(it)
        }

        mDialogView.findViewById<CardView>(R.id.addHerbicideCV).setOnClickListener {

            InjectionWeedHerbicideClick(this, Ref.ObjectRef<RecyclerView>().also { it.element = mDialogView.findViewById<RecyclerView>(R.id.herbicideRCV) }).onClick(it)
        }

        mDialogView.findViewById<CardView>(R.id.addDiseaseCV).setOnClickListener {

            InjectionWeedDiseaseClick(this, Ref.ObjectRef<RecyclerView>().also { it.element = mDialogView.findViewById<RecyclerView>(R.id.diseaseRCV) }).onClick(it)
        }

        mDialogView.findViewById<CardView>(R.id.addMoreCV).setOnClickListener {

            addDrugFormulaOther(mDialogView.findViewById<RecyclerView>(R.id.moreRCV))
        }


        mDialogView.findViewById<CardView>(R.id.imageCV).setOnClickListener {
            dialogSelectTypeImage(mDialogView.findViewById<ImageView>(R.id.imageIV))
        }

        mDialogView.findViewById<RelativeLayout>(R.id.addRL).setOnClickListener {

            // The water volume is checked first and stops the remaining checks. Only emptiness is
            // tested here; the later toInt() parses the text as a whole number.
            if (mDialogView.findViewById<EditText>(R.id.waterVolumeEdt).text.toString()
                    .isEmpty()
            ) {
                mDialogView.findViewById<EditText>(R.id.waterVolumeEdt).error =
                    "กรุณากรอกปริมาณน้ำที่ใช้"
                mDialogView.findViewById<EditText>(R.id.waterVolumeEdt).requestFocus()
                return@setOnClickListener
            }

            // Dates are checked after the volume. Both must be set, in any order relative to each
            // other.
            if(startDt == null || endDt == null)
            {
                alertBase("กรุณาเลือกวันที่")
            }
            else {
                mDialogView.dismiss()

                val data = InjectionWeedTemplate()
                // Elements are copied into the template's own lists because the drafts are cleared
                // when the next dialog opens. The element objects themselves stay shared between
                // draft and template.
                for (i in mHormoneDraft)
                    data.hormone.add(i)
                for (i in mInsecticideDraft)
                    data.insecticide.add(i)
                for (i in mHerbicideDraft)
                    data.herbicide.add(i)
                for (i in mDiseaseDraft)
                    data.disease.add(i)
                for (i in mOtherDraft)
                    data.other.add(i)
                data.startDt = startDt
                data.endDt = endDt
                // The text passed the emptiness check above and is parsed here as an Int.
                data.waterVolume = mDialogView.findViewById<EditText>(R.id.waterVolumeEdt)
                    .text.toString().toInt()
                data.suggestion = mDialogView.findViewById<EditText>(R.id.suggestionEdt).text.toString()
                data.image = DataImage
                modelInjectionWeedList.add(data)
                setAdapInjectionWeed()

            }
        }

        mDialogView.show()
        mDialogView.setCancelable(true)
    }

    /**
     * Period-4 master data from inst1/master/tx/period4. It stays null until the first master read
     * succeeds. The spraying dialogs, the unit spinners and the row adapters dereference it with
     * !!.
     */
    var period4: Period4? = null

    /**
     * Opens the fruit-maintenance spraying dialog, which adds leaf and fruit style selection to
     * the drug lists. It resets the drafts and scratch values, builds two multi-select grids from
     * period4, and on add checks the water volume and then the dates before appending an
     * InjectionStretchFlowersTemplate. This template has no herbicide list, so the herbicide draft
     * is only cleared here.
     */
    private fun addOpenFlowerBudsDialog() {
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_phase_injection_maintain_fruit)
        val window: Window = dialog.window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The same scratch resets as the other dialogs, so photos and dates from an earlier dialog
        // are not carried over.
        DataImage = null
        endDt = null
        startDt = null

        // Views are looked up once and reused by the listeners below.
        val hormoneRCV = dialog.findViewById<RecyclerView>(R.id.hormoneRCV)
        val insecticideRCV = dialog.findViewById<RecyclerView>(R.id.insecticideRCV)
        val diseaseRCV = dialog.findViewById<RecyclerView>(R.id.diseaseRCV)
        val moreRCV = dialog.findViewById<RecyclerView>(R.id.moreRCV)
        val leafStyleRCV = dialog.findViewById<RecyclerView>(R.id.leafStyleRCV)
        val fruitStyleRCV = dialog.findViewById<RecyclerView>(R.id.fruitStyleRCV)
        val addHormoneCV = dialog.findViewById<CardView>(R.id.addHormoneCV)
        val addInsecticideCV = dialog.findViewById<CardView>(R.id.addInsecticideCV)
        val addDiseaseCV = dialog.findViewById<CardView>(R.id.addDiseaseCV)
        val addMoreCV = dialog.findViewById<CardView>(R.id.addMoreCV)
        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)
        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        startDateEdt.setOnClickListener {  // method call
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {  // method call
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        //แนบรูปภาพ
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV) // method call
        }

// method call   add
        addHormoneCV.setOnClickListener(FlowerBudsHormoneClick(this, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }))
        // Each formula card gets its own handler, which receives the matching recycler inside a
        // Ref.ObjectRef.
        addInsecticideCV.setOnClickListener(FlowerBudsInsecticideClick(this, Ref.ObjectRef<RecyclerView>().also { it.element = insecticideRCV }))
        addDiseaseCV.setOnClickListener(FlowerBudsDiseaseClick(this, Ref.ObjectRef<RecyclerView>().also { it.element = diseaseRCV }))
        addMoreCV.setOnClickListener(View.OnClickListener { addDrugFormulaOther(moreRCV) })


        // Selections are kept in tap order. Deselecting removes the matching master entry from
        // this list.
        val selectedLeafStyleId = ArrayList<MasterImage>()
        leafStyleRCV.adapter = SelectMasterImageMultiAdapter(this, this, period4!!.leafStyle, selectedLeafStyleId, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) selectedLeafStyleId.add(period4!!.leafStyle.get(position))
                else {
                    selectedLeafStyleId.remove(period4!!.leafStyle.get(position))
                }
            }
        })
        // Style images are shown in a grid of two columns.
        leafStyleRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)


        val selectedFruitStyleId = ArrayList<MasterImage>()
        fruitStyleRCV.adapter = SelectMasterImageMultiAdapter(this, this, period4!!.fruitStyle, selectedFruitStyleId, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) selectedFruitStyleId.add(period4!!.fruitStyle.get(position))
                else {
                    selectedFruitStyleId.remove(period4!!.fruitStyle.get(position))
                }
            }
        })
        fruitStyleRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        addRL.setOnClickListener {
            // Unlike the weed dialog, this uses toIntOrNull: "12" passes, while "1.5" or an empty
            // field shows the error.
            if (waterVolumeEdt.getText().toString().toIntOrNull() == null) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }
            // The dates are checked only after the volume has passed.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }
            // The dialog closes before the template is filled; the values come from views captured
            // above.
            dialog.dismiss()
            val t = InjectionStretchFlowersTemplate()
            t.startDt = startDt
            t.endDt = endDt
            t.waterVolume = waterVolumeEdt.getText().toString().toInt()
            t.suggestion = suggestionEdt.text.toString()
            t.image = DataImage
            for (m in mHormoneDraft) t.hormone.add(m)
            for (m in mInsecticideDraft) t.insecticide.add(m)
            for (m in mDiseaseDraft) t.disease.add(m)
            for (m in mOtherDraft) t.other.add(m)
            // Ids and names are kept as parallel lists in selection order. Picking styles X and
            // then Y gives ids [X.code, Y.code] and names [X.desc, Y.desc]. With nothing selected
            // both are empty lists, not null, which setLeafStyle and setFlowerStyle rely on.
            t.leafStyleId = ArrayList()
            t.leafStyleName = ArrayList()
            for (m in selectedLeafStyleId) {
                t.leafStyleId!!.add(m.code)
                t.leafStyleName!!.add(m.desc)
            }
            t.fruitStyleId = ArrayList()
            t.fruitStyleName = ArrayList()
            for (m in selectedFruitStyleId) {
                t.fruitStyleId!!.add(m.code)
                t.fruitStyleName!!.add(m.desc)
            }
            modelInjectionStretchFlowersList.add(t)
            setAdapTemplateInjectionStretchFlowers()
        }
        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Dialog for a free-form formula with its own photo. It fills two unit spinners from period4,
     * requires a name, a numeric rate and a photo, then appends the entry to mOtherDraft. It then
     * rebinds the given recycler with a draft adapter whose remove buttons change mOtherDraft
     * directly.
     */
    private fun addDrugFormulaOther(view: RecyclerView) {

        val _this = this
        val dialog = Dialog(_this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_drug_formula_other)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // DataImage is shared with onActivityResult, so it is cleared here; otherwise a photo from
        // an earlier dialog would be attached to this new draft. The record's own photo is kept
        // aside and put back when this dialog closes.
        val recordImage = DataImage
        // A fresh template is filled by the spinners and the add button, so each dialog adds at
        // most one new object.
        DataImage = null
        dialog.setOnDismissListener { DataImage = recordImage }
        val drugFormulaOther = DrugFormulaOtherTemplate()
        val drugFormulaNameMoreEdt =
            dialog.findViewById<EditText>(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt = dialog.findViewById<EditText>(R.id.medicineRateEdt)
        val medicineUnitSP = dialog.findViewById<Spinner>(R.id.medicineUnitSP)
        val medicineDivUnitSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)
        var listMedicineUnitName = ArrayList<String>()
        var listMedicineDivUnitName = ArrayList<String>()
        var listMedicineUnit = ArrayList<String>()
        var listMedicineDivUnit = ArrayList<String>()
        // Codes and descriptions go into parallel lists in the same order, so one spinner position
        // indexes both; position 2 selects listMedicineUnit[2] and listMedicineUnitName[2].
        period4!!.medicineUnit.forEach { listMedicineUnit.add(it.code) ; listMedicineUnitName.add(it.desc) }
        medicineUnitSP.adapter = ArrayAdapter(_this, android.R.layout.simple_dropdown_item_1line, listMedicineUnitName)
        // The selected unit's id and name are stored on the draft.
        medicineUnitSP.onItemSelectedListener = MedicineOtherUnitSelectedListener(drugFormulaOther, listMedicineUnit, listMedicineUnitName)


        period4!!.medicineDivUnit.forEach { listMedicineDivUnit.add(it.code) ; listMedicineDivUnitName.add(it.desc) }
        medicineDivUnitSP.adapter =
            ArrayAdapter(_this, android.R.layout.simple_dropdown_item_1line, listMedicineDivUnitName)
        // The division unit spinner follows the same pattern and writes its id and name onto the
        // same draft object.
        medicineDivUnitSP.onItemSelectedListener = MedicineOtherDivUnitSelectedListener(drugFormulaOther, listMedicineDivUnit, listMedicineDivUnitName)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }


        // The checks run in this order: name, then rate, then photo. The first failure shows its
        // message and stops.
        addRL.setOnClickListener {
            if (drugFormulaNameMoreEdt.text.toString().isEmpty()) {
                drugFormulaNameMoreEdt.error =
                    "กรุณากรอกชื่อ"
                drugFormulaNameMoreEdt.requestFocus()
                return@setOnClickListener
            }
            // The rate must parse as a Double; "2" and "2.5" both pass.
            if (medicineRateEdt.text.toString().toDoubleOrNull() == null) {
                medicineRateEdt.error =
                    "กรุณากรอกอัตราการใช้"
                medicineRateEdt.requestFocus()
                return@setOnClickListener
            }
            // The photo check reads imageIV, while the bytes stored below come from DataImage,
            // which onActivityResult set for this dialog.
            if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("กรุณาถ่ายภาพ")
                return@setOnClickListener
            }

            drugFormulaOther.drugFormulaName =
                drugFormulaNameMoreEdt.text.toString()
            drugFormulaOther.medicineRate =
                medicineRateEdt.text.toString().toDouble()
            // DataImage is read before dismiss runs the listener that puts back the record's own
            // photo.
            drugFormulaOther.image = DataImage
            mOtherDraft.add(drugFormulaOther)
            // A new draft adapter is built over mOtherDraft on each add, so the recycler shows
            // every free-form entry drafted in this spraying dialog.
            view.adapter = DrugFormulaOtherAdapter(
                this,
                this,
                true, mOtherDraft
            )
            view.layoutManager =
                GridLayoutManager(this, 1, RecyclerView.VERTICAL, false)

            // Dismissing triggers the listener above, which restores the record's photo in
            // DataImage.
            dialog.dismiss()

        }

        dialog.show()
    }

    /**
     * Shows a date picker titled msg. On confirm it writes the date into startDt when type is 0 or
     * into endDt for any other type, and puts a "d MMM yyyy" text into inputEdt.
     */
    private fun setCalendarDialog(
        inputEdt: EditText,
        msg: String, type: Int
    ) {
        val _this = this
        val dialog = Dialog(_this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarTV =
            dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        nameCalendarTV.text = msg


        selectLL.setOnClickListener {
            val day = datePicker.dayOfMonth
            val month =
                datePicker.month
            val year = datePicker.year
            // Calendar.getInstance() carries the current time of day, and set(year, month, day)
            // changes only the date, so the Timestamp keeps the clock time of the moment of
            // confirming. DatePicker months are 0-based like Calendar's, so March is 2.
            val myCalendar = Calendar.getInstance()
            myCalendar[year, month] = day
            val sdf =
                SimpleDateFormat("d MMM yyyy")
            // Formatted with the device's default locale; the edit text shows the picked year as
            // the Calendar holds it.
            val strDate = sdf.format(myCalendar.time)
            if (type == 0) {
                startDt = Timestamp(myCalendar.time)
            } else {
                endDt = Timestamp(myCalendar.time)
            }
            // The text is for display only; validation and saving read startDt and endDt.
            inputEdt.setText(strDate)
            dialog.dismiss()
        }
        dialog.show()
        dialog.setCancelable(true)
    }
    /**
     * Turns the chosen photo into bytes in DataImage and shows it in imageIV. Results other than
     * RESULT_OK change nothing, so a cancelled pick keeps the earlier bytes.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    // The camera file is resized into a bitmap, recompressed as JPEG at quality 80
                    // and stored as bytes.
                    val photo: Bitmap? = reSize(imageFile)
                    val baos = ByteArrayOutputStream()
                    photo!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()
                    Glide.with(this).load(DataImage).into(imageIV)
                } else if (requestCode == RC_UPLOAD_FILE) {
                    // Resize the picked image into a file, then read it back as bytes.
                    val uri = reSize(data!!.data)
                    // For a gallery pick, reSize returns a file, which is read back through the
                    // content resolver. A read failure is only logged and leaves DataImage as it
                    // was, and the preview then loads whatever it holds.
                    val DATA = Uri.fromFile(uri)
                    try {
                        DataImage = getBytes(contentResolver.openInputStream(DATA))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Glide.with(this).load(DataImage).into(imageIV)
                }
            } catch (e: Exception) {
                // An exception from the !! dereferences or the resizing ends here and is shown in
                // an alert.
                alertBase(e.toString())
            }

        }
    }

    /**
     * Callback type handed to SelectMedicine, where it is kept as itemClick.
     */
    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }

    /**
     * Constructing it shows the selection dialog straight away from init; there is no separate
     * show call. mDraft decides which master entries are offered, masterAll supplies them and
     * title becomes the dialog heading.
     */
    inner class SelectMedicine(
        val activity: Activity,
        val mDraft: ArrayList<DrugFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title: String,
        val itemClick: SelectListener,

    ) {

        init {
            addHormone()
        }

        /**
         * Builds and shows the dialog for whatever category masterAll holds. Units come from
         * period4, so period4 must already be loaded.
         */
        private fun addHormone() {

            val dialog = Dialog(activity)

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            dialog.window!!.setLayout(MATCH_PARENT, WRAP_CONTENT)

            // This template is what the add button hands back; the add button refuses it while
            // no image is tapped.
            var selectedImage = DrugFormulaTemplate()

            // Example of the filter below: draft ids [A] and master codes [A, B] offer only B,
            // while a code that appears twice in the draft is offered again.
            var masterHormone = ArrayList<MasterImage>()

            // Offer the master images that do not match exactly one drafted formula
            for (i in masterAll) {
                if (mDraft.singleOrNull { it.drugFormulaId == i.code } == null)
                    masterHormone.add(i)
            }

            val titleName = dialog.findViewById<TextView>(R.id.titleName)
            val _rv = dialog.findViewById<RecyclerView>(R.id.drugFormulaRCV)

            var rateEdt: EditText = dialog.findViewById(R.id.medicineRateEdt)

            val unitList = dialog.findViewById<Spinner>(R.id.medicineUnitSP)
            val divUnitList = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)

            val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

            titleName.text = title

            // The adapter shows the filtered entries in a two-column grid, and the click listener
            // writes the picked formula onto selectedImage.
            val hormone = SelectMasterImageAdapter(
                activity,
                activity,
                masterHormone,
                MasterImage(),
                // The picked image writes its formula onto selectedImage, keeping the units the
                // spinners already set on it.
                DrugFormulaFromMasterClickListener(selectedImage, masterHormone))

            _rv.adapter = hormone
            _rv.layoutManager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)

            var mMasterUnitDes: MutableList<String> = ArrayList()
            var mMasterUnitCode: MutableList<String> = ArrayList()

            // Unit codes and descriptions are parallel lists, so one spinner position indexes
            // both.
            for (i in 0 until period4!!.medicineUnit.size) {

                mMasterUnitCode.add(period4!!.medicineUnit[i].code)
                mMasterUnitDes.add(period4!!.medicineUnit[i].desc)
            }

            unitList.adapter = ArrayAdapter<String>(
                activity,
                android.R.layout.simple_dropdown_item_1line,
                mMasterUnitDes
            )

            // Android reports the spinner's initial selection once it is laid out, so the first
            // unit is written onto selectedImage even if the user never opens the spinner. With an
            // empty unit list nothing is written and the ids stay null.
            unitList?.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                        selectedImage.medicineUnitId = mMasterUnitCode[p2]
                        selectedImage.medicineUnitName = mMasterUnitDes[p2]
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {

                    }

                }

            var mMasterUnitDivDes: MutableList<String> = ArrayList()
            var mMasterUnitDivCode: MutableList<String> = ArrayList()
            for (i in 0 until period4!!.medicineDivUnit.size) {

                mMasterUnitDivCode.add(period4!!.medicineDivUnit[i].code)
                mMasterUnitDivDes.add(period4!!.medicineDivUnit[i].desc)
            }

            divUnitList.adapter = ArrayAdapter<String>(
                activity,
                android.R.layout.simple_dropdown_item_1line,
                mMasterUnitDivDes
            )

            // Same mechanism for the division unit, written onto the same selectedImage.
            divUnitList?.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                        selectedImage.medicineDivUnitId = mMasterUnitDivCode[p2]
                        selectedImage.medicineDivUnitName = mMasterUnitDivDes[p2]
                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {

                    }

                }

            // The add button needs a picked formula and a rate; the dialog closes only after the
            // listener has received the template, so the caller sees the final rate and units.
            addRL.setOnClickListener(MedicineRateConfirmClickListenerMF(this, this@InputPeriod4MaintainFruit, selectedImage, rateEdt, dialog))

            dialog.show()

        }
    }


    /**
     * Binds mow rows to modelMowList by position without keeping a copy, so any change to the list
     * shows after the adapter is rebuilt or notified.
     */
    inner class MowAdapter(
        internal val mContext: Context,
        internal val activity: Activity
    ) :
        RecyclerView.Adapter<MowAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

            val v: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_mow, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // The date formatting needs non-null startDt and endDt. The add dialog always sets
            // both; rows loaded from Firestore carry whatever was stored.
            val sdf = SimpleDateFormat("d MMM")
            val sdfYear = SimpleDateFormat("yyyy")

            val item = modelMowList[position]

            // Years are shown in the Buddhist era (Gregorian + 543)
            val startDate = "${sdf.format(item.startDt?.toDate())} ${
                sdfYear.format(item.startDt?.toDate())
                    .toInt() + 543
            }"

            val endDate = "${sdf.format(item.endDt?.toDate())} ${
                sdfYear.format(item.endDt?.toDate())
                    .toInt() + 543
            }"

            // Row numbers count from 1 in list order and change when earlier rows are removed.
            holder.nameTV.text = "ตัดหญ้า ครั้งที่ ${position + 1}"
            // A null or empty suggestion is shown as "-".
            holder.suggestionTV.text =
                if (item.suggestion.isNullOrEmpty()) "-"
                else item.suggestion
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate

            // Image precedence is new bytes, then the stored URL, and otherwise the view is
            // hidden. Visibility is set on every bind because holders are recycled.
            if (item.image != null) {
                holder.imageIV.visibility = View.VISIBLE

                Glide.with(mContext).load(
                    item.image
                ).into(holder.imageIV)

            } else {

                if (item.imageUrl.isNullOrEmpty()) {
                    holder.imageIV.visibility = View.GONE
                } else {
                    holder.imageIV.visibility = View.VISIBLE

                    Glide.with(mContext).load(
                        item.imageUrl
                    ).into(holder.imageIV)
                }

            }

            // The removal asks first and uses the position captured at bind time; since the
            // whole list is rebound right after, every row gets a fresh index.
            holder.removeRL.setOnClickListener(MowDeleteClickListenerMF(this, this@InputPeriod4MaintainFruit, position))
        }

        override fun getItemCount(): Int {
            return modelMowList.size
        }


        /**
         * Looks up the row views once per holder.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV: CardView
            var removeRL: RelativeLayout
            var imageIV: ImageView
            var nameTV: TextView
            var suggestionTV: TextView
            var startDateTV: TextView
            var endDateTV: TextView

            init {

                itemCV = itemView.findViewById(R.id.ItemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(R.id.nameTV)
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(R.id.imageIV)
            }


        }
    }

    /**
     * Binds weed-spraying rows from modelInjectionWeedList. Each row nests four master-matched
     * formula lists and one list of free-form formulas.
     */
    inner class InjectionWeedAdapter(internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InjectionWeedAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_injection_weed, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val sdfDate = SimpleDateFormat("d MMM")
            val sdfYear = SimpleDateFormat("yyyy")

            // A year of 2024 is shown as 2567 by the formatting below.
            val item = modelInjectionWeedList[position]

            // The year is shown in the Buddhist era (Gregorian year + 543)
            val startDate = "${sdfDate.format(item.startDt?.toDate())} ${sdfYear.format(item.startDt?.toDate()).toInt() + 543}"
            val endDate = "${sdfDate.format(item.endDt?.toDate())} ${sdfYear.format(item.endDt?.toDate()).toInt() + 543}"

            holder.nameTV.text = "ฉีดยากำจัดวัชพืช ครั้งที่ ${position + 1}"
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            // The volume is followed by a fixed unit text; a null volume prints as "null".
            holder.waterVolumeTV.text = "${item.waterVolume} ลิตร"
            holder.suggestionTV.text = if (item.suggestion.isNullOrEmpty()) "-" else item.suggestion

            if (item.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.image).into(holder.imageIV)
            } else {
                if (item.imageUrl.isNullOrEmpty()) {
                    holder.imageIV.visibility = View.GONE
                } else {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(item.imageUrl).into(holder.imageIV)
                }
            }

            // The nested adapters are rebuilt on every bind with isDraft false, so their remove
            // buttons are hidden. Each one matches formulas against the period-4 master images of
            // its own category.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            // position is the value captured at bind time; after a confirmed removal every row is
            // rebound, so each remove listener gets its current index again.
            holder.removeRL.setOnClickListener(InjectionWeedDeleteClickListenerMF(this, this@InputPeriod4MaintainFruit, position))
        }

        /**
         * period4!! must be loaded before any weed row binds.
         */
        private fun setAdapHormone(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period4!!.hormoneInjectionWeed, modelInjectionWeedList[position].hormone)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period4!!.insecticideInjectionWeed, modelInjectionWeedList[position].insecticide)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period4!!.herbicideInjectionWeed, modelInjectionWeedList[position].herbicide)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period4!!.diseaseInjectionWeed, modelInjectionWeedList[position].disease)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaOtherAdapter(activity, activity, false, modelInjectionWeedList[position].other)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            return modelInjectionWeedList.size
        }

        /**
         * Holds the row views, looked up once when the holder is created.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL: RelativeLayout
            var nameTV: TextView
            var hormoneRCV: RecyclerView
            var insecticideRCV: RecyclerView
            var herbicideRCV: RecyclerView
            var diseaseRCV: RecyclerView
            var otherRCV: RecyclerView
            var startDateTV: TextView
            var endDateTV: TextView
            var waterVolumeTV: TextView
            var suggestionTV: TextView
            var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.ItemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(R.id.nameTV)
                hormoneRCV = itemView.findViewById(R.id.hormoneRCV)
                insecticideRCV = itemView.findViewById(R.id.insecticideRCV)
                herbicideRCV = itemView.findViewById(R.id.herbicideRCV)
                diseaseRCV = itemView.findViewById(R.id.diseaseRCV)
                otherRCV = itemView.findViewById(R.id.otherRCV)
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                waterVolumeTV = itemView.findViewById(R.id.waterVolumeTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(R.id.imageIV)
            }
        }
    }

  /**
   * Binds fruit-maintenance spraying rows from modelInjectionStretchFlowersList. It adds chip
   * groups for the chosen leaf and fruit styles to the formula lists.
   */
  inner class InjectionStretchFlowersAdapter(
    val mContext: Context,
    val activity: Activity
  ) :
    RecyclerView.Adapter<InjectionStretchFlowersAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) :
      RecyclerView.ViewHolder(itemView) {

      var itemCV: CardView = itemView.findViewById(R.id.itemCV)
      var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
      var nameTV: TextView = itemView.findViewById(R.id.nameTV)

      var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
      var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
      var waterVolumeTV: TextView = itemView.findViewById(R.id.waterVolumeTV)
      var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
      var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
      var hormoneRCV: RecyclerView = itemView.findViewById(R.id.hormoneRCV)
      var insecticideRCV: RecyclerView = itemView.findViewById(R.id.insecticideRCV)
      var diseaseRCV: RecyclerView = itemView.findViewById(R.id.diseaseRCV)
      var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)

      var leafStyleCG: ChipGroup = itemView.findViewById(R.id.leafStyleCG)
      var flowerStyleCG: ChipGroup = itemView.findViewById(R.id.flowerStyleCG)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

      val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.custom_listview_template_phase_injection, parent, false)
      return ViewHolder(view)
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

      // Both dates must be non-null for the formatting below. The add dialog always sets them.
      val injectionStretchFlowersTemplate = modelInjectionStretchFlowersList[position]

      val sdf = SimpleDateFormat("d MMM")
      val year = SimpleDateFormat("yyyy")
      // Years are shown in the Buddhist Era (+543)
      val startDate = sdf.format(injectionStretchFlowersTemplate.startDt?.toDate()) + " " + Integer.parseInt(
        year.format(injectionStretchFlowersTemplate.startDt?.toDate())
      ).plus(543).toString()
      val endDate = sdf.format(injectionStretchFlowersTemplate.endDt?.toDate()) + " " + Integer.parseInt(
        year.format(injectionStretchFlowersTemplate.endDt?.toDate())
      ).plus(543).toString()


      // Row label: fixed text followed by the 1-based row number.
      holder.nameTV.text = "\u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 " + (position + 1)
      // The click asks first and uses the position captured at bind time; the refresh after a
      // removal rebinds every row so the labels and later removals use the new indices.
      holder.removeRL.setOnClickListener(InjectionStretchFlowersDeleteClickListenerMF(this, this@InputPeriod4MaintainFruit, position))
      holder.startDateTV.text = startDate
      holder.endDateTV.text = endDate
      // The volume is followed by a fixed unit text.
      holder.waterVolumeTV.text = injectionStretchFlowersTemplate.waterVolume.toString() + " \u0e25\u0e34\u0e15\u0e23"
      holder.suggestionTV.text = if (!injectionStretchFlowersTemplate.suggestion.isNullOrEmpty()) {
        injectionStretchFlowersTemplate.suggestion
      } else {
        "-"
      }


      // Same image precedence as the other rows: bytes, then URL, otherwise hidden.
      if (injectionStretchFlowersTemplate.image != null) {
        holder.imageIV.visibility = View.VISIBLE
        Glide.with(mContext)
          .load(injectionStretchFlowersTemplate.image)
          .into(holder.imageIV)

      } else {
        if (!injectionStretchFlowersTemplate.imageUrl.isNullOrEmpty()) {
          holder.imageIV.visibility = View.VISIBLE

          Glide.with(mContext)
            .load(injectionStretchFlowersTemplate.imageUrl)
            .into(holder.imageIV)
        } else {
          holder.imageIV.visibility = View.GONE
        }
      }

      // The formula lists are read-only here (isDraft false) and use the period-4 master lists for
      // fruit-maintenance spraying.
      setAdapHormone(holder.hormoneRCV, position)
      setAdapInsecticide(holder.insecticideRCV, position)
      setAdapDisease(holder.diseaseRCV, position)
      setAdapOther(holder.otherRCV, position)

      // The chips are rebuilt on every bind from the stored style names.
      setLeafStyle(holder.leafStyleCG, position)
      setFlowerStyle(holder.flowerStyleCG, position)

    }


    /**
     * Old chips are removed first because holders are recycled. Then each stored leaf style name
     * gets one chip that is checked but not clickable, so it shows the checked state of both color
     * state lists. leafStyleName!! needs the row to have a name list.
     */
    private fun setLeafStyle(leafStyleCG: ChipGroup, position: Int) {
      leafStyleCG.removeAllViews()
      val leafStyle = modelInjectionStretchFlowersList[position].leafStyleName!!
      for (i in 0 until leafStyle.size) {
        val chip = Chip(activity)
        chip.setChipBackgroundColorResource(R.color.selector_choice_state)
        val colorStateList: ColorStateList? = ContextCompat.getColorStateList(
          activity,
          R.color.selector_text_state
        )
        chip.text = leafStyle[i]
        chip.setTextColor(colorStateList)
        chip.isCheckedIconVisible = false
        chip.isCloseIconVisible = false
        chip.isClickable = false
        chip.isChecked = true
        leafStyleCG.addView(chip)
      }

    }

    /**
     * Same as setLeafStyle, but it shows fruitStyleName in the group held by flowerStyleCG.
     */
    private fun setFlowerStyle(flowerStyleCG: ChipGroup, position: Int) {
      flowerStyleCG.removeAllViews()
      val flowerStyle = modelInjectionStretchFlowersList[position].fruitStyleName!!
      for (i in 0 until flowerStyle.size) {
        val chip = Chip(activity)
        chip.setChipBackgroundColorResource(R.color.selector_choice_state)
        val colorStateList: ColorStateList? = ContextCompat.getColorStateList(
          activity,
          R.color.selector_text_state
        )
        chip.text = flowerStyle[i]
        chip.setTextColor(colorStateList)
        chip.isCheckedIconVisible = false
        chip.isCloseIconVisible = false
        chip.isClickable = false
        chip.isChecked = true
        flowerStyleCG.addView(chip)
      }

    }


    /**
     * The master images come from the period-4 lists for fruit-maintenance spraying, not from the
     * weed lists.
     */
    private fun setAdapHormone(view: RecyclerView, position: Int) {

      view.adapter = DrugFormulaAdapter(activity, activity, false,
        this@InputPeriod4MaintainFruit.period4!!.hormoneInjectMaintainFruit,
        modelInjectionStretchFlowersList[position].hormone)
      view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
    }

    private fun setAdapInsecticide(view: RecyclerView, position: Int) {
      view.adapter = DrugFormulaAdapter(
        activity,
        activity,
        false,
        this@InputPeriod4MaintainFruit.period4!!.insecticideInjectMaintainFruit,
        modelInjectionStretchFlowersList[position].insecticide,
      )
      view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
    }

    private fun setAdapDisease(view: RecyclerView, position: Int) {
      view.adapter = DrugFormulaAdapter(
        activity,
        activity,
        false,
        this@InputPeriod4MaintainFruit.period4!!.diseaseInjectMaintainFruit,
        modelInjectionStretchFlowersList[position].disease,
      )
      view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
    }

    /**
     * Free-form formulas need no master list; their pictures come from their own URL or bytes.
     */
    private fun setAdapOther(view: RecyclerView, position: Int) {
      view.adapter = DrugFormulaOtherAdapter(
          activity,
          activity,
          false,
          modelInjectionStretchFlowersList[position].other,
      )
      view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

    }


    override fun getItemCount(): Int {
      return modelInjectionStretchFlowersList.size
    }

  }

    /**
     * Shows one formula list with master images, and isDraft decides whether rows can be removed.
     * It changes the list it was given in place, so in draft mode a removal changes the caller's
     * draft directly.
     */
    inner class DrugFormulaAdapter constructor(
        private val mContext: Context, private val activity: Activity, val isDraft: Boolean,
        val masterImage: ArrayList<MasterImage>, var drugFormula: ArrayList<DrugFormulaTemplate>
    ) : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Rate, unit and division unit are shown as stored; a null rate prints as "null".
            val item = drugFormula[position]
            holder.formulaMedicineTV.text = item.drugFormulaName
            holder.medicineRateTV.text = item.medicineRate.toString()
            holder.medicineUnitTV.text = item.medicineUnitName
            holder.medicineUnitDivTV.text = item.medicineDivUnitName
            // Use the image only when exactly one master image matches the formula id
            val image: MasterImage?
            image = masterImage.filter { obj -> obj.code == item.drugFormulaId }
                .takeIf { it.size == 1 }
                ?.get(0)
            // When no single match exists, Glide is given null and the row shows no master
            // picture.
            Glide.with(activity)
                .load(image?.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)
            // The remove control is visible only for drafts. The listener below is attached either
            // way.
            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }
            // remove() uses data-class equality and drops the first equal entry, so of two
            // identical formulas only one goes; notifyDataSetChanged then rebinds every row.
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
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }
    }

    /**
     * Shows free-form formulas, each with its own picture, with the same isDraft rule and in-place
     * removal as DrugFormulaAdapter.
     */
    inner class DrugFormulaOtherAdapter constructor(
        private val mContext: Context, private val activity: Activity, val isDraft: Boolean,
        var drugFormula: ArrayList<DrugFormulaOtherTemplate>
    ) : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = drugFormula[position]
            holder.formulaMedicineTV.text = item.drugFormulaName
            holder.medicineRateTV.text = item.medicineRate.toString()
            holder.medicineUnitTV.text = item.medicineUnitName
            holder.medicineUnitDivTV.text = item.medicineDivUnitName
            // A stored URL takes priority over local bytes. A null or empty URL falls back to the
            // bytes captured in the add dialog.
            val imgURL = item.imageUrl
            if (imgURL == null || imgURL.isEmpty()) {
                Glide.with(activity)
                    .load(item.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            } else {
                Glide.with(activity)
                    .load(item.imageUrl)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            }
            // The remove control is shown only in draft mode.
            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }
            // Equality includes image, a ByteArray compared by reference, so only an entry sharing
            // this very array and equal in all other fields matches.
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
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }
    }

    /**
     * Stored shape of the maintainFruit section. A null list means the field is absent, which
     * loadPeriod handles with ?. calls.
     */
    data class MaintainFruit(
        @get:PropertyName("mow") @set:PropertyName("mow") var mow: ArrayList<Mow>? = null,
        @get:PropertyName("injectionWeed") @set:PropertyName("injectionWeed") var injectionWeed: ArrayList<InjectionWeed>? = null,
        @get:PropertyName("injectionMaintainFruit") @set:PropertyName("injectionMaintainFruit") var injectionMaintainFruit: ArrayList<InjectionMaintainFruit>? = null
    )

    /**
     * Stored mow entry. The photo is kept only as imagePath and imageUrl.
     */
    data class Mow(
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

    /**
     * Stored weed-spraying entry. waterVolume is an Int, so only whole volumes are kept.
     */
    data class InjectionWeed(
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null,
        @get:PropertyName("insecticide") @set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("herbicide") @set:PropertyName("herbicide") var herbicide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("disease") @set:PropertyName("disease") var disease: ArrayList<DrugFormula>? = null,
        @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<DrugFormulaOther>? = null,
        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume") var waterVolume: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null,
    )

    // บันทึกการฉีดยา บำรุงผล
    data class InjectionMaintainFruit(
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null
        , @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null
        , @get:PropertyName("hormone") @set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null
        , @get:PropertyName("insecticide")@set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null
        , @get:PropertyName("disease")@set:PropertyName("disease") var disease: ArrayList<DrugFormula>? = null
        , @get:PropertyName("other")@set:PropertyName("other") var other: ArrayList<DrugFormulaOther>? = null

        , @get:PropertyName("waterVolume")@set:PropertyName("waterVolume") var waterVolume: Int? = null
        , @get:PropertyName("suggestion")@set:PropertyName("suggestion") var suggestion: String? = null
        , @get:PropertyName("leafStyleId")@set:PropertyName("leafStyleId") var leafStyleId: java.util.ArrayList<String>? = null
        , @get:PropertyName("leafStyleName")@set:PropertyName("leafStyleName") var leafStyleName: java.util.ArrayList<String>? = null
        , @get:PropertyName("fruitStyleId")@set:PropertyName("fruitStyleId") var fruitStyleId: java.util.ArrayList<String>? = null
        , @get:PropertyName("fruitStyleName")@set:PropertyName("fruitStyleName") var fruitStyleName: java.util.ArrayList<String>? = null

        , @get:PropertyName("imageUrl")@set:PropertyName("imageUrl") var imageUrl: String? = null
        , @get:PropertyName("imagePath")@set:PropertyName("imagePath") var imagePath: String? = null
   )

    /**
     * In-memory mow row. image holds new photo bytes until they are uploaded, and data-class
     * equality compares that array by reference.
     */
    data class MowTemplate(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null,
            var suggestion: String? = null,
            var imageUrl: String? = null,
            var imagePath: String? = null,
            var image: ByteArray? = null)

    /**
     * Stored formula entry. drugFormulaId is matched against master image codes to find the row's
     * picture.
     */
    data class DrugFormula(
            @get:PropertyName("drugFormulaId")
            @set:PropertyName("drugFormulaId")
            var drugFormulaId: String? = null,
            @get:PropertyName("drugFormulaName")
            @set:PropertyName("drugFormulaName")
            var drugFormulaName: String? = null,
            @get:PropertyName("medicineRate")
            @set:PropertyName("medicineRate")
            var medicineRate: Double? = null,
            @get:PropertyName("medicineUnitId")
            @set:PropertyName("medicineUnitId")
            var medicineUnitId: String? = null,
            @get:PropertyName("medicineUnitName")
            @set:PropertyName("medicineUnitName")
            var medicineUnitName: String? = null,
            @get:PropertyName("medicineDivUnitId")
            @set:PropertyName("medicineDivUnitId")
            var medicineDivUnitId: String? = null,
            @get:PropertyName("medicineDivUnitName")
            @set:PropertyName("medicineDivUnitName")
            var medicineDivUnitName: String? = null)

    /**
     * Stored free-form formula. It has no id, so its picture comes only from its own upload.
     */
    data class DrugFormulaOther(
            @get:PropertyName("drugFormulaName")
            @set:PropertyName("drugFormulaName")
            var drugFormulaName: String? = null,
            @get:PropertyName("medicineRate")
            @set:PropertyName("medicineRate")
            var medicineRate: Double? = null,
            @get:PropertyName("medicineUnitId")
            @set:PropertyName("medicineUnitId")
            var medicineUnitId: String? = null,
            @get:PropertyName("medicineUnitName")
            @set:PropertyName("medicineUnitName")
            var medicineUnitName: String? = null,
            @get:PropertyName("medicineDivUnitId")
            @set:PropertyName("medicineDivUnitId")
            var medicineDivUnitId: String? = null,
            @get:PropertyName("medicineDivUnitName")
            @set:PropertyName("medicineDivUnitName")
            var medicineDivUnitName: String? = null,
            @get:PropertyName("imageUrl")
            @set:PropertyName("imageUrl")
            var imageUrl: String? = null,
            @get:PropertyName("imagePath")
            @set:PropertyName("imagePath")
            var imagePath: String? = null)

    // Dates, drug formula lists, water volume, suggestion and image data of one maintenance template
    data class InjectionWeedTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var herbicide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    private var periodId = ""
    private var docId = ""
    private var stopWorkingOption = 0
    private var periodData = DataPeriod()
    private var eventData = DataEvent()
    private var periodEditorEnable = false
    /**
     * Records the resumed activity in the companion so that getInstance can reach it.
     */
    override fun onResume() {
        super.onResume()
        instance = this
    }

    /**
     * getInstance returns the most recently resumed instance. Calling it before any onResume
     * throws UninitializedPropertyAccessException, and after this screen finishes it keeps
     * returning the same object until another instance resumes.
     */
    companion object {
        private lateinit var instance: InputPeriod4MaintainFruit
        fun getInstance():InputPeriod4MaintainFruit{
            return  instance
        }
    }



    // Template values for injection, stretch and flower records.
    data class InjectionStretchFlowersTemplate(
        var startDt : Timestamp?  = null,
        var endDt : Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var leafStyleId : ArrayList<String>? = null,
        var leafStyleName : ArrayList<String>? = null,
        var fruitStyleId : ArrayList<String>? = null,
        var fruitStyleName : ArrayList<String>? = null,
        var waterVolume : Int? = null,
        var suggestion : String? = null,
        var imageUrl : String? = null,
        var imagePath : String? = null,
        var image : ByteArray? = null,

        ){}

    // Drug formula template values
    data class DrugFormulaTemplate(
            var drugFormulaId: String? = null,
            var drugFormulaName: String? = null,
            var medicineRate: Double? = null,
            var medicineUnitId: String? = null,
            var medicineUnitName: String? = null,
            var medicineDivUnitId: String? = null,
            var medicineDivUnitName: String? = null
    )

    // Drug formula values outside the templates, with an optional image
    data class DrugFormulaOtherTemplate(
            var drugFormulaName: String? = null,
            var medicineRate: Double? = null,
            var medicineUnitId: String? = null,
            var medicineUnitName: String? = null,
            var medicineDivUnitId: String? = null,
            var medicineDivUnitName: String? = null,
            var imageUrl: String? = null,
            var imagePath: String? = null,
            var image: ByteArray? = null)
}
