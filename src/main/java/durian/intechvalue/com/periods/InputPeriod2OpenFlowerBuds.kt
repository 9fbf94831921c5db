/*
 * Loads the newest period-2 document for an area and production year, turns its openFlowerBuds
 * lists into editable template lists, and shows them in five collapsible RecyclerViews. Add
 * dialogs fill shared scratch state (startDt, endDt, DataImage and the draft medicine lists) and
 * append one template on confirm. Saving first uploads every template's pending photo bytes to
 * Firebase Storage; setModelPeriod then rebuilds the Firestore models from the templates, and
 * write replaces the period document. The master data in period2 has to be loaded before the
 * medication adapters and dialogs run, because they read it through !!.
 */
package durian.intechvalue.com.periods

import android.annotation.SuppressLint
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
import android.view.View.GONE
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
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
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
import durian.intechvalue.com.ModelFB.Master.Period2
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
 * Period 2 "open flower buds" (เปิดตาดอก): trim, mow, tree-wash and weed-injection records and the
 * open-flower-bud spraying records, saved as the openFlowerBuds section of the plot's period-2
 * record. Written after its sibling InputPeriod2CollectFood; it constructs the OpenFlowerBuds*,
 * InjectionWeed*ClickListener, *AdapterClickListener and UploadFromFile* listener files.
 */
class InputPeriod2OpenFlowerBuds : BaseActivity(){

    /**
     * Starts as a blank profile whose permission onCreate replaces with configPermission.
     * getUserProfile later swaps in the stored profile for the logged-in user name, so a
     * permission check can see either one, depending on which read finishes first.
     */
    var userProfile: AddProfile.ModelUserProfile?= AddProfile.ModelUserProfile()
    /**
     * Filled by database() from the access-log user name. The event log uses userProfile's
     * username instead.
     */
    var createBy = ""

    /**
     * Master lists for period 2: leaf styles, units, divisor units and the per-topic formula image
     * lists. It stays null until masterFirebase's read succeeds. The medication adapters, the
     * open-flower-bud dialog, SelectMedicine and addDrugFormulaOther all read it through !!, so
     * they must not run before then.
     */
    var period2: Period2? = null
    /**
     * Scratch dates for the dialog that is open. Every add dialog sets both to null when it opens,
     * and setCalendarDialog writes one of them (type 0 writes startDt, any other type writes
     * endDt). Each confirm button refuses to save while either is null.
     */
    var endDt: Timestamp? = null
    var startDt: Timestamp? = null

    /**
     * Copied from the launching intent in onCreate. productionYearId also filters the Firestore
     * query, names a Storage folder and goes through toLong for the event log, so it must parse as
     * a Long.
     */
    var productionYearId = ""
    var productionYearName = ""
    var landNo= ""
    var durianTypeNumber = 0
    var area = 0.0
    /**
     * Document id of the area under inst1/tx/areas. The period query, the write, the Storage path
     * and the event log all use it.
     */
    var keyRef = ""
    var isUpdate = false

    /**
     * The period-2 document being edited. getPeriod replaces it with the newest stored document,
     * or with a fresh one stamped with the current time. write saves it under the millisecond
     * value of its creDt, so that stamp decides which document is overwritten.
     */
    var modelP2: InputPeriod2Main.ModelP2 = InputPeriod2Main.ModelP2()

    var basicData: BasicData? = null

    /**
     * Upload handles are reassigned for every photo in uploadFromFile, so only the most recent
     * task and folder stay referenced here.
     */
    private lateinit var mUploadTask: UploadTask
    /**
     * Temp file the camera writes into. dialogSelectTypeImage creates it and onActivityResult
     * reads it back for RC_UPLOAD_CAMERA.
     */
    var imageFile: File? = null
    private lateinit var folderRef: StorageReference
    private lateinit var storageRef: StorageReference

    /**
     * Target for the next picked photo. dialogSelectTypeImage sets it before it launches the
     * camera or the gallery, and onActivityResult loads the resulting bytes into it.
     */
    lateinit var imageIV: ImageView
    /**
     * imageSize counts the uploads started in the current save, and uploadFileImage compares
     * imageSent against it. Both are reset to zero each time save is tapped.
     */
    var imageSent = 0
    var imageSize = 0

    /**
     * Draft medicine lists for whichever medication dialog is open. Each of the three medication
     * dialogs clears them when it opens. Its confirm copies their elements into the new template's
     * own lists, so the next clear() cannot empty a record that was already added.
     */
    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()

    /**
     * Editable rows for the five sections. Adapters read them by position, uploadFileImage names
     * Storage files by that same index, and setModelPeriod writes them in this order. getPeriod
     * appends the rows it loads.
     */
    var modelTrimList = arrayListOf<TrimTemplate>()
    var modelInjectTreeWashList = arrayListOf<InjectTreeWashTemplate>()
    var modelMowList = arrayListOf<MowTemplate>()
    var modelInjectionWeedList = arrayListOf<InjectionWeedTemplate>()
    var modelOpenFlowerBudsFormList = arrayListOf<OpenFlowerBudsFormTemplate>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_2_open_flower_buds)
        val intent = intent

        // These four extras are read with !!, so launching without any one of them throws here.
        // area and durianTypeNumber fall back to 0.0 and 0.
        productionYearId = intent.getStringExtra("productionYearId")!!
        productionYearName = intent.getStringExtra("productionYearName")!!
        keyRef = intent.getStringExtra("keyRef")!!
        landNo = intent.getStringExtra("landNo")!!
        area = intent.getDoubleExtra("area" , 0.0)
        durianTypeNumber = intent.getIntExtra("durianTypeNumber" , 0)

        // Clears photo bytes left in the shared DataImage, so the first dialog cannot pick up a
        // stale image.
        DataImage = null
        // Gives the profile a permission set before any Firestore read returns, so
        // checkUserPermission has something to test even while getUserProfile is still pending.
        userProfile!!.permission = configPermission
        // database() fills createBy from the access log. setWidget hides save before any
        // permission check can show it, and setEvent wires the add cards and the save button.
        database()
        setWidget()
        setEvent()

        // The three reads are asynchronous and can finish in any order. Reading the masterFirebase
        // property starts its fetch, because its getter does the work.
        getUserProfile()
        masterFirebase
        getPeriod()
    }

    /**
     * Fetches only the newest period-2 document for this production year: creDt descending, limit
     * 1. If that document has no openFlowerBuds section, it is kept as is in modelP2, and saving
     * adds the section to it. Otherwise each stored list is copied into template rows and shown.
     * With no document at all, a new ModelP2 is stamped with the current time, and that stamp
     * becomes its document id on save.
     */
    private fun getPeriod() {

        val db = FirebaseFirestore.getInstance()
        val refColRecord = db.collection("inst1/tx/areas").document(keyRef).collection("periods2")

        // Firestore needs a composite index to combine whereEqualTo on productionYearId with
        // orderBy on creDt. Without one, the query fails into the failure listener.
        refColRecord.whereEqualTo("productionYearId",productionYearId).orderBy("creDt",
            Query.Direction.DESCENDING).limit(1)
            .get().addOnSuccessListener { queryDocumentSnapshots ->

                if (queryDocumentSnapshots.size() > 0) {
                    // The limit of 1 means this loop body runs at most once.
                    for (d in queryDocumentSnapshots) {
                        modelP2 = d.toObject(InputPeriod2Main.ModelP2::class.java)

                        // A stored document without this section counts as a new entry for
                        // permissions, so save appears only with create rights.
                        if (modelP2.openFlowerBuds == null) {

                            checkUserPermission(false)

                            // Returning here builds no trim or mow adapter. Those lists get one on
                            // their first add, and the other three get theirs from masterFirebase.
                            return@addOnSuccessListener

                        } else {

                            // An existing section may be edited with either update or create
                            // rights.
                            checkUserPermission(true)

                            // Loaded rows copy only imageUrl and imagePath, and their image bytes
                            // stay null. uploadFileImage therefore skips them, and their stored
                            // photo reference is written back unchanged.
                            modelP2.openFlowerBuds?.trim?.let { list ->

                                for (item in list) {

                                    val p = TrimTemplate().apply {
                                        startDt = item.startDt
                                        endDt = item.endDt
                                        numberTrees = item.numberTrees
                                        suggestion = item.suggestion
                                        imagePath = item.imagePath
                                        imageUrl = item.imageUrl
                                    }

                                    modelTrimList.add(p)
                                }
                            }

                            modelP2.openFlowerBuds?.mow?.let { list ->

                                for (item in list) {

                                    val p = MowTemplate().apply {
                                        startDt = item.startDt
                                        endDt = item.endDt
                                        suggestion = item.suggestion
                                        imagePath = item.imagePath
                                        imageUrl = item.imageUrl
                                    }

                                    modelMowList.add(p)
                                }
                            }

                            // Each medicine list is set to a new ArrayList before copying, so a
                            // list missing in Firestore becomes empty rather than null. The
                            // adapters and setModelPeriod iterate these lists without null checks.
                            modelP2.openFlowerBuds?.injectionWeed?.let { list ->

                                for (item in list) {

                                    val p = InjectionWeedTemplate().apply {
                                        startDt = item.startDt
                                        endDt = item.endDt
                                        waterVolume = item.waterVolume
                                        suggestion = item.suggestion
                                        imagePath = item.imagePath
                                        imageUrl = item.imageUrl

                                        hormone = ArrayList()
                                        item.hormone?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                // drugFormulaId is what DrugFormulaAdapter later
                                                // matches against period2's master images to pick
                                                // the picture for this entry.
                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                hormone?.add(m)
                                            }
                                        }

                                        insecticide = ArrayList()
                                        item.insecticide?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                insecticide?.add(m)
                                            }
                                        }

                                        herbicide = ArrayList()
                                        item.herbicide?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                herbicide?.add(m)
                                            }
                                        }

                                        disease = ArrayList()
                                        item.disease?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                disease?.add(m)
                                            }
                                        }

                                        other = ArrayList()
                                        item.other?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                // Free-text other entries have no formula id. They
                                                // carry their own name and photo reference, which
                                                // DrugFormulaOtherAdapter shows directly.
                                                val m = DrugFormulaOtherTemplate().apply {
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                    imagePath = drugFormula.imagePath
                                                    imageUrl = drugFormula.imageUrl
                                                }

                                                other!!.add(m)
                                            }
                                        }
                                    }

                                    modelInjectionWeedList.add(p)
                                }
                            }

                            // Tree-wash rows have the same fields as weed-injection rows, so this
                            // block copies them the same way into InjectTreeWashTemplate.
                            modelP2.openFlowerBuds?.injectTreeWash?.let { list ->

                                for (item in list) {

                                    val p = InjectTreeWashTemplate().apply {
                                        startDt = item.startDt
                                        endDt = item.endDt
                                        waterVolume = item.waterVolume
                                        suggestion = item.suggestion
                                        imagePath = item.imagePath
                                        imageUrl = item.imageUrl

                                        hormone = ArrayList()
                                        item.hormone?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                hormone?.add(m)
                                            }
                                        }

                                        insecticide = ArrayList()
                                        item.insecticide?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                insecticide?.add(m)
                                            }
                                        }

                                        herbicide = ArrayList()
                                        item.herbicide?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                herbicide?.add(m)
                                            }
                                        }

                                        disease = ArrayList()
                                        item.disease?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                disease?.add(m)
                                            }
                                        }

                                        other = ArrayList()
                                        item.other?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaOtherTemplate().apply {
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                    imagePath = drugFormula.imagePath
                                                    imageUrl = drugFormula.imageUrl
                                                }

                                                other!!.add(m)
                                            }
                                        }
                                    }

                                    modelInjectTreeWashList.add(p)
                                }
                            }

                            // Open-flower-bud rows add leaf-style ids and names on top of the
                            // medicine lists.
                            modelP2.openFlowerBuds?.openFlowerBudsForm?.let { list ->

                                for (item in list) {

                                    val p = OpenFlowerBudsFormTemplate().apply {
                                        startDt = item.startDt
                                        endDt = item.endDt
                                        waterVolume = item.waterVolume
                                        suggestion = item.suggestion
                                        imagePath = item.imagePath
                                        imageUrl = item.imageUrl

                                        // Both lists are taken by reference from the loaded
                                        // object. A document stored without them leaves both null,
                                        // and setLeafStyle then adds no chips.
                                        leafStyleId = item.leafStyleId
                                        leafStyleName = item.leafStyleName

                                        hormone = ArrayList()
                                        item.hormone?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                hormone?.add(m)
                                            }
                                        }

                                        insecticide = ArrayList()
                                        item.insecticide?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                insecticide?.add(m)
                                            }
                                        }

                                        herbicide = ArrayList()
                                        item.herbicide?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                herbicide?.add(m)
                                            }
                                        }

                                        disease = ArrayList()
                                        item.disease?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaTemplate().apply {
                                                    drugFormulaId = drugFormula.drugFormulaId
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                }

                                                disease?.add(m)
                                            }
                                        }

                                        other = ArrayList()
                                        item.other?.let { listDrugFormula ->

                                            for (drugFormula in listDrugFormula) {

                                                val m = DrugFormulaOtherTemplate().apply {
                                                    drugFormulaName = drugFormula.drugFormulaName
                                                    medicineRate = drugFormula.medicineRate
                                                    medicineUnitId = drugFormula.medicineUnitId
                                                    medicineUnitName = drugFormula.medicineUnitName
                                                    medicineDivUnitId = drugFormula.medicineDivUnitId
                                                    medicineDivUnitName = drugFormula.medicineDivUnitName
                                                    imagePath = drugFormula.imagePath
                                                    imageUrl = drugFormula.imageUrl
                                                }

                                                other!!.add(m)
                                            }
                                        }
                                    }

                                    modelOpenFlowerBudsFormList.add(p)
                                }
                            }

                            // Trim and mow rows need no master data, so their adapters are built
                            // straight away.
                            setAdapTrim()
                            setAdapMow()
                            // The three medication adapters read period2 through !!, so they wait
                            // for it. If masterFirebase has not finished, its own success listener
                            // builds them once period2 arrives. Whichever read finishes second
                            // sees the filled lists.
                            if (period2 != null) {
                                setAdapInjectTreeWash()
                                setAdapInjectionWeed()

                                setAdapOpenFlowerBuds()
                            }
                        }
                    }

                } else {
                    // This creDt becomes the new document's id in write, as its millisecond value.
                    modelP2 = InputPeriod2Main.ModelP2().apply {
                        creDt = Timestamp(Date())
                    }
                }

            }.addOnFailureListener { e -> alertBase(e.toString()) }
    }

    /**
     * old is true when the stored document already has this section. An old section shows save
     * with either update or create rights, and a new one needs canDataCreate. Nothing here hides
     * the button, so repeated checks can only make it visible.
     */
    private fun checkUserPermission(old: Boolean) {
        if (old) {
            if (userProfile!!.permission.canDataUpdate) {
                findViewById<View>(R.id.saveLL).visibility = View.VISIBLE
            } else {
                if (userProfile!!.permission.canDataCreate) {
                    findViewById<View>(R.id.saveLL).visibility = View.VISIBLE
                }
            }
        } else {
            if (userProfile!!.permission.canDataCreate) {
                findViewById<View>(R.id.saveLL).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Looks up the profile by the access-log user name. The loop keeps the last document returned
     * (at most one, because of limit 1) and stores that document's id as the profile's keyRef.
     */
    private fun getUserProfile() {

        val modelAccessLog = functionAccessLog.getdataModel()
        val db = FirebaseFirestore.getInstance()
        val collectionRef = db.collection("inst1/users/userProfile")
        val query = collectionRef.whereEqualTo("username", modelAccessLog!!.userName).limit(1)
        query.get()
            .addOnSuccessListener { queryDocumentSnapshots ->
                for (doc in queryDocumentSnapshots.documents) {
                    // If no document matches, userProfile keeps its earlier value, including the
                    // configPermission that onCreate set.
                    userProfile = doc.toObject(AddProfile.ModelUserProfile::class.java)
                    if (userProfile != null) {
                        userProfile!!.keyRef = doc.id
                    }
                }
                // Reading masterFirebase again starts a second fetch of both master documents.
                masterFirebase
                // With create rights, save is shown here whether or not the section already
                // exists.
                if (userProfile!!.permission.canDataCreate) {
                    findViewById<View>(R.id.saveLL).visibility = View.VISIBLE
                }
            }
    }

    /**
     * A getter with side effects. Every read of this property starts two Firestore gets under
     * inst1/master/tx, one for period2 and one for basicData. The value it returns is just Unit.
     */
    private val masterFirebase: Unit
        get() {
            val db = FirebaseFirestore.getInstance()
            var docRef = db.collection("inst1/master/tx").document("period2")
            docRef.get().addOnSuccessListener { documentSnapshot ->
                period2 = documentSnapshot.toObject(Period2::class.java)
                // Builds the medication adapters as soon as master data exists. If getPeriod has
                // not filled the lists yet, they show empty until getPeriod rebuilds them.
                if (period2 != null) {
                    setAdapInjectTreeWash()
                    setAdapInjectionWeed()
                    setAdapOpenFlowerBuds()
                }
            }

            // The same docRef variable is reused for the second document; the two reads run
            // independently.
            docRef = db.collection("inst1/master/tx").document("basicData")
            docRef.get().addOnSuccessListener { documentSnapshot -> basicData = documentSnapshot.toObject(BasicData::class.java) }
        }

    /**
     * databaseOpen belongs to the base activity. The access-log model must exist, because its user
     * name is read through !!.
     */
    private fun database() {
        databaseOpen()
        val modelAccessLog = functionAccessLog.getdataModel()
        createBy = modelAccessLog!!.userName
    }

    /**
     * Save starts hidden; only the permission checks in checkUserPermission and getUserProfile
     * make it visible.
     */
    private fun setWidget() {
        findViewById<View>(R.id.saveLL).visibility = View.GONE

        setVisibility()
    }

    /**
     * Each section header toggles its list and its add card together, using the list's current
     * visibility as the state. Visible becomes gone with a down arrow, and anything else becomes
     * visible with an up arrow.
     */
    private fun setVisibility() {
        findViewById<View>(R.id.trimVisibilityRL).setOnClickListener {
            if (findViewById<View>(R.id.trimRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.trimRCV).visibility = View.GONE

                findViewById<View>(R.id.addTrimCV).visibility = View.GONE

            } else {
                findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.trimRCV).visibility = View.VISIBLE

                findViewById<View>(R.id.addTrimCV).visibility = View.VISIBLE

            }
        }
        findViewById<View>(R.id.injectTreeWashVisibilityRL).setOnClickListener {
            if (findViewById<View>(R.id.injectTreeWashRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectTreeWashVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectTreeWashRCV).visibility = View.GONE

                findViewById<View>(R.id.addInjectTreeWashCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.injectTreeWashVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectTreeWashRCV).visibility = View.VISIBLE

                findViewById<View>(R.id.addInjectTreeWashCV).visibility = View.VISIBLE
            }
        }
        findViewById<View>(R.id.mowVisibilityRL).setOnClickListener {
            if (findViewById<View>(R.id.mowRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.GONE

                findViewById<View>(R.id.addMowCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.VISIBLE

                findViewById<View>(R.id.addMowCV).visibility = View.VISIBLE
            }
        }
        findViewById<View>(R.id.injectionWeedVisibilityRL).setOnClickListener {
            if (findViewById<View>(R.id.injectionWeedRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.GONE

                findViewById<View>(R.id.addInjectionWeedCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.VISIBLE

                findViewById<View>(R.id.addInjectionWeedCV).visibility = View.VISIBLE
            }
        }
        findViewById<View>(R.id.openFlowerBudsVisibilityRL).setOnClickListener {
            if (findViewById<View>(R.id.openFlowerBudsRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.openFlowerBudsVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.openFlowerBudsRCV).visibility = View.GONE

                findViewById<View>(R.id.addOpenFlowerBudsCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.openFlowerBudsVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.openFlowerBudsRCV).visibility = View.VISIBLE

                findViewById<View>(R.id.addOpenFlowerBudsCV).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds a fresh adapter on each call instead of notifying the old one, so every add rebinds
     * the whole list. The adapter reads modelTrimList directly rather than a copy.
     */
    private fun setAdapTrim() {
        val adaptrim = TrimAdapter(this@InputPeriod2OpenFlowerBuds as Context, this@InputPeriod2OpenFlowerBuds)
        findViewById<RecyclerView>(R.id.trimRCV).adapter = adaptrim
        val mLayoutManager = LinearLayoutManager(this@InputPeriod2OpenFlowerBuds as Context,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.trimRCV).layoutManager = mLayoutManager
    }

    /**
     * Needs period2, because every row builds nested DrugFormulaAdapters from period2's tree-wash
     * master lists.
     */
    private fun setAdapInjectTreeWash() {
        val adapInjectTreeWash = InjectTreeWashAdapter(this@InputPeriod2OpenFlowerBuds as Context, this@InputPeriod2OpenFlowerBuds)
        findViewById<RecyclerView>(R.id.injectTreeWashRCV).adapter = adapInjectTreeWash
        val mLayoutManager = LinearLayoutManager(this@InputPeriod2OpenFlowerBuds as Context,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectTreeWashRCV).layoutManager = mLayoutManager
    }

    /**
     * Mow rows have no medicine lists, so this adapter does not depend on period2.
     */
    private fun setAdapMow() {
        val adapMow = MowAdapter(this@InputPeriod2OpenFlowerBuds as Context, this@InputPeriod2OpenFlowerBuds)
        findViewById<RecyclerView>(R.id.mowRCV).adapter = adapMow
        val mLayoutManager = LinearLayoutManager(this@InputPeriod2OpenFlowerBuds as Context,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mowRCV).layoutManager = mLayoutManager
    }

    /**
     * Needs period2 for the same reason as the tree-wash adapter, using the weed-injection master
     * lists.
     */
    private fun setAdapInjectionWeed() {
        val adapInjectionWeed = InjectionWeedAdapter(this@InputPeriod2OpenFlowerBuds as Context, this@InputPeriod2OpenFlowerBuds)
        findViewById<RecyclerView>(R.id.injectionWeedRCV).adapter = adapInjectionWeed
        val mLayoutManager = LinearLayoutManager(this@InputPeriod2OpenFlowerBuds as Context,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionWeedRCV).layoutManager = mLayoutManager
    }

    /**
     * Needs period2 for the open-flower-bud master lists; the leaf-style chips come from each
     * row's own names.
     */
    private fun setAdapOpenFlowerBuds() {
        val adapOpenFlowerBuds = OpenFlowerBudsAdapter(this@InputPeriod2OpenFlowerBuds as Context, this@InputPeriod2OpenFlowerBuds)
        findViewById<RecyclerView>(R.id.openFlowerBudsRCV).adapter = adapOpenFlowerBuds
        val mLayoutManager = LinearLayoutManager(this@InputPeriod2OpenFlowerBuds as Context,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.openFlowerBudsRCV).layoutManager = mLayoutManager
    }

    private fun setEvent() {
        // Each add card opens its own dialog. All of them share the activity's scratch dates,
        // DataImage and the drafts, so only one dialog may be open at a time.
        findViewById<View>(R.id.addTrimCV).setOnClickListener { addTrim() }

        findViewById<View>(R.id.addInjectTreeWashCV).setOnClickListener { addInjectTreeWash() }

        findViewById<View>(R.id.addMowCV).setOnClickListener { addMow() }

        findViewById<View>(R.id.addInjectionWeedCV).setOnClickListener { addInjectionWeed() }

        findViewById<View>(R.id.addOpenFlowerBudsCV).setOnClickListener { addOpenFlowerBudsDialog() }

        findViewById<View>(R.id.saveLL).setOnClickListener {
            // The try covers only the synchronous part of saving: starting the uploads and, when
            // there are no new photos, building and writing the model. Upload and write failures
            // arrive later through their own listeners.
            try {
                showProgressDialog()

                uploadFileImage()

            } catch (e: Exception) {
                // hideProgressDialog undoes the showProgressDialog above, because no later
                // listener runs after an exception thrown here.
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")

                hideProgressDialog()
            }
        }
    }

    /**
     * Starts one upload per pending photo and numbers files by list position. The main photo of
     * row i is image{i}, and other entry j of row i is image{i}_{j}, each under its topic folder.
     * For example, the third other entry of the second weed-injection row becomes image1_2 in
     * injectionWeedOther. Rows loaded from Firestore have no bytes and are skipped.
     */
    private fun uploadFileImage(){
        // Both counters restart, so a second tap on save counts from zero.
        imageSize = 0
        imageSent = 0
        var index = 0
        modelTrimList.forEach{
            // indexOther is 0 for main photos; only the topics ending in Other use it.
            uploadFromFile(index, 0, it.image, "image$index", "trim")
            index++
        }
        index = 0
        modelMowList.forEach{
            uploadFromFile(index, 0, it.image, "image$index", "mow")
            index++
        }
        index = 0
        modelInjectionWeedList.forEach{
            // The row's main photo and its other entries go to separate topic folders, so image0
            // can exist in both without clashing.
            uploadFromFile(index, 0, it.image, "image$index", "injectionWeed")
            var indexOther = 0
            it.other.forEach { other ->
                uploadFromFile(index, indexOther, other.image, "image${index}_$indexOther", "injectionWeedOther")
                indexOther++
            }
            index++
        }
        index = 0
        modelInjectTreeWashList.forEach{
            uploadFromFile(index, 0, it.image, "image$index", "injectTreeWash")
            var indexOther = 0
            it.other.forEach { other ->
                uploadFromFile(index, indexOther, other.image, "image${index}_$indexOther", "injectTreeWashOther")
                indexOther++
            }
            index++
        }
        index = 0
        modelOpenFlowerBudsFormList.forEach{
            uploadFromFile(index, 0, it.image, "image$index", "openFlowerBudsForm")
            var indexOther = 0
            it.other.forEach { other ->
                uploadFromFile(index, indexOther, other.image, "image${index}_$indexOther", "openFlowerBudsFormOther")
                indexOther++
            }
            index++
        }
        // Uploads complete later on their listeners, so imageSent has not moved yet when this
        // runs. The direct call therefore saves only when no row had new photo bytes, for example
        // when every row came from Firestore. Otherwise setModelPeriod is not called from here.
        if (imageSize == imageSent) setModelPeriod()
    }
    /**
     * Does nothing for a null byte array, so rows without a new photo add nothing to imageSize.
     */
    private fun uploadFromFile(
        index: Int, indexOther:Int, byteArray: ByteArray?, fileName: String, topicName: String
    ){
        if (byteArray != null) {
            // Counted before the asynchronous work starts, so imageSize is final by the time
            // uploadFileImage compares it.
            imageSize++
            setStorage(getFirebaseStorageMaster())
            storageRef = getStorage().reference
            // Builds the folder
            // inst1/{productionYearId}/period2/openFlowerBuds/{keyRef}/{topicName}, and the file
            // lands there as fileName.
            folderRef = storageRef.child("inst1")
                .child(productionYearId)
                .child("period2")
                .child("openFlowerBuds")
                .child(keyRef)
                .child(topicName)
            val deleteRef = folderRef.child(fileName)
            Helper.initProgressDialog(this)
            Helper.showDialog(this)
            // The full path is captured now and passed to the success listener, together with the
            // row and entry indices, so the result can be matched back to its row.
            val path = deleteRef.path
            // The old file under this name is deleted first. addOnCompleteListener runs whether or
            // not the delete succeeded, so a missing file does not stop the upload.
            deleteRef.delete().addOnCompleteListener {
                // putBytes replaces the file with the new bytes under the same name, so saving
                // again after reordering rows overwrites by index.
                mUploadTask = deleteRef.putBytes(byteArray)
                mUploadTask.addOnFailureListener { e ->
                    Helper.dismissDialog()
                    hideProgressDialog()
                    alertBase(e.toString())
                }
                    .addOnSuccessListener(UploadFromFileSuccessListener(this, topicName, path, index, indexOther))
                    .addOnProgressListener { }
                    .addOnPausedListener { }
            }
        }
    }

    /**
     * Posts an event for this save. productionYearId.toLong() throws NumberFormatException unless
     * the id is numeric, and userProfile is read through !!.
     */
    private fun writeEventLog() {
        HandleEventLog.post(
            this.keyRef,
            m = HandleEventLog.ModelEventLog(
                updBy = this.userProfile!!.username,
                eventName = "บันทึก เปิดตาดอก[เปิดตาดอก]",
                topic = "บันทึกงวด",
                creBy = this.userProfile!!.username,
                description = "บันทึกงวดโดย ${this.userProfile?.name}",
                productionYearId = this.productionYearId.toLong(),
                productionYearName = this.productionYearName,
                eventKey = "basePeriod2OpenFlowerBuds"
            )
        )
    }

    /**
     * Turns every template list into fresh Firestore model lists, replaces modelP2.openFlowerBuds,
     * starts the write and posts the event log. Only imagePath and imageUrl reach Firestore,
     * because template image bytes are not copied. The path and URL of every new photo must
     * therefore be filled in before this runs.
     */
    fun setModelPeriod() {
        modelP2.productionYearId = productionYearId
        modelP2.productionYearName = productionYearName

        val tModelOpenFlowerBuds = OpenFlowerBuds()

        // New lists are built on every call, so rows removed in the UI are left out of the saved
        // section.
        tModelOpenFlowerBuds.trim = ArrayList()
        for (i in modelTrimList) {
            val m1 = Trim()
            m1.startDt = i.startDt
            m1.endDt = i.endDt
            m1.numberTrees = i.numberTrees
            m1.suggestion = i.suggestion
            m1.imagePath = i.imagePath
            m1.imageUrl = i.imageUrl
            tModelOpenFlowerBuds.trim!!.add(m1)
        }
        tModelOpenFlowerBuds.mow = ArrayList()
        for (i in modelMowList) {
            val m1 = Mow()
            m1.startDt = i.startDt
            m1.endDt = i.endDt
            m1.suggestion = i.suggestion
            m1.imagePath = i.imagePath
            m1.imageUrl = i.imageUrl

            tModelOpenFlowerBuds.mow!!.add(m1)
        }
        tModelOpenFlowerBuds.injectionWeed = ArrayList()
        // Each medicine list is copied entry by entry into DrugFormula; the template objects
        // themselves are never stored.
        for (m1 in modelInjectionWeedList) {
            val m2 = InjectionWeed()
            m2.startDt = m1.startDt
            m2.endDt = m1.endDt
            m2.hormone = ArrayList()
            for (n1 in m1.hormone) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.hormone!!.add(n2)
            }
            m2.insecticide = ArrayList()
            for (n1 in m1.insecticide) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.insecticide!!.add(n2)
            }
            m2.herbicide = ArrayList()
            for (n1 in m1.herbicide) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.herbicide!!.add(n2)
            }
            m2.disease = ArrayList()
            for (n1 in m1.disease) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.disease!!.add(n2)
            }
            // Other entries keep only imagePath and imageUrl; their bytes were uploaded separately
            // under the injectionWeedOther folder.
            m2.other = ArrayList()
            for (n1 in m1.other) {
                val n2 = DrugFormulaOther()
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName
                n2.imagePath = n1.imagePath
                n2.imageUrl = n1.imageUrl
                m2.other!!.add(n2)
            }

            // Row-level values are set after the nested lists; the order has no effect, because
            // nothing is written until write runs.
            m2.waterVolume = m1.waterVolume
            m2.suggestion = m1.suggestion
            m2.imagePath = m1.imagePath
            m2.imageUrl = m1.imageUrl
            tModelOpenFlowerBuds.injectionWeed!!.add(m2)
        }

        // Tree-wash rows go through the same conversion, with their photos taken from the
        // injectTreeWash and injectTreeWashOther uploads.
        tModelOpenFlowerBuds.injectTreeWash = ArrayList()
        for (m1 in modelInjectTreeWashList) {
            val m2 = InjectTreeWash()
            m2.startDt = m1.startDt
            m2.endDt = m1.endDt
            m2.hormone = ArrayList()
            for (n1 in m1.hormone) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.hormone!!.add(n2)
            }
            m2.insecticide = ArrayList()
            for (n1 in m1.insecticide) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.insecticide!!.add(n2)
            }
            m2.herbicide = ArrayList()
            for (n1 in m1.herbicide) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.herbicide!!.add(n2)
            }
            m2.disease = ArrayList()
            for (n1 in m1.disease) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.disease!!.add(n2)
            }
            m2.other = ArrayList()
            for (n1 in m1.other) {
                val n2 = DrugFormulaOther()
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName
                n2.imagePath = n1.imagePath
                n2.imageUrl = n1.imageUrl
                m2.other!!.add(n2)
            }
            m2.waterVolume = m1.waterVolume
            m2.suggestion = m1.suggestion
            m2.imagePath = m1.imagePath
            m2.imageUrl = m1.imageUrl
            tModelOpenFlowerBuds.injectTreeWash!!.add(m2)
        }

        // Open-flower-bud rows also carry the leaf-style lists, which the other sections lack.
        tModelOpenFlowerBuds.openFlowerBudsForm = ArrayList()
        for (m1 in modelOpenFlowerBudsFormList) {
            val m2 = OpenFlowerBudsForm()
            m2.startDt = m1.startDt
            m2.endDt = m1.endDt
            m2.hormone = ArrayList()
            for (n1 in m1.hormone) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.hormone!!.add(n2)
            }
            m2.insecticide = ArrayList()
            for (n1 in m1.insecticide) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.insecticide!!.add(n2)
            }
            m2.herbicide = ArrayList()
            for (n1 in m1.herbicide) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.herbicide!!.add(n2)
            }
            m2.disease = ArrayList()
            for (n1 in m1.disease) {
                val n2 = DrugFormula()
                n2.drugFormulaId = n1.drugFormulaId
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName

                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName

                m2.disease!!.add(n2)
            }
            m2.other = ArrayList()
            for (n1 in m1.other) {
                val n2 = DrugFormulaOther()
                n2.drugFormulaName = n1.drugFormulaName

                n2.medicineRate = n1.medicineRate

                n2.medicineUnitId = n1.medicineUnitId
                n2.medicineUnitName = n1.medicineUnitName
                n2.medicineDivUnitId = n1.medicineDivUnitId
                n2.medicineDivUnitName = n1.medicineDivUnitName
                n2.imagePath = n1.imagePath
                n2.imageUrl = n1.imageUrl

                m2.other!!.add(n2)
            }

            // These lists are assigned rather than copied, so the saved model and the template
            // share the same list objects.
            m2.leafStyleId = m1.leafStyleId
            m2.leafStyleName = m1.leafStyleName

            m2.waterVolume = m1.waterVolume
            m2.suggestion = m1.suggestion
            m2.imagePath = m1.imagePath
            m2.imageUrl = m1.imageUrl
            tModelOpenFlowerBuds.openFlowerBudsForm!!.add(m2)
        }

        // The whole section is replaced, so what this method built is all that remains of
        // openFlowerBuds.
        modelP2.openFlowerBuds = tModelOpenFlowerBuds
        // write is asynchronous, and writeEventLog runs right after it starts, not after it
        // succeeds.
        write(modelP2, keyRef)
        writeEventLog()
    }

    /**
     * Uses the epoch milliseconds of creDt as the document id. A creDt one second after the epoch
     * gives the id "1000". A document loaded by getPeriod keeps its id and is overwritten. creDt
     * must be non-null: getPeriod sets it for a new document and otherwise takes it from the
     * stored one.
     */
    private fun write(modelP2: InputPeriod2Main.ModelP2, keyRef: String) {
        val db = FirebaseFirestore.getInstance()
        // set without merge options replaces the document with modelP2 as a whole, so any field
        // modelP2 does not hold is dropped.
        db.collection("inst1/tx/areas").document(keyRef).collection("periods2")
            .document(modelP2.creDt!!.toDate().time.toString())
            .set(modelP2)
            .addOnSuccessListener {
                hideProgressDialog()
                Toast.makeText(
                    applicationContext,
                    "บันทึกเรียบร้อย",
                    Toast.LENGTH_SHORT
                ).show()
                // The screen closes only on success; a failed write leaves the rows in place, so
                // save can be tapped again.
                finish()
            }
            .addOnFailureListener {
                hideProgressDialog()
                alertBase(it.toString())
            }
    }

    /**
     * Wraps a RecyclerView in the Ref.ObjectRef holder that the medicine listener constructors
     * take.
     */
    private fun ref(v: RecyclerView) = Ref.ObjectRef<RecyclerView>().also { it.element = v }

    /**
     * Offers camera (item 0) or gallery (item 1). imageIV is set before either activity starts, so
     * onActivityResult knows where to show the result. The camera writes into imageFile through
     * the FileProvider authority packageName + ".provider", which must match a provider the app
     * declares.
     */
    private fun dialogSelectTypeImage(imageView: ImageView){
        var listItems = arrayOf("ถ่ายภาพ","แกลลอรี่")
        val builder:AlertDialog.Builder  = AlertDialog.Builder(this)
        builder.setItems(listItems, DialogInterface.OnClickListener { di, i ->
            imageIV = imageView
            if(i == 0){
                // The file kept in imageFile is the one onActivityResult reads after the capture
                // returns.
                imageFile = createTempFile(imageFile)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "$packageName.provider", imageFile!!))
                // The chooser wraps the capture intent; RC_UPLOAD_CAMERA routes the result to the
                // camera branch of onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Take a picture with"), RC_UPLOAD_CAMERA)
            }else{
                // The gallery result carries the picked Uri in its data, which the RC_UPLOAD_FILE
                // branch reads.
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, RC_UPLOAD_FILE)
            }
        })
        var dialog:AlertDialog  = builder.create()
        dialog.show()
    }

    /**
     * Opens the trim dialog. The shared DataImage, startDt and endDt are cleared first so nothing
     * carries over from an earlier dialog; the photo stays optional.
     */
    private fun addTrim(){
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_trim)
        val window: Window? = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        DataImage = null
        startDt = null
        endDt = null

        val startDateEdt: EditText =  dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText =  dialog.findViewById(R.id.endDateEdt)
        val numberTreesEdt: EditText =  dialog.findViewById(R.id.numberTreesEdt)
        val suggestionEdt: EditText =  dialog.findViewById(R.id.suggestionEdt)

        val imageCV : CardView =  dialog.findViewById(R.id.imageCV)
        val imageView : ImageView =  dialog.findViewById(R.id.imageIV)
        val layout : RelativeLayout =  dialog.findViewById(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageView)
        }
        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม",0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ",1)
        }

        layout.setOnClickListener {
            // Checks run in order and stop at the first problem: an empty tree count is flagged on
            // the field, then missing dates raise an alert. The dialog stays open in both cases.
            if (numberTreesEdt.text.toString().isEmpty()){
                numberTreesEdt.error = "กรุณากรอกจำนวนต้น"
                numberTreesEdt.requestFocus()
            }else if(startDt == null || endDt == null){
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }else{
                // The row is built after dismiss from the activity fields DataImage, startDt and
                // endDt, which dismissing does not clear.
                dialog.dismiss()

                var model = TrimTemplate()
                model.startDt = startDt
                model.endDt = endDt
                model.image = DataImage
                model.numberTrees = Integer.parseInt(numberTreesEdt.text.toString())
                model.suggestion = suggestionEdt.text.toString()
                modelTrimList.add(model)
                setAdapTrim()

            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }
    /**
     * Opens the tree-wash dialog with hormone, insecticide, disease and other medicine sections;
     * the herbicide section is hidden. Confirming needs a whole-number water volume and both
     * dates. The photo, the suggestion and the medicine lists may stay empty.
     */
    private fun addInjectTreeWash(){
        // The draft lists are shared by all three medication dialogs, so they are emptied before
        // this one starts.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_inject_tree_wash)
        val window: Window? = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        DataImage = null
        startDt = null
        endDt = null

        val hormoneRCV: RecyclerView =  dialog.findViewById(R.id.hormoneRCV)
        val insecticideRCV: RecyclerView =  dialog.findViewById(R.id.insecticideRCV)
        val herbicideRCV: RecyclerView =  dialog.findViewById(R.id.herbicideRCV)
        val diseaseRCV: RecyclerView =  dialog.findViewById(R.id.diseaseRCV)
        val moreRCV: RecyclerView =  dialog.findViewById(R.id.moreRCV)

        val addHormoneCV: CardView =  dialog.findViewById(R.id.addHormoneCV)
        val addInsecticideCV: CardView =  dialog.findViewById(R.id.addInsecticideCV)
        val addHerbicideCV: CardView =  dialog.findViewById(R.id.addHerbicideCV)
        val addDiseaseCV: CardView =  dialog.findViewById(R.id.addDiseaseCV)
        val addMoreCV: CardView =  dialog.findViewById(R.id.addMoreCV)

        var waterVolumeEdt: EditText =  dialog.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText =  dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText =  dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText =  dialog.findViewById(R.id.suggestionEdt)

        val imageView : ImageView =  dialog.findViewById(R.id.imageIV)
        val imageCV : CardView =  dialog.findViewById(R.id.imageCV)
        val layout : RelativeLayout =  dialog.findViewById(R.id.addRL)
        val layoutHerbicideCV: CardView =  dialog.findViewById(R.id.layoutHerbicideCV)
        // The herbicide section is hidden, so mHerbicideDraft normally stays empty for tree-wash
        // rows.
        layoutHerbicideCV.visibility = View.GONE

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม",0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ",1)
        }

        // Each add card gets a listener object holding this activity and a Ref to the list that
        // shows that medicine type in the dialog.
        addHormoneCV.setOnClickListener(OpenFlowerBudsHormoneInjectTreeWashClickListener(this,ref(hormoneRCV)))
        addInsecticideCV.setOnClickListener(OpenFlowerBudsInsecticideInjectTreeWashClickListener(this,ref(insecticideRCV)))
        addHerbicideCV.setOnClickListener(OpenFlowerBudsHerbicideInjectTreeWashClickListener(this,ref(herbicideRCV)))
        addDiseaseCV.setOnClickListener(OpenFlowerBudsDiseaseInjectTreeWashClickListener(this,ref(diseaseRCV)))
        // Other entries go through addDrugFormulaOther, which appends to mOtherDraft and rebinds
        // moreRCV.
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)

        }
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageView)
        }

        layout.setOnClickListener {
            // Water volume must parse as an Int: "20" passes, while "" or "2.5" fails. Dates are
            // checked only after the volume passes.
            if (waterVolumeEdt.text.toString().toIntOrNull() == null){
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
            }else if(startDt == null || endDt == null){
                alertBase("กรุณาเลือกวันที่")
            }else{
                dialog.dismiss()

                var model = InjectTreeWashTemplate()
                // Elements are copied into the template's own lists. Sharing the draft lists
                // themselves would let the next dialog's clear() empty this row.
                for (e in mHormoneDraft){
                    model.hormone.add(e)
                }
                for (e in mInsecticideDraft){
                    model.insecticide.add(e)
                }
                for (e in mHerbicideDraft){
                    model.herbicide.add(e)
                }
                for (e in mDiseaseDraft){
                    model.disease.add(e)
                }
                for (e in mOtherDraft){
                    model.other.add(e)
                }
                model.startDt = startDt
                model.endDt = endDt
                // The same text already passed toIntOrNull above, so this parse succeeds.
                model.waterVolume = Integer.parseInt(waterVolumeEdt.text.toString())
                model.suggestion = suggestionEdt.text.toString()
                model.image = DataImage
                modelInjectTreeWashList.add(model)
                setAdapInjectTreeWash()

            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * The mow dialog has no medicine sections. Both dates are required; the suggestion and photo
     * are optional.
     */
    private fun addMow(){
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_mow)
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        DataImage=null
        endDt = null
        startDt = null
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val imageIV: ImageView = dialog.findViewById(R.id.imageIV)
        val suggestionEdt: EditText = dialog.findViewById(R.id.suggestionEdt)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt,"วันที่เริ่ม",0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt,"วันที่เสร็จ",1)
        }

        addRL.setOnClickListener{
            // An empty suggestion is stored as "" rather than null; the adapters show "-" for
            // both.
            if(startDt!=null &&endDt!=null){
                dialog.dismiss()
                val mowTemplate = MowTemplate()
                mowTemplate.startDt=startDt
                mowTemplate.endDt=endDt
                mowTemplate.suggestion=suggestionEdt.text.toString()
                mowTemplate.image=DataImage
                modelMowList.add(mowTemplate)
                setAdapMow()
            }else{
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Opens the weed-injection dialog: the same draft handling as the tree-wash dialog, but with
     * its own listener classes and layout.
     */
    private fun addInjectionWeed(){
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_injection_weed)
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        DataImage=null
        endDt = null
        startDt = null
        val hormoneRCV: RecyclerView = dialog.findViewById(R.id.hormoneRCV)
        val insecticideRCV: RecyclerView = dialog.findViewById(R.id.insecticideRCV)
        val herbicideRCV: RecyclerView = dialog.findViewById(R.id.herbicideRCV)
        val diseaseRCV: RecyclerView = dialog.findViewById(R.id.diseaseRCV)
        val moreRCV: RecyclerView = dialog.findViewById(R.id.moreRCV)
        val addHormoneCV: CardView = dialog.findViewById(R.id.addHormoneCV)
        val addInsecticideCV: CardView = dialog.findViewById(R.id.addInsecticideCV)
        val addHerbicideCV: CardView = dialog.findViewById(R.id.addHerbicideCV)
        val addDiseaseCV: CardView = dialog.findViewById(R.id.addDiseaseCV)
        val addMoreCV: CardView = dialog.findViewById(R.id.addMoreCV)
        val waterVolumeEdt: EditText = dialog.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialog.findViewById(R.id.suggestionEdt)
        val imageIV: ImageView = dialog.findViewById(R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)
        // The insecticide and disease sections are hidden here, leaving hormone, herbicide and
        // other.
        dialog.findViewById<CardView>(R.id.layoutInsecticideCV).visibility=GONE
        dialog.findViewById<CardView>(R.id.layoutDiseaseCV).visibility=GONE

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt,"วันที่เริ่ม",0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt,"วันที่เสร็จ",1)
        }

        // Hormone uses an OpenFlowerBuds listener, while the other three use the InjectionWeed
        // listener classes; each gets a Ref to its own list.
        addHormoneCV.setOnClickListener(OpenFlowerBudsHormoneInjectionWeedClickListener(this,ref(hormoneRCV)))
        addInsecticideCV.setOnClickListener(InjectionWeedInsecticideClickListener(this,ref(insecticideRCV)))
        addHerbicideCV.setOnClickListener(InjectionWeedHerbicideClickListener(this,ref(herbicideRCV)))
        addDiseaseCV.setOnClickListener(InjectionWeedDiseaseClickListener(this,ref(diseaseRCV)))
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        addRL.setOnClickListener{
            // Volume first, then dates; on either failure the dialog stays open and no row is
            // added.
            if(waterVolumeEdt.text.toString().toIntOrNull() == null){
                waterVolumeEdt.error="กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
            }else if(startDt!=null &&endDt!=null){
                dialog.dismiss()
                val injectionWeedTemplate = InjectionWeedTemplate()
                for (i in mHormoneDraft){
                    injectionWeedTemplate.hormone.add(i)
                }
                for (i in mInsecticideDraft){
                    injectionWeedTemplate.insecticide.add(i)
                }
                for (i in mHerbicideDraft){
                    injectionWeedTemplate.herbicide.add(i)
                }
                for (i in mDiseaseDraft){
                    injectionWeedTemplate.disease.add(i)
                }
                for (i in mOtherDraft){
                    injectionWeedTemplate.other.add(i)
                }
                injectionWeedTemplate.startDt=startDt
                injectionWeedTemplate.endDt=endDt
                // toInt repeats a parse that already succeeded in the check above.
                injectionWeedTemplate.waterVolume=waterVolumeEdt.text.toString().toInt()
                injectionWeedTemplate.suggestion=suggestionEdt.text.toString()
                injectionWeedTemplate.image=DataImage
                modelInjectionWeedList.add(injectionWeedTemplate)
                setAdapInjectionWeed()
            }else{
                alertBase("กรุณาเลือกวันที่")
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Adds leaf-style selection to the medication dialog. period2 must be loaded, because its
     * leafStyle list is read through !! when the dialog opens.
     */
    private fun addOpenFlowerBudsDialog() {
        val context = this
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        val activity = this
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_open_flower_buds)
        val window: Window? = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        DataImage = null
        startDt = null
        endDt = null
        val hormoneRCV: RecyclerView = dialog.findViewById(R.id.hormoneRCV)
        val insecticideRCV: RecyclerView = dialog.findViewById(R.id.insecticideRCV)
        val herbicideRCV: RecyclerView = dialog.findViewById(R.id.herbicideRCV)
        val diseaseRCV: RecyclerView = dialog.findViewById(R.id.diseaseRCV)
        val moreRCV: RecyclerView = dialog.findViewById(R.id.moreRCV)
        val leafStyleRCV: RecyclerView = dialog.findViewById(R.id.leafStyleRCV)

        val addHormoneCV: CardView = dialog.findViewById(R.id.addHormoneCV)
        val addInsecticideCV: CardView = dialog.findViewById(R.id.addInsecticideCV)
        val addHerbicideCV: CardView = dialog.findViewById(R.id.addHerbicideCV)
        val addDiseaseCV: CardView = dialog.findViewById(R.id.addDiseaseCV)
        val addMoreCV: CardView = dialog.findViewById(R.id.addMoreCV)
        val waterVolumeEdt: EditText = dialog.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialog.findViewById(R.id.suggestionEdt)
        val imageView: ImageView = dialog.findViewById(R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        val layoutHerbicideCV: CardView = dialog.findViewById(R.id.layoutHerbicideCV)
        // Herbicide is hidden and its add card gets no listener, so open-flower-bud rows store an
        // empty herbicide list.
        layoutHerbicideCV.visibility = View.GONE
        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }
        imageCV.setOnClickListener {

            dialogSelectTypeImage(imageView)
        }

        // The three visible medicine cards each get a listener with the activity and a Ref to the
        // list for that type.
        addHormoneCV.setOnClickListener(OpenFlowerBudsHormoneClickListener(context, ref(hormoneRCV)))
        addInsecticideCV.setOnClickListener(OpenFlowerBudsInsecticideClickListener(context, ref(insecticideRCV)))
        addDiseaseCV.setOnClickListener(OpenFlowerBudsDialogClickListener(context, ref(diseaseRCV)))
        addMoreCV.setOnClickListener(
                View.OnClickListener { addDrugFormulaOther(moreRCV) })

        // leafStyle is the master list the grid shows; selections are tracked separately in
        // leafStyleList.
        val leafStyle: ArrayList<MasterImage> = period2!!.leafStyle
        // Holds the chosen MasterImage objects in tap order; deselecting removes the matching
        // entry by equality.
        val leafStyleList = ArrayList<MasterImage>()
        // The adapter reports positions in period2.leafStyle, the same list it was given, so
        // indexing that list returns the tapped item.
        val adapTypeLeaf = SelectMasterImageMultiAdapter(context, activity, leafStyle, leafStyleList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    leafStyleList.add(period2!!.leafStyle[position])
                } else {
                    leafStyleList.remove(period2!!.leafStyle[position])
                }
            }
        })
        leafStyleRCV.adapter = adapTypeLeaf
        // Two columns, filled row by row.
        leafStyleRCV.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        addRL.setOnClickListener {
            val waterVolumeStr = waterVolumeEdt.text.toString()
            if (waterVolumeStr.toIntOrNull() == null) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                // return@setOnClickListener leaves only this click handler, so the dialog stays
                // open for correction.
                return@setOnClickListener
            }

            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }
            dialog.dismiss()

            // Inside apply, startDt and endDt name the template's own properties, so the
            // activity's values are reached through this@InputPeriod2OpenFlowerBuds.
            val template = OpenFlowerBudsFormTemplate().apply {
                startDt = this@InputPeriod2OpenFlowerBuds.startDt
                endDt = this@InputPeriod2OpenFlowerBuds.endDt
                waterVolume = waterVolumeEdt.text.toString().toInt()
                suggestion = suggestionEdt.text.toString()
                image = DataImage

            }

            // The draft elements are copied into the template's lists for the same reason as in
            // the other dialogs: the drafts are cleared on the next opening.
            mHormoneDraft.forEach {
                template.hormone.add(it)
            }

            mInsecticideDraft.forEach {
                template.insecticide.add(it)
            }

            mHerbicideDraft.forEach {
                template.herbicide.add(it)
            }

            mDiseaseDraft.forEach {
                template.disease.add(it)
            }

            mOtherDraft.forEach {
                template.other.add(it)
            }
            // Ids and names are filled side by side, so index k in both lists refers to the same
            // leaf style. With nothing selected, both are empty lists rather than null.
            template.leafStyleId = arrayListOf()
            template.leafStyleName = arrayListOf()

            leafStyleList.forEach {
                template.leafStyleId!!.add(it.code)
                template.leafStyleName!!.add(it.desc)
            }

            // The adapter is rebuilt so the new row appears at the end, numbered after the
            // existing ones.
            modelOpenFlowerBudsFormList.add(template)
            setAdapOpenFlowerBuds()

        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Opens the free-text medicine dialog that all three medication dialogs use. A confirmed entry
     * goes into mOtherDraft, and the RecyclerView passed in is rebound to show the whole draft
     * with remove buttons.
     */
    private fun addDrugFormulaOther(recyclerView: RecyclerView) {
        val alert = Dialog(this)
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alert.setContentView(R.layout.dialog_add_drug_formula_other)

        val window = alert.window
        window!!.setLayout(-1, -2)
        // The record's own photo is put back when this dialog closes.
        val recordImage = DataImage
        DataImage = null
        alert.setOnDismissListener { DataImage = recordImage }
        // A new entry is created for each opening, so cancelling the dialog leaves mOtherDraft
        // untouched.
        val drugFormulaOther = DrugFormulaOtherTemplate()

        val drugFormulaNameMoreEdt: EditText = alert.findViewById(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt: EditText = alert.findViewById(R.id.medicineRateEdt)

        val medicineUnitSP: Spinner = alert.findViewById(R.id.medicineUnitSP)
        val medicineDivUnitSP: Spinner = alert.findViewById(R.id.medicineDivUnitSP)

        val dialogImageIV: ImageView = alert.findViewById(R.id.imageIV)

        val imageCV: CardView = alert.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = alert.findViewById(R.id.addRL)

        // Ids and descriptions are built side by side from period2.medicineUnit, so spinner
        // position k maps to unitId[k] and unitDesc[k].
        val unitId = arrayListOf<String>()
        val unitDesc = arrayListOf<String>()

        for (i in 0 until period2!!.medicineUnit.size) {
            unitId.add(period2!!.medicineUnit[i].code)
            unitDesc.add(period2!!.medicineUnit[i].desc)
        }

        val medicineUnitAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_dropdown_item_1line,
            unitDesc
        )
        medicineUnitSP.adapter = medicineUnitAdapter
        // The unit listener and the divisor-unit listener each get their own Ref, but both Refs
        // hold this same drugFormulaOther, so both units land on one entry.
        medicineUnitSP.onItemSelectedListener = OpenFlowerBudsDrugFormulaOtherUnitSelectedListener(Ref.ObjectRef<DrugFormulaOtherTemplate>().also { it.element = drugFormulaOther }, unitId, unitDesc)

        val unitDivId = arrayListOf<String>()
        val unitDivDesc = arrayListOf<String>()

        for (i in 0 until period2!!.medicineDivUnit.size) {
            unitDivId.add(period2!!.medicineDivUnit[i].code)
            unitDivDesc.add(period2!!.medicineDivUnit[i].desc)
        }
        val medicineUnitDivAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_dropdown_item_1line,
            unitDivDesc
        )
        medicineDivUnitSP.adapter = medicineUnitDivAdapter
        // The divisor-unit lists are built the same way from period2.medicineDivUnit and keep
        // their own positions.
        medicineDivUnitSP.onItemSelectedListener = OpenFlowerBudsDrugFormulaOtherUnitSelectListener(Ref.ObjectRef<DrugFormulaOtherTemplate>().also { it.element = drugFormulaOther }, unitDivId, unitDivDesc)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(dialogImageIV)
        }

        addRL.setOnClickListener {
            // Three checks in order: a non-empty name, a rate that parses as Double, and a photo.
            // The first failure stops the confirm and keeps the dialog open.
            if (drugFormulaNameMoreEdt.text.toString().isEmpty()) {
                drugFormulaNameMoreEdt.error = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e0a\u0e37\u0e48\u0e2d"
                drugFormulaNameMoreEdt.requestFocus()
                return@setOnClickListener
            }

            if (medicineRateEdt.text.toString().toDoubleOrNull() == null) {
                medicineRateEdt.error = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e2d\u0e31\u0e15\u0e23\u0e32\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49"
                medicineRateEdt.requestFocus()
                return@setOnClickListener
            }

            // The photo check asks getByteArrayFromImageView about the dialog's own image view.
            // The stored bytes come from DataImage, which this dialog cleared on opening and
            // onActivityResult refilled.
            if (getByteArrayFromImageView(dialogImageIV) == null) {
                alertBase( "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e16\u0e48\u0e32\u0e22\u0e20\u0e32\u0e1e")
                return@setOnClickListener
            }

            // Name and rate are set here; the units were already written by the spinner listeners
            // as selections changed.
            drugFormulaOther.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
            drugFormulaOther.medicineRate = medicineRateEdt.text.toString().toDouble()
            // Read before alert.dismiss(), because the dismiss listener puts the record's photo
            // back into DataImage.
            drugFormulaOther.image = DataImage

            // Added before rebinding, so the new adapter already includes this entry.
            mOtherDraft.add(drugFormulaOther)
            // isDraft true shows remove buttons. The adapter holds mOtherDraft itself, so entries
            // added later appear on the next rebind.
            recyclerView.adapter = DrugFormulaOtherAdapter(
                this,
                this,
                true,
                mOtherDraft
            )
            recyclerView.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
            // Dismissing last restores the record's photo only after this entry has taken its own
            // bytes.
            alert.dismiss()
        }

        alert.show()
    }

    /**
     * Shows a date picker with date as its title. On select, type 0 stores the day in startDt and
     * any other type in endDt, and the field shows it as d MMM yyyy: picking 5 March 2024 shows "5
     * Mar 2024" in an English locale.
     */
    private fun setCalendarDialog(
        edtCalendar: EditText,
        date: String,
        type: Int
    ) {
        val alertCalendar = Dialog(this)
        alertCalendar.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertCalendar.setContentView(R.layout.dialog_date_picker)

        val calendarHeaderTV: TextView = alertCalendar.findViewById(R.id.nameCalendarTV)
        val datePicker = alertCalendar.findViewById<View>(R.id.datePicker) as DatePicker
        val selectLL : LinearLayout = alertCalendar.findViewById(R.id.selectLL)
        calendarHeaderTV.text = date
        selectLL.setOnClickListener {
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year
            val calendar = Calendar.getInstance()
            // DatePicker months are zero-based like Calendar's, so month passes through unchanged.
            // Hour, minute and second keep the current time of day from getInstance.
            calendar.set(year, month, day)
            // The pattern uses the device's default locale, so month names follow the system
            // language.
            val formatter = SimpleDateFormat("d MMM yyyy")
            val strDate: String = formatter.format(calendar.time)
            // Timestamp wraps the same instant that the text shows, so the stored date and the
            // field agree.
            if(type == 0) startDt = Timestamp(calendar.time) else endDt = Timestamp(calendar.time)
            edtCalendar.setText(strDate)
            alertCalendar.dismiss()
        }
        alertCalendar.show()
        alertCalendar.setCancelable(true)
    }

    /**
     * Only RESULT_OK is handled; a cancelled pick leaves DataImage as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    // Camera branch: the temp file is resized, compressed as JPEG at quality 80,
                    // and the bytes become DataImage for the open dialog.
                    val bitmap = reSize(imageFile)
                    val baos = ByteArrayOutputStream()
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()
                    // Shown in the image view that dialogSelectTypeImage recorded, so the preview
                    // lands in the dialog that asked for it.
                    Glide.with(this).load(DataImage).into(imageIV)
                } else if(requestCode == RC_UPLOAD_FILE) {
                    // Gallery branch: the picked Uri is resized into a file whose bytes are read
                    // back. data is read through !!, so an OK result without data goes to the
                    // outer catch.
                    val filePath = data!!.data
                    val reSizeBitmap = reSize(filePath)
                    val reSizeUri = Uri.fromFile(reSizeBitmap)
                    try {
                        // On a file or IO error, only the stack trace is printed, DataImage keeps
                        // its earlier value, and Glide then loads that.
                        DataImage = getBytes(contentResolver.openInputStream(reSizeUri))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Glide.with(this).load(DataImage).into(imageIV)
                }
            } catch (e: Exception) {
                alertBase( e.toString())
            }
        }
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Shows modelTrimList. Rows read the list by position at bind time, so each rebuild reflects
     * the current list without holding a copy.
     */
    inner class TrimAdapter(
        mContext: Context,
        activity: Activity
    ) : RecyclerView.Adapter<TrimAdapter.ViewHolder>(){
        val owner = this@InputPeriod2OpenFlowerBuds
        internal val mContext: Context
        internal val activity: Activity

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_listview_template_trim,parent,false)
            return ViewHolder(view)

        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val sd = SimpleDateFormat("d MMM")
            val sdy = SimpleDateFormat("yyyy")
            val m = modelTrimList[position]
            // The year is the yyyy value plus 543: a date in 2024 formats as "5 Mar 2567".
            val startDt = sd.format(m.startDt?.toDate())+" "+(sdy.format(m.startDt?.toDate()).toInt()+543)
            val endDt = sd.format(m.endDt?.toDate())+" "+(sdy.format(m.endDt?.toDate()).toInt()+543)
            // Rows are numbered from 1, so position 0 shows as round 1.
            holder.nameTV.setText("ตัดแต่ง ครั้งที่ "+(position+1))
            holder.numberTreesTV.setText(m.numberTrees.toString())
            holder.suggestionTV.setText(if(m.suggestion!=null&&m.suggestion!!.isNotEmpty())m.suggestion!!else "-")
            holder.startDateTV.setText(startDt)
            holder.endDateTV.setText(endDt)
            // Photo precedence: new bytes not yet uploaded, then a stored URL; otherwise the view
            // is hidden. The explicit GONE matters because recycled holders keep their previous
            // visibility.
            if (m.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(m.image).into(holder.imageIV)
            } else if (m.imageUrl != null && m.imageUrl!!.isNotEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(m.imageUrl).into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }
            // The remove listener gets this adapter and the bind-time position.
            holder.removeRL.setOnClickListener(TrimAdapterClickListener(this, position))
            holder.startDateTV.setText(sd.format(modelTrimList[position].startDt?.toDate()))
            holder.endDateTV.setText(sd.format(modelTrimList[position].endDt?.toDate()))
        }

        /**
         * The count comes straight from the activity's list, so adding a row and rebuilding the
         * adapter is enough to show it.
         */
        override fun getItemCount(): Int {
            return modelTrimList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV : CardView
            var removeRL : RelativeLayout
            var nameTV : TextView
            var startDateTV : TextView
            var endDateTV : TextView
            var numberTreesTV : TextView
            var suggestionTV : TextView
            var imageIV : ImageView
            init {
                itemCV = itemView.findViewById(R.id.ItemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(R.id.nameTV)
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                numberTreesTV = itemView.findViewById(R.id.numberTreesTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(R.id.imageIV)
            }
        }

        init {
            this.mContext = mContext
            this.activity = activity
        }
    }

    /**
     * Constructing one opens the medicine dialog at once, because init calls addHormone. mDraft
     * decides which master formulas to offer, and itemClick is stored for the save listener, which
     * receives this object.
     */
    @Suppress("UNCHECKED_CAST")

    inner class SelectMedicine(
        activity: Activity,
        mDraft: ArrayList<DrugFormulaTemplate>,
        masterAll: ArrayList<MasterImage>,
        title: String,
        itemClick: SelectListener
    ){
        val activity: Activity
        val mDraft: ArrayList<DrugFormulaTemplate>
        val masterAll: ArrayList<MasterImage>
        val title: String
        val itemClick : SelectListener
        val owner = this@InputPeriod2OpenFlowerBuds
        init {
            this.activity = activity
            this.mDraft = mDraft
            this.masterAll = masterAll
            this.title = title
            this.itemClick = itemClick
            // addHormone runs last in init, after every field is assigned, because the dialog's
            // listeners read them.
            addHormone()
        }
        /**
         * Filters masterAll against the draft and wires one new DrugFormulaTemplate m to the image
         * grid, both unit spinners and the save button. Each of these gets its own Ref to that
         * same object.
         */
        @SuppressLint("MissingInflatedId")
        private fun addHormone(){
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula);
            val window : Window? = dialog.getWindow()
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            // m is the single entry this dialog builds; every listener below writes into it.
            var m = DrugFormulaTemplate()
            var images = ArrayList<MasterImage>()
            // For each master formula, the draft is scanned for entries with the same id. With no
            // match the formula is offered, with exactly one match it is hidden, and with two or
            // more it is offered again. For example, draft ids [A, B, B] against master [A, B, C]
            // offer B and C.
            for(row in masterAll){
                var noId = true
                var master : DrugFormulaTemplate? =null
                for(rowDraft in mDraft){
                    if(rowDraft.drugFormulaId == row.code){
                        if(noId){
                            noId = false
                            master = rowDraft
                        } else {
                            master = null
                            break
                        }
                    }
                }
                // master is non-null only for exactly one match, so only that case skips the row.
                if(master==null)images.add(row)

            }

            var titleName = (dialog.findViewById(R.id.titleName) as TextView).apply {
                this.setText(title)
            }

            var drugFormulaRCV = (dialog.findViewById(R.id.drugFormulaRCV) as RecyclerView).apply {
                // The grid adapter gets the filtered images list, and the item listener gets a Ref
                // to that same list, so tap positions index the list on screen.
                this.setAdapter(SelectMasterImageAdapter(activity,activity,images,MasterImage(),OpenFlowerBudsMasterImageItemClickListener(Ref.ObjectRef<DrugFormulaTemplate>().also { it.element = m }, Ref.ObjectRef<ArrayList<MasterImage>>().also { it.element = images })))
                this.setLayoutManager(GridLayoutManager(activity,2,GridLayoutManager.VERTICAL,false))
            }

            var medicineRateEdt : EditText = dialog.findViewById(R.id.medicineRateEdt)
            var medicineUnitIds : ArrayList<String> = arrayListOf()
            var medicineUnitDescs : ArrayList<String> = arrayListOf()
                // period2 is read with !!, so master data must be loaded before a SelectMedicine
                // is created.
                for(row in period2?.medicineUnit!!){
                    medicineUnitIds.add(row.code)
                    medicineUnitDescs.add(row.desc)
                }

            var medicineUnitSP : Spinner = dialog.findViewById(R.id.medicineUnitSP)
            medicineUnitSP.setAdapter(ArrayAdapter(activity,android.R.layout.simple_dropdown_item_1line,medicineUnitDescs))
            if (medicineUnitSP!=null) {
                medicineUnitSP.setOnItemSelectedListener(OpenFlowerBudsMedicineUnitSelectedListener(Ref.ObjectRef<DrugFormulaTemplate>().also { it.element = m }, medicineUnitIds, medicineUnitDescs))
            }
            var medicineDivUnitIds : ArrayList<String> = arrayListOf()
            var medicineDivUnitDescs : ArrayList<String> = arrayListOf()

                for(row in period2?.medicineDivUnit!!){
                    medicineDivUnitIds.add(row.code)
                    medicineDivUnitDescs.add(row.desc)
                }

            var medicineDivUnitSP : Spinner = dialog.findViewById(R.id.medicineDivUnitSP)
            medicineDivUnitSP.setAdapter(ArrayAdapter(activity,android.R.layout.simple_dropdown_item_1line,medicineDivUnitDescs))
            if (medicineDivUnitSP!=null) {
                medicineDivUnitSP.setOnItemSelectedListener(OpenFlowerBudsMedicineDivUnitSelectedListener(Ref.ObjectRef<DrugFormulaTemplate>().also { it.element = m }, medicineDivUnitIds, medicineDivUnitDescs))
            }

            var addMedicineRL : RelativeLayout = dialog.findViewById(R.id.addRL)
            // The save listener gets this SelectMedicine, the shared template, the rate field and
            // the dialog, so it can reach itemClick and close the dialog.
            addMedicineRL.setOnClickListener(MedicineRateSaveListener(this, Ref.ObjectRef<DrugFormulaTemplate>().also { it.element = m }, Ref.ObjectRef<EditText>().also { it.element = medicineRateEdt }, dialog))
            dialog.show()
        }
    }

    /**
     * Receives a finished medicine entry; SelectMedicine keeps one as itemClick.
     */
    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }

    /**
     * Shows modelInjectTreeWashList. Each row nests five small lists built from the row's medicine
     * lists and period2's tree-wash master images.
     */
    inner class InjectTreeWashAdapter(internal val mContext: Context, internal val activity: Activity) :
        RecyclerView.Adapter<InjectTreeWashAdapter.ViewHolder>() {
        val owner = this@InputPeriod2OpenFlowerBuds

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_inject_tree_wash, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val sdfShow1 = SimpleDateFormat("d MMM")
            val sdfYearShow = SimpleDateFormat("yyyy")

            val template = modelInjectTreeWashList[position]
            // The year is the yyyy value plus 543: a start of 5 Mar 2024 shows as "5 Mar 2567".
            val startDt = sdfShow1.format(template.startDt?.toDate()) + " " + (Integer.parseInt(sdfYearShow.format(template.startDt?.toDate())) + 543)
            val endDt = sdfShow1.format(template.endDt?.toDate()) + " " + (Integer.parseInt(sdfYearShow.format(template.endDt?.toDate())) + 543)

            holder.nameTV.text = "ฉีดยาล้างต้น ครั้งที่ " + (position + 1)
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt
            holder.waterVolumeTV.text = template.waterVolume.toString() + " ลิตร"
            // Null or empty suggestions show as "-".
            holder.suggestionTV.text = if (template.suggestion == null || template.suggestion!!.isEmpty()) "-" else template.suggestion
            if (template.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(template.image).into(holder.imageIV)
            } else {
                if (template.imageUrl == null || template.imageUrl!!.isEmpty()) {
                    holder.imageIV.visibility = View.GONE
                } else {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(template.imageUrl).into(holder.imageIV)
                }
            }
            // The nested adapters are rebuilt on every bind, so recycled holders never show
            // another row's medicines.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
            holder.removeRL.setOnClickListener(InjectTreeWashAdapterClickListener(this, position))

        }

        /**
         * The master list supplies each entry's picture. DrugFormulaAdapter passes failures of
         * that lookup to alertBase instead of crashing.
         */
        private fun setAdapHormone(recyclerView: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity, false,
                    period2!!.hormoneInjectTreeWash,
                    modelInjectTreeWashList[position].hormone)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(recyclerView: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity, false,
                    period2!!.insecticideInjectTreeWash,
                    modelInjectTreeWashList[position].insecticide)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(recyclerView: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity, false,
                    period2!!.herbicideInjectTreeWash,
                    modelInjectTreeWashList[position].herbicide)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(recyclerView: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity, false,
                    period2!!.diseaseInjectTreeWash,
                    modelInjectTreeWashList[position].disease)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * Other entries carry their own photo, so no master list is passed.
         */
        private fun setAdapOther(recyclerView: RecyclerView, position: Int) {
            val adapter = DrugFormulaOtherAdapter(activity, activity, false,
                    modelInjectTreeWashList[position].other)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * Read live from the activity list, like the other section adapters.
         */
        override fun getItemCount(): Int {
            return modelInjectTreeWashList.size
        }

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
     * Shows modelMowList: dates, suggestion and photo only, with no nested lists.
     */
    inner class MowAdapter
        (internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<MowAdapter.ViewHolder>() {
        val owner = this@InputPeriod2OpenFlowerBuds

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL : RelativeLayout
            var nameTV: TextView
            var startDateTV: TextView
            var endDateTV: TextView
            var suggestionTV: TextView
            var imageIV: ImageView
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

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_mow, parent, false)
            return ViewHolder(view)
        }

        @SuppressLint("SetTextI18n", "SimpleDateFormat")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val thePostTitle: MowTemplate = modelMowList[position]

            val sdf = SimpleDateFormat("d MMM")
            val sdfY = SimpleDateFormat("yyyy")

            val startDt = sdf.format(thePostTitle.startDt?.toDate()) + " " + (Integer.parseInt(sdfY.format(thePostTitle.startDt?.toDate())) + 543)
            val endDt = sdf.format(thePostTitle.endDt?.toDate()) + " " + (Integer.parseInt(sdfY.format(thePostTitle.endDt?.toDate())) + 543)

            holder.nameTV.text = "ตัดหญ้า ครั้งที่ ${(position+1)}"

            if(thePostTitle.suggestion.isNullOrEmpty()){
                holder.suggestionTV.text = "-"
            } else {
                holder.suggestionTV.text = thePostTitle.suggestion
            }

            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt

            // Local bytes win over a stored URL, so a photo picked but not yet uploaded is
            // previewed.
            if (thePostTitle.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(thePostTitle.image)
                    .into(holder.imageIV)
            } else if (!thePostTitle.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(thePostTitle.imageUrl)
                    .into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            // The listener is created on each bind with that bind's position.
            holder.removeRL.setOnClickListener(MowAdapterClickListener(this, position))
        }

        override fun getItemCount(): Int {
            return modelMowList.size
        }
    }

    /**
     * Shows modelInjectionWeedList with nested lists built from period2's weed-injection master
     * images.
     */
    @SuppressLint("SimpleDateFormat")
    inner class InjectionWeedAdapter(internal val mContext: Context, internal val activity: Activity): RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {
        val owner = this@InputPeriod2OpenFlowerBuds
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
            var itemCV: CardView
            var removeRL: RelativeLayout

            var nameTV: TextView

            var startDateTV: TextView
            var endDateTV: TextView

            var waterVolumeTV: TextView
            var suggestionTV: TextView

            var hormoneRCV: RecyclerView
            var insecticideRCV: RecyclerView
            var herbicideRCV: RecyclerView
            var diseaseRCV: RecyclerView
            var otherRCV: RecyclerView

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

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InjectionWeedAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_injection_weed, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return modelInjectionWeedList.size
        }

        override fun onBindViewHolder(holder: InjectionWeedAdapter.ViewHolder, position: Int) {

            val customDateFormat = SimpleDateFormat("d MMM")
            val customDateYearFormat = SimpleDateFormat("yyyy")

            // The row is read by position from the activity list each time it is bound.
            val injectionWeed = modelInjectionWeedList[position]

            // Formats as "d MMM" plus the yyyy year increased by 543, so a start in 2024 reads "…
            // 2567".
            val startDateS = "${customDateFormat.format(injectionWeed.startDt?.toDate())} " +
                    "${customDateYearFormat.format(injectionWeed.startDt?.toDate()).toInt() + 543}"

            val endDateS = "${customDateFormat.format(injectionWeed.endDt?.toDate())} " +
                    "${customDateYearFormat.format(injectionWeed.endDt?.toDate()).toInt() + 543}"

            holder.nameTV.setText("ฉีดยากำจัดวัชพืช ครั้งที่ ${position+1}")

            holder.startDateTV.setText(startDateS)
            holder.endDateTV.setText(endDateS)
            // Volume is shown with the ลิตร suffix after the stored integer.
            val waterVolumeS = "${injectionWeed.waterVolume} ลิตร"
            holder.waterVolumeTV.setText(waterVolumeS)

            holder.suggestionTV.setText(if (injectionWeed.suggestion.isNullOrEmpty()) "-" else injectionWeed.suggestion)

            if (injectionWeed.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(injectionWeed.image).into(holder.imageIV)

            } else if (!injectionWeed.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(injectionWeed.imageUrl).into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            holder.removeRL.setOnClickListener(InjectionWeedAdapterClickListener(this, position))
        }
        /**
         * Uses hormoneInjectionWeed; each nested adapter is read-only, because isDraft is false.
         */
        private fun setAdapHormone(RCV: RecyclerView, position: Int) {
            RCV.adapter = DrugFormulaAdapter(activity, activity, false, period2!!.hormoneInjectionWeed, modelInjectionWeedList[position].hormone)
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(RCV: RecyclerView, position: Int) {
            RCV.adapter = DrugFormulaAdapter(activity, activity, false, period2!!.insecticideInjectionWeed, modelInjectionWeedList[position].insecticide)
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapHerbicide(RCV: RecyclerView, position: Int) {
            RCV.adapter = DrugFormulaAdapter(activity, activity, false, period2!!.herbicideInjectionWeed, modelInjectionWeedList[position].herbicide)
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapDisease(RCV: RecyclerView, position: Int) {
            RCV.adapter = DrugFormulaAdapter(activity, activity, false, period2!!.diseaseInjectionWeed, modelInjectionWeedList[position].disease)
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapOther(RCV: RecyclerView, position: Int) {
            RCV.adapter = DrugFormulaOtherAdapter(activity, activity, false, modelInjectionWeedList[position].other)
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }
    }

    /**
     * Shows modelOpenFlowerBudsFormList. Each row adds a chip group of leaf-style names to the
     * nested medicine lists.
     */
    inner class OpenFlowerBudsAdapter(internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<OpenFlowerBudsAdapter.ViewHolder>() {
        val owner = this@InputPeriod2OpenFlowerBuds
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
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
            var herbicideRCV: RecyclerView = itemView.findViewById(R.id.herbicideRCV)
            var diseaseRCV: RecyclerView = itemView.findViewById(R.id.diseaseRCV)
            var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)
            var leafStyleCG: ChipGroup = itemView.findViewById(R.id.leafStyleCG)

        }

        /**
         * Inflates custom_listview_template_pull_young_leaves as this section's row layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_pull_young_leaves, parent, false))
        }

        /**
         * The binding follows the other sections: numbered title, dates with the plus-543 year,
         * volume, suggestion, photo precedence, then the nested lists and chips.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelOpenFlowerBudsFormList[position]

            val thaiSdf = SimpleDateFormat("d MMM")
            val sdfYearShow = SimpleDateFormat("yyyy")
            val startDt = "${thaiSdf.format(
                model.startDt?.toDate())} ${ sdfYearShow.format(
                model.startDt?.toDate()).toInt() +
                    543 }"
            val endDt = "${thaiSdf.format(
                model.endDt?.toDate())} ${ sdfYearShow.format(
                model.endDt?.toDate()).toInt() +
                    543 }"

            holder.nameTV.text = "เปิดตาดอกครั้งที่ " + (position + 1)
            holder.removeRL.setOnClickListener(OpenFlowerBudsAdapterClickListener(this, position))
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt
            holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"
            holder.suggestionTV.text = if(!model.suggestion.isNullOrEmpty()) model.suggestion else "-"
            if(model.image != null){
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(model.image)
                    .into(holder.imageIV)
            }else if(!model.imageUrl.isNullOrEmpty()){
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(model.imageUrl)
                    .into(holder.imageIV)
            }else{
                holder.imageIV.visibility = View.GONE
            }
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
            // Chips are rebuilt from the row's leafStyleName on every bind.
            setLeafStyle(holder.leafStyleCG,position)

        }

        /**
         * Reads the activity list size directly.
         */
        override fun getItemCount(): Int = modelOpenFlowerBudsFormList.size
        private fun setAdapHormone(view: RecyclerView, position: Int) {
            val openFlowerBudsHormoneAdap = DrugFormulaAdapter(
                activity,activity, false,
                period2!!.hormoneOpenFlowerBuds,
                modelOpenFlowerBudsFormList[position].hormone,)
            view.adapter = openFlowerBudsHormoneAdap
            view.layoutManager = GridLayoutManager(activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            val openFlowerBudsInsecticideAdap = DrugFormulaAdapter(
                activity,activity, false,
                period2!!.insecticideOpenFlowerBuds,
                modelOpenFlowerBudsFormList[position].insecticide,)
            view.adapter = openFlowerBudsInsecticideAdap
            view.layoutManager = GridLayoutManager(activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            val openFlowerBudsHerbicideAdap = DrugFormulaAdapter(
                activity,activity, false,
                period2!!.herbicideOpenFlowerBuds,
                modelOpenFlowerBudsFormList[position].herbicide,)
            view.adapter = openFlowerBudsHerbicideAdap
            view.layoutManager = GridLayoutManager(activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            val openFlowerBudsDiseaseAdap = DrugFormulaAdapter(
                activity,activity, false,
                period2!!.diseaseOpenFlowerBuds,
                modelOpenFlowerBudsFormList[position].disease,)
            view.adapter = openFlowerBudsDiseaseAdap
            view.layoutManager = GridLayoutManager(activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(view: RecyclerView, position: Int) {
            val openFlowerBudsOtherAdap = DrugFormulaOtherAdapter(activity,activity, false,
                modelOpenFlowerBudsFormList[position].other)
            view.adapter = openFlowerBudsOtherAdap
            view.layoutManager = GridLayoutManager(activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        /**
         * Clears the group first, because a recycled holder still carries the chips of its
         * previous row. A null name list adds no chips.
         */
        private fun setLeafStyle(leafStyleCG: ChipGroup, position: Int) {
            leafStyleCG.removeAllViews()
            val data = modelOpenFlowerBudsFormList[position].leafStyleName
            data?.forEach {
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                chip.setTextColor(ContextCompat.getColorStateList(activity,R.color.selector_text_state))
                chip.text = it
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                chip.isClickable = false
                // The chips are checked but not clickable, with no check or close icon, so they
                // read as static tags in the selected colour.
                chip.isChecked = true
                leafStyleCG.addView(chip)
            }
        }
    }

    /**
     * Lists medicine entries, taking each picture from masterImage by drugFormulaId. isDraft
     * decides whether the remove button shows; drugFormula is the live list the adapter reads.
     */
    inner class DrugFormulaAdapter(private val mContext: Context,
                                   private val activity: Activity,
                                   val isDraft:Boolean,
                                   val masterImage:ArrayList<MasterImage>,
                                   var drugFormula: ArrayList<DrugFormulaTemplate>) :
        RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV = itemView.findViewById(R.id.itemCV) as CardView
            var removeRL = itemView.findViewById(R.id.removeRL) as RelativeLayout
            var formulaMedicineTV = itemView.findViewById(R.id.formulaMedicineTV) as TextView
            var medicineRateTV = itemView.findViewById(R.id.medicineRateTV) as TextView
            var medicineUnitTV = itemView.findViewById(R.id.medicineUnitTV) as TextView
            var medicineUnitDivTV = itemView.findViewById(R.id.medicineUnitDivTV) as TextView
            var imageIV = itemView.findViewById(R.id.imageIV) as ImageView

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // Rate, unit and divisor unit are shown as stored; a null rate prints "null".
            val drugFormulaTemplate = drugFormula[position]
            holder.formulaMedicineTV.text = drugFormulaTemplate.drugFormulaName
            holder.medicineRateTV.text = drugFormulaTemplate.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormulaTemplate.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormulaTemplate.medicineDivUnitName

            try {
                // single throws when no master image has this code, or when several do. The catch
                // hands the message to alertBase, so one bad entry does not stop the list from
                // binding.
                Glide.with(activity)
                    .load(masterImage.single { it.code == drugFormulaTemplate.drugFormulaId }.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            } catch (ex: Exception) {
                alertBase(ex.toString())
            }

            // Only draft lists inside a dialog show remove buttons; saved rows are read-only here.
            if(isDraft){
                holder.removeRL.visibility = View.VISIBLE
            }else{
                holder.removeRL.visibility = View.GONE
            }
            // The remove listener gets this adapter and a Ref to the bound entry, so it works on
            // the object rather than on a position.
            holder.removeRL.setOnClickListener(OpenFlowerBudsDrugFormulaAdapterClickListener(this, Ref.ObjectRef<DrugFormulaTemplate>().also { it.element = drugFormulaTemplate }))
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }

    }

    /**
     * Lists free-text medicine entries, which carry their own photo instead of a master id.
     */
    inner class DrugFormulaOtherAdapter(private val mContext: Context,
                                        private val activity: Activity,
                                        val isDraft:Boolean,
                                        var drugFormula: ArrayList<DrugFormulaOtherTemplate>) :
        RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV = itemView.findViewById(R.id.itemCV) as CardView
            var removeRL = itemView.findViewById(R.id.removeRL) as RelativeLayout
            var formulaMedicineTV = itemView.findViewById(R.id.formulaMedicineTV) as TextView
            var medicineRateTV = itemView.findViewById(R.id.medicineRateTV) as TextView
            var medicineUnitTV = itemView.findViewById(R.id.medicineUnitTV) as TextView
            var medicineUnitDivTV = itemView.findViewById(R.id.medicineUnitDivTV) as TextView
            var imageIV = itemView.findViewById(R.id.imageIV) as ImageView

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val drugFormulaTemplate = drugFormula[position]
            holder.formulaMedicineTV.text = drugFormulaTemplate.drugFormulaName
            holder.medicineRateTV.text = drugFormulaTemplate.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormulaTemplate.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormulaTemplate.medicineDivUnitName

            // Without a stored URL, the row's local bytes are loaded. Entries loaded from
            // Firestore have a URL, and new ones have bytes.
            if (drugFormulaTemplate.imageUrl.isNullOrEmpty()) {
                Glide.with(activity)
                    .load(drugFormulaTemplate.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            } else {
                Glide.with(activity)
                    .load(drugFormulaTemplate.imageUrl)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            }

            // Draft lists in a dialog show remove buttons; saved rows do not.
            if(isDraft){
                holder.removeRL.visibility = View.VISIBLE
            }else{
                holder.removeRL.visibility = View.GONE
            }
            holder.removeRL.setOnClickListener(OpenFlowerBudsDrugFormulaOtherAdapterClickListener(this, Ref.ObjectRef<DrugFormulaOtherTemplate>().also { it.element = drugFormulaTemplate }))
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }

    }

    /**
     * The Firestore shape of the section. PropertyName on both the getter and the setter pins the
     * stored field names. Every property has a default, so Kotlin generates the no-argument
     * constructor Firestore needs to build these objects.
     */
    data class OpenFlowerBuds(
        @get:PropertyName("trim") @set:PropertyName("trim") var trim: ArrayList<Trim>? = null,
        @get:PropertyName("mow") @set:PropertyName("mow") var mow: ArrayList<Mow>? = null,
        @get:PropertyName("injectTreeWash") @set:PropertyName("injectTreeWash") var injectTreeWash: ArrayList<InjectTreeWash>? = null,
        @get:PropertyName("injectionWeed") @set:PropertyName("injectionWeed") var injectionWeed: ArrayList<InjectionWeed>? = null,
        @get:PropertyName("openFlowerBudsForm") @set:PropertyName("openFlowerBudsForm") var openFlowerBudsForm: ArrayList<OpenFlowerBudsForm>? = null
    )

    /**
     * One stored trim round. The photo appears only as imageUrl and imagePath; bytes never go to
     * Firestore.
     */
    data class Trim(
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("numberTrees") @set:PropertyName("numberTrees") var numberTrees: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

    /**
     * One stored mow round, like Trim without a tree count.
     */
    data class Mow(
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

    /**
     * One stored tree-wash round. Its medicine lists are nullable here, which is why getPeriod
     * null-checks each one before copying.
     */
    data class InjectTreeWash(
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
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null)

    /**
     * One stored weed-injection round, with the same fields as InjectTreeWash.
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
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null)

    /**
     * One stored open-flower-bud round. leafStyleId and leafStyleName are parallel lists, index
     * for index.
     */
    data class OpenFlowerBudsForm(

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

            @get:PropertyName("leafStyleId") @set:PropertyName("leafStyleId")
            var leafStyleId: ArrayList<String>? = null,

            @get:PropertyName("leafStyleName") @set:PropertyName("leafStyleName")
            var leafStyleName: ArrayList<String>? = null,

            @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
            var imageUrl: String? = null,

            @get:PropertyName("imagePath") @set:PropertyName("imagePath")
            var imagePath: String? = null
    )

    /**
     * One medicine entry: a master formula id and name, a rate, and a unit and divisor unit. Each
     * is stored as an id plus a display name, so rows can show the names without looking them up.
     */
    data class DrugFormula(

            @get:PropertyName("drugFormulaId") @set:PropertyName("drugFormulaId")
            var drugFormulaId: String? = null,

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
            var medicineDivUnitName: String? = null
    )

    /**
     * A free-text medicine entry with its own name and photo reference, and no master id.
     */
    data class DrugFormulaOther(
        @get:PropertyName("drugFormulaName")
        @set:PropertyName("drugFormulaName")
        var drugFormulaName: String? = null
        ,
        @get:PropertyName("medicineRate")
        @set:PropertyName("medicineRate")
        var medicineRate: Double? = null
        ,
        @get:PropertyName("medicineUnitId")
        @set:PropertyName("medicineUnitId")
        var medicineUnitId: String? = null
        ,
        @get:PropertyName("medicineUnitName")
        @set:PropertyName("medicineUnitName")
        var medicineUnitName: String? = null
        ,
        @get:PropertyName("medicineDivUnitId")
        @set:PropertyName("medicineDivUnitId")
        var medicineDivUnitId: String? = null
        ,
        @get:PropertyName("medicineDivUnitName")
        @set:PropertyName("medicineDivUnitName")
        var medicineDivUnitName: String? = null
        ,
        @get:PropertyName("imageUrl")
        @set:PropertyName("imageUrl")
        var imageUrl: String? = null
        ,
        @get:PropertyName("imagePath")
        @set:PropertyName("imagePath")
        var imagePath: String? = null
    )

    /**
     * The editable counterpart of Trim. image holds photo bytes not yet uploaded. Because this is
     * a data class with a ByteArray, equality compares the array by reference, not by content.
     */
    data class TrimTemplate(
        var startDt: Timestamp? = null
        ,
        var endDt: Timestamp? = null
        ,
        var numberTrees: Int? = null
        ,
        var suggestion: String? = null
        ,
        var imageUrl: String? = null
        ,
        var imagePath: String? = null

        ,var image  : ByteArray? = null

    )

    /**
     * The editable counterpart of Mow, with the same image byte field.
     */
    data class MowTemplate(
        var startDt: Timestamp? = null
        ,
        var endDt: Timestamp? = null
        ,
        var suggestion: String? = null
        ,
        var imageUrl: String? = null
        ,
        var imagePath: String? = null

        ,var image  : ByteArray? = null
    )

    /**
     * The medicine lists default to empty and are non-null, so dialogs and getPeriod can add to
     * them directly and setModelPeriod can iterate them without checks.
     */
    data class InjectionWeedTemplate(
        var startDt:Timestamp? = null,
        var endDt:Timestamp? = null,
        var hormone:ArrayList<DrugFormulaTemplate>  = ArrayList(),
        var insecticide :ArrayList<DrugFormulaTemplate>  = ArrayList(),
        var herbicide :ArrayList<DrugFormulaTemplate>  = ArrayList(),
        var disease :ArrayList<DrugFormulaTemplate>  = ArrayList(),
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var waterVolume:Int? = null,
        var suggestion:String? = null,
        var imageUrl:String? = null,
        var imagePath:String? = null,
        var image:ByteArray? = null
    )

    /**
     * The editable counterpart of InjectTreeWash, with the same non-null list defaults as
     * InjectionWeedTemplate.
     */
    data class InjectTreeWashTemplate(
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

    /**
     * Unlike the medicine lists, the leaf-style lists may be null; the dialog sets them to empty
     * lists, while loaded rows take whatever Firestore returned.
     */
    data class OpenFlowerBudsFormTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var herbicide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var leafStyleId: ArrayList<String>? = null,
        var leafStyleName: ArrayList<String>? = null,
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    /**
     * The editable medicine entry. SelectMedicine's image grid, unit spinners and save button all
     * write into one instance of it.
     */
    data class DrugFormulaTemplate(
        var drugFormulaId: String? = null,
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null
    )
    /**
     * The editable free-text entry. image holds bytes picked in addDrugFormulaOther until they are
     * uploaded under a topic folder ending in Other.
     */
    data class DrugFormulaOtherTemplate(
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null,
    )
}
