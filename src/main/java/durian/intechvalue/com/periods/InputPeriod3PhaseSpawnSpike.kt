/*
 * Records the phaseSpawnSpike part of a period 3 record for one area: trim, mow, weed-injection
 * and stretch-flower injection entries, each with dates, notes, photos and drug lists. onCreate
 * reads the area and production year from the intent, hides the save button, and starts separate
 * Firestore loads of the user profile, the master lists and the newest record. That record's phase
 * lists are copied into editable template lists, which the inner adapters render. Add dialogs
 * append to those lists and share DataImage, startDt and endDt. Saving uploads new photo bytes,
 * then setModelPeriod converts the templates back into the annotated classes and overwrites the
 * record.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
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
import kotlin.jvm.internal.Ref
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period3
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

/**
 * Screen state lives in fields rather than in the views. The four template lists are read directly
 * by the adapters and by setModelPeriod. Any code that changes a list must also rebuild or notify
 * the matching RecyclerView adapter, or the rows shown drift from what will be saved.
 */
class InputPeriod3PhaseSpawnSpike : BaseActivity() {

    /**
     * Name of the Firestore subcollection under each area document. It is also used as a segment
     * of the Storage path in uploadFromFile, so a record and its photos sit under the same name.
     */
    val period = "periods3"

    /**
     * Filled asynchronously by getMasterFirebase and stays null until that read succeeds. Only the
     * assignment happens in this class.
     */
    private var basicData: BasicData? = null
    /**
     * productionYearId, productionYearName, keyRef and landNo are set once in onCreate from intent
     * extras. productionYearId and keyRef then select the Firestore record, build the Storage path
     * and feed the event log, so they must not change while the screen is open.
     */
    var productionYearId: String = ""
    var productionYearName: String = ""
    /**
     * Starts as an empty profile so that userProfile!! reads in checkUserPermission work before
     * loadUserProfile returns. onCreate gives it configPermission. loadUserProfile later replaces
     * the whole object, and the stored profile's own permission takes over.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var keyRef: String = ""
    var landNo: String = ""
    var area: Double = 0.0

    /**
     * Editable copies of the record's four phase lists. Unlike the stored classes, their elements
     * can hold photo bytes that are not yet uploaded. getPeriod fills them from Firestore, the add
     * dialogs append, row remove handlers delete, and setModelPeriod turns them back into the
     * stored form.
     */
    var modelTrimList: ArrayList<TrimTemplate> = ArrayList()
    var modelMowList: ArrayList<MowTemplate> = ArrayList()
    var modelInjectionWeedList: ArrayList<InjectionWeedTemplate> = ArrayList()
    var modelInjectionStretchFlowersList: ArrayList<InjectionStretchFlowersTemplate> = ArrayList()

    var isUpdate = false

    /**
     * Set from the access log's user name in database(). The event log written on save takes its
     * names from userProfile.username instead.
     */
    var createBy: String = ""
    /**
     * Target view for the next picked or captured photo. dialogSelectTypeImage assigns it before
     * starting either intent, so onActivityResult draws into the dialog that asked. Reading it
     * before any photo selection would throw UninitializedPropertyAccessException.
     */
    lateinit var imageIV: ImageView
    private var storageRef: StorageReference? = null
    private var folderRef: StorageReference? = null
    /**
     * Temporary file that the camera writes into. It is kept in a field because onActivityResult
     * reads it after the camera returns. It is also passed to createTempFile when the next capture
     * starts.
     */
    private var imageFile: File? = null
    /**
     * Holds only the latest upload. Each uploadFromFile call overwrites it, so it cannot be used
     * to follow earlier uploads of the same save.
     */
    private var mUploadTask: UploadTask? = null
    /**
     * Dates chosen in the currently open add dialog. setCalendarDialog writes them. Each add
     * dialog clears both when it opens and refuses to save while either is null, so a date picked
     * in one dialog never leaks into the next.
     */
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_3_phase_spawn_spike)

        val i = intent
        // Each string extra is required: getStringExtra returns null for a missing key, and the !!
        // then throws, ending onCreate. Only area has a fallback, 0.0.
        productionYearId = i.getStringExtra("productionYearId")!!
        productionYearName = i.getStringExtra("productionYearName")!!
        keyRef = i.getStringExtra("keyRef")!!
        landNo = i.getStringExtra("landNo")!!
        area = i.getDoubleExtra("area", 0.00)
        // Clears any photo bytes left in the shared DataImage, so the first dialog opened on this
        // screen starts without an image.
        DataImage = null

        // Gives the placeholder profile the configured permission, so a check that runs before
        // loadUserProfile returns has something to read.
        userProfile!!.permission = configPermission

        // The order matters. database() sets createBy from the access log. setWidget hides the
        // save button before any permission check can reveal it. setEvent wires the add and save
        // buttons. The loads that follow are asynchronous and may finish in any order.
        database()
        setWidget()
        setEvent()
        loadUserProfile()
        getMasterFirebase()

        // getPeriod may finish before getMasterFirebase. The injection adapters it attaches read
        // period3 with !! while binding rows, so binding needs the master document to have
        // arrived.
        getPeriod()
    }

    /**
     * The record being edited. It is replaced by the loaded document, or by a fresh one with creDt
     * set to now. setModelPeriod overwrites only productionYearId, productionYearName and
     * phaseSpawnSpike, so anything else modelP3 carries from the loaded document is written back
     * unchanged.
     */
    var modelP3 = InputPeriod3Main.ModelP3()

    // Loads the latest period 3 record of the production year and copies its phase data into the template lists
    private fun getPeriod() {
        val fbFireStore = FirebaseFirestore.getInstance()
        // Records of an area are stored at inst1/tx/areas/<keyRef>/periods3, with one document per
        // record.
        val ref = fbFireStore.collection("inst1/tx/areas")
                .document(keyRef).collection(period)
        // Filters to this production year and keeps only the newest record by creDt. Because of
        // limit(1), the loop below runs at most once.
        ref.whereEqualTo("productionYearId", productionYearId)
                .orderBy("creDt", Query.Direction.DESCENDING).limit(1).get()
                .addOnSuccessListener { queryDocumentSnapshots ->
                    if (queryDocumentSnapshots.size() > 0) {
                        for (documentSnapshot in queryDocumentSnapshots) {
                            // Using the stored object keeps its creDt. write() later derives the
                            // document id from creDt, so saving overwrites this same record
                            // instead of creating a second one.
                            modelP3 = documentSnapshot.toObject(InputPeriod3Main.ModelP3::class.java)

                            // For a stored record without this phase, the save button follows the
                            // create permission and the listener returns. No list is filled and no
                            // adapter is attached; the add dialogs attach their adapters
                            // themselves when the first entry is saved.
                            if (modelP3.phaseSpawnSpike == null) {
                                checkUserPermission(false)
                                return@addOnSuccessListener
                            } else {
                                checkUserPermission(true)
                            }

                            // Loaded entries get imagePath and imageUrl but no image bytes.
                            // uploadFileImage therefore skips them, and setModelPeriod writes
                            // their stored paths back unchanged. A null list in the stored record
                            // is skipped by ?. and leaves the template list empty.
                            modelP3.phaseSpawnSpike?.trim?.forEach {
                                val trimModel = TrimTemplate()
                                trimModel.startDt = it.startDt
                                trimModel.endDt = it.endDt
                                trimModel.numberTrees = it.numberTrees
                                trimModel.suggestion = it.suggestion
                                trimModel.imagePath = it.imagePath
                                trimModel.imageUrl = it.imageUrl

                                modelTrimList.add(trimModel)
                            }

                            modelP3.phaseSpawnSpike?.mow?.forEach {
                                val mowModel = MowTemplate()
                                mowModel.startDt = it.startDt
                                mowModel.endDt = it.endDt
                                mowModel.suggestion = it.suggestion
                                mowModel.imagePath = it.imagePath
                                mowModel.imageUrl = it.imageUrl

                                modelMowList.add(mowModel)
                            }

                            // run only scopes the block. Each injection entry is rebuilt with new
                            // lists and new drug objects, so the templates share no list or drug
                            // object with modelP3.
                            run {
                                modelP3.phaseSpawnSpike?.injectionWeed?.forEach {
                                    val injectionModel = InjectionWeedTemplate()
                                    injectionModel.startDt = it.startDt
                                    injectionModel.endDt = it.endDt
                                    injectionModel.waterVolume = it.waterVolume
                                    injectionModel.suggestion = it.suggestion
                                    injectionModel.imagePath = it.imagePath
                                    injectionModel.imageUrl = it.imageUrl

                                    // Each drug category list is replaced by a new empty list and
                                    // then filled element by element. A null category in the
                                    // stored entry leaves it empty, which matches what the add
                                    // dialog produces.
                                    injectionModel.hormone = ArrayList()
                                    it.hormone?.forEach {formulaModel ->
                                        val drugFormulaModel = DrugFormulaTemplate()
                                        drugFormulaModel.drugFormulaId = formulaModel.drugFormulaId
                                        drugFormulaModel.drugFormulaName = formulaModel.drugFormulaName
                                        drugFormulaModel.medicineRate = formulaModel.medicineRate
                                        drugFormulaModel.medicineUnitId = formulaModel.medicineUnitId
                                        drugFormulaModel.medicineUnitName = formulaModel.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = formulaModel.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = formulaModel.medicineDivUnitName
                                        injectionModel.hormone.add(drugFormulaModel)
                                    }

                                    injectionModel.insecticide = ArrayList()
                                    it.insecticide?.forEach {formulaModel ->
                                        val drugFormulaModel = DrugFormulaTemplate()
                                        drugFormulaModel.drugFormulaId = formulaModel.drugFormulaId
                                        drugFormulaModel.drugFormulaName = formulaModel.drugFormulaName
                                        drugFormulaModel.medicineRate = formulaModel.medicineRate
                                        drugFormulaModel.medicineUnitId = formulaModel.medicineUnitId
                                        drugFormulaModel.medicineUnitName = formulaModel.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = formulaModel.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = formulaModel.medicineDivUnitName
                                        injectionModel.insecticide.add(drugFormulaModel)
                                    }

                                    injectionModel.herbicide = ArrayList()
                                    it.herbicide?.forEach {formulaModel ->
                                        val drugFormulaModel = DrugFormulaTemplate()
                                        drugFormulaModel.drugFormulaId = formulaModel.drugFormulaId
                                        drugFormulaModel.drugFormulaName = formulaModel.drugFormulaName
                                        drugFormulaModel.medicineRate = formulaModel.medicineRate
                                        drugFormulaModel.medicineUnitId = formulaModel.medicineUnitId
                                        drugFormulaModel.medicineUnitName = formulaModel.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = formulaModel.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = formulaModel.medicineDivUnitName
                                        injectionModel.herbicide.add(drugFormulaModel)
                                    }

                                    injectionModel.disease = ArrayList()
                                    it.disease?.forEach {formulaModel ->
                                        val drugFormulaModel = DrugFormulaTemplate()
                                        drugFormulaModel.drugFormulaId = formulaModel.drugFormulaId
                                        drugFormulaModel.drugFormulaName = formulaModel.drugFormulaName
                                        drugFormulaModel.medicineRate = formulaModel.medicineRate
                                        drugFormulaModel.medicineUnitId = formulaModel.medicineUnitId
                                        drugFormulaModel.medicineUnitName = formulaModel.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = formulaModel.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = formulaModel.medicineDivUnitName
                                        injectionModel.disease.add(drugFormulaModel)
                                    }

                                    injectionModel.other = ArrayList()
                                    it.other?.forEach {otherFormula ->
                                        val drugFormulaModel = DrugFormulaOtherTemplate()
                                        drugFormulaModel.drugFormulaName = otherFormula.drugFormulaName
                                        drugFormulaModel.medicineRate = otherFormula.medicineRate
                                        drugFormulaModel.medicineUnitId = otherFormula.medicineUnitId
                                        drugFormulaModel.medicineUnitName = otherFormula.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = otherFormula.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = otherFormula.medicineDivUnitName
                                        drugFormulaModel.imagePath = otherFormula.imagePath
                                        drugFormulaModel.imageUrl = otherFormula.imageUrl
                                        injectionModel.other!!.add(drugFormulaModel)
                                    }

                                    modelInjectionWeedList.add(injectionModel)
                                }
                            }

                            run {
                                // Same copy as above, minus herbicide. The leaf and flower style
                                // id and name lists are taken by reference and stay null when the
                                // stored entry lacks them. The adapter's chip binding later reads
                                // the name lists with !!.
                                modelP3.phaseSpawnSpike?.injectionStretchFlowers?.forEach {
                                    val injectionModel = InjectionStretchFlowersTemplate()
                                    injectionModel.startDt = it.startDt
                                    injectionModel.endDt = it.endDt
                                    injectionModel.waterVolume = it.waterVolume
                                    injectionModel.suggestion = it.suggestion
                                    injectionModel.imagePath = it.imagePath
                                    injectionModel.imageUrl = it.imageUrl
                                    injectionModel.leafStyleId = it.leafStyleId
                                    injectionModel.leafStyleName = it.leafStyleName
                                    injectionModel.flowerStyleId = it.flowerStyleId
                                    injectionModel.flowerStyleName = it.flowerStyleName

                                    injectionModel.hormone = ArrayList()
                                    it.hormone?.forEach {formulaModel ->
                                        val drugFormulaModel = DrugFormulaTemplate()
                                        drugFormulaModel.drugFormulaId = formulaModel.drugFormulaId
                                        drugFormulaModel.drugFormulaName = formulaModel.drugFormulaName
                                        drugFormulaModel.medicineRate = formulaModel.medicineRate
                                        drugFormulaModel.medicineUnitId = formulaModel.medicineUnitId
                                        drugFormulaModel.medicineUnitName = formulaModel.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = formulaModel.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = formulaModel.medicineDivUnitName
                                        injectionModel.hormone.add(drugFormulaModel)
                                    }

                                    injectionModel.insecticide = ArrayList()
                                    it.insecticide?.forEach {formulaModel ->
                                        val drugFormulaModel = DrugFormulaTemplate()
                                        drugFormulaModel.drugFormulaId = formulaModel.drugFormulaId
                                        drugFormulaModel.drugFormulaName = formulaModel.drugFormulaName
                                        drugFormulaModel.medicineRate = formulaModel.medicineRate
                                        drugFormulaModel.medicineUnitId = formulaModel.medicineUnitId
                                        drugFormulaModel.medicineUnitName = formulaModel.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = formulaModel.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = formulaModel.medicineDivUnitName
                                        injectionModel.insecticide.add(drugFormulaModel)
                                    }

                                    injectionModel.disease = ArrayList()
                                    it.disease?.forEach {formulaModel ->
                                        val drugFormulaModel = DrugFormulaTemplate()
                                        drugFormulaModel.drugFormulaId = formulaModel.drugFormulaId
                                        drugFormulaModel.drugFormulaName = formulaModel.drugFormulaName
                                        drugFormulaModel.medicineRate = formulaModel.medicineRate
                                        drugFormulaModel.medicineUnitId = formulaModel.medicineUnitId
                                        drugFormulaModel.medicineUnitName = formulaModel.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = formulaModel.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = formulaModel.medicineDivUnitName
                                        injectionModel.disease.add(drugFormulaModel)
                                    }

                                    injectionModel.other = ArrayList()
                                    it.other?.forEach {otherFormula ->
                                        val drugFormulaModel = DrugFormulaOtherTemplate()
                                        drugFormulaModel.drugFormulaName = otherFormula.drugFormulaName
                                        drugFormulaModel.medicineRate = otherFormula.medicineRate
                                        drugFormulaModel.medicineUnitId = otherFormula.medicineUnitId
                                        drugFormulaModel.medicineUnitName = otherFormula.medicineUnitName
                                        drugFormulaModel.medicineDivUnitId = otherFormula.medicineDivUnitId
                                        drugFormulaModel.medicineDivUnitName = otherFormula.medicineDivUnitName
                                        drugFormulaModel.imagePath = otherFormula.imagePath
                                        drugFormulaModel.imageUrl = otherFormula.imageUrl
                                        injectionModel.other!!.add(drugFormulaModel)
                                    }

                                    modelInjectionStretchFlowersList.add(injectionModel)
                                }
                            }

                            // set adapter
                            setAdapTrim()
                            setAdapMow()
                            setAdapInjectionWeed()
                            setAdapTemplateInjectionStretchFlowers()
                        }

                    } else {
                        // No record yet for this production year, so a fresh one is created with
                        // creDt set to now; that time later becomes its document id. No adapters
                        // are attached here; each add dialog attaches its own when it saves the
                        // first entry.
                        modelP3 = InputPeriod3Main.ModelP3()
                        modelP3.creDt = Timestamp(Date())
                    }

                }
    }

    /**
     * Counters for one save. uploadFileImage resets both. uploadFromFile raises imageSize for each
     * upload it starts. uploadFileImage writes the record at once only when the two are equal.
     * Both are public vars, so other code holding the activity can read and change them.
     */
    var imageSent: Int = 0
    var imageSize: Int = 0

    /**
     * Shows the save button for an existing record when the user may update, and in every other
     * case when the user may create. It never hides the button. For example, an existing record
     * with update false and create true still shows it.
     */
    private fun checkUserPermission(isOld: Boolean) {
        if (isOld && userProfile!!.permission.canDataUpdate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        } else if (userProfile!!.permission.canDataCreate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }
    }
    /**
     * Finds the profile whose username equals the access log's user name. With no match,
     * userProfile keeps the placeholder from onCreate. With a match, it is replaced and the
     * profile's own keyRef, not the activity's area keyRef, gets the document id. Master data is
     * then fetched again, and the button is shown if creating is allowed.
     */
    private fun loadUserProfile() {
        val accessLog = getFunctionAccessLog().getdataModel()
        val db = FirebaseFirestore.getInstance()
        val userProfileRef = db.collection("inst1/users/userProfile")
        userProfileRef
            .whereEqualTo("username", accessLog!!.userName)
            .limit(1)
            .get()
            .addOnSuccessListener { documents ->
                for (document in documents.documents) {
                    userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                    userProfile?.keyRef = document.id
                }

                // load master data from firestore
                getMasterFirebase()
                if (userProfile!!.permission.canDataCreate) {
                    findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                }
            }
    }

    /**
     * Reads two master documents from inst1/master/tx independently. period3 supplies the drug
     * images, units and leaf and flower styles used by the dialogs and adapters; basicData is only
     * stored. Each field stays null until its own read succeeds, and a later read simply replaces
     * the object.
     */
    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()
        val ref = db.collection("inst1/master/tx").document("period3")
        ref.get().addOnSuccessListener {
            period3 = it.toObject(Period3::class.java)
        }

        val refMeasurement =
            db.collection("inst1/master/tx").document("basicData")
        refMeasurement.get().addOnSuccessListener {
            basicData = it.toObject(BasicData::class.java)
        }

    }

    /**
     * Opens the local database through the base class, then records the current user's name from
     * the access log as createBy.
     */
    private fun database() {
        databaseOpen()

        val accessLog = getFunctionAccessLog().getdataModel()
        createBy = accessLog.userName

    }

    /**
     * The save button starts hidden. Only checkUserPermission and loadUserProfile make it visible,
     * and only after permissions are known.
     */
    private fun setWidget() {

        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE
        setVisibility()
    }

    /**
     * Each header toggles its section. The RecyclerView's current visibility decides the new
     * state, and the add card always follows it, so the list and its add button appear or vanish
     * together while the arrow icon switches. Calling this again only re-registers equivalent
     * listeners and leaves the open sections as they are.
     */
    private fun setVisibility() {
        findViewById<RelativeLayout>(R.id.trimVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.trimRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.trimVisibilityIV)
                    .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.trimRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addTrimCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.trimVisibilityIV)
                    .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.trimRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addTrimCV).visibility = View.VISIBLE
            }
        }
        findViewById<RelativeLayout>(R.id.mowVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.mowRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.mowVisibilityIV)
                    .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addMowCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.mowVisibilityIV)
                    .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addMowCV).visibility = View.VISIBLE
            }
        }
        findViewById<RelativeLayout>(R.id.injectionWeedVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectionWeedVisibilityIV)
                    .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.injectionWeedVisibilityIV)
                    .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.VISIBLE
            }
        }
        findViewById<RelativeLayout>(R.id.injectionStretchFlowersVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.injectionStretchFlowersRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectionStretchFlowersVisibilityIV)
                    .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectionStretchFlowersRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addInjectionStretchFlowersCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.injectionStretchFlowersVisibilityIV)
                    .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectionStretchFlowersRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addInjectionStretchFlowersCV).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds a new adapter on every call, so every row is rebound from modelTrimList. The add
     * dialogs and getPeriod call these setAdap methods after changing a list, instead of notifying
     * an existing adapter.
     */
    private fun setAdapTrim() {
        findViewById<RecyclerView>(R.id.trimRCV).adapter = TrimAdapter(this, this)
        findViewById<RecyclerView>(R.id.trimRCV).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private fun setAdapInjectionWeed() {
        findViewById<RecyclerView>(R.id.injectionWeedRCV).adapter = InjectionWeedAdapter(this, this)
        findViewById<RecyclerView>(R.id.injectionWeedRCV).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private fun setAdapMow() {
        findViewById<RecyclerView>(R.id.mowRCV).adapter = MowAdapter(this, this)
        findViewById<RecyclerView>(R.id.mowRCV).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private fun setAdapTemplateInjectionStretchFlowers() {
        findViewById<RecyclerView>(R.id.injectionStretchFlowersRCV).adapter =
            InjectionStretchFlowersAdapter(this, this)
        findViewById<RecyclerView>(R.id.injectionStretchFlowersRCV).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private fun setEvent() {
        findViewById<CardView>(R.id.addTrimCV).setOnClickListener {
            addTrim()
        }

        findViewById<CardView>(R.id.addMowCV).setOnClickListener {
            addMow()
        }
        findViewById<CardView>(R.id.addInjectionWeedCV).setOnClickListener {
            addInjectionWeed()
        }
        findViewById<CardView>(R.id.addInjectionStretchFlowersCV).setOnClickListener {
            addOpenFlowerBudsDialog()
        }
        // The save flow starts with the progress dialog and the uploads. The catch sees only
        // exceptions thrown before the first asynchronous callback, for example from
        // setModelPeriod or writeEventLog when no photo needed uploading. It then shows the Thai
        // message with the exception appended and hides the dialog.
        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener {
            try {
                showProgressDialog()

                uploadFileImage()
            } catch (e: Exception) {
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ" + e)
                hideProgressDialog()
            }

        }
    }

    private fun uploadFileImage() {
        // Both counters restart for each save, so counts from an earlier attempt do not carry
        // over.
        imageSize = 0
        imageSent = 0

        // Every entry is passed in, and uploadFromFile ignores those with null bytes, such as
        // entries loaded from Firestore. Only photos taken in this session are uploaded. For
        // example, one loaded trim at index 0 and a new trim with a photo at index 1 start a
        // single upload named image1 under trim.
        modelTrimList.forEachIndexed { index, it ->
            uploadFromFile(index, 0, it.image, "image" + "$index", "trim")
        }

        modelMowList.forEachIndexed { index, it ->
            uploadFromFile(index, 0, it.image, "image" + "$index", "mow")
        }

        modelInjectionWeedList.forEachIndexed { index, it ->
            uploadFromFile(index, 0, it.image, "image" + "$index", "injectionWeed")

            // Sub-entries pass both the parent index and their own index, and are named by both,
            // so "injectionWeedOther" entries under different parents get files of their own.
            it.other.forEachIndexed { index2, it2 ->
                uploadFromFile(index, index2, it2.image, "image" + "${index}_$index2", "injectionWeedOther")
            }
        }

        modelInjectionStretchFlowersList.forEachIndexed { index, it ->
            uploadFromFile(index, 0, it.image, "image" + "$index", "injectionStretchFlowers")

            it.other.forEachIndexed { index2, it2 ->
                uploadFromFile(
                    index,
                    index2,
                    it2.image,
                    "image" + "${index}_$index2",
                    "injectionStretchFlowersOther"
                )
            }
        }

        // imageSent was set to 0 above and nothing in this method raises it. The check therefore
        // passes only when imageSize is still 0, meaning no entry had new bytes, and the record is
        // built and written at once. Otherwise setModelPeriod is not called from this method.
        if (imageSize == imageSent) {
            setModelPeriod()
        }
    }


    private fun uploadFromFile(index: Int, indexOther: Int, bytes: ByteArray?, fileName: String, fileTopic: String) {

        //Upload from byte array
        val data: ByteArray? = bytes
        // A null array means there is nothing new to upload for that entry. Because imageSize is
        // raised only for uploads actually started, after the loops in uploadFileImage it equals
        // the number of uploads started by this save.
        if(data!=null){
            imageSize++
            setStorage(getFirebaseStorageMaster())
            storageRef = getStorage().reference

            // Reference to an image file in Firebase Storage
            // ต้องสอดคล้องกับ path ของหัวข้อที่บันทึก storage
            val imagesRef = storageRef!!.child("inst1").child(productionYearId).child(period).child("phaseSpawnSpike").child(keyRef).child(fileTopic)
            folderRef = imagesRef
            // Example: trim entry 2 goes to
            // inst1/<productionYearId>/periods3/phaseSpawnSpike/<keyRef>/trim/image2. Other
            // formula 1 under weed injection 0 goes to .../injectionWeedOther/image0_1. A later
            // save of the same entry at the same index reuses the same name.
            val childRef = folderRef!!.child(fileName)

            //Delete old file before save new one
            childRef.delete()
            // The delete started above is not awaited. putBytes begins immediately after it on the
            // same reference.
            mUploadTask = childRef.putBytes(data)

            //start progress dialog you can add your own custom progress bar

            Helper.initProgressDialog(this)
            // Helper's progress dialog is initialised and shown once per upload. The failure
            // callback dismisses it together with the base class's progress dialog.
            Helper.showDialog(this)

            // The path is taken before the listeners are attached, so the success callback stores
            // this Storage path with the download URL.
            val fullPath = childRef.path

            // Register observers to listen for when the upload is done or if it fails
            mUploadTask!!.addOnFailureListener { exception ->
                exception.printStackTrace()
                // A failed upload prints the trace, closes both dialogs and shows the Thai message
                // with the exception. The other uploads of the same save keep running, and this
                // listener leaves imageSize and imageSent as they are.
                Helper.dismissDialog()
                hideProgressDialog()
                alertBase("อัปโหลดรูปภาพไม่สำเร็จ $exception")
            }
                .addOnSuccessListener(SpawnSpikeUploadSuccessListener(this, fileTopic, fullPath, index, indexOther))
                .addOnProgressListener { taskSnapshot ->
                    val progress = 100.0 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount
                    // Percent done, computed as a Double: 512 of 2048 bytes gives 25.0. Because
                    // the arithmetic is in Double, a totalByteCount of 0 yields NaN instead of
                    // throwing. The value is only printed.
                    println("Upload is $progress% done")
                }
                .addOnPausedListener { println("Upload is paused") }
        }
    }

    //Build model module3PhaseSpawnSpike
    internal fun setModelPeriod() {

        //Re-add all data from current activity
        modelP3.productionYearId = productionYearId
        // setModelPeriod copies imagePath and imageUrl from the templates as they stand at call
        // time. Image bytes are never part of the stored classes. Being internal, the method can
        // also be called from elsewhere in the module.
        modelP3.productionYearName = productionYearName

        //Trim
        val mPhaseSpawnSpike = PhaseSpawnSpike()
        // A new PhaseSpawnSpike replaces the whole phase. Entries removed from the template lists
        // therefore disappear from the record on the next write, and the order of the lists
        // becomes the stored order.
        mPhaseSpawnSpike.trim = ArrayList()
        for(item in modelTrimList){
            val mTrim = Trim()
            mTrim.startDt = item.startDt
            mTrim.endDt = item.endDt
            mTrim.numberTrees = item.numberTrees
            mTrim.suggestion = item.suggestion
            mTrim.imagePath = item.imagePath
            mTrim.imageUrl = item.imageUrl
            mPhaseSpawnSpike.trim!!.add(mTrim)
        }

        //Mow
        mPhaseSpawnSpike.mow = ArrayList()
        for(item in modelMowList){
            val mMow = Mow()
            mMow.startDt = item.startDt
            mMow.endDt = item.endDt
            mMow.suggestion = item.suggestion
            mMow.imagePath = item.imagePath
            mMow.imageUrl = item.imageUrl
            mPhaseSpawnSpike.mow!!.add(mMow)
        }

        //Injection weed
        mPhaseSpawnSpike.injectionWeed = ArrayList()
        for(item in modelInjectionWeedList){
            val mInjectionWeed = InjectionWeed()
            mInjectionWeed.startDt = item.startDt
            mInjectionWeed.endDt = item.endDt
            // Each drug category gets a new DrugFormula per template element, so the written
            // record shares no objects with the editable lists. Empty categories are written as
            // empty lists, not null, and read back as empty lists by getPeriod.
            mInjectionWeed.hormone = ArrayList()
            for(item2 in item.hormone){
                val mDrugFormula = DrugFormula()
                mDrugFormula.drugFormulaId = item2.drugFormulaId
                mDrugFormula.drugFormulaName = item2.drugFormulaName
                mDrugFormula.medicineRate = item2.medicineRate
                mDrugFormula.medicineUnitId = item2.medicineUnitId
                mDrugFormula.medicineUnitName = item2.medicineUnitName
                mDrugFormula.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormula.medicineDivUnitName = item2.medicineDivUnitName
                mInjectionWeed.hormone!!.add(mDrugFormula)
            }
            //insecticide
            mInjectionWeed.insecticide = ArrayList()
            for(item2 in item.insecticide){
                val mDrugFormula = DrugFormula()
                mDrugFormula.drugFormulaId = item2.drugFormulaId
                mDrugFormula.drugFormulaName = item2.drugFormulaName
                mDrugFormula.medicineRate = item2.medicineRate
                mDrugFormula.medicineUnitId = item2.medicineUnitId
                mDrugFormula.medicineUnitName = item2.medicineUnitName
                mDrugFormula.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormula.medicineDivUnitName = item2.medicineDivUnitName
                mInjectionWeed.insecticide!!.add(mDrugFormula)
            }
            //herbicide
            mInjectionWeed.herbicide = ArrayList()
            for(item2 in item.herbicide){
                val mDrugFormula = DrugFormula()
                mDrugFormula.drugFormulaId = item2.drugFormulaId
                mDrugFormula.drugFormulaName = item2.drugFormulaName
                mDrugFormula.medicineRate = item2.medicineRate
                mDrugFormula.medicineUnitId = item2.medicineUnitId
                mDrugFormula.medicineUnitName = item2.medicineUnitName
                mDrugFormula.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormula.medicineDivUnitName = item2.medicineDivUnitName
                mInjectionWeed.herbicide!!.add(mDrugFormula)
            }
            //disease
            mInjectionWeed.disease = ArrayList()
            for(item2 in item.disease){
                val mDrugFormula = DrugFormula()
                mDrugFormula.drugFormulaId = item2.drugFormulaId
                mDrugFormula.drugFormulaName = item2.drugFormulaName
                mDrugFormula.medicineRate = item2.medicineRate
                mDrugFormula.medicineUnitId = item2.medicineUnitId
                mDrugFormula.medicineUnitName = item2.medicineUnitName
                mDrugFormula.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormula.medicineDivUnitName = item2.medicineDivUnitName
                mInjectionWeed.disease!!.add(mDrugFormula)
            }
            //other
            mInjectionWeed.other = ArrayList()
            for(item2 in item.other){
                val mDrugFormulaOther = DrugFormulaOther()
                mDrugFormulaOther.drugFormulaName = item2.drugFormulaName
                mDrugFormulaOther.medicineRate = item2.medicineRate
                mDrugFormulaOther.medicineUnitId = item2.medicineUnitId
                mDrugFormulaOther.medicineUnitName = item2.medicineUnitName
                mDrugFormulaOther.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormulaOther.medicineDivUnitName = item2.medicineDivUnitName
                mDrugFormulaOther.imagePath = item2.imagePath
                mDrugFormulaOther.imageUrl = item2.imageUrl
                mInjectionWeed.other!!.add(mDrugFormulaOther)
            }
            // The scalar fields come last. waterVolume is an Int that was either checked with
            // toIntOrNull in the add dialog or copied from the stored Int.
            mInjectionWeed.waterVolume = item.waterVolume
            mInjectionWeed.suggestion = item.suggestion
            mInjectionWeed.imagePath = item.imagePath
            mInjectionWeed.imageUrl = item.imageUrl
            mPhaseSpawnSpike.injectionWeed!!.add(mInjectionWeed)
        }

        //Injection stretch flowers
        mPhaseSpawnSpike.injectionStretchFlowers = ArrayList()
        for(item in modelInjectionStretchFlowersList){
            val mInjectionStretchFlowers = InjectionStretchFlowers()
            mInjectionStretchFlowers.startDt = item.startDt
            mInjectionStretchFlowers.endDt = item.endDt
            mInjectionStretchFlowers.hormone = ArrayList()
            for(item2 in item.hormone){
                val mDrugFormula = DrugFormula()
                mDrugFormula.drugFormulaId = item2.drugFormulaId
                mDrugFormula.drugFormulaName = item2.drugFormulaName
                mDrugFormula.medicineRate = item2.medicineRate
                mDrugFormula.medicineUnitId = item2.medicineUnitId
                mDrugFormula.medicineUnitName = item2.medicineUnitName
                mDrugFormula.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormula.medicineDivUnitName = item2.medicineDivUnitName
                mInjectionStretchFlowers.hormone!!.add(mDrugFormula)
            }
            //insecticide
            mInjectionStretchFlowers.insecticide = ArrayList()
            for(item2 in item.insecticide){
                val mDrugFormula = DrugFormula()
                mDrugFormula.drugFormulaId = item2.drugFormulaId
                mDrugFormula.drugFormulaName = item2.drugFormulaName
                mDrugFormula.medicineRate = item2.medicineRate
                mDrugFormula.medicineUnitId = item2.medicineUnitId
                mDrugFormula.medicineUnitName = item2.medicineUnitName
                mDrugFormula.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormula.medicineDivUnitName = item2.medicineDivUnitName
                mInjectionStretchFlowers.insecticide!!.add(mDrugFormula)
            }
            //disease
            mInjectionStretchFlowers.disease = ArrayList()
            for(item2 in item.disease){
                val mDrugFormula = DrugFormula()
                mDrugFormula.drugFormulaId = item2.drugFormulaId
                mDrugFormula.drugFormulaName = item2.drugFormulaName
                mDrugFormula.medicineRate = item2.medicineRate
                mDrugFormula.medicineUnitId = item2.medicineUnitId
                mDrugFormula.medicineUnitName = item2.medicineUnitName
                mDrugFormula.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormula.medicineDivUnitName = item2.medicineDivUnitName
                mInjectionStretchFlowers.disease!!.add(mDrugFormula)
            }
            //other
            mInjectionStretchFlowers.other = ArrayList()
            for(item2 in item.other){
                val mDrugFormulaOther = DrugFormulaOther()
                mDrugFormulaOther.drugFormulaName = item2.drugFormulaName
                mDrugFormulaOther.medicineRate = item2.medicineRate
                mDrugFormulaOther.medicineUnitId = item2.medicineUnitId
                mDrugFormulaOther.medicineUnitName = item2.medicineUnitName
                mDrugFormulaOther.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormulaOther.medicineDivUnitName = item2.medicineDivUnitName
                mDrugFormulaOther.imagePath = item2.imagePath
                mDrugFormulaOther.imageUrl = item2.imageUrl
                mInjectionStretchFlowers.other!!.add(mDrugFormulaOther)
            }
            // The style id and name lists are assigned by reference, not copied. For entries made
            // in the dialog, they are parallel lists, with each name at the same index as its id.
            mInjectionStretchFlowers.leafStyleId = item.leafStyleId
            mInjectionStretchFlowers.leafStyleName = item.leafStyleName
            mInjectionStretchFlowers.flowerStyleId = item.flowerStyleId
            mInjectionStretchFlowers.flowerStyleName = item.flowerStyleName
            mInjectionStretchFlowers.waterVolume = item.waterVolume
            mInjectionStretchFlowers.suggestion = item.suggestion
            mInjectionStretchFlowers.imagePath = item.imagePath
            mInjectionStretchFlowers.imageUrl = item.imageUrl
            mPhaseSpawnSpike.injectionStretchFlowers!!.add(mInjectionStretchFlowers)
        }
        //End Injection stretch flowers

        modelP3.phaseSpawnSpike = mPhaseSpawnSpike

        //Send model to write
        write(modelP3, keyRef)

        //Event log
        writeEventLog()

    }

    //write to firestore
    //path keyRef (ID in agri_areas) and period (collection level2)
    private fun write(modelP2: InputPeriod3Main.ModelP3, keyRef: String) {
        // The parameter named modelP2 receives the same modelP3 that setModelPeriod built. The
        // keyRef parameter shadows the field and carries the same value.
        val db = FirebaseFirestore.getInstance()
        //Always double document (A/ll/ll -> clo/doc/clo -> clo/doc)
        val collectionRef = db.collection("inst1/tx/areas").document(keyRef)
            .collection(period)

        // Document id is the creation time in milliseconds
        val documentRef = collectionRef.document(modelP2.creDt!!.toDate().time.toString())

        // set without SetOptions replaces the whole document, so fields missing from the model are
        // dropped. creDt!! needs a creation time, which getPeriod supplies either from the loaded
        // record or as now. The id is its millisecond count as text; a creDt 1000 ms after the
        // epoch gives "1000".
        documentRef.set(modelP2)
            .addOnSuccessListener(object : OnSuccessListener<Void> {
                override fun onSuccess(p0: Void?) {
                    // The activity is finished only on success. On failure the dialog is hidden,
                    // the error shown and the screen stays open.
                    hideProgressDialog()
                    Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT)
                        .show()
                    //end
                    finish()
                }

            })
            .addOnFailureListener { exception ->
                hideProgressDialog()
                // On failure the progress dialog is hidden and the exception text is shown. The
                // template lists keep their entries and photo bytes, so pressing save again
                // repeats every upload and then the write.
                alertBase(exception.toString())
            }
    }

    //write event log
    //ระบุ LEVEL กิจกรรม
    private fun writeEventLog() {
        // This runs straight after write() starts, before its outcome is known, so the event is
        // posted whether or not the document write later succeeds. productionYearId.toLong()
        // throws NumberFormatException for a non-numeric id, which the save button's catch
        // reports. userProfile!!.username is sent as both creator and updater.
        HandleEventLog.post(
            keyRef,
            HandleEventLog.ModelEventLog(
                updBy = userProfile!!.username,
                creBy = userProfile!!.username,
                productionYearId = productionYearId.toLong(),
                productionYearName = productionYearName,
                eventName = "บันทึก บำรุงดอก[ระยะไข่ปลา ตาปู เหยีดตีนหนู]",
                topic = "บันทึกงวด",
                description = "บันทึกงวดโดย ${userProfile?.name}",
                eventKey = "basePeriod3PhaseSpawnSpike"
            )
        )
    }

    /**
     * Item 0 starts the camera and any other item opens the gallery picker. The given ImageView is
     * stored before either intent starts, so the result is drawn into the dialog that asked for
     * it.
     */
    private fun dialogSelectTypeImage(imageIV: ImageView) {
        val ss = arrayOf("ถ่ายภาพ", "แกลลอรี่")

        val builder = AlertDialog.Builder(this@InputPeriod3PhaseSpawnSpike)
        builder
            .setItems(
                ss
            ) { _: DialogInterface?, i: Int ->
                this.imageIV = imageIV
                if (i == 0) {
                    imageFile = createTempFile(imageFile)
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // FileProvider.getUriForFile needs a provider declared with this authority in
                    // the manifest, and a path configuration that covers the temp file. Otherwise
                    // it throws IllegalArgumentException, which this listener does not catch.
                    val authorities = "$packageName.provider"
                    val imageUri = FileProvider.getUriForFile(this, authorities, imageFile!!)
                    // EXTRA_OUTPUT makes the camera write the full image into imageFile instead of
                    // returning it in the intent. That is why onActivityResult reads imageFile for
                    // camera results.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    startActivityForResult(
                        Intent.createChooser(intent, "Take a picture with"),
                        RC_UPLOAD_CAMERA
                    )
                } else {
                    // ACTION_PICK on the external images collection returns the chosen image's
                    // content Uri as the result intent's data.
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    startActivityForResult(intent, RC_UPLOAD_FILE)
                }
            }
        builder.show()
    }

    /**
     * Opens the add-trim dialog. Opening resets DataImage, startDt and endDt, so values from an
     * earlier dialog are not saved with this entry. The photo and the suggestion are optional; the
     * number of trees and both dates are required.
     */
    private fun addTrim() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_trim)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        DataImage = null
        startDt = null
        endDt = null

        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        addRL.setOnClickListener {
            // The tree count is checked first and stops the click with an error on the field. Only
            // then are the dates checked. On save the text is parsed with toInt().
            if (numberTreesEdt.text.toString().isEmpty()) {
                numberTreesEdt.error = "กรุณากรอกจำนวนต้น"
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }

            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            } else {
                // The dialog closes before the entry is built. The new template takes DataImage as
                // it is at this moment, which is null when no photo was chosen.
                dialog.dismiss()

                val seasDTO = TrimTemplate()

                seasDTO.startDt = startDt
                seasDTO.endDt = endDt
                seasDTO.image = DataImage
                seasDTO.numberTrees = numberTreesEdt.text.toString().toInt()
                seasDTO.suggestion = suggestionEdt.text.toString()

                // Appending and then rebuilding the adapter makes the new row appear last,
                // numbered one more than the rows before it.
                modelTrimList.add(seasDTO)
                setAdapTrim()
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Same flow as addTrim, without a tree count: both dates are required, while the suggestion
     * and the photo may be left empty.
     */
    private fun addMow() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_mow)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        DataImage = null
        startDt = null
        endDt = null

        var startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        var endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        addRL.setOnClickListener {
            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            } else {
                dialog.dismiss()

                val seasDTO = MowTemplate()

                seasDTO.startDt = startDt
                seasDTO.endDt = endDt
                seasDTO.suggestion = suggestionEdt.text.toString()
                seasDTO.image = DataImage

                modelMowList.add(seasDTO)

                setAdapMow()
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Drug lists being assembled in an open injection dialog. Each injection dialog clears them
     * when it opens, and the select dialogs and addDrugFormulaOther fill them. On save, their
     * elements are copied into new template lists, so a later clear() leaves saved entries intact.
     */
    val mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    val mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    val mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    val mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    val mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()

    // Sets up the add-injection-weed dialog: looks up its views, wires their clicks,
    // and saves a finished template to the list.
    private fun addInjectionWeed() {
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this@InputPeriod3PhaseSpawnSpike)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_injection_weed)

        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        DataImage = null
        endDt = null
        startDt = null

        val hormoneRCV = dialog.findViewById<RecyclerView>(R.id.hormoneRCV)
        val insecticideRCV = dialog.findViewById<RecyclerView>(R.id.insecticideRCV)
        val herbicideRCV = dialog.findViewById<RecyclerView>(R.id.herbicideRCV)
        val diseaseRCV = dialog.findViewById<RecyclerView>(R.id.diseaseRCV)
        val moreRCV = dialog.findViewById<RecyclerView>(R.id.moreRCV)
        val addHormoneCV = dialog.findViewById<CardView>(R.id.addHormoneCV)
        val addInsecticideCV = dialog.findViewById<CardView>(R.id.addInsecticideCV)
        val addHerbicideCV = dialog.findViewById<CardView>(R.id.addHerbicideCV)
        val addDiseaseCV = dialog.findViewById<CardView>(R.id.addDiseaseCV)
        val addMoreCV = dialog.findViewById<CardView>(R.id.addMoreCV)
        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)
        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)
        val layoutInsecticideCV = dialog.findViewById<CardView>(R.id.layoutInsecticideCV)
        val layoutDiseaseCV = dialog.findViewById<CardView>(R.id.layoutDiseaseCV)

        // The insecticide and disease layout cards are hidden when this dialog opens. Their add
        // listeners below are still registered.
        layoutInsecticideCV.visibility = View.GONE
        layoutDiseaseCV.visibility = View.GONE

        startDateEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
            }
        })
        endDateEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
            }
        })

        // Each category's add button gets a listener with the dialog's RecyclerView boxed in a
        // Ref.ObjectRef. The weed-injection listener classes are used here, and the stretch-flower
        // ones in addOpenFlowerBudsDialog.
        addHormoneCV.setOnClickListener(
            SpawnSpikeHormoneInjectionWeedClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = hormoneRCV })
        )
        addInsecticideCV.setOnClickListener(
            SpawnSpikeInsecticideInjectionWeedClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = insecticideRCV })
        )
        addHerbicideCV.setOnClickListener(
            SpawnSpikeHerbicideInjectionWeedClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = herbicideRCV })
        )
        addDiseaseCV.setOnClickListener(
            SpawnSpikeDiseaseInjectionWeedClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = diseaseRCV })
        )
        // The free-text drug dialog appends to mOtherDraft and redraws moreRCV each time an entry
        // is saved.
        addMoreCV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                addDrugFormulaOther(moreRCV)
            }
        })
        imageCV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialogSelectTypeImage(imageIV)
            }
        })

        // Saving needs a whole-number water volume and both dates. The suggestion text and the
        // drug lists may be empty.
        addRL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val waterVolume = waterVolumeEdt.text.toString()
                // toIntOrNull rejects empty text and decimals. For example, "20" passes while
                // "20.5" and "" fail. The date check runs only once the volume parses.
                if (waterVolume.toIntOrNull() == null) {
                    waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                    waterVolumeEdt.requestFocus()
                } else {
                    if(startDt != null && endDt != null) {
                        dialog.dismiss()
                        val modelInjectionWeedTemplate = InjectionWeedTemplate()

                        // Elements are copied into the template's own lists. The next dialog's
                        // clear() of the drafts therefore does not empty this entry, although the
                        // drug objects themselves are shared.
                        for (i in mHormoneDraft) {
                            modelInjectionWeedTemplate.hormone.add(i)
                        }
                        for (i in mInsecticideDraft) {
                            modelInjectionWeedTemplate.insecticide.add(i)
                        }
                        for (i in mHerbicideDraft) {
                            modelInjectionWeedTemplate.herbicide.add(i)
                        }
                        for (i in mDiseaseDraft) {
                            modelInjectionWeedTemplate.disease.add(i)
                        }
                        for (i in mOtherDraft) {
                            modelInjectionWeedTemplate.other.add(i)
                        }
                        modelInjectionWeedTemplate.startDt = startDt
                        modelInjectionWeedTemplate.endDt = endDt
                        // The field was checked above to parse as an Int.
                        modelInjectionWeedTemplate.waterVolume =
                            waterVolumeEdt.text.toString().toInt()
                        modelInjectionWeedTemplate.suggestion = suggestionEdt.text.toString()

                        modelInjectionWeedTemplate.image =  DataImage

                        modelInjectionWeedList.add(modelInjectionWeedTemplate)

                        setAdapInjectionWeed()
                    } else {
                        // With a date missing, the dialog stays open and keeps its fields and
                        // drafts, so the user can pick the date and press add again.
                        alertBase("กรุณาเลือกวันที่")
                    }

                }
            }
        })

        dialog.show()

        dialog.setCancelable(true)
    }

    /**
     * Master document for period 3, filled by getMasterFirebase. The dialogs and adapters read its
     * lists with !!, so they need it loaded first.
     */
    var period3: Period3? = null

    // Opens the dialog for a new injection phase; on save it builds a template
    // from the drafts and the selected leaf and flower styles and adds it to the list.
    private fun addOpenFlowerBudsDialog() {
        // mHerbicideDraft is cleared along with the others, but this dialog has no herbicide
        // section and never reads it.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_phase_injection)
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        DataImage = null
        endDt = null
        startDt = null

        val hormoneRCV: RecyclerView = dialog.findViewById(R.id.hormoneRCV)
        val insecticideRCV: RecyclerView = dialog.findViewById(R.id.insecticideRCV)
        val diseaseRCV: RecyclerView = dialog.findViewById(R.id.diseaseRCV)
        val moreRCV: RecyclerView = dialog.findViewById(R.id.moreRCV)
        val leafStyleRCV: RecyclerView = dialog.findViewById(R.id.leafStyleRCV)
        val flowerStyleRCV: RecyclerView = dialog.findViewById(R.id.flowerStyleRCV)

        val addHormoneCV: CardView = dialog.findViewById(R.id.addHormoneCV)
        val addInsecticideCV: CardView = dialog.findViewById(R.id.addInsecticideCV)
        val addDiseaseCV: CardView = dialog.findViewById(R.id.addDiseaseCV)
        val addMoreCV: CardView = dialog.findViewById(R.id.addMoreCV)

        val waterVolumeEDT: EditText = dialog.findViewById(R.id.waterVolumeEdt)

        val startDateEDT: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEDT: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEDT: EditText = dialog.findViewById(R.id.suggestionEdt)
        val imageIV: ImageView = dialog.findViewById(R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)

        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        startDateEDT.setOnClickListener {
            setCalendarDialog(startDateEDT, "วันที่เริ่ม", 0)
        }
        endDateEDT.setOnClickListener {
            setCalendarDialog(endDateEDT, "วันที่เสร็จ", 1)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        // A new listener object is created on every click, and its onClick is called directly with
        // the clicked view.
        addHormoneCV.setOnClickListener {
            HormoneInjectStretchFlowerClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = hormoneRCV }).onClick(it)
        }
        addInsecticideCV.setOnClickListener {
            InsecticideInjectStretchFlowerClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = insecticideRCV }).onClick(it)
        }
        addDiseaseCV.setOnClickListener {
            DiseaseInjectStretchFlowerClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = diseaseRCV }).onClick(it)
        }
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV);
        }

        // Selected leaf styles, kept in the order they were tapped; deselecting removes the first
        // equal element. For example, tapping style 3 and then style 1 stores the code of 3
        // followed by the code of 1.
        val mLeafStyleList = ArrayList<MasterImage>()
        val adapLeafStyleListener: SelectMasterImageMultiAdapter.ItemClickListener = object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(mPosition: Int, isSelect: Boolean) {
                if (isSelect) {
                    mLeafStyleList.add(period3!!.leafStyle[mPosition])
                } else {
                    mLeafStyleList.remove(period3!!.leafStyle[mPosition])
                }
            }
        }
        // period3!!.leafStyle is read as soon as the dialog opens, so opening it before the master
        // document arrives throws NullPointerException. The adapter receives the selection list
        // together with the listener that changes it.
        leafStyleRCV.adapter = SelectMasterImageMultiAdapter(
            this,
            this,
            period3!!.leafStyle,
            mLeafStyleList,
            adapLeafStyleListener
        )
        leafStyleRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        val mFlowerStyleList = ArrayList<MasterImage>()
        val adapFlowerStyleListener: SelectMasterImageMultiAdapter.ItemClickListener = object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(mPosition: Int, isSelect: Boolean) {
                if (isSelect) {
                    mFlowerStyleList.add(period3!!.flowerStyle[mPosition])
                } else {
                    mFlowerStyleList.remove(period3!!.flowerStyle[mPosition])
                }
            }
        }
        flowerStyleRCV.adapter = SelectMasterImageMultiAdapter(
            this,
            this,
            period3!!.flowerStyle,
            mFlowerStyleList,
            adapFlowerStyleListener
        )
        flowerStyleRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)

        // Validation runs in order: a water volume that is not a whole number is reported on the
        // field and stops there; only then are both dates checked. Start and end are not compared,
        // so an end before the start is accepted.
        addRL.setOnClickListener {
            val mWaterVolume = waterVolumeEDT.text.toString()
            when {
                mWaterVolume.toIntOrNull() == null -> {
                    waterVolumeEDT.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                    waterVolumeEDT.requestFocus()
                }
                startDt == null || endDt == null -> {
                    alertBase("กรุณาระบุข้อมูลให้ครบ")
                }
                else -> {

                    dialog.dismiss()

                    val injPhaseTemplate = InjectionStretchFlowersTemplate()
                    injPhaseTemplate.startDt = startDt
                    injPhaseTemplate.endDt = endDt
                    // The water volume was checked above to parse as an Int.
                    injPhaseTemplate.waterVolume = waterVolumeEDT.text.toString().toInt()
                    injPhaseTemplate.suggestion = suggestionEDT.text.toString()
                    injPhaseTemplate.image = DataImage

                    for (item in mHormoneDraft) injPhaseTemplate.hormone.add(item)
                    for (item in mInsecticideDraft) injPhaseTemplate.insecticide.add(item)
                    for (item in mDiseaseDraft) injPhaseTemplate.disease.add(item)
                    for (item in mOtherDraft) injPhaseTemplate.other.add(item)

                    // The id and name lists are built in one pass, so index i of leafStyleId and
                    // of leafStyleName describe the same style. With nothing selected, both are
                    // empty lists rather than null, which the adapter's !! reads require.
                    injPhaseTemplate.leafStyleId = ArrayList()
                    injPhaseTemplate.leafStyleName = ArrayList()
                    for (item in mLeafStyleList) {
                        injPhaseTemplate.leafStyleId!!.add(item.code)
                        injPhaseTemplate.leafStyleName!!.add(item.desc)
                    }

                    injPhaseTemplate.flowerStyleId = ArrayList()
                    injPhaseTemplate.flowerStyleName = ArrayList()
                    for (item in mFlowerStyleList) {
                        injPhaseTemplate.flowerStyleId!!.add(item.code)
                        injPhaseTemplate.flowerStyleName!!.add(item.desc)
                    }

                    modelInjectionStretchFlowersList.add(injPhaseTemplate)
                    setAdapTemplateInjectionStretchFlowers()
                }
            }

        }
        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Opens the free-text drug dialog used by both injection dialogs. The entry ff collects the
     * spinner choices while the dialog is open. On save, ff is appended to mOtherDraft and shown
     * in the caller's RecyclerView with remove buttons.
     */
    private fun addDrugFormulaOther(recyclerView: RecyclerView) {
        val context = this
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_drug_formula_other)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // DataImage is shared with onActivityResult; clearing it here keeps a photo from an
        // earlier dialog from being saved with this entry, and the record dialog's photo is put
        // back when this dialog closes.
        val recordImage = DataImage
        DataImage = null
        dialog.setOnDismissListener { DataImage = recordImage }
        val ff = DrugFormulaOtherTemplate()
        val drugFormulaNameMoreEdt = dialog.findViewById<EditText>(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt = dialog.findViewById<EditText>(R.id.medicineRateEdt)
        val medicineUnitSP = dialog.findViewById<Spinner>(R.id.medicineUnitSP)
        val medicineDivUnitSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        // Spinner
        val code = ArrayList<String>()
        val desc = ArrayList<String>()
        for (index in period3!!.medicineUnit.indices) {
            code.add(period3!!.medicineUnit[index].code)
            desc.add(period3!!.medicineUnit[index].desc)
        }
        medicineUnitSP.adapter =
            ArrayAdapter(
                context,
                android.R.layout.simple_dropdown_item_1line,
                desc
            )
        if (medicineUnitSP != null) {
            medicineUnitSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    ff.medicineUnitId = code[position]
                    ff.medicineUnitName = desc[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

        // Spinner
        val divCode = ArrayList<String>()
        val divDesc = ArrayList<String>()
        for (index in period3!!.medicineDivUnit.indices) {
            divCode.add(period3!!.medicineDivUnit[index].code)
            divDesc.add(period3!!.medicineDivUnit[index].desc)
        }
        medicineDivUnitSP.adapter =
            ArrayAdapter(
                context,
                android.R.layout.simple_dropdown_item_1line,
                divDesc
            )
        if (medicineDivUnitSP != null) {
            medicineDivUnitSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    ff.medicineDivUnitId = divCode[position]
                    ff.medicineDivUnitName = divDesc[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
        imageCV.setOnClickListener { dialogSelectTypeImage(imageIV) }
        addRL.setOnClickListener {
            if (drugFormulaNameMoreEdt.text.toString().isEmpty()) {
                drugFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                drugFormulaNameMoreEdt.requestFocus()
                return@setOnClickListener
            }
            // The rate must parse as a Double: "1.5" is accepted, "1,5" is not. The checks run
            // name, rate, then photo, and each failure returns early with the dialog still open.
            if (medicineRateEdt.text.toString().toDoubleOrNull() == null) {
                medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
                medicineRateEdt.requestFocus()
                return@setOnClickListener
            }
            if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("กรุณาถ่ายภาพ")
                return@setOnClickListener
            }
            ff.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
            ff.medicineRate = medicineRateEdt.text.toString().toDouble()
            // ff.image takes this dialog's photo before dismiss runs, because the dismiss listener
            // then restores the record dialog's DataImage.
            ff.image = DataImage
            mOtherDraft.add(ff)
            // The adapter is given mOtherDraft itself with remove buttons. Removing a row here
            // therefore changes the draft that the record dialog copies on save.
            recyclerView.adapter = DrugFormulaOtherAdapter(this, this, true, mOtherDraft)
            val layoutManager =
                GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
            recyclerView.layoutManager = layoutManager
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Shows a date picker titled with name. Type 0 stores the chosen day as startDt and any other
     * value stores it as endDt. The EditText shows the day as "d MMM yyyy", with the Gregorian
     * year.
     */
    private fun setCalendarDialog(textSet: EditText, name: String, type: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        nameCalendarTV.text = name
        selectLL.setOnClickListener {
            val dd = datePicker.dayOfMonth
            val mm = datePicker.month
            val yy = datePicker.year
            val cal = Calendar.getInstance()
            // Indexed assignment calls Calendar.set(year, month, day). DatePicker's month is
            // zero-based, like Calendar's. Hours, minutes and seconds keep the current time of
            // day.
            cal[yy, mm] = dd
            // SimpleDateFormat uses the device's default locale, so the month abbreviation follows
            // the device language.
            val simpleDateFormat = SimpleDateFormat("d MMM yyyy")
            val date = simpleDateFormat.format(cal.time)
            if (type == 0) {
                startDt = Timestamp(cal.time)
            } else {
                endDt = Timestamp(cal.time)
            }
            textSet.setText(date)
            dialog.dismiss()
        }
        dialog.show()
        dialog.setCancelable(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results change anything. A cancelled camera or picker leaves DataImage
        // and the preview as they were.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    // The camera wrote into imageFile. reSize(imageFile)!! throws if it returns
                    // null, and the outer catch shows that error. The bitmap is compressed to JPEG
                    // at quality 80 into DataImage and then previewed.
                    val myBitmap: Bitmap = reSize(imageFile)!!
                    val baos = ByteArrayOutputStream()
                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()
                    Glide.with(this).load(DataImage).into(imageIV)
                } else if (requestCode == RC_UPLOAD_FILE) {
                    // data!!.data is the picked image's Uri. reSize returns a file, which is
                    // turned back into a file Uri and read into DataImage. A failed read only
                    // prints the stack trace, so DataImage keeps its previous value when the
                    // preview loads.
                    val file =
                        Uri.fromFile(reSize(data!!.data))
                    try {
                        DataImage = getBytes(contentResolver.openInputStream(file))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Glide.with(this).load(DataImage).into(imageIV)
                }
            } catch (e: Exception) {
                alertBase(e.toString())
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private var mContext: Context? = null
    private var baseActivity: Activity? = null
    private lateinit var trimRCV: RecyclerView
    private lateinit var trimAdapter: TrimAdapter

    /**
     * Callback type with one DrugFormulaTemplate argument. SelectMedicine takes one as itemClick.
     */
    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }

    /**
     * Renders modelTrimList directly, so the list and the adapter must change together. outer
     * exposes the enclosing activity to code that holds the adapter.
     */
    inner class TrimAdapter(internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<TrimAdapter.ViewHolder>() {
        val outer get() = this@InputPeriod3PhaseSpawnSpike
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_trim, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val sdfD = SimpleDateFormat("d MMM")
            val sdfY = SimpleDateFormat("yyyy")
            val item = modelTrimList[position]
            // Buddhist calendar year (+543)
            val startDt = sdfD.format(item.startDt?.toDate()) + " " + (sdfY.format(item.startDt?.toDate()).toInt() + 543)
            val endDt = sdfD.format(item.endDt?.toDate()) + " " + (sdfY.format(item.endDt?.toDate()).toInt() + 543)

            // The title is a fixed Unicode-escaped label followed by the 1-based row number, so
            // position 0 shows 1.
            holder.nameTV.text = "\u0e15\u0e31\u0e14\u0e41\u0e15\u0e48\u0e07 \u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 ${position + 1}"
            holder.numberTreesTV.text = "${item.numberTrees}"
            holder.suggestionTV.text = if (item.suggestion.isNullOrEmpty()) "-" else item.suggestion

            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt
            // A photo taken in this session is shown from its bytes first, otherwise a stored
            // imageUrl, and with neither the view is hidden. Because rows are recycled, every
            // branch sets visibility explicitly.
            if (item.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.image).into(holder.imageIV)
            } else if (!item.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.imageUrl).into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            // The position is taken at bind time. After the confirm, notifyDataSetChanged rebinds
            // every row, so the positions held by the other rows' listeners match the list again.
            holder.removeRL.setOnClickListener(TrimDeleteClickListenerSS(this, position))

            holder.startDateTV.text = sdfD.format(modelTrimList[position].startDt?.toDate())
            holder.endDateTV.text = sdfD.format(modelTrimList[position].endDt?.toDate())
        }

        override fun getItemCount(): Int {
            return modelTrimList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var numberTreesTV: TextView = itemView.findViewById(R.id.numberTreesTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }
    }

    /**
     * Constructing this class opens its dialog at once from init. The dialog lists masterAll minus
     * codes already in mDraft once. It fills one DrugFormulaTemplate m from the tapped image and
     * the two unit spinners. The add button receives m, the rate field and the dialog through
     * AddHormoneConfirmClickListener.
     */
    inner class SelectMedicine(
        val activity: Activity,
        val mDraft: ArrayList<DrugFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title: String,
        val itemClick: SelectListener
    ) {
        val outer get() = this@InputPeriod3PhaseSpawnSpike

        init {
            addHormone()
        }

        private fun addHormone() {
            val dialogD = Dialog(activity)
            dialogD.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogD.setContentView(R.layout.dialog_add_drug_formula)
            dialogD.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

            // m is a single object per dialog. Tapping another image overwrites its id and name,
            // and changing a spinner overwrites its unit fields.
            var m = DrugFormulaTemplate()

            var mlHormone: ArrayList<MasterImage> = ArrayList()

            // skip images that match exactly one draft entry
            for (mItem in masterAll) {
                // Worked example for the filter below, with draft codes [A, B, B]. Master A
                // matches once and is left out. B matches twice, so the inner loop breaks with
                // dupFlg2 set and B is kept. C matches nothing and is kept.
                var dupFlg: Boolean = false
                var dupFlg2: Boolean = false
                for (d in mDraft) {
                    if (d.drugFormulaId == mItem.code) {
                        if(dupFlg){
                            dupFlg2 = true
                            break
                        }
                        dupFlg = true
                    }
                }
                if (dupFlg && !dupFlg2) continue
                mlHormone.add(mItem)
            }

            val titleTV: TextView = dialogD.findViewById(R.id.titleName)
            val recyclerView: RecyclerView = dialogD.findViewById(R.id.drugFormulaRCV)
            val rateEdt: EditText = dialogD.findViewById(R.id.medicineRateEdt)
            val unitSpinner: Spinner = dialogD.findViewById(R.id.medicineUnitSP)
            val divUnitSpinner: Spinner = dialogD.findViewById(R.id.medicineDivUnitSP)

            val addRL: RelativeLayout = dialogD.findViewById(R.id.addRL)

            titleTV.text = title

            val imgDD = MasterImage()

            // Tapping an image copies that master entry's code and description into m. The adapter
            // also receives imgDD, a blank MasterImage.
            recyclerView.adapter = SelectMasterImageAdapter(activity, activity, mlHormone, imgDD, object : SelectMasterImageAdapter.ItemClickListener {
                override fun onMyClick(position: Int) {
                    m.drugFormulaId = mlHormone[position].code
                    m.drugFormulaName = mlHormone[position].desc
                }
            })
            recyclerView.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)

            //setup uint spinner
            val unitIdList: ArrayList<String> = ArrayList()
            val unitNameList: ArrayList<String> = ArrayList()
            // Unit ids and names come from period3 when the dialog opens, so period3 must already
            // be loaded or the !! throws.
            for (e in 0 until period3!!.medicineUnit.size) {
                unitIdList.add(period3!!.medicineUnit[e].code)
                unitNameList.add(period3!!.medicineUnit[e].desc)
            }

            unitSpinner.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, unitNameList)
            if (unitSpinner != null) {
                unitSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }

                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        m.medicineUnitId = unitIdList[position]
                        m.medicineUnitName = unitNameList[position]
                    }
                }
            }

            val divUnitIdList: ArrayList<String> = ArrayList()
            val divUnitNameList: ArrayList<String> = ArrayList()
            for (e in 0 until period3!!.medicineDivUnit.size) {
                divUnitIdList.add(period3!!.medicineDivUnit[e].code)
                divUnitNameList.add(period3!!.medicineDivUnit[e].desc)
            }

            divUnitSpinner.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, divUnitNameList)
            if (divUnitSpinner != null) {
                divUnitSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }

                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        m.medicineDivUnitId = divUnitIdList[position]
                        m.medicineDivUnitName = divUnitNameList[position]
                    }
                }
            }

            // m, rateEdt and the dialog are handed over, with m and rateEdt boxed in Ref.ObjectRef
            // instances typed as Any.
            addRL.setOnClickListener(AddHormoneConfirmClickListener(this, Ref.ObjectRef<Any>().apply { element = m }, Ref.ObjectRef<Any>().apply { element = rateEdt }, dialogD))

            dialogD.show()

        }

    }

    /**
     * Renders modelMowList, using the same image choice and date display as TrimAdapter but
     * without a tree count.
     */
    inner class MowAdapter(internal val mContext: Context, internal val activity: Activity) :
        RecyclerView.Adapter<MowAdapter.ViewHolder>() {
        val outer get() = this@InputPeriod3PhaseSpawnSpike
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_template_mow, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val dtFormat = SimpleDateFormat("d MMM")
            val dtYear = SimpleDateFormat("yyyy")

            val template = modelMowList[position]

            // Years are shown in the Buddhist Era (Gregorian year + 543)
            val strThainYear1 =
                dtFormat.format(template.startDt?.toDate()) + " " + (Integer.parseInt(
                    dtYear.format(
                        template.startDt?.toDate()
                    )
                ) + 543)
            val strThainYear2 =
                dtFormat.format(template.endDt?.toDate()) + " " + (Integer.parseInt(
                    dtYear.format(
                        template.endDt?.toDate()
                    )
                ) + 543)
            holder.nameTV.text = "ตัดหญ้า ครั้งที่ ".plus(position+1)

            holder.suggestionTV.text = if (template.suggestion.isNullOrEmpty()) "-" else template.suggestion

            holder.startDateTV.text = strThainYear1
            holder.endDateTV.text = strThainYear2
            if (template.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(template.image)
                    .into(holder.imageIV)
            } else if (!template.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(template.imageUrl)
                    .into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            holder.removeRL.setOnClickListener {
                // position is the value captured when this row was bound; after the confirm the
                // listener's notifyDataSetChanged rebinds every row so each remove listener and
                // "ครั้งที่" number takes its new position.
                MowDeleteClickListenerSS(this, position).onClick(it)
                // setVisibility runs right after the delete listener's onClick. It re-registers
                // the section header listeners and does not change which sections are open.
                setVisibility()
            }

        }

        override fun getItemCount(): Int {
            return modelMowList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }

    }

    /*----- Adapter for Injection weed -----*/
    inner class InjectionWeedAdapter(val mContext: Context, val activity: Activity): RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {
        val outer get() = this@InputPeriod3PhaseSpawnSpike

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_injection_weed, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val fmTh = SimpleDateFormat("d MMM")
            val formatYear = SimpleDateFormat("yyyy")
            val model = modelInjectionWeedList.get(position)

            // Year is shown in the Buddhist era (Gregorian + 543)
            val startDate = "${fmTh.format(model.startDt?.toDate())} ${formatYear.format(model.startDt?.toDate()).toInt() + 543}"
            val endDate = "${fmTh.format(model.endDt?.toDate())} ${formatYear.format(model.endDt?.toDate()).toInt() + 543}"

            holder.nameTV.text = "ฉีดยากำจัดวัชพืช ครั้งที่ ${position + 1}"
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            // The volume is shown as the stored Int followed by a Thai unit label. A null
            // waterVolume would print as "null".
            holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"
            holder.suggestionTV.text = if(model.suggestion.isNullOrEmpty()) "-" else model.suggestion

            if(model.image != null){
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(model.image).into(holder.imageIV)
            }else if(!model.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(model.imageUrl).into(holder.imageIV)
            }else{

                holder.imageIV.visibility = View.GONE
            }

            // Each bind attaches new read-only adapters for the five drug lists of this entry.
            // Each drug adapter gets the matching period3 master list so rows can find formula
            // images by code, which means binding needs period3 loaded.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            holder.removeRL.setOnClickListener {
                // After the confirm, removes by the position captured when this row was bound and
                // rebinds every row, so the captured positions and "ครั้งที่" numbers follow.
                InjectionWeedDeleteClickListenerSS(this, position).onClick(it)
                setVisibility()
            }

        }

        private fun setAdapHormone(recyclerView: RecyclerView, position: Int) {
            val formula = period3!!.hormoneInjectionWeed
            val hormone = modelInjectionWeedList.get(position).hormone

            // isDraft false hides the remove buttons, so a saved entry's drug lists cannot be
            // edited from its row.
            recyclerView.adapter = DrugFormulaAdapter(activity, activity, false, formula, hormone)
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapInsecticide(recyclerView: RecyclerView, position: Int) {
            val formula = period3!!.insecticideInjectionWeed
            val insecticide = modelInjectionWeedList.get(position).insecticide

            recyclerView.adapter = DrugFormulaAdapter(activity, activity, false, formula, insecticide)
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapHerbicide(recyclerView: RecyclerView, position: Int) {
            val formula = period3!!.herbicideInjectionWeed
            val herbicide = modelInjectionWeedList.get(position).herbicide

            recyclerView.adapter = DrugFormulaAdapter(activity, activity, false, formula, herbicide)
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapDisease(recyclerView: RecyclerView, position: Int) {
            val formula = period3!!.diseaseInjectionWeed
            val disease = modelInjectionWeedList.get(position).disease

            recyclerView.adapter = DrugFormulaAdapter(activity, activity, false, formula, disease)
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        /**
         * Other formulas carry their own photo, so no master list is passed.
         */
        private fun setAdapOther(recyclerView: RecyclerView, position: Int) {
            val other = modelInjectionWeedList.get(position).other

            recyclerView.adapter = DrugFormulaOtherAdapter(activity, activity, false, other)
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        override fun getItemCount(): Int {
            return modelInjectionWeedList.size
        }

        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var hormoneRCV: RecyclerView = itemView.findViewById(R.id.hormoneRCV)
            var insecticideRCV: RecyclerView = itemView.findViewById(R.id.insecticideRCV)
            var herbicideRCV: RecyclerView = itemView.findViewById(R.id.herbicideRCV)
            var diseaseRCV: RecyclerView = itemView.findViewById(R.id.diseaseRCV)
            var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var waterVolumeTV: TextView = itemView.findViewById(R.id.waterVolumeTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)

        }
    }

    /**
     * Renders modelInjectionStretchFlowersList. Works like the weed adapter, but has no herbicide
     * list and adds leaf and flower style chips.
     */
    inner class InjectionStretchFlowersAdapter(val mContext: Context, val activity: Activity) : RecyclerView.Adapter<InjectionStretchFlowersAdapter.ViewHolder>() {
        val outer get() = this@InputPeriod3PhaseSpawnSpike
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_phase_injection, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val injectionStretchFlowersTemplate = modelInjectionStretchFlowersList[position]
            val simpleDateFormat = SimpleDateFormat("d MMM")
            val simpleDateFormat2 = SimpleDateFormat("yyyy")
            val sdYear = simpleDateFormat2.format(injectionStretchFlowersTemplate.startDt?.toDate())
            val edYear = simpleDateFormat2.format(injectionStretchFlowersTemplate.endDt?.toDate())

            // Years are shown in the Buddhist era (Gregorian year + 543)
            val startDate = "${simpleDateFormat.format(injectionStretchFlowersTemplate.startDt?.toDate())} ${sdYear.toInt() + 543}"
            val endDate = "${simpleDateFormat.format(injectionStretchFlowersTemplate.endDt?.toDate())} ${edYear.toInt() + 543}"

            holder.nameTV.text = "ครั้งที่ ${position + 1}"

            // The click handler keeps the position from this bind. After the confirm,
            // notifyDataSetChanged rebinds every row, so the remaining rows get their new
            // positions and their "ครั้งที่ n" labels renumber.
            holder.removeRL.setOnClickListener(InjectionStretchFlowersDeleteClickListener(this, position))

            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            holder.waterVolumeTV.text = "${injectionStretchFlowersTemplate.waterVolume} ลิตร"
            holder.suggestionTV.text = if (injectionStretchFlowersTemplate.suggestion.isNullOrEmpty()) "-" else injectionStretchFlowersTemplate.suggestion

            if (injectionStretchFlowersTemplate.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(injectionStretchFlowersTemplate.image).into(holder.imageIV)
            } else if (!injectionStretchFlowersTemplate.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(injectionStretchFlowersTemplate.imageUrl).into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            setLeafStyle(holder.leafStyleCG, position)
            setFlowerStyle(holder.flowerStyleCG, position)
        }

        private fun setAdapHormone(rv: RecyclerView, position: Int) {
            rv.adapter = DrugFormulaAdapter(activity, activity, false, period3!!.hormoneInjectStretchFlower, modelInjectionStretchFlowersList[position].hormone)
            rv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(rv: RecyclerView, position: Int) {
            rv.adapter = DrugFormulaAdapter(activity, activity, false, period3!!.insecticideInjectStretchFlower, modelInjectionStretchFlowersList[position].insecticide)
            rv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(rv: RecyclerView, position: Int) {
            rv.adapter = DrugFormulaAdapter(activity, activity, false, period3!!.diseaseInjectStretchFlower, modelInjectionStretchFlowersList[position].disease)
            rv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(rv: RecyclerView, position: Int) {
            rv.adapter = DrugFormulaOtherAdapter(activity, activity, false, modelInjectionStretchFlowersList[position].other)
            rv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * Clears chips left from a recycled row, then adds one checked, non-clickable chip per
         * stored style name. leafStyleName!! throws for an entry without a name list; entries made
         * in addOpenFlowerBudsDialog always have one.
         */
        private fun setLeafStyle(cg: ChipGroup, position: Int) {
            cg.removeAllViews()
            for (leafStyleName in modelInjectionStretchFlowersList[position].leafStyleName!!) {
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                chip.setTextColor(ContextCompat.getColorStateList(activity,R.color.selector_text_state))
                chip.text = leafStyleName
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                chip.isClickable = false
                chip.isChecked = true
                cg.addView(chip)
            }
        }

        private fun setFlowerStyle(cg: ChipGroup,position: Int) {
            cg.removeAllViews()
            for (flowerStyleName in modelInjectionStretchFlowersList[position].flowerStyleName!!) {
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                chip.setTextColor(ContextCompat.getColorStateList(activity, R.color.selector_text_state))
                chip.text = flowerStyleName
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                chip.isClickable = false
                chip.isChecked = true
                cg.addView(chip)
            }
        }

        override fun getItemCount(): Int {
            return modelInjectionStretchFlowersList.size
        }

        /**
         * Views are looked up once in init and stored in lateinit fields, so each is set before
         * any bind uses it.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var itemCV: CardView
            lateinit var removeRL: RelativeLayout
            lateinit var nameTV: TextView
            lateinit var startDateTV: TextView
            lateinit var endDateTV : TextView
            lateinit var waterVolumeTV : TextView
            lateinit var suggestionTV : TextView
            lateinit var imageIV: ImageView
            lateinit var hormoneRCV: RecyclerView
            lateinit var insecticideRCV: RecyclerView
            lateinit var diseaseRCV: RecyclerView
            lateinit var otherRCV: RecyclerView
            lateinit var leafStyleCG: ChipGroup
            lateinit var flowerStyleCG: ChipGroup

            init {
                itemCV = itemView.findViewById(R.id.itemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(R.id.nameTV)
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                waterVolumeTV = itemView.findViewById(R.id.waterVolumeTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(R.id.imageIV)
                hormoneRCV = itemView.findViewById(R.id.hormoneRCV)
                insecticideRCV = itemView.findViewById(R.id.insecticideRCV)
                diseaseRCV = itemView.findViewById(R.id.diseaseRCV)
                otherRCV = itemView.findViewById(R.id.otherRCV)
                leafStyleCG = itemView.findViewById(R.id.leafStyleCG)
                flowerStyleCG = itemView.findViewById(R.id.flowerStyleCG)
            }
        }
    }

    /**
     * Lists the entries of one drug category. masterImage supplies pictures by formula code, and
     * isDraft decides whether remove buttons show. drugFormula is the caller's own list, so
     * removing a row changes that list.
     */
    inner class DrugFormulaAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft: Boolean,
        val masterImage: ArrayList<MasterImage>,
        var drugFormula: ArrayList<DrugFormulaTemplate>
    ) : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV: TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV: TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV: TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV: TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val itemView =
                inflater.inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = drugFormula.get(position)
            holder.formulaMedicineTV.setText(item.drugFormulaName)
            holder.medicineRateTV.setText(
                "${item.medicineRate}"
            )
            holder.medicineUnitTV.setText(item.medicineUnitName)
            holder.medicineUnitDivTV.setText(item.medicineDivUnitName)

            // The image is used only when exactly one master image matches the formula
            Glide.with(activity).load(masterImage.singleOrNull {
                it.code == item.drugFormulaId
            }?.image).transform(CenterCrop(), CircleCrop()).into(holder.imageIV)

            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }
            // remove(item) drops the first element equal to item. DrugFormulaTemplate is a data
            // class, so two entries with identical fields are equal and the first of them goes,
            // whichever row was tapped. The listener is set even when the button is hidden.
            holder.removeRL.setOnClickListener {
                drugFormula.remove(item)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }
    }

    /**
     * Same as DrugFormulaAdapter, but for free-text formulas, whose pictures come from the entry
     * itself rather than from a master list.
     */
    inner class DrugFormulaOtherAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft: Boolean,
        var drugFormula: ArrayList<DrugFormulaOtherTemplate>
    ) : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV: TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV: TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV: TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV: TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val itemView =
                inflater.inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = drugFormula.get(position)
            holder.formulaMedicineTV.setText(item.drugFormulaName)
            holder.medicineRateTV.setText(
                "${item.medicineRate}"
            )
            holder.medicineUnitTV.setText(item.medicineUnitName)
            holder.medicineUnitDivTV.setText(item.medicineDivUnitName)
            // A stored imageUrl takes precedence. Otherwise the bytes from this session are
            // loaded.
            if (item.imageUrl.isNullOrEmpty()) {
                Glide.with(activity).load(item.image)
                    .transform(CenterCrop(), CircleCrop()).into(holder.imageIV)
            } else {
                Glide.with(activity).load(item.imageUrl)
                    .transform(CenterCrop(), CircleCrop()).into(holder.imageIV)
            }

            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }
            holder.removeRL.setOnClickListener {
                // DrugFormulaOtherTemplate holds a ByteArray, and data-class equality compares
                // arrays by reference. remove therefore matches an entry only when its text fields
                // match and its photo is the same array object, or both photos are null.
                drugFormula.remove(item)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }
    }

    /**
     * Stored form of the phase, written as modelP3.phaseSpawnSpike. Annotating both the getter and
     * the setter makes Firestore use the given key when writing and reading. The last list is
     * keyed "InjectionStretchFlowers" with a capital I, unlike its property name.
     */
    data class PhaseSpawnSpike(
        @get:PropertyName("trim")
        @set:PropertyName("trim")
        var trim: ArrayList<Trim>? = null,

        @get:PropertyName("mow")
        @set:PropertyName("mow")
        var mow: ArrayList<Mow>? = null,

        @get:PropertyName("injectionWeed")
        @set:PropertyName("injectionWeed")
        var injectionWeed: ArrayList<InjectionWeed>? = null,

        @get:PropertyName("InjectionStretchFlowers")
        @set:PropertyName("InjectionStretchFlowers")
        var injectionStretchFlowers: ArrayList<InjectionStretchFlowers>? = null
    )



    /**
     * Stored trim entry. Photos appear only as imageUrl and imagePath, never as bytes.
     */
    data class Trim(
        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("numberTrees") @set:PropertyName("numberTrees")
        var numberTrees: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null
    )

    /**
     * Stored mow entry, shaped like Trim but without numberTrees.
     */
    data class Mow(
        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null
    )

    /**
     * Stored weed-injection entry with five drug categories. getPeriod skips any category that is
     * null and copies the rest into template lists.
     */
    data class InjectionWeed(
        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone")
        var hormone: ArrayList<DrugFormula>? = null,
        @get:PropertyName("insecticide") @set:PropertyName("insecticide")
        var insecticide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("herbicide") @set:PropertyName("herbicide")
        var herbicide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("disease") @set:PropertyName("disease")
        var disease: ArrayList<DrugFormula>? = null,
        @get:PropertyName("other") @set:PropertyName("other")
        var other: ArrayList<DrugFormulaOther>? = null,
        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume")
        var waterVolume: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null
    )

    //กำหนดค่าตัวแปร

    data class InjectionStretchFlowers(
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null,
        @get:PropertyName("insecticide") @set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("disease") @set:PropertyName("disease") var disease: ArrayList<DrugFormula>? = null,
        @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<DrugFormulaOther>? = null,
        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume") var waterVolume: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("leafStyleId") @set:PropertyName("leafStyleId") var leafStyleId: ArrayList<String>? = null,
        @get:PropertyName("leafStyleName") @set:PropertyName("leafStyleName") var leafStyleName: ArrayList<String>? = null,
        @get:PropertyName("flowerStyleId") @set:PropertyName("flowerStyleId") var flowerStyleId: ArrayList<String>? = null,
        @get:PropertyName("flowerStyleName") @set:PropertyName("flowerStyleName") var flowerStyleName: ArrayList<String>? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

    /**
     * Stored drug entry. drugFormulaId matches a MasterImage code in period3's lists, which is how
     * the row adapter finds its picture.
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
     * Editable trim entry. image holds bytes not yet uploaded; setModelPeriod does not copy it, so
     * it never reaches Firestore.
     */
    data class TrimTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var numberTrees: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    /**
     * Editable mow entry. image is set only for a photo taken in this session.
     */
    data class MowTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    /**
     * Stored free-text drug entry. It has no drugFormulaId and carries its own photo path and URL.
     */
    data class DrugFormulaOther (
        @get:PropertyName("drugFormulaName") @set:PropertyName("drugFormulaName")
        var drugFormulaName: String? = null,

        @get:PropertyName("medicineRate") @set:PropertyName("medicineRate")
        var medicineRate: Double? = null,

        @get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId")
        var medicineUnitId: String? = null,

        @get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName")
        var medicineUnitName: String? = null,

        @get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId")
        var medicineDivUnitId: String? = null,

        @get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName")
        var medicineDivUnitName: String? = null,

        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null
    )


    /**
     * The drug lists default to empty, not null. The bind code and setModelPeriod can therefore
     * iterate them without null checks.
     */
    data class InjectionWeedTemplate (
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


    // Drug formula entry with its dose rate and units
    data class DrugFormulaTemplate(
        var drugFormulaId:       String?   = null,
        var drugFormulaName:    String?   = null,
        var medicineRate:       Double?    = null,
        var medicineUnitId:     String?   = null,
        var medicineUnitName:   String?   = null,
        var medicineDivUnitId:  String?   = null,
        var medicineDivUnitName: String?  = null
    )

    // Template values for injection, stretch and flower records
    data class InjectionStretchFlowersTemplate(
        var startDt:          Timestamp?  = null,
        var endDt:            Timestamp?  = null,
        var hormone:          ArrayList<DrugFormulaTemplate>     = ArrayList(),
        var insecticide:      ArrayList<DrugFormulaTemplate>     = ArrayList(),
        var disease:          ArrayList<DrugFormulaTemplate>     = ArrayList(),
        var other:            ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var leafStyleId:      ArrayList<String>?  = null,
        var leafStyleName:    ArrayList<String>? = null,
        var flowerStyleId:    ArrayList<String>?  = null,
        var flowerStyleName:  ArrayList<String>?  = null,
        var waterVolume:      Int?                = null,
        var suggestion:       String?             = null,
        var imageUrl:         String?             = null,
        var imagePath:        String?             = null,
        var image:            ByteArray?          = null
    )

    // Holds the nested DrugFormulaOtherTemplate data holder for drug formula and medicine unit details.

    data class DrugFormulaOtherTemplate(
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )
}
