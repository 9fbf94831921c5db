/*
 * Edits one land plot's period-1 record for a production year and saves it to Firestore, with
 * photos in Firebase Storage. onCreate reads the intent extras, and then loadUserProfile,
 * getMasterFirebase and getPeriod run as a chain. Because of that chain, basicData and period1 are
 * set before setOld copies the stored record into the editable template lists. Add dialogs fill
 * shared draft lists, dates and DataImage, then append a template, and inner adapters render the
 * lists by position. Saving uploads each template's new image bytes, then setModelPeriod converts
 * the templates into the Firestore data classes inside modelP1 and writes it.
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
import android.view.MenuItem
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period1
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
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * The inner adapters and listener classes read and write the public fields below directly, so the
 * activity instance holds the screen's whole edit state until setModelPeriod copies it into
 * modelP1.
 */
class InputPeriod1Main : BaseActivity() {
    /**
     * Plot area from the intent extra, 0.0 when absent. setEvent shows it with two decimals, and
     * it is passed unchanged to the three leaf screens.
     */
    var area = 0.0
    var areas: Areas? = null
    /**
     * Master basic data loaded in getMasterFirebase. setOld and the four setAdapMasterImage
     * methods dereference it with !!, and getPeriod is chained after this load, so the stored
     * record is never bound before it is set.
     */
    var basicData: BasicData? = null
    /**
     * Count from the intent extra, 0 when absent. It is shown as plain text in the header and
     * forwarded to the leaf screens.
     */
    var durianTypeNumber: Int = 0
    /**
     * End date of the entry in the open add dialog, written by setCalendarDialog when its type is
     * not 0. Every add dialog sets it to null when it opens, so a date picked for an earlier entry
     * does not carry over, and the add handlers refuse to build an entry while it is null.
     */
    var endDt: Timestamp? = null
    /**
     * Folder reference rebuilt by every uploadFromFile call from the year, area and topic of that
     * upload. It is overwritten by the next call.
     */
    private lateinit var folderRef: StorageReference
    /**
     * Temporary file the camera app writes into. dialogSelectTypeImage creates it before launching
     * the capture, and onActivityResult reads it back through this same reference.
     */
    var imageFile: File? = null
    /**
     * Preview view that the next picture result is drawn into. It is lateinit and assigned only
     * when the user picks camera or gallery, which happens before either request starts, so
     * onActivityResult finds it set.
     */
    lateinit var imageIV: ImageView
    /**
     * Count of finished uploads in the current save. uploadFileImage resets it to 0, and it is
     * compared with imageSize to tell when every image is done.
     */
    var imageSent = 0
    /**
     * Count of uploads started in the current save: uploadFromFile adds 1 for each non-null byte
     * array. Example: two pour-base entries with new photos plus one hand-entered formula with a
     * photo give 3.
     */
    var imageSize = 0
    var isUpdate = false
    /**
     * Handle of the most recent upload. Each uploadFromFile call overwrites it, so it does not
     * keep earlier uploads that are still running.
     */
    private lateinit var mUploadTask: UploadTask
    /**
     * Master period-1 document. It holds the medicine unit and divided-unit lists for the
     * spinners, and the formula master-image lists that the row adapters match by code. Dialogs
     * and nested adapters read it with !!, so the master read must have succeeded and found the
     * document.
     */
    var period1: Period1? = null
    /**
     * Project start date. setOld fills it from the stored record, or setCalendar fills it from the
     * picker. validateForm blocks saving while it is null, and setModelPeriod copies it into
     * modelP1.
     */
    var projectStartDate: Timestamp? = null
    /**
     * Handle of the snapshot listener started by getPeriod. onDestroy removes it, so no snapshots
     * reach the activity after that.
     */
    private var registration: ListenerRegistration? = null
    /**
     * Firestore id of the loaded period-1 document. It stays null for a plot with no stored
     * record, and write then names a new document after the creation time.
     */
    private var periodDocId: String? = null
    /**
     * Start date of the entry in the open add dialog, written by setCalendarDialog with type 0. It
     * is reset to null whenever an add dialog opens.
     */
    var startDt: Timestamp? = null
    private lateinit var storageRef: StorageReference
    /**
     * Starts as an empty profile so onCreate can set its permission before the profile query
     * returns. loadUserProfile replaces the whole object with the fetched one.
     * checkUserPermission, setModelPeriod and writeEventLog read it with !!.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    /**
     * Filled from the access log's user name in database(). The created and updated stamps on the
     * record come from userProfile.username instead.
     */
    var createBy: String = ""

    /**
     * Production year id from a required intent extra. It filters the stored record, is a folder
     * name in the storage path and is passed to the leaf screens. writeEventLog converts it with
     * toLong, so it must hold digits only.
     */
    var productionYearId: String = ""
    /**
     * Production year name, copied into modelP1 and the event log and forwarded to the leaf
     * screens.
     */
    var productionYearName: String = ""
    /**
     * Document id of the area. It is the parent document of the periods1 collection in Firestore
     * and a folder name in the storage path.
     */
    var keyRef: String = ""
    /**
     * Land number shown in the header and copied into modelP1.landNo on save.
     */
    var landNo: String = ""

    /**
     * Draft formula lists of the open maintenance dialog. The pour-base, acupuncture and
     * smear-tree dialogs all use these same four lists and clear them on open. The add handler
     * copies them into the new entry, so later edits to the drafts do not reach entries already
     * added.
     */
    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()

    /**
     * Fertilizer drafts of the fertilizing dialog. They are cleared when it opens and copied into
     * the new FertilizingSoilTemplate when its add button succeeds.
     */
    var mFertilizerOrganicDraft = ArrayList<FertilizerFormulaTemplate>()
    var mFertilizerChemicalDraft = ArrayList<FertilizerFormulaTemplate>()
    var mFertilizerOrganicChemicalDraft = ArrayList<FertilizerFormulaTemplate>()

    /**
     * Hand-entered formulas: addDrugFormulaOther appends to mOtherDraft for the maintenance
     * dialogs. Each list is cleared together with the other drafts when its dialog opens.
     */
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()
    /**
     * Filled by addFertilizerFormulaOther for the fertilizing dialog and copied into the new
     * entry's other list.
     */
    var mFertilizerOtherDraft = ArrayList<FertilizerFormulaOtherTemplate>()

    /**
     * Selected master images of the four pest groups. setOld rebuilds them from the stored codes,
     * and the multi-select adapters add or remove items as boxes are ticked. setModelPeriod turns
     * each list into parallel code and description lists.
     */
    var mDiseaseList = ArrayList<MasterImage>()
    var mInsectList = ArrayList<MasterImage>()
    var mWormList = ArrayList<MasterImage>()
    var mPestOtherList = ArrayList<MasterImage>()

    /**
     * Record being edited. Each snapshot replaces it. setModelPeriod rewrites its fields in place,
     * so fields it does not touch, such as leaves1 to leaves3, keep the values of the loaded
     * document.
     */
    var modelP1 = ModelP1()

    /**
     * Edit-state lists of the entry types. The adapters read them by position on every bind,
     * setOld refills them from modelP1, and setModelPeriod converts them back.
     */
    var modelFertilizingSoilList = ArrayList<FertilizingSoilTemplate>()
    var modelGiveWaterList = ArrayList<GiveWaterTemplate>()
    var modelMaintenancePourBaseList = ArrayList<MaintenancePourBaseTemplate>()
    var modelMaintenanceAcupunctureList = ArrayList<MaintenanceAcupunctureTemplate>()
    var modelMaintenanceSmearTreeList = ArrayList<MaintenanceSmearTreeTemplate>()

    /**
     * Startup order: intent extras first, since setEvent shows them and later queries filter by
     * them. Then the widgets are hidden and wired. loadUserProfile comes last, because it starts
     * the asynchronous chain that ends in getPeriod.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_1_main)

        val mBundle = intent
        // Each !! throws if the launching intent lacks that string extra, so callers must pass
        // keyRef, productionYearId, productionYearName and landNo.
        productionYearId = mBundle.getStringExtra("productionYearId")!!
        productionYearName = mBundle.getStringExtra("productionYearName")!!
        keyRef = mBundle.getStringExtra("keyRef")!!
        landNo = mBundle.getStringExtra("landNo")!!
        area = mBundle.getDoubleExtra("area",0.0)
        durianTypeNumber = mBundle.getIntExtra("durianTypeNumber", 0)

        // Clears the shared image buffer so that no picture left from another screen is attached
        // to a new entry.
        DataImage = null
        // The permission is stored on the placeholder profile before any query runs.
        userProfile!!.permission = getConfigPermission()
        // database() opens the local store and reads the creator name from the access log.
        // setWidget hides the save button, which stays hidden until checkUserPermission runs after
        // the stored record arrives.
        database()
        setWidget()
        setEvent()
        loadUserProfile()

        // The !! needs a theme that provides a support action bar. The up arrow goes to
        // onOptionsItemSelected, which finishes the activity.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    // Listens to the period-1 record of this land for the selected production year
    private fun getPeriod() {

        // getPeriod runs only after basic data has loaded, because setOld maps the stored codes
        // through basicData.
        val mFirestore = FirebaseFirestore.getInstance()

        // Query path is inst1/tx/areas/<keyRef>/periods1, restricted to documents of the chosen
        // production year. The loop below accepts any number of matches.
        val periodRef = mFirestore.collection("inst1/tx/areas")
            .document(keyRef).collection("periods1")
            .whereEqualTo("productionYearId", productionYearId)

        // The listener fires once with the current results and again on every later change until
        // onDestroy removes it. Each firing reruns setOld and the permission check.
        registration = periodRef.addSnapshotListener(EventListener<QuerySnapshot> { snapshots, error ->
            if (error != null) {
                // On a query error the callback returns with the screen untouched, so the save
                // button stays hidden.
                return@EventListener
            }

            // Only changed documents appear in documentChanges. On the first snapshot every match
            // is listed and the last one wins, for both modelP1 and periodDocId. With no match,
            // modelP1 keeps its previous value and setOld returns false.
            for (dc in snapshots!!.documentChanges) {
                modelP1 = dc.document.toObject(ModelP1::class.java)
                periodDocId = dc.document.id
            }

            // setOld runs first, and its result tells checkUserPermission whether a stored record
            // exists.
            checkUserPermission(setOld())
        })
    }

    // Shows the save button when an existing record may be updated, or else when records may be created
    private fun checkUserPermission(isOld: Boolean) {
        // An existing record with update permission shows the button. In any other case, including
        // an existing record without update permission, the button shows only with create
        // permission. Nothing in this method hides it again.
        if (isOld && userProfile!!.permission.canDataUpdate) {
            val layout = findViewById<LinearLayout>(R.id.saveLL)
            layout.visibility = View.VISIBLE
        } else if (userProfile!!.permission.canDataCreate) {
            val layout = findViewById<LinearLayout>(R.id.saveLL)
            layout.visibility = View.VISIBLE
        }
    }

    // Loads the period-1 model into the screen: fills the editors, builds the per-treatment
    // template lists and maps the master-data codes to their images.
    private fun setOld(): Boolean {
        // A record without a project start date is treated as absent: nothing is bound and false
        // is returned, so the permission check falls back to create rights.
        if (modelP1.projectStartDate == null) {
            return false
        }
        projectStartDate = modelP1.projectStartDate
        // SimpleDateFormat.format accepts the millisecond Long from getTime as a Number. The text
        // follows this pattern and the default locale, and no +543 offset is added here, unlike
        // the picker dialogs.
        val dt = SimpleDateFormat("d MMM yyyy")
        findViewById<EditText>(R.id.projectStartDateEdt)!!.setText(dt.format(projectStartDate!!.toDate().time))

        // Fills the main suggestion box. setModelPeriod reads it back from the same view on save.
        findViewById<EditText>(R.id.suggestionEdt).setText(modelP1.suggestion)

        // Each list is cleared before rebuilding, so a repeated snapshot replaces the entries
        // instead of appending to them. Entries added but not yet saved are also dropped when
        // another snapshot arrives.
        modelFertilizingSoilList.clear()

        // Stored lists may be null in the document. ?.let skips a missing list, and the cleared
        // template list then stays empty.
        modelP1?.fertilizingSoil?.let {
            for (i in 0 until it.size) {
                // Copies the stored fields into an editable template. The image bytes stay null,
                // so uploadFromFile skips this entry and its stored imagePath and imageUrl pass
                // through unchanged on the next save.
                val ds = FertilizingSoilTemplate()
                ds.startDt = it[i].startDt
                ds.endDt = it[i].endDt
                ds.suggestion = it[i].suggestion
                ds.imagePath = it[i].imagePath
                ds.imageUrl = it[i].imageUrl

                // Each nested list starts empty and is filled only if the stored list exists, so
                // the template holds an empty list, not null, when the document lacks it.
                ds.fertilizerOrganic = arrayListOf()
                it[i].fertilizerOrganic?.let { s ->
                    for (j in 0 until s.size) {
                        val fof = FertilizerFormulaTemplate()
                        fof.fertilizerFormulaId = s[j].fertilizerFormulaId
                        fof.fertilizerFormulaName = s[j].fertilizerFormulaName
                        fof.ratePerTree = s[j].ratePerTree
                        ds.fertilizerOrganic!!.add(fof)
                    }
                }

                // Chemical fertilizers are copied with the same three fields as the organic ones.
                ds.fertilizerChemical = arrayListOf()
                it[i].fertilizerChemical?.let { s ->
                    for (j in 0 until s.size) {
                        val fof = FertilizerFormulaTemplate()
                        fof.fertilizerFormulaId = s[j].fertilizerFormulaId
                        fof.fertilizerFormulaName = s[j].fertilizerFormulaName
                        fof.ratePerTree = s[j].ratePerTree
                        ds.fertilizerChemical!!.add(fof)
                    }
                }

                ds.fertilizerOrganicChemical = arrayListOf()
                it[i].fertilizerOrganicChemical?.let { s ->
                    for (j in 0 until s.size) {
                        val fof = FertilizerFormulaTemplate()
                        fof.fertilizerFormulaId = s[j].fertilizerFormulaId
                        fof.fertilizerFormulaName = s[j].fertilizerFormulaName
                        fof.ratePerTree = s[j].ratePerTree
                        ds.fertilizerOrganicChemical!!.add(fof)
                    }
                }

                // Extra fertilizers carry the path and URL of their stored photo but no bytes.
                // FertilizerFormulaOtherAdapter draws only bytes, so such a photo is not drawn in
                // the list.
                ds.other = arrayListOf()
                it[i].other?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = FertilizerFormulaOtherTemplate()
                        dfo.fertilizerFormulaName = s[j].fertilizerFormulaName
                        dfo.ratePerTree = s[j].ratePerTree
                        dfo.imagePath = s[j].imagePath
                        dfo.imageUrl = s[j].imageUrl
                        ds.other!!.add(dfo)
                    }
                }
                // Entries keep the stored array order, so the round numbers on screen follow that
                // order.
                modelFertilizingSoilList.add(ds)
            }
        }

        // Watering entries have no nested lists and no image: only the two dates and the free-text
        // time are copied.
        modelGiveWaterList.clear()

        modelP1?.giveWater?.let {
            for (i in 0 until it.size) {
                val pb = GiveWaterTemplate()
                pb.startDt = it[i].startDt
                pb.endDt = it[i].endDt
                pb.time = it[i].time

                modelGiveWaterList.add(pb)
            }
        }

        // Pour-base entries copy trees, water volume, suggestion and image location, then the four
        // coded drug lists and the hand-entered list.
        modelMaintenancePourBaseList.clear()

        modelP1.maintenancePourBase?.let {
            for (i in 0 until it.size) {
                val pb = MaintenancePourBaseTemplate()
                pb.startDt = it[i].startDt
                pb.endDt = it[i].endDt
                pb.numberTrees = it[i].numberTrees
                pb.waterVolume = it[i].waterVolume
                pb.suggestion = it[i].suggestion
                pb.imagePath = it[i].imagePath
                pb.imageUrl = it[i].imageUrl
                // Coded drug formulas keep id, name, rate, and both unit ids and names. The id is
                // the code the row adapter later matches against period1's master images.
                pb.hormone = arrayListOf()
                it[i].hormone?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.hormone!!.add(dfo)
                    }
                }

                pb.insecticide = arrayListOf()
                it[i].insecticide?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.insecticide!!.add(dfo)
                    }
                }

                pb.herbicide = arrayListOf()
                it[i].herbicide?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.herbicide!!.add(dfo)
                    }
                }

                pb.disease = arrayListOf()
                it[i].disease?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.disease!!.add(dfo)
                    }
                }

                // Hand-entered drugs have no formula id. They keep the name, rate, units and
                // stored photo location, but no bytes.
                pb.other = arrayListOf()
                it[i].other?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaOtherTemplate()
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        dfo.imagePath = s[j].imagePath
                        dfo.imageUrl = s[j].imageUrl
                        pb.other!!.add(dfo)
                    }
                }
                modelMaintenancePourBaseList.add(pb)
            }
        }

        // Acupuncture entries are copied field for field like the pour-base entries, into their
        // own template type.
        modelMaintenanceAcupunctureList.clear()

        modelP1.maintenanceAcupuncture?.let {
            for (i in 0 until it.size) {
                val pb = MaintenanceAcupunctureTemplate()
                pb.startDt = it[i].startDt
                pb.endDt = it[i].endDt
                pb.numberTrees = it[i].numberTrees
                pb.waterVolume = it[i].waterVolume
                pb.suggestion = it[i].suggestion
                pb.imagePath = it[i].imagePath
                pb.imageUrl = it[i].imageUrl
                pb.hormone = arrayListOf()
                it[i].hormone?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.hormone!!.add(dfo)
                    }
                }

                pb.insecticide = arrayListOf()
                it[i].insecticide?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.insecticide!!.add(dfo)
                    }
                }

                pb.herbicide = arrayListOf()
                it[i].herbicide?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.herbicide!!.add(dfo)
                    }
                }

                pb.disease = arrayListOf()
                it[i].disease?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.disease!!.add(dfo)
                    }
                }

                pb.other = arrayListOf()
                it[i].other?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaOtherTemplate()
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        dfo.imagePath = s[j].imagePath
                        dfo.imageUrl = s[j].imageUrl
                        pb.other!!.add(dfo)
                    }
                }
                modelMaintenanceAcupunctureList.add(pb)
            }
        }

        // Smear-tree entries follow the same copying scheme, into MaintenanceSmearTreeTemplate.
        modelMaintenanceSmearTreeList.clear()

        modelP1.maintenanceSmearTree?.let {
            for (i in 0 until it.size) {
                val pb = MaintenanceSmearTreeTemplate()
                pb.startDt = it[i].startDt
                pb.endDt = it[i].endDt
                pb.numberTrees = it[i].numberTrees
                pb.waterVolume = it[i].waterVolume
                pb.suggestion = it[i].suggestion
                pb.imagePath = it[i].imagePath
                pb.imageUrl = it[i].imageUrl
                pb.hormone = arrayListOf()
                it[i].hormone?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.hormone!!.add(dfo)
                    }
                }

                pb.insecticide = arrayListOf()
                it[i].insecticide?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.insecticide!!.add(dfo)
                    }
                }

                pb.herbicide = arrayListOf()
                it[i].herbicide?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.herbicide!!.add(dfo)
                    }
                }

                pb.disease = arrayListOf()
                it[i].disease?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaTemplate()
                        dfo.drugFormulaId = s[j].drugFormulaId
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        pb.disease!!.add(dfo)
                    }
                }

                pb.other = arrayListOf()
                it[i].other?.let { s ->
                    for (j in 0 until s.size) {
                        val dfo = DrugFormulaOtherTemplate()
                        dfo.drugFormulaName = s[j].drugFormulaName
                        dfo.medicineRate = s[j].medicineRate
                        dfo.medicineUnitId = s[j].medicineUnitId
                        dfo.medicineUnitName = s[j].medicineUnitName
                        dfo.medicineDivUnitId = s[j].medicineDivUnitId
                        dfo.medicineDivUnitName = s[j].medicineDivUnitName
                        dfo.imagePath = s[j].imagePath
                        dfo.imageUrl = s[j].imageUrl
                        pb.other!!.add(dfo)
                    }
                }
                modelMaintenanceSmearTreeList.add(pb)
            }
        }

        // Each stored code must match exactly one master-data entry
        mInsectList.clear()
        // The !! requires insectId in the document. A stored record without it throws here, after
        // the five template lists have already been rebuilt. Example: stored codes A and B, with
        // one basicData entry for each, add those two images in that order.
        modelP1.insectId!!.let {
            for (i in 0 until it.size) {
                mInsectList.add(
                    basicData!!.insect.single { model ->
                        model.code == it[i]
                    },
                )
            }
        }

        mDiseaseList.clear()
        // Disease codes resolve through basicData.disease in stored order, and diseaseId must be
        // present for the !!.
        modelP1.diseaseId!!.let {
            for (i in 0 until it.size) {
                mDiseaseList.add(
                    basicData!!.disease.single { model ->
                        model.code == it[i]
                    },
                )
            }
        }

        mWormList.clear()
        // Worm codes resolve through basicData.worm in the same way.
        modelP1.wormId!!.let {
            for (i in 0 until it.size) {
                mWormList.add(
                    basicData!!.worm.single { model ->
                        model.code == it[i]
                    },
                )
            }
        }
        mPestOtherList.clear()
        // Other pest codes resolve through basicData.pestOther. single throws if a code has no
        // entry or more than one.
        modelP1.pestOtherId!!.let {
            for (i in 0 until it.size) {
                mPestOtherList.add(
                    basicData!!.pestOther.single { model ->
                        model.code == it[i]
                    },
                )
            }
        }

        // Each list gets a fresh adapter, so the views show the rebuilt lists and the four pest
        // grids show the restored selections.
        setAdapFertilizingSoil()
        setAdapGiveWater()
        setAdapMaintenancePourBase()
        setAdapMaintenanceAcupuncture()
        setAdapMaintenanceSmearTree()
        setAdapMasterImageDisease()
        setAdapMasterImageInsect()
        setAdapMasterImageWorm()
        setAdapMasterImagePestOther()
        return true
    }

    /**
     * Finds the profile whose username equals the access log's user name. Only a success listener
     * is attached, so getMasterFirebase runs after any successful query, even one with no match,
     * and nothing further runs if the query fails.
     */
    private fun loadUserProfile() {
        val firebaseAuthEvent = getFunctionAccessLog()
        val accessLog = firebaseAuthEvent.getdataModel()

        val db = FirebaseFirestore.getInstance()

        val colRef = db.collection("inst1/users/userProfile")
        // accessLog!! throws if the access log holds no model.
        colRef.whereEqualTo("username", accessLog!!.userName).limit(1).get()
                .addOnSuccessListener { querySnapshot ->
                    for (snapshot in querySnapshot.documents) {
                        userProfile = snapshot.toObject(AddProfile.ModelUserProfile::class.java)
                        // The document id is stored as the profile's keyRef, since toObject does
                        // not fill it.
                        userProfile?.keyRef = snapshot.id
                    }
                    // Started from inside the success callback, so master data is requested only
                    // after the profile lookup has finished.
                    getMasterFirebase()
                }
    }


    /**
     * Requests the two master documents at the same time. The progress dialog opened here is
     * hidden only when basicData arrives, and getPeriod waits for both reads.
     */
    private fun getMasterFirebase() {
        showProgressDialog()

        val db = FirebaseFirestore.getInstance()
        // Master documents live at inst1/master/tx/<name>, and period1 and basicData are fetched
        // separately.
        val docPeriod1 = db.collection("inst1/master/tx").document("period1")
        // The Task is kept so the basicData callback can chain onto it. A success listener added
        // to an already completed Task still runs, so getPeriod starts once both reads have
        // succeeded. toObject gives null for a missing document, and period1 then stays null.
        val period1Task = docPeriod1.get()
                .addOnSuccessListener { snapshot ->
                    period1 = snapshot.toObject(Period1::class.java)
                }

        val docBasicData = db.collection("inst1/master/tx").document("basicData")
        // Only success is handled, so a failed basicData read leaves the progress dialog showing
        // and getPeriod is never started.
        docBasicData.get()
                .addOnSuccessListener { snapshot ->
                    hideProgressDialog()
                    // Assigned before the pest grids below are built, because they read it with
                    // !!.
                    basicData = snapshot.toObject(BasicData::class.java)

                    // These adapters are built only after basicData is set, so they see the freshly
                    // loaded basic data.
                    setAdapMasterImageDisease()
                    setAdapMasterImageInsect()
                    setAdapMasterImageWorm()
                    setAdapMasterImagePestOther()
                    // The saved lists that getPeriod binds read period1, so it waits for that load.
                    period1Task.addOnSuccessListener { getPeriod() }
                }
    }


    /**
     * Opens the local database through the base class and records the current user name as
     * createBy.
     */
    private fun database(){
        databaseOpen()

        val firebaseAuthEvent = getFunctionAccessLog()
        val accessLog = firebaseAuthEvent.getdataModel()
        createBy = accessLog.userName
    }

    /**
     * Hides the save area at start. It becomes visible only through checkUserPermission, after the
     * stored record snapshot has been handled.
     */
    private fun setWidget() {
        var lSave = findViewById<LinearLayout>(R.id.saveLL)
        lSave.visibility = View.GONE

        // Then wires the five collapsible section headers.
        setVisibility()
    }

    // Each header toggles its list and add-card between shown and hidden
    internal fun setVisibility(){
        // The recycler's current visibility decides the direction. Visible collapses the list and
        // the add card and shows the down arrow, anything else expands both and shows the up
        // arrow.
        var rlFS = findViewById<RelativeLayout>(R.id.fertilizingSoilVisibilityRL)
        rlFS.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var v: Int = if (findViewById<RecyclerView>(R.id.fertilizingSoilRCV)!!.visibility == View.VISIBLE){
                    findViewById<ImageView>(R.id.fertilizingSoilVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.fertilizingSoilRCV)!!.visibility = View.GONE
                    findViewById<CardView>(R.id.addFertilizingSoilCV).visibility = View.GONE
                    View.GONE
                }else{
                    findViewById<ImageView>(R.id.fertilizingSoilVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.fertilizingSoilRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addFertilizingSoilCV).visibility = View.VISIBLE
                    View.VISIBLE
                }
            }
        })
        // Watering section header, with the same toggle over its own recycler, card and arrow.
        var rlGW = findViewById<RelativeLayout>(R.id.giveWaterVisibilityRL)
        rlGW.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var v: Int = if (findViewById<RecyclerView>(R.id.giveWaterRCV)!!.visibility == View.VISIBLE){
                    findViewById<ImageView>(R.id.giveWaterVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.giveWaterRCV)!!.visibility = View.GONE
                    findViewById<CardView>(R.id.addGiveWaterCV).visibility = View.GONE
                    View.GONE
                }else{
                    findViewById<ImageView>(R.id.giveWaterVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.giveWaterRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addGiveWaterCV).visibility = View.VISIBLE
                    View.VISIBLE
                }
            }
        })
        // Pour-base section header, toggling its recycler and add card together.
        var rlMPB = findViewById<RelativeLayout>(R.id.maintenancePourBaseVisibilityRL)
        rlMPB.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var v: Int = if (findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)!!.visibility == View.VISIBLE){
                    findViewById<ImageView>(R.id.maintenancePourBaseVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)!!.visibility = View.GONE
                    findViewById<CardView>(R.id.addMaintenancePourBaseCV).visibility = View.GONE
                    View.GONE
                }else {
                    findViewById<ImageView>(R.id.maintenancePourBaseVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addMaintenancePourBaseCV).visibility = View.VISIBLE
                    View.VISIBLE
                }
            }
        })
        // Acupuncture section header. Its list and add card are shown or hidden together.
        var rlMA = findViewById<RelativeLayout>(R.id.maintenanceAcupunctureVisibilityRL)
        rlMA.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var v: Int = if (findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV)!!.visibility == View.VISIBLE){
                    findViewById<ImageView>(R.id.maintenanceAcupunctureVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV)!!.visibility = View.GONE
                    findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).visibility = View.GONE
                    View.GONE
                }else {
                    findViewById<ImageView>(R.id.maintenanceAcupunctureVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).visibility = View.VISIBLE
                    View.VISIBLE
                }
            }
        })
        // Smear-tree section header, same toggle as the other four.
        var rlSMT = findViewById<RelativeLayout>(R.id.maintenanceSmearTreeVisibilityRL)
        rlSMT.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var v: Int = if (findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV)!!.visibility == View.VISIBLE){
                    findViewById<ImageView>(R.id.maintenanceSmearTreeVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV)!!.visibility = View.GONE
                    findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).visibility = View.GONE
                    View.GONE
                }else {
                    findViewById<ImageView>(R.id.maintenanceSmearTreeVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).visibility = View.VISIBLE
                    View.VISIBLE
                }
            }
        })
    }

    /**
     * Asks camera or gallery for a picture meant for img. The chosen view becomes imageIV, and
     * onActivityResult then writes DataImage and draws it there. Dismissing the choice list starts
     * nothing and changes nothing.
     */
    private fun dialogSelectTypeImage(img: ImageView) {
        // Option 0 starts the camera, and any other index opens the gallery.
        val dialogItem: Array<CharSequence> = arrayOf<CharSequence>("ถ่ายภาพ","แกลลอรี่")
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setItems(dialogItem, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                // Set before either request is launched, so the result handler draws into the view
                // of the dialog that asked.
                imageIV = img
                if (i == 0) {
                    // createTempFile receives the previous file reference. The returned file is
                    // where the camera app writes the full-size image.
                    imageFile = createTempFile(imageFile)
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // The file is exposed through a FileProvider content URI with the authority
                    // <package>.provider. That authority has to match a provider declared in the
                    // manifest, otherwise getUriForFile throws.
                    intent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(
                                    this@InputPeriod1Main,
                                    getPackageName() + ".provider",
                                    imageFile!!
                            )
                    )
                    // The chooser wraps the capture intent. The result comes back as
                    // RC_UPLOAD_CAMERA and is read from imageFile, not from the result data.
                    startActivityForResult(Intent.createChooser(intent, "Take a picture with"),RC_UPLOAD_CAMERA)

                } else {
                    // The gallery pick returns the chosen content URI in the result intent's data,
                    // which is handled under RC_UPLOAD_FILE.
                    var intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    startActivityForResult(intent, RC_UPLOAD_FILE)
                }
            }
        })
        builder.show()
    }

    /**
     * Opens the add dialog for a fertilizing entry. The drafts, DataImage and both dates are
     * cleared first, so this dialog starts empty even if an earlier one was cancelled midway.
     */
    private fun addFertilizingSoil(){
        mFertilizerOrganicDraft.clear()
        mFertilizerChemicalDraft.clear()
        mFertilizerOrganicChemicalDraft.clear()
        mFertilizerOtherDraft.clear()

        // A new Dialog per call, so its views and listeners do not outlive this entry.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_fertilizing_soil)
        // Full screen width and wrapped height. window!! relies on the dialog having a window,
        // which holds for a Dialog built on an activity.
        val window = dialog.window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        DataImage = null
        startDt =null
        endDt =null

        // Each cast throws if the dialog layout has no view with that id or the view has a
        // different type.
        val fertilizerOrganicRCV = dialog.findViewById(R.id.fertilizerOrganicRCV) as RecyclerView
        val fertilizerChemicalRCV = dialog.findViewById(R.id.fertilizerChemicalRCV) as RecyclerView
        val fertilizerOrganicChemicalRCV = dialog.findViewById(R.id.fertilizerOrganicChemicalRCV) as RecyclerView
        val moreRCV = dialog.findViewById(R.id.moreRCV) as RecyclerView

        val addFertilizerOrganicCV = dialog.findViewById(R.id.addFertilizerOrganicCV) as CardView
        val addFertilizerChemicalCV = dialog.findViewById(R.id.addFertilizerChemicalCV) as CardView
        val addFertilizerOrganicChemicalCV = dialog.findViewById(R.id.addFertilizerOrganicChemicalCV) as CardView
        val addMoreCV = dialog.findViewById(R.id.addMoreCV) as CardView

        val startDateEdt = dialog.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialog.findViewById(R.id.endDateEdt) as EditText
        val suggestionEdt = dialog.findViewById(R.id.suggestionEdt) as EditText
        val imageCV = dialog.findViewById(R.id.imageCV) as CardView
        val imageIV = dialog.findViewById(R.id.imageIV) as ImageView
        val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout
        startDateEdt.setOnClickListener {
            // Type 0 makes the picker write startDt. The title argument is the literal shown above
            // the picker.
            setCalendarDialog(startDateEdt,"\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e23\u0e34\u0e48\u0e21",0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt,"\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e2a\u0e23\u0e47\u0e08",1)
        }
        // The photo goes to this dialog's own preview, and DataImage holds its bytes when add is
        // tapped.
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }
        // Each listener gets the activity and its section recycler, wrapped in Ref.ObjectRef by
        // ref(). The recyclers belong to this dialog instance.
        addFertilizerOrganicCV.setOnClickListener(FertilizingSoilOrganicClickListener(this,ref(fertilizerOrganicRCV)))
        addFertilizerChemicalCV.setOnClickListener(FertilizingSoilChemicalClickListener(this,ref(fertilizerChemicalRCV)))
        addFertilizerOrganicChemicalCV.setOnClickListener(FertilizingSoilOrganicChemicalClickListener(this,ref(fertilizerOrganicChemicalRCV)))
        // Hand-entered fertilizers are appended to mFertilizerOtherDraft and listed in moreRCV.
        addMoreCV.setOnClickListener {
            addFertilizerFormulaOther(moreRCV)
        }

        // Only the two dates are required, so an entry with no formulas, no suggestion and no
        // photo is accepted.
        addRL.setOnClickListener {
            if (startDt!=null && endDt!=null){
                dialog.dismiss()

                val fertilizingSoilTemplate = FertilizingSoilTemplate()
                // The template keeps copies of the drafts, so the next call of addFertilizingSoil,
                // which clears them, leaves this entry's lists as they are.
                fertilizingSoilTemplate.fertilizerOrganic = ArrayList(mFertilizerOrganicDraft)
                fertilizingSoilTemplate.fertilizerChemical = ArrayList(mFertilizerChemicalDraft)
                fertilizingSoilTemplate.fertilizerOrganicChemical = ArrayList(mFertilizerOrganicChemicalDraft)
                fertilizingSoilTemplate.other = ArrayList(mFertilizerOtherDraft)
                fertilizingSoilTemplate.startDt =startDt
                fertilizingSoilTemplate.endDt =endDt
                // An empty suggestion is stored as an empty string, not null.
                fertilizingSoilTemplate.suggestion = suggestionEdt.text.toString()
                // The bytes of this dialog's photo, or null. addFertilizerFormulaOther restores
                // this value when its own dialog closes.
                fertilizingSoilTemplate.image = DataImage
                modelFertilizingSoilList.add(fertilizingSoilTemplate)
                // A fresh adapter redraws the list with the new entry last.
                setAdapFertilizingSoil()
            }else{
                // Shown when either date is missing. The dialog stays open so the user can pick
                // it.
                alertBase("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48")
            }
        }
        // Cancelling by back or an outside tap only dismisses. The drafts keep their contents
        // until the next open clears them.
        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Opens the watering dialog. It needs both dates and a non-empty time text, and the time is
     * stored as typed, without parsing.
     */
    private fun addGiveWaterDialog(){
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_give_water)
        val window = dialog.window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Resets the shared image and date fields like the other dialogs do, although no photo is
        // taken here.
        DataImage = null
        startDt =null
        endDt =null

        val timeEdt = dialog.findViewById(R.id.timeEdt) as EditText
        val startDateEdt = dialog.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialog.findViewById(R.id.endDateEdt) as EditText
        val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout
        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt,"\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e23\u0e34\u0e48\u0e21",0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt,"\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e2a\u0e23\u0e47\u0e08",1)
        }

        addRL.setOnClickListener {
            // All three checks share one alert, and a blank time, like a missing date, keeps the
            // dialog open.
            if (startDt!=null && endDt!=null && timeEdt.text.toString().isNotEmpty()){
                dialog.dismiss()

                val giveWaterTemplate = GiveWaterTemplate()
                giveWaterTemplate.time = timeEdt.text.toString()
                giveWaterTemplate.startDt =startDt
                giveWaterTemplate.endDt =endDt
                // New entries go to the end, so their round number is the list size after adding.
                modelGiveWaterList.add(giveWaterTemplate)
                setAdapGiveWater()
            }else{
                alertBase("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e23\u0e30\u0e1a\u0e38\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e2b\u0e49\u0e04\u0e23\u0e1a")
            }
        }
        dialog.show()
        dialog.setCancelable(true)
    }

    // Shows the dialog for adding a maintenance pour-base entry, then validates and stores it.
    private fun addMaintenancePourBaseDialog() {
        // These five drafts are shared by all three maintenance dialogs, so clearing them here
        // discards what a previously cancelled maintenance dialog held.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_pour_base)
        val window: Window = dialog.window!!
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // DataImage and both dates are reset, so the checks below see only values picked in this
        // dialog.
        DataImage = null
        endDt = null
        startDt = null

        // Assigning the platform-typed result of findViewById to a non-null type throws at once if
        // the layout lacks the id.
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

        val numberTreesEdt: EditText = dialog.findViewById(R.id.numberTreesEdt)
        val waterVolumeEdt: EditText = dialog.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialog.findViewById(R.id.suggestionEdt)
        val dialogImageIV: ImageView = dialog.findViewById(R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)

        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        // Both pickers write the activity fields startDt and endDt, which the add handler checks.
        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        // The photo flow draws into dialogImageIV and leaves the bytes in DataImage.
        imageCV.setOnClickListener {
            dialogSelectTypeImage(dialogImageIV)
        }

        // Each section's add card opens a formula picker through its listener class. The class
        // receives this activity and the recyclers wrapped by ref().
        addHormoneCV.setOnClickListener(
            PourBaseHormoneClickListener(
                this,
                ref(hormoneRCV)
            )
        )

        addInsecticideCV.setOnClickListener(
            PourBaseInsecticideClickListener(
                this,
                ref(hormoneRCV),
                ref(insecticideRCV)
            )
        )

        addHerbicideCV.setOnClickListener(
            PourBaseHerbicideClickListener(
                this,
                ref(hormoneRCV),
                ref(herbicideRCV)
            )
        )

        addDiseaseCV.setOnClickListener(
            PourBaseDiseaseClickListener(
                this,
                ref(hormoneRCV),
                ref(diseaseRCV)
            )
        )

        // Hand-entered drugs go into mOtherDraft and are listed in moreRCV.
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        // Checks run in a fixed order and stop at the first failure: tree count not empty, water
        // volume a whole number, then both dates. Example: trees 10 and water 12.5 marks the water
        // field and returns.
        addRL.setOnClickListener {
            val numberTrees = numberTreesEdt.text.toString()
            if (numberTrees.isEmpty()) {
                numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }

            val waterVolume = waterVolumeEdt.text.toString()
            // toIntOrNull rejects empty or decimal text such as 12.5 but accepts a sign, so -3
            // passes.
            if (waterVolume.toIntOrNull() == null) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            // This handler nests the work inside the date check instead of returning early as the
            // acupuncture and smear-tree handlers do, with the same result.
            if (startDt != null && endDt != null) {
                dialog.dismiss()
                // Built only after every check has passed, so a failed check leaves the list and
                // the drafts untouched.
                val obj = MaintenancePourBaseTemplate()
                // The stored object receives copies of the draft lists, not the lists themselves.
                obj.hormone = ArrayList(mHormoneDraft)
                obj.insecticide = ArrayList(mInsecticideDraft)
                obj.herbicide = ArrayList(mHerbicideDraft)
                obj.disease = ArrayList(mDiseaseDraft)
                obj.other = ArrayList(mOtherDraft)
                // Only emptiness was checked above for the tree count, so its toInt throws
                // NumberFormatException if the text is not a whole number within Int range.
                obj.numberTrees = numberTreesEdt.text.toString().toInt()
                // This text already parsed, because toIntOrNull succeeded above.
                obj.waterVolume = waterVolumeEdt.text.toString().toInt()
                obj.startDt = startDt
                obj.endDt = endDt
                obj.suggestion = suggestionEdt.text.toString()
                // Whatever photo bytes this dialog holds, or null when none was taken.
                obj.image = DataImage
                modelMaintenancePourBaseList.add(obj)
                // Redraws the pour-base list, which also rebuilds every row's nested formula
                // lists.
                setAdapMaintenancePourBase()

            } else {
                // Missing date: the dialog stays open with its fields as entered.
                alertBase("กรุณาเลือกวันที่")
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Opens the acupuncture add dialog. It shares the maintenance drafts and the image and date
     * reset with the other two maintenance dialogs, and stores into
     * modelMaintenanceAcupunctureList.
     */
    private fun addMaintenanceAcupunctureDialog() {
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_acupuncture)
        val window = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Cleared so that only a photo and dates picked in this dialog are attached.
        DataImage = null
        startDt = null
        endDt = null
        val hormoneRCV = dialog.findViewById<RecyclerView>(R.id.hormoneRCV)
        val insecticideRCV = dialog.findViewById<RecyclerView>(R.id.insecticideRCV)
        val herbicideRCV = dialog.findViewById<RecyclerView>(R.id.herbicideRCV)
        val diseaseRCV = dialog.findViewById<RecyclerView>(R.id.diseaseRCV)
        val moreRCV = dialog.findViewById<RecyclerView>(R.id.moreRCV)
        val hormoneCV = dialog.findViewById<CardView>(R.id.addHormoneCV)
        val insecticideCV = dialog.findViewById<CardView>(R.id.addInsecticideCV)
        val herbicideCV = dialog.findViewById<CardView>(R.id.addHerbicideCV)
        val diseaseCV = dialog.findViewById<CardView>(R.id.addDiseaseCV)
        val moreCV = dialog.findViewById<CardView>(R.id.addMoreCV)
        val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt)
        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)
        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)


        // Start and end pickers write the shared startDt and endDt fields.
        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        // The photo result is drawn into this dialog's preview.
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        // Hormone, insecticide, herbicide and disease each get their own listener class, built
        // with this activity and recyclers wrapped by ref().
        hormoneCV.setOnClickListener(
            MaintenanceAcupunctureClickListener(
                this,
                ref(hormoneRCV)
            )
        )
        insecticideCV.setOnClickListener(
            AcupunctureInsecticideClickListener(
                this,
                ref(hormoneRCV),
                ref(insecticideRCV)
            )
        )
        herbicideCV.setOnClickListener(
            AcupunctureHerbicideClickListener(
                this,
                ref(hormoneRCV),
                ref(herbicideRCV)
            )
        )
        diseaseCV.setOnClickListener(
            AcupunctureDiseaseClickListener(
                this,
                ref(hormoneRCV),
                ref(diseaseRCV)
            )
        )
        // Hand-entered drugs land in mOtherDraft and moreRCV.
        moreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        // Validates the inputs, then stores a new maintenance record built from the dialog
        addRL.setOnClickListener {
            // Same checks in the same order as the pour-base dialog: trees not empty, water a
            // whole number, dates present.
            val numberTrees = numberTreesEdt.text.toString()

            if (numberTrees.isEmpty()) {
                numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }

            val waterVolume = waterVolumeEdt.text.toString()

            if (waterVolume.toIntOrNull() == null) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            // Both dates are required. Returning here keeps the dialog open.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาเลือกวันที่")
                return@setOnClickListener
            }

            // Dismissed only after every check has passed.
            dialog.dismiss()

            // The template is filled from the drafts and fields and then appended.
            val template = MaintenanceAcupunctureTemplate()

            template.hormone = ArrayList(mHormoneDraft)
            template.insecticide = ArrayList(mInsecticideDraft)
            template.herbicide = ArrayList(mHerbicideDraft)
            template.disease = ArrayList(mDiseaseDraft)
            template.other = ArrayList(mOtherDraft)
            // Only emptiness was checked above for the tree count, so its conversion relies on
            // the field accepting only digits.
            template.numberTrees = numberTreesEdt.text.toString().toInt()
            template.waterVolume = waterVolumeEdt.text.toString().toInt()
            template.startDt = startDt
            template.endDt = endDt
            template.suggestion = suggestionEdt.text.toString()

            // DataImage still holds this dialog's photo here, because the hand-entered formula
            // dialogs restore it when they close.
            template.image = DataImage
            modelMaintenanceAcupunctureList.add(template)
            // A new adapter, so every row, including the added one, is bound afresh.
            setAdapMaintenanceAcupuncture()

        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Opens the smear-tree add dialog, with the same draft and field handling as the other
     * maintenance dialogs, and stores into modelMaintenanceSmearTreeList.
     */
    private fun addMaintenanceSmearTreeDialog() {
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_smear_tree)

        // ConstraintLayout's constants come from ViewGroup.LayoutParams, so this is full width and
        // wrapped height as in the other dialogs.
        dialog.window!!.setLayout(
            ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // Cleared so that checks see only values picked in this dialog.
        DataImage = null
        startDt = null
        endDt = null

        val hormoneRCV = dialog.findViewById(R.id.hormoneRCV) as RecyclerView
        val insecticideRCV = dialog.findViewById(R.id.insecticideRCV) as RecyclerView
        val herbicideRCV = dialog.findViewById(R.id.herbicideRCV) as RecyclerView
        val diseaseRCV = dialog.findViewById(R.id.diseaseRCV) as RecyclerView
        val moreRCV = dialog.findViewById(R.id.moreRCV) as RecyclerView

        val addHormoneCV = dialog.findViewById(R.id.addHormoneCV) as CardView
        val addInsecticideCV = dialog.findViewById(R.id.addInsecticideCV) as CardView
        val addHerbicideCV = dialog.findViewById(R.id.addHerbicideCV) as CardView
        val addDiseaseCV = dialog.findViewById(R.id.addDiseaseCV) as CardView
        val addMoreCV = dialog.findViewById(R.id.addMoreCV) as CardView

        val numberTreesEdt = dialog.findViewById(R.id.numberTreesEdt) as EditText
        val waterVolumeEdt = dialog.findViewById(R.id.waterVolumeEdt) as EditText
        val startDateEdt = dialog.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialog.findViewById(R.id.endDateEdt) as EditText
        val suggestionEdt = dialog.findViewById(R.id.suggestionEdt) as EditText

        val dialogImageIV = dialog.findViewById(R.id.imageIV) as ImageView
        val imageCV = dialog.findViewById(R.id.imageCV) as CardView

        val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout


        // The date pickers write the shared startDt and endDt fields.
        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        // The four coded drug sections each get a listener class with the activity and recyclers
        // wrapped by ref().
        addHormoneCV.setOnClickListener(SmearTreeHormoneClickListener(this, ref(hormoneRCV)))

        addInsecticideCV.setOnClickListener(
            SmearTreeInsecticideClickListener(
                this,
                ref(hormoneRCV),
                ref(insecticideRCV)
            )
        )

        addHerbicideCV.setOnClickListener(SmearTreeHerbicideClickListener(this, ref(hormoneRCV), ref(herbicideRCV)))

        addDiseaseCV.setOnClickListener(SmearTreeDiseaseClickListener(this, ref(hormoneRCV), ref(diseaseRCV)))

        // Hand-entered drugs go into mOtherDraft and are shown in moreRCV.
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        // The photo result is drawn into dialogImageIV.
        imageCV.setOnClickListener {
            dialogSelectTypeImage(dialogImageIV)
        }

        // Same validation as the acupuncture handler: each failure marks a field or shows an alert
        // and returns, keeping the dialog open.
        addRL.setOnClickListener {
            val txtNumberTree = numberTreesEdt.text.toString()
            if (txtNumberTree.isEmpty()) {
                numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }

            val txtWaterVolume = waterVolumeEdt.text.toString()
            // The water volume must parse as an Int, so a decimal such as 2.5 is refused.
            if (txtWaterVolume.toIntOrNull() == null) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            if (startDt == null || endDt == null) {
                alertBase("กรุณาเลือกวันที่")
                return@setOnClickListener
            }

            // From here on the entry is built and added.
            dialog.dismiss()

            val data = MaintenanceSmearTreeTemplate()
            // The record holds copies of the draft lists, so clearing them when the dialog opens
            // again leaves the lists of records already added as they are.
            data.hormone = ArrayList(mHormoneDraft)
            data.insecticide = ArrayList(mInsecticideDraft)
            data.herbicide = ArrayList(mHerbicideDraft)
            data.disease = ArrayList(mDiseaseDraft)
            data.other = ArrayList(mOtherDraft)

            // The tree count's empty check leaves non-numeric or out-of-range text unchecked, so
            // its toInt() throws on such input; the dialog has already been dismissed by this point.
            data.numberTrees = numberTreesEdt.text.toString().toInt()
            // Parses text that toIntOrNull already accepted above.
            data.waterVolume = waterVolumeEdt.text.toString().toInt()
            data.startDt = startDt
            data.endDt = endDt
            data.suggestion = suggestionEdt.text.toString()
            // The photo taken in this dialog. Any hand-entered formula dialog opened and closed in
            // between has restored it.
            data.image = DataImage

            // Appended at the end, so its round number is the list size after the add.
            modelMaintenanceSmearTreeList.add(data)
            setAdapMaintenanceSmearTree()
        }

        // Cancelling only dismisses. The drafts keep their contents until a maintenance dialog
        // opens again.
        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Does not call super, so the back key neither finishes the activity nor does anything else.
     * The toolbar's up arrow is the way out.
     */
    override fun onBackPressed() {
    }

    /**
     * Opens a dialog for a drug formula typed by hand: name, rate, two unit spinners filled from
     * period1, and a required photo. On success the formula joins mOtherDraft and rvOther is
     * rebound to show the whole draft.
     */
    private fun addDrugFormulaOther(rvOther: RecyclerView) {
        val mdialog = Dialog(this)
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mdialog.setContentView(R.layout.dialog_add_drug_formula_other)
        mdialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // DataImage is shared activity state written by the picture flow, so the record
        // dialog's photo is kept aside and DataImage cleared here; a new formula cannot pick up
        // the photo from an earlier dialog, and the record gets its own photo back on close.
        val recordImage = DataImage
        DataImage = null
        mdialog.setOnDismissListener { DataImage = recordImage }
        // One model per dialog. The spinner listeners write the units into it as the selection
        // changes, and the add handler fills the rest.
        val model = DrugFormulaOtherTemplate()
        val etNameTH = mdialog.findViewById<EditText>(R.id.drugFormulaNameMoreEdt)
        val etRate = mdialog.findViewById<EditText>(R.id.medicineRateEdt)
        val spMedicineUnit = mdialog.findViewById<Spinner>(R.id.medicineUnitSP)
        val spMedicineDivUnit = mdialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
        val ivPic = mdialog.findViewById<ImageView>(R.id.imageIV)
        val btnPic = mdialog.findViewById<CardView>(R.id.imageCV)
        val RLadd = mdialog.findViewById<RelativeLayout>(R.id.addRL)

        // Codes and descriptions are kept in two lists with the same index, so a spinner position
        // maps to both. Example: position 2 picks the third code and its description.
        val arrayMedicineUnitCode = ArrayList<String>()
        val arrayMedicineUnitDesc = ArrayList<String>()
        // period1!! throws if the master period1 document was not loaded.
        for(i in 0 until  period1!!.medicineUnit.size) {
            arrayMedicineUnitCode.add(period1!!.medicineUnit[i].code)
            arrayMedicineUnitDesc.add(period1!!.medicineUnit[i].desc)
        }
        val typeadapter = ArrayAdapter(
            this,
            android.R.layout.simple_dropdown_item_1line, arrayMedicineUnitDesc
        )
        spMedicineUnit.adapter = typeadapter
        // A Spinner reports its initial selection, position 0, once laid out, so the model gets
        // the first unit even if the user never opens the list. With no units, nothing is reported
        // and the unit fields stay null.
        spMedicineUnit.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                model.medicineUnitId = arrayMedicineUnitCode[position]
                model.medicineUnitName = arrayMedicineUnitDesc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // The divided-unit lists are built the same way from period1.medicineDivUnit.
        val arrayMedicineDivUnitCode = ArrayList<String>()
        val arrayMedicineDivUnitDesc = ArrayList<String>()
        for(i in 0 until  period1!!.medicineDivUnit.size) {
            arrayMedicineDivUnitCode.add(period1!!.medicineDivUnit[i].code)
            arrayMedicineDivUnitDesc.add(period1!!.medicineDivUnit[i].desc)
        }
        val typeadapter2 = ArrayAdapter(
            this,
            android.R.layout.simple_dropdown_item_1line, arrayMedicineDivUnitDesc
        )
        spMedicineDivUnit.adapter = typeadapter2
        // Writes the divided unit's code and description into the same model.
        spMedicineDivUnit.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                model.medicineDivUnitId = arrayMedicineDivUnitCode[position]
                model.medicineDivUnitName = arrayMedicineDivUnitDesc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // The photo result is drawn into this dialog's preview, and its bytes go to DataImage.
        btnPic.setOnClickListener {
            dialogSelectTypeImage(ivPic)
        }
        // Checks in order: name not empty, rate parses as a Double, then a photo in the preview.
        // The first failure stops with a field error or an alert.
        RLadd.setOnClickListener {
            if (etNameTH.text.toString().isEmpty()) {
                etNameTH.error = "กรุณากรอกชื่อ"
                etNameTH.requestFocus()
            }
            else if(etRate.text.toString().toDoubleOrNull() == null) {
                // Rejected when the text does not parse as a Double, for example an empty field or
                // 1,5.
                etRate.error = "กรุณากรอกอัตราการใช้"
                etRate.requestFocus()
            }
            else if(getByteArrayFromImageView(ivPic) == null) {
                // Shown when getByteArrayFromImageView finds no picture in the preview.
                alertBase("กรุณาถ่ายภาพ")
            }else {
                model.drugFormulaName = etNameTH.text.toString()
                model.medicineRate = etRate.text.toString().toDouble()
                // DataImage here is the picture taken in this dialog, since it was cleared when
                // the dialog opened.
                model.image = DataImage
                mOtherDraft.add(model)
                // Created with isDraft true, so each row shows a remove button that deletes
                // straight from mOtherDraft.
                val adap = DrugFormulaOtherAdapter(this,this,true,mOtherDraft)
                val lm = GridLayoutManager(this, 1)
                rvOther.adapter = adap
                rvOther.layoutManager = lm
                // Dismissing runs the dismiss listener, which puts the parent dialog's photo back
                // into DataImage.
                mdialog.dismiss()
            }
        }

        mdialog.show()
    }

    /**
     * Hand-entered fertilizer: name, rate per tree and a required photo. It is appended to
     * mFertilizerOtherDraft and listed in rvOther.
     */
    private fun addFertilizerFormulaOther(rvOther: RecyclerView) {
        val mdialog = Dialog(this)
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mdialog.setContentView(R.layout.dialog_add_fertilizer_formula_other)
        mdialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Kept aside and cleared for the same reason as in the drug dialog, because DataImage is
        // shared between both dialogs.
        val recordImage = DataImage
        DataImage = null
        mdialog.setOnDismissListener { DataImage = recordImage }
        val model = FertilizerFormulaOtherTemplate()
        val etNameTH = mdialog.findViewById<EditText>(R.id.fertilizerFormulaNameMoreEdt)
        val etRate = mdialog.findViewById<EditText>(R.id.ratePerTreeEdt)
        val ivPic = mdialog.findViewById<ImageView>(R.id.imageIV)
        val btnPic = mdialog.findViewById<CardView>(R.id.imageCV)
        val RLadd = mdialog.findViewById<RelativeLayout>(R.id.addRL)

        btnPic.setOnClickListener {
            dialogSelectTypeImage(ivPic)
        }
        // Same validation order as the drug version, without unit spinners.
        RLadd.setOnClickListener {
            if (etNameTH.text.toString().isEmpty()) {
                etNameTH.error = "กรุณากรอกชื่อ"
                etNameTH.requestFocus()
            }
            else if(etRate.text.toString().toDoubleOrNull() == null) {
                etRate.error = "กรุณากรอกอัตราการใช้"
                etRate.requestFocus()
            }
            else if(getByteArrayFromImageView(ivPic) == null) {
                alertBase("กรุณาถ่ายภาพ")
            }else {
                model.fertilizerFormulaName = etNameTH.text.toString()
                model.ratePerTree = etRate.text.toString().toDouble()
                // The photo taken in this dialog; the parent's photo comes back when the dialog is
                // dismissed.
                model.image = DataImage
                mFertilizerOtherDraft.add(model)
                // Rebound with isDraft true, so removing a row edits mFertilizerOtherDraft
                // directly.
                val adap = FertilizerFormulaOtherAdapter(this,this,true,mFertilizerOtherDraft)
                val lm = GridLayoutManager(this, 1)
                rvOther.adapter = adap
                rvOther.layoutManager = lm
                mdialog.dismiss()
            }
        }

        mdialog.show()
    }

    /**
     * Multi-select grid for diseases. The adapter gets the full master list and mDiseaseList as
     * the current selection, and its callback adds or removes the master item at the tapped
     * position.
     */
    private fun setAdapMasterImageDisease() {
        val adap = SelectMasterImageMultiAdapter(this,this,basicData!!.disease,mDiseaseList,object : SelectMasterImageMultiAdapter.ItemClickListener { override fun onMyClick(p: Int, isCheck: Boolean) {
            if (isCheck) {
                mDiseaseList.add(basicData!!.disease[p])
            }else {
                // ArrayList.remove deletes only the first element that equals the tapped master
                // item.
                mDiseaseList.remove(basicData!!.disease[p])
            }
        }})
        // Two columns.
        val lm = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.diseaseRCV)!!.adapter = adap
        findViewById<RecyclerView>(R.id.diseaseRCV)!!.layoutManager = lm
    }

    /**
     * Insect grid, built like the disease grid over basicData.insect and mInsectList.
     */
    private fun setAdapMasterImageInsect() {
        val adap = SelectMasterImageMultiAdapter(this,this,basicData!!.insect,mInsectList,object : SelectMasterImageMultiAdapter.ItemClickListener { override fun onMyClick(p: Int, isCheck: Boolean) {
            if (isCheck) {
                mInsectList.add(basicData!!.insect[p])
            }else {
                mInsectList.remove(basicData!!.insect[p])
            }
        }})
        val lm = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.insectRCV)!!.adapter = adap
        findViewById<RecyclerView>(R.id.insectRCV)!!.layoutManager = lm
    }

    /**
     * Worm grid over basicData.worm and mWormList, laid out in two vertical columns.
     */
    private fun setAdapMasterImageWorm(){
        val adap = SelectMasterImageMultiAdapter(this,this,basicData!!.worm,mWormList, object :SelectMasterImageMultiAdapter.ItemClickListener{
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if(isSelect){
                    mWormList.add(basicData!!.worm[position])
                }else{
                    mWormList.remove(basicData!!.worm[position])
                }
            }
        })
        findViewById<RecyclerView>(R.id.wormRCV)!!.adapter = adap
        findViewById<RecyclerView>(R.id.wormRCV)!!.layoutManager = GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false)
    }

    /**
     * Other-pest grid over basicData.pestOther and mPestOtherList.
     */
    private fun setAdapMasterImagePestOther(){
        val adap = SelectMasterImageMultiAdapter(this,this,basicData!!.pestOther,mPestOtherList, object :SelectMasterImageMultiAdapter.ItemClickListener{
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if(isSelect){
                    mPestOtherList.add(basicData!!.pestOther[position])
                }else{
                    mPestOtherList.remove(basicData!!.pestOther[position])
                }
            }
        })

        findViewById<RecyclerView>(R.id.pestOtherRCV)!!.adapter = adap
        findViewById<RecyclerView>(R.id.pestOtherRCV)!!.layoutManager = GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false)
    }

    /**
     * Each setAdap method builds a new adapter that reads the activity list directly, so callers
     * only need to call it after changing the list.
     */
    private fun setAdapFertilizingSoil(){
        findViewById<RecyclerView>(R.id.fertilizingSoilRCV)!!.adapter = FertilizingAdapter(this,this)
        findViewById<RecyclerView>(R.id.fertilizingSoilRCV)!!.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
    }

    /**
     * Watering list adapter with a vertical linear layout.
     */
    private fun setAdapGiveWater(){
        findViewById<RecyclerView>(R.id.giveWaterRCV)!!.adapter = GiveWaterAdapter(this,this)
        findViewById<RecyclerView>(R.id.giveWaterRCV)!!.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
    }

    /**
     * Pour-base list adapter.
     */
    private fun setAdapMaintenancePourBase(){
        findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)!!.adapter = MaintenancePourBaseAdapter(this,this)
        findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)!!.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
    }

    /**
     * Acupuncture list adapter.
     */
    private fun setAdapMaintenanceAcupuncture(){
        findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV)!!.adapter = MaintenanceAcupunctureAdapter(this,this)
        findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV)!!.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
    }

    /**
     * Smear-tree list adapter.
     */
    private fun setAdapMaintenanceSmearTree(){
        findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV)!!.adapter = MaintenanceSmearTreeAdapter(this,this)
        findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV)!!.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
    }

    /**
     * Fills the header texts and wires every click on the main screen: the project date, three
     * leaf screens, five add cards and save.
     */
    private fun setEvent(){
        findViewById<TextView>(R.id.durianTypeNumberTV)!!.text = "$durianTypeNumber"
        findViewById<TextView>(R.id.landNoTV)!!.text = landNo
        // Two decimals in the default locale, so 3.456 shows as 3.46.
        findViewById<TextView>(R.id.areaTV)!!.text = String.format("%.2f",area)

        //ตัวเลือก
        findViewById<EditText>(R.id.projectStartDateEdt)!!.setOnClickListener {
            // setCalendar compares the passed view with this field, and only then sets
            // projectStartDate.
            setCalendar(findViewById<EditText>(R.id.projectStartDateEdt), "เลือกวันที่โครงการ")
        }

        //ใบ
        findViewById<LinearLayout>(R.id.leaf1)!!.setOnClickListener {
            // Each leaf screen gets the same six extras this screen received, so it can address
            // the same area and year.
            val intent = Intent(applicationContext, InputPeriod1Leaves1::class.java)
            intent.putExtra("keyRef",keyRef)
            intent.putExtra("productionYearId",productionYearId)
            intent.putExtra("productionYearName",productionYearName)
            intent.putExtra("landNo",landNo)
            intent.putExtra("area",area)
            intent.putExtra("durianTypeNumber",durianTypeNumber)

            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.leaf2)!!.setOnClickListener {
            val intent = Intent(applicationContext, InputPeriod1Leaves2::class.java)
            intent.putExtra("keyRef",keyRef)
            intent.putExtra("productionYearId",productionYearId)
            intent.putExtra("productionYearName",productionYearName)
            intent.putExtra("landNo",landNo)
            intent.putExtra("area",area)
            intent.putExtra("durianTypeNumber",durianTypeNumber)

            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.leaf3)!!.setOnClickListener {
            val intent = Intent(applicationContext, InputPeriod1Leaves3::class.java)
            intent.putExtra("keyRef",keyRef)
            intent.putExtra("productionYearId",productionYearId)
            intent.putExtra("productionYearName",productionYearName)
            intent.putExtra("landNo",landNo)
            intent.putExtra("area",area)
            intent.putExtra("durianTypeNumber",durianTypeNumber)

            startActivity(intent)
        }

        //Fertilizing
        findViewById<CardView>(R.id.addFertilizingSoilCV).setOnClickListener {
            // Fertilizing add card.
            addFertilizingSoil()
        }

        //GiveWater
        findViewById<CardView>(R.id.addGiveWaterCV).setOnClickListener {
            // Watering add card.
            addGiveWaterDialog()
        }

        //Maintenance
        findViewById<CardView>(R.id.addMaintenancePourBaseCV).setOnClickListener {
            // Pour-base add card.
            addMaintenancePourBaseDialog()
        }

        findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).setOnClickListener {
            addMaintenanceAcupunctureDialog()
        }

        findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).setOnClickListener {
            addMaintenanceSmearTreeDialog()
        }

        //save
        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener {
            // Only exceptions thrown before uploadFileImage returns are caught here. When no entry
            // has new image bytes, the whole save, including setModelPeriod and writeEventLog,
            // runs inside this try. For example, a non-numeric productionYearId makes toLong throw
            // after the write has started and shows the alert. Upload and write outcomes arrive
            // later through their own listeners.
            try {
                if(validateForm()){
                    showProgressDialog()
                    uploadFileImage()
                }
            }
            catch (e:Exception) {
                // The alert adds the exception text to the fixed message, and the progress dialog
                // is closed.
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ${e.toString()}" )
                hideProgressDialog()
            }

        }
    }

    /**
     * Only the project start date is required, so every entry list may be empty.
     */
    private fun validateForm(): Boolean{
        var valid = true

        if (projectStartDate == null) {
            // Asks the scroll container to bring the project date card into view before the alert.
            findViewById<CardView>(R.id.startProjectDateCV).parent.requestChildFocus(
                findViewById<CardView>(R.id.startProjectDateCV),
                findViewById<CardView>(R.id.startProjectDateCV))
            alertBase("กรุณาตรวจสอบปีการผลิต")
            valid = false
        }

        return valid
    }

    /**
     * Starts an upload for each template and extra entry that has new image bytes, in list order:
     * fertilizing, pour-base, acupuncture, smear tree. Watering entries have no image.
     */
    private fun uploadFileImage() {

        // Both counters restart for each save attempt.
        imageSize = 0
        imageSent = 0
        // index numbers the main items of each list, and indexOther numbers the extra entries
        // inside one item. Both counters start again at 0 for each list, and indexOther also
        // starts again for each item. The file name alone keeps names apart only within one
        // folder. For example, item 0's main image goes to fertilizingSoil/image0 and item 1's to
        // fertilizingSoil/image1. Because indexOther restarts, an extra entry's name carries its
        // item's index too: the first extra entry of item 1 is uploaded as
        // fertilizingSoilOther/image1_0.
        var index = 0
        // The main image of item index goes in with indexOther 0, and its extra entries then pass
        // their own index.
        modelFertilizingSoilList.forEach { it ->
            uploadFromFile(index,0,it.image,"image$index","fertilizingSoil")
            //Other
            var indexOther = 0
            it.other.forEach {
                uploadFromFile(index,indexOther,it.image,"image${index}_$indexOther","fertilizingSoilOther")
                indexOther++
            }

            index++
        }

        index = 0
        // Pour-base items and their extras, numbered from 0 again.
        modelMaintenancePourBaseList.forEach { it ->
            uploadFromFile(index,0,it.image,"image$index","maintenancePourBase")
            //Other
            var indexOther = 0
            it.other.forEach {
                uploadFromFile(index,indexOther,it.image,"image${index}_$indexOther","maintenancePourBaseOther")
                indexOther++
            }
            index++
        }

        // Acupuncture items, with their own numbering from 0.
        index = 0
        modelMaintenanceAcupunctureList.forEach { it ->
            uploadFromFile(index,0,it.image,"image$index","maintenanceAcupuncture")
            //Other
            var indexOther = 0
            it.other.forEach {
                uploadFromFile(index,indexOther,it.image,"image${index}_$indexOther","maintenanceAcupunctureOther")
                indexOther++
            }
            index++
        }

        // Smear-tree items, with their own numbering from 0.
        index = 0
        modelMaintenanceSmearTreeList.forEach { it ->
            uploadFromFile(index,0,it.image,"image$index","maintenanceSmearTree")
            //Other
            var indexOther = 0
            it.other.forEach {
                uploadFromFile(index,indexOther,it.image,"image${index}_$indexOther","maintenanceSmearTreeOther")
                indexOther++
            }
            index++
        }

        // This check runs before any upload callback can fire, since those listeners are delivered
        // on the main thread after this click handler returns. It passes only when no entry had
        // image bytes; otherwise the save is left to the upload success path.
        if(imageSize == imageSent){
            setModelPeriod()
        }

    }

    // Uploads one image to inst1/<productionYearId>/period1/<keyRef>/<topicName>/<fileName>
    private fun uploadFromFile(index: Int,indexOther: Int,byteArray: ByteArray?,fileName: String,topicName: String) {
        // Null bytes mean no new photo: entries loaded from the store, or added without one, are
        // skipped and keep their stored image fields.
        if(byteArray !=null){
            // Counted before the upload starts, so imageSize is final by the time uploadFileImage
            // reaches its check.
            imageSize += 1
            // storage and storageRef are shared activity fields, reassigned on every call.
            storage = getFirebaseStorageMaster()
            storageRef = storage.reference
            // Example: productionYearId 7, keyRef K1 and topic maintenancePourBase give
            // inst1/7/period1/K1/maintenancePourBase.
            folderRef = storageRef
                .child("inst1")
                .child(productionYearId)
                .child("period1")
                .child(keyRef)
                .child(topicName)
            val imageRef = folderRef.child(fileName)

            // Helper shows a progress dialog for each upload, and the failure listener dismisses
            // it.
            Helper.initProgressDialog(this)
            Helper.showDialog(this)

            // The path string is captured now and passed to the success listener together with the
            // topic and both indexes.
            val uploadPath = imageRef.path
            // Deletes any earlier file at this path and waits for the result, whether or not a
            // file was there; the upload of the new bytes starts only once the delete completes.
            imageRef.delete().addOnCompleteListener {
                mUploadTask = imageRef.putBytes(byteArray)

                // On success the entry gets its path and download URL, and only the upload whose URL
                // brings imageSent up to imageSize calls setModelPeriod. A failed upload never
                // increments imageSent, so after any failure the model is not saved by this path.
                mUploadTask
                    .addOnFailureListener {
                        Helper.dismissDialog()
                        hideProgressDialog()
                        // The user may tap save again. uploadFileImage then resets both counters
                        // and uploads every entry with bytes again, deleting the earlier file at
                        // each path first.
                        alertBase("อัปโหลดรูปภาพไม่สำเร็จ")
                    }
                    .addOnSuccessListener(InputPeriod1MainUploadFromFile2(this, topicName, uploadPath, index, indexOther))
                    .addOnProgressListener(InputPeriod1MainUploadFromFile3)
                    .addOnPausedListener { }
            }
        }
    }

    // Copies the entered templates and lists into modelP1, then saves it.
    internal fun setModelPeriod() {

        // Inside apply, plain names resolve to ModelP1 properties, including those that share a
        // name with activity fields.
        modelP1.apply {
            // The creator stamps are set only when the record has none yet, so a re-save keeps
            // creBy and creDt; the update fields are overwritten on every save.
            if (modelP1.creDt == null) {
                // Written through modelP1 while the rest of the block uses the receiver; both name
                // the same object.
                modelP1.creBy = userProfile!!.username
                creDt = Timestamp(Date())
            }
            // Every save overwrites the updater and the time with the current user and clock.
            updBy = userProfile!!.username
            updDt = Timestamp(Date())

            // Qualified with this@InputPeriod1Main because ModelP1 has properties of the same
            // names. Unqualified, landNo would read the record's own value.
            this.landNo = this@InputPeriod1Main.landNo
            this.keyRefArea = this@InputPeriod1Main.keyRef
            this.productionYearId = this@InputPeriod1Main.productionYearId
            this.productionYearName = this@InputPeriod1Main.productionYearName
            // Copies the date picked on screen or loaded by setOld.
            this.projectStartDate = this@InputPeriod1Main.projectStartDate

            //fertilizingSoil
            fertilizingSoil = ArrayList()
            // fertilizingSoil is a new list, not an edited one, so entries removed on screen
            // disappear from the stored array.
            modelFertilizingSoilList.forEach { modelTemplate ->
                FertilizingSoil().apply {
                    startDt = modelTemplate.startDt
                    endDt = modelTemplate.endDt

                    fertilizerOrganic = ArrayList()
                    modelTemplate.fertilizerOrganic.forEach {
                        FertilizerFormula().apply {
                            fertilizerFormulaId = it.fertilizerFormulaId
                            fertilizerFormulaName = it.fertilizerFormulaName
                            ratePerTree = it.ratePerTree

                            // FertilizerFormula has no fertilizerOrganic, so the name reaches the
                            // enclosing FertilizingSoil's list, and this is the new
                            // FertilizerFormula being appended.
                            fertilizerOrganic!!.add(this)
                        }
                    }

                    fertilizerChemical = ArrayList()
                    modelTemplate.fertilizerChemical.forEach {
                        FertilizerFormula().apply {
                            fertilizerFormulaId = it.fertilizerFormulaId
                            fertilizerFormulaName = it.fertilizerFormulaName
                            ratePerTree = it.ratePerTree

                            fertilizerChemical!!.add(this)
                        }
                    }

                    fertilizerOrganicChemical = ArrayList()
                    modelTemplate.fertilizerOrganicChemical.forEach {
                        FertilizerFormula().apply {
                            fertilizerFormulaId = it.fertilizerFormulaId
                            fertilizerFormulaName = it.fertilizerFormulaName
                            ratePerTree = it.ratePerTree

                            fertilizerOrganicChemical!!.add(this)
                        }
                    }

                    // Other fertilizers use FertilizerFormulaOther, which has no formula id; the
                    // name, per-tree rate and photo are kept.
                    other = ArrayList()
                    modelTemplate.other.forEach {
                        FertilizerFormulaOther().apply {
                            fertilizerFormulaName = it.fertilizerFormulaName
                            ratePerTree = it.ratePerTree
                            imagePath = it.imagePath
                            imageUrl = it.imageUrl

                            // other resolves to the FertilizingSoil's list, since
                            // FertilizerFormulaOther has none.
                            other!!.add(this)
                        }
                    }

                    suggestion = modelTemplate.suggestion
                    // The image path and URL come from the template: the stored values for a
                    // loaded entry, and for a new one whatever the upload step placed there.
                    imagePath = modelTemplate.imagePath
                    imageUrl = modelTemplate.imageUrl

                    // FertilizingSoil has no fertilizingSoil property, so this reaches the ModelP1
                    // list, and entries are appended in template order.
                    fertilizingSoil!!.add(this)
                }
            }

            //giveWater
            giveWater = ArrayList()
            // Watering rounds carry only dates and time.
            modelGiveWaterList.forEach { modelTemplate ->
                GiveWater().apply {
                    startDt = modelTemplate.startDt
                    endDt = modelTemplate.endDt
                    time = modelTemplate.time
                    // GiveWater has no giveWater field, so the ModelP1 list receives the new
                    // object.
                    giveWater!!.add(this)
                }
            }

            //MaintenancePourBase
            maintenancePourBase = ArrayList()
            modelMaintenancePourBaseList.forEach { modelTemplate ->
                MaintenancePourBase().apply {
                    startDt = modelTemplate.startDt
                    endDt = modelTemplate.endDt
                    // numberTrees and waterVolume are copied as Int values, already parsed when
                    // the entry was added.
                    numberTrees = modelTemplate.numberTrees
                    waterVolume = modelTemplate.waterVolume

                    hormone = ArrayList()
                    modelTemplate.hormone.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            // hormone here is the MaintenancePourBase's list, since DrugFormula
                            // has no such property.
                            hormone!!.add(this)
                        }
                    }

                    insecticide = ArrayList()
                    modelTemplate.insecticide.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            insecticide!!.add(this)
                        }
                    }


                    herbicide = ArrayList()
                    modelTemplate.herbicide.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            herbicide!!.add(this)
                        }
                    }


                    disease = ArrayList()
                    modelTemplate.disease.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            disease!!.add(this)
                        }
                    }


                    other = ArrayList()
                    // Hand-entered drugs are converted to DrugFormulaOther with their photo
                    // location.
                    modelTemplate.other.forEach {
                        DrugFormulaOther().apply {
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            imagePath = it.imagePath
                            imageUrl = it.imageUrl
                            // other is the MaintenancePourBase's list, the innermost receiver that
                            // has one.
                            other!!.add(this)
                        }
                    }


                    // suggestion resolves to MaintenancePourBase, the innermost receiver with that
                    // name, not to ModelP1.
                    suggestion = modelTemplate.suggestion
                    imagePath = modelTemplate.imagePath
                    imageUrl = modelTemplate.imageUrl

                    // Reaches ModelP1's list because MaintenancePourBase has no
                    // maintenancePourBase property.
                    maintenancePourBase!!.add(this)
                }
            }

            //MaintenanceAcupuncture
            maintenanceAcupuncture = ArrayList()
            // Acupuncture entries convert exactly like pour-base entries, into
            // MaintenanceAcupuncture objects.
            modelMaintenanceAcupunctureList.forEach { modelTemplate ->
                MaintenanceAcupuncture().apply {
                    startDt = modelTemplate.startDt
                    endDt = modelTemplate.endDt
                    numberTrees = modelTemplate.numberTrees
                    waterVolume = modelTemplate.waterVolume

                    hormone = ArrayList()
                    modelTemplate.hormone.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            hormone!!.add(this)
                        }
                    }

                    insecticide = ArrayList()
                    modelTemplate.insecticide.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            insecticide!!.add(this)
                        }
                    }


                    herbicide = ArrayList()
                    modelTemplate.herbicide.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            herbicide!!.add(this)
                        }
                    }


                    disease = ArrayList()
                    modelTemplate.disease.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            disease!!.add(this)
                        }
                    }


                    other = ArrayList()
                    modelTemplate.other.forEach {
                        DrugFormulaOther().apply {
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            imagePath = it.imagePath
                            imageUrl = it.imageUrl
                            other!!.add(this)
                        }
                    }


                    suggestion = modelTemplate.suggestion
                    imagePath = modelTemplate.imagePath
                    imageUrl = modelTemplate.imageUrl

                    maintenanceAcupuncture!!.add(this)
                }
            }

            //MaintenanceSmearTree
            maintenanceSmearTree = ArrayList()
            // Smear-tree entries convert the same way, into MaintenanceSmearTree objects.
            modelMaintenanceSmearTreeList.forEach { modelTemplate ->
                MaintenanceSmearTree().apply {
                    startDt = modelTemplate.startDt
                    endDt = modelTemplate.endDt
                    numberTrees = modelTemplate.numberTrees
                    waterVolume = modelTemplate.waterVolume

                    hormone = ArrayList()
                    modelTemplate.hormone.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            hormone!!.add(this)
                        }
                    }

                    insecticide = ArrayList()
                    modelTemplate.insecticide.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            insecticide!!.add(this)
                        }
                    }


                    herbicide = ArrayList()
                    modelTemplate.herbicide.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            herbicide!!.add(this)
                        }
                    }


                    disease = ArrayList()
                    modelTemplate.disease.forEach {
                        DrugFormula().apply {
                            drugFormulaId = it.drugFormulaId
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            disease!!.add(this)
                        }
                    }


                    other = ArrayList()
                    modelTemplate.other.forEach {
                        DrugFormulaOther().apply {
                            drugFormulaName = it.drugFormulaName
                            medicineRate = it.medicineRate
                            medicineUnitId = it.medicineUnitId
                            medicineUnitName = it.medicineUnitName
                            medicineDivUnitId = it.medicineDivUnitId
                            medicineDivUnitName = it.medicineDivUnitName
                            imagePath = it.imagePath
                            imageUrl = it.imageUrl
                            other!!.add(this)
                        }
                    }


                    suggestion = modelTemplate.suggestion
                    imagePath = modelTemplate.imagePath
                    imageUrl = modelTemplate.imageUrl

                    maintenanceSmearTree!!.add(this)
                }
            }




            //insection
            insectId = ArrayList()
            // Ids and names are rebuilt as two lists in the same order, so insectName at i
            // describes insectId at i. setOld reads back only the ids.
            insectName = ArrayList()
            mInsectList.forEach {
                insectId!!.add(it.code)
                insectName!!.add(it.desc)
            }

            //disease
            diseaseId = ArrayList()
            diseaseName = ArrayList()
            // Disease selections stored as parallel id and name lists.
            mDiseaseList.forEach {
                diseaseId!!.add(it.code)
                diseaseName!!.add(it.desc)
            }

            //worm
            wormId = ArrayList()
            wormName = ArrayList()
            // Worm selections, in the same paired form.
            mWormList.forEach {
                wormId!!.add(it.code)
                wormName!!.add(it.desc)
            }

            //pestOther
            pestOtherId = ArrayList()
            pestOtherName = ArrayList()
            // Other-pest selections, paired the same way.
            mPestOtherList.forEach {
                pestOtherId!!.add(it.code)
                pestOtherName!!.add(it.desc)
            }

            // suggestion resolves to ModelP1 here, as no nested receiver is open, and it is read
            // from the main suggestion box.
            suggestion = findViewById<EditText>(R.id.suggestionEdt).text.toString()
        }

        // write only starts the asynchronous Firestore set, and the event log is posted right
        // after, whatever the outcome of the write.
        write(modelP1, keyRef)
        writeEventLog()
    }

    /**
     * Saves the whole record under the area's periods1 collection and finishes the screen when
     * Firestore confirms.
     */
    private fun write(modelP1: ModelP1, keyRef: String) {
        val db: FirebaseFirestore = FirebaseFirestore.getInstance()

        // This is the collection getPeriod listens to, so the write also reaches this screen's
        // snapshot listener while it is registered. set without merge options replaces the whole
        // stored document with modelP1's fields.
        val activity: CollectionReference =
            db.collection("inst1/tx/areas").document(keyRef).collection("periods1")

        // A loaded record keeps its own document id. A new record uses the creation time in epoch
        // milliseconds, so modelP1.creDt must be set before writing, and two saves in the same
        // millisecond overwrite one another.
        activity.document(
            periodDocId ?: "${modelP1.creDt!!.toDate().time}"
        ).set(modelP1)
            .addOnSuccessListener {
                hideProgressDialog()
                Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
                // The toast uses the application context, so it stays valid after the activity
                // finishes.
                finish()
            }
            .addOnFailureListener {
                hideProgressDialog()
                // On failure the progress dialog closes and the exception text is shown, and the
                // screen stays open with its lists intact.
                alertBase(it.toString())
            }

    }

    /**
     * Posts one event log entry per save. toLong throws NumberFormatException for a non-numeric
     * production year id.
     */
    private fun writeEventLog() {
        HandleEventLog.post(
            keyRef,
            HandleEventLog.ModelEventLog(
                creBy = userProfile!!.username,
                updBy = userProfile!!.username,
                productionYearId = productionYearId.toLong(),
                productionYearName = productionYearName,
                eventName = "บันทึก บำรุงต้นทำใบ",
                topic = "บันทึกงวด",
                description = "บันทึกงวดโดย ${userProfile?.name}",
                eventKey = "basePeriod1"
            ))
    }

    /**
     * Date picker dialog used by the add dialogs: type 0 writes startDt, any other value writes
     * endDt, and the chosen date is shown in datePick.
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

            // DatePicker months are zero-based, as Calendar's are, so they pass straight to set.
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year

            // getInstance starts at the current moment and set changes only year, month and day,
            // so the stored Timestamp keeps the current time of day.
            val calendar: Calendar = Calendar.getInstance()
            calendar.set(year, month, day)
            // The patterns use the default locale. For 5 March 2024 in an English locale the shown
            // text is 5 Mar 2567.
            val dateFormat = SimpleDateFormat("d MMM")
            val dateFormatYear = SimpleDateFormat("yyyy")
            val datePick1 = dateFormat.format(calendar.time)
            val datePickYear = dateFormatYear.format(calendar.time)
            // Shown as a Buddhist-era year
            val res = ((datePickYear.toInt() + 543)).toString()

            val dateFormat2 = "$datePick1 $res"
            if (type == 0) {
                startDt = Timestamp(calendar.time)
            } else {
                endDt = Timestamp((calendar.time))
            }

            // The field shows the converted year, while the stored Timestamp keeps the real date.
            datePick.setText(dateFormat2)
            dialogView.dismiss()
        }

        dialogView.show()
        dialogView.setCancelable(true)

    }

    /**
     * Same picker as setCalendarDialog, used for the project start date. It writes
     * projectStartDate only when datePick is that screen's field.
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

            // The current time of day stays in the Timestamp, as in setCalendarDialog.
            val calendar: Calendar = Calendar.getInstance()
            calendar.set(year, month, day)
            val dateFormat = SimpleDateFormat("d MMM")
            val dateFormatYear = SimpleDateFormat("yyyy")
            val datePick1 = dateFormat.format(calendar.time)
            val datePickYear = dateFormatYear.format(calendar.time)
            // Shown as a Buddhist-era year
            val res = ((datePickYear.toInt() + 543)).toString()

            val dateFormat2 = "$datePick1 $res"
            // Views do not override equals, so this is an identity check against the project start
            // field.
            if (datePick == findViewById<View>(R.id.projectStartDateEdt)) {
                projectStartDate = Timestamp(calendar.time)
            }

            // datePick!! throws if a null view was passed; setEvent passes the looked-up project
            // date field.
            datePick!!.setText(dateFormat2)
            dialogView.dismiss()
        }

        dialogView.show()
        dialogView.setCancelable(true)

    }

    /**
     * Handles both picture results. A camera result reads the captured file, resizes it and
     * compresses it to JPEG at quality 80. A gallery result resizes the picked image and reads its
     * bytes. Both then draw DataImage into imageIV.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Cancelled or failed results leave DataImage and the preview as they were.
            if (resultCode == Activity.RESULT_OK) {

                if (requestCode == RC_UPLOAD_CAMERA) {

                    // The !! throws if reSize returns null, and the outer catch then shows the
                    // exception text.
                    val imageResize =
                        reSize(imageFile)!!
                    val baos = ByteArrayOutputStream()
                    // Quality 80 on the 0 to 100 JPEG scale, and the bytes become the shared
                    // DataImage.
                    imageResize.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()
                    Glide.with(this).load(DataImage).into(imageIV)

                } else if (requestCode == RC_UPLOAD_FILE) {

                    // The gallery URI is resized into a file, whose file URI is then opened
                    // through the content resolver.
                    val fileUri = reSize(data!!.data)
                    val uri = Uri.fromFile(fileUri)

                    try {
                        val iStream = contentResolver.openInputStream(uri)
                        // If opening or reading fails, the exception is printed and DataImage
                        // keeps its old value, which Glide then draws.
                        DataImage = getBytes(iStream)
                    } catch (e1: FileNotFoundException) {
                        e1.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    Glide.with(this).load(DataImage).into(imageIV)

                }
            }
        } catch (e: Exception) {
            // Any other exception, such as a null result intent, is shown as an alert.
            alertBase(e.toString())
        }
    }

    /**
     * The home arrow finishes the activity, and super's return value is passed on in both
     * branches.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Removing the registration stops snapshot callbacks that would otherwise run setOld on a
     * destroyed screen.
     */
    override fun onDestroy() {
        registration?.remove()

        super.onDestroy()
    }

    /**
     * Drug formula picker. Constructing it opens its dialog at once from init. The constructor
     * values are kept as properties for the add handler, which receives this object.
     */
    inner class SelectMedicine(
        val activity: Activity,
        val RCV: RecyclerView,
        val mDraft: ArrayList<DrugFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title: String,
        val itemClick: SelectListener) {
        /**
         * Gives the listener classes access to the activity's fields through this picker.
         */
        val main get() = this@InputPeriod1Main

        init {
            addHormone()
        }

        private fun addHormone() {
            val mDialog = Dialog(activity)
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mDialog.setContentView(R.layout.dialog_add_drug_formula)
            val window = mDialog.window!!
            window.setLayout(MATCH_PARENT, WRAP_CONTENT)

            // This one template is shared by the image, spinner and add handlers and filled in
            // place; the add handler hands this same object to itemClick.
            var mTemplate = DrugFormulaTemplate()
            // Formulas offered in the grid, filtered from masterAll against the current draft.
            val temp = ArrayList<MasterImage>()
            // offer only images not already used by exactly one draft entry
            for (mAll in masterAll) {
                // Trace: masterAll codes A, B and C and one draft entry with id B. For B, data
                // becomes that entry, so B is left out; A and C match nothing and data stays null,
                // so temp is A and C. With two draft entries of id B, the second hit resets data
                // to null, and B is offered again.
                var isHaveData = false
                var data: DrugFormulaTemplate? = null
                // The loop variable shadows the mDraft property, but the range expression is
                // evaluated first, so the loop still runs over the property's list.
                for (mDraft in mDraft) {
                    if (mDraft.drugFormulaId != mAll.code) {
                        continue
                    }
                    if (isHaveData) {
                        data = null
                        break
                    }
                    data = mDraft
                    isHaveData = true
                }
                if (data == null) {
                    temp.add(mAll)
                }
            }
            val titleName = mDialog.findViewById<TextView>(R.id.titleName)
            val drugFormulaRCV = mDialog.findViewById<RecyclerView>(R.id.drugFormulaRCV)
            val medicineRateEdt = mDialog.findViewById<EditText>(R.id.medicineRateEdt)
            val medicineUnitSP = mDialog.findViewById<Spinner>(R.id.medicineUnitSP)
            val medicineDivUnitSP = mDialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
            val addRL = mDialog.findViewById<RelativeLayout>(R.id.addRL)

            titleName.text = title

            // The adapter starts with an empty MasterImage as the current choice. The cast hands
            // over the same temp list under a nullable element type.
            drugFormulaRCV.adapter = SelectMasterImageAdapter(activity, activity, temp, MasterImage(), AddHormoneAdapterItemClickListener(ref(mTemplate), ref(temp as ArrayList<MasterImage?>)))
            drugFormulaRCV.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)

            // Unit codes and descriptions in index-aligned lists. The spinner shows the
            // descriptions, and the listener maps a position to both.
            val spinnerArray = ArrayList<String>()
            val spinnerArray2 = ArrayList<String>()
            // period1 must be set before this dialog opens, or the !! throws here.
            for (i in 0 until period1!!.medicineUnit.size) {
                spinnerArray.add(period1!!.medicineUnit[i].code)
                spinnerArray2.add(period1!!.medicineUnit[i].desc)
            }
            medicineUnitSP.adapter = ArrayAdapter(
                activity,
                android.R.layout.simple_dropdown_item_1line,
                spinnerArray2)
            medicineUnitSP?.onItemSelectedListener = InputPeriod1MainSelectMedicineAddHormone2(ref(mTemplate), spinnerArray, spinnerArray2)

            // Divided-unit lists are built the same way from period1.medicineDivUnit.
            val spinnerArray3 = ArrayList<String>()
            val spinnerArray4 = ArrayList<String>()
            for (i in 0 until period1!!.medicineDivUnit.size) {
                spinnerArray3.add(period1!!.medicineDivUnit[i].code)
                spinnerArray4.add(period1!!.medicineDivUnit[i].desc)
            }
            medicineDivUnitSP.adapter = ArrayAdapter(
                activity,
                android.R.layout.simple_dropdown_item_1line,
                spinnerArray4)
            medicineDivUnitSP?.onItemSelectedListener = InputPeriod1MainSelectMedicineAddHormone3(ref(mTemplate), spinnerArray3, spinnerArray4)
            // The add handler checks the picked formula and the rate, hands the template to
            // itemClick and closes the dialog.
            addRL.setOnClickListener(AddHormoneClickListener(this, ref(mTemplate), ref(medicineRateEdt), mDialog))

            // Shown at the end of init, after every listener is attached.
            mDialog.show()
        }

    }

    /**
     * Fertilizer formula picker: it opens its dialog on construction like SelectMedicine, but asks
     * for a rate per tree and has no unit spinners.
     */
    inner class SelectFertilizer(
        val activity: Activity,
        val RCV: RecyclerView,
        val mDraft: ArrayList<FertilizerFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title: String,
        val itemClick: SelectFertilizerListener) {
        /**
         * Reference to the enclosing activity for the listener classes.
         */
        val outer get() = this@InputPeriod1Main

        init {
            add()
        }

        private fun add() {
            val mDialog = Dialog(activity)
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mDialog.setContentView(R.layout.dialog_add_fertilizer_formula)
            val window = mDialog.window!!
            window.setLayout(MATCH_PARENT, WRAP_CONTENT)

            // Filled in place by the image and add handlers, then handed to itemClick.
            var mTemplate = FertilizerFormulaTemplate()
            // Filtered like the drug picker, but comparing fertilizerFormulaId with each master
            // code.
            val temp = ArrayList<MasterImage>()
            // offer only images not already used by exactly one draft entry
            for (mAll in masterAll) {
                var isHaveData = false
                var data: FertilizerFormulaTemplate? = null
                // The same shadowing as in SelectMedicine: the loop runs over the mDraft property.
                for (mDraft in mDraft) {
                    if (mDraft.fertilizerFormulaId != mAll.code) {
                        continue
                    }
                    if (isHaveData) {
                        data = null
                        break
                    }
                    data = mDraft
                    isHaveData = true
                }
                if (data == null) {
                    temp.add(mAll)
                }
            }
            val titleName = mDialog.findViewById<TextView>(R.id.titleNameTV)
            val drugFormulaRCV = mDialog.findViewById<RecyclerView>(R.id.fertilizerFormulaRCV)
            val medicineRateEdt = mDialog.findViewById<EditText>(R.id.ratePerTreeEdt)
            val addRL = mDialog.findViewById<RelativeLayout>(R.id.addRL)

            titleName.text = title

            // The image listener receives holders for the template and the filtered list.
            drugFormulaRCV.adapter = SelectMasterImageAdapter(activity, activity, temp, MasterImage(), InputPeriod1MainSelectFertilizerAddAdapter1(ref(mTemplate), ref(temp)))
            drugFormulaRCV.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)

            // The add handler gets this picker, the template, the rate field and the dialog to
            // close.
            addRL.setOnClickListener(InputPeriod1MainSelectFertilizerAddOnClick2(this, ref(mTemplate), ref(medicineRateEdt), mDialog))

            mDialog.show()
        }

    }

    /**
     * Wraps a value in a fresh Ref.ObjectRef. Holders made from the same object share that object,
     * so fields set through one are seen through the others, but assigning element in one holder
     * does not change the rest.
     */
    private fun <T> ref(v: T) = Ref.ObjectRef<T>().apply { element = v }

    /**
     * Callback type for SelectMedicine, whose onMyClick receives the filled DrugFormulaTemplate.
     */
    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }

    /**
     * Fertilizer counterpart of SelectListener.
     */
    interface SelectFertilizerListener {
        fun onMyClick(m: FertilizerFormulaTemplate)
    }

    /**
     * Adapter over modelFertilizingSoilList. Each row shows dates, suggestion and photo and binds
     * four nested read-only formula lists. It reads the activity list at bind time, so it keeps no
     * list of its own.
     */
    inner class FertilizingAdapter(val mContext: Context, activity: Activity) : RecyclerView.Adapter<FertilizingAdapter.ViewHolder>() {

        /**
         * Set from the constructor parameter in init and used as context for the nested adapters.
         */
        val activity: Activity
        val outer get() = this@InputPeriod1Main

        init {
            this.activity = activity
        }

        /**
         * Row views, looked up once per created holder.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL : RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV : TextView = itemView.findViewById(R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV : TextView = itemView.findViewById(R.id.endDateTV)
            var suggestionTV : TextView = itemView.findViewById(R.id.suggestionTV)
            var fertilizerOrganicRCV : RecyclerView = itemView.findViewById(R.id.fertilizerOrganicRCV)
            var fertilizerChemicalRCV : RecyclerView = itemView.findViewById(R.id.fertilizerChemicalRCV)
            var fertilizerOrganicChemicalRCV : RecyclerView = itemView.findViewById(R.id.fertilizerOrganicChemicalRCV)
            var otherRCV : RecyclerView = itemView.findViewById(R.id.otherRCV)
            var imageIV : ImageView = itemView.findViewById(R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_fertilizing_soil, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The position indexes the activity list directly.
            val model = modelFertilizingSoilList[position]

            val dateFormat = SimpleDateFormat("d MMM")
            val yearFormat = SimpleDateFormat("yyyy")

            // Years are shown in the Buddhist era (Gregorian year + 543)
            val showStartDt = "${dateFormat.format(model.startDt?.toDate())} ${yearFormat.format(model.startDt?.toDate()).toInt() + 543}"
            val showEndDt = "${dateFormat.format(model.endDt?.toDate())} ${yearFormat.format(model.endDt?.toDate()).toInt() + 543}"

            // Rounds are numbered from 1 by position, after a fixed label.
            holder.nameTV.setText("ใส่ปุ่ยครั้งที่ ${position+1}")
            holder.suggestionTV.setText(model.suggestion)
            holder.startDateTV.setText(showStartDt)
            holder.endDateTV.setText(showEndDt)

            // Entries loaded by setOld get no bytes, so they show no picture here even when a
            // stored imageUrl exists.
            if (model.image == null) {
                holder.imageIV.visibility = View.GONE
            } else {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(modelFertilizingSoilList.get(position).image)
                    .into(holder.imageIV)
            }


            // The click handler captures this row's model object, not its position, so a
            // confirmed tap removes the right entry even after earlier rows were deleted;
            // notifyDataSetChanged then rebinds every row, which also renumbers the remaining titles.
            holder.removeRL.setOnClickListener(InputPeriod1MainFertilizingAdapterOnBindViewHolder1(this, ref<Any?>(model)))

            // The nested lists are rebuilt on every bind, with new adapters over this entry's
            // lists.
            setAdapFertilizerOrganic(holder.fertilizerOrganicRCV, position)
            setAdapFertilizerChemical(holder.fertilizerChemicalRCV, position)
            setAdapFertilizerOrganicChemical(holder.fertilizerOrganicChemicalRCV, position)
            setAdapOther(holder.otherRCV, position)
        }

        override fun getItemCount(): Int {
            return modelFertilizingSoilList.size
        }

        /**
         * isDraft false hides the remove buttons, so saved rows are read-only here. period1's
         * organic master list supplies the pictures, matched by formula id.
         */
        private fun setAdapFertilizerOrganic(view: RecyclerView, position: Int){
            view.adapter = FertilizerFormulaAdapter(
                activity, activity, false,
                period1!!.fertilizerOrganic, modelFertilizingSoilList[position].fertilizerOrganic
            )
            view.layoutManager =
                GridLayoutManager(
                    activity,
                    1,
                    GridLayoutManager.VERTICAL,
                    false
                )
        }

        /**
         * Chemical formulas, matched against period1.fertilizerChemical.
         */
        private fun setAdapFertilizerChemical(view: RecyclerView, position: Int){
            view.adapter = FertilizerFormulaAdapter(
                activity, activity, false,
                period1!!.fertilizerChemical, modelFertilizingSoilList[position].fertilizerChemical
            )
            view.layoutManager =
                GridLayoutManager(
                    activity,
                    1,
                    GridLayoutManager.VERTICAL,
                    false
                )
        }
        /**
         * Organic-chemical formulas, matched against period1.fertilizerOrganicChemical.
         */
        private fun setAdapFertilizerOrganicChemical(view: RecyclerView, position: Int){
            view.adapter = FertilizerFormulaAdapter(
                activity, activity, false,
                period1!!.fertilizerOrganicChemical, modelFertilizingSoilList[position].fertilizerOrganicChemical
            )
            view.layoutManager =
                GridLayoutManager(
                    activity,
                    1,
                    GridLayoutManager.VERTICAL,
                    false
                )
        }
        /**
         * Hand-entered fertilizers show their own bytes, so no master list is passed.
         */
        private fun setAdapOther(view: RecyclerView, position: Int){
            view.adapter = FertilizerFormulaOtherAdapter(
                activity, activity, false,
                modelFertilizingSoilList[position].other
            )
            view.layoutManager =
                GridLayoutManager(
                    activity,
                    1,
                    GridLayoutManager.VERTICAL,
                    false
                )
        }

    }

    /**
     * Adapter over modelGiveWaterList: round number, dates and time text per row, with a remove
     * button.
     */
    inner class GiveWaterAdapter(val mContext: Context, activity: Activity) : RecyclerView.Adapter<GiveWaterAdapter.ViewHolder>() {

        val activity: Activity
        val outer get() = this@InputPeriod1Main

        init {
            this.activity = activity
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV : CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL : RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV : TextView = itemView.findViewById(R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV : TextView = itemView.findViewById(R.id.endDateTV)
            var timeTV : TextView = itemView.findViewById(R.id.timeTV)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_give_water, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The row is read from the activity list at bind time.
            val model = modelGiveWaterList[position]

            val dateFormat = SimpleDateFormat("d MMM")
            val yearFormat = SimpleDateFormat("yyyy")

            // Years are shown in the Buddhist era (Gregorian year + 543)
            val showStartDate = "${dateFormat.format(model.startDt?.toDate())} ${yearFormat.format(model.startDt?.toDate()).toInt() + 543}"
            val showEndDate = "${dateFormat.format(model.endDt?.toDate())} ${yearFormat.format(model.endDt?.toDate()).toInt() + 543}"

            // A fixed label followed by the round number position+1.
            holder.nameTV.setText("ให้น้ำครั้งที่ ${position+1}")

            holder.startDateTV.setText(showStartDate)
            holder.endDateTV.setText(showEndDate)
            // The time is shown exactly as typed.
            holder.timeTV.setText(model.time)

            // Removal is by object after a confirm, as in the fertilizing list, and the full
            // refresh renumbers the remaining watering rounds.
            holder.removeRL.setOnClickListener(InputPeriod1MainGiveWaterAdapterOnBindViewHolder1(this, ref<Any?>(model)))

        }

        override fun getItemCount(): Int {
            return modelGiveWaterList.size
        }


    }

    // Lists the pour-base maintenance entries, each with its nested drug-formula lists.
    inner class MaintenancePourBaseAdapter(val mContext: Context, val activity: Activity) : RecyclerView.Adapter<MaintenancePourBaseAdapter.ViewHolder>() {
        /**
         * Lets the removal listener reach the activity.
         */
        val outer get() = this@InputPeriod1Main

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_maintenance_trees, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The row model is wrapped in a Ref.ObjectRef. Its element is read with !! below and
            // passed to ref again for the removal listener.
            val modelMaintenance = Ref.ObjectRef<MaintenancePourBaseTemplate>()
            modelMaintenance.element = modelMaintenancePourBaseList[position]
            val simpleDateFormat1 = SimpleDateFormat("d MMM")
            val simpleDateFormat2 = SimpleDateFormat("yyyy")

            // Years are shown in the Buddhist era (+543).
            val startDate = (simpleDateFormat1.format(modelMaintenance.element!!.startDt?.toDate()) + " "
                    + (simpleDateFormat2.format(modelMaintenance.element!!.startDt?.toDate())
                        .toInt() + 543))
            val endDate = (simpleDateFormat1.format(modelMaintenance.element!!.endDt?.toDate()) + " "
                    + (simpleDateFormat2.format(modelMaintenance.element!!.endDt?.toDate())
                        .toInt() + 543))

            holder.nameTV.text = "ราดโคนครั้งที่ " + (position + 1)
            // numberTrees is an Int?, so a null count prints as null.
            holder.numberTreesTV.text = modelMaintenance.element!!.numberTrees.toString()
            // The water volume is followed by a fixed unit label.
            holder.waterVolumeTV.text = "${modelMaintenance.element!!.waterVolume} ลิตร"
            holder.suggestionTV.text = if (modelMaintenance.element!!.suggestion.isNullOrEmpty()) "-" else modelMaintenance.element!!.suggestion
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate

            // When there is no image the view is hidden. Otherwise it is shown again, since the
            // holder may be recycled from a hidden row, and Glide loads the picture into it.
            if (modelMaintenance.element!!.image == null)
                holder.imageIV.visibility = View.GONE
            else {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(modelMaintenance.element!!.image).into(holder.imageIV)
            }

            // Removal, once confirmed, goes by the element captured at bind time, not by
            // position, so a stale position after earlier removals cannot delete the wrong entry;
            // the full refresh then renumbers every row's title.
            holder.removeRL.setOnClickListener(InputPeriod1MainMaintenancePourBaseAdapterOnBindViewHolder1(this, ref<Any?>(modelMaintenance.element)))

            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
        }

        private fun setAdapHormone(listViewFert: RecyclerView, position: Int) {
            // Pour-base hormone formulas, with pictures matched in period1.hormonePourBase. The
            // three lists below follow the same pattern with their own master lists.
            listViewFert.adapter = DrugFormulaAdapter(activity, activity, false, period1!!.hormonePourBase, modelMaintenancePourBaseList[position].hormone)
            listViewFert.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(listViewFert: RecyclerView, position: Int) {
            listViewFert.adapter = DrugFormulaAdapter(activity, activity, false, period1!!.insecticidePourBase, modelMaintenancePourBaseList[position].insecticide)
            listViewFert.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(listViewFert: RecyclerView, position: Int) {
            listViewFert.adapter = DrugFormulaAdapter(activity, activity, false, period1!!.herbicidePourBase, modelMaintenancePourBaseList[position].herbicide)
            listViewFert.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(listViewFert: RecyclerView, position: Int) {
            listViewFert.adapter = DrugFormulaAdapter(activity, activity, false, period1!!.diseasePourBase, modelMaintenancePourBaseList[position].disease)
            listViewFert.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * Hand-entered drugs carry their own bytes, so no master list is needed.
         */
        private fun setAdapOther(listViewFert: RecyclerView, position: Int) {
            listViewFert.adapter = DrugFormulaOtherAdapter(activity, activity, false, modelMaintenancePourBaseList[position].other)
            listViewFert.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * The row count follows the activity list.
         */
        override fun getItemCount(): Int {
            return modelMaintenancePourBaseList.size
        }

        /**
         * Row views of the maintenance template layout, which the other two maintenance adapters
         * inflate as well.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById<View>(R.id.ItemCV) as CardView
            var removeRL: RelativeLayout = itemView.findViewById<View>(R.id.removeRL) as RelativeLayout

            var nameTV: TextView = itemView.findViewById<View>(R.id.nameTV) as TextView
            var startDateTV: TextView = itemView.findViewById<View>(R.id.startDateTV) as TextView
            var endDateTV: TextView = itemView.findViewById<View>(R.id.endDateTV) as TextView
            var numberTreesTV: TextView = itemView.findViewById<View>(R.id.numberTreesTV) as TextView
            var waterVolumeTV: TextView = itemView.findViewById<View>(R.id.waterVolumeTV) as TextView
            var suggestionTV: TextView = itemView.findViewById<View>(R.id.suggestionTV) as TextView

            var hormoneRCV: RecyclerView = itemView.findViewById<View>(R.id.hormoneRCV) as RecyclerView
            var insecticideRCV: RecyclerView = itemView.findViewById<View>(R.id.insecticideRCV) as RecyclerView
            var herbicideRCV: RecyclerView = itemView.findViewById<View>(R.id.herbicideRCV) as RecyclerView
            var diseaseRCV: RecyclerView = itemView.findViewById<View>(R.id.diseaseRCV) as RecyclerView
            var otherRCV: RecyclerView = itemView.findViewById<View>(R.id.otherRCV) as RecyclerView
            var imageIV: ImageView = itemView.findViewById<View>(R.id.imageIV) as ImageView

        }
    }

    // Lists the acupuncture maintenance rounds, each with its nested drug formula lists.
    inner class MaintenanceAcupunctureAdapter (
        val mContext: Context,
        val activity: Activity

    ) : RecyclerView.Adapter<MaintenanceAcupunctureAdapter.ViewHolder>()  {
        /**
         * Access to the activity for the removal listener.
         */
        val outer get() = this@InputPeriod1Main
        /**
         * Views are looked up once per holder, so each id must exist in the inflated layout or the
         * lookup gives null.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL: RelativeLayout
            var nameTV: TextView
            var startDateTV: TextView
            var endDateTV: TextView
            var numberTreesTV: TextView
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
                startDateTV = itemView.findViewById(R.id.startDateTV)
                endDateTV = itemView.findViewById(R.id.endDateTV)
                numberTreesTV = itemView.findViewById(R.id.numberTreesTV)
                waterVolumeTV = itemView.findViewById(R.id.waterVolumeTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                hormoneRCV = itemView.findViewById(R.id.hormoneRCV)
                insecticideRCV = itemView.findViewById(R.id.insecticideRCV)
                herbicideRCV = itemView.findViewById(R.id.herbicideRCV)
                diseaseRCV = itemView.findViewById(R.id.diseaseRCV)
                otherRCV = itemView.findViewById(R.id.otherRCV)
                imageIV = itemView.findViewById(R.id.imageIV)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaintenanceAcupunctureAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_maintenance_trees, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: MaintenanceAcupunctureAdapter.ViewHolder,
            position: Int
        ) {

            // Template at this position of modelMaintenanceAcupunctureList.
            val model = modelMaintenanceAcupunctureList[position]
            val sdfd = SimpleDateFormat("d MMM")
            val sdfy = SimpleDateFormat("yyyy")

            // Years are shown in the Buddhist Era (Gregorian year + 543)
            val startDT =sdfd.format(model.startDt?.toDate())+" "+ (sdfy.format(model.startDt?.toDate()).toInt()+543).toString()
            val endDT =sdfd.format(model.endDt?.toDate())+" "+ (sdfy.format(model.endDt?.toDate()).toInt()+543).toString()

            // Round title: a fixed label plus position+1.
            holder.nameTV.text = "ฝังเข็มครั้งที่ ${position + 1}"
            holder.numberTreesTV.text = model.numberTrees.toString()
            holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"
            holder.startDateTV.text = startDT
            holder.endDateTV.text = endDT
            val Suggestion = model.suggestion

            // A null or empty suggestion shows a dash.
            holder.suggestionTV.text = if (Suggestion.isNullOrEmpty()) "-" else model.suggestion

            // Hidden without bytes. Otherwise it is shown again, because the holder may come from
            // a row that had hidden it.
            if(model.image ==null){
                holder.imageIV.visibility =View.GONE
            }else{
                holder.imageIV.visibility =View.VISIBLE
                Glide.with(mContext)
                    .load(model.image)
                    .into(holder.imageIV)
            }
            // After a confirm the model object is removed rather than the position index. The
            // full list is then redrawn, so positions and round numbers are updated after each
            // removal, and setVisibility runs after the list has changed.
            holder.removeRL.setOnClickListener(InputPeriod1MainMaintenanceAcupunctureAdapterOnBindViewHolder1(this, ref<Any?>(model)))

            setAdapHormone(holder.hormoneRCV,position)
            setAdapInsecticide(holder.insecticideRCV,position)
            setAdapHerbicide(holder.herbicideRCV,position)
            setAdapDisease(holder.diseaseRCV,position)
            setAdapOther(holder.otherRCV,position)
        }
        private fun setAdapOther(view: RecyclerView, position: Int) {
            val adapter = DrugFormulaOtherAdapter(activity, activity, false,this@InputPeriod1Main.modelMaintenanceAcupunctureList[position].other
            )
            view.adapter = adapter
            view.layoutManager = GridLayoutManager(activity, 1,  GridLayoutManager.VERTICAL, false)
        }

        /**
         * Acupuncture drugs use period1's acupuncture master lists, not the pour-base ones.
         */
        private fun setAdapDisease(view: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity, false,this@InputPeriod1Main.period1!!.diseaseAcupuncture,this@InputPeriod1Main.modelMaintenanceAcupunctureList[position].disease
            )
            view.adapter = adapter
            view.layoutManager = GridLayoutManager(activity, 1,  GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity, false,this@InputPeriod1Main.period1!!.herbicideAcupuncture,this@InputPeriod1Main.modelMaintenanceAcupunctureList[position].herbicide
            )
            view.adapter = adapter
            view.layoutManager = GridLayoutManager(activity, 1,  GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity, false,this@InputPeriod1Main.period1!!.insecticideAcupuncture,this@InputPeriod1Main.modelMaintenanceAcupunctureList[position].insecticide
            )
            view.adapter = adapter
            view.layoutManager = GridLayoutManager(activity, 1,  GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHormone(view: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity, false,this@InputPeriod1Main.period1!!.hormoneAcupuncture,this@InputPeriod1Main.modelMaintenanceAcupunctureList[position].hormone
            )
            view.adapter = adapter
            view.layoutManager = GridLayoutManager(activity, 1,  GridLayoutManager.VERTICAL, false)
        }

        /**
         * Count taken from the activity list on each call.
         */
        override fun getItemCount(): Int {
            return this@InputPeriod1Main.modelMaintenanceAcupunctureList.size
        }
    }

    // Lists the maintenance smear tree rounds: dates, counts, suggestion, image and the five drug lists.
    inner class MaintenanceSmearTreeAdapter(val mContext: Context, val activity: Activity) :
        RecyclerView.Adapter<MaintenanceSmearTreeAdapter.ViewHolder>() {
        val outer get() = this@InputPeriod1Main

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var numberTreesTV: TextView = itemView.findViewById(R.id.numberTreesTV)
            var waterVolumeTV: TextView = itemView.findViewById(R.id.waterVolumeTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)

            var hormoneRCV: RecyclerView = itemView.findViewById(R.id.hormoneRCV)
            var insecticideRCV: RecyclerView = itemView.findViewById(R.id.insecticideRCV)
            var herbicideRCV: RecyclerView = itemView.findViewById(R.id.herbicideRCV)
            var diseaseRCV: RecyclerView = itemView.findViewById(R.id.diseaseRCV)
            var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)

            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }

        /**
         * All three maintenance adapters inflate the same row layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.custom_listview_template_maintenance_trees
                , parent
                , false
            )
            return this.ViewHolder(view)
        }

        /**
         * Template at this position of the smear-tree list.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var m: MaintenanceSmearTreeTemplate =
                modelMaintenanceSmearTreeList[position]

            val startDtFormat: SimpleDateFormat = SimpleDateFormat("d MMM")
            val sdfYearShow: SimpleDateFormat = SimpleDateFormat("yyyy")

            // Years are shown in the Thai Buddhist Era (Gregorian year + 543)
            val startDt: String = StringBuilder().apply {
                append(startDtFormat.format(m.startDt?.toDate()))
                append(" ")
                append(sdfYearShow.format(m.startDt?.toDate()).toInt() + 543)
            }.toString()

            // Example: an end date of 1 June 2024 shows as 1 Jun 2567 in an English locale.
            val endDt: String = StringBuilder().apply {
                append(startDtFormat.format(m.endDt?.toDate()))
                append(" ")
                append(sdfYearShow.format(m.endDt?.toDate()).toInt() + 543)
            }.toString()

            // Round title with a fixed label and position+1.
            holder.nameTV.text = "ทาต้นครั้งที่ ${position + 1}"
            holder.numberTreesTV.text = m.numberTrees.toString()
            holder.waterVolumeTV.text = "${m.waterVolume} ลิตร"
            holder.suggestionTV.text = if (m.suggestion.isNullOrEmpty()) "-" else m.suggestion
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt

            if (m.image == null) {
                holder.imageIV.visibility = View.GONE
            } else {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(m.image).into(holder.imageIV)
            }

            // The listener captures the bound item rather than the position, so a confirmed
            // removal targets this round even if positions have shifted since binding.
            holder.removeRL.setOnClickListener(InputPeriod1MainMaintenanceSmearTreeAdapterOnBindViewHolder1(this, ref<Any?>(m)))

            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
        }

        /**
         * Smear-tree hormone formulas use period1.hormoneSmearTree for their pictures.
         */
        private fun setAdapHormone(view: RecyclerView, position: Int) {
            val m = period1!!.hormoneSmearTree
            val modelSet =
                modelMaintenanceSmearTreeList[position].hormone
            view.adapter = DrugFormulaAdapter(this.activity, this.activity, false, m, modelSet)
            // LinearLayoutManager.VERTICAL is the same constant as GridLayoutManager.VERTICAL, so
            // this is one vertical column.
            view.layoutManager = GridLayoutManager(this.activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            val m = period1!!.insecticideSmearTree
            val modelSet =
                modelMaintenanceSmearTreeList[position].insecticide
            view.adapter = DrugFormulaAdapter(this.activity, this.activity, false, m, modelSet)
            view.layoutManager = GridLayoutManager(this.activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            val m = period1!!.herbicideSmearTree
            val modelSet =
                modelMaintenanceSmearTreeList[position].herbicide
            view.adapter = DrugFormulaAdapter(this.activity, this.activity, false, m, modelSet)
            view.layoutManager = GridLayoutManager(this.activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            val m = period1!!.diseaseSmearTree
            val modelSet =
                modelMaintenanceSmearTreeList[position].disease
            view.adapter = DrugFormulaAdapter(this.activity, this.activity, false, m, modelSet)
            view.layoutManager = GridLayoutManager(this.activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        /**
         * The entry's hand-entered drugs, drawn without a master list.
         */
        private fun setAdapOther(view: RecyclerView, position: Int) {
            val modelSet =
                modelMaintenanceSmearTreeList[position].other
            view.adapter = DrugFormulaOtherAdapter(this.activity, this.activity, false, modelSet)
            view.layoutManager = GridLayoutManager(this.activity, 1, LinearLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            return modelMaintenanceSmearTreeList.size
        }
    }

    // =============================================================================================
    // ปุยสูตร
    // =============================================================================================
    inner class FertilizerFormulaAdapter(private val mContext: Context, private val activity: Activity, val isDraft: Boolean, val masterImage:ArrayList<MasterImage>,var fertilizerFormula: ArrayList<FertilizerFormulaTemplate>) : RecyclerView.Adapter<FertilizerFormulaAdapter.ViewHolder>() {

        /**
         * Adapter over a list of coded fertilizer formulas that draws each formula's picture from
         * masterImage by id. isDraft decides whether rows can be removed.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val contextView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_fertilizer_formula, parent, false)
            return ViewHolder(contextView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // This local shadows the constructor property of the same name, which is why the
            // removal listener qualifies the list with this@FertilizerFormulaAdapter.
            val fertilizerFormula = fertilizerFormula[position]

            holder.fertilizerFormulaTV.text = fertilizerFormula.fertilizerFormulaName
            // A null rate prints as null.
            holder.ratePerTreeTV.text = fertilizerFormula.ratePerTree.toString()
            // Every row shows the same fixed unit label.
            holder.fertilizerUnitTV.text = "กิโลกรัม"

            // Only an image whose code matches exactly one entry is used
            var image = masterImage.singleOrNull {( it.code == fertilizerFormula.fertilizerFormulaId)}

            // When no single master entry matches, image is null and Glide gets a null model.
            // Glide treats that as a failed load, so a recycled row does not keep its previous
            // picture.
            Glide.with(activity).load(image?.image).transform(CenterCrop(), CircleCrop()).into(holder.imageIV)

            //region hide ลบ
            if(isDraft) {
                // isDraft true shows the remove button, as addDrugFormulaOther's adapter uses; the
                // row adapters above pass false.
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }
            //endregion

            // region ---> ลบ
            holder.removeRL.setOnClickListener {
                // Removes the first element equal to the row's formula. Data-class equality
                // compares id, name and rate, so of two identical formulas the earlier one goes.
                // The list is the one passed in, so the removal edits the caller's draft or
                // template list.
                this@FertilizerFormulaAdapter.fertilizerFormula.remove(fertilizerFormula)
                // A full rebind, so every row's position and listener are refreshed after the
                // removal.
                notifyDataSetChanged()
            }
            // endregion
        }

        override fun getItemCount(): Int { return fertilizerFormula.size }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * All lateinit fields are assigned in init below.
             */
            lateinit var itemCV: CardView
            lateinit var removeRL: RelativeLayout

            lateinit var fertilizerFormulaTV: TextView
            lateinit var ratePerTreeTV: TextView
            lateinit var fertilizerUnitTV: TextView

            lateinit var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.itemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                fertilizerFormulaTV = itemView.findViewById(R.id.fertilizerFormulaTV)
                ratePerTreeTV = itemView.findViewById(R.id.ratePerTreeTV)
                fertilizerUnitTV = itemView.findViewById(R.id.fertilizerUnitTV)
                imageIV = itemView.findViewById(R.id.imageIV)

            }
        }
    }

    // =============================================================================================
    // ปุยสูตร อื่น ๆ
    // =============================================================================================
    inner class FertilizerFormulaOtherAdapter(private val mContext: Context,
                                              private val activity: Activity,
                                              val isDraft: Boolean,
                                              var fertilizerFormula: ArrayList<FertilizerFormulaOtherTemplate>) : RecyclerView.Adapter<FertilizerFormulaOtherAdapter.ViewHolder>() {

        /**
         * Hand-entered fertilizers reuse the coded formula row layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder{
            val contextView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_fertilizer_formula, parent, false)
            return ViewHolder(contextView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // This local shadows the list property; the removal listener reaches the list through
            // this@FertilizerFormulaOtherAdapter.
            val fertilizerFormula = fertilizerFormula[position]

            holder.fertilizerFormulaTV.text = fertilizerFormula.fertilizerFormulaName
            holder.ratePerTreeTV.text = fertilizerFormula.ratePerTree.toString()
            holder.fertilizerUnitTV.text = "กิโลกรัม"

            // Draws the entry's own bytes. Loaded entries have none, so their rows show no
            // picture.
            Glide.with(activity).load(fertilizerFormula.image).transform(CenterCrop(), CircleCrop()).into(holder.imageIV)

            //region hide ลบ
            if(isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }
            //endregion

            //region ---> ลบ
            holder.removeRL.setOnClickListener {
                // Data-class equality compares the image ByteArray by reference, so only the
                // element holding the same bytes object matches, and the first such element is
                // removed.
                this@FertilizerFormulaOtherAdapter.fertilizerFormula.remove(fertilizerFormula)
                notifyDataSetChanged()
            }
            //endregion
        }

        override fun getItemCount(): Int { return fertilizerFormula.size }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            lateinit var itemCV: CardView
            lateinit var removeRL: RelativeLayout

            lateinit var fertilizerFormulaTV: TextView
            lateinit var ratePerTreeTV: TextView
            lateinit var fertilizerUnitTV: TextView

            lateinit var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.itemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                fertilizerFormulaTV = itemView.findViewById(R.id.fertilizerFormulaTV)
                ratePerTreeTV = itemView.findViewById(R.id.ratePerTreeTV)
                fertilizerUnitTV = itemView.findViewById(R.id.fertilizerUnitTV)
                imageIV = itemView.findViewById(R.id.imageIV)
            }

        }

    }

    /**
     * Adapter over coded drug formulas: name, rate, unit and divided-unit text, and a picture
     * matched from masterImage by formula id.
     */
    inner class DrugFormulaAdapter(private val mContext: Context, private val activity : Activity, val isDraft : Boolean, val masterImage: ArrayList<MasterImage>, var drugFormula : ArrayList<DrugFormulaTemplate>) : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>(){

        inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
            var itemCV : CardView = itemView.findViewById(R.id.itemCV)
            var removeRL : RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV : TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV : TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV : TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV : TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            var imageIV : ImageView = itemView.findViewById(R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemMainView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(itemMainView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = drugFormula[position]
            holder.formulaMedicineTV.text = item.drugFormulaName
            // A null rate prints as null, and the units show their stored names.
            holder.medicineRateTV.text = item.medicineRate.toString()
            holder.medicineUnitTV.text = item.medicineUnitName
            holder.medicineUnitDivTV.text = item.medicineDivUnitName
            // The image is used only when exactly one master image matches the formula id
            Glide.with(activity)
                .load(masterImage.filter { f -> f.code == item.drugFormulaId }.let { f -> if(f.size == 1) f[0] else null }?.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)
            if(isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }
            // Removal edits the passed list directly and then rebinds every row. Equality compares
            // all seven fields.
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
     * Hand-entered drug formulas, drawn from their own image bytes; otherwise like
     * DrugFormulaAdapter.
     */
    inner class DrugFormulaOtherAdapter(private val mContext: Context, private val activity : Activity, val isDraft : Boolean, var drugFormula : ArrayList<DrugFormulaOtherTemplate>) : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>(){

        inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
            var itemCV : CardView = itemView.findViewById(R.id.itemCV)
            var removeRL : RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV : TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV : TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV : TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV : TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            var imageIV : ImageView = itemView.findViewById(R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemMainView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(itemMainView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = drugFormula[position]
            holder.formulaMedicineTV.text = item.drugFormulaName
            holder.medicineRateTV.text = item.medicineRate.toString()
            holder.medicineUnitTV.text = item.medicineUnitName
            holder.medicineUnitDivTV.text = item.medicineDivUnitName
            // Loaded entries have no bytes, so no picture is drawn for them.
            Glide.with(activity)
                .load(item.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            if(isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }
            // Removes the first element equal to the item, and data-class equality compares the
            // ByteArray field by reference.
            holder.removeRL.setOnClickListener {
                drugFormula.remove(item)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }
    }

    // Stored record of the period-1 input values
    data class ModelP1(
        @get:PropertyName("creBy") @set:PropertyName("creBy") var creBy: String? = null,
        @get:PropertyName("creDt") @set:PropertyName("creDt") var creDt: Timestamp? = null,
        @get:PropertyName("updBy") @set:PropertyName("updBy") var updBy: String? = null,
        @get:PropertyName("updDt") @set:PropertyName("updDt") var updDt: Timestamp? = null,
        @get:PropertyName("keyRefArea") @set:PropertyName("keyRefArea") var keyRefArea: String? = null,
        @get:PropertyName("landNo") @set:PropertyName("landNo") var landNo: String? = null,
        @get:PropertyName("productionYearId") @set:PropertyName("productionYearId") var productionYearId: String? = null,
        @get:PropertyName("productionYearName") @set:PropertyName("productionYearName") var productionYearName: String? = null,
        @get:PropertyName("projectStartDate") @set:PropertyName("projectStartDate") var projectStartDate: Timestamp? = null,
        @get:PropertyName("leaves1") @set:PropertyName("leaves1") var leaves1: InputPeriod1Leaves1.Leaves1? = null,
        @get:PropertyName("leaves2") @set:PropertyName("leaves2") var leaves2: InputPeriod1Leaves2.Leaves2? = null,
        @get:PropertyName("leaves3") @set:PropertyName("leaves3") var leaves3: InputPeriod1Leaves3.Leaves3? = null,
        @get:PropertyName("fertilizingSoil") @set:PropertyName("fertilizingSoil") var fertilizingSoil: ArrayList<FertilizingSoil>? = null,
        @get:PropertyName("giveWater") @set:PropertyName("giveWater") var giveWater: ArrayList<GiveWater>? = null,
        @get:PropertyName("maintenancePourBase") @set:PropertyName("maintenancePourBase") var maintenancePourBase: ArrayList<MaintenancePourBase>? = null,
        @get:PropertyName("maintenanceAcupuncture") @set:PropertyName("maintenanceAcupuncture") var maintenanceAcupuncture: ArrayList<MaintenanceAcupuncture>? = null,
        @get:PropertyName("maintenanceSmearTree") @set:PropertyName("maintenanceSmearTree") var maintenanceSmearTree: ArrayList<MaintenanceSmearTree>? = null,
        @get:PropertyName("insectId") @set:PropertyName("insectId") var insectId: ArrayList<String>? = null,
        @get:PropertyName("insectName") @set:PropertyName("insectName") var insectName: ArrayList<String>? = null,
        @get:PropertyName("diseaseId") @set:PropertyName("diseaseId") var diseaseId: ArrayList<String>? = null,
        @get:PropertyName("diseaseName") @set:PropertyName("diseaseName") var diseaseName: ArrayList<String>? = null,
        @get:PropertyName("wormId") @set:PropertyName("wormId") var wormId: ArrayList<String>? = null,
        @get:PropertyName("wormName") @set:PropertyName("wormName") var wormName: ArrayList<String>? = null,
        @get:PropertyName("pestOtherId") @set:PropertyName("pestOtherId") var pestOtherId: ArrayList<String>? = null,
        @get:PropertyName("pestOtherName") @set:PropertyName("pestOtherName") var pestOtherName: ArrayList<String>? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null
    )

    /**
     * Stored form of a watering round. Every parameter has a default, which gives the no-argument
     * constructor that Firestore's toObject needs.
     */
    data class GiveWater(
        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("time") @set:PropertyName("time")
        var time: String? = null
    )

    /**
     * Stored form of a fertilizing entry. Each name passed to PropertyName equals the Kotlin
     * property name, so the document's field keys are these names. Lists may be null in a loaded
     * document, and setOld checks each with ?.let.
     */
    data class FertilizingSoil(
        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("fertilizerOrganic") @set:PropertyName("fertilizerOrganic")
        var fertilizerOrganic: ArrayList<FertilizerFormula>? = null,
        @get:PropertyName("fertilizerChemical") @set:PropertyName("fertilizerChemical")
        var fertilizerChemical: ArrayList<FertilizerFormula>? = null,
        @get:PropertyName("fertilizerOrganicChemical") @set:PropertyName("fertilizerOrganicChemical")
        var fertilizerOrganicChemical: ArrayList<FertilizerFormula>? = null,
        @get:PropertyName("other") @set:PropertyName("other")
        var other: ArrayList<FertilizerFormulaOther>? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null
    )

    /**
     * Stored pour-base entry. setModelPeriod builds a new object per entry and never sets
     * imageUrlOther or imagePathOther, so they are written as null on save.
     */
    data class MaintenancePourBase (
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
            @get:PropertyName("numberTrees") @set:PropertyName("numberTrees")
            var numberTrees: Int? = null,
            @get:PropertyName("waterVolume") @set:PropertyName("waterVolume")
            var waterVolume: Int? = null,
            @get:PropertyName("suggestion") @set:PropertyName("suggestion")
            var suggestion: String? = null,
            @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
            var imageUrl: String? = null,
            @get:PropertyName("imagePath") @set:PropertyName("imagePath")
            var imagePath: String? = null,
            @get:PropertyName("imageUrlOther") @set:PropertyName("imageUrlOther")
            var imageUrlOther: String? = null,
            @get:PropertyName("imagePathOther") @set:PropertyName("imagePathOther")
            var imagePathOther: String? = null
    )

    // Maintenance record: period dates, formula lists, counts, suggestion and image details.
    data class MaintenanceAcupuncture(
        @set:PropertyName("startDt")
        @get:PropertyName("startDt")
        var startDt: Timestamp? = null, //วันที่เริ่มบำรุง

        @set:PropertyName("endDt")
        @get:PropertyName("endDt")
        var endDt: Timestamp? = null, //วันที่สิ้นสุดบำรุง

        @set:PropertyName("hormone")
        @get:PropertyName("hormone")
        var hormone: ArrayList<DrugFormula>?= null, //ฮอร์โมน

        @set:PropertyName("insecticide")
        @get:PropertyName("insecticide")
        var insecticide: ArrayList<DrugFormula>?= null, //ยาฆ่าแมลง

        @set:PropertyName("herbicide")
        @get:PropertyName("herbicide")
        var herbicide: ArrayList<DrugFormula>?= null, //ยาฆ่าหญ้า

        @set:PropertyName("disease")
        @get:PropertyName("disease")
        var disease: ArrayList<DrugFormula>?= null, //ยารักษาโรค

        @set:PropertyName("other")
        @get:PropertyName("other")
        var other: ArrayList<DrugFormulaOther>?= null, // ยาอื่น ๆ

        @set:PropertyName("numberTrees")
        @get:PropertyName("numberTrees")
        var numberTrees: Int? = null, //จำนวนต้น

        @set:PropertyName("waterVolume")
        @get:PropertyName("waterVolume")
        var waterVolume: Int? = null, //จำนวนน้ำ

        @set:PropertyName("suggestion")
        @get:PropertyName("suggestion")
        var suggestion: String? = null, //คำแนะนำ

        @set:PropertyName("imageUrl")
        @get:PropertyName("imageUrl")
        var imageUrl: String? = null, //รูป

        @set:PropertyName("imagePath")
        @get:PropertyName("imagePath")
        var imagePath: String? = null, //ที่อยู่รูป

        @set:PropertyName("imageUrlOther")
        @get:PropertyName("imageUrlOther")
        var imageUrlOther: String? = null, //รูป

        @set:PropertyName("imagePathOther")
        @get:PropertyName("imagePathOther")
        var imagePathOther: String? = null //ที่อยู่รูป

    )

    /**
     * Stored smear-tree entry, with the same fields as the pour-base and acupuncture forms.
     */
    data class MaintenanceSmearTree(
        @get:PropertyName("startDt")
        @set:PropertyName("startDt")
        var startDt: Timestamp? = null,

        @get:PropertyName("endDt")
        @set:PropertyName("endDt")
        var endDt: Timestamp? = null,

        @get:PropertyName("hormone")
        @set:PropertyName("hormone")
        var hormone: ArrayList<DrugFormula>? = null,

        @get:PropertyName("insecticide")
        @set:PropertyName("insecticide")
        var insecticide: ArrayList<DrugFormula>? = null,

        @get:PropertyName("herbicide")
        @set:PropertyName("herbicide")
        var herbicide: ArrayList<DrugFormula>? = null,

        @get:PropertyName("disease")
        @set:PropertyName("disease")
        var disease: ArrayList<DrugFormula>? = null,

        @get:PropertyName("other")
        @set:PropertyName("other")
        var other: ArrayList<DrugFormulaOther>? = null,

        @get:PropertyName("numberTrees")
        @set:PropertyName("numberTrees")
        var numberTrees: Int? = null,

        @get:PropertyName("waterVolume")
        @set:PropertyName("waterVolume")
        var waterVolume: Int? = null,

        @get:PropertyName("suggestion")
        @set:PropertyName("suggestion")
        var suggestion: String? = null,

        @get:PropertyName("imageUrl")
        @set:PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get:PropertyName("imagePath")
        @set:PropertyName("imagePath")
        var imagePath: String? = null,

        @get:PropertyName("imageUrlOther")
        @set:PropertyName("imageUrlOther")
        var imageUrlOther: String? = null,

        @get:PropertyName("imagePathOther")
        @set:PropertyName("imagePathOther")
        var imagePathOther: String? = null,
    )

    /**
     * Stored coded fertilizer: the id matched against master images, the name, and the rate per
     * tree.
     */
    data class FertilizerFormula(
        @get:PropertyName("fertilizerFormulaId")
        @set:PropertyName("fertilizerFormulaId")
        var fertilizerFormulaId: String? = null,

        @get:PropertyName("fertilizerFormulaName")
        @set:PropertyName("fertilizerFormulaName")
        var fertilizerFormulaName: String? = null,

        @get:PropertyName("ratePerTree")
        @set:PropertyName("ratePerTree")
        var ratePerTree: Double? = null,
    )

    /**
     * Stored hand-entered fertilizer. It has no id, but keeps the uploaded photo's path and URL.
     */
    data class FertilizerFormulaOther(
        @get:PropertyName("fertilizerFormulaName")
        @set:PropertyName("fertilizerFormulaName")
        var fertilizerFormulaName: String? = null,

        @get:PropertyName("ratePerTree")
        @set:PropertyName("ratePerTree")
        var ratePerTree: Double? = null,

        @get:PropertyName("imageUrl")
        @set:PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get:PropertyName("imagePath")
        @set:PropertyName("imagePath")
        var imagePath: String? = null,
    )

    /**
     * Stored coded drug, with its rate and both unit code and name pairs.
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
        var medicineDivUnitName: String? = null,
    )

    /**
     * Stored hand-entered drug, with the photo path and URL in place of a formula id.
     */
    data class DrugFormulaOther(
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
        var imagePath: String? = null,
    )

    /**
     * In-memory watering entry, which setModelPeriod converts into GiveWater.
     */
    data class GiveWaterTemplate(
        var startDt:Timestamp? = null,
        var endDt:Timestamp? = null,
        var time:String? = null
    )

    /**
     * In-memory fertilizing entry. The lists default to empty, so setModelPeriod iterates them
     * without null checks. image holds new photo bytes and stays null for loaded entries.
     */
    data class FertilizingSoilTemplate(
        var startDt:Timestamp? = null,
        var endDt:Timestamp? = null,
        var fertilizerOrganic: ArrayList<FertilizerFormulaTemplate> = arrayListOf(),
        var fertilizerChemical: ArrayList<FertilizerFormulaTemplate> = arrayListOf(),
        var fertilizerOrganicChemical: ArrayList<FertilizerFormulaTemplate> = arrayListOf(),
        var other: ArrayList<FertilizerFormulaOtherTemplate> = arrayListOf(),
        var suggestion:String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    /**
     * In-memory pour-base entry. The ByteArray field makes data-class equality compare the photo
     * by reference.
     */
    data class MaintenancePourBaseTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var herbicide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),
        var numberTrees: Int? = null,
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    // Maintenance acupuncture entry: its period, drug formulas by category, and an optional image
    data class MaintenanceAcupunctureTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var herbicide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),
        var numberTrees: Int? = null,
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null

    )

    /**
     * In-memory smear-tree entry, with the same shape as the other two maintenance templates.
     */
    data class MaintenanceSmearTreeTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var herbicide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var numberTrees: Int? = null,
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    /**
     * In-memory coded fertilizer, compared by value when a row is removed.
     */
    data class FertilizerFormulaTemplate(
        var fertilizerFormulaId: String? = null,
        var fertilizerFormulaName: String? = null,
        var ratePerTree: Double? = null
    )

    /**
     * In-memory hand-entered fertilizer: image holds the bytes to upload, and path and URL hold
     * the stored location.
     */
    data class FertilizerFormulaOtherTemplate(
        var fertilizerFormulaName: String? = null,
        var ratePerTree: Double? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    /**
     * Initialized with the other properties when the activity object is built, and returned by
     * pageName.
     */
    private val TAG = InputPeriod1Main::class.java.simpleName
    private val PERMISSION_CALLBACK_CONSTANT = 100
    private val CHOOSE_FROM_CAMERA = 0
    private val CHOOSE_FROM_GALLERY = 1

    var drugFormulaId = ""
    var drugFormulaCode = ""

    private lateinit var requestedPermission: Array<String>

    private var mTemplateList: MutableList<DrugFormulaTemplate> = mutableListOf()

    private var mOtherList: MutableList<DrugFormulaOtherTemplate> = mutableListOf()


    private lateinit var mOtherAdapter: DrugFormulaOtherAdapter

    /**
     * Returns the same layout id that onCreate passes to setContentView.
     */
    override fun layout(): Int { return R.layout.activity_input_chance_1_main}

    override fun pageName(): String{ return TAG }

    /**
     * Fixed toolbar title.
     */
    override fun getToolbarTitle(): String = "Period1"

    // Drug formula template with its medicine rate and units.
    data class DrugFormulaTemplate(var drugFormulaId: String? = null,
                                   var drugFormulaName: String? = null,
                                   var medicineRate: Double? = null,
                                   var medicineUnitId: String? = null,
                                   var medicineUnitName: String? = null,
                                   var medicineDivUnitId: String? = null,
                                   var medicineDivUnitName: String? = null)


    // Drug formula entered by hand, with an optional image.
    data class DrugFormulaOtherTemplate(var drugFormulaName: String? = null,
                                        var medicineRate: Double? = null,
                                        var medicineUnitId: String? = null,
                                        var medicineUnitName: String? = null,
                                        var medicineDivUnitId: String? = null,
                                        var medicineDivUnitName: String? = null,
                                        var imageUrl:String? = null,
                                        var imagePath:String? = null,
                                        var image: ByteArray? = null )}
