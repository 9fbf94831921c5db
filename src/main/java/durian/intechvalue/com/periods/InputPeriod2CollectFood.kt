/*
 * Lets a user view, extend and save the collect-food part of one area's period-2 record. The
 * record holds five dated entry lists (trim, mow, injectionWeed, injectTreeWash and
 * collectFoodForm), and the last three also hold drug-formula lists. onCreate reads keys from the
 * intent and starts three independent Firestore loads: the user profile, the master data (period2
 * and basicData) and the newest periods2 record, whose entries become editable templates. Add
 * dialogs share picker state (startDt, endDt, DataImage and five drafts), append a template and
 * rebuild that section's adapter. Saving uploads each photo still held as bytes; setModelPeriod
 * then rebuilds the Firestore classes from the templates and writes the whole record under its
 * creDt key.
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
 * Every adapter, dialog and listener here is an inner class or a method of this activity, so they
 * all read and change the same template lists and picker fields directly instead of passing copies
 * around. The five section lists are the only source that the screen and the save path read. Any
 * change to them must therefore be followed by a new adapter or a notifyDataSetChanged before the
 * rows show it.
 */
class InputPeriod2CollectFood : BaseActivity(){

    // Variable
    var userProfile: AddProfile.ModelUserProfile?= AddProfile.ModelUserProfile()
    /**
     * Filled in database() from the access-log user name. The event log written on save uses
     * userProfile's username instead.
     */
    var createBy = ""

    /**
     * Master document inst1/master/tx/period2; it stays null until the read in masterFirebase
     * succeeds. It supplies the drug catalogues, the unit lists and the leaf styles. The
     * injectTreeWash, injectionWeed and collect-food row adapters, the collect-food dialog and
     * both drug dialogs read it through !!, so none of them may run before it has loaded.
     */
    var period2: Period2? = null
    /**
     * startDt and endDt are shared between setCalendarDialog, which sets them (type 0 sets
     * startDt, any other type sets endDt), and whichever add dialog is open. Each add dialog
     * resets both to null when it opens and refuses to add an entry until both are set, so a date
     * picked for an earlier entry cannot leak into the next one.
     */
    var endDt: Timestamp? = null
    var startDt: Timestamp? = null

    /**
     * productionYearId is both the Firestore filter for the record and a folder in each Storage
     * path. writeEventLog also turns it into a Long, so it has to be numeric text for a save to
     * log its event.
     */
    var productionYearId = ""
    var productionYearName = ""
    var landNo= ""
    var durianTypeNumber = 0
    var area = 0.0
    /**
     * keyRef is the id of the area document under inst1/tx/areas. The record lives in that
     * document's periods2 subcollection, and the same id is a folder name in every photo path.
     */
    var keyRef = ""
    var isUpdate = false

    /**
     * The period-2 record being edited. It is replaced by the loaded document, or by a new model
     * stamped with the current time when none exists. setModelPeriod replaces only its collectFood
     * and year fields, and write uses its creDt as the document id, so a loaded record is saved
     * back over the same document.
     */
    var modelP2: InputPeriod2Main.ModelP2 = InputPeriod2Main.ModelP2()

    /**
     * Filled from the basicData master document when the read started by masterFirebase succeeds.
     */
    var basicData: BasicData? = null

    /**
     * Reassigned for each photo upload, so it holds only the task of the most recent one. Each
     * task's listeners are attached right when that task is created.
     */
    private lateinit var mUploadTask: UploadTask
    /**
     * Temporary file that the camera app writes its picture into. onActivityResult reads it back
     * through reSize when the camera request returns.
     */
    var imageFile: File? = null
    private lateinit var folderRef: StorageReference
    private lateinit var storageRef: StorageReference

    /**
     * View that shows the chosen photo. dialogSelectTypeImage sets it to the calling dialog's
     * ImageView when a source is chosen, before the picker starts, so onActivityResult draws into
     * the view of the dialog that asked for the photo.
     */
    lateinit var imageIV: ImageView
    /**
     * imageSize counts the uploads started by the current save, and imageSent is compared with it.
     * uploadFileImage resets both to 0 at the start of each save and calls setModelPeriod only
     * when the two are equal.
     */
    var imageSent = 0
    var imageSize = 0

    // Drafts of the drug formulas per category
    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    /**
     * mOtherDraft collects entries made in addDrugFormulaOther, which carry a name and an optional
     * photo instead of a catalogue id. All five drafts belong to the add dialog that is open.
     * addInjectTreeWash, addInjectionWeed and addCollectFoodDialog clear them on opening and, on
     * confirm, copy their elements into the new template's own lists.
     */
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()

    /**
     * The five section lists. A row's position in each adapter equals its index here, and the
     * number shown on the row is that index plus one. uploadFileImage uses the same index in photo
     * file names, and setModelPeriod writes the lists in this order, so the stored order is the
     * display order.
     */
    var modelTrimList = arrayListOf<TrimTemplate>()
    var modelInjectTreeWashList = arrayListOf<InjectTreeWashTemplate>()
    var modelMowList = arrayListOf<MowTemplate>()
    var modelInjectionWeedList = arrayListOf<InjectionWeedTemplate>()
    var modelCollectFoodFormList = arrayListOf<CollectFoodFormTemplate>()

    /**
     * Order matters here. The intent keys must be read before any load uses them, and database()
     * runs before the widgets so createBy is ready. setWidget hides the save button before any
     * permission check can reveal it, and the listeners are in place before data arrives. The
     * three loads at the end may then finish in any order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_2_collect_food)
        val intent = intent

        // The four string extras are required: !! throws if any of them is missing, which ends
        // onCreate. area falls back to 0.0 and durianTypeNumber to 0 when absent.
        productionYearId = intent.getStringExtra("productionYearId")!!
        productionYearName = intent.getStringExtra("productionYearName")!!
        keyRef = intent.getStringExtra("keyRef")!!
        landNo = intent.getStringExtra("landNo")!!
        area = intent.getDoubleExtra("area" , 0.0)
        durianTypeNumber = intent.getIntExtra("durianTypeNumber" , 0)

        // Clears the shared photo bytes, so nothing held from earlier is attached to the first
        // entry added here.
        DataImage = null
        userProfile!!.permission = configPermission
        // database() has to run first: it opens the local database and sets createBy from the
        // access-log model.
        database()
        setWidget()
        setEvent()

        // getUserProfile, masterFirebase and getPeriod each start asynchronous reads. Their
        // callbacks run later on the main thread, in whatever order the reads complete. This is
        // why getPeriod binds the period2-dependent adapters only when period2 is already there.
        getUserProfile()
        // Reading this property runs its getter, which starts the two master-data reads; the Unit
        // value it returns is discarded.
        masterFirebase
        getPeriod()
    }




    // Loads the latest period-2 record of the production year and copies its collect-food
    // items into the template lists; without a record a fresh model is started.
    private fun getPeriod() {

        // Records live at inst1/tx/areas/{keyRef}/periods2. The query keeps the records of this
        // production year, sorts them by creDt with the newest first and takes one, so the loop
        // below runs at most once.
        val db = FirebaseFirestore.getInstance()
        val refColRecord = db.collection("inst1/tx/areas").document(keyRef).collection("periods2")

        refColRecord.whereEqualTo("productionYearId",productionYearId).orderBy("creDt",
            Query.Direction.DESCENDING).limit(1)
            .get().addOnSuccessListener { queryDocumentSnapshots ->

                if (queryDocumentSnapshots.size() > 0) {
                    for (d in queryDocumentSnapshots) {
                        // toObject maps the stored fields by their PropertyName names. The loaded
                        // creDt replaces the old one, which makes the next write target this same
                        // document.
                        modelP2 = d.toObject(InputPeriod2Main.ModelP2::class.java)


                        // A record without collectFood is treated like a new one for permissions,
                        // so only create rights count. The return leaves the whole success
                        // listener, so the lists stay empty and no adapter is bound until an add
                        // dialog binds one.
                        if (modelP2.collectFood == null) {

                            checkUserPermission(false)

                            return@addOnSuccessListener

                        } else {

                            // For an existing collectFood section, either update rights or create
                            // rights reveal the save button.
                            checkUserPermission(true)

                            // Each stored entry becomes a template with the same dates, text and
                            // image path and URL. Its image bytes stay null, so uploadFileImage
                            // skips these entries and setModelPeriod writes their stored path and
                            // URL back unchanged. A list that is missing (null) leaves that
                            // section empty.
                            modelP2.collectFood?.trim?.let { list ->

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

                            modelP2.collectFood?.mow?.let { list ->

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

                            modelP2.collectFood?.injectionWeed?.let { list ->

                                for (item in list) {

                                    val p = InjectionWeedTemplate().apply {
                                        startDt = item.startDt
                                        endDt = item.endDt
                                        waterVolume = item.waterVolume
                                        suggestion = item.suggestion
                                        imagePath = item.imagePath
                                        imageUrl = item.imageUrl

                                        // Each drug list is set to a new ArrayList before it is
                                        // filled, so a list missing in Firestore becomes an empty
                                        // list here. Every later loop over the template lists
                                        // relies on them being non-null.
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

                                                // Other entries have no catalogue id. Their picture
                                                // is kept through imagePath and imageUrl, which
                                                // DrugFormulaOtherAdapter loads whenever imageUrl is
                                                // non-empty.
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


                            modelP2.collectFood?.injectTreeWash?.let { list ->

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

                            modelP2.collectFood?.collectFoodForm?.let { list ->

                                for (item in list) {

                                    val p = CollectFoodFormTemplate().apply {
                                        startDt = item.startDt
                                        endDt = item.endDt
                                        waterVolume = item.waterVolume
                                        suggestion = item.suggestion
                                        imagePath = item.imagePath
                                        imageUrl = item.imageUrl

                                        // The leaf-style id and name lists are taken over as the
                                        // same list objects, so they stay paired by index just as
                                        // they were stored.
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

                                    modelCollectFoodFormList.add(p)
                                }
                            }

                            // Adapters are set only after every list is filled, so each view is
                            // bound to its complete data. Sections that were null are still bound,
                            // using their existing lists. The three that read period2 wait for it;
                            // masterFirebase sets them once it loads.
                            setAdapTrim()
                            setAdapMow()
                            if (period2 != null) {
                                setAdapInjectTreeWash()
                                setAdapInjectionWeed()

                                setAdapTemplatePullYoungLeaves1()
                            }
                        }
                    }

                } else {
                    // No record exists for this year, so a new model is stamped with the current
                    // time. Its creDt becomes the document id on save, so the first save creates a
                    // new document. checkUserPermission is not called on this path, so the save
                    // button appears only through the create check in getUserProfile.
                    modelP2 = InputPeriod2Main.ModelP2().apply {
                        creDt = Timestamp(Date())
                    }
                }

            }.addOnFailureListener { e -> alertBase(e.toString()) }
    }



    /**
     * Only ever makes the save button visible and never hides it, since setWidget already hid it.
     * old is true for a record that has collectFood, where update or create rights suffice, and
     * false otherwise, where only create rights count. Example: with canDataUpdate false and
     * canDataCreate true, the button shows in both cases; with both false it stays hidden.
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
     * Looks up the profile whose username equals the access-log user name, taking at most one
     * document, and stores it together with its document id. It then restarts the master-data
     * reads and reveals the save button for users with create rights, whatever state the record is
     * in.
     */
    private fun getUserProfile() {

        val modelAccessLog = functionAccessLog.getdataModel()
        val db = FirebaseFirestore.getInstance()
        val collectionRef = db.collection("inst1/users/userProfile")
        // !! requires the access-log model to exist; without it this call throws before any query
        // is sent.
        val query = collectionRef.whereEqualTo("username", modelAccessLog!!.userName).limit(1)
        query.get()
            .addOnSuccessListener { queryDocumentSnapshots ->
                for (doc in queryDocumentSnapshots.documents) {
                    userProfile = doc.toObject(AddProfile.ModelUserProfile::class.java)
                    if (userProfile != null) {
                        // This keyRef is the profile's own field and is separate from the
                        // activity's area keyRef.
                        userProfile!!.keyRef = doc.id
                    }
                }
                // Reading masterFirebase again repeats both master reads. When period2 arrives a
                // second time, the three period2-dependent adapters are rebuilt from the current
                // lists; the lists themselves are not reset.
                masterFirebase
                // This check reveals the save button for create rights even when
                // checkUserPermission has not run, which is the only path that shows the button
                // when no stored record exists.
                if (userProfile!!.permission.canDataCreate) {
                    findViewById<View>(R.id.saveLL).visibility = View.VISIBLE
                }
            }
    }

    /**
     * A property whose getter has side effects: every read starts two independent reads from
     * inst1/master/tx. When the period2 document maps to a non-null object, the injectTreeWash,
     * injectionWeed and collect-food adapters are built, because their rows read period2's
     * catalogues through !!. basicData is stored when it arrives, and nothing else waits on it.
     */
    private val masterFirebase: Unit
        get() {
            val db = FirebaseFirestore.getInstance()
            var docRef = db.collection("inst1/master/tx").document("period2")
            docRef.get().addOnSuccessListener { documentSnapshot ->
                period2 = documentSnapshot.toObject(Period2::class.java)
                // Only a non-null period2 binds the adapters. If the document does not map to an
                // object, those sections keep whatever adapters they already had.
                if (period2 != null) {
                    setAdapInjectTreeWash()
                    setAdapInjectionWeed()
                    setAdapTemplatePullYoungLeaves1()
                }
            }

            // The same collection also holds basicData, so docRef is reused for the second read.
            docRef = db.collection("inst1/master/tx").document("basicData")
            docRef.get().addOnSuccessListener { documentSnapshot -> basicData = documentSnapshot.toObject(BasicData::class.java) }
        }


    /**
     * Opens the local database through databaseOpen and records the current access-log user as
     * createBy. The access-log model must exist, since !! throws otherwise.
     */
    private fun database() {
        databaseOpen()
        val modelAccessLog = functionAccessLog.getdataModel()
        createBy = modelAccessLog!!.userName
    }

    /**
     * Hides the save button until a permission check shows it, then installs the section toggles.
     */
    private fun setWidget() {
        findViewById<View>(R.id.saveLL).visibility = View.GONE

        setVisibility()
    }

    /**
     * Installs one click listener per section header. Each listener toggles its list and its add
     * button together: a visible list is hidden along with its add button and the arrow turns
     * down; otherwise both are shown and the arrow turns up. Calling this method again only
     * replaces the listeners with equal ones and changes no visibility, so the delete handlers can
     * call it without affecting the layout.
     */
    private fun setVisibility() {
        findViewById<View>(R.id.trimVisibilityRL).setOnClickListener {
            //tap to display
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
            //tap to display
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
            //tap to display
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
            //tap to display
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
        findViewById<View>(R.id.collectFoodVisibilityRL).setOnClickListener {
            //tap to display
            if (findViewById<View>(R.id.collectFoodRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.collectFoodVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.collectFoodRCV).visibility = View.GONE

                findViewById<View>(R.id.addCollectFoodCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.collectFoodVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.collectFoodRCV).visibility = View.VISIBLE

                findViewById<View>(R.id.addCollectFoodCV).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds a fresh adapter and layout manager each time instead of notifying an existing
     * adapter. Every add and the initial load call it, so the whole trim list is redrawn from
     * modelTrimList.
     */
    private fun setAdapTrim() {
        val adaptrim = TrimAdapter(this@InputPeriod2CollectFood as Context, this@InputPeriod2CollectFood)
        findViewById<RecyclerView>(R.id.trimRCV).adapter = adaptrim
        val mLayoutManager = LinearLayoutManager(this@InputPeriod2CollectFood as Context,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.trimRCV).layoutManager = mLayoutManager
    }

    /**
     * Its rows read period2 catalogues through !!, so binding rows requires period2 to be loaded.
     * masterFirebase and getPeriod call it only when it is.
     */
    private fun setAdapInjectTreeWash() {
        val adapInjectTreeWash = InjectTreeWashAdapter(this@InputPeriod2CollectFood as Context, this@InputPeriod2CollectFood)
        findViewById<RecyclerView>(R.id.injectTreeWashRCV).adapter = adapInjectTreeWash
        val mLayoutManager = LinearLayoutManager(this@InputPeriod2CollectFood as Context,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectTreeWashRCV).layoutManager = mLayoutManager
    }

    /**
     * Mow rows use no master data, so this section can be bound as soon as the record has loaded.
     */
    private fun setAdapMow() {
        val adapMow = MowAdapter(this@InputPeriod2CollectFood as Context, this@InputPeriod2CollectFood)
        findViewById<RecyclerView>(R.id.mowRCV).adapter = adapMow
        val mLayoutManager = LinearLayoutManager(this@InputPeriod2CollectFood as Context,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mowRCV).layoutManager = mLayoutManager
    }

    /**
     * Rows use period2's injection-weed catalogues through !!, so, like the tree-wash section,
     * this is bound from the load paths only once period2 is present.
     */
    private fun setAdapInjectionWeed() {
        val adapInjectionWeed = InjectionWeedAdapter(this@InputPeriod2CollectFood as Context, this@InputPeriod2CollectFood)
        findViewById<RecyclerView>(R.id.injectionWeedRCV).adapter = adapInjectionWeed
        val mLayoutManager = LinearLayoutManager(this@InputPeriod2CollectFood as Context,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionWeedRCV).layoutManager = mLayoutManager
    }

    /**
     * Binds collectFoodRCV, the collectFoodForm section, with CollectFoodAdapter. Like the two
     * methods above, its rows need period2 to be loaded.
     */
    private fun setAdapTemplatePullYoungLeaves1() {
        val adapTemplatePullYoungLeaves1 = CollectFoodAdapter(this@InputPeriod2CollectFood as Context, this@InputPeriod2CollectFood)
        findViewById<RecyclerView>(R.id.collectFoodRCV).adapter = adapTemplatePullYoungLeaves1
        val mLayoutManager = LinearLayoutManager(this@InputPeriod2CollectFood as Context,
            LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.collectFoodRCV).layoutManager = mLayoutManager
    }

    /**
     * Wires each section's add card to its dialog, and the save button to the sequence of
     * uploading photos and then writing the record.
     */
    private fun setEvent() {
        findViewById<View>(R.id.addTrimCV).setOnClickListener { addTrim() }

        findViewById<View>(R.id.addInjectTreeWashCV).setOnClickListener { addInjectTreeWash() }

        findViewById<View>(R.id.addMowCV).setOnClickListener { addMow() }

        findViewById<View>(R.id.addInjectionWeedCV).setOnClickListener { addInjectionWeed() }

        findViewById<View>(R.id.addCollectFoodCV).setOnClickListener { addCollectFoodDialog() }

        // The try covers only the synchronous start, which builds paths and starts uploads. Upload
        // and write results arrive later in their own listeners, which close the progress dialog
        // and show errors themselves.
        findViewById<View>(R.id.saveLL).setOnClickListener {
            try {
                showProgressDialog()

                uploadFileImage()

            } catch (e: Exception) {
                // On a synchronous failure, the message is shown with the exception text appended
                // and the progress dialog is closed, so the screen can be used again.
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")

                hideProgressDialog()
            }
        }
    }


    /**
     * Starts one upload for each entry, and each other entry, that still holds image bytes; if
     * nothing needed uploading, it writes the record at once. index restarts at 0 for each
     * section, so file names are unique only within a topic folder. Example: for two injectionWeed
     * entries where the second has three other entries, image0 and image1 go to injectionWeed, and
     * image1_0, image1_1 and image1_2 go to injectionWeedOther.
     */
    private fun uploadFileImage(){
        imageSent = 0
        imageSize = 0
        var index = 0
        modelTrimList.forEach{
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
            uploadFromFile(index, 0, it.image, "image$index", "injectionWeed")
            var indexOther = 0
            // The other entries of this row are named by the row index and their own index. They
            // cannot collide with the row photo, which goes to a different topic folder.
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
        modelCollectFoodFormList.forEach{
            uploadFromFile(index, 0, it.image, "image$index", "collectFoodForm")
            var indexOther = 0
            it.other.forEach { other ->
                uploadFromFile(index, indexOther, other.image, "image${index}_$indexOther", "collectFoodFormOther")
                indexOther++
            }
            index++
        }
        // Both counters start at 0, and only imageSize changes during this method, because upload
        // results are delivered later on the main thread. So this line writes immediately only
        // when no entry held bytes. Otherwise nothing is written here, and the write is left to
        // the upload success path, which is given the activity.
        if (imageSize == imageSent) setModelPeriod()
    }
    /**
     * Does nothing for null bytes, so entries without a new photo, including every entry loaded
     * from Firestore, need no upload. Otherwise it counts the upload in imageSize, deletes any
     * file at the target path and uploads the bytes there.
     */
    private fun uploadFromFile(
        index: Int, indexOther:Int, byteArray: ByteArray?, fileName: String, topicName: String
    ){
        if (byteArray != null) {
            imageSize++
            //get firebase storage
            setStorage(getFirebaseStorageMaster())
            //path create
            storageRef = getStorage().reference
            // The path is
            // inst1/{productionYearId}/period2/collectFood/{keyRef}/{topicName}/{fileName}.
            // Example: the first mow entry goes to .../collectFood/{keyRef}/mow/image0, so saving
            // again with the same list order writes over the earlier file.
            folderRef = storageRef.child("inst1")
                .child(productionYearId)
                .child("period2")
                .child("collectFood")
                .child(keyRef)
                .child(topicName)
            val deleteRef = folderRef.child(fileName)
            //progress dialog
            Helper.initProgressDialog(this)
            // A Helper progress dialog is created and shown for each upload, alongside the
            // activity's own progress dialog; the failure listener below dismisses both.
            Helper.showDialog(this)
            //listeners
            val path = deleteRef.path
            // The upload starts only once the delete has completed, so the delete cannot remove
            // the new upload.
            deleteRef.delete().addOnCompleteListener {
                //Start uploading
                mUploadTask = deleteRef.putBytes(byteArray)
                // A failed upload closes the dialogs and shows the error; it never increments
                // imageSent, so setModelPeriod is not reached after any failure.
                mUploadTask.addOnFailureListener { e ->
                    Helper.dismissDialog()
                    hideProgressDialog()
                    alertBase(e.toString())
                }
                    .addOnSuccessListener(CollectFoodUploadSuccessListener(this, topicName, path, index, indexOther))
                    .addOnProgressListener { }
                    .addOnPausedListener { }
            }
        }
    }



    //อีเว้น ล๊อกสำหรับบันทึก
    private fun writeEventLog() {
        // Posts one event against the area keyRef describing this save. It reads userProfile
        // through !! and converts productionYearId with toLong, which throws for non-numeric text.
        // It is called right after write is started, not after the write succeeds.
        HandleEventLog.post(
            this.keyRef,
            m = HandleEventLog.ModelEventLog(
                updBy = this.userProfile!!.username,
                eventName = "บันทึก สะสมอาหาร[สะสมอาหาร]",
                topic = "บันทึกงวด",
                creBy = this.userProfile!!.username,
                description = "บันทึกงวดโดย ${this.userProfile?.name}",
                productionYearId = this.productionYearId.toLong(),
                productionYearName = this.productionYearName,
                eventKey = "basePeriod2CollectFood"
            )
        )
    }


    /*****************************************************************************
     *1 setModel สะสมอาหาร**********************************************************/
    fun setModelPeriod() {
        // The year id and name are set on every save, so a new record gets them and a loaded one
        // keeps them in step with this screen.
        modelP2.productionYearId = productionYearId
        modelP2.productionYearName = productionYearName

        // A new CollectFood is built from the template lists alone, so removed rows disappear from
        // the stored record and the stored order follows the lists. Only imagePath and imageUrl
        // are copied; the image bytes stay in the templates.
        val tModelCollectFood = CollectFood()

        /****************************************************************************
         * 2 setModel Trimm ตัดแต่งกิ่ง**********************************************************/
        tModelCollectFood.trim = ArrayList()
        // Each template gives one Trim with its dates, tree count, suggestion and image path and
        // URL, in list order.
        for (i in modelTrimList) {
            val m1 = Trim()
            m1.startDt = i.startDt
            m1.endDt = i.endDt
            m1.numberTrees = i.numberTrees
            m1.suggestion = i.suggestion
            m1.imagePath = i.imagePath
            m1.imageUrl = i.imageUrl
            tModelCollectFood.trim!!.add(m1)
        }
        tModelCollectFood.mow = ArrayList()
        for (i in modelMowList) {
            val m1 = Mow()
            m1.startDt = i.startDt
            m1.endDt = i.endDt
            m1.suggestion = i.suggestion
            m1.imagePath = i.imagePath
            m1.imageUrl = i.imageUrl

            tModelCollectFood.mow!!.add(m1)
        }
        tModelCollectFood.injectionWeed = ArrayList()
        //ฉีดพ่นวัชชพืชและฉีดพ่้นทางใบ
        for (m1 in modelInjectionWeedList) {
            // Each InjectionWeed gets fresh lists for all five drug groups, copied entry by entry
            // from the template. The template lists are never null, so the loops need no null
            // checks.
            val m2 = InjectionWeed()
            m2.startDt = m1.startDt
            m2.endDt = m1.endDt
            // A DrugFormula copies the id, the name, the rate and both unit id/name pairs. It has
            // no image field, because the picture is looked up in the period2 catalogue by id.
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
            // Other entries copy their own image path and URL, because they have no catalogue id
            // to find a picture by.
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

            // The scalar fields are set after the lists; m2 is added to the record only at the end
            // of the loop body, so this order does not affect the result.
            m2.waterVolume = m1.waterVolume
            m2.suggestion = m1.suggestion
            m2.imagePath = m1.imagePath
            m2.imageUrl = m1.imageUrl
            tModelCollectFood.injectionWeed!!.add(m2)
        }

        tModelCollectFood.injectTreeWash = ArrayList()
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
            tModelCollectFood.injectTreeWash!!.add(m2)
        }

        // The same copy as for injectionWeed, plus the leaf-style id and name lists.
        tModelCollectFood.collectFoodForm = ArrayList()
        for (m1 in modelCollectFoodFormList) {
            val m2 = CollectFoodForm()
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

            // The leaf-style lists are assigned rather than copied, so the record shares the
            // template's lists. They may be null for entries loaded without leaf styles.
            m2.leafStyleId = m1.leafStyleId
            m2.leafStyleName = m1.leafStyleName

            m2.waterVolume = m1.waterVolume
            m2.suggestion = m1.suggestion
            m2.imagePath = m1.imagePath
            m2.imageUrl = m1.imageUrl
            tModelCollectFood.collectFoodForm!!.add(m2)
        }

        // Only collectFood is replaced; the other fields of a loaded record, creDt among them, go
        // back unchanged.
        modelP2.collectFood = tModelCollectFood
        // write and writeEventLog both start without waiting for each other, so the event is
        // posted even if the write later fails.
        write(modelP2, keyRef)
        writeEventLog()
    }

    //ใช้สำหรับบันทึกข้อมูล
    private fun write(modelP2: InputPeriod2Main.ModelP2, keyRef: String) {
        // set replaces the whole document with modelP2. The id is creDt in milliseconds as text,
        // so a creDt 1,500 ms after the epoch gives the document id "1500". A loaded record keeps
        // its creDt and is therefore overwritten in place. creDt must be non-null, since !! throws
        // otherwise.
        val db = FirebaseFirestore.getInstance()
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
                // The screen closes only after a successful write. On failure it stays open with
                // all entries kept, so the user can press save again.
                finish()
            }
            .addOnFailureListener {
                hideProgressDialog()
                alertBase(it.toString())
            }
    }


    /**
     * Wraps the RecyclerView in Kotlin's Ref.ObjectRef, whose element field holds it; this is the
     * form the drug click listeners take.
     */
    private fun ref(v: RecyclerView) = Ref.ObjectRef<RecyclerView>().also { it.element = v }

    /**
     * Offers two photo sources in a list dialog: item 0 opens the camera and item 1 the gallery
     * picker.
     */
    private fun dialogSelectTypeImage(imageView: ImageView){
        var listItems = arrayOf("ถ่ายภาพ","แกลลอรี่")
        val builder:AlertDialog.Builder  = AlertDialog.Builder(this)
        // The chosen dialog's view becomes imageIV before any picker starts, so the result is
        // drawn where the user tapped.
        builder.setItems(listItems, DialogInterface.OnClickListener { di, i ->
            imageIV = imageView
            if(i == 0){
                // The camera writes straight into imageFile through a FileProvider URI. Its
                // authority, the package name plus ".provider", must match the provider the app
                // declares.
                imageFile = createTempFile(imageFile)
                //Intent to open camera app
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "$packageName.provider", imageFile!!))
                // The request code routes the result in onActivityResult: RC_UPLOAD_CAMERA reads
                // imageFile back, and RC_UPLOAD_FILE reads the returned URI.
                startActivityForResult(Intent.createChooser(intent, "Take a picture with"), RC_UPLOAD_CAMERA)
            }else{
                //Intent to open gallery app
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, RC_UPLOAD_FILE)
            }
        })
        var dialog:AlertDialog  = builder.create()
        dialog.show()
    }

    /**
     * Dialog for one trim entry. It clears DataImage and both dates on opening. On add, it checks
     * first that the tree count is non-empty and then that both dates are set, and only then
     * appends a TrimTemplate with the current DataImage and rebuilds the list. The photo is
     * optional.
     */
    private fun addTrim(){
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_trim)
        val window: Window? = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //clear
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
            if (numberTreesEdt.text.toString().isEmpty()){
                numberTreesEdt.error = "กรุณากรอกจำนวนต้น"
                numberTreesEdt.requestFocus()
            }else if(startDt == null || endDt == null){
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }else{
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
        // Cancelling by back or by an outside touch adds nothing. The shared dates and DataImage
        // keep whatever was picked until the next dialog clears them.
        dialog.setCancelable(true)
    }
    /**
     * Dialog for one injectTreeWash entry. The drafts are cleared first, so drug choices from a
     * dialog that was closed without adding do not carry over. DataImage and the dates are then
     * reset as in the other add dialogs.
     */
    private fun addInjectTreeWash(){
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
        //clear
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
        // The herbicide group is hidden in this dialog, so its add card cannot be reached here.
        layoutHerbicideCV.visibility = View.GONE

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม",0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ",1)
        }


        // Each group's add card gets a listener of its own class, holding the activity and a Ref
        // to that group's list in the dialog.
        addHormoneCV.setOnClickListener(CollectFoodHormoneInjectTreeWashClickListener(this,ref(hormoneRCV)))
        addInsecticideCV.setOnClickListener(CollectFoodInsecticideInjectTreeWashClickListener(this,ref(insecticideRCV)))
        addHerbicideCV.setOnClickListener(CollectFoodHerbicideInjectTreeWashClickListener(this,ref(herbicideRCV)))
        addDiseaseCV.setOnClickListener(CollectFoodDiseaseInjectTreeWashClickListener(this,ref(diseaseRCV)))
        // Other entries are entered through addDrugFormulaOther, which adds to mOtherDraft and
        // redraws moreRCV.
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)

        }
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageView)
        }

        // Water volume is checked first and must parse as a whole Int, so empty text or "1.5"
        // shows the field error. The dates are checked only after that.
        layout.setOnClickListener {
            if (waterVolumeEdt.text.toString().toIntOrNull() == null){
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
            }else if(startDt == null || endDt == null){
                alertBase("กรุณาเลือกวันที่")
            }else{
                dialog.dismiss()

                var model = InjectTreeWashTemplate()
                // Elements are copied into the template's own lists instead of handing over the
                // drafts, because the drafts are cleared when the next dialog opens. The entries
                // themselves are the same objects.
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
                // The check above already rejected text that is not a whole Int.
                model.waterVolume = Integer.parseInt(waterVolumeEdt.text.toString())
                model.suggestion = suggestionEdt.text.toString()
                model.image = DataImage
                // Appended at the end, so it shows as the last row with the next number.
                modelInjectTreeWashList.add(model)
                setAdapInjectTreeWash()

            }
        }


        dialog.show()
        dialog.setCancelable(true)
    }



    /**
     * Dialog for one mow entry. Only the two dates are required; the suggestion and photo are
     * optional, and the photo is whatever DataImage holds when add is pressed.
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

        // No water volume or drug lists exist for mow, so the date check is the only gate.
        addRL.setOnClickListener{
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
     * Dialog for one injectionWeed entry. It mirrors addInjectTreeWash by clearing the drafts,
     * DataImage and the dates, but it uses the injection-weed listener classes and hides the
     * insecticide and disease groups instead of herbicide.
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
        dialog.findViewById<CardView>(R.id.layoutInsecticideCV).visibility=GONE
        dialog.findViewById<CardView>(R.id.layoutDiseaseCV).visibility=GONE

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt,"วันที่เริ่ม",0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt,"วันที่เสร็จ",1)
        }

        addHormoneCV.setOnClickListener(CollectFoodHormoneInjectionWeedClickListener(this,ref(hormoneRCV)))
        addInsecticideCV.setOnClickListener(CollectFoodInsecticideInjectionWeedClickListener(this,ref(insecticideRCV)))
        addHerbicideCV.setOnClickListener(CollectFoodHerbicideInjectionWeedClickListener(this,ref(herbicideRCV)))
        addDiseaseCV.setOnClickListener(InjectionWeedClickListener(this,ref(diseaseRCV)))
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        // Validation order matters here: water volume is checked before the dates, so an empty
        // volume is reported even when both dates are also missing. Text that is not a whole Int is
        // rejected, so toInt below does not throw.
        addRL.setOnClickListener{
            if(waterVolumeEdt.text.toString().toIntOrNull() == null){
                waterVolumeEdt.error="กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
            }else if(startDt!=null &&endDt!=null){
                dialog.dismiss()
                val injectionWeedTemplate = InjectionWeedTemplate()
                // Draft elements are copied into the template's lists for the same reason as in
                // addInjectTreeWash: the next dialog clears the drafts.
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
                // Text that is not a plain integer, such as "1.5", is already rejected above.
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
     * Dialog for one collectFoodForm entry. It has five drug groups (with herbicide hidden), water
     * volume, dates, an optional photo and a multi-select grid of leaf styles from period2.
     */
    private fun addCollectFoodDialog() {
        val context = this
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        val activity = this
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_collect_food)
        val window: Window? = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The shared picker state is reset after the drafts, so this entry starts with no photo
        // and no dates.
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


        addHormoneCV.setOnClickListener(HormoneCollectFoodClickListener(context, ref(hormoneRCV)))
        addInsecticideCV.setOnClickListener(InsecticideCollectFoodClickListener(context, ref(insecticideRCV)))
        addHerbicideCV.setOnClickListener(HerbicideCollectFoodClickListener(context, ref(herbicideRCV)))
        addDiseaseCV.setOnClickListener(DiseaseCollectFoodClickListener(context, ref(diseaseRCV)))
        addMoreCV.setOnClickListener(
                View.OnClickListener { addDrugFormulaOther(moreRCV) })

        // period2 must have loaded before this dialog opens, since !! throws otherwise.
        val leafStyle: ArrayList<MasterImage> = period2!!.leafStyle
        // Leaf styles currently ticked in the grid
        val leafStyleList = ArrayList<MasterImage>()
        // The multi-select adapter gets the master list and leafStyleList. On each tap, the
        // listener adds or removes period2.leafStyle[position], removing by equality, so
        // leafStyleList holds the ticked styles in the order they were ticked.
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
        // Leaf styles are laid out as a vertical grid of two columns.
        leafStyleRCV.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        // The checks use early returns: the water volume must parse as an Int, then both dates
        // must be set. The dialog closes only after both checks pass.
        addRL.setOnClickListener {
            val waterVolumeStr = waterVolumeEdt.text.toString()
            if (waterVolumeStr.toIntOrNull() == null) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }
            dialog.dismiss()

            // Inside apply, startDt and endDt refer to the template's own properties, so the
            // activity's values are reached through this@InputPeriod2CollectFood.
            val template = CollectFoodFormTemplate().apply {
                startDt = this@InputPeriod2CollectFood.startDt
                endDt = this@InputPeriod2CollectFood.endDt
                // Text that is not a whole Int is rejected above, so this does not throw.
                waterVolume = waterVolumeEdt.text.toString().toInt()
                suggestion = suggestionEdt.text.toString()
                image = DataImage

            }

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
            // Ids and names are built as two parallel lists from the ticked styles. Example:
            // ticking style B and then style A gives leafStyleId [B.code, A.code] and
            // leafStyleName [B.desc, A.desc]. With nothing ticked, both lists are empty rather
            // than null.
            template.leafStyleId = arrayListOf()
            template.leafStyleName = arrayListOf()

            leafStyleList.forEach {
                template.leafStyleId!!.add(it.code)
                template.leafStyleName!!.add(it.desc)
            }

            // The new entry is added last and the collect-food adapter is rebuilt, so its leaf
            // chips appear at once.
            modelCollectFoodFormList.add(template)
            setAdapTemplatePullYoungLeaves1()


        }


        dialog.show()
        dialog.setCancelable(true)
    }


    /**
     * Sub-dialog that builds one DrugFormulaOtherTemplate. On add, it appends the entry to
     * mOtherDraft and redraws the given list with a draft adapter whose rows can be removed.
     */
    private fun addDrugFormulaOther(recyclerView: RecyclerView) {
        val alert = Dialog(this)
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alert.setContentView(R.layout.dialog_add_drug_formula_other)

        val window = alert.window
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values, so the dialog is full width and
        // as tall as its content.
        window!!.setLayout(-1, -2)
        // DataImage is cleared so that a photo taken for an earlier entry cannot be attached to
        // this one; the add button stores whatever DataImage holds when it is pressed, and the
        // record's own photo is put back when this dialog closes.
        val recordImage = DataImage
        DataImage = null
        alert.setOnDismissListener { DataImage = recordImage }
        // One template is made per opening. The spinner listeners write unit fields into it as
        // selections change, and the add button fills in the name, the rate and the image.
        val drugFormulaOther = DrugFormulaOtherTemplate()

        val drugFormulaNameMoreEdt: EditText = alert.findViewById(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt: EditText = alert.findViewById(R.id.medicineRateEdt)

        val medicineUnitSP: Spinner = alert.findViewById(R.id.medicineUnitSP)
        val medicineDivUnitSP: Spinner = alert.findViewById(R.id.medicineDivUnitSP)

        val dialogImageIV: ImageView = alert.findViewById(R.id.imageIV)

        val imageCV: CardView = alert.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = alert.findViewById(R.id.addRL)

        // unitId and unitDesc are filled from period2.medicineUnit in the same order, so a spinner
        // position picks a matching code and name. Example: position 2 stores medicineUnit[2].code
        // and medicineUnit[2].desc.
        val unitId: MutableList<String> = mutableListOf()
        val unitDesc: MutableList<String> = mutableListOf()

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
        medicineUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                drugFormulaOther.medicineUnitId = unitId[position]
                drugFormulaOther.medicineUnitName = unitDesc[position]
            }
        }

        // The divisor units use the same pair of index-aligned lists, built from
        // period2.medicineDivUnit.
        val unitDivId: MutableList<String> = mutableListOf()
        val unitDivDesc: MutableList<String> = mutableListOf()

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
        medicineDivUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                drugFormulaOther.medicineDivUnitId = unitDivId[position]
                drugFormulaOther.medicineDivUnitName = unitDivDesc[position]
            }
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(dialogImageIV)
        }

        addRL.setOnClickListener {
            // The checks run in order with early returns: the name must be non-empty, the rate
            // must parse as a Double, and then the dialog's image view is checked for a photo. The
            // first failure stops the add.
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

            // This check asks getByteArrayFromImageView about the dialog's view, while the bytes
            // stored below are DataImage, which onActivityResult filled when it drew that view.
            if (getByteArrayFromImageView(dialogImageIV) == null) {
                alertBase( "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e16\u0e48\u0e32\u0e22\u0e20\u0e32\u0e1e")
                return@setOnClickListener
            }

            drugFormulaOther.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
            // Text that is not a number is rejected above, so this does not throw.
            drugFormulaOther.medicineRate = medicineRateEdt.text.toString().toDouble()
            drugFormulaOther.image = DataImage

            // The adapter is rebuilt over the whole draft in draft mode, so each entry shows a
            // remove button; the layout is a one-column grid.
            mOtherDraft.add(drugFormulaOther)
            recyclerView.adapter = DrugFormulaOtherAdapter(
                this,
                this,
                true,
                mOtherDraft
            )
            recyclerView.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
            alert.dismiss()
        }

        alert.show()
    }

    /**
     * Shows a date picker titled with date. On select, it stores the chosen day in startDt for
     * type 0, or in endDt for any other type, writes the date into edtCalendar and closes.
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
            // DatePicker months are 0-based like Calendar's, so the month passes straight through.
            // The time of day is the current time, kept from Calendar.getInstance().
            val calendar = Calendar.getInstance()
            calendar.set(year, month, day)
            // The field text uses month names from the default locale; only the Timestamp is
            // stored.
            val formatter = SimpleDateFormat("d MMM yyyy")
            val strDate: String = formatter.format(calendar.time)
            if(type == 0) startDt = Timestamp(calendar.time) else endDt = Timestamp(calendar.time)
            edtCalendar.setText(strDate)
            alertCalendar.dismiss()
        }
        alertCalendar.show()
        alertCalendar.setCancelable(true)
    }

    /**
     * Handles camera and gallery results only when the result code is RESULT_OK; a cancelled pick
     * leaves DataImage and the view unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    // Camera: reSize reads imageFile into a Bitmap, which is compressed to JPEG at
                    // quality 80. Those bytes become DataImage and are drawn into imageIV.
                    val bitmap = reSize(imageFile)
                    val baos = ByteArrayOutputStream()
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()
                    Glide.with(this).load(DataImage).into(imageIV)
                } else if(requestCode == RC_UPLOAD_FILE) {
                    // Gallery: reSize turns the picked URI into a resized file, whose bytes are
                    // then read through the content resolver.
                    val filePath = data!!.data
                    val reSizeBitmap = reSize(filePath)
                    val reSizeUri = Uri.fromFile(reSizeBitmap)
                    // If opening or reading that file fails, the stack trace is printed and
                    // DataImage keeps its previous value, which is then drawn.
                    try {
                        DataImage = getBytes(contentResolver.openInputStream(reSizeUri))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Glide.with(this).load(DataImage).into(imageIV)
                }
            } catch (e: Exception) {
                // Any other failure in either branch is shown as an alert, and the activity stays
                // open.
                alertBase( e.toString())
            }
        }
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Reads modelTrimList directly, so its rows always follow that list. mContext is used for
     * image loading.
     */
    inner class TrimAdapter(
        mContext: Context,
        activity: Activity
    ) : RecyclerView.Adapter<TrimAdapter.ViewHolder>(){
        val host = this@InputPeriod2CollectFood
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
            // Each date shows the day and short month from d MMM, followed by the year from yyyy
            // raised by 543, so a formatted year Y shows as Y+543.
            val startDt = sd.format(m.startDt?.toDate())+" "+(sdy.format(m.startDt?.toDate()).toInt()+543)
            val endDt = sd.format(m.endDt?.toDate())+" "+(sdy.format(m.endDt?.toDate()).toInt()+543)
            holder.nameTV.setText("ตัดแต่ง ครั้งที่ "+(position+1))
            holder.numberTreesTV.setText(m.numberTrees.toString())
            // A null or empty suggestion shows "-".
            holder.suggestionTV.setText(if(m.suggestion!=null&&m.suggestion!!.isNotEmpty())m.suggestion!!else "-")
            holder.startDateTV.setText(startDt)
            holder.endDateTV.setText(endDt)
            // The photo source order is: bytes picked in this session first, then the stored URL,
            // otherwise the image view is hidden. New rows have bytes, while rows loaded from the
            // record have none.
            if (m.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(m.image).into(holder.imageIV)
            } else if (m.imageUrl != null && m.imageUrl!!.isNotEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(m.imageUrl).into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }
            holder.removeRL.setOnClickListener{
                // The position is captured when the row is bound; once the delete is confirmed,
                // notifyDataSetChanged rebinds every row so each listener gets its current index
                // again.
                TrimDeleteClickListenerCF(this, position).onClick(it)
                setVisibility()
            }
            holder.startDateTV.setText(sd.format(modelTrimList[position].startDt?.toDate()))
            holder.endDateTV.setText(sd.format(modelTrimList[position].endDt?.toDate()))
        }

        override fun getItemCount(): Int {
            return modelTrimList.size
        }

        /**
         * Holds the row views, looked up once when the holder is created.
         */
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
     * SelectMedicine opens its dialog from init, so creating an instance is enough to show it. It
     * keeps the draft list, the catalogue images, the title and the SelectListener for use by the
     * dialog's parts.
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
        val host = this@InputPeriod2CollectFood
        init {
            this.activity = activity
            this.mDraft = mDraft
            this.masterAll = masterAll
            this.title = title
            this.itemClick = itemClick
            addHormone()
        }
        /**
         * Builds the drug dialog around one DrugFormulaTemplate m, which the image grid and both
         * unit spinners write into and which the confirm listener receives.
         */
        @SuppressLint("MissingInflatedId")
        private fun addHormone(){
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula);
            val window : Window? = dialog.getWindow()
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            var m = DrugFormulaTemplate()
            var images = ArrayList<MasterImage>()
            // Offer only images that are not matched by exactly one draft entry
            for(row in masterAll){
                // Example: with catalogue codes A, B and C, and a draft holding one A entry and
                // two C entries, B and C are offered. A has exactly one match and is left out, C's
                // second match resets master to null, and B never matches.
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
                if(master==null)images.add(row)

            }


            var titleName = (dialog.findViewById(R.id.titleName) as TextView).apply {
                this.setText(title)
            }

            var drugFormulaRCV = (dialog.findViewById(R.id.drugFormulaRCV) as RecyclerView).apply {
                // The adapter gets the filtered images and an empty MasterImage. Picking a tile
                // sets m's id and name through MedicineAdapterListener.
                this.setAdapter(SelectMasterImageAdapter(activity,activity,images,MasterImage(),MedicineAdapterListener(m,images)))
                this.setLayoutManager(GridLayoutManager(activity,2,GridLayoutManager.VERTICAL,false))
            }


            var medicineRateEdt : EditText = dialog.findViewById(R.id.medicineRateEdt)
            //medicineUnit
            var medicineUnitIds : ArrayList<String> = arrayListOf()
            var medicineUnitDescs : ArrayList<String> = arrayListOf()
                // Unit ids and descriptions are filled from period2 in the same order, so a
                // spinner position maps to one unit. period2 must be loaded, since !! throws
                // otherwise.
                for(row in period2?.medicineUnit!!){
                    medicineUnitIds.add(row.code)
                    medicineUnitDescs.add(row.desc)
                }


            var medicineUnitSP : Spinner = dialog.findViewById(R.id.medicineUnitSP)
            medicineUnitSP.setAdapter(ArrayAdapter(activity,android.R.layout.simple_dropdown_item_1line,medicineUnitDescs))
            if (medicineUnitSP!=null) {
                medicineUnitSP.setOnItemSelectedListener(MedicineUnitSelectedListener(m, medicineUnitIds, medicineUnitDescs))
            }
            //medicineDivUnit
            var medicineDivUnitIds : ArrayList<String> = arrayListOf()
            var medicineDivUnitDescs : ArrayList<String> = arrayListOf()

                for(row in period2?.medicineDivUnit!!){
                    medicineDivUnitIds.add(row.code)
                    medicineDivUnitDescs.add(row.desc)
                }


            // The divisor-unit spinner follows the same pattern with its own index-aligned lists.
            var medicineDivUnitSP : Spinner = dialog.findViewById(R.id.medicineDivUnitSP)
            medicineDivUnitSP.setAdapter(ArrayAdapter(activity,android.R.layout.simple_dropdown_item_1line,medicineDivUnitDescs))
            if (medicineDivUnitSP!=null) {
                medicineDivUnitSP.setOnItemSelectedListener(MedicineDivUnitSelectedListener(m, medicineDivUnitIds, medicineDivUnitDescs))
            }


            var addMedicineRL : RelativeLayout = dialog.findViewById(R.id.addRL)
            // The confirm listener receives m and the rate field, each wrapped in Ref.ObjectRef,
            // together with the dialog.
            addMedicineRL.setOnClickListener(MedicineRateConfirmClickListener(this, Ref.ObjectRef<DrugFormulaTemplate>().apply { element = m }, Ref.ObjectRef<EditText>().apply { element = medicineRateEdt }, dialog))
            dialog.show()
        }

        /**
         * Copies the code and description at the selected position into the shared template; the
         * two lists are index-aligned.
         */
        inner class MedicineUnitSelectedListener(
            ref: DrugFormulaTemplate,
            medicineUnitIds: ArrayList<String>,
            medicineUnitDescs: ArrayList<String>,
        ) : AdapterView.OnItemSelectedListener{
            var ref : DrugFormulaTemplate
            var medicineUnitIds : ArrayList<String>
            var medicineUnitDescs : ArrayList<String>
            init {
                this.ref = ref
                this.medicineUnitIds = medicineUnitIds
                this.medicineUnitDescs = medicineUnitDescs
            }
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                ref.medicineUnitId = medicineUnitIds.get(position)
                ref.medicineUnitName = medicineUnitDescs.get(position)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        /**
         * Works like MedicineUnitSelectedListener, but for the divisor-unit fields.
         */
        inner class MedicineDivUnitSelectedListener(
            ref: DrugFormulaTemplate,
            medicineDivUnitIds: ArrayList<String>,
            medicineDivUnitDescs: ArrayList<String>
        ) : AdapterView.OnItemSelectedListener{
            var ref : DrugFormulaTemplate
            var medicineDivUnitIds : ArrayList<String>
            var medicineDivUnitDescs : ArrayList<String>
            init {
                this.ref = ref
                this.medicineDivUnitIds = medicineDivUnitIds
                this.medicineDivUnitDescs = medicineDivUnitDescs
            }
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                ref.medicineDivUnitId = medicineDivUnitIds.get(position)
                ref.medicineDivUnitName = medicineDivUnitDescs.get(position)

            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        inner class MedicineAdapterListener(
            ref: DrugFormulaTemplate,
            images: ArrayList<MasterImage>,
        ): SelectMasterImageAdapter.ItemClickListener{
            var ref : DrugFormulaTemplate
            var images : ArrayList<MasterImage>
            init {
                this.ref = ref
                this.images = images
            }
            /**
             * Looks up the tapped tile and writes its code and description into the template. If
             * several images share that code, the last one's description is kept.
             */
            override fun onMyClick(position: Int) {
                val m = images[position]
                images.filter { it.code==m.code }.forEach {
                    ref.drugFormulaId = it.code
                    ref.drugFormulaName = it.desc
                }
            }
        }

        /**
         * Accepts the rate only if it parses as a Double. On success, it stores the rate, appends
         * the template to the draft, reports it to itemClick and closes the dialog. Otherwise the
         * field shows an error and the dialog stays open.
         */
        @SuppressLint("SetTextI18n")
        inner class RateClickListener(_s: SelectMedicine, ref: DrugFormulaTemplate, rateEdt : EditText, dialog: Dialog) : View.OnClickListener {
            val s: SelectMedicine
            val ref : DrugFormulaTemplate
            val rateEdt : EditText
            val dialog : Dialog
            init {
                this.s = _s
                this.ref = ref
                this.rateEdt= rateEdt
                this.dialog = dialog
            }

            override fun onClick(v: View?) {

                val rate = rateEdt.text.toString()
                if (rate.toDoubleOrNull() != null) {
                    ref.medicineRate = rate.toDouble()
                    mDraft.add(ref)
                    itemClick.onMyClick(ref)
                } else {
                    rateEdt.setError(getString(R.string.insert_your_infomation))
                    rateEdt.requestFocus()
                    return
                }
                dialog.dismiss()
            }

        }
    }

    /**
     * Callback that receives the DrugFormulaTemplate confirmed in a SelectMedicine dialog.
     */
    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }

    // Binds each injected tree wash template, with its drug lists, to a row view.
    inner class InjectTreeWashAdapter(internal val mContext: Context, internal val activity: Activity) :
        RecyclerView.Adapter<InjectTreeWashAdapter.ViewHolder>() {
        val host = this@InputPeriod2CollectFood

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_inject_tree_wash, parent, false)
            return ViewHolder(v)
        }

        /**
         * Each bind rebuilds the row's text, photo and five nested drug lists from
         * modelInjectTreeWashList[position].
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val sdfShow1 = SimpleDateFormat("d MMM")
            val sdfYearShow = SimpleDateFormat("yyyy")

            val template = modelInjectTreeWashList[position]
            // Years are shown in the Buddhist era (Gregorian year + 543)
            val startDt = sdfShow1.format(template.startDt?.toDate()) + " " + (Integer.parseInt(sdfYearShow.format(template.startDt?.toDate())) + 543)
            val endDt = sdfShow1.format(template.endDt?.toDate()) + " " + (Integer.parseInt(sdfYearShow.format(template.endDt?.toDate())) + 543)

            // The row number is position + 1, so rows renumber after a removal.
            holder.nameTV.text = "ฉีดยาล้างต้น ครั้งที่ " + (position + 1)
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt
            holder.waterVolumeTV.text = template.waterVolume.toString() + " ลิตร"
            holder.suggestionTV.text = if (template.suggestion == null || template.suggestion!!.isEmpty()) "-" else template.suggestion
            // The photo comes from the picked bytes first, then the stored URL; with neither, the
            // view is hidden.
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
            // Each drug group gets its own non-draft adapter, so remove buttons are hidden. The
            // adapter pairs the template's list with the matching period2 catalogue, where each
            // formula's image is found by id.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
            // The listener captures the bound position; a confirmed removal then rebinds every
            // row via notifyDataSetChanged, so each row's captured index is refreshed and a later
            // tap removes the row currently shown there.
            holder.removeRL.setOnClickListener {
                InjectTreeWashDeleteClickListenerCF(this, position).onClick(it)
                setVisibility()
            }

        }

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
         * Other entries need no catalogue, because they carry their own images.
         */
        private fun setAdapOther(recyclerView: RecyclerView, position: Int) {
            val adapter = DrugFormulaOtherAdapter(activity, activity, false,
                    modelInjectTreeWashList[position].other)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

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
     * Adapter over modelMowList. Its rows show dates, suggestion and photo, and they can be
     * removed after a confirmation.
     */
    inner class MowAdapter
        (internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<MowAdapter.ViewHolder>() {
        val host = this@InputPeriod2CollectFood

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
            // thePostTitle is the template bound to this row.
            val thePostTitle: MowTemplate = modelMowList[position]

            val sdf = SimpleDateFormat("d MMM")
            val sdfY = SimpleDateFormat("yyyy")

            // Years are shown in the Buddhist era (Gregorian year + 543)
            val startDt = sdf.format(thePostTitle.startDt?.toDate()) + " " + (Integer.parseInt(sdfY.format(thePostTitle.startDt?.toDate())) + 543)
            val endDt = sdf.format(thePostTitle.endDt?.toDate()) + " " + (Integer.parseInt(sdfY.format(thePostTitle.endDt?.toDate())) + 543)

            // The number shown is position + 1, so it renumbers after a removal.
            holder.nameTV.text = "ตัดหญ้า ครั้งที่ ${(position+1)}"

            if(thePostTitle.suggestion.isNullOrEmpty()){
                holder.suggestionTV.text = "-"
            } else {
                holder.suggestionTV.text = thePostTitle.suggestion
            }

            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt

            // The picked bytes take priority over the stored URL; with neither, the photo view is
            // hidden.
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

            // The listener captures the bind-time position; after a removal the rows are redrawn
            // by notifyDataSetChanged, so a stale index is only avoided if that call rebinds every
            // row.
            holder.removeRL.setOnClickListener(MowRemoveClickListener(position))
        }

        override fun getItemCount(): Int {
            return modelMowList.size
        }

        // Confirmation dialog for removing one mow row; it cannot be dismissed by touching
        // outside. The confirm action sits on the negative button, and the neutral button cancels.
        // Example: with three rows, confirming on the second removes index 1, and after the rebind
        // the former third row is labelled 2.
        private inner class MowRemoveClickListener(private val pos: Int) : View.OnClickListener {
            override fun onClick(view: View) {
                AlertDialog.Builder(mContext).setCancelable(false)
                    .setTitle("รายการ ตัดหญ้า")
                    .setMessage("ลบ ตัดหญ้า ครั้งที่ ${(pos + 1)}")
                    .setNegativeButton("ตกลง") { _: DialogInterface?, _: Int ->
                        modelMowList.removeAt(pos)
                        notifyDataSetChanged()
                        Toast.makeText(mContext, "ลบสำเร็จ", Toast.LENGTH_SHORT).show()
                    }
                    .setNeutralButton("ยกเลิก", null)
                    .setIcon(R.drawable.ic_baseline_warning_24)
                    .show()
            }
        }
    }


    // ------------------------------------------------------
// injection weed start
// ------------------------------------------------------

    @SuppressLint("SimpleDateFormat")
    inner class InjectionWeedAdapter(internal val mContext: Context, internal val activity: Activity): RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {
        val host = this@InputPeriod2CollectFood
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
            var itemCV: CardView
            var removeRL: RelativeLayout

            var nameTV: TextView

            var startDateTV: TextView
            var endDateTV: TextView

            var waterVolumeTV: TextView
            var suggestionTV: TextView

            //Recycle View
            var hormoneRCV: RecyclerView
            var insecticideRCV: RecyclerView
            var herbicideRCV: RecyclerView
            var diseaseRCV: RecyclerView
            var otherRCV: RecyclerView

            //Image
            var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.ItemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                nameTV = itemView.findViewById(R.id.nameTV)
                //recycleView
                hormoneRCV = itemView.findViewById(R.id.hormoneRCV)
                insecticideRCV = itemView.findViewById(R.id.insecticideRCV)
                herbicideRCV = itemView.findViewById(R.id.herbicideRCV)
                diseaseRCV = itemView.findViewById(R.id.diseaseRCV)
                otherRCV = itemView.findViewById(R.id.otherRCV)

                //textView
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

        /**
         * Binds one injectionWeed row: the dates with the year raised by 543, the water volume,
         * the suggestion, the photo and the five drug groups.
         */
        override fun onBindViewHolder(holder: InjectionWeedAdapter.ViewHolder, position: Int) {

            val customDateFormat = SimpleDateFormat("d MMM")
            val customDateYearFormat = SimpleDateFormat("yyyy")

            val injectionWeed = modelInjectionWeedList[position]

            // years are shown in the Buddhist era (Gregorian year + 543)
            val startDateS = "${customDateFormat.format(injectionWeed.startDt?.toDate())} " +
                    "${customDateYearFormat.format(injectionWeed.startDt?.toDate()).toInt() + 543}"

            val endDateS = "${customDateFormat.format(injectionWeed.endDt?.toDate())} " +
                    "${customDateYearFormat.format(injectionWeed.endDt?.toDate()).toInt() + 543}"

            holder.nameTV.setText("ฉีดยากำจัดวัชพืช ครั้งที่ ${position+1}")

            holder.startDateTV.setText(startDateS)
            holder.endDateTV.setText(endDateS)
            val waterVolumeS = "${injectionWeed.waterVolume} ลิตร"
            holder.waterVolumeTV.setText(waterVolumeS)

            // A null or empty suggestion shows "-".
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

            //setAdapRecyclerView
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            // The captured position is the one from this bind; after a confirmed removeAt,
            // notifyDataSetChanged rebinds every row so each listener captures a current index.
            holder.removeRL.setOnClickListener {
                InjectionWeedDeleteClickListenerCF(this, position).onClick(it)
                setVisibility()
            }
        }
        /**
         * The nested adapters use the period2 injection-weed catalogues and the row's own lists,
         * with remove buttons hidden.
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

// ------------------------------------------------------
// injection weed end
// ------------------------------------------------------

    inner class CollectFoodAdapter(internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<CollectFoodAdapter.ViewHolder>() {
        val host = this@InputPeriod2CollectFood
        /**
         * The views are looked up in property initialisers when the holder is created; this layout
         * names the card itemCV.
         */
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

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_pull_young_leaves, parent, false))
        }

        /**
         * Binds one collectFoodForm row, including its leaf-style chips.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelCollectFoodFormList[position]

            val thaiSdf = SimpleDateFormat("d MMM")
            val sdfYearShow = SimpleDateFormat("yyyy")
            // Years are shown in the Buddhist Era (Gregorian year + 543)
            val startDt = "${thaiSdf.format(
                model.startDt?.toDate())} ${ sdfYearShow.format(
                model.startDt?.toDate()).toInt() +
                    543 }"
            val endDt = "${thaiSdf.format(
                model.endDt?.toDate())} ${ sdfYearShow.format(
                model.endDt?.toDate()).toInt() +
                    543 }"

            // The label number is position + 1.
            holder.nameTV.text = "สะสมอาหารครั้งที่ " + (position + 1)
            holder.removeRL.setOnClickListener {
                // Once confirmed, removes by the bound position captured when this row was bound,
                // then rebinds every row, so each row's position, its "สะสมอาหารครั้งที่ n" label
                // and its nested lists are rebuilt from the shortened list.
                CollectFoodDeleteClickListener(this, position).onClick(it)
                setVisibility()
            }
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
            setLeafStyle(holder.leafStyleCG,position)

        }

        override fun getItemCount(): Int = modelCollectFoodFormList.size
        private fun setAdapHormone(view: RecyclerView, position: Int) {
            val collectFoodHormoneAdap = DrugFormulaAdapter(
                activity,activity, false,
                period2!!.hormoneCollectFood,
                modelCollectFoodFormList[position].hormone,)
            view.adapter = collectFoodHormoneAdap
            // GridLayoutManager extends LinearLayoutManager, so LinearLayoutManager.VERTICAL is
            // the same orientation value here.
            view.layoutManager = GridLayoutManager(activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            val collectFoodInsecticideAdap = DrugFormulaAdapter(
                activity,activity, false,
                period2!!.insecticideCollectFood,
                modelCollectFoodFormList[position].insecticide,)
            view.adapter = collectFoodInsecticideAdap
            view.layoutManager = GridLayoutManager(activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            val collectFoodHerbicideAdap = DrugFormulaAdapter(
                activity,activity, false,
                period2!!.herbicideCollectFood,
                modelCollectFoodFormList[position].herbicide,)
            view.adapter = collectFoodHerbicideAdap
            view.layoutManager = GridLayoutManager(activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            val collectFoodDiseaseAdap = DrugFormulaAdapter(
                activity,activity, false,
                period2!!.diseaseCollectFood,
                modelCollectFoodFormList[position].disease,)
            view.adapter = collectFoodDiseaseAdap
            view.layoutManager = GridLayoutManager(activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(view: RecyclerView, position: Int) {
            val collectFoodOtherAdap = DrugFormulaOtherAdapter(activity,activity, false,
                modelCollectFoodFormList[position].other)
            view.adapter = collectFoodOtherAdap
            view.layoutManager = GridLayoutManager(activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        /**
         * removeAllViews runs first because holders are recycled; without it, chips from an
         * earlier row would remain. Each chip is display-only: it is not clickable, shows no icons
         * and is checked, so it takes the checked colours from the selectors.
         */
        private fun setLeafStyle(leafStyleCG: ChipGroup, position: Int) {
            leafStyleCG.removeAllViews()
            val data = modelCollectFoodFormList[position].leafStyleName
            // A null or empty leafStyleName simply shows no chips.
            data?.forEach {
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                chip.setTextColor(ContextCompat.getColorStateList(activity,R.color.selector_text_state))
                chip.text = it
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                chip.isClickable = false
                chip.isChecked = true
                leafStyleCG.addView(chip)
            }
        }
    }


    /**
     * Lists DrugFormulaTemplate entries, with images taken from masterImage. isDraft true shows
     * remove buttons and is used for drafts; false hides them, as in the saved rows.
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

            val drugFormulaTemplate = drugFormula[position]
            holder.formulaMedicineTV.text = drugFormulaTemplate.drugFormulaName
            holder.medicineRateTV.text = drugFormulaTemplate.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormulaTemplate.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormulaTemplate.medicineDivUnitName

            // single throws when no catalogue entry, or more than one, has the formula's id; the
            // catch turns that into an alert.
            try {
                Glide.with(activity)
                    .load(masterImage.single { it.code == drugFormulaTemplate.drugFormulaId }.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            } catch (ex: Exception) {
                alertBase(ex.toString())
            }

            if(isDraft){
                holder.removeRL.visibility = View.VISIBLE
            }else{
                holder.removeRL.visibility = View.GONE
            }
            // remove deletes the first entry equal to this one under data-class equality, so of
            // two identical entries the earlier one goes. The list is the caller's own list, so
            // the removal changes the draft or template directly.
            holder.removeRL.setOnClickListener {
                drugFormula.remove(drugFormulaTemplate)
                notifyDataSetChanged()
                setVisibility()
            }
        }


        override fun getItemCount(): Int {
            return drugFormula.size
        }


    }

    /**
     * Works like DrugFormulaAdapter, but for other entries, which carry their own image.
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


            // Prefer the remote image URL; fall back to the bundled image resource
            if (drugFormulaTemplate.imageUrl.isNullOrEmpty()) {
                // With no URL, the ByteArray held in image is loaded instead.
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

            if(isDraft){
                holder.removeRL.visibility = View.VISIBLE
            }else{
                holder.removeRL.visibility = View.GONE
            }
            // Data-class equality compares image arrays by reference, so remove matches only an
            // entry holding this exact array or, when both have no image, one with equal fields.
            holder.removeRL.setOnClickListener {
                drugFormula.remove(drugFormulaTemplate)
                notifyDataSetChanged()
                setVisibility()
            }
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }

    }




    /**
     * Firestore form of the collectFood part of a period-2 record. Each property's stored name is
     * pinned on its getter and setter, and every field defaults to null, so toObject can create
     * the object with the no-argument constructor.
     */
    data class CollectFood(
        @get:PropertyName("trim") @set:PropertyName("trim") var trim: ArrayList<Trim>? = null,
        @get:PropertyName("mow") @set:PropertyName("mow") var mow: ArrayList<Mow>? = null,
        @get:PropertyName("injectTreeWash") @set:PropertyName("injectTreeWash") var injectTreeWash: ArrayList<InjectTreeWash>? = null,
        @get:PropertyName("injectionWeed") @set:PropertyName("injectionWeed") var injectionWeed: ArrayList<InjectionWeed>? = null,
        @get:PropertyName("collectFoodForm") @set:PropertyName("collectFoodForm") var collectFoodForm: ArrayList<CollectFoodForm>? = null
    )

    /**
     * Stored trim entry: dates, tree count, suggestion, and the photo's path and URL, but no
     * bytes.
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
     * Stored mow entry; the same as Trim without a tree count.
     */
    data class Mow(
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )


    /**
     * Stored injectTreeWash entry, with drug groups as DrugFormula lists and other entries as
     * DrugFormulaOther.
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
     * Stored injectionWeed entry. Its field names match InjectTreeWash, so both map to the same
     * stored shape.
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
     * Stored collectFoodForm entry; like InjectionWeed, plus leafStyleId and leafStyleName, two
     * index-aligned lists of ids and names.
     */
    data class CollectFoodForm(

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
     * Stored drug entry: catalogue id and name, rate and two unit id/name pairs. Its picture is
     * looked up in period2 by id.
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
     * Stored other entry. It has no catalogue id, so it keeps its own image path and URL.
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
     * Editable form of Trim. image holds photo bytes picked in this session; setModelPeriod does
     * not copy it, so only the path and URL reach the store. Because this is a data class holding
     * a ByteArray, equality compares that array by reference.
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
     * Editable form of Mow, with the same image field as TrimTemplate.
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



    // Data holder for an injection and weed template: start and end times, lists of
    // formula entries, water volume, suggestion and image details.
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

    /** Data holder for an injection, tree and wash record with its drug formulas. */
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
     * Editable collectFoodForm entry. The drug lists default to empty lists, so the add dialog and
     * the upload loop can use them directly. The leaf-style lists stay null until a dialog or a
     * load fills them.
     */
    data class CollectFoodFormTemplate(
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
     * Editable drug entry, filled by the drug dialogs and by getPeriod. It has no image, because
     * the adapter finds one in the catalogue by drugFormulaId.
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
    // Stores the fields of a drug formula entry.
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
