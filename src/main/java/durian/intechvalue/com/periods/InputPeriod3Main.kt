/*
 * Lets a user view and edit one land's period 3 record for a production year, stored in Firestore
 * at inst1/tx/areas/{keyRef}/periods3. onCreate reads the intent extras and starts a chain:
 * loadUserProfile, then getMasterFirebase reads the period3 and basicData master documents, then
 * loadPeriod listens to the record and setOld copies it into the template lists that the
 * RecyclerView adapters read by position. Add dialogs append fertilizing, watering, pour-base,
 * acupuncture and smear-tree entries; they share startDt, endDt, DataImage and the draft lists
 * with the date and image pickers, and reset them as they open. Saving starts Firebase Storage
 * uploads for entries holding image bytes, and setModelPeriod turns the templates back into
 * ModelP3 and writes the whole document. Nested classes hold the section adapters, the formula
 * pickers, and the Firestore-mapped data classes with their in-memory template counterparts.
 */
package durian.intechvalue.com.periods

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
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
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.PhaseFlowersBloomingAdapter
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
import kotlinx.android.synthetic.main.activity_input_chance_3_main.*

// Activity that edits the period 3 record of a durian land.
@SuppressLint("SetTextI18n")
class InputPeriod3Main : BaseActivity() {

    // Image view that the next camera or gallery result is drawn into. dialogSelectTypeImage sets
    // it just before it starts a picker, and onActivityResult reads it, so it always points at the
    // view of the dialog that asked for the most recent picture. It is lateinit, so it has to be
    // set before any result is handled.
    lateinit var imageIV: ImageView
    var areas:Areas?=null
    private var basicData: BasicData?=null
    // Starts as a fresh placeholder profile so onCreate can write a permission into it.
    // loadUserProfile replaces the whole object with the Firestore document once one is found, and
    // checkUserPermission, setModelPeriod and writeEventLog all read it with !!, so it must not be
    // set to null.
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    // Temporary file the camera app writes the full photo into. It is created when the camera
    // option is chosen and read back through reSize in onActivityResult.
    private var imageFile: File? = null

    // Upload counters for one save: uploadFromFile adds one to imageSize for every image it starts
    // sending, and uploadFileImage compares imageSize with imageSent to decide whether to save at
    // once. uploadFileImage zeroes both at the start of every save.
    var imageSize = 0
    var imageSent = 0
    var isUpdate = false
    // Storage handles of the most recent upload. Each uploadFromFile call overwrites all three, so
    // after a save with several pictures they refer to the last one started; earlier tasks keep
    // running with the listeners attached to them.
    private lateinit var mUploadTask: UploadTask
    private lateinit var storageRef: StorageReference
    private lateinit var folderRef: StorageReference

    // Period 3 master document. It supplies the unit lists for the drug spinners and the master
    // image lists that the nested formula adapters use to find a formula's picture. It stays null
    // until its read succeeds, and every reader uses !!, so those code paths need the read to have
    // finished.
    var period3: Period3? = null

    // Project start date, set by setCalendar when the user picks it or by setOld from the saved
    // record. validateForm refuses to save while it is null, and setModelPeriod copies it into
    // modelP3 on every save.
    private var projectStartDate: Timestamp? = null
    // Start and end date of the entry being built in the open add dialog. setCalendarDialog writes
    // them, every add dialog sets both back to null when it opens, and the dialog's add button
    // refuses to create an entry until both are set.
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    // Land area from the intent; it is shown with two decimals in the header and forwarded
    // unchanged to every phase screen.
    var area = 0.0
    // User name read from the access log by database().
    var createBy = ""
    var productionYearId = ""
    var productionYearName = ""
    // Firestore id of the area document. It forms the parent path of the record, a level of the
    // Storage folder for uploaded pictures and the key of the event log, and it is passed to every
    // phase screen.
    var keyRef = ""
    var landNo = ""
    // Parallel lists: durianTypeId[i] belongs to durianTypeName[i]. The flowers-blooming list
    // shows one row per name and, on a tap, sends the id and the name found at the same index, so
    // the two lists must stay the same length.
    var durianTypeId = ArrayList<String>()
    var durianTypeName = ArrayList<String>()
    // Draft formula lists for the add dialog that is open. Each maintenance or fertilizing dialog
    // clears the drafts it uses when it opens, the 'other' dialogs append to mOtherDraft or
    // mFertilizerOtherDraft, and the add button copies the drafts into the new entry. The five
    // drug drafts are shared by the pour-base, acupuncture and smear-tree dialogs, the four
    // fertilizer drafts by the fertilizing dialog.
    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mFertilizerOrganicDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mFertilizerChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mFertilizerOrganicChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = ArrayList()
    var mFertilizerOtherDraft: ArrayList<FertilizerFormulaOtherTemplate> = ArrayList()

    // Pests currently selected in the four grids. setOld refills them from the saved ids, the
    // multi-select adapters' listeners add and remove master entries as the user taps, and
    // setModelPeriod turns each list into a pair of parallel id and name lists.
    private var mDiseaseList = ArrayList<MasterImage>()
    private var mInsectList = ArrayList<MasterImage>()
    private var mWormList = ArrayList<MasterImage>()
    private var mPestOtherList = ArrayList<MasterImage>()

    // Last record read from the snapshot listener, or an empty model for a land that has none yet.
    // setModelPeriod writes into this same object before saving it, so fields this screen does not
    // edit, such as the phase sections, go back to Firestore exactly as they were last read.
    private var modelP3: ModelP3 =
        ModelP3()
    // Editable in-memory entries for the five sections. The section adapters read these lists
    // directly by position; setOld clears and refills them from modelP3, the add dialogs and
    // remove listeners change them, and setModelPeriod converts them into the stored classes when
    // saving.
    var modelFertilizingSoilList: ArrayList<FertilizingSoilTemplate> = ArrayList()
    var modelGiveWaterList: ArrayList<GiveWaterTemplate> = ArrayList()
    var modelMaintenancePourBaseList: ArrayList<MaintenancePourBaseTemplate> = ArrayList()
    var modelMaintenanceAcupunctureList: ArrayList<MaintenanceAcupunctureTemplate> = ArrayList()
    var modelMaintenanceSmearTreeList: ArrayList<MaintenanceSmearTreeTemplate> = ArrayList()

    // Reads the launching intent first, then wires every view and listener, and only then lets
    // loadUserProfile start the asynchronous load chain, so all listeners exist before any data
    // can arrive.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_3_main)

        // Each of these four string extras is read with !!, so starting the screen without one of
        // them throws here.
        intent.getStringExtra("productionYearId")!!.apply {
            productionYearId = this
        }
        intent.getStringExtra("productionYearName")!!.apply {
            productionYearName = this
        }
        intent.getStringExtra("keyRef")!!.apply {
            keyRef = this
        }
        intent.getStringExtra("landNo")!!.apply {
            landNo = this
        }
        // area falls back to 0.0 when the extra is missing.
        intent.getDoubleExtra("area", 0.0).apply {
            area = this
        }
        (intent.getStringArrayListExtra("durianTypeId") ?: arrayListOf(intent.getStringExtra("durianTypeId")!!)).apply {
            // The string-list extra is used when present; otherwise the single string extra is
            // wrapped in a one-element list, and when both are missing the !! throws.
            // durianTypeName below follows the same rule.
            durianTypeId = this
        }
        (intent.getStringArrayListExtra("durianTypeName") ?: arrayListOf(intent.getStringExtra("durianTypeName")!!)).apply {
            durianTypeName = this
        }

        // Clears picture bytes that may be left from an earlier screen, so no add dialog starts
        // with a stale picture.
        DataImage = null
        // The permission is written into the placeholder profile; loadUserProfile later replaces
        // this object as a whole with the document it finds.
        userProfile!!.apply {
            permission = configPermission
        }
        // setWidget hides the save bar here; in this class only checkUserPermission, after the
        // record has been read, makes it visible again.
        database()
        setWidget()
        setEvent()
        loadUserProfile()

        // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    // Name of the subcollection under the area document that holds period 3 records, also used as
    // a folder level in Storage paths.
    val period = "periods3"
    // Handle of the live snapshot listener started by loadPeriod; onDestroy removes it.
    private var registration: ListenerRegistration? = null
    // Listens to this area's period 3 records for the current production year. The listener stays
    // registered until onDestroy, so any later change to a matching document runs setOld again,
    // which clears the section lists and refills them from the stored record, replacing what is on
    // screen.
    private fun loadPeriod() {
        val firestore = FirebaseFirestore.getInstance()
        // The first snapshot reports every matching document as an added change, so a land with a
        // saved record receives it on the first call.
        registration = firestore.collection("inst1/tx/areas").document(keyRef).collection(period)
            .whereEqualTo("productionYearId", productionYearId)
            .addSnapshotListener(EventListener { value, e ->
                if (e != null) {
                    return@EventListener
                }

                // Each added, modified or removed document is stored in modelP3, so with
                // several changes in one snapshot the last one iterated wins. value is non-null
                // when e is null.
                for (document in value!!.documentChanges) {
                    modelP3 = document.document.toObject(ModelP3::class.java)
                }
                // setOld runs even when the snapshot listed no change; modelP3 is then the
                // previously read record or the empty model.
                val isOld = setOld()
                checkUserPermission(isOld)
            })
    }

    // Only ever turns the save bar on. An existing record shows it when the user may update; when
    // that test fails, or the record is new, the create permission alone is enough to show it.
    private fun checkUserPermission(isOld: Boolean) {
        if (isOld && userProfile!!.permission.canDataUpdate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        } else if (userProfile!!.permission.canDataCreate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }
    }

    // Fills the screen and its lists from the saved ModelP3; returns false when no project start date is saved.
    private fun setOld(): Boolean{
        // A record without a project start date counts as new: nothing is copied to the screen,
        // the lists keep their contents, and checkUserPermission receives false.
        if(modelP3.projectStartDate == null) return false
        projectStartDate = modelP3.projectStartDate

        // โชว์ projectStartDate, suggestion
        var dtf = SimpleDateFormat("d MMM yyyy")
        // The saved date is shown with the default locale's short month name.
        var dateShow = dtf.format(projectStartDate!!.toDate().time)
        findViewById<EditText>(R.id.projectStartDateEdt)!!.setText(dateShow)
        // The record's general suggestion goes into the activity's own suggestionEdt, the field
        // setModelPeriod reads back when saving.
        findViewById<EditText>(R.id.suggestionEdt).setText(modelP3.suggestion)

        // setAdapFertilizingSoil
        modelFertilizingSoilList.clear()
        // Each stored soil entry becomes a new template with newly built formula lists, so editing
        // a template never changes modelP3 until setModelPeriod rebuilds it.
        modelP3.fertilizingSoil?.forEach{
            var modelFs = FertilizingSoilTemplate()
            modelFs.startDt = it.startDt
            modelFs.endDt = it.endDt
            modelFs.suggestion = it.suggestion
            // Only the stored path and URL are copied; the template's image bytes stay null, so
            // uploadFileImage sends nothing again for pictures that were already saved.
            modelFs.imagePath = it.imagePath
            modelFs.imageUrl = it.imageUrl

            // fertilizerOrganic
            modelFs.fertilizerOrganic = ArrayList<FertilizerFormulaTemplate>()
            // The template list is created before this loop, so a null list in the document yields
            // an empty list rather than null.
            it.fertilizerOrganic?.forEach{
                var fertilizerFormula = FertilizerFormulaTemplate()
                fertilizerFormula.fertilizerFormulaId = it.fertilizerFormulaId
                fertilizerFormula.fertilizerFormulaName = it.fertilizerFormulaName
                fertilizerFormula.ratePerTree = it.ratePerTree
                modelFs.fertilizerOrganic!!.add(fertilizerFormula)
            }

            // fertilizerChemical
            modelFs.fertilizerChemical = ArrayList<FertilizerFormulaTemplate>()
            it.fertilizerChemical?.forEach{
                var fertilizerFormula = FertilizerFormulaTemplate()
                fertilizerFormula.fertilizerFormulaId = it.fertilizerFormulaId
                fertilizerFormula.fertilizerFormulaName = it.fertilizerFormulaName
                fertilizerFormula.ratePerTree = it.ratePerTree
                modelFs.fertilizerChemical!!.add(fertilizerFormula)
            }

            // fertilizerOrganicChemical
            modelFs.fertilizerOrganicChemical = ArrayList<FertilizerFormulaTemplate>()
            it.fertilizerOrganicChemical?.forEach{
                var fertilizerFormula = FertilizerFormulaTemplate()
                fertilizerFormula.fertilizerFormulaId = it.fertilizerFormulaId
                fertilizerFormula.fertilizerFormulaName = it.fertilizerFormulaName
                fertilizerFormula.ratePerTree = it.ratePerTree
                modelFs.fertilizerOrganicChemical!!.add(fertilizerFormula)
            }

            // other
            modelFs.other = ArrayList<FertilizerFormulaOtherTemplate>()
            // Hand-entered fertilizers keep their own picture path and URL; their bytes also stay
            // null after loading.
            it.other?.forEach{
                var fertilizerFormulaOther = FertilizerFormulaOtherTemplate()
                fertilizerFormulaOther.fertilizerFormulaName = it.fertilizerFormulaName
                fertilizerFormulaOther.ratePerTree = it.ratePerTree
                fertilizerFormulaOther.imagePath = it.imagePath
                fertilizerFormulaOther.imageUrl = it.imageUrl
                modelFs.other!!.add(fertilizerFormulaOther)
            }

            modelFertilizingSoilList.add(modelFs)
        }

        // ------------------------- setAdapGiveWater ---------------------
        modelGiveWaterList.clear()
        // Watering entries carry only the two dates and the free-text time.
        modelP3.giveWater?.forEach{
            var modelGw = GiveWaterTemplate()
            modelGw.startDt = it.startDt
            modelGw.endDt = it.endDt
            modelGw.time = it.time

            modelGiveWaterList.add(modelGw)
        }

        // ------------------------setAdapMaintenancePourBase ---------------------
        modelMaintenancePourBaseList.clear()
        // Pour-base entries copy the numbers, the suggestion and each of the five drug lists the
        // same way; a null category in the document becomes an empty list.
        modelP3.maintenancePourBase?.forEach{
            var modelMpb = MaintenancePourBaseTemplate()
            modelMpb.startDt = it.startDt
            modelMpb.endDt = it.endDt
            modelMpb.numberTrees = it.numberTrees
            modelMpb.waterVolume = it.waterVolume
            modelMpb.suggestion = it.suggestion
            modelMpb.imagePath = it.imagePath
            modelMpb.imageUrl = it.imageUrl

            // hormone
            modelMpb.hormone = ArrayList<DrugFormulaTemplate>()
            it.hormone?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMpb.hormone!!.add(drugFormula)
            }

            // insecticide
            modelMpb.insecticide = ArrayList<DrugFormulaTemplate>()
            it.insecticide?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMpb.insecticide!!.add(drugFormula)
            }

            // herbicide
            modelMpb.herbicide = ArrayList<DrugFormulaTemplate>()
            it.herbicide?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMpb.herbicide!!.add(drugFormula)
            }

            // disease
            modelMpb.disease = ArrayList<DrugFormulaTemplate>()
            it.disease?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMpb.disease!!.add(drugFormula)
            }

            // other
            modelMpb.other = ArrayList<DrugFormulaOtherTemplate>()
            it.other?.forEach{
                var drugFormulaOther = DrugFormulaOtherTemplate()
                drugFormulaOther.drugFormulaName = it.drugFormulaName
                drugFormulaOther.medicineRate = it.medicineRate
                drugFormulaOther.medicineUnitId = it.medicineUnitId
                drugFormulaOther.medicineUnitName = it.medicineUnitName
                drugFormulaOther.medicineDivUnitId = it.medicineDivUnitId
                drugFormulaOther.medicineDivUnitName = it.medicineDivUnitName
                drugFormulaOther.imagePath = it.imagePath
                drugFormulaOther.imageUrl = it.imageUrl
                modelMpb.other!!.add(drugFormulaOther)
            }

            modelMaintenancePourBaseList.add(modelMpb)
        }

        // ------------------------- setAdapMaintenanceAcupuncture ---------------------
        modelMaintenanceAcupunctureList.clear()
        // Acupuncture entries have the same fields as pour-base entries and are copied the same
        // way.
        modelP3.maintenanceAcupuncture?.forEach{
            var modelMa = MaintenanceAcupunctureTemplate()
            modelMa.startDt = it.startDt
            modelMa.endDt = it.endDt
            modelMa.numberTrees = it.numberTrees
            modelMa.waterVolume = it.waterVolume
            modelMa.suggestion = it.suggestion
            modelMa.imagePath = it.imagePath
            modelMa.imageUrl = it.imageUrl

            // hormone
            modelMa.hormone = ArrayList<DrugFormulaTemplate>()
            it.hormone?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMa.hormone!!.add(drugFormula)
            }

            // insecticide
            modelMa.insecticide = ArrayList<DrugFormulaTemplate>()
            it.insecticide?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMa.insecticide!!.add(drugFormula)
            }

            // herbicide
            modelMa.herbicide = ArrayList<DrugFormulaTemplate>()
            it.herbicide?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMa.herbicide!!.add(drugFormula)
            }

            // disease
            modelMa.disease = ArrayList<DrugFormulaTemplate>()
            it.disease?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMa.disease!!.add(drugFormula)
            }

            // other
            modelMa.other = ArrayList<DrugFormulaOtherTemplate>()
            it.other?.forEach{
                var drugFormulaOther = DrugFormulaOtherTemplate()
                drugFormulaOther.drugFormulaName = it.drugFormulaName
                drugFormulaOther.medicineRate = it.medicineRate
                drugFormulaOther.medicineUnitId = it.medicineUnitId
                drugFormulaOther.medicineUnitName = it.medicineUnitName
                drugFormulaOther.medicineDivUnitId = it.medicineDivUnitId
                drugFormulaOther.medicineDivUnitName = it.medicineDivUnitName
                drugFormulaOther.imagePath = it.imagePath
                drugFormulaOther.imageUrl = it.imageUrl
                modelMa.other!!.add(drugFormulaOther)
            }

            modelMaintenanceAcupunctureList.add(modelMa)
        }

        // ------------------------setAdapMaintenanceSmearTree ---------------------
        modelMaintenanceSmearTreeList.clear()
        // Smear-tree entries have the same fields as pour-base entries and are copied the same
        // way.
        modelP3.maintenanceSmearTree?.forEach{
            var modelMs = MaintenanceSmearTreeTemplate()
            modelMs.startDt = it.startDt
            modelMs.endDt = it.endDt
            modelMs.numberTrees = it.numberTrees
            modelMs.waterVolume = it.waterVolume
            modelMs.suggestion = it.suggestion
            modelMs.imagePath = it.imagePath
            modelMs.imageUrl = it.imageUrl

            // hormone
            modelMs.hormone = ArrayList<DrugFormulaTemplate>()
            it.hormone?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMs.hormone!!.add(drugFormula)
            }

            // insecticide
            modelMs.insecticide = ArrayList<DrugFormulaTemplate>()
            it.insecticide?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMs.insecticide!!.add(drugFormula)
            }

            // herbicide
            modelMs.herbicide = ArrayList<DrugFormulaTemplate>()
            it.herbicide?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMs.herbicide!!.add(drugFormula)
            }

            // disease
            modelMs.disease = ArrayList<DrugFormulaTemplate>()
            it.disease?.forEach{
                var drugFormula = DrugFormulaTemplate()
                drugFormula.drugFormulaId = it.drugFormulaId
                drugFormula.drugFormulaName = it.drugFormulaName
                drugFormula.medicineRate = it.medicineRate
                drugFormula.medicineUnitId = it.medicineUnitId
                drugFormula.medicineUnitName = it.medicineUnitName
                drugFormula.medicineDivUnitId = it.medicineDivUnitId
                drugFormula.medicineDivUnitName = it.medicineDivUnitName
                modelMs.disease!!.add(drugFormula)
            }

            // other
            modelMs.other = ArrayList<DrugFormulaOtherTemplate>()
            it.other?.forEach{
                var drugFormulaOther = DrugFormulaOtherTemplate()
                drugFormulaOther.drugFormulaName = it.drugFormulaName
                drugFormulaOther.medicineRate = it.medicineRate
                drugFormulaOther.medicineUnitId = it.medicineUnitId
                drugFormulaOther.medicineUnitName = it.medicineUnitName
                drugFormulaOther.medicineDivUnitId = it.medicineDivUnitId
                drugFormulaOther.medicineDivUnitName = it.medicineDivUnitName
                drugFormulaOther.imagePath = it.imagePath
                drugFormulaOther.imageUrl = it.imageUrl
                modelMs.other!!.add(drugFormulaOther)
            }

            modelMaintenanceSmearTreeList.add(modelMs)
        }

        // ------------------------setAdapMasterImageInsect ---------------------
        mInsectList.clear()
        // Each saved insect id must match exactly one basicData.insect code: single throws when
        // none or several match, and insectId!! throws when the record has no insect list at all.
        // For saved ids [a, b] the list ends as the two master entries whose codes are a and b, in
        // that order.
        modelP3.insectId!!.forEachIndexed{
                index: Int, s: String -> mInsectList!!.add(basicData!!.insect.single{
            it.code == modelP3.insectId!![index]
        })
        }

        // ------------------------setAdapMasterImageDisease ---------------------
        mDiseaseList.clear()
        // Same lookup against basicData.disease; the worm and other-pest lookups below follow it.
        modelP3.diseaseId!!.forEachIndexed{
                index: Int, s: String -> mDiseaseList!!.add(basicData!!.disease.single{
            it!!.code == modelP3.diseaseId!![index]
        })
        }

        // ------------------------setAdapMasterImageWorm ---------------------
        mWormList.clear()
        modelP3.wormId!!.forEachIndexed{
                index: Int, s: String -> mWormList!!.add(basicData!!.worm.single{
            it.code == modelP3.wormId!![index]
        })
        }

        // ------------------------setAdapMasterImagePestOther ---------------------
        mPestOtherList.clear()
        modelP3.pestOtherId!!.forEachIndexed{
                index: Int, s: String -> mPestOtherList!!.add(basicData!!.pestOther.single{
            it.code == modelP3.pestOtherId!![index]
        })
        }

        // Setadapter
        setAdapFertilizingSoil()
        setAdapGiveWater()
        setAdapMaintenancePourBase()
        setAdapMaintenanceAcupuncture()
        setAdapMaintenanceSmearTree()
        // The four pest grids are rebuilt with the refilled selection lists; their first build in
        // getMasterFirebase happened before the saved selection was known.
        setAdapMasterImageDisease()
        setAdapMasterImageInsect()
        setAdapMasterImageWorm()
        setAdapMasterImagePestOther()

        // true tells checkUserPermission the record already exists.
        return true
    }

    // Finds the profile whose username matches the logged-in user, then starts the master-data
    // load. When no profile matches, the loop does not run, userProfile keeps the placeholder and
    // the chain still continues; when the query fails, nothing further is loaded.
    private fun loadUserProfile() {
        val dataLog = functionAccessLog.getdataModel()
        val db = FirebaseFirestore.getInstance()
        val p = db.collection("inst1/users/userProfile")
        // limit(1) returns at most one document, so the loop runs zero times or once.
        p.whereEqualTo("username", dataLog!!.userName)
                .limit(1)
                .get()
                .addOnSuccessListener {
                    for (document in it.documents) {
                        userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                        // The document id is stored in the profile's own keyRef, separate from the
                        // activity's keyRef.
                        userProfile?.keyRef = document.id
                    }
                    // The master data is requested only after the profile query has returned.
                    getMasterFirebase()
                }
    }

    // Requests both master documents at once. The basicData handler builds the pest grids and then
    // attaches loadPeriod to the period3 read, so the record is only read after both documents
    // have arrived; a listener added to a task that has already succeeded is still called. If
    // either read fails, loadPeriod never runs and the save bar stays hidden.
    private fun getMasterFirebase() {
        showProgressDialog()
        val db = FirebaseFirestore.getInstance()
        val doc1 = db.collection("inst1/master/tx").document("period3")

        val period3Task = doc1.get().addOnSuccessListener {
            // toObject gives null for a missing document, which leaves period3 null.
            period3 = it.toObject(Period3::class.java)
        }

        val doc2 = db.collection("inst1/master/tx").document("basicData")
        doc2.get()
                .addOnSuccessListener {
                    // The progress dialog shown at the top of this method is hidden only here,
                    // when basicData arrives.
                    hideProgressDialog()
                    // The pest grids need basicData, so they are first built here with whatever
                    // selection lists exist at that moment.
                    basicData = it.toObject(BasicData::class.java)
                    //Add Adap เรียบร้อย
                    setAdapMasterImageDisease()
                    setAdapMasterImageInsect()
                    setAdapMasterImageWorm()
                    setAdapMasterImagePestOther()
                    // Chaining here ensures basicData, which setOld needs, and period3, which the
                    // nested adapters need, are both set before the record is read.
                    period3Task.addOnSuccessListener { loadPeriod() }
                }
    }

    // Calls databaseOpen and records the logged-in user name; the !! throws when the access log
    // has no model.
    private fun database() {
        databaseOpen()
        val dataLog = functionAccessLog.getdataModel()
        createBy = dataLog!!.userName
    }

    // Hides the save bar until checkUserPermission decides, then sets up the collapsible sections
    // and the flowers-blooming list.
    private fun setWidget() {
        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE


        setVisibility()
        setPhaseFlowersBloomingAdap()

    }

    // Each of the five section headers toggles its list and its add card together and swaps the
    // arrow icon, so entries can only be added while a section is expanded. Calling this again
    // only registers the same listeners once more and changes nothing on screen.
    private fun setVisibility() {
        findViewById<RelativeLayout>(R.id.fertilizingSoilVisibilityRL).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(findViewById<RecyclerView>(R.id.fertilizingSoilRCV).visibility==View.VISIBLE){
                    findViewById<ImageView>(R.id.fertilizingSoilVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.fertilizingSoilRCV).visibility=View.GONE
                    findViewById<CardView>(R.id.addFertilizingSoilCV).visibility=View.GONE
                }else{
                    findViewById<ImageView>(R.id.fertilizingSoilVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.fertilizingSoilRCV).visibility=View.VISIBLE
                    findViewById<CardView>(R.id.addFertilizingSoilCV).visibility=View.VISIBLE
                }
            }
        })

        findViewById<RelativeLayout>(R.id.giveWaterVisibilityRL).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(findViewById<RecyclerView>(R.id.giveWaterRCV).visibility==View.VISIBLE){
                    findViewById<ImageView>(R.id.giveWaterVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.giveWaterRCV).visibility=View.GONE
                    findViewById<CardView>(R.id.addGiveWaterCV).visibility=View.GONE
                }else{
                    findViewById<ImageView>(R.id.giveWaterVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.giveWaterRCV).visibility=View.VISIBLE
                    findViewById<CardView>(R.id.addGiveWaterCV).visibility=View.VISIBLE
                }
            }
        })

        findViewById<RelativeLayout>(R.id.maintenancePourBaseVisibilityRL).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(findViewById<RecyclerView>(R.id.maintenancePourBaseRCV).visibility==View.VISIBLE){
                    findViewById<ImageView>(R.id.maintenancePourBaseVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.maintenancePourBaseRCV).visibility=View.GONE
                    findViewById<CardView>(R.id.addMaintenancePourBaseCV).visibility=View.GONE
                }else{
                    findViewById<ImageView>(R.id.maintenancePourBaseVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.maintenancePourBaseRCV).visibility=View.VISIBLE
                    findViewById<CardView>(R.id.addMaintenancePourBaseCV).visibility=View.VISIBLE
                }
            }
        })

        findViewById<RelativeLayout>(R.id.maintenanceAcupunctureVisibilityRL).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV).visibility==View.VISIBLE){
                    findViewById<ImageView>(R.id.maintenanceAcupunctureVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV).visibility=View.GONE
                    findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).visibility=View.GONE
                }else{
                    findViewById<ImageView>(R.id.maintenanceAcupunctureVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV).visibility=View.VISIBLE
                    findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).visibility=View.VISIBLE
                }
            }
        })

        findViewById<RelativeLayout>(R.id.maintenanceSmearTreeVisibilityRL).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV).visibility==View.VISIBLE){
                    findViewById<ImageView>(R.id.maintenanceSmearTreeVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV).visibility=View.GONE
                    findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).visibility=View.GONE
                }else{
                    findViewById<ImageView>(R.id.maintenanceSmearTreeVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV).visibility=View.VISIBLE
                    findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).visibility=View.VISIBLE
                }
            }
        })
    }

    // Shows one row per durian type name; tapping a row opens the flowers-blooming screen for that
    // type with the land and year context.
    private fun setPhaseFlowersBloomingAdap() {
        findViewById<RecyclerView>(R.id.phaseFlowersBloomingRCV).adapter = PhaseFlowersBloomingAdapter(this,this,durianTypeName,object : PhaseFlowersBloomingAdapter.ItemClickListener{
            override fun onMyClick(position: Int) {
                val i = Intent(applicationContext, InputPeriod3PhaseFlowersBlooming::class.java)
                i.putExtra("position",position)
                i.putExtra("keyRef",keyRef)
                i.putExtra("productionYearId",productionYearId)
                i.putExtra("productionYearName",productionYearName)
                i.putExtra("landNo",landNo)
                i.putExtra("area",area)
                // The tapped position picks the id and the name at the same index.
                i.putExtra("durianTypeId",durianTypeId[position])
                i.putExtra("durianTypeName",durianTypeName[position])
                startActivity(i)
            }
        })
        findViewById<RecyclerView>(R.id.phaseFlowersBloomingRCV).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)
    }

    // Offers the camera or the gallery. The image view passed in is stored in imageIV before any
    // picker starts, so onActivityResult draws the result into the view of the dialog that asked.
    private fun dialogSelectTypeImage(imageIV: ImageView) {
        val ss = arrayOf<CharSequence>("ถ่ายภาพ", "แกลลอรี่")
        // create an alert builder
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setItems(ss) { di: DialogInterface, i: Int ->

            //set image
            this.imageIV = imageIV

            // Item 0 is the camera; any other item opens the gallery.
            if (i == 0) {
                //camera
                imageFile = createTempFile(imageFile)

                // This action string and the 'output' extra are the values of
                // MediaStore.ACTION_IMAGE_CAPTURE and MediaStore.EXTRA_OUTPUT, so the camera
                // writes the full-size photo into imageFile instead of returning a small
                // thumbnail.
                val intent = Intent("android.media.action.IMAGE_CAPTURE")
                // getUriForFile needs a FileProvider declared in the manifest with the authority
                // packageName + '.provider' and a path covering imageFile; without them it throws.
                intent!!.putExtra(
                        "output",
                        FileProvider.getUriForFile(
                                this,
                                this.packageName + ".provider",
                                imageFile!!
                        ))
                // The chooser wraps the capture intent, and the result comes back under
                // RC_UPLOAD_CAMERA.
                startActivityForResult(
                        Intent.createChooser(intent, "Take a picture with"),
                        RC_UPLOAD_CAMERA
                )
            } else {
                //gallery
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                // ACTION_PICK on the external image collection returns a content URI in data.data,
                // which onActivityResult handles under RC_UPLOAD_FILE.
                startActivityForResult(intent, RC_UPLOAD_FILE)
            }
        }
        builder.show()
    }
    // Opens the fertilizing dialog. The four fertilizer drafts, DataImage and both dates are reset
    // first, so nothing from an earlier dialog is carried into the new entry.
    private fun addFertilizingSoil() {

        mFertilizerOrganicDraft.clear()
        mFertilizerChemicalDraft.clear()
        mFertilizerOrganicChemicalDraft.clear()
        mFertilizerOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_fertilizing_soil)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        DataImage = null
        startDt = null
        endDt = null

        val fertilizerOrganicRCV : RecyclerView = dialog.findViewById(R.id.fertilizerOrganicRCV)
        val fertilizerChemicalRCV : RecyclerView = dialog.findViewById(R.id.fertilizerChemicalRCV)
        val fertilizerOrganicChemicalRCV : RecyclerView = dialog.findViewById(R.id.fertilizerOrganicChemicalRCV)
        val moreRCV : RecyclerView = dialog.findViewById(R.id.moreRCV)

        val addFertilizerOrganicCV : CardView = dialog.findViewById(R.id.addFertilizerOrganicCV)
        val addFertilizerChemicalCV : CardView = dialog.findViewById(R.id.addFertilizerChemicalCV)
        val addFertilizerOrganicChemicalCV : CardView = dialog.findViewById(R.id.addFertilizerOrganicChemicalCV)
        val addMoreCV : CardView = dialog.findViewById(R.id.addMoreCV)

        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialog.findViewById(R.id.suggestionEdt)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val imageIV: ImageView = dialog.findViewById(R.id.imageIV)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        // The three category buttons hand this dialog's list views to their listener classes
        // inside Ref.ObjectRef holders, together with the activity.
        addFertilizerOrganicCV.setOnClickListener(FertilizerOrganicClick(this, Ref.ObjectRef<RecyclerView>().also { it.element = fertilizerOrganicRCV }))
        addFertilizerChemicalCV.setOnClickListener(FertilizerChemicalClick(this, Ref.ObjectRef<RecyclerView>().also { it.element = fertilizerChemicalRCV }))
        addFertilizerOrganicChemicalCV.setOnClickListener(FertilizerOrganicChemicalClick(this, Ref.ObjectRef<RecyclerView>().also { it.element = fertilizerOrganicChemicalRCV }))

        // Hand-entered fertilizers with their own picture are collected in mFertilizerOtherDraft
        // through addFertilizerFormulaOther and shown in moreRCV.
        addMoreCV.setOnClickListener {
            addFertilizerFormulaOther(moreRCV)
        }

        addRL.setOnClickListener {
            // Only the two dates are required; the suggestion may be empty and the picture may be
            // missing.
            if (startDt != null && endDt != null) {
                dialog.dismiss()

                val mFertilizingSoil = FertilizingSoilTemplate()
                // The entry keeps copies of the four draft lists, so the next addFertilizingSoil
                // call clearing the drafts leaves this entry's lists as they are.
                mFertilizingSoil.fertilizerOrganic = ArrayList(mFertilizerOrganicDraft)
                mFertilizingSoil.fertilizerChemical = ArrayList(mFertilizerChemicalDraft)
                mFertilizingSoil.fertilizerOrganicChemical = ArrayList(mFertilizerOrganicChemicalDraft)
                mFertilizingSoil.other = ArrayList(mFertilizerOtherDraft)
                mFertilizingSoil.startDt = startDt
                mFertilizingSoil.endDt = endDt
                mFertilizingSoil.suggestion = suggestionEdt.text.toString()
                // DataImage holds the bytes of the picture taken in this dialog, or null; an
                // 'other' sub-dialog puts the value back when it closes.
                mFertilizingSoil.image = DataImage
                // The new entry goes at the end, so its row label shows the new list size.
                modelFertilizingSoilList.add(mFertilizingSoil)
                setAdapFertilizingSoil()
            }else{
                alertBase( "กรุณาเลือกวันที่")
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }
    // Date picker for dialog entries. type 0 sets startDt; type 1 sets endDt only when startDt
    // exists and the picked moment is later, otherwise it alerts and leaves endDt as it was. Any
    // other type only closes the picker.
    private fun setCalendarDialog(textEditText: EditText, title: String, type: Int) {
        // The calendar starts at the moment the field is tapped, and only year, month and day are
        // replaced, so the stored Timestamp keeps that tap's time of day. Picking the same day for
        // start and end therefore passes the check when the end is picked after the start.
        val myCalendar = Calendar.getInstance()

        val date = DatePickerDialog.OnDateSetListener { view, year, month, day ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, month)
            myCalendar.set(Calendar.DAY_OF_MONTH, day)

            val selectedDate: Date = myCalendar.time

            // The field shows the date formatted through LibDateTime, and the Timestamp is kept
            // for the add button's check.
            if (type == 0) {
                textEditText.setText(LibDateTime.intentToMonthThai(LibDateTime.setDateTimeToString(myCalendar.time)))
                startDt = Timestamp(selectedDate)
            }else if (type == 1){
                // A start must be chosen before an end: with startDt null every end pick is
                // refused.
                if(startDt != null && selectedDate > startDt!!.toDate()){
                    textEditText.setText(LibDateTime.intentToMonthThai(LibDateTime.setDateTimeToString(myCalendar.time)))
                    endDt = Timestamp(selectedDate)
                }else{
                    alertBase("วันที่สิ้นสุดจะต้องมากกว่าวันที่เริ่มต้น")
                }
            }
        }

        // The picker always opens on today's date, not on a date picked before.
        DatePickerDialog(this,
                date,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show()



    }

    // Watering dialog: only the two dates and the time text are collected; drafts and pictures are
    // not used, although DataImage is still cleared.
    private fun addGiveWaterDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_give_water)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        DataImage = null
        startDt = null
        endDt = null

        val timeEdt: EditText = dialog.findViewById(R.id.timeEdt)
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        addRL.setOnClickListener {
            // time is free text; any non-empty value is accepted.
            if (startDt != null && endDt != null && timeEdt.text.toString().isNotEmpty()) {
                dialog.dismiss()
                val mGiveWater = GiveWaterTemplate()
                mGiveWater.time = timeEdt.text.toString()
                mGiveWater.startDt = startDt
                mGiveWater.endDt = endDt

                // Appended at the end, so the new row's number is the new list size.
                modelGiveWaterList.add(mGiveWater)
                setAdapGiveWater()
            }else{
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    // Pour-base dialog. The five drug drafts, DataImage and both dates are reset first, because
    // the three maintenance dialogs share them.
    private fun addMaintenancePourBaseDialog() {

        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_pour_base)
        dialog.window!!.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)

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
        val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt)
        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)
        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)

        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        val layoutHerbicideCV = dialog.findViewById<CardView>(R.id.layoutHerbicideCV)
        layoutHerbicideCV.visibility = View.GONE




        startDateEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
            }
        })

        endDateEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
            }
        })


        imageCV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialogSelectTypeImage(imageIV)


            }
        })

        // Each category listener is given the activity and this dialog's list views wrapped in
        // Ref.ObjectRef holders; which views each one gets is fixed here.
        addHormoneCV.setOnClickListener(HormonePourBaseClickListenerP3(this@InputPeriod3Main, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }))

        addInsecticideCV.setOnClickListener(InsecticidePourBaseClickListenerP3(this@InputPeriod3Main, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }, Ref.ObjectRef<RecyclerView>().also { it.element = insecticideRCV }))

        addHerbicideCV.setOnClickListener(HerbicidePourBaseClickListener(this@InputPeriod3Main, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }, Ref.ObjectRef<RecyclerView>().also { it.element = herbicideRCV }))

        addDiseaseCV.setOnClickListener(DiseasePourBaseClickListener(this@InputPeriod3Main, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }, Ref.ObjectRef<RecyclerView>().also { it.element = diseaseRCV }))

        addMoreCV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                addDrugFormulaOther(moreRCV)
            }
        })


        // Checks run in order and stop at the first failure: tree count present, water volume an
        // Int, both dates set. On any failure the dialog stays open with the typed values kept.
        addRL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (numberTreesEdt.text.toString().isNullOrEmpty()) {
                    numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                    numberTreesEdt.requestFocus()
                    return

                }

                // toIntOrNull rejects empty text, decimals such as 2.5 and values beyond Int
                // range, so the later toInt on the water volume cannot throw.
                if (waterVolumeEdt.text.toString().toIntOrNull() == null) {
                    waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                    waterVolumeEdt.requestFocus()
                    return
                }

                if (startDt == null || endDt == null) {

                    alertBase("กรุณาเลือกวันที่")
                    return
                }

                // The dialog closes only after every check has passed.
                dialog.dismiss()

                val model = MaintenancePourBaseTemplate()
                // The model gets copies of the draft lists, which the next dialog clears.
                model.hormone = ArrayList(mHormoneDraft)
                model.insecticide = ArrayList(mInsecticideDraft)
                model.herbicide = ArrayList(mHerbicideDraft)
                model.disease = ArrayList(mDiseaseDraft)
                model.other = ArrayList(mOtherDraft)

                // The tree count passed only a non-empty check, so text such as 2.5 reaches toInt
                // here after the dialog has closed.
                model.numberTrees = numberTreesEdt.text.toString().toInt()
                model.waterVolume = waterVolumeEdt.text.toString().toInt()
                model.startDt = startDt
                model.endDt = endDt
                model.suggestion = suggestionEdt.text.toString()
                model.image = DataImage



                modelMaintenancePourBaseList.add(model)

                setAdapMaintenancePourBase()


            }
        })

        dialog.show()

        dialog.setCancelable(true)

    }

    /**
     * เพิ่มข้อมูลบำรุงรักษาฉีดยา
     */
    private fun addMaintenanceAcupunctureDialog() {
        // Acupuncture dialog: the same reset and checks as the pour-base dialog, with the hormone
        // and herbicide section cards hidden.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_acupuncture)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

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

        val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt)
        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)
        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)

        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        val layoutHormoneCV = dialog.findViewById<CardView>(R.id.layoutHormoneCV)
        layoutHormoneCV.visibility = View.GONE

        val layoutHerbicideCV = dialog.findViewById<CardView>(R.id.layoutHerbicideCV)
        layoutHerbicideCV.visibility = View.GONE

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        /**
         * hormoneRCV
         */
        addHormoneCV.setOnClickListener(HormoneAcupunctureClick(this@InputPeriod3Main, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }))

        /**
         * insecticideRCV
         */
        addInsecticideCV.setOnClickListener(InsecticideAcupunctureClickListenerP3(this, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }, Ref.ObjectRef<RecyclerView>().also { it.element = insecticideRCV }))

        /**
         * herbicideRCV
         */
        addHerbicideCV.setOnClickListener(HerbicideAcupunctureClickListenerP3(this, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }, Ref.ObjectRef<RecyclerView>().also { it.element = herbicideRCV }))

        /**
         * diseaseRCV
         */
        addDiseaseCV.setOnClickListener(DiseaseAcupunctureClickListenerP3(this, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }, Ref.ObjectRef<RecyclerView>().also { it.element = diseaseRCV }))

        /**
         * moreRCV
         */
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        addRL.setOnClickListener {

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

            if (startDt == null || endDt == null) {
                alertBase("กรุณาเลือกวันที่")
                return@setOnClickListener
            }

            dialog.dismiss()
            val model = MaintenanceAcupunctureTemplate()
            // The model gets copies of the draft lists, so the clear() calls at the top of the
            // next dialog leave the lists this saved entry holds.
            model.hormone = ArrayList(mHormoneDraft)
            model.insecticide = ArrayList(mInsecticideDraft)
            model.herbicide = ArrayList(mHerbicideDraft)
            model.disease = ArrayList(mDiseaseDraft)
            model.other = ArrayList(mOtherDraft)
            // The tree count was only checked for emptiness above, so text that is not a whole
            // number in Int range throws NumberFormatException here, after the dialog is dismissed.
            model.numberTrees = numberTreesEdt.text.toString().toInt()
            model.waterVolume = waterVolumeEdt.text.toString().toInt()
            model.startDt = startDt
            model.endDt = endDt
            model.suggestion = suggestionEdt.text.toString()
            model.image = DataImage

            modelMaintenanceAcupunctureList.add(model)

            setAdapMaintenanceAcupuncture()
        }

        dialog.show()
        dialog.setCancelable(true)
    }
    // Smear-tree dialog: same flow as the acupuncture dialog, except that the date check comes
    // last inside an if/else instead of an early return.
    private fun addMaintenanceSmearTreeDialog() {


        mHormoneDraft.clear()
        mHerbicideDraft.clear()
        mInsecticideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()


        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_smear_tree)

        val window = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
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

        val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt)
        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)
        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)



        val layoutHormoneCV = dialog.findViewById<CardView>(R.id.layoutHormoneCV)
        val layoutHerbicideCV = dialog.findViewById<CardView>(R.id.layoutHerbicideCV)



        layoutHormoneCV.visibility = View.GONE
        layoutHerbicideCV.visibility = View.GONE

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt,"วันที่เริ่ม",0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt,"วันที่เสร็จ",1)
        }

        addHormoneCV.setOnClickListener(
            HormoneSmearTreeClickListener(this, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }))

        addInsecticideCV.setOnClickListener(
            InsecticideSmearTreeClickListener(this, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }, Ref.ObjectRef<RecyclerView>().also { it.element = insecticideRCV }))

        addHerbicideCV.setOnClickListener(
            HerbicideSmearTreeClickListener(this, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }, Ref.ObjectRef<RecyclerView>().also { it.element = herbicideRCV }))

        addDiseaseCV.setOnClickListener(
            DiseaseSmearTreeClickListener(this, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }, Ref.ObjectRef<RecyclerView>().also { it.element = diseaseRCV }))

        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }
        imageCV.setOnClickListener{
            dialogSelectTypeImage(imageIV)
        }
        addRL.setOnClickListener{
            val numberTrees = numberTreesEdt.text.toString()
            if (numberTrees.isEmpty()){
                numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }
            val waterVolume = waterVolumeEdt.text.toString()
            if (waterVolume.toIntOrNull() == null){
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }
            if ( startDt != null && endDt != null){

                dialog.dismiss()

                val maintenanceSmearTreeTemplate = MaintenanceSmearTreeTemplate()
                maintenanceSmearTreeTemplate.apply {
                    // Copies of the lists this class holds, so the next dialog's clear() calls
                    // leave the lists inside this saved entry.
                    hormone = ArrayList(mHormoneDraft)
                    insecticide = ArrayList(mInsecticideDraft)
                    herbicide = ArrayList(mHerbicideDraft)
                    disease = ArrayList(mDiseaseDraft)
                    other = ArrayList(mOtherDraft)
                    // As in the other maintenance dialogs, numberTrees was only checked for
                    // emptiness, while waterVolume has already parsed once as an Int.
                    this.numberTrees = numberTreesEdt.text.toString().toInt()
                    this.waterVolume = waterVolumeEdt.text.toString().toInt()
                    this.startDt = this@InputPeriod3Main.startDt
                    this.endDt = this@InputPeriod3Main.endDt
                    this.suggestion = suggestionEdt.text.toString()
                    this.image = DataImage

                }
                modelMaintenanceSmearTreeList.add(maintenanceSmearTreeTemplate)
                setAdapMaintenanceSmearTree()

            }else{
                alertBase("กรุณาเลือกวันที่")
            }


        }

        dialog.show()
        dialog.setCancelable(true)

    }

    // Disease grid showing every basicData disease image, with mDiseaseList as the current
    // selection. It requires basicData to be loaded.
    private fun setAdapMasterImageDisease() {
        val aDiseaseAdapter = SelectMasterImageMultiAdapter(this, this, basicData!!.disease, mDiseaseList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    // The master entry at the tapped position is added or removed, so the
                    // selection holds the same objects the grid shows and remove can find them
                    // again.
                    mDiseaseList.add(basicData!!.disease[position])
                } else {
                    mDiseaseList.remove(basicData!!.disease[position])
                }
            }
        })
        findViewById<RecyclerView>(R.id.diseaseRCV)!!.adapter = aDiseaseAdapter
        // Two columns per row.
        val gridLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.diseaseRCV)!!.layoutManager = gridLayoutManager
    }


    private fun setAdapMasterImageInsect() {
        val aInsectAdapter = SelectMasterImageMultiAdapter(this, this, basicData!!.insect, mInsectList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mInsectList.add(basicData!!.insect[position])
                } else {
                    mInsectList.remove(basicData!!.insect[position])
                }
            }
        })
        findViewById<RecyclerView>(R.id.insectRCV)!!.adapter = aInsectAdapter
        val gridLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.insectRCV)!!.layoutManager = gridLayoutManager
    }

    // Dialog for one hand-entered drug with its own picture. On success it appends the drug to
    // mOtherDraft and redraws rv, the 'more' list of the open maintenance dialog.
    private fun addDrugFormulaOther(rv: RecyclerView) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_drug_formula_other)
        // set dialog size
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The record dialog's image is put back when this dialog closes; DataImage is cleared so
        // the value stored in g.image can only come from a selection made in this dialog.
        val recordImage = DataImage
        DataImage = null
        dialog.setOnDismissListener { DataImage = recordImage }
        val imageCV = dialog.findViewById<View>(R.id.imageCV) as CardView
        val imageIV = dialog.findViewById<View>(R.id.imageIV) as ImageView
        val drugFormulaNameMoreEdt = dialog.findViewById<View>(R.id.drugFormulaNameMoreEdt) as EditText
        val medicineRateEdt = dialog.findViewById<View>(R.id.medicineRateEdt) as EditText
        val medicineUnitSP = dialog.findViewById<View>(R.id.medicineUnitSP) as Spinner
        val medicineDivUnitSP = dialog.findViewById<View>(R.id.medicineDivUnitSP) as Spinner
        val addRL = dialog.findViewById<View>(R.id.addRL) as RelativeLayout
        // One new object per dialog: the spinner listeners write its unit fields and the add
        // button fills the rest.
        val g = DrugFormulaOtherTemplate()
        val medicineUnitCode = java.util.ArrayList<String>()
        val medicineUnitDesc = java.util.ArrayList<String>()

        // Codes and descriptions are kept in parallel lists so a spinner position maps to both.
        // With an empty medicineUnit list the spinner has no items and g keeps null unit fields;
        // medicineDivUnit below works the same way.
        for (i in period3!!.medicineUnit.indices) {
            medicineUnitCode.add(period3!!.medicineUnit[i].code)
            medicineUnitDesc.add(period3!!.medicineUnit[i].desc)
        }
        val adap = ArrayAdapter(this@InputPeriod3Main, android.R.layout.simple_dropdown_item_1line, medicineUnitDesc)
        medicineUnitSP.adapter = adap
        // A Spinner reports its initial selection once it is laid out, so when there is at least
        // one unit g gets the unit at position 0 even if the user never opens the spinner.
        medicineUnitSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                g.medicineUnitId = medicineUnitCode[position]
                g.medicineUnitName = medicineUnitDesc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        val medicineDivUnitCode = java.util.ArrayList<String>()
        val medicineDivUnitDesc = java.util.ArrayList<String>()
        for (i in period3!!.medicineDivUnit.indices) {
            medicineDivUnitCode.add(period3!!.medicineDivUnit[i].code)
            medicineDivUnitDesc.add(period3!!.medicineDivUnit[i].desc)
        }
        val adapDiv = ArrayAdapter(this@InputPeriod3Main, android.R.layout.simple_dropdown_item_1line, medicineDivUnitDesc)
        medicineDivUnitSP.adapter = adapDiv
        medicineDivUnitSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                g.medicineDivUnitId = medicineDivUnitCode[position]
                g.medicineDivUnitName = medicineDivUnitDesc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        //setting select image
        imageCV.setOnClickListener { v -> dialogSelectTypeImage(imageIV) }
        // The name must be non-empty, the rate must parse as a Double and imageIV must yield
        // bytes; on any failure the dialog stays open.
        addRL.setOnClickListener { v ->
            if (drugFormulaNameMoreEdt.text.toString().isEmpty()) {
                drugFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                drugFormulaNameMoreEdt.requestFocus()
                return@setOnClickListener
            }
            if (medicineRateEdt.text.toString().toDoubleOrNull() == null) {
                medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
                medicineRateEdt.requestFocus()
                return@setOnClickListener
            }
            if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("กรุณาถ่ายภาพ")
                return@setOnClickListener
            }
            g.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
            // The field was checked above to parse as a number.
            g.medicineRate = medicineRateEdt.text.toString().toDouble()
            g.image = DataImage
            // g is added to the shared draft, which the open maintenance dialog copies into its
            // entry when that entry is added.
            mOtherDraft.add(g)
            // rv gets a fresh adapter in draft mode over mOtherDraft itself, so the remove buttons
            // show and removing a row edits the draft directly.
            rv.adapter = DrugFormulaOtherAdapter(this@InputPeriod3Main, this@InputPeriod3Main, true, mOtherDraft)
            val gridLayoutManager = GridLayoutManager(this@InputPeriod3Main, 1, GridLayoutManager.VERTICAL, false)
            rv.layoutManager = gridLayoutManager
            dialog.dismiss()
        }
        dialog.show()
    }

    // Fertilizer counterpart of addDrugFormulaOther: no unit spinners, just a name, a rate per
    // tree and a picture, appended to mFertilizerOtherDraft and shown in rv.
    private fun addFertilizerFormulaOther(rv: RecyclerView) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_fertilizer_formula_other)
        // set dialog size
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The record dialog's image is put back when this dialog closes; DataImage is cleared so
        // the value stored in f.image can only come from a selection made in this dialog.
        val recordImage = DataImage
        DataImage = null
        dialog.setOnDismissListener { DataImage = recordImage }
        val imageCV = dialog.findViewById<View>(R.id.imageCV) as CardView
        val imageIV = dialog.findViewById<View>(R.id.imageIV) as ImageView
        val fertilizerFormulaNameMoreEdt = dialog.findViewById<View>(R.id.fertilizerFormulaNameMoreEdt) as EditText
        val ratePerTreeEdt = dialog.findViewById<View>(R.id.ratePerTreeEdt) as EditText
        val addRL = dialog.findViewById<View>(R.id.addRL) as RelativeLayout

        val f = FertilizerFormulaOtherTemplate()
        //setting select image
        imageCV.setOnClickListener { v -> dialogSelectTypeImage(imageIV) }
        addRL.setOnClickListener { v ->
            if (fertilizerFormulaNameMoreEdt.text.toString().isEmpty()) {
                fertilizerFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                fertilizerFormulaNameMoreEdt.requestFocus()
                return@setOnClickListener
            }
            // The rate is checked the same way as the drug rate, so 0.5 passes and empty text does
            // not.
            if (ratePerTreeEdt.text.toString().toDoubleOrNull() == null) {
                ratePerTreeEdt.error = "กรุณากรอกอัตราการใช้"
                ratePerTreeEdt.requestFocus()
                return@setOnClickListener
            }
            if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("กรุณาถ่ายภาพ")
                return@setOnClickListener
            }
            f.fertilizerFormulaName = fertilizerFormulaNameMoreEdt.text.toString()
            // The field was checked above to parse as a number.
            f.ratePerTree = ratePerTreeEdt.text.toString().toDouble()
            f.image = DataImage
            // The draft is copied into the fertilizing entry when the outer dialog's add button is
            // used.
            mFertilizerOtherDraft.add(f)
            rv.adapter = FertilizerFormulaOtherAdapter(this@InputPeriod3Main, this@InputPeriod3Main, true, mFertilizerOtherDraft)
            val gridLayoutManager = GridLayoutManager(this@InputPeriod3Main, 1, GridLayoutManager.VERTICAL, false)
            rv.layoutManager = gridLayoutManager
            dialog.dismiss()
        }
        dialog.show()
    }

    // Worm grid, built like the disease grid but reaching its view through the synthetic property
    // wormRCV.
    private fun setAdapMasterImageWorm() {
        val adapter = SelectMasterImageMultiAdapter(this, this, basicData!!.worm, mWormList,
                object : SelectMasterImageMultiAdapter.ItemClickListener {
                    override fun onMyClick(position: Int, isSelect: Boolean) {
                        if (isSelect) {
                            mWormList.add(basicData!!.worm[position])
                        } else {
                            mWormList.remove(basicData!!.worm[position])
                        }
                    }
                })
        // The synthetic property looks the view up in the activity layout.
        wormRCV!!.adapter = adapter
        val gridLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        wormRCV!!.layoutManager = gridLayoutManager
    }

    // Other-pest grid, built the same way as the worm grid.
    private fun setAdapMasterImagePestOther() {
        val adapter = SelectMasterImageMultiAdapter(this, this, basicData!!.pestOther, mPestOtherList,
                object : SelectMasterImageMultiAdapter.ItemClickListener {
                    override fun onMyClick(position: Int, isSelect: Boolean) {
                        if (isSelect) {
                            mPestOtherList.add(basicData!!.pestOther[position])
                        } else {
                            mPestOtherList.remove(basicData!!.pestOther[position])
                        }
                    }
                })
        pestOtherRCV!!.adapter = adapter
        val gridLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        pestOtherRCV!!.layoutManager = gridLayoutManager
    }

    // Each section gets a new adapter whenever its list changes; the adapters read the activity's
    // list directly, and this rebuild is how added or reloaded entries appear.
    private fun setAdapFertilizingSoil() {
        fertilizingSoilRCV!!.adapter = FertilizingAdapter(this, this)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        fertilizingSoilRCV!!.layoutManager = linearLayoutManager
    }

    private fun setAdapGiveWater() {
        giveWaterRCV!!.adapter = GiveWaterAdapter(this, this)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        giveWaterRCV!!.layoutManager = linearLayoutManager
    }

    private fun setAdapMaintenancePourBase() {
        maintenancePourBaseRCV!!.adapter = MaintenancePourBaseAdapter(this, this)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        maintenancePourBaseRCV!!.layoutManager = linearLayoutManager
    }

    private fun setAdapMaintenanceAcupuncture() {
        maintenanceAcupunctureRCV!!.adapter = MaintenanceAcupunctureAdapter(this, this)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        maintenanceAcupunctureRCV!!.layoutManager = linearLayoutManager
    }

    private fun setAdapMaintenanceSmearTree() {
        maintenanceSmearTreeRCV!!.adapter = MaintenanceSmearTreeAdapter(this, this)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        maintenanceSmearTreeRCV!!.layoutManager = linearLayoutManager
    }

    // Fills the header values and wires the project date field, the four phase buttons, the five
    // add buttons and the save bar.
    private fun setEvent() {
        durianTypeNumberTV!!.text = durianTypeName.size.toString()
        landNoTV!!.text = landNo
        // Formats with two decimals in the default locale, so an area of 3.456 shows as 3.46.
        areaTV!!.text = String.format("%.2f", area)

        // The project date uses the custom picker dialog, which also sets projectStartDate.
        projectStartDateEdt!!.setOnClickListener{setCalendar(projectStartDateEdt,"เลือกวันที่โครงการ")}

        // Each phase screen receives the same land and year context; the durian type lists go only
        // to the flowers-blooming screen.
        phaseSpawnSpikeLL.setOnClickListener {
            val intent = Intent(applicationContext, InputPeriod3PhaseSpawnSpike::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            startActivity(intent)
        }
        phaseEggplantSmallLL.setOnClickListener {
            val intent = Intent(applicationContext, InputPeriod3PhaseEggplantSmall::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            startActivity(intent)
        }
        phaseEggplantLargeLL.setOnClickListener {
            val intent = Intent(applicationContext, InputPeriod3PhaseEggplantLarge::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            startActivity(intent)
        }
        phaseBangleLL.setOnClickListener {
            val intent = Intent(applicationContext, InputPeriod3PhaseBangle::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            startActivity(intent)
        }

        // The add buttons sit inside the collapsible sections, so they can only be pressed while a
        // section is expanded.
        addFertilizingSoilCV.setOnClickListener { addFertilizingSoil() }
        addGiveWaterCV.setOnClickListener { addGiveWaterDialog() }
        addMaintenancePourBaseCV.setOnClickListener { addMaintenancePourBaseDialog() }
        addMaintenanceAcupunctureCV.setOnClickListener { addMaintenanceAcupunctureDialog() }
        addMaintenanceSmearTreeCV.setOnClickListener { addMaintenanceSmearTreeDialog() }

        // Validation comes first, then the progress dialog and the upload pass. The catch covers
        // only exceptions thrown while this listener runs; failures reported later by Firebase
        // callbacks are handled by their own listeners.
        saveLL.setOnClickListener {
            try {
                if (!validateForm()) {
                    return@setOnClickListener
                }
                showProgressDialog()
                uploadFileImage()
            } catch (ex: Exception) {
                // The exception text is appended to the message shown.
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$ex")
                hideProgressDialog()
            }
        }
    }

    // Only the project start date is required at save time. On failure the view scrolls to its
    // card and an alert is shown, and false stops the save.
    private fun validateForm(): Boolean {
        var valid = true

        if (projectStartDate == null) {
            // requestChildFocus asks the parent to bring the card into view.
            startProjectDateCV.parent.requestChildFocus(startProjectDateCV, startProjectDateCV)
            valid = false
            alertBase("กรุณาตรวจสอบปีการผลิต")
        }
        return valid
    }

    // Walks the four sections that can carry pictures and starts an upload for each entry picture
    // and each hand-entered formula picture that holds bytes. Watering entries have no pictures
    // and are not visited.
    private fun uploadFileImage() {
        // Both counters are reset so a second save does not inherit counts from the first.
        imageSize = 0
        imageSent = 0

        //region modelFertilizingSoilList
        for ((indexMA, maintenancePourBase) in modelFertilizingSoilList.withIndex()) {

            uploadFromFile(indexMA, 0, maintenancePourBase.image, "image${indexMA}", "fertilizingSoil")
            //region Other
            for ((indexOther, other2) in maintenancePourBase.other.withIndex()) {
                // Other images are named by the main item's index and indexOther inside a
                // per-topic folder, so two main items that both have other[0] get "image0_0" and
                // "image1_0".
                uploadFromFile(indexMA, indexOther, other2.image, "image${indexMA}_$indexOther", "fertilizingSoilOther")
            }
            //endregion

        }
        //endregion

        //region modelMaintenancePourBaseList
        for ((indexMA, maintenancePourBase) in modelMaintenancePourBaseList.withIndex()) {

            uploadFromFile(indexMA, 0, maintenancePourBase.image, "image${indexMA}", "maintenancePourBase")
            //region Other
            for ((indexOther, other2) in maintenancePourBase.other.withIndex()) {
                uploadFromFile(indexMA, indexOther, other2.image, "image${indexMA}_$indexOther", "maintenancePourBaseOther")
            }
            //endregion

        }
        //endregion

        //region modelMaintenanceAcupunctureList
        for ((indexMA, maintenanceAcupuncture) in modelMaintenanceAcupunctureList.withIndex()) {

            uploadFromFile(indexMA, 0, maintenanceAcupuncture.image, "image${indexMA}", "maintenanceAcupuncture")
            //region Other
            for ((indexOther, other2) in maintenanceAcupuncture.other.withIndex()) {
                uploadFromFile(indexMA, indexOther, other2.image, "image${indexMA}_$indexOther", "maintenanceAcupunctureOther")
            }
            //endregion

        }
        //endregion

        //region modelMaintenanceSmearTreeList
        for ((indexMA, maintenanceSmearTree) in modelMaintenanceSmearTreeList.withIndex()) {

            uploadFromFile(indexMA, 0, maintenanceSmearTree.image, "image${indexMA}", "maintenanceSmearTree")
            //region Other
            for ((indexOther, other2) in maintenanceSmearTree.other.withIndex()) {
                uploadFromFile(indexMA, indexOther, other2.image, "image${indexMA}_$indexOther", "maintenanceSmearTreeOther")
            }
            //endregion

        }
        //endregion

        // nothing to upload: save right away
        if (imageSize == imageSent) {
            // When any upload was started, imageSize is larger than imageSent at this point and
            // setModelPeriod is not called from this method.
            setModelPeriod()
        }
    }

    // Does nothing for null bytes. Otherwise it counts the image, builds the path
    // inst1/{productionYearId}/periods3/{keyRef}/{topicName}/{fileName}, asks Storage to delete
    // any object there, uploads the bytes and attaches the listeners. For example the picture of
    // the second pour-base entry goes to .../maintenancePourBase/image1.
    private fun uploadFromFile(index: Int, indexOther: Int, byteArray: ByteArray?, fileName: String, topicName: String) {
        if (byteArray != null) {
            // Counted before the upload starts, so uploadFileImage's comparison sees every image
            // this pass started.
            imageSize++

            storage = getFirebaseStorageMaster()
            storageRef = storage.reference

            // The folder is built fresh on every call from the current year, key and topic.
            folderRef = storageRef.child("inst1").child(productionYearId).child(period).child(keyRef).child(topicName)
            val imageRef = folderRef!!.child(fileName)
            imageRef.delete()

            // putBytes starts the upload right away; the task is kept in mUploadTask until the
            // next call replaces it.
            mUploadTask = imageRef.putBytes(byteArray)

            Helper.initProgressDialog(this)
            Helper.showDialog(this)
            // path is the object's location inside the bucket, not a download link.
            val downloadFileUrl: String = imageRef.path

            // On failure both progress dialogs close and the error text is shown; on success the
            // listener receives the topic, the path and both indexes.
            mUploadTask!!
                    .addOnFailureListener {
                        Helper.dismissDialog()
                        hideProgressDialog()
                        alertBase(it.toString())
                    }
                    .addOnSuccessListener(InputPeriod3MainUploadFromFile2(this, topicName, downloadFileUrl, index, indexOther))
                    .addOnProgressListener(InputPeriod3MainUploadFromFile3)
                    .addOnPausedListener(InputPeriod3MainUploadFromFile4)
        }
    }

    // Copies the edited template lists and the selected pests into modelP3, then saves it.
    fun setModelPeriod() {
        // The creation stamps are set only when the record has none yet, so saving an existing
        // record again keeps creBy and creDt; the update stamps are overwritten on every call.
        // userProfile is nullable, so if it has been set to null the !! throws before anything is
        // written.
        if (modelP3.creDt == null) {
            modelP3.creBy = userProfile!!.username
            modelP3.creDt = Timestamp(Date())
        }
        modelP3.updBy = userProfile!!.username
        modelP3.updDt = Timestamp(Date())

        // These context fields are rewritten on every save from the intent values, so the document
        // always carries the land and year this screen was opened with.
        modelP3.landNo = landNo
        modelP3.keyRefArea = keyRef
        modelP3.productionYearId = productionYearId
        modelP3.productionYearName = productionYearName
        modelP3.projectStartDate = projectStartDate

        // Every list in modelP3 is rebuilt from scratch, so entries removed on screen disappear
        // from the saved document and the stored order follows the template lists.
        modelP3.fertilizingSoil = arrayListOf()
        modelFertilizingSoilList.forEach { item ->
            val soil = FertilizingSoil()
            soil.startDt= item.startDt
            soil.endDt= item.endDt
            soil.fertilizerOrganic = arrayListOf()
            // Template lists are never null, so no null check is needed; an empty list is saved as
            // an empty array.
            item.fertilizerOrganic.forEach {
                val formula = FertilizerFormula()
                formula.fertilizerFormulaId = it.fertilizerFormulaId
                formula.fertilizerFormulaName = it.fertilizerFormulaName
                formula.ratePerTree = it.ratePerTree
                soil.fertilizerOrganic!!.add(formula)
            }
            soil.fertilizerChemical = arrayListOf()
            item.fertilizerChemical.forEach {
                val formula = FertilizerFormula()
                formula.fertilizerFormulaId = it.fertilizerFormulaId
                formula.fertilizerFormulaName = it.fertilizerFormulaName
                formula.ratePerTree = it.ratePerTree
                soil.fertilizerChemical!!.add(formula)
            }
            soil.fertilizerOrganicChemical = arrayListOf()
            item.fertilizerOrganicChemical.forEach {
                val formula = FertilizerFormula()
                formula.fertilizerFormulaId = it.fertilizerFormulaId
                formula.fertilizerFormulaName = it.fertilizerFormulaName
                formula.ratePerTree = it.ratePerTree
                soil.fertilizerOrganicChemical!!.add(formula)
            }
            soil.other = arrayListOf()
            item.other.forEach {
                // Formulas in "other" carry a name, a rate and their photo, with no
                // fertilizerFormulaId. They are typed by the user rather than picked from a list
                // with an id.
                val formula = FertilizerFormulaOther()
                formula.fertilizerFormulaName = it.fertilizerFormulaName
                formula.ratePerTree = it.ratePerTree
                formula.imagePath = it.imagePath
                formula.imageUrl = it.imageUrl
                soil.other!!.add(formula)
            }
            soil.suggestion = item.suggestion
            // Only the path and URL are stored; picture bytes never go into the document.
            soil.imagePath = item.imagePath
            soil.imageUrl = item.imageUrl
            modelP3.fertilizingSoil!!.add(soil)
        }

        modelP3.giveWater = arrayListOf()
        modelGiveWaterList.forEach { item ->
            val water = GiveWater()
            water.startDt= item.startDt
            water.endDt= item.endDt
            water.time= item.time
            modelP3.giveWater!!.add(water)
        }

        // Pour-base, acupuncture and smear-tree entries are converted with identical code: each
        // drug keeps its id, name, rate and both unit id and name pairs, and each hand-entered
        // drug also keeps its picture path and URL.
        modelP3.maintenancePourBase = arrayListOf()
        modelMaintenancePourBaseList.forEach { item ->
            val maintenance = MaintenancePourBase()
            maintenance.startDt = item.startDt
            maintenance.endDt = item.endDt
            maintenance.numberTrees = item.numberTrees
            maintenance.waterVolume = item.waterVolume

            maintenance.hormone = arrayListOf()
            item.hormone.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.hormone!!.add(formula)
            }

            maintenance.insecticide = arrayListOf()
            item.insecticide.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.insecticide!!.add(formula)
            }
            maintenance.herbicide = arrayListOf()
            item.herbicide.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.herbicide!!.add(formula)
            }
            maintenance.disease = arrayListOf()
            item.disease.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.disease!!.add(formula)
            }
            maintenance.other = arrayListOf()
            item.other.forEach {
                // DrugFormulaOther has no drugFormulaId, so the name, rate, unit fields and photo
                // are copied for these entries.
                val formula = DrugFormulaOther().apply {
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                    this.imagePath = it.imagePath
                    this.imageUrl = it.imageUrl
                }
                maintenance.other!!.add(formula)
            }
            maintenance.suggestion = item.suggestion
            maintenance.imagePath = item.imagePath
            maintenance.imageUrl = item.imageUrl

            modelP3.maintenancePourBase!!.add(maintenance)
        }

        modelP3.maintenanceAcupuncture = arrayListOf()
        modelMaintenanceAcupunctureList.forEach { item ->
            val maintenance = MaintenanceAcupuncture()
            maintenance.startDt = item.startDt
            maintenance.endDt = item.endDt
            maintenance.numberTrees = item.numberTrees
            maintenance.waterVolume = item.waterVolume
            maintenance.hormone = arrayListOf()
            item.hormone.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.hormone!!.add(formula)
            }

            maintenance.insecticide = arrayListOf()
            item.insecticide.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.insecticide!!.add(formula)
            }
            maintenance.herbicide = arrayListOf()
            item.herbicide.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.herbicide!!.add(formula)
            }
            maintenance.disease = arrayListOf()
            item.disease.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.disease!!.add(formula)
            }
            maintenance.other = arrayListOf()
            item.other.forEach {
                val formula = DrugFormulaOther().apply {
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                    this.imagePath = it.imagePath
                    this.imageUrl = it.imageUrl
                }
                maintenance.other!!.add(formula)
            }
            maintenance.suggestion = item.suggestion
            maintenance.imagePath = item.imagePath
            maintenance.imageUrl = item.imageUrl

            modelP3.maintenanceAcupuncture!!.add(maintenance)
        }

        modelP3.maintenanceSmearTree = arrayListOf()
        modelMaintenanceSmearTreeList.forEach { item ->
            val maintenance = MaintenanceSmearTree()
            maintenance.startDt = item.startDt
            maintenance.endDt = item.endDt
            maintenance.numberTrees = item.numberTrees
            maintenance.waterVolume = item.waterVolume
            maintenance.hormone = arrayListOf()
            item.hormone.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.hormone!!.add(formula)
            }
            maintenance.insecticide = arrayListOf()
            item.insecticide.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.insecticide!!.add(formula)
            }
            maintenance.herbicide = arrayListOf()
            item.herbicide.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.herbicide!!.add(formula)
            }
            maintenance.disease = arrayListOf()
            item.disease.forEach {
                val formula = DrugFormula().apply {
                    this.drugFormulaId= it.drugFormulaId
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                }
                maintenance.disease!!.add(formula)
            }
            maintenance.other = arrayListOf()
            item.other.forEach {
                val formula = DrugFormulaOther().apply {
                    this.drugFormulaName= it.drugFormulaName
                    this.medicineRate = it.medicineRate
                    this.medicineUnitId = it.medicineUnitId
                    this.medicineUnitName = it.medicineUnitName
                    this.medicineDivUnitId = it.medicineDivUnitId
                    this.medicineDivUnitName = it.medicineDivUnitName
                    this.imagePath = it.imagePath
                    this.imageUrl = it.imageUrl
                }
                maintenance.other!!.add(formula)
            }
            maintenance.suggestion = item.suggestion
            maintenance.imagePath = item.imagePath
            maintenance.imageUrl = item.imageUrl

            modelP3.maintenanceSmearTree!!.add(maintenance)
        }

        // Each pest selection is saved as two parallel lists, so insectId[i] and insectName[i]
        // come from the same master entry; setOld reads only the ids back.
        modelP3.insectId = arrayListOf()
        modelP3.insectName = arrayListOf()
        mInsectList.forEach { item ->
            modelP3.insectId!!.add(item.code)
            modelP3.insectName!!.add(item.desc)
        }

        modelP3.diseaseId = arrayListOf()
        modelP3.diseaseName = arrayListOf()
        mDiseaseList.forEach { item ->
            modelP3.diseaseId!!.add(item.code)
            modelP3.diseaseName!!.add(item.desc)
        }

        modelP3.wormId = arrayListOf()
        modelP3.wormName = arrayListOf()
        mWormList.forEach { item ->
            modelP3.wormId!!.add(item.code)
            modelP3.wormName!!.add(item.desc)
        }

        modelP3.pestOtherId = arrayListOf()
        modelP3.pestOtherName = arrayListOf()
        mPestOtherList.forEach { item ->
            modelP3.pestOtherId!!.add(item.code)
            modelP3.pestOtherName!!.add(item.desc)
        }

        // The general suggestion comes from the activity's own field, not from any dialog's
        // suggestionEdt.
        modelP3.suggestion = findViewById<EditText>(R.id.suggestionEdt).text.toString()

        // write is asynchronous; the event log is posted right after the write starts, not after
        // it succeeds.
        write(modelP3, keyRef)
        writeEventLog()
    }
    /*user defined functions*/
    private fun write(modelP3: ModelP3, keyRef: String){
        // The document id is creDt in epoch milliseconds, so a creDt of N ms gives the id "N".
        // creDt is kept once set, so every later save of the same record targets the same
        // document, and set replaces all of its fields with modelP3.
        val db = FirebaseFirestore.getInstance()
        db.collection("inst1/tx/areas")
                .document(keyRef)
                .collection(period)
                .document(modelP3.creDt!!.toDate().time.toString())
                .set(modelP3)
                .addOnSuccessListener {
                    // Success hides the progress dialog and closes the screen; failure hides it
                    // and shows the error.
                    hideProgressDialog()
                    Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
                    // finish closes the screen once the write is confirmed; onDestroy then removes
                    // the snapshot listener.
                    finish()
                }
                .addOnFailureListener {
                    hideProgressDialog()
                    alertBase(it.toString())
                }
    }
    // productionYearId.toLong() throws when the id is not numeric, after the write has already
    // been started.
    private fun writeEventLog(){
        HandleEventLog.post(this.keyRef,
            HandleEventLog.ModelEventLog(
                creBy = userProfile!!.username,
                eventName = "บันทึก บำรุงดอก",
                updBy = userProfile!!.username,
                productionYearId = productionYearId.toLong(),
                productionYearName = productionYearName,
                topic = "บันทึกงวด",
                description = "บันทึกงวดโดย ${userProfile?.name}",
                eventKey = "basePeriod3"))
    }
    // Custom date dialog used for the project start date. The field shows day and short month in
    // the default locale followed by the Buddhist-era year, and projectStartDate is set only when
    // editDate is this activity's projectStartDateEdt.
    private fun setCalendar(editDate: EditText?,nameCalendarTV: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendar = dialog.findViewById(R.id.nameCalendarTV) as TextView
        val datePicker = dialog.findViewById(R.id.datePicker) as DatePicker
        val selectLL = dialog.findViewById(R.id.selectLL) as LinearLayout
        nameCalendar.text=nameCalendarTV
        selectLL.setOnClickListener{
            // DatePicker months are 0-based, the same numbering Calendar.set expects.
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year
            val calendar = Calendar.getInstance()
            // set(year, month, day) keeps the time of day that getInstance gave.
            calendar.set(year, month, day)
            val format1 = SimpleDateFormat("d MMM")
            val format2 = SimpleDateFormat("yyyy")
            val date1 = format1.format(calendar.time)
            val date2 = format2.format(calendar.time)
            // The yyyy text is parsed to Int and 543 added, so any picked year y is shown as y +
            // 543.
            val date3 = date2.toInt().plus(543)
            val date = "$date1 $date3"
            // === compares references, so only the activity's own projectStartDateEdt updates
            // projectStartDate.
            if (editDate===findViewById<View>(R.id.projectStartDateEdt)){
                projectStartDate=Timestamp(calendar.time)
            }
            // The !! throws when a null field is passed; the only caller passes
            // projectStartDateEdt.
            editDate!!.setText(date)
            dialog.dismiss()
        }
        dialog.show()
        dialog.setCancelable(true)
    }
    // Handles camera and gallery results for the latest dialogSelectTypeImage call, putting the
    // picture bytes in DataImage and drawing them into imageIV.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed pickers are ignored, so DataImage keeps whatever value it had.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if(requestCode==RC_UPLOAD_CAMERA){
                    val bitmap = reSize(imageFile)
                    val stream = ByteArrayOutputStream()
                    // The resized bitmap is compressed to JPEG at quality 80 and becomes
                    // DataImage; a null bitmap makes the !! throw, which the outer catch turns
                    // into an alert.
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                    DataImage = stream.toByteArray()
                    Glide
                            .with(this)
                            .load(DataImage)
                            .into(imageIV)
                }else if(requestCode==RC_UPLOAD_FILE){
                    // reSize turns the picked URI into a local file, which is then read back as
                    // bytes through a file URI.
                    val filePath = data!!.data
                    val localFile = reSize(filePath)
                    val uri = Uri.fromFile(localFile)
                    try {
                        // When reading fails, the stack trace is printed and DataImage keeps its
                        // earlier value, which Glide then draws.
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
                // Any other failure, including a null result intent, ends in an alert showing the
                // exception text.
                alertBase(e.toString())
            }
        }
    }
    /*built-in functions*/
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the screen; other items go to the default handling.
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onResume() {
        super.onResume()
    }
    // Removing the listener stops snapshots from reaching setOld after the screen is gone.
    override fun onDestroy() {
        registration?.remove()
        super.onDestroy()
    }

    // Drug formula picker that opens its dialog as soon as an instance is built. The grid lists
    // the master images not already used exactly once in mDraft, and one DrugFormulaTemplate is
    // shared by the image grid listener, the two unit spinners and the add button.
    inner class SelectMedicine(val activity: Activity,
                               val RCV: RecyclerView,
                               val mDraft: ArrayList<DrugFormulaTemplate>,
                               val masterAll: ArrayList<MasterImage>,
                               val title: String,
                               val itemClick: SelectListener){
        /**
         * Lets code holding this instance reach the enclosing activity.
         */
        val main get() = this@InputPeriod3Main

        /**
         * Building the object opens the dialog; there is no separate show call.
         */
        init {
            addHormone()
        }

        private fun addHormone(){
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            val window: Window = dialog.window!!
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // m is never reassigned; the Ref holders and listeners below all point at this one
            // object, so everything each of them writes ends up in the same template.
            var m = DrugFormulaTemplate()
            var masterImage = ArrayList<MasterImage>()
            // offer every image that is not matched by exactly one draft entry
            for (item in masterAll){
                // For draft ids [A, A, B] and master codes A, B, C: A matches twice, so temp goes
                // back to null and A is offered; B matches once and is left out; C matches nothing
                // and is offered.
                var check:Boolean = false
                var temp:DrugFormulaTemplate? = null
                for (itemDraft in mDraft){
                    if (itemDraft.drugFormulaId == item.code){
                        if (!check) {
                            check = true
                            temp = itemDraft
                        } else {
                            temp = null
                            break
                        }
                    }
                }
                if (temp == null){
                    masterImage.add(item)
                }
            }
            val txtTitle = dialog.findViewById<TextView>(R.id.titleName)
            val drugFormulaRCV = dialog.findViewById<RecyclerView>(R.id.drugFormulaRCV)
            val medicineRateEdt = dialog.findViewById<EditText>(R.id.medicineRateEdt)
            val medicineUnitSP = dialog.findViewById<Spinner>(R.id.medicineUnitSP)
            val medicineDivUnitSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
            val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)
            txtTitle.text = title
            // An empty MasterImage is passed as the starting value; the grid listener receives
            // holders for m and the filtered list.
            drugFormulaRCV.adapter = SelectMasterImageAdapter(activity, activity, masterImage,MasterImage(),
                AddHormoneItemClickListener(Ref.ObjectRef<DrugFormulaTemplate>().also { it.element = m }, Ref.ObjectRef<ArrayList<MasterImage>>().also { it.element = masterImage }))
            drugFormulaRCV.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
            var spMedicineUnitToday:ArrayList<String> = ArrayList()
            var spMedicineUnitTodayText:ArrayList<String> = ArrayList()
            // Unit spinners are filled from period3, which must already be loaded when the picker
            // opens.
            for (i in 0 until period3!!.medicineUnit.size) {
                spMedicineUnitToday.add(period3!!.medicineUnit.get(i).code)
                spMedicineUnitTodayText.add(period3!!.medicineUnit.get(i).desc)
            }
            medicineUnitSP.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, spMedicineUnitTodayText)
            medicineUnitSP?.onItemSelectedListener = SelectMedicineHormoneUnitSelected(m,spMedicineUnitToday,spMedicineUnitTodayText)
            var spMedicineDivUnitToday:ArrayList<String> = ArrayList()
            var spMedicineDivUnitTodayText:ArrayList<String> = ArrayList()
            for (i in 0 until period3!!.medicineDivUnit.size) {
                spMedicineDivUnitToday.add(period3!!.medicineDivUnit.get(i).code)
                spMedicineDivUnitTodayText.add(period3!!.medicineDivUnit.get(i).desc)
            }
            medicineDivUnitSP.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, spMedicineDivUnitTodayText)
            medicineDivUnitSP?.onItemSelectedListener = SelectMedicineHormoneDivUnitSelected(m,spMedicineDivUnitToday,spMedicineDivUnitTodayText)
            // The add listener receives this picker, m, the rate field and the dialog.
            addRL!!.setOnClickListener(AddHormoneClickListenerP3(this, Ref.ObjectRef<DrugFormulaTemplate>().also { it.element = m }, Ref.ObjectRef<EditText>().also { it.element = medicineRateEdt }, dialog))
            dialog.show()
        }

    }

    // Callback that receives a finished drug formula.
    interface SelectListener{
        fun onMyClick(m: DrugFormulaTemplate)
    }

    // Fertilizer counterpart of SelectMedicine: the same filtering of master images against mDraft
    // and one shared FertilizerFormulaTemplate, with a rate field and no unit spinners.
    inner class SelectFertilizer(val activity: Activity,
                                 val RCV: RecyclerView,
                                 val mDraft: ArrayList<FertilizerFormulaTemplate>,
                                 val masterAll: ArrayList<MasterImage>,
                                 val title: String,
                                 val itemClick: SelectFertilizerListener){
        val main get() = this@InputPeriod3Main

        init {
            add()
        }
        private fun add(){
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_fertilizer_formula)
            val window: Window = dialog.window!!
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // m and masterImage are shared by the grid listener and the add listener.
            var m = FertilizerFormulaTemplate()
            var masterImage = ArrayList<MasterImage>()
            // offer every image that is not matched by exactly one draft entry
            for (item in masterAll){
                // Same rule as the drug picker: a master image is left out only when exactly one
                // draft entry has its code.
                var check:Boolean = false
                var temp:FertilizerFormulaTemplate? = null
                for (itemDraft in mDraft){
                    if (itemDraft.fertilizerFormulaId == item.code){
                        if (!check) {
                            check = true
                            temp = itemDraft
                        } else {
                            temp = null
                            break
                        }
                    }
                }
                if (temp == null){
                    masterImage.add(item)
                }
            }
            val txtTitle = dialog.findViewById<TextView>(R.id.titleNameTV)
            val drugFormulaRCV = dialog.findViewById<RecyclerView>(R.id.fertilizerFormulaRCV)
            val medicineRateEdt = dialog.findViewById<EditText>(R.id.ratePerTreeEdt)
            val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)
            txtTitle.text = title
            drugFormulaRCV.adapter = SelectMasterImageAdapter(activity, activity, masterImage,MasterImage(),
                SelectFertilizerAdapterItemClick(m,masterImage))
            drugFormulaRCV.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
            // The add listener receives this picker, m, the rate field and the dialog.
            addRL!!.setOnClickListener(SelectFertilizerAddClick(this,m,medicineRateEdt,dialog))
            dialog.show()
        }
    }

    // Callback that receives a finished fertilizer formula.
    interface SelectFertilizerListener{
        fun onMyClick(m: FertilizerFormulaTemplate)
    }

    // Fertilizing section adapter. It has no list of its own and reads modelFertilizingSoilList by
    // position, so a change to that list needs a new adapter or a notify call to appear.
    inner class FertilizingAdapter(val mContext: Context, val activity: Activity) :
        RecyclerView.Adapter<FertilizingAdapter.ViewHolder>() {
        val main get() = this@InputPeriod3Main

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)

            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)

            var fertilizerOrganicRCV: RecyclerView = itemView.findViewById(R.id.fertilizerOrganicRCV)
            var fertilizerChemicalRCV: RecyclerView = itemView.findViewById(R.id.fertilizerChemicalRCV)
            var fertilizerOrganicChemicalRCV: RecyclerView = itemView.findViewById(R.id.fertilizerOrganicChemicalRCV)

            var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)

            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_fertilizing_soil, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = modelFertilizingSoilList[position]

            // Both dates must be set: formatting a null date throws, and the add dialogs never
            // create entries without them.
            val dateFormat = SimpleDateFormat("d MMM")
            val yearFormat = SimpleDateFormat("yyyy")
            // Years are shown in the Thai Buddhist era (+543)
            val start = dateFormat.format(item.startDt?.toDate()) + " " + (yearFormat.format(item.startDt?.toDate()).toInt() + 543)
            val end = dateFormat.format(item.endDt?.toDate()) + " " + (yearFormat.format(item.endDt?.toDate()).toInt() + 543)

            // Label text followed by the 1-based row number, so position 0 ends in 1.
            holder.nameTV.text = "\u0e43\u0e2a\u0e48\u0e1b\u0e38\u0e48\u0e22\u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 ${position + 1}"
            holder.suggestionTV.text = item.suggestion
            holder.startDateTV.text = start
            holder.endDateTV.text = end

            // Rows without bytes hide the picture view; entries loaded from Firestore have no
            // bytes.
            if (item.image == null) {
                holder.imageIV.visibility = View.GONE
            } else {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(item.image)
                    .into(holder.imageIV)
            }

            holder.removeRL.setOnClickListener {
                // FertilizingRemoveClick asks to confirm, then removes the item captured at bind
                // time, refreshes every row's 1-based label and shows a toast.
                FertilizingRemoveClick(this, item).onClick(it)
                setVisibility()
            }
            // Four nested lists per row, shown read-only because the nested adapters get isDraft
            // false.
            setAdapFertilizerOrganic(holder.fertilizerOrganicRCV, position)
            setAdapFertilizerChemical(holder.fertilizerChemicalRCV, position)
            setAdapFertilizerOrganicChemical(holder.fertilizerOrganicChemicalRCV, position)
            setAdapOther(holder.otherRCV, position)
        }

        /**
         * period3.fertilizerOrganic supplies the pictures, matched by formula id; the chemical and
         * mixed lists below use their own period3 lists.
         */
        private fun setAdapFertilizerOrganic(rcv: RecyclerView, position: Int) {
            val adapter = FertilizerFormulaAdapter(activity, activity, false, period3!!.fertilizerOrganic, modelFertilizingSoilList[position].fertilizerOrganic)
            rcv.adapter = adapter
            rcv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapFertilizerChemical(rcv: RecyclerView, position: Int) {
            val adapter = FertilizerFormulaAdapter(activity, activity, false, period3!!.fertilizerChemical, modelFertilizingSoilList[position].fertilizerChemical)
            rcv.adapter = adapter
            rcv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapFertilizerOrganicChemical(rcv: RecyclerView, position: Int) {
            val adapter = FertilizerFormulaAdapter(activity, activity, false, period3!!.fertilizerOrganicChemical, modelFertilizingSoilList[position].fertilizerOrganicChemical)

            rcv.adapter = adapter
            rcv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(rcv: RecyclerView, position: Int) {
            // Hand-entered fertilizers of this entry, drawn from their own picture bytes.
            val adapter = FertilizerFormulaOtherAdapter(activity, activity, false, modelFertilizingSoilList[position].other)
            rcv.adapter = adapter
            rcv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            return modelFertilizingSoilList.size
        }
    }

    // Watering section adapter, reading modelGiveWaterList by position in the same way as
    // FertilizingAdapter.
    inner class GiveWaterAdapter(val mContext: Context, val activity: Activity) :
        RecyclerView.Adapter<GiveWaterAdapter.ViewHolder>() {
        val main get() = this@InputPeriod3Main

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)

            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var timeTV: TextView = itemView.findViewById(R.id.timeTV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_give_water, parent, false)
            return ViewHolder(view)
        }

        /**
         * Rows show the two dates and the free-text time.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = modelGiveWaterList[position]

            val dateFormat = SimpleDateFormat("d MMM")
            val yearFormat = SimpleDateFormat("yyyy")
            // Years are shown in the Thai Buddhist era (+543)
            val start = dateFormat.format(item.startDt?.toDate()) + " " + (yearFormat.format(item.startDt?.toDate()).toInt() + 543)
            val end = dateFormat.format(item.endDt?.toDate()) + " " + (yearFormat.format(item.endDt?.toDate()).toInt() + 543)

            holder.nameTV.text = "ให้น้ำครั้งที่ ${position + 1}"
            holder.timeTV.text = item.time
            holder.startDateTV.text = start
            holder.endDateTV.text = end

            // Confirms, then removes by the captured item as in the fertilizing rows.
            holder.removeRL.setOnClickListener {
                GiveWaterRemoveClick(this, item).onClick(it)
                setVisibility()
            }
        }

        override fun getItemCount(): Int {
            return modelGiveWaterList.size
        }

    }

    // Pour-base section adapter over modelMaintenancePourBaseList; its row layout is shared with
    // the acupuncture and smear-tree adapters.
    inner class MaintenancePourBaseAdapter(val mContext: Context, val activity: Activity)
        : RecyclerView.Adapter<MaintenancePourBaseAdapter.ViewHolder>() {
        val main get() = this@InputPeriod3Main


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder{
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_maintenance_trees, parent, false)
            return ViewHolder(v)
        }

        inner class ViewHolder(itemView: View)
            : RecyclerView.ViewHolder(itemView) {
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

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val m: MaintenancePourBaseTemplate = modelMaintenancePourBaseList[position]
            val sdf = SimpleDateFormat("d MMM")
            val sdfYearShow = SimpleDateFormat("yyyy")
            // Year shown in the Buddhist era (Gregorian + 543)
            val starDateTH = sdf.format(m.startDt?.toDate()) + " " + (sdfYearShow.format(m.startDt?.toDate()).toInt() + 543)
            val endDateTH = sdf.format(m.endDt?.toDate()) + " " + (sdfYearShow.format(m.endDt?.toDate()).toInt() + 543)

            holder.nameTV.text = "ราดโคนครั้งที่ ${position+1}"
            holder.numberTreesTV.text = m.numberTrees.toString()
            holder.waterVolumeTV.text = "${m.waterVolume} ลิตร"
            // A null or empty suggestion shows a dash.
            holder.suggestionTV.text = if (m.suggestion.isNullOrEmpty()) "-" else m.suggestion
            holder.startDateTV.text = starDateTH
            holder.endDateTV.text = endDateTH

            if(m.image == null){
                holder.imageIV.visibility = View.GONE
            }else{
                Glide.with(mContext).load(m.image).into(holder.imageIV)
            }

            // Confirms, removes the row by its model (a row already removed is left alone) and
            // refreshes every row's "ราดโคนครั้งที่" number.
            holder.removeRL.setOnClickListener(MaintenancePourBaseRemoveClick(this, m))

            // Each nested list pairs the entry's drugs with the matching period3 pour-base master
            // images.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

        }

        override fun getItemCount(): Int {
            return modelMaintenancePourBaseList.size
        }

        private fun setAdapHormone(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period3!!.hormonePourBase, modelMaintenancePourBaseList[position].hormone)
            val mGrid = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
            view.layoutManager = mGrid
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period3!!.insecticidePourBase, modelMaintenancePourBaseList[position].insecticide)
            val mGrid = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
            view.layoutManager = mGrid
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period3!!.herbicidePourBase, modelMaintenancePourBaseList[position].herbicide)
            val mGrid = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
            view.layoutManager = mGrid
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period3!!.diseasePourBase, modelMaintenancePourBaseList[position].disease)
            val mGrid = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
            view.layoutManager = mGrid
        }

        private fun setAdapOther(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaOtherAdapter(activity, activity, false, modelMaintenancePourBaseList[position].other)
            val mGrid = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
            view.layoutManager = mGrid
        }
    }

    // Acupuncture section adapter; period3's acupuncture lists supply the nested pictures.
    inner class MaintenanceAcupunctureAdapter(
        internal val mContext: Context,
        internal val activity: Activity
    ) : RecyclerView.Adapter<MaintenanceAcupunctureAdapter.ViewHolder>() {
        val main get() = this@InputPeriod3Main

        @SuppressLint("SimpleDateFormat")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelMaintenanceAcupunctureList[position]

            // Years are shown in the Buddhist era (Gregorian year + 543)
            val dfStart = SimpleDateFormat("d MMM")
            val dfStartYear = SimpleDateFormat("yyyy")
            val startDate =
                "${dfStart.format(model.startDt?.toDate())} ${dfStartYear.format(model.startDt?.toDate()).toInt() + 543}"
            val dfEndDate = SimpleDateFormat("d MMM")
            val dfEndYear = SimpleDateFormat("yyyy")
            val endDate =
                "${dfEndDate.format(model.endDt?.toDate())} ${dfEndYear.format(model.endDt?.toDate()).toInt() + 543}"

            holder.nameTV.text = "ฝังเข็มครั้งที่ ${position + 1}"
            holder.numberTreesTV.text = model.numberTrees.toString()
            holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            holder.suggestionTV.text = model.suggestion.let {
                if (it == null || it.isEmpty()) {
                    "-"
                } else {
                    it
                }
            }

            if (model.image == null) {
                holder.imageIV.visibility = View.GONE
            } else {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(model.image)
                    .into(holder.imageIV)
            }

            // The listener captures the model, not the position, so it removes the right entry
            // even after earlier rows have shifted; it confirms first, and its full refresh also
            // refreshes the round numbers.
            holder.removeRL.setOnClickListener(MaintenanceAcupunctureRemoveClick(this, model))
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
        }

        private fun setAdapHormone(view: RecyclerView, position: Int) {
            view.apply {
                adapter = DrugFormulaAdapter(
                    activity,
                    activity,
                    false,
                    period3!!.hormoneAcupuncture,
                    modelMaintenanceAcupunctureList[position].hormone
                )
                layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
            }
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            view.apply {
                adapter =
                    DrugFormulaAdapter(
                        activity,
                        activity,
                        false,
                        period3!!.insecticideAcupuncture,
                        modelMaintenanceAcupunctureList[position].insecticide
                    )
                layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
            }
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            view.apply {
                adapter =
                    DrugFormulaAdapter(
                        activity,
                        activity,
                        false,
                        period3!!.herbicideAcupuncture,
                        modelMaintenanceAcupunctureList[position].herbicide
                    )
                layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
            }
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            view.apply {
                adapter = DrugFormulaAdapter(
                    activity,
                    activity,
                    false,
                    period3!!.diseaseAcupuncture,
                    modelMaintenanceAcupunctureList[position].disease
                )
                layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
            }
        }

        private fun setAdapOther(view: RecyclerView, position: Int) {
            view.apply {
                adapter = DrugFormulaOtherAdapter(
                    activity,
                    activity,
                    false,
                    modelMaintenanceAcupunctureList[position].other
                )
                layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
            }
        }

        override fun getItemCount(): Int {
            return modelMaintenanceAcupunctureList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_template_maintenance_trees, parent, false)
            )
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var itemCV: CardView = view.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = view.findViewById(R.id.removeRL)
            var nameTV: TextView = view.findViewById(R.id.nameTV)
            var startDateTV: TextView = view.findViewById(R.id.startDateTV)
            var endDateTV: TextView = view.findViewById(R.id.endDateTV)
            var numberTreesTV: TextView = view.findViewById(R.id.numberTreesTV)
            var waterVolumeTV: TextView = view.findViewById(R.id.waterVolumeTV)
            var suggestionTV: TextView = view.findViewById(R.id.suggestionTV)
            var hormoneRCV: RecyclerView = view.findViewById(R.id.hormoneRCV)
            var insecticideRCV: RecyclerView = view.findViewById(R.id.insecticideRCV)
            var herbicideRCV: RecyclerView = view.findViewById(R.id.herbicideRCV)
            var diseaseRCV: RecyclerView = view.findViewById(R.id.diseaseRCV)
            var otherRCV: RecyclerView = view.findViewById(R.id.otherRCV)
            var imageIV: ImageView = view.findViewById(R.id.imageIV)
        }
    }


    // Binds each maintenance smear tree template to a row and sets up its nested drug lists.
    inner class MaintenanceSmearTreeAdapter (internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<MaintenanceSmearTreeAdapter.ViewHolder>() {
        val main get() = this@InputPeriod3Main
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from (parent.context).inflate (R.layout.custom_listview_template_maintenance_trees, parent, false)
            return ViewHolder (v)
        }

        /**
         * Same binding as the pour-base rows, using the smear-tree master lists from period3.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelMaintenanceSmearTreeList[position]

            val dateFormat = SimpleDateFormat ("d MMM")
            val yearFormat = SimpleDateFormat ("yyyy")
            // Years are shown in the Thai Buddhist era (Gregorian year + 543)
            val start = yearFormat.format(model.startDt?.toDate()).toInt() + 543
            val startDate = StringBuilder (). append (dateFormat.format (model.startDt?.toDate())). append (" "). append(start).toString ()
            val endYear = yearFormat.format (model.endDt?.toDate()).toInt () + 543
            val endDate   = StringBuilder ().append(dateFormat.format(model.endDt?.toDate())).append(" ").append(endYear).toString()

            holder.nameTV       .text = "ทาต้นครั้งที่ ${position + 1}"
            holder.numberTreesTV.text = model.numberTrees.toString()
            holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"
            holder.suggestionTV .text = if (model.suggestion == null || model.suggestion.toString().isEmpty()) "-" else model.suggestion

            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate

            if (model.image == null) holder.imageIV.visibility = View.GONE
            else {
                Glide.with(mContext).load(model.image).into(holder.imageIV)
            }

            holder.removeRL.setOnClickListener {
                // Removal, after a confirm, is by the model object, not the position, so it still
                // works after earlier removals have shifted positions. A full notifyDataSetChanged
                // rebinds every row so the numbered labels close up after a removal.
                MaintenanceSmearTreeRemoveClick(this, model).onClick(it)
                setVisibility()
            }

            setAdapHormone      (holder.hormoneRCV      , position)
            setAdapInsecticide  (holder.insecticideRCV  , position)
            setAdapHerbicide    (holder.herbicideRCV    , position)
            setAdapDisease      (holder.diseaseRCV      , position)
            setAdapOther        (holder.otherRCV        , position)
        }

        private fun setAdapHormone (v: RecyclerView, position: Int) {
            v.adapter = DrugFormulaAdapter (activity, activity, false, period3   !!.hormoneSmearTree, modelMaintenanceSmearTreeList[position].hormone)
            v.layoutManager = GridLayoutManager (activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide (v: RecyclerView, position: Int) {
            v.adapter = DrugFormulaAdapter (activity, activity, false, period3   !!.insecticideSmearTree, modelMaintenanceSmearTreeList[position].insecticide)
            v.layoutManager = GridLayoutManager (activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide (v: RecyclerView, position: Int) {
            v.adapter = DrugFormulaAdapter (activity, activity, false, period3   !!.herbicideSmearTree, modelMaintenanceSmearTreeList[position].herbicide)
            v.layoutManager = GridLayoutManager (activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease (v: RecyclerView, position: Int) {
            v.adapter = DrugFormulaAdapter (activity, activity, false, period3   !!.diseaseSmearTree, modelMaintenanceSmearTreeList[position].disease)
            v.layoutManager = GridLayoutManager (activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther (v: RecyclerView, position: Int) {
            v.adapter = DrugFormulaOtherAdapter (activity, activity, false, modelMaintenanceSmearTreeList[position].other)
            v.layoutManager = GridLayoutManager (activity, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount () = modelMaintenanceSmearTreeList.size

        inner class ViewHolder internal constructor (itemView: View) : RecyclerView.ViewHolder (itemView) {
            var itemCV      :  CardView       = itemView.findViewById (R.id.ItemCV)
            var removeRL    :  RelativeLayout = itemView.findViewById (R.id.removeRL)

            var nameTV      :  TextView       = itemView.findViewById (R.id.nameTV)
            var startDateTV : TextView        = itemView.findViewById (R.id.startDateTV)
            var endDateTV   : TextView        = itemView.findViewById (R.id.endDateTV)

            var numberTreesTV: TextView       = itemView.findViewById (R.id.numberTreesTV)
            var waterVolumeTV: TextView       = itemView.findViewById (R.id.waterVolumeTV)
            var suggestionTV: TextView        = itemView.findViewById (R.id.suggestionTV)

            var hormoneRCV: RecyclerView      = itemView.findViewById (R.id.hormoneRCV)
            var insecticideRCV: RecyclerView  = itemView.findViewById (R.id.insecticideRCV)
            var herbicideRCV: RecyclerView    = itemView.findViewById (R.id.herbicideRCV)
            var diseaseRCV: RecyclerView      = itemView.findViewById (R.id.diseaseRCV)
            var otherRCV: RecyclerView        = itemView.findViewById (R.id.otherRCV)

            var imageIV       : ImageView     = itemView.findViewById (R.id.imageIV)
        }
    }

    // List of chosen fertilizer formulas, read-only or editable through isDraft. It works on the
    // list it is given, so the remove button edits that list in place, whether it is a draft or an
    // entry's list. The unit label is the same fixed text on every row.
    inner class FertilizerFormulaAdapter(private val mContext: Context, private val activity: Activity, val isDraft: Boolean, val masterImage: ArrayList<MasterImage>, var fertilizerFormula: ArrayList<FertilizerFormulaTemplate>) :
        RecyclerView.Adapter<FertilizerFormulaAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FertilizerFormulaAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_fertilizer_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: FertilizerFormulaAdapter.ViewHolder, position: Int) {
            val item = fertilizerFormula[position]
            holder.fertilizerFormulaTV.text = item.fertilizerFormulaName
            // ratePerTree prints through toString, so 2.0 shows as 2.0 and a null rate as null.
            holder.ratePerTreeTV.text = item.ratePerTree.toString()
            holder.fertilizerUnitTV.text = "กิโลกรัม"
            // The image is shown only when exactly one master image matches the formula id
            val image = masterImage.singleOrNull() { it.code == item.fertilizerFormulaId }

            Glide.with(activity)
                .load(image?.image).transform(CenterCrop(), CircleCrop()).into(holder.imageIV)

            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }

            // remove drops the first element equal to item; data-class equality compares fields,
            // so of two identical rows the first one goes, which looks the same on screen.
            holder.removeRL.setOnClickListener {
                fertilizerFormula.remove(item)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return fertilizerFormula.size
        }

        /**
         * Every view is required: a row layout missing one of these ids makes the !! throw in
         * init.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var itemCV: CardView
            lateinit var removeRL: RelativeLayout
            lateinit var fertilizerFormulaTV: TextView
            lateinit var ratePerTreeTV: TextView
            lateinit var fertilizerUnitTV: TextView
            lateinit var imageIV: ImageView

            init {
                this.itemCV = (itemView.findViewById(R.id.itemCV) as CardView?)!!
                this.removeRL = (itemView.findViewById(R.id.removeRL) as RelativeLayout?)!!
                this.fertilizerFormulaTV = (itemView.findViewById(R.id.fertilizerFormulaTV) as TextView?)!!
                this.ratePerTreeTV = (itemView.findViewById(R.id.ratePerTreeTV) as TextView?)!!
                this.fertilizerUnitTV = (itemView.findViewById(R.id.fertilizerUnitTV) as TextView?)!!
                this.imageIV = (itemView.findViewById(R.id.imageIV) as ImageView?)!!
            }
        }
    }

    // Like FertilizerFormulaAdapter, but for hand-entered fertilizers whose picture is their own
    // bytes rather than a master image.
    inner class FertilizerFormulaOtherAdapter(private val mContext: Context, private val activity: Activity, val isDraft: Boolean, var fertilizerFormula: ArrayList<FertilizerFormulaOtherTemplate>) :
        RecyclerView.Adapter<FertilizerFormulaOtherAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FertilizerFormulaOtherAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_fertilizer_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: FertilizerFormulaOtherAdapter.ViewHolder, position: Int) {
            val item = fertilizerFormula[position]
            holder.fertilizerFormulaTV.text = item.fertilizerFormulaName
            holder.ratePerTreeTV.text = item.ratePerTree.toString()
            holder.fertilizerUnitTV.text = "กิโลกรัม"

            // Entries loaded from Firestore have null bytes, so Glide is given null and the row
            // shows no picture.
            Glide.with(activity)
                .load(item.image).transform(CenterCrop(), CircleCrop()).into(holder.imageIV)

            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }

            holder.removeRL.setOnClickListener {
                fertilizerFormula.remove(item)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return fertilizerFormula.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            lateinit var itemCV: CardView
            lateinit var removeRL: RelativeLayout
            lateinit var fertilizerFormulaTV: TextView
            lateinit var ratePerTreeTV: TextView
            lateinit var fertilizerUnitTV: TextView
            lateinit var imageIV: ImageView

            init {
                this.itemCV = (itemView.findViewById(R.id.itemCV) as CardView?)!!
                this.removeRL = (itemView.findViewById(R.id.removeRL) as RelativeLayout?)!!
                this.fertilizerFormulaTV = (itemView.findViewById(R.id.fertilizerFormulaTV) as TextView?)!!
                this.ratePerTreeTV = (itemView.findViewById(R.id.ratePerTreeTV) as TextView?)!!
                this.fertilizerUnitTV = (itemView.findViewById(R.id.fertilizerUnitTV) as TextView?)!!
                this.imageIV = (itemView.findViewById(R.id.imageIV) as ImageView?)!!
            }
        }
    }

    // Drug formula list whose pictures come from masterImage by formula id; like the fertilizer
    // adapters it edits the given list in place when isDraft shows the remove buttons.
    inner class DrugFormulaAdapter(private val mContext: Context, private val activity: Activity, val isDraft: Boolean,
                                   val masterImage: ArrayList<MasterImage>,
                                   var drugFormula: ArrayList<DrugFormulaTemplate>)
        : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL: RelativeLayout
            var formulaMedicineTV: TextView
            var medicineRateTV: TextView
            var medicineUnitTV: TextView
            var medicineUnitDivTV: TextView
            var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.itemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                formulaMedicineTV = itemView.findViewById(R.id.formulaMedicineTV)
                medicineRateTV = itemView.findViewById(R.id.medicineRateTV)
                medicineUnitTV = itemView.findViewById(R.id.medicineUnitTV)
                medicineUnitDivTV = itemView.findViewById(R.id.medicineUnitDivTV)
                imageIV = itemView.findViewById(R.id.imageIV)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var item = drugFormula[position]
            holder.formulaMedicineTV.text = item.drugFormulaName
            // medicineRate prints through toString, so 1.5 shows as 1.5 and 2.0 as 2.0.
            holder.medicineRateTV.text = item.medicineRate.toString()
            holder.medicineUnitTV.text = item.medicineUnitName
            holder.medicineUnitDivTV.text = item.medicineDivUnitName

            // image of the master entry for this formula, only when exactly one entry matches
            Glide.with(activity)
                    .load(masterImage.singleOrNull { it.code == item.drugFormulaId }?.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)

            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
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
    }

    // Hand-entered drugs, each drawn from its own picture bytes.
    inner class DrugFormulaOtherAdapter(private val mContext: Context, private val activity: Activity,
                                        val isDraft: Boolean,
                                        var drugFormula: ArrayList<DrugFormulaOtherTemplate>)
        : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL: RelativeLayout
            var formulaMedicineTV: TextView
            var medicineRateTV: TextView
            var medicineUnitTV: TextView
            var medicineUnitDivTV: TextView
            var imageIV: ImageView

            init {
                itemCV = itemView.findViewById(R.id.itemCV)
                removeRL = itemView.findViewById(R.id.removeRL)
                formulaMedicineTV = itemView.findViewById(R.id.formulaMedicineTV)
                medicineRateTV = itemView.findViewById(R.id.medicineRateTV)
                medicineUnitTV = itemView.findViewById(R.id.medicineUnitTV)
                medicineUnitDivTV = itemView.findViewById(R.id.medicineUnitDivTV)
                imageIV = itemView.findViewById(R.id.imageIV)
            }
        }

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

            Glide.with(activity)
                    .load(item.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)

            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }

            // The template's equals compares the image array by reference, so remove matches only
            // a row with equal fields and the same array object.
            holder.removeRL.setOnClickListener {
                drugFormula.remove(item)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }
    }

    // Firestore shape of one period 3 document. Every constructor parameter has a default, so
    // Kotlin generates the no-argument constructor that toObject needs, and each PropertyName
    // annotation repeats the property's own name. Keys missing from a document keep these
    // defaults.
    data class ModelP3(
        @get: PropertyName("creBy")
        @set: PropertyName("creBy")
        var creBy: String? = null,

        @get: PropertyName("creDt")
        @set: PropertyName("creDt")
        var creDt: Timestamp? = null,

        @get: PropertyName("updBy")
        @set: PropertyName("updBy")
        var updBy: String? = null,

        @get: PropertyName("updDt")
        @set: PropertyName("updDt")
        var updDt: Timestamp? = null,

        @get: PropertyName("keyRefArea")
        @set: PropertyName("keyRefArea")
        var keyRefArea: String? = null,

        @get: PropertyName("landNo")
        @set: PropertyName("landNo")
        var landNo: String? = null,

        @get: PropertyName("productionYearId")
        @set: PropertyName("productionYearId")
        var productionYearId: String? = null,

        @get: PropertyName("productionYearName")
        @set: PropertyName("productionYearName")
        var productionYearName: String? = null,

        @get: PropertyName("projectStartDate")
        @set: PropertyName("projectStartDate")
        var projectStartDate: Timestamp? = null,

        @get: PropertyName("phaseSpawnSpike")
        @set: PropertyName("phaseSpawnSpike")
        var phaseSpawnSpike: InputPeriod3PhaseSpawnSpike.PhaseSpawnSpike? = null,

        @get: PropertyName("phaseEggplantSmall")
        @set: PropertyName("phaseEggplantSmall")
        var phaseEggplantSmall: InputPeriod3PhaseEggplantSmall.PhaseEggplantSmall? = null,

        @get: PropertyName("phaseEggplantLarge")
        @set: PropertyName("phaseEggplantLarge")
        var phaseEggplantLarge: InputPeriod3PhaseEggplantLarge.PhaseEggplantLarge? = null,

        @get: PropertyName("phaseBangle")
        @set: PropertyName("phaseBangle")
        var phaseBangle: InputPeriod3PhaseBangle.PhaseBangle? = null,

        @get: PropertyName("phaseFlowersBlooming")
        @set: PropertyName("phaseFlowersBlooming")
        var phaseFlowersBlooming: ArrayList<InputPeriod3PhaseFlowersBlooming.PhaseFlowersBlooming> = arrayListOf(),

        @get: PropertyName("fertilizingSoil")
        @set: PropertyName("fertilizingSoil")
        var fertilizingSoil: ArrayList<FertilizingSoil>? = null,

        @get: PropertyName("giveWater")
        @set: PropertyName("giveWater")
        var giveWater: ArrayList<GiveWater>? = null,

        @get: PropertyName("maintenancePourBase")
        @set: PropertyName("maintenancePourBase")
        var maintenancePourBase: ArrayList<MaintenancePourBase>? = null,

        @get: PropertyName("maintenanceAcupuncture")
        @set: PropertyName("maintenanceAcupuncture")
        var maintenanceAcupuncture: ArrayList<MaintenanceAcupuncture>? = null,

        @get: PropertyName("maintenanceSmearTree")
        @set: PropertyName("maintenanceSmearTree")
        var maintenanceSmearTree: ArrayList<MaintenanceSmearTree>? = null,

        @get: PropertyName("insectId")
        @set: PropertyName("insectId")
        var insectId: ArrayList<String>? = null,

        @get: PropertyName("insectName")
        @set: PropertyName("insectName")
        var insectName: ArrayList<String>? = null,

        @get: PropertyName("diseaseId")
        @set: PropertyName("diseaseId")
        var diseaseId: ArrayList<String>? = null,

        @get: PropertyName("diseaseName")
        @set: PropertyName("diseaseName")
        var diseaseName: ArrayList<String>? = null,

        @get: PropertyName("wormId")
        @set: PropertyName("wormId")
        var wormId: ArrayList<String>? = null,

        @get: PropertyName("wormName")
        @set: PropertyName("wormName")
        var wormName: ArrayList<String>? = null,

        @get: PropertyName("pestOtherId")
        @set: PropertyName("pestOtherId")
        var pestOtherId: ArrayList<String>? = null,

        @get: PropertyName("pestOtherName")
        @set: PropertyName("pestOtherName")
        var pestOtherName: ArrayList<String>? = null,

        @get: PropertyName("suggestion")
        @set: PropertyName("suggestion")
        var suggestion: String? = null
    )

   // Stored shape holding an injection flag, a suggestion and a date range.
   data class Injection(
      @get:PropertyName("isInjection") @set:PropertyName("isInjection") var isInjection: Boolean? = null,
      @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
      @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
      @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null
   )

   // Stored fertilizing entry: dates, the three picked formula lists, the hand-entered formulas,
   // the suggestion and the uploaded picture's URL and path; picture bytes are never part of it.
   data class FertilizingSoil(
      @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
      @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
      @get:PropertyName("fertilizerOrganic") @set:PropertyName("fertilizerOrganic") var fertilizerOrganic: ArrayList<FertilizerFormula>? = null,
      @get:PropertyName("fertilizerChemical") @set:PropertyName("fertilizerChemical") var fertilizerChemical: ArrayList<FertilizerFormula>? = null,
      @get:PropertyName("fertilizerOrganicChemical") @set:PropertyName("fertilizerOrganicChemical") var fertilizerOrganicChemical: ArrayList<FertilizerFormula>? = null,
      @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<FertilizerFormulaOther>? = null,
      @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
      @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
      @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
   )


    // บันทึก การให้น้ำ
    data class GiveWater(
        @get:PropertyName("startDt")
        @set:PropertyName("startDt")
        var startDt: Timestamp? = null,

        @get:PropertyName("endDt")
        @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("time")
        @set:PropertyName("time")
        var time: String? = null)


    // บันทึกหน้ารายการ การบำรุง ,ฉีดยัดยา ,
    data class MaintenancePourBase (
    // เวลาบำรุง
    @get:PropertyName("startDt")
    @set:PropertyName("startDt")
    var startDt: Timestamp? = null,

    @get:PropertyName("endDt")
    @set:PropertyName("endDt")
    var endDt: Timestamp? = null,

    // ----------- 1. รายการ ยา -----------
    // 1.1 ฮอร์โมน ----------->
    // 1.2 แมลง
    // 1.3 วัชพืช
    // 1.4 โรคพืช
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

    // 1.5 อื่น ๆ
    @get:PropertyName("other")
    @set:PropertyName("other")
    var other: ArrayList<DrugFormulaOther>? = null,

    // จำนวนต้น
    @get:PropertyName("numberTrees")
    @set:PropertyName("numberTrees")
    var numberTrees: Int? = null,

    // ปริมาณน้ำ
    @get:PropertyName("waterVolume")
    @set:PropertyName("waterVolume")
    var waterVolume: Int? = null,

    // เพิ่มเติม
    @get:PropertyName("suggestion")
    @set:PropertyName("suggestion")
    var suggestion: String? = null,

    @get:PropertyName("imageUrl")
    @set:PropertyName("imageUrl")
    var imageUrl: String? = null,

    @get:PropertyName("imagePath")
    @set:PropertyName("imagePath")
    var imagePath: String? = null,

        // รูปภาพอื่นๆ
        @get:PropertyName("imageUrlOther")
        @set:PropertyName("imageUrlOther")
        var imageUrlOther : String? = null,

        @get:PropertyName("imagePathOther")
        @set:PropertyName("imagePathOther")
        var imagePathOther : String? = null,

    ) {

    }

    // Stored acupuncture entry, with the same fields as the pour-base entry.
    data class MaintenanceAcupuncture(
            @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
            @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
            @get:PropertyName("hormone") @set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null,
            @get:PropertyName("insecticide") @set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null,
            @get:PropertyName("herbicide") @set:PropertyName("herbicide") var herbicide: ArrayList<DrugFormula>? = null,
            @get:PropertyName("disease") @set:PropertyName("disease") var disease: ArrayList<DrugFormula>? = null,
            @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<DrugFormulaOther>? = null,
            @get:PropertyName("numberTrees") @set:PropertyName("numberTrees") var numberTrees: Int? = null,
            @get:PropertyName("waterVolume") @set:PropertyName("waterVolume") var waterVolume: Int? = null,
            @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
            @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
            @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null,
            @get:PropertyName("imageUrlOther") @set:PropertyName("imageUrlOther") var imageUrlOther: String? = null,
            @get:PropertyName("imagePathOther") @set:PropertyName("imagePathOther") var imagePathOther: String? = null
    )

	companion object {
		const val TAG = "InputPeriod3Main"
		const val PICK_IMG = 0
		const val PICK_IMG_OTHER = 1
	}

	private var maintenanceSmearTree: MaintenanceSmearTree? = null

	// ------------------------- Info Classes ------------------------- //

	data class MaintenanceSmearTree(
		@get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
		@get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
		@get:PropertyName("hormone") @set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null,
		@get:PropertyName("insecticide") @set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null,
		@get:PropertyName("herbicide") @set:PropertyName("herbicide") var herbicide: ArrayList<DrugFormula>? = null,
		@get:PropertyName("disease") @set:PropertyName("disease") var disease: ArrayList<DrugFormula>? = null,
		@get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<DrugFormulaOther>? = null,
		@get:PropertyName("numberTrees") @set:PropertyName("numberTrees") var numberTrees: Int? = null,
		@get:PropertyName("waterVolume") @set:PropertyName("waterVolume") var waterVolume: Int? = null,
		@get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
		@get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
		@get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null,
		@get:PropertyName("imageUrlOther") @set:PropertyName("imageUrlOther") var imageUrlOther: String? = null,
		@get:PropertyName("imagePathOther") @set:PropertyName("imagePathOther") var imagePathOther: String? = null
	)

	// Stored fertilizer formula picked from master data: its id, name and rate per tree.
	data class FertilizerFormula(
		@get:PropertyName("fertilizerFormulaId") @set:PropertyName("fertilizerFormulaId") var fertilizerFormulaId: String? = null,
		@get:PropertyName("fertilizerFormulaName") @set:PropertyName("fertilizerFormulaName") var fertilizerFormulaName: String? = null,
		@get:PropertyName("ratePerTree") @set:PropertyName("ratePerTree") var ratePerTree: Double? = null
	)

	// Stored hand-entered fertilizer: no id, but its own picture's URL and path.
	data class FertilizerFormulaOther(
		@get:PropertyName("fertilizerFormulaName") @set:PropertyName("fertilizerFormulaName") var fertilizerFormulaName: String? = null,
		@get:PropertyName("ratePerTree") @set:PropertyName("ratePerTree") var ratePerTree: Double? = null,
		@get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
		@get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
	)

    // Stored drug formula: master id and name, the rate, and the medicineUnit and medicineDivUnit
    // id and name pairs chosen in the picker's spinners.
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

    // Stored hand-entered drug: the fields of DrugFormula without the id, plus its picture's URL
    // and path.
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
            var imagePath: String? = null
    )

    // In-memory fertilizing entry. Its lists default to empty and are never null, unlike
    // FertilizingSoil, and image holds picture bytes waiting to be uploaded.
    data class FertilizingSoilTemplate(
        var startDt : Timestamp? = null,
        var endDt : Timestamp? = null,
        var fertilizerOrganic: ArrayList<FertilizerFormulaTemplate> = arrayListOf(),
        var fertilizerChemical: ArrayList<FertilizerFormulaTemplate> = arrayListOf(),
        var fertilizerOrganicChemical: ArrayList<FertilizerFormulaTemplate> = arrayListOf(),
        var other: ArrayList<FertilizerFormulaOtherTemplate> = arrayListOf(),
        var suggestion : String? = null,
        var imageUrl : String? = null,
        var imagePath : String? = null,
        var image : ByteArray?=null)

    // In-memory watering entry with the two dates and the free-text time.
    data class GiveWaterTemplate(
        var startDt : Timestamp? = null,
        var endDt : Timestamp? = null,
        var time : String? = null
    )

    // Maintenance / pour-base record: drug formula lists per category, tree count,
    // water volume, suggestion and image data.
    data class MaintenancePourBaseTemplate (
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

    // Maintenance acupuncture template: its start and end dates, lists of drug formula entries,
    // tree count, water volume, suggestion and image details.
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

    // In-memory smear-tree entry, the same shape as the pour-base and acupuncture templates.
    data class MaintenanceSmearTreeTemplate(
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

    // In-memory fertilizer formula chosen in the picker.
    data class FertilizerFormulaTemplate(
            var fertilizerFormulaId: String? = null,
            var fertilizerFormulaName: String? = null,
            var ratePerTree: Double? = null
    )

    // In-memory hand-entered fertilizer with optional picture bytes; equality compares image by
    // reference.
    data class FertilizerFormulaOtherTemplate(
            var fertilizerFormulaName: String? = null,
            var ratePerTree: Double? = null,
            var imageUrl: String? = null,
            var imagePath: String? = null,
            var image: ByteArray? = null
    )

    // In-memory drug formula; with only scalar fields, two entries with the same values compare
    // equal, which is what the adapters' remove relies on.
    data class DrugFormulaTemplate(var drugFormulaId: String? = null,
                                   var drugFormulaName: String? = null,
                                   var medicineRate: Double? = null,
                                   var medicineUnitId: String? = null,
                                   var medicineUnitName: String? = null,
                                   var medicineDivUnitId: String? = null,
                                   var medicineDivUnitName: String? = null) {
    }

    // In-memory hand-entered drug with optional picture bytes; being a ByteArray, image is
    // compared by reference in equals.
    data class DrugFormulaOtherTemplate(var drugFormulaName: String? = null,
                                        var medicineRate: Double? = null,
                                        var medicineUnitId: String? = null,
                                        var medicineUnitName: String? = null,
                                        var medicineDivUnitId: String? = null,
                                        var medicineDivUnitName: String? = null,
                                        var imageUrl: String? = null,
                                        var imagePath: String? = null,
                                        var image: ByteArray? = null
                                   ) {
    }
}
