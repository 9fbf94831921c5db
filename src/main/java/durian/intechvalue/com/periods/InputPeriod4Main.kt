/*
 * Lets a user enter and save the period-four record for one land area and production year:
 * fertilizing, watering, three kinds of maintenance treatment, selected pests and diseases, a
 * project start date and a suggestion. Start-up runs a chain of Firestore reads: the user profile,
 * then the period4 and basicData master documents, then a live listener on the area's periods4
 * collection. setOld copies a stored record into editable template lists and rebinds every list.
 * Add dialogs fill shared drafts, startDt/endDt and DataImage, then copy them into a new template
 * on confirm. Saving uploads each photo, waits for all uploads to finish, converts the templates
 * into ModelP4's stored classes and writes one document.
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
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.DocumentSnapshot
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
import durian.intechvalue.com.ModelFB.Master.Period4
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.PhaseTrimFruitAdapter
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

class InputPeriod4Main : BaseActivity() {

    /**
     * Replaced by the stored profile in loadUserProfile. Its username fills creBy, updBy and the
     * event log, and its permission decides in checkUserPermission whether the save bar appears.
     * Every use goes through !!, so this must hold an object whenever those run.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var createBy: String = ""
    /**
     * Used as the filter for the stored record, as a folder level in every photo's storage path
     * and, in writeEventLog, parsed with toLong, so it is expected to hold only digits.
     */
    var productionYearId: String = ""
    var productionYearName: String = ""
    /**
     * Document id of the area under inst1/tx/areas. The record lives in that document's periods4
     * subcollection, photos sit in a storage folder of the same name, and the event log is posted
     * under it.
     */
    var keyRef: String = ""
    var landNo: String = ""
    /**
     * Shown with two decimals in areaTV and passed on unchanged to the trim-fruit, maintain-fruit
     * and fruit-sale screens; it is 0.0 when the extra is missing.
     */
    var area: Double = 0.toDouble()
    /**
     * Parallel lists: the id at index i belongs to the name at index i. The trim-fruit list shows
     * the names and passes the matching id by the same index, and the header shows the size of the
     * name list.
     */
    var durianTypeId: ArrayList<String> = ArrayList()
    var durianTypeName: ArrayList<String> = ArrayList()
    /**
     * Subcollection name that the record is read from and written to. It is also a folder level in
     * each photo's storage path, so changing it moves both the data and the photos.
     */
    val period = "periods4"
    /**
     * Shared by every add dialog. Each dialog sets both to null when it opens and
     * setCalendarDialog fills them, so the save checks only accept dates picked in the dialog that
     * is open now.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null
    /**
     * Set by setOld from the stored record or by setCalendar from the main form's date field.
     * validateForm refuses to save while it is null, and setModelPeriod writes it into the record.
     */
    private var projectStartDate: Timestamp? = null
    /**
     * Handle of the snapshot listener opened in loadPeriod; onDestroy removes it so that no
     * further snapshot reaches this screen's views.
     */
    private var registration: ListenerRegistration? = null
    var areas: Areas? = null
    /**
     * Master image lists for diseases, insects, worms and other pests. The four pickers and
     * setOld's code lookups read it with !!, which is why getMasterFirebase sets it before
     * chaining loadPeriod.
     */
    private var basicData: BasicData? = null
    /**
     * Master data for the unit spinners and the formula images in each row. Dialogs and row
     * adapters read it with !!, so they need the period4 fetch in getMasterFirebase to have
     * succeeded first.
     */
    var period4: Period4? = null
    /**
     * Upload counters for one save. uploadFromFile raises imageSize once for each photo it starts;
     * finished uploads are counted in imageSent, and setModelPeriod runs when the two counts are
     * equal.
     */
    var imageSize = 0
    var imageSent = 0
    /**
     * Target view for the next picked photo. dialogSelectTypeImage sets it when the user chooses
     * camera or gallery, and onActivityResult loads the new bytes into it.
     */
    lateinit var imageIV: ImageView
    /**
     * Temporary file the camera writes the full-size photo into. onActivityResult reads it back
     * through reSize.
     */
    private var imageFile: File? = null

    /**
     * Working drug lists of the maintenance dialog that is open. All three maintenance dialogs
     * share them: each clears them when it opens and copies them into its new template on save, so
     * only one such dialog can be in use at a time.
     */
    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    /**
     * Working fertilizer lists of the fertilizing-soil dialog, cleared when addFertilizingSoil
     * opens and copied into the new record on save; addFertilizerFormulaOther appends to the
     * other-fertilizer list.
     */
    var mFertilizerOrganicDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mFertilizerChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mFertilizerOrganicChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = ArrayList()
    var mFertilizerOtherDraft: ArrayList<FertilizerFormulaOtherTemplate> = ArrayList()
    /**
     * Current pest and disease selections, holding MasterImage objects taken from basicData. The
     * multi-select adapters add and remove entries in place, and setModelPeriod turns each list
     * into parallel id and name lists.
     */
    private var mDiseaseList: ArrayList<MasterImage> = ArrayList()
    private var mInsectList: ArrayList<MasterImage> = ArrayList()
    private var mWormList: ArrayList<MasterImage> = ArrayList()
    private var mPestOtherList: ArrayList<MasterImage> = ArrayList()
    /**
     * The record being edited. loadPeriod replaces it with each stored document, and
     * setModelPeriod rewrites its fields before write. Fields this screen does not edit, such as
     * trimFruit and fruitNumberSale, are saved back with the values last read.
     */
    var modelP4: ModelP4 = ModelP4()
    /**
     * Editable rows of each section, one template per record entry. setOld refills them from
     * modelP4, the add dialogs append to them, the row adapters read them by position, and
     * setModelPeriod converts them back into stored classes.
     */
    var modelFertilizingSoilList: ArrayList<FertilizingSoilTemplate> = ArrayList()
    internal var modelGiveWaterList: ArrayList<GiveWaterTemplate> = ArrayList()
    var modelMaintenancePourBaseList: ArrayList<MaintenancePourBaseTemplate> = ArrayList()
    var modelMaintenanceAcupunctureList: ArrayList<MaintenanceAcupunctureTemplate> = ArrayList()
    var modelMaintenanceSmearTreeList: ArrayList<MaintenanceSmearTreeTemplate> = ArrayList()

    var isUpdate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_4_main)

        val intent1 = intent
        // Each string and list extra is read with !!, so starting this screen without any one of
        // them throws here, before the layout is filled.
        productionYearId = intent1.getStringExtra("productionYearId")!!
        productionYearName = intent1.getStringExtra("productionYearName")!!
        keyRef = intent1.getStringExtra("keyRef")!!
        landNo = intent1.getStringExtra("landNo")!!
        area = intent1.getDoubleExtra("area", 0.0)
        durianTypeId = intent1.getStringArrayListExtra("durianTypeId")!!
        durianTypeName = intent1.getStringArrayListExtra("durianTypeName")!!
        // Starts with no photo, because every add dialog saves whatever DataImage holds as the
        // image of its entry.
        DataImage = null
        // The permission is set on the placeholder profile created with the field; loadUserProfile
        // later replaces userProfile with the object loaded from Firestore.
        userProfile!!.permission = getConfigPermission()
        // database and setWidget run before setEvent and the loads. setWidget hides the save bar,
        // so the bar stays hidden until checkUserPermission shows it.
        database()
        setWidget()
        setEvent()
        // Started last because its callbacks bind adapters to views that setWidget and setEvent
        // have already prepared.
        loadUserProfile()
        // Shows the up arrow; onOptionsItemSelected finishes the screen when it is tapped.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    // Listens to this area's period documents for the selected production year
    private fun loadPeriod() {
        val db = FirebaseFirestore.getInstance()
        // Only documents of this production year are watched. The query can return several
        // documents, and all of them arrive in the same listener.
        val settingRef = db.collection("inst1/tx/areas").document(keyRef)
                .collection(period).whereEqualTo("productionYearId", productionYearId)
        // The listener fires once with the current results and again on each change, so setOld and
        // the permission check run again whenever the record changes on the server, including
        // after this screen's own write.
        registration = settingRef.addSnapshotListener(EventListener<QuerySnapshot> { snapshots, e ->
            if (e != null) {
                // Errors are dropped silently: the form keeps its contents and the save bar keeps
                // its current visibility.
                return@EventListener
            }
            // Each changed document overwrites modelP4 in turn, so with several changes the last
            // one in documentChanges wins. With no changes, modelP4 keeps its old value and setOld
            // draws it again.
            for (dc in snapshots!!.documentChanges) {
                modelP4 = dc.document.toObject(ModelP4::class.java)
            }
            // setOld runs first, and its result tells checkUserPermission whether a stored record
            // was found.
            checkUserPermission(setOld())
        })
    }

    /**
     * Shows the save bar. An existing record needs the update right, but without it the create
     * right still shows the bar; a new record needs the create right. With neither right, the bar
     * stays hidden as setWidget left it.
     */
    private fun checkUserPermission(isOld: Boolean) {
        if (isOld) {
            if (userProfile!!.permission.canDataUpdate) {
                findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                return
            }
        }
        if (userProfile!!.permission.canDataCreate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }
    }

    // Fills the form from modelP4 and resolves the stored ids against basicData;
    // returns false when no project start date is set.
    private fun setOld() : Boolean {

        // A stored record without a project start date is treated as new: nothing below runs, the
        // form keeps its current contents, and the caller gets false.
        if(modelP4.projectStartDate == null) {
            return false
        }

        projectStartDate = modelP4.projectStartDate
        // d MMM yyyy uses the device's default locale for the month name. The text shown here is
        // not parsed back, because projectStartDate already holds the value.
        findViewById<EditText>(R.id.projectStartDateEdt)!!.setText(SimpleDateFormat("d MMM yyyy").format(projectStartDate!!.toDate().time))
        findViewById<EditText>(R.id.suggestionEdt).setText(modelP4.suggestion)

        // Each list is cleared and rebuilt from the stored classes. A repeated snapshot therefore
        // adds no duplicate rows, and rows added on screen but not yet saved are dropped.
        modelFertilizingSoilList.clear()
        modelP4.fertilizingSoil?.forEach {
            // Templates get the stored imagePath and imageUrl but no image bytes. uploadFileImage
            // therefore skips these photos, and setModelPeriod writes the existing links back
            // unchanged.
            val template = FertilizingSoilTemplate()
            template.startDt = it.startDt
            template.endDt = it.endDt
            template.suggestion = it.suggestion
            template.imagePath = it.imagePath
            template.imageUrl = it.imageUrl
            // A missing stored list becomes an empty list, so every template list exists even for
            // entries saved without that category.
            template.fertilizerOrganic = ArrayList()
            it.fertilizerOrganic?.forEach { fertilizerOrganic ->
                val temp = FertilizerFormulaTemplate()
                temp.fertilizerFormulaId = fertilizerOrganic.fertilizerFormulaId
                temp.fertilizerFormulaName = fertilizerOrganic.fertilizerFormulaName
                temp.ratePerTree = fertilizerOrganic.ratePerTree
                template.fertilizerOrganic!!.add(temp)
            }

            // Chemical fertilizers are copied the same way as organic ones: id, name and rate per
            // tree into new template objects.
            template.fertilizerChemical = ArrayList()
            it.fertilizerChemical?.forEach { fertilizerChemical ->
                val temp = FertilizerFormulaTemplate()
                temp.fertilizerFormulaId = fertilizerChemical.fertilizerFormulaId
                temp.fertilizerFormulaName = fertilizerChemical.fertilizerFormulaName
                temp.ratePerTree = fertilizerChemical.ratePerTree
                template.fertilizerChemical!!.add(temp)
            }

            template.fertilizerOrganicChemical = ArrayList()
            it.fertilizerOrganicChemical?.forEach { fertilizerOrganicChemical ->
                val temp = FertilizerFormulaTemplate()
                temp.fertilizerFormulaId = fertilizerOrganicChemical.fertilizerFormulaId
                temp.fertilizerFormulaName = fertilizerOrganicChemical.fertilizerFormulaName
                temp.ratePerTree = fertilizerOrganicChemical.ratePerTree
                template.fertilizerOrganicChemical!!.add(temp)
            }

            // Other fertilizers have no formula id; they carry a name, a rate and their own photo
            // links instead.
            template.other = ArrayList()
            it.other?.forEach { other ->
                val temp = FertilizerFormulaOtherTemplate()
                temp.fertilizerFormulaName = other.fertilizerFormulaName
                temp.ratePerTree = other.ratePerTree
                temp.imagePath = other.imagePath
                temp.imageUrl = other.imageUrl
                template.other!!.add(temp)
            }

            modelFertilizingSoilList.add(template)
        }

        // Watering entries hold only the date range and the time text, with no formulas or photo.
        modelGiveWaterList.clear()
        modelP4.giveWater?.forEach {
            val template = GiveWaterTemplate()
            template.startDt = it.startDt
            template.endDt = it.endDt
            template.time = it.time
            modelGiveWaterList.add(template)
        }

        // The three maintenance sections share one shape: four drug lists with formula ids, an
        // other list with its own photo links, then the tree count, water volume, suggestion and
        // photo links.
        modelMaintenancePourBaseList.clear()
        modelP4.maintenancePourBase?.forEach {
            val template = MaintenancePourBaseTemplate()
            template.startDt = it.startDt
            template.endDt = it.endDt
            template.numberTrees = it.numberTrees
            template.waterVolume = it.waterVolume
            template.suggestion = it.suggestion
            template.imagePath = it.imagePath
            template.imageUrl = it.imageUrl

            // Id, name, rate and both unit id and name pairs are copied into new template objects,
            // so editing a template later does not change the stored objects in modelP4.
            template.hormone = ArrayList()
            it.hormone?.forEach { hormone ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = hormone.drugFormulaId
                temp.drugFormulaName = hormone.drugFormulaName
                temp.medicineRate = hormone.medicineRate
                temp.medicineUnitId = hormone.medicineUnitId
                temp.medicineUnitName = hormone.medicineUnitName
                temp.medicineDivUnitId = hormone.medicineDivUnitId
                temp.medicineDivUnitName = hormone.medicineDivUnitName
                template.hormone!!.add(temp)
            }

            template.insecticide = ArrayList()
            it.insecticide?.forEach { insecticide ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = insecticide.drugFormulaId
                temp.drugFormulaName = insecticide.drugFormulaName
                temp.medicineRate = insecticide.medicineRate
                temp.medicineUnitId = insecticide.medicineUnitId
                temp.medicineUnitName = insecticide.medicineUnitName
                temp.medicineDivUnitId = insecticide.medicineDivUnitId
                temp.medicineDivUnitName = insecticide.medicineDivUnitName
                template.insecticide!!.add(temp)
            }

            template.herbicide = ArrayList()
            it.herbicide?.forEach { herbicide ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = herbicide.drugFormulaId
                temp.drugFormulaName = herbicide.drugFormulaName
                temp.medicineRate = herbicide.medicineRate
                temp.medicineUnitId = herbicide.medicineUnitId
                temp.medicineUnitName = herbicide.medicineUnitName
                temp.medicineDivUnitId = herbicide.medicineDivUnitId
                temp.medicineDivUnitName = herbicide.medicineDivUnitName
                template.herbicide!!.add(temp)
            }

            template.disease = ArrayList()
            it.disease?.forEach { disease ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = disease.drugFormulaId
                temp.drugFormulaName = disease.drugFormulaName
                temp.medicineRate = disease.medicineRate
                temp.medicineUnitId = disease.medicineUnitId
                temp.medicineUnitName = disease.medicineUnitName
                temp.medicineDivUnitId = disease.medicineDivUnitId
                temp.medicineDivUnitName = disease.medicineDivUnitName
                template.disease!!.add(temp)
            }

            // Other drugs keep their unit pairs and add their own photo links in place of a
            // formula id.
            template.other = ArrayList()
            it.other?.forEach { other ->
                val temp = DrugFormulaOtherTemplate()
                temp.drugFormulaName = other.drugFormulaName
                temp.medicineRate = other.medicineRate
                temp.medicineUnitId = other.medicineUnitId
                temp.medicineUnitName = other.medicineUnitName
                temp.medicineDivUnitId = other.medicineDivUnitId
                temp.medicineDivUnitName = other.medicineDivUnitName
                temp.imagePath = other.imagePath
                temp.imageUrl = other.imageUrl
                template.other!!.add(temp)
            }

            modelMaintenancePourBaseList.add(template)
        }

        // Same copy as for pour base, into the acupuncture template list.
        modelMaintenanceAcupunctureList.clear()
        modelP4.maintenanceAcupuncture?.forEach {
            val template = MaintenanceAcupunctureTemplate()
            template.startDt = it.startDt
            template.endDt = it.endDt
            template.numberTrees = it.numberTrees
            template.waterVolume = it.waterVolume
            template.suggestion = it.suggestion
            template.imagePath = it.imagePath
            template.imageUrl = it.imageUrl

            template.hormone = ArrayList()
            it.hormone?.forEach { hormone ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = hormone.drugFormulaId
                temp.drugFormulaName = hormone.drugFormulaName
                temp.medicineRate = hormone.medicineRate
                temp.medicineUnitId = hormone.medicineUnitId
                temp.medicineUnitName = hormone.medicineUnitName
                temp.medicineDivUnitId = hormone.medicineDivUnitId
                temp.medicineDivUnitName = hormone.medicineDivUnitName
                template.hormone!!.add(temp)
            }

            template.insecticide = ArrayList()
            it.insecticide?.forEach { insecticide ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = insecticide.drugFormulaId
                temp.drugFormulaName = insecticide.drugFormulaName
                temp.medicineRate = insecticide.medicineRate
                temp.medicineUnitId = insecticide.medicineUnitId
                temp.medicineUnitName = insecticide.medicineUnitName
                temp.medicineDivUnitId = insecticide.medicineDivUnitId
                temp.medicineDivUnitName = insecticide.medicineDivUnitName
                template.insecticide!!.add(temp)
            }

            template.herbicide = ArrayList()
            it.herbicide?.forEach { herbicide ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = herbicide.drugFormulaId
                temp.drugFormulaName = herbicide.drugFormulaName
                temp.medicineRate = herbicide.medicineRate
                temp.medicineUnitId = herbicide.medicineUnitId
                temp.medicineUnitName = herbicide.medicineUnitName
                temp.medicineDivUnitId = herbicide.medicineDivUnitId
                temp.medicineDivUnitName = herbicide.medicineDivUnitName
                template.herbicide!!.add(temp)
            }

            template.disease = ArrayList()
            it.disease?.forEach { disease ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = disease.drugFormulaId
                temp.drugFormulaName = disease.drugFormulaName
                temp.medicineRate = disease.medicineRate
                temp.medicineUnitId = disease.medicineUnitId
                temp.medicineUnitName = disease.medicineUnitName
                temp.medicineDivUnitId = disease.medicineDivUnitId
                temp.medicineDivUnitName = disease.medicineDivUnitName
                template.disease!!.add(temp)
            }

            template.other = ArrayList()
            it.other?.forEach { other ->
                val temp = DrugFormulaOtherTemplate()
                temp.drugFormulaName = other.drugFormulaName
                temp.medicineRate = other.medicineRate
                temp.medicineUnitId = other.medicineUnitId
                temp.medicineUnitName = other.medicineUnitName
                temp.medicineDivUnitId = other.medicineDivUnitId
                temp.medicineDivUnitName = other.medicineDivUnitName
                temp.imagePath = other.imagePath
                temp.imageUrl = other.imageUrl
                template.other!!.add(temp)
            }

            modelMaintenanceAcupunctureList.add(template)
        }

        // Same copy again, into the smear-tree template list.
        modelMaintenanceSmearTreeList.clear()
        modelP4.maintenanceSmearTree?.forEach {
            val template = MaintenanceSmearTreeTemplate()
            template.startDt = it.startDt
            template.endDt = it.endDt
            template.numberTrees = it.numberTrees
            template.waterVolume = it.waterVolume
            template.suggestion = it.suggestion
            template.imagePath = it.imagePath
            template.imageUrl = it.imageUrl

            template.hormone = ArrayList()
            it.hormone?.forEach { hormone ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = hormone.drugFormulaId
                temp.drugFormulaName = hormone.drugFormulaName
                temp.medicineRate = hormone.medicineRate
                temp.medicineUnitId = hormone.medicineUnitId
                temp.medicineUnitName = hormone.medicineUnitName
                temp.medicineDivUnitId = hormone.medicineDivUnitId
                temp.medicineDivUnitName = hormone.medicineDivUnitName
                template.hormone!!.add(temp)
            }

            template.insecticide = ArrayList()
            it.insecticide?.forEach { insecticide ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = insecticide.drugFormulaId
                temp.drugFormulaName = insecticide.drugFormulaName
                temp.medicineRate = insecticide.medicineRate
                temp.medicineUnitId = insecticide.medicineUnitId
                temp.medicineUnitName = insecticide.medicineUnitName
                temp.medicineDivUnitId = insecticide.medicineDivUnitId
                temp.medicineDivUnitName = insecticide.medicineDivUnitName
                template.insecticide!!.add(temp)
            }

            template.herbicide = ArrayList()
            it.herbicide?.forEach { herbicide ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = herbicide.drugFormulaId
                temp.drugFormulaName = herbicide.drugFormulaName
                temp.medicineRate = herbicide.medicineRate
                temp.medicineUnitId = herbicide.medicineUnitId
                temp.medicineUnitName = herbicide.medicineUnitName
                temp.medicineDivUnitId = herbicide.medicineDivUnitId
                temp.medicineDivUnitName = herbicide.medicineDivUnitName
                template.herbicide!!.add(temp)
            }

            template.disease = ArrayList()
            it.disease?.forEach { disease ->
                val temp = DrugFormulaTemplate()
                temp.drugFormulaId = disease.drugFormulaId
                temp.drugFormulaName = disease.drugFormulaName
                temp.medicineRate = disease.medicineRate
                temp.medicineUnitId = disease.medicineUnitId
                temp.medicineUnitName = disease.medicineUnitName
                temp.medicineDivUnitId = disease.medicineDivUnitId
                temp.medicineDivUnitName = disease.medicineDivUnitName
                template.disease!!.add(temp)
            }

            template.other = ArrayList()
            it.other?.forEach { other ->
                val temp = DrugFormulaOtherTemplate()
                temp.drugFormulaName = other.drugFormulaName
                temp.medicineRate = other.medicineRate
                temp.medicineUnitId = other.medicineUnitId
                temp.medicineUnitName = other.medicineUnitName
                temp.medicineDivUnitId = other.medicineDivUnitId
                temp.medicineDivUnitName = other.medicineDivUnitName
                temp.imagePath = other.imagePath
                temp.imageUrl = other.imageUrl
                template.other!!.add(temp)
            }

            modelMaintenanceSmearTreeList.add(template)
        }

        // Stored codes are mapped back to the MasterImage objects in basicData. Each code must
        // match exactly one entry, because single throws otherwise, and the id list itself must
        // not be null.
        mInsectList.clear()
        modelP4.insectId!!.forEach { code ->
            mInsectList.add(
                basicData!!.insect.single { it.code == code }
            )
        }

        // Same lookup for diseases against basicData.disease.
        mDiseaseList.clear()
        modelP4.diseaseId!!.forEach { code ->
            mDiseaseList.add(
                basicData!!.disease.single { it.code == code }
            )
        }

        // Same lookup for worms against basicData.worm.
        mWormList.clear()
        modelP4.wormId!!.forEach { code ->
            mWormList.add(
                basicData!!.worm.single { it.code == code }
            )
        }

        // Same lookup for other pests against basicData.pestOther.
        mPestOtherList.clear()
        modelP4.pestOtherId!!.forEach { code ->
            mPestOtherList.add(
                basicData!!.pestOther.single { it.code == code }
            )
        }

        // Every adapter is built again so that the refilled lists are drawn. The master-image
        // adapters get the same list objects that were cleared and refilled in place above.
        setAdapFertilizingSoil()
        setAdapGiveWater()
        setAdapMaintenancePourBase()
        setAdapMaintenanceAcupuncture()
        setAdapMaintenanceSmearTree()

        setAdapMasterImageDisease()
        setAdapMasterImageInsect()
        setAdapMasterImageWorm()
        setAdapMasterImagePestOther()

        // True tells checkUserPermission that the record already exists.
        return true
    }

    /**
     * Finds the signed-in user's profile by the access-log user name, keeps its document id, and
     * only then starts getMasterFirebase. If the query fails, nothing further loads and the save
     * bar stays hidden.
     */
    private fun loadUserProfile() {
        val modelAccessLog = getFunctionAccessLog().getdataModel()
        val firestore = FirebaseFirestore.getInstance()
        // limit(1) makes the loop below run at most once. With no match, userProfile keeps the
        // placeholder object set up in onCreate.
        firestore.collection("inst1/users/userProfile")
            .whereEqualTo("username", modelAccessLog!!.userName).limit(1).get()
            .addOnSuccessListener { queryDocumentSnapshots ->
                for (next in queryDocumentSnapshots.documents) {
                    userProfile = next.toObject(AddProfile.ModelUserProfile::class.java)
                    if (userProfile != null) {
                        // This keyRef belongs to the profile and is separate from the area keyRef
                        // of this activity.
                        userProfile!!.keyRef = next.id
                    }
                }
                // Runs whether or not a profile matched.
                getMasterFirebase()
            }
    }

    /**
     * Fetches the period4 and basicData master documents at the same time. The basicData callback
     * binds the pest pickers and then chains loadPeriod onto the period4 task.
     */
    private fun getMasterFirebase() {
        // Shown here and hidden only in the basicData success callback.
        showProgressDialog()
        val firestore = FirebaseFirestore.getInstance()
        // The task is kept so the basicData callback can attach loadPeriod to it. A listener added
        // to a task that has already succeeded is still called.
        val period4Task = firestore.collection("inst1/master/tx").document("period4").get()
            .addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot) {
                    period4 = documentSnapshot.toObject(Period4::class.java)
                }
            })
        firestore.collection("inst1/master/tx").document("basicData").get()
            .addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot) {
                    // The progress dialog is hidden only by the basicData callback. The period4
                    // request runs in parallel with no ordering, so loadPeriod waits for it: the
                    // period lists it binds read period4. If basicData fails, the dialog stays up.
                    hideProgressDialog()
                    // basicData is set before the four adapters below, since each reads
                    // basicData!! when it is built.
                    basicData = documentSnapshot.toObject(BasicData::class.java)
                    setAdapMasterImageDisease()
                    setAdapMasterImageInsect()
                    setAdapMasterImageWorm()
                    setAdapMasterImagePestOther()
                    // loadPeriod is called after the four image adapters, so they exist before
                    // period data is applied.
                    period4Task.addOnSuccessListener { loadPeriod() }
                }
            })
    }

    /**
     * Calls databaseOpen before the access log is read for the user name.
     */
    private fun database() {
        databaseOpen()
        // createBy is taken from the same access log user name that loadUserProfile queries with.
        createBy = getFunctionAccessLog().getdataModel().userName
    }

    /**
     * Hides the save bar until checkUserPermission decides, wires the collapsible section headers
     * and binds the trim-fruit list.
     */
    private fun setWidget() {
        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE
        setVisibility()
        setPhaseFlowersBloomingAdap()
    }

    /**
     * Each section header shows or hides its row list and its add card together. The list's
     * current visibility decides which way to switch, and the arrow icon is swapped to match.
     */
    internal fun setVisibility() {
        findViewById<RelativeLayout>(R.id.fertilizingSoilVisibilityRL)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // When the list is open: hide the list and the add card, show the down arrow,
                    // and return so the opening branch below is skipped.
                    if (findViewById<RecyclerView>(R.id.fertilizingSoilRCV).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.fertilizingSoilVisibilityIV)
                            .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                        findViewById<RecyclerView>(R.id.fertilizingSoilRCV).visibility = View.GONE
                        findViewById<CardView>(R.id.addFertilizingSoilCV).visibility = View.GONE
                        return
                    }
                    findViewById<ImageView>(R.id.fertilizingSoilVisibilityIV)
                        .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.fertilizingSoilRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addFertilizingSoilCV).visibility = View.VISIBLE
                }
            })
        // Same toggle for the watering section.
        findViewById<RelativeLayout>(R.id.giveWaterVisibilityRL)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (findViewById<RecyclerView>(R.id.giveWaterRCV).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.giveWaterVisibilityIV)
                            .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                        findViewById<RecyclerView>(R.id.giveWaterRCV).visibility = View.GONE
                        findViewById<CardView>(R.id.addGiveWaterCV).visibility = View.GONE
                        return
                    }
                    findViewById<ImageView>(R.id.giveWaterVisibilityIV)
                        .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.giveWaterRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addGiveWaterCV).visibility = View.VISIBLE
                }
            })
        // Same toggle for the pour-base section.
        findViewById<RelativeLayout>(R.id.maintenancePourBaseVisibilityRL)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (findViewById<RecyclerView>(R.id.maintenancePourBaseRCV).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.maintenancePourBaseVisibilityIV)
                            .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                        findViewById<RecyclerView>(R.id.maintenancePourBaseRCV).visibility = View.GONE
                        findViewById<CardView>(R.id.addMaintenancePourBaseCV).visibility =
                            View.GONE
                        return
                    }
                    findViewById<ImageView>(R.id.maintenancePourBaseVisibilityIV)
                        .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.maintenancePourBaseRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addMaintenancePourBaseCV).visibility = View.VISIBLE
                }
            })
        // Same toggle for the acupuncture section.
        findViewById<RelativeLayout>(R.id.maintenanceAcupunctureVisibilityRL)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.maintenanceAcupunctureVisibilityIV)
                            .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                        findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV).visibility = View.GONE
                        findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).visibility =
                            View.GONE
                        return
                    }
                    findViewById<ImageView>(R.id.maintenanceAcupunctureVisibilityIV)
                        .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).visibility = View.VISIBLE
                }
            })
        // Same toggle for the smear-tree section.
        findViewById<RelativeLayout>(R.id.maintenanceSmearTreeVisibilityRL)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.maintenanceSmearTreeVisibilityIV)
                            .setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                        findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV).visibility = View.GONE
                        findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).visibility =
                            View.GONE
                        return
                    }
                    findViewById<ImageView>(R.id.maintenanceSmearTreeVisibilityIV)
                        .setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).visibility = View.VISIBLE
                }
            })
    }

    /**
     * Lists one row per durian type name. Tapping row n opens InputPeriod4TrimFruit with n, the id
     * and name at index n, and the area and production-year context.
     */
    private fun setPhaseFlowersBloomingAdap() {
        findViewById<RecyclerView>(R.id.trimFruitRCV).adapter =
            PhaseTrimFruitAdapter(
                this,
                this,
                durianTypeName,
                object : PhaseTrimFruitAdapter.ItemClickListener {
                    override fun onMyClick(position: Int) {
                        val intent =
                            Intent(applicationContext, InputPeriod4TrimFruit::class.java)
                        intent.putExtra("position", position)
                        intent.putExtra("keyRef", keyRef)
                        intent.putExtra("productionYearId", productionYearId)
                        intent.putExtra("productionYearName", productionYearName)
                        intent.putExtra("landNo", landNo)
                        intent.putExtra("area", area)
                        // durianTypeId must have at least as many entries as durianTypeName, or
                        // this index throws for the last rows.
                        intent.putExtra("durianTypeId", durianTypeId[position])
                        intent.putExtra("durianTypeName", durianTypeName[position])
                        startActivity(intent)
                    }
                })
        findViewById<RecyclerView>(R.id.trimFruitRCV).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Offers the camera as item 0 and the gallery for any other item. The chosen target view is
     * stored in the imageIV field, so onActivityResult knows where to show the result.
     */
    private fun dialogSelectTypeImage(imageIV: ImageView) {
        val builder = AlertDialog.Builder(this)
        builder.setItems(
            arrayOf("ถ่ายภาพ", "แกลลอรี่"), object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    // Stored only after the user picks a source, so closing the chooser without
                    // picking leaves the previous target in place.
                    this@InputPeriod4Main.imageIV = imageIV
                    if (i == 0) {
                        // A fresh temp file is created for each camera request, and the camera
                        // writes the full image to it through the FileProvider URI.
                        imageFile = createTempFile(imageFile)
                        // The action string is MediaStore.ACTION_IMAGE_CAPTURE and "output" is
                        // MediaStore.EXTRA_OUTPUT, so the camera saves to the given file instead
                        // of returning a thumbnail.
                        val intent = Intent("android.media.action.IMAGE_CAPTURE")
                        intent.putExtra(
                            "output",
                            FileProvider.getUriForFile(
                                this@InputPeriod4Main,
                                packageName + ".provider",
                                imageFile!!
                            )
                        )
                        // The chooser wraps the capture intent; the result still comes back under
                        // RC_UPLOAD_CAMERA.
                        startActivityForResult(
                            Intent.createChooser(
                                intent,
                                "Take a picture with"
                            ), RC_UPLOAD_CAMERA
                        )
                        return
                    }
                    // ACTION_PICK on external images returns the URI of the picked image in the
                    // result data.
                    val intent2 = Intent(
                        "android.intent.action.PICK",
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )
                    startActivityForResult(intent2, RC_UPLOAD_FILE)
                }
            })
        builder.show()
    }

    // Dialog for adding a fertilizing-soil record with its formulas, dates, suggestion and photo
    private fun addFertilizingSoil() {
        // Starts this dialog with empty fertilizer drafts.
        mFertilizerOrganicDraft.clear()
        mFertilizerChemicalDraft.clear()
        mFertilizerOrganicChemicalDraft.clear()
        mFertilizerOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_fertilizing_soil)
        dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // The photo and dates are reset so that a value picked in an earlier dialog cannot satisfy
        // this dialog's checks or become its image.
        DataImage = null
        startDt = null
        endDt = null

        var fertilizerOrganicRCV: RecyclerView = dialog.findViewById(R.id.fertilizerOrganicRCV)
        var fertilizerChemicalRCV: RecyclerView = dialog.findViewById(R.id.fertilizerChemicalRCV)
        var fertilizerOrganicChemicalRCV: RecyclerView = dialog.findViewById(R.id.fertilizerOrganicChemicalRCV)
        var moreRCV: RecyclerView = dialog.findViewById(R.id.moreRCV)

        var addFertilizerOrganicCV: CardView = dialog.findViewById(R.id.addFertilizerOrganicCV)
        var addFertilizerChemicalCV: CardView = dialog.findViewById(R.id.addFertilizerChemicalCV)
        var addFertilizerOrganicChemicalCV: CardView = dialog.findViewById(R.id.addFertilizerOrganicChemicalCV)
        var addMoreCV: CardView = dialog.findViewById(R.id.addMoreCV)

        var startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        var endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        var suggestionEdt: EditText = dialog.findViewById(R.id.suggestionEdt)
        var imageCV: CardView = dialog.findViewById(R.id.imageCV)
        var imageIV: ImageView = dialog.findViewById(R.id.imageIV)
        var addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        startDateEdt.setOnClickListener {
            // Mode 0 writes startDt and mode 1 writes endDt; the field shows the picked date.
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        // Each add card gets a listener object built with this activity and a Ref holding the list
        // view of its category.
        addFertilizerOrganicCV.setOnClickListener(FertilizingSoilOrganicClick(this, Ref.ObjectRef<RecyclerView>().also { it.element = fertilizerOrganicRCV }));
        addFertilizerChemicalCV.setOnClickListener(FertilizingSoilChemicalClick(this, Ref.ObjectRef<RecyclerView>().also { it.element = fertilizerChemicalRCV }));
        addFertilizerOrganicChemicalCV.setOnClickListener(FertilizingSoilOrganicChemicalClick(this, Ref.ObjectRef<RecyclerView>().also { it.element = fertilizerOrganicChemicalRCV }));
        addMoreCV.setOnClickListener {
            // Free-text fertilizers with their own photo are added through a sub-dialog that
            // appends to mFertilizerOtherDraft and rebinds moreRCV.
            addFertilizerFormulaOther(moreRCV)
        }

        // Saving needs both dates; the drafts become the new record's formula lists
        addRL.setOnClickListener {
            // Formulas, suggestion and photo are optional; only the two dates are required.
            if(startDt != null && endDt != null) {
                dialog.dismiss()

                var mTemplate = FertilizingSoilTemplate()
                // The record takes copies of the drafts, so the next addFertilizingSoil call,
                // which clears them, leaves the formulas of the record saved here alone.
                mTemplate.fertilizerOrganic = ArrayList(mFertilizerOrganicDraft)
                mTemplate.fertilizerChemical = ArrayList(mFertilizerChemicalDraft)
                mTemplate.fertilizerOrganicChemical = ArrayList(mFertilizerOrganicChemicalDraft)
                mTemplate.other = ArrayList(mFertilizerOtherDraft)

                mTemplate.startDt = startDt
                mTemplate.endDt = endDt
                mTemplate.suggestion = suggestionEdt.text.toString()
                // DataImage holds the photo picked for this record, or null.
                // addFertilizerFormulaOther puts it back after its own photo pick.
                mTemplate.image = DataImage
                modelFertilizingSoilList.add(mTemplate)

                // A new adapter is set instead of calling notify, so every row, including the new
                // last one, is bound again.
                setAdapFertilizingSoil()
            } else {
                // The dialog stays open so the user can pick the missing date.
                alertBase("กรุณาเลือกวันที่")
            }
        }

        // Back or a tap outside closes the dialog without saving; the drafts keep their contents
        // until the next fertilizing dialog clears them.
        dialog.show()
        dialog.setCancelable(true)
    }

    // Dialog for adding a watering record with its time and date range
    private fun addGiveWaterDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_give_water)
        dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // The photo and dates from any earlier dialog are cleared, so the date check below only
        // sees this dialog's picks.
        DataImage = null
        startDt = null
        endDt = null

        var timeEdt: EditText = dialog.findViewById(R.id.timeEdt)
        var startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        var endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)

        var addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        addRL.setOnClickListener {
            // Both dates and a non-empty time are required; the time is stored as the text typed.
            if(startDt != null && endDt != null && timeEdt.text.toString().isNotEmpty()) {
                dialog.dismiss()

                var mTemplate = GiveWaterTemplate()
                mTemplate.time = timeEdt.text.toString()
                mTemplate.startDt = startDt
                mTemplate.endDt = endDt

                // The new entry goes last, so it shows as the highest-numbered watering row once
                // the adapter is rebuilt.
                modelGiveWaterList.add(mTemplate)
                setAdapGiveWater()
            } else {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }


	/**
	 * Dialog for a pour-base record. It clears the shared drug drafts, hides the herbicide
	 * section, lets formulas be added by category, and on save copies the drafts, counts, dates,
	 * suggestion and photo into a new MaintenancePourBaseTemplate.
	 */
	private fun addMaintenancePourBaseDialog() {
		mHormoneDraft.clear()
		mInsecticideDraft.clear()
		mHerbicideDraft.clear()
		mDiseaseDraft.clear()
		mOtherDraft.clear()

		val dialog = Dialog(this@InputPeriod4Main)
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog.setContentView(R.layout.dialog_add_maintenance_pour_base)
		dialog.window!!.setLayout( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
		// The photo and both dates are reset so that only values picked in this dialog count.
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
		val herbicideCV = dialog.findViewById<CardView>(R.id.layoutHerbicideCV)

		// Only the herbicide section card is hidden; the herbicide listener below is still set.
		herbicideCV.visibility = CardView.GONE

		startDateEdt.setOnClickListener { setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)}
		endDateEdt.setOnClickListener { setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1) }
		imageCV.setOnClickListener { dialogSelectTypeImage(imageIV) }

		// The insecticide, herbicide and disease listeners are also given the hormone list view.
		// Each listener object takes Refs around the views rather than the views themselves.
		addHormoneCV.setOnClickListener(PourBaseHormoneClick(this, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }))
		addInsecticideCV.setOnClickListener(PourBaseInsecticideClick(this, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }, Ref.ObjectRef<RecyclerView>().also { it.element = insecticideRCV }))
		addHerbicideCV.setOnClickListener(PourBaseHerbicideClickP4(this, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }, Ref.ObjectRef<RecyclerView>().also { it.element = herbicideRCV }))
		addDiseaseCV.setOnClickListener(PourBaseDiseaseClickListenerP4(this, Ref.ObjectRef<Any?>().also { it.element = hormoneRCV }, Ref.ObjectRef<Any?>().also { it.element = diseaseRCV }))
		addMoreCV.setOnClickListener { addDrugFormulaOther(moreRCV) }

		addRL.setOnClickListener {
			// The checks run in order and stop at the first failure, putting an error on that
			// field and focusing it.
			if (numberTreesEdt.text.toString().isEmpty()) {
				numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
				numberTreesEdt.requestFocus()
				return@setOnClickListener
			}
			// waterVolume must parse as an Int, so blank text, decimals such as 2.5 or values
			// beyond the Int range are refused.
			if (waterVolumeEdt.text.toString().toIntOrNull() == null) {
				waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
				waterVolumeEdt.requestFocus()
				return@setOnClickListener
			}

			// Dates are checked last; on any failure the dialog stays open with its input.
			if (startDt == null || endDt == null){
				alertBase("กรุณาเลือกวันที่")
				return@setOnClickListener
			}

			dialog.dismiss()

			val model = MaintenancePourBaseTemplate()
			// New lists are made from the drafts. The drafts are cleared by the next maintenance
			// dialog of any of the three kinds, since they all share them.
			model.hormone = ArrayList(mHormoneDraft)
			model.insecticide = ArrayList(mInsecticideDraft)
			model.herbicide = ArrayList(mHerbicideDraft)
			model.disease = ArrayList(mDiseaseDraft)
			model.other = ArrayList(mOtherDraft)
			// numberTrees was only checked for emptiness above, so this relies on it holding an integer.
			model.numberTrees = numberTreesEdt.text.toString().toInt()
			model.waterVolume = waterVolumeEdt.text.toString().toInt()
			model.startDt = startDt
			model.endDt = endDt
			model.suggestion = suggestionEdt.text.toString()
			// DataImage holds the photo picked in this dialog, or null; addDrugFormulaOther puts
			// it back after picking an other-drug photo.
			model.image = DataImage
			modelMaintenancePourBaseList.add(model)

			// A new adapter redraws all pour-base rows, including the new last one.
			setAdapMaintenancePourBase()
		}

		dialog.show()
		dialog.setCancelable(true)
	}

    /**
     * Dialog for an acupuncture record: the same draft flow as pour base, with the hormone and
     * herbicide sections hidden.
     */
    private fun addMaintenanceAcupunctureDialog(){

        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_acupuncture)
        dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // The photo and both dates are reset so the checks below see only this dialog's picks.
        DataImage = null
        startDt = null
        endDt = null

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
        val imageView: ImageView = dialog.findViewById(R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        // Hormone and herbicide sections are hidden in this dialog
        val layoutHormoneCV = dialog.findViewById<CardView>(R.id.layoutHormoneCV)
        layoutHormoneCV.visibility = View.GONE
        val layoutHerbicideCV = dialog.findViewById<CardView>(R.id.layoutHerbicideCV)
        layoutHerbicideCV.visibility = View.GONE

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt,"วันที่เริ่ม",0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt,"วันที่เสร็จ",1)
        }
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageView)
        }
        // As in the pour-base dialog, each category listener gets the activity and Refs to the
        // hormone view and its own list view.
        addHormoneCV.setOnClickListener(
            MaintenanceAcupunctureHormoneClick(this@InputPeriod4Main, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV })
        )
        addInsecticideCV.setOnClickListener(
            AcupunctureInsecticideClick(this@InputPeriod4Main, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }, Ref.ObjectRef<RecyclerView>().also { it.element = insecticideRCV })
        )
        addHerbicideCV.setOnClickListener(
            AcupunctureHerbicideClick(this@InputPeriod4Main, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }, Ref.ObjectRef<RecyclerView>().also { it.element = herbicideRCV })
        )
        addDiseaseCV.setOnClickListener(
            AcupunctureDiseaseClick(this@InputPeriod4Main, Ref.ObjectRef<RecyclerView>().also { it.element = hormoneRCV }, Ref.ObjectRef<RecyclerView>().also { it.element = diseaseRCV })
        )
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        addRL.setOnClickListener {
            if(numberTreesEdt.text.toString().isEmpty()){
                numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }
            // Water volume must parse as an Int; blank or decimal text is refused with a field
            // error.
            if(waterVolumeEdt.text.toString().toIntOrNull() == null){
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }
            // Without both dates an alert is shown and the dialog stays open.
            if(startDt != null && endDt != null){
                dialog.dismiss()
                val inputTemplate = MaintenanceAcupunctureTemplate()
                // The template takes copies of the drafts, so clearing them when the next dialog
                // opens leaves the lists of every template saved earlier alone.
                inputTemplate.hormone = ArrayList(mHormoneDraft)
                inputTemplate.insecticide = ArrayList(mInsecticideDraft)
                inputTemplate.herbicide = ArrayList(mHerbicideDraft)
                inputTemplate.disease = ArrayList(mDiseaseDraft)
                inputTemplate.other = ArrayList(mOtherDraft)
                // numberTrees was only checked for emptiness above, so non-numeric or out-of-range
                // text there makes toInt throw here, after the dialog is already dismissed.
                inputTemplate.numberTrees = numberTreesEdt.text.toString().toInt()
                inputTemplate.waterVolume = waterVolumeEdt.text.toString().toInt()
                inputTemplate.startDt = startDt
                inputTemplate.endDt = endDt
                inputTemplate.suggestion = suggestionEdt.text.toString()
                inputTemplate.image = DataImage
                modelMaintenanceAcupunctureList.add(inputTemplate)
                // A new adapter redraws every acupuncture row.
                setAdapMaintenanceAcupuncture()
            }else{
                alertBase("กรุณาเลือกวันที่")
            }
        }

        dialog.show()
        dialog.setCancelable(true)

    }

    /**
     * Dialog for a smear-tree record: the same shared drafts as the other maintenance dialogs,
     * with the hormone and herbicide sections hidden.
     */
    private fun addMaintenanceSmearTreeDialog() {
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this@InputPeriod4Main)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_smear_tree)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The photo and dates are reset so that earlier picks cannot carry over.
        DataImage = null
        startDt = null
        endDt = null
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
        dialog.findViewById<CardView>(R.id.layoutHormoneCV).setVisibility(View.GONE)
        dialog.findViewById<CardView>(R.id.layoutHerbicideCV).setVisibility(View.GONE)
        startDateEdt.setOnClickListener { setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0) }
        endDateEdt.setOnClickListener { setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1) }
        // These listener objects take Refs typed as Any? around the hormone view and the
        // category's own list view.
        addHormoneCV.setOnClickListener(SmearTreeHormoneClickListenerP4(this, Ref.ObjectRef<Any?>().also { it.element = hormoneRCV }))
        addInsecticideCV.setOnClickListener(
            SmearTreeInsecticideClickListenerP4(
                this,
                Ref.ObjectRef<Any?>().also { it.element = hormoneRCV },
                Ref.ObjectRef<Any?>().also { it.element = insecticideRCV }
            )
        )
        addHerbicideCV.setOnClickListener(SmearTreeHerbicideClickListenerP4(this, Ref.ObjectRef<Any?>().also { it.element = hormoneRCV }, Ref.ObjectRef<Any?>().also { it.element = herbicideRCV }))
        addDiseaseCV.setOnClickListener(SmearTreeDiseaseClickListenerP4(this, Ref.ObjectRef<Any?>().also { it.element = hormoneRCV }, Ref.ObjectRef<Any?>().also { it.element = diseaseRCV }))
        addMoreCV.setOnClickListener(View.OnClickListener { addDrugFormulaOther(moreRCV) })
        imageCV.setOnClickListener(View.OnClickListener { dialogSelectTypeImage(imageIV) })
        // The tree count and water volume must be non-empty before the date check runs.
        addRL.setOnClickListener(View.OnClickListener {
            if (numberTreesEdt.getText().toString().isEmpty()) {
                numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                numberTreesEdt.requestFocus()
                return@OnClickListener
            }
            if (waterVolumeEdt.getText().toString().isEmpty()) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@OnClickListener
            }
            // Both dates must be set; otherwise an alert is shown and the dialog stays open.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาเลือกวันที่")
            } else {
                dialog.dismiss()
                val maintenanceSmearTree = MaintenanceSmearTreeTemplate()
                // The template takes copies of the draft lists that the card listeners and
                // addDrugFormulaOther filled while the dialog was open.
                maintenanceSmearTree.hormone = ArrayList(mHormoneDraft)
                maintenanceSmearTree.insecticide = ArrayList(mInsecticideDraft)
                maintenanceSmearTree.herbicide = ArrayList(mHerbicideDraft)
                maintenanceSmearTree.disease = ArrayList(mDiseaseDraft)
                maintenanceSmearTree.other = ArrayList(mOtherDraft)
                maintenanceSmearTree.numberTrees = numberTreesEdt.getText().toString().toInt()
                maintenanceSmearTree.waterVolume = waterVolumeEdt.getText().toString().toInt()
                maintenanceSmearTree.startDt = startDt
                maintenanceSmearTree.endDt = endDt
                maintenanceSmearTree.suggestion = suggestionEdt.getText().toString()
                maintenanceSmearTree.image = DataImage
                modelMaintenanceSmearTreeList.add(maintenanceSmearTree)
                // A new adapter redraws every smear-tree row, including the one just added.
                setAdapMaintenanceSmearTree()
            }
        })
        dialog.show()
        dialog.setCancelable(true)
    }


    /**
     * Sub-dialog for a free-text fertilizer. A name, a rate per tree and a required photo become a
     * FertilizerFormulaOtherTemplate appended to mFertilizerOtherDraft, and the given list view is
     * rebound to show the draft.
     */
    private fun addFertilizerFormulaOther(view: RecyclerView) {
        val mDialog = Dialog(this)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setContentView(R.layout.dialog_add_fertilizer_formula_other)
        mDialog.getWindow()!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // Cleared so an image picked in an earlier dialog is not attached to this new entry, since
        // the template takes DataImage rather than the bytes read from imageIV. The record's own
        // photo is kept aside and put back when this dialog closes.
        val recordImage = DataImage
        DataImage = null
        mDialog.setOnDismissListener { DataImage = recordImage }
        // One template per dialog. It is added only once, because the dialog is dismissed right
        // after the add.
        val template = FertilizerFormulaOtherTemplate()

        val fertilizerFormulaNameMoreEdt = mDialog.findViewById(R.id.fertilizerFormulaNameMoreEdt) as EditText
        val ratePerTreeEdt = mDialog.findViewById(R.id.ratePerTreeEdt) as EditText

        val imageIV = mDialog.findViewById(R.id.imageIV) as ImageView
        val imageCV = mDialog.findViewById(R.id.imageCV) as CardView
        val addRL = mDialog.findViewById(R.id.addRL) as RelativeLayout

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }
        addRL.setOnClickListener {


            // The name must be non-empty; whitespace alone passes.
            if (fertilizerFormulaNameMoreEdt.text.toString().length == 0) {
                fertilizerFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                fertilizerFormulaNameMoreEdt.requestFocus()
                return@setOnClickListener
            }

            if (ratePerTreeEdt.text.toString().toDoubleOrNull() == null) {
                ratePerTreeEdt.error = "กรุณากรอกอัตราการใช้"
                ratePerTreeEdt.requestFocus()
                return@setOnClickListener
            }
            // The photo check reads the image view rather than DataImage, so a photo must be
            // showing in this dialog.
            if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("กรุณาถ่ายภาพ");
                return@setOnClickListener
            }


            template.fertilizerFormulaName = fertilizerFormulaNameMoreEdt.text.toString()
            // The check above makes sure the text is a valid number.
            template.ratePerTree = (ratePerTreeEdt.text.toString().toDouble())
            template.image = (DataImage)
            mFertilizerOtherDraft.add(template)

            // isDraft true shows the remove control on each entry. A one-column grid lays the
            // entries out as a vertical list.
            view.adapter = FertilizerFormulaOtherAdapter(this, this, true, mFertilizerOtherDraft)
            val mLayoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
            view.layoutManager = mLayoutManager


            // Dismissing runs the listener that puts the record's own photo back into DataImage.
            mDialog.dismiss()
        }
        mDialog.show()
    }

    /**
     * Sub-dialog for a free-text drug. A name, a rate, two units from period4 and a required photo
     * become a DrugFormulaOtherTemplate appended to mOtherDraft, and the given list view is
     * rebound.
     */
    private fun addDrugFormulaOther(view: RecyclerView) {
        val mDialog = Dialog(this)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setContentView(R.layout.dialog_add_drug_formula_other)
        mDialog.getWindow()!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Cleared so an image picked in an earlier dialog is not attached to this new entry, since
        // the template takes DataImage. The record's own photo is kept aside and put back when
        // this dialog closes.
        val recordImage = DataImage
        DataImage = null
        mDialog.setOnDismissListener { DataImage = recordImage }
        // One template per dialog; the spinner listeners write their unit choices into it before
        // it is saved.
        val template = DrugFormulaOtherTemplate()

        val drugFormulaNameMoreEdt = mDialog.findViewById(R.id.drugFormulaNameMoreEdt) as EditText
        val medicineRateEdt = mDialog.findViewById(R.id.medicineRateEdt) as EditText
        val medicineUnitSpinner = mDialog.findViewById(R.id.medicineUnitSP) as Spinner
        val medicineDivUnitSpinner = mDialog.findViewById(R.id.medicineDivUnitSP) as Spinner

        val imageIV = mDialog.findViewById(R.id.imageIV) as ImageView
        val imageCV = mDialog.findViewById(R.id.imageCV) as CardView
        val addRL = mDialog.findViewById(R.id.addRL) as RelativeLayout

        //setAddapterUnit
        run {
            // Codes and descriptions are kept in parallel lists, so spinner position n stands for
            // both the code and the text at n.
            val addArray = mutableListOf<String>();
            val addArrayDesc = mutableListOf<String>();
            // period4 must already be loaded; its medicineUnit entries fill the spinner in order.
            for (i in 0 until period4!!.medicineUnit.count()) {
                addArray.add(period4!!.medicineUnit[i].code);
                addArrayDesc.add(period4!!.medicineUnit[i].desc);
            }
            medicineUnitSpinner.adapter = ArrayAdapter(
                this,
                android.R.layout.simple_dropdown_item_1line, addArrayDesc
            )
            // A Spinner with entries reports its first entry as selected once it is laid out, so
            // the template gets the first unit unless another is picked. With an empty list, the
            // unit fields stay null.
            medicineUnitSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    template.medicineUnitId = addArray[position]
                    template.medicineUnitName = addArrayDesc[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        }
        run {
            val addArray = mutableListOf<String>();
            val addArrayDesc = mutableListOf<String>();
            // Same setup for the divisor unit, taken from medicineDivUnit.
            for (i in 0 until period4!!.medicineDivUnit.count()) {
                addArray.add(period4!!.medicineDivUnit[i].code);
                addArrayDesc.add(period4!!.medicineDivUnit[i].desc);
            }
            medicineDivUnitSpinner.adapter = ArrayAdapter(
                this,
                android.R.layout.simple_dropdown_item_1line, addArrayDesc
            )
            medicineDivUnitSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    template.medicineDivUnitId = addArray[position]
                    template.medicineDivUnitName = addArrayDesc[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        }
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }
        addRL.setOnClickListener {


            // The name must be non-empty.
            if (drugFormulaNameMoreEdt.text.toString().length == 0) {
                drugFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                drugFormulaNameMoreEdt.requestFocus()
                return@setOnClickListener
            }

            // Only a number is required; zero and negative rates are accepted.
            if (medicineRateEdt.text.toString().toDoubleOrNull() == null) {
                medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
                medicineRateEdt.requestFocus()
                return@setOnClickListener
            }
            if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("กรุณาถ่ายภาพ");
                return@setOnClickListener
            }


            template.drugFormulaName =(drugFormulaNameMoreEdt.text.toString())
            // The check above makes sure the text is a valid number.
            template.medicineRate=(medicineRateEdt.text.toString().toDouble())
            template.image=DataImage
            // mOtherDraft is shared by the three maintenance dialogs; the one that opened this
            // sub-dialog copies it on save.
            mOtherDraft.add(template)

            // isDraft true shows a remove control that asks for confirmation before deleting.
            view.adapter = DrugFormulaOtherAdapter(this, this, true, mOtherDraft)
            val mLayoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
            view.layoutManager = mLayoutManager
            mDialog.dismiss()
        }
        mDialog.show()
    }

    /**
     * Binds the disease picker as a two-column grid over every basicData disease, with
     * mDiseaseList as the current selection. Each tap adds or removes that master entry in the
     * list in place.
     */
    private fun setAdapMasterImageDisease() {

        val mAdap = SelectMasterImageMultiAdapter(this, this, basicData!!.disease, mDiseaseList,
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if(isSelect ){
                        // Adds the basicData object itself, the same kind of object setOld puts in
                        // this list, so remove below finds it.
                        mDiseaseList.add(basicData!!.disease[position])
                    }else{
                        mDiseaseList.remove(basicData!!.disease[position])
                    }
                }
            })
        findViewById<RecyclerView>(R.id.diseaseRCV)!!.adapter = mAdap
        val mLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.diseaseRCV)!!.layoutManager = mLayoutManager
    }

    /**
     * Same picker for insects, backed by basicData.insect and mInsectList.
     */
    private fun setAdapMasterImageInsect() {

        val mAdap = SelectMasterImageMultiAdapter(this, this, basicData!!.insect, mInsectList,
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if(isSelect ){
                        mInsectList.add(basicData!!.insect[position])
                    }else{
                        mInsectList.remove(basicData!!.insect[position])
                    }
                }
            })
        findViewById<RecyclerView>(R.id.insectRCV)!!.adapter = mAdap
        val mLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.insectRCV)!!.layoutManager = mLayoutManager
    }

    /**
     * Overwritten by every uploadFromFile call, so after a save they only refer to the last upload
     * started.
     */
    private lateinit var storageRef: StorageReference
    private lateinit var folderRef: StorageReference
    private lateinit var mUploadTask: UploadTask


    /**
     * Same picker for worms, backed by basicData.worm and mWormList.
     */
    private fun setAdapMasterImageWorm() {
        // Adapter
        val adapter = SelectMasterImageMultiAdapter(this, this@InputPeriod4Main, basicData!!.worm,
        mWormList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mWormList.add(basicData!!.worm[position])
                } else {
                    mWormList.remove(basicData!!.worm[position])
                }
            }
        })
        findViewById<RecyclerView>(R.id.wormRCV)!!.adapter = adapter
        val columns = 2
        val orientation = GridLayoutManager.VERTICAL

        val layoutManager = GridLayoutManager(this, columns, orientation, false)
        findViewById<RecyclerView>(R.id.wormRCV)!!.layoutManager = layoutManager
    }

    /**
     * Same picker for other pests, backed by basicData.pestOther and mPestOtherList.
     */
    private fun setAdapMasterImagePestOther() {
        // Adapter
        val adapter = SelectMasterImageMultiAdapter(this, this@InputPeriod4Main, basicData!!.pestOther,
        mPestOtherList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mPestOtherList.add(basicData!!.pestOther[position])
                } else {
                    mPestOtherList.remove(basicData!!.pestOther[position])
                }
            }
        })
        findViewById<RecyclerView>(R.id.pestOtherRCV)!!.adapter = adapter
        val columns = 2
        val orientation = GridLayoutManager.VERTICAL

        val layoutManager = GridLayoutManager(this, columns, orientation, false)
        findViewById<RecyclerView>(R.id.pestOtherRCV)!!.layoutManager = layoutManager
    }

    /**
     * Sets a fresh adapter over modelFertilizingSoilList. It is called after every change to that
     * list instead of a notify call.
     */
    private fun setAdapFertilizingSoil() {
        findViewById<RecyclerView>(R.id.fertilizingSoilRCV)!!.adapter = FertilizingAdapter(this, this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.fertilizingSoilRCV)!!.layoutManager = layoutManager
    }

    /**
     * Fresh adapter over modelGiveWaterList after each change.
     */
    private fun setAdapGiveWater() {
        findViewById<RecyclerView>(R.id.giveWaterRCV)!!.adapter = GiveWaterAdapter(this, this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.giveWaterRCV)!!.layoutManager = layoutManager
    }

    /**
     * Fresh adapter over modelMaintenancePourBaseList after each change.
     */
    private fun setAdapMaintenancePourBase() {
        findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)!!.adapter = MaintenancePourBaseAdapter(this, this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)!!.layoutManager = layoutManager
    }

    /**
     * Fresh adapter over modelMaintenanceAcupunctureList after each change.
     */
    private fun setAdapMaintenanceAcupuncture() {
        findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV)!!.adapter = MaintenanceAcupunctureAdapter(this, this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV)!!.layoutManager = layoutManager
    }

    /**
     * Fresh adapter over modelMaintenanceSmearTreeList after each change.
     */
    private fun setAdapMaintenanceSmearTree() {
        findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV)!!.adapter = MaintenanceSmearTreeAdapter(this, this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV)!!.layoutManager = layoutManager
    }

    /**
     * Fills the header and wires every button: the project date picker, links to the
     * maintain-fruit and fruit-sale screens, the five add dialogs and the save bar.
     */
    private fun setEvent() {
        // Shows how many durian types were passed in.
        findViewById<TextView>(R.id.durianTypeNumberTV)!!.text = durianTypeName.size.toString()
        findViewById<TextView>(R.id.landNoTV)!!.text = landNo
        // %.2f rounds to two decimals in the default locale, so 3.14159 shows as 3.14.
        findViewById<TextView>(R.id.areaTV)!!.text = String.format("%.2f",area)

        findViewById<EditText>(R.id.projectStartDateEdt)!!.setOnClickListener {
            // setCalendar recognises this field and also sets projectStartDate.
            setCalendar(findViewById<EditText>(R.id.projectStartDateEdt), "เลือกวันที่โครงการ")
        }

        findViewById<LinearLayout>(R.id.maintainFruitLL).setOnClickListener {
            // Opens the maintain-fruit screen with the area and production-year context.
            val intent = Intent(applicationContext, InputPeriod4MaintainFruit::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.fruitNumberSaleLL).setOnClickListener {
            // The fruit-sale screen also receives the full durian type id and name lists.
            val intent = Intent(applicationContext, InputPeriod4FruitNumberSale::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            intent.putExtra("durianTypeId", durianTypeId)
            intent.putExtra("durianTypeName", durianTypeName)
            startActivity(intent)
        }

        // Opening the dialog clears the fertilizer drafts.
        findViewById<CardView>(R.id.addFertilizingSoilCV).setOnClickListener {
            addFertilizingSoil()
        }

        findViewById<CardView>(R.id.addGiveWaterCV).setOnClickListener {
            addGiveWaterDialog()
        }

        // Opening this or either of the other maintenance dialogs clears the shared drug drafts.
        findViewById<CardView>(R.id.addMaintenancePourBaseCV).setOnClickListener {
            addMaintenancePourBaseDialog()
        }

        findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).setOnClickListener {
            addMaintenanceAcupunctureDialog()
        }

        findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).setOnClickListener {
            addMaintenanceSmearTreeDialog()
        }

        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener {
            // Only exceptions thrown while starting the uploads are caught here. Failures reported
            // later by upload or write callbacks show their own alerts.
            try {
                if (!validateForm()) {
                    return@setOnClickListener
                }
                // The progress dialog stays up until write succeeds or fails, or an upload fails.
                showProgressDialog()
                uploadFileImage()
            } catch (e: Exception) {
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")
                hideProgressDialog()
            }
        }

    }


    /**
     * Only the project start date is required. When it is missing, the start-date card is brought
     * into view and an alert is shown.
     */
    private fun validateForm(): Boolean {
        var valid = true

        if (projectStartDate == null) {
            // Calling requestChildFocus on the card's parent asks it to scroll the card into view.
            findViewById<CardView>(R.id.startProjectDateCV).parent.requestChildFocus(findViewById<CardView>(R.id.startProjectDateCV), findViewById<CardView>(R.id.startProjectDateCV))
            valid = false
            alertBase("กรุณาตรวจสอบปีการผลิต")
        }

        return valid
    }

    /**
     * Starts one upload for each photo that has bytes in the four sections with photos, naming it
     * by its position, then calls setModelPeriod at once if nothing needed uploading. Watering
     * entries have no photos.
     */
    private fun uploadFileImage() {
        // The counters reset on each save, so a second tap starts counting from zero.
        imageSize = 0
        imageSent = 0
        // Entries count from 0, so the photo of the third fertilizing record is named image2.
        var imageId = 0
        modelFertilizingSoilList.forEach { template ->
            uploadFromFile(imageId, 0, template.image, "image$imageId", "fertilizingSoil")
            // Restarts at 0 for each template, so the other images of template 1 are named
            // image1_0, image1_1….
            var imageIdOther = 0
            // Other photos are numbered within their record, so the second other photo of record 0
            // is image0_1.
            template.other.forEach { template2 ->
                uploadFromFile(imageId, imageIdOther, template2.image, "image${imageId}_$imageIdOther", "fertilizingSoilOther")
                imageIdOther++
            }
            imageId++
        }
        // Each section restarts at 0; the section name in topicName keeps files of different
        // sections in separate folders.
        imageId = 0
        modelMaintenancePourBaseList.forEach { template ->
            uploadFromFile(imageId, 0, template.image, "image$imageId", "maintenancePourBase")
            var imageIdOther = 0
            template.other.forEach { template2 ->
                uploadFromFile(imageId, imageIdOther, template2.image, "image${imageId}_$imageIdOther", "maintenancePourBaseOther")
                imageIdOther++
            }
            imageId++
        }
        imageId = 0
        modelMaintenanceAcupunctureList.forEach { template ->
            uploadFromFile(imageId, 0, template.image, "image$imageId", "maintenanceAcupuncture")
            var imageIdOther = 0
            template.other.forEach { template2 ->
                uploadFromFile(imageId, imageIdOther, template2.image, "image${imageId}_$imageIdOther", "maintenanceAcupunctureOther")
                imageIdOther++
            }
            imageId++
        }
        imageId = 0
        modelMaintenanceSmearTreeList.forEach { template ->
            uploadFromFile(imageId, 0, template.image, "image$imageId", "maintenanceSmearTree")
            var imageIdOther = 0
            template.other.forEach { template2 ->
                uploadFromFile(imageId, imageIdOther, template2.image, "image${imageId}_$imageIdOther", "maintenanceSmearTreeOther")
                imageIdOther++
            }
            imageId++
        }

        // Upload callbacks arrive on the main thread only after this method returns, so equal
        // counts here mean nothing was queued (0 == 0). For example, one fertilizing record with a
        // photo and one other photo gives imageSize 2, and setModelPeriod waits for both uploads.
        if (imageSize == imageSent) {
            setModelPeriod()
        }
    }

    /**
     * Uploads one photo to the folder inst1, production year, periods4, area, topic, under
     * fileName; null bytes are skipped and not counted. The main photo and the first other photo
     * both pass indexOther 0 and are told apart by topicName.
     */
    private fun uploadFromFile(index: Int, indexOther: Int, byteArray: ByteArray?, fileName: String, topicName: String) {
        if (byteArray != null) {
            // Counted before the upload starts, so imageSize reaches its final value before any
            // completion can arrive.
            imageSize++
            setStorage(getFirebaseStorageMaster())
            storageRef = storage.reference
            folderRef = storageRef.child("inst1").child(productionYearId).child(period).child(keyRef).child(topicName).also { folderRef ->
                val imageRef = folderRef.child(fileName)
                // A delete of any previous file under this name is started first, and the upload
                // is started right after it.
                imageRef.delete()
                // Posting image to the server
                mUploadTask = imageRef.putBytes(byteArray)
                Helper.initProgressDialog(this)
                Helper.showDialog(this)
                // Listen for state changes, errors, and completion of the upload.
                mUploadTask.run {
                        // On failure the progress dialogs are closed and the error is shown.
                        // imageSent then never reaches imageSize, so this save does not write.
                        addOnFailureListener {
                            Helper.dismissDialog()
                            hideProgressDialog()
                            alertBase(it.toString())
                        }
                        // The listener records the path and URL, counts the upload, and the last
                        // one calls setModelPeriod. A failed upload is never counted.
                        addOnSuccessListener(UploadFromFileSuccessListenerP4(this@InputPeriod4Main, topicName, imageRef.path, index, indexOther))
                        addOnProgressListener { }
                        addOnPausedListener { }
                }
            }
        }
    }

    /**
     * Copies the screen state into modelP4: context fields, every template list as stored classes,
     * pest ids and names, and the suggestion. It then writes the record and posts an event log,
     * and is called from uploadFileImage or after the last upload.
     */
    fun setModelPeriod() {
        modelP4.productionYearId = productionYearId
        modelP4.productionYearName = productionYearName

        // The !! throws if userProfile was set to null. creBy and creDt are set only when the
        // record has none yet, so saving an existing record again keeps them; updBy and updDt are
        // overwritten on every call.
        if (modelP4.creDt == null) {
            modelP4.creBy = userProfile!!.username
            modelP4.creDt = Timestamp(Date())
        }
        modelP4.updBy = userProfile!!.username
        modelP4.updDt = Timestamp(Date())

        // The intent context goes into the record, so the record carries its area and land number.
        modelP4.landNo = landNo
        modelP4.keyRefArea = keyRef

        modelP4.productionYearId = productionYearId
        modelP4.productionYearName = productionYearName
        modelP4.projectStartDate = projectStartDate

        // Each stored list is rebuilt from scratch, so rows removed on screen are also gone from
        // the saved record.
        modelP4.fertilizingSoil = ArrayList()
        modelFertilizingSoilList.forEach { it ->
            val modelP41FertilizingSoil = InputPeriod4Main.FertilizingSoil()
            modelP41FertilizingSoil.startDt = it.startDt
            modelP41FertilizingSoil.endDt = it.endDt

            modelP41FertilizingSoil.fertilizerOrganic = ArrayList()
            // Template lists are never null, so these loops just copy; an empty list is stored as
            // an empty array.
            it.fertilizerOrganic!!.forEach { it ->
                val modelP41FertilizingSoilFertilizerOrganic = InputPeriod4Main.FertilizerFormula()
                modelP41FertilizingSoilFertilizerOrganic.fertilizerFormulaId = it.fertilizerFormulaId
                modelP41FertilizingSoilFertilizerOrganic.fertilizerFormulaName = it.fertilizerFormulaName
                modelP41FertilizingSoilFertilizerOrganic.ratePerTree = it.ratePerTree

                modelP41FertilizingSoil.fertilizerOrganic!!.add(modelP41FertilizingSoilFertilizerOrganic)
            }

            modelP41FertilizingSoil.fertilizerChemical = ArrayList()
            it.fertilizerChemical!!.forEach { it ->
                val modelP41FertilizingSoilFertilizerChemical = InputPeriod4Main.FertilizerFormula()
                modelP41FertilizingSoilFertilizerChemical.fertilizerFormulaId = it.fertilizerFormulaId
                modelP41FertilizingSoilFertilizerChemical.fertilizerFormulaName = it.fertilizerFormulaName
                modelP41FertilizingSoilFertilizerChemical.ratePerTree = it.ratePerTree

                modelP41FertilizingSoil.fertilizerChemical!!.add(modelP41FertilizingSoilFertilizerChemical)
            }

            modelP41FertilizingSoil.fertilizerOrganicChemical = ArrayList()
            it.fertilizerOrganicChemical!!.forEach { it ->
                val modelP41FertilizingSoilFertilizerOrganicChemical = InputPeriod4Main.FertilizerFormula()
                modelP41FertilizingSoilFertilizerOrganicChemical.fertilizerFormulaId = it.fertilizerFormulaId
                modelP41FertilizingSoilFertilizerOrganicChemical.fertilizerFormulaName = it.fertilizerFormulaName
                modelP41FertilizingSoilFertilizerOrganicChemical.ratePerTree = it.ratePerTree

                modelP41FertilizingSoil.fertilizerOrganicChemical!!.add(modelP41FertilizingSoilFertilizerOrganicChemical)
            }

            modelP41FertilizingSoil.other = ArrayList()
            // The name, rate and photo links are copied for these free-text formulas. Entries keep
            // the order they had in the template list.
            it.other!!.forEach { it ->
                val modelP41FertilizingSoilOther = InputPeriod4Main.FertilizerFormulaOther()
                modelP41FertilizingSoilOther.fertilizerFormulaName = it.fertilizerFormulaName
                modelP41FertilizingSoilOther.ratePerTree = it.ratePerTree
                modelP41FertilizingSoilOther.imagePath = it.imagePath
                modelP41FertilizingSoilOther.imageUrl = it.imageUrl

                modelP41FertilizingSoil.other!!.add(modelP41FertilizingSoilOther)
            }

            modelP41FertilizingSoil.suggestion = it.suggestion
            // The links come from setOld for loaded rows or from the upload success listener for
            // new photos; a row without a photo keeps both null.
            modelP41FertilizingSoil.imagePath = it.imagePath
            modelP41FertilizingSoil.imageUrl = it.imageUrl


            modelP4.fertilizingSoil!!.add(modelP41FertilizingSoil)
        }

        // Watering entries carry only the dates and the time text.
        modelP4.giveWater = ArrayList()
        modelGiveWaterList.forEach { it ->
            val modelP41GiveWater = InputPeriod4Main.GiveWater()
            modelP41GiveWater.startDt = it.startDt
            modelP41GiveWater.endDt = it.endDt

            modelP41GiveWater.time = it.time

            modelP4.giveWater!!.add(modelP41GiveWater)
        }

        // The tree count and water volume were parsed to Int in the dialogs and are copied
        // unchanged.
        modelP4.maintenancePourBase = ArrayList()
        modelMaintenancePourBaseList.forEach { it ->
            val modelP41MaintenancePourBase = InputPeriod4Main.MaintenancePourBase()
            modelP41MaintenancePourBase.startDt = it.startDt
            modelP41MaintenancePourBase.endDt = it.endDt
            modelP41MaintenancePourBase.numberTrees = it.numberTrees
            modelP41MaintenancePourBase.waterVolume = it.waterVolume

            modelP41MaintenancePourBase.hormone = ArrayList()
            // Drug formulas keep their id, so the row adapters can find the master image again
            // after reloading.
            it.hormone!!.forEach { it ->
                val modelP41MaintenancePourBaseHormone = InputPeriod4Main.DrugFormula()
                modelP41MaintenancePourBaseHormone.drugFormulaId = it.drugFormulaId
                modelP41MaintenancePourBaseHormone.drugFormulaName = it.drugFormulaName
                modelP41MaintenancePourBaseHormone.medicineRate = it.medicineRate
                modelP41MaintenancePourBaseHormone.medicineUnitId = it.medicineUnitId
                modelP41MaintenancePourBaseHormone.medicineUnitName = it.medicineUnitName
                modelP41MaintenancePourBaseHormone.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenancePourBaseHormone.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenancePourBase.hormone!!.add(modelP41MaintenancePourBaseHormone)
            }

            modelP41MaintenancePourBase.insecticide = ArrayList()
            it.insecticide!!.forEach { it ->
                val modelP41MaintenancePourBaseInsecticide = InputPeriod4Main.DrugFormula()
                modelP41MaintenancePourBaseInsecticide.drugFormulaId = it.drugFormulaId
                modelP41MaintenancePourBaseInsecticide.drugFormulaName = it.drugFormulaName
                modelP41MaintenancePourBaseInsecticide.medicineRate = it.medicineRate
                modelP41MaintenancePourBaseInsecticide.medicineUnitId = it.medicineUnitId
                modelP41MaintenancePourBaseInsecticide.medicineUnitName = it.medicineUnitName
                modelP41MaintenancePourBaseInsecticide.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenancePourBaseInsecticide.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenancePourBase.insecticide!!.add(modelP41MaintenancePourBaseInsecticide)
            }

            modelP41MaintenancePourBase.herbicide = ArrayList()
            it.herbicide!!.forEach { it ->
                val modelP41MaintenancePourBaseHerbicide = InputPeriod4Main.DrugFormula()
                modelP41MaintenancePourBaseHerbicide.drugFormulaId = it.drugFormulaId
                modelP41MaintenancePourBaseHerbicide.drugFormulaName = it.drugFormulaName
                modelP41MaintenancePourBaseHerbicide.medicineRate = it.medicineRate
                modelP41MaintenancePourBaseHerbicide.medicineUnitId = it.medicineUnitId
                modelP41MaintenancePourBaseHerbicide.medicineUnitName = it.medicineUnitName
                modelP41MaintenancePourBaseHerbicide.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenancePourBaseHerbicide.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenancePourBase.herbicide!!.add(modelP41MaintenancePourBaseHerbicide)
            }

            modelP41MaintenancePourBase.disease = ArrayList()
            it.disease!!.forEach { it ->
                val modelP41MaintenancePourBaseDisease = InputPeriod4Main.DrugFormula()
                modelP41MaintenancePourBaseDisease.drugFormulaId = it.drugFormulaId
                modelP41MaintenancePourBaseDisease.drugFormulaName = it.drugFormulaName
                modelP41MaintenancePourBaseDisease.medicineRate = it.medicineRate
                modelP41MaintenancePourBaseDisease.medicineUnitId = it.medicineUnitId
                modelP41MaintenancePourBaseDisease.medicineUnitName = it.medicineUnitName
                modelP41MaintenancePourBaseDisease.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenancePourBaseDisease.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenancePourBase.disease!!.add(modelP41MaintenancePourBaseDisease)
            }

            modelP41MaintenancePourBase.other = ArrayList()
            // The "other" drugs have no formula id, so only the name, rate, unit and photo fields
            // are carried over.
            it.other!!.forEach { it ->
                val modelP41MaintenancePourBaseOther = InputPeriod4Main.DrugFormulaOther()
                modelP41MaintenancePourBaseOther.drugFormulaName = it.drugFormulaName
                modelP41MaintenancePourBaseOther.medicineRate = it.medicineRate
                modelP41MaintenancePourBaseOther.medicineUnitId = it.medicineUnitId
                modelP41MaintenancePourBaseOther.medicineUnitName = it.medicineUnitName
                modelP41MaintenancePourBaseOther.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenancePourBaseOther.medicineDivUnitName = it.medicineDivUnitName
                modelP41MaintenancePourBaseOther.imagePath = it.imagePath
                modelP41MaintenancePourBaseOther.imageUrl = it.imageUrl

                modelP41MaintenancePourBase.other!!.add(modelP41MaintenancePourBaseOther)
            }

            modelP41MaintenancePourBase.suggestion = it.suggestion
            modelP41MaintenancePourBase.imagePath = it.imagePath
            modelP41MaintenancePourBase.imageUrl = it.imageUrl

            modelP4.maintenancePourBase!!.add(modelP41MaintenancePourBase)
        }

        // Same conversion as pour base, into the stored acupuncture list.
        modelP4.maintenanceAcupuncture = ArrayList()
        modelMaintenanceAcupunctureList.forEach { it ->
            val modelP41MaintenanceAcupuncture = InputPeriod4Main.MaintenanceAcupuncture()
            modelP41MaintenanceAcupuncture.startDt = it.startDt
            modelP41MaintenanceAcupuncture.endDt = it.endDt
            modelP41MaintenanceAcupuncture.numberTrees = it.numberTrees
            modelP41MaintenanceAcupuncture.waterVolume = it.waterVolume

            modelP41MaintenanceAcupuncture.hormone = ArrayList()
            it.hormone!!.forEach { it ->
                val modelP41MaintenanceAcupunctureHormone = InputPeriod4Main.DrugFormula()
                modelP41MaintenanceAcupunctureHormone.drugFormulaId = it.drugFormulaId
                modelP41MaintenanceAcupunctureHormone.drugFormulaName = it.drugFormulaName
                modelP41MaintenanceAcupunctureHormone.medicineRate = it.medicineRate
                modelP41MaintenanceAcupunctureHormone.medicineUnitId = it.medicineUnitId
                modelP41MaintenanceAcupunctureHormone.medicineUnitName = it.medicineUnitName
                modelP41MaintenanceAcupunctureHormone.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenanceAcupunctureHormone.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenanceAcupuncture.hormone!!.add(modelP41MaintenanceAcupunctureHormone)
            }

            modelP41MaintenanceAcupuncture.insecticide = ArrayList()
            it.insecticide!!.forEach { it ->
                val modelP41MaintenanceAcupunctureInsecticide = InputPeriod4Main.DrugFormula()
                modelP41MaintenanceAcupunctureInsecticide.drugFormulaId = it.drugFormulaId
                modelP41MaintenanceAcupunctureInsecticide.drugFormulaName = it.drugFormulaName
                modelP41MaintenanceAcupunctureInsecticide.medicineRate = it.medicineRate
                modelP41MaintenanceAcupunctureInsecticide.medicineUnitId = it.medicineUnitId
                modelP41MaintenanceAcupunctureInsecticide.medicineUnitName = it.medicineUnitName
                modelP41MaintenanceAcupunctureInsecticide.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenanceAcupunctureInsecticide.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenanceAcupuncture.insecticide!!.add(modelP41MaintenanceAcupunctureInsecticide)
            }

            modelP41MaintenanceAcupuncture.herbicide = ArrayList()
            it.herbicide!!.forEach { it ->
                val modelP41MaintenanceAcupunctureHerbicide = InputPeriod4Main.DrugFormula()
                modelP41MaintenanceAcupunctureHerbicide.drugFormulaId = it.drugFormulaId
                modelP41MaintenanceAcupunctureHerbicide.drugFormulaName = it.drugFormulaName
                modelP41MaintenanceAcupunctureHerbicide.medicineRate = it.medicineRate
                modelP41MaintenanceAcupunctureHerbicide.medicineUnitId = it.medicineUnitId
                modelP41MaintenanceAcupunctureHerbicide.medicineUnitName = it.medicineUnitName
                modelP41MaintenanceAcupunctureHerbicide.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenanceAcupunctureHerbicide.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenanceAcupuncture.herbicide!!.add(modelP41MaintenanceAcupunctureHerbicide)
            }

            modelP41MaintenanceAcupuncture.disease = ArrayList()
            it.disease!!.forEach { it ->
                val modelP41MaintenanceAcupunctureDisease = InputPeriod4Main.DrugFormula()
                modelP41MaintenanceAcupunctureDisease.drugFormulaId = it.drugFormulaId
                modelP41MaintenanceAcupunctureDisease.drugFormulaName = it.drugFormulaName
                modelP41MaintenanceAcupunctureDisease.medicineRate = it.medicineRate
                modelP41MaintenanceAcupunctureDisease.medicineUnitId = it.medicineUnitId
                modelP41MaintenanceAcupunctureDisease.medicineUnitName = it.medicineUnitName
                modelP41MaintenanceAcupunctureDisease.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenanceAcupunctureDisease.medicineDivUnitName = it.medicineDivUnitName

                modelP41MaintenanceAcupuncture.disease!!.add(modelP41MaintenanceAcupunctureDisease)
            }

            modelP41MaintenanceAcupuncture.other = ArrayList()
            it.other!!.forEach { it ->
                val modelP41MaintenanceAcupunctureOther = InputPeriod4Main.DrugFormulaOther()
                modelP41MaintenanceAcupunctureOther.drugFormulaName = it.drugFormulaName
                modelP41MaintenanceAcupunctureOther.medicineRate = it.medicineRate
                modelP41MaintenanceAcupunctureOther.medicineUnitId = it.medicineUnitId
                modelP41MaintenanceAcupunctureOther.medicineUnitName = it.medicineUnitName
                modelP41MaintenanceAcupunctureOther.medicineDivUnitId = it.medicineDivUnitId
                modelP41MaintenanceAcupunctureOther.medicineDivUnitName = it.medicineDivUnitName
                modelP41MaintenanceAcupunctureOther.imagePath = it.imagePath
                modelP41MaintenanceAcupunctureOther.imageUrl = it.imageUrl

                modelP41MaintenanceAcupuncture.other!!.add(modelP41MaintenanceAcupunctureOther)
            }

            modelP41MaintenanceAcupuncture.suggestion = it.suggestion
            modelP41MaintenanceAcupuncture.imagePath = it.imagePath
            modelP41MaintenanceAcupuncture.imageUrl = it.imageUrl

            modelP4.maintenanceAcupuncture!!.add(modelP41MaintenanceAcupuncture)
        }

        // Same conversion again, into the stored smear-tree list.
        modelP4.maintenanceSmearTree = ArrayList()
        modelMaintenanceSmearTreeList.forEach { it ->
            val modelP4MaintenanceSmearTree = InputPeriod4Main.MaintenanceSmearTree()
            modelP4MaintenanceSmearTree.startDt = it.startDt
            modelP4MaintenanceSmearTree.endDt = it.endDt
            modelP4MaintenanceSmearTree.numberTrees = it.numberTrees
            modelP4MaintenanceSmearTree.waterVolume = it.waterVolume

            modelP4MaintenanceSmearTree.hormone = ArrayList()
            it.hormone!!.forEach { it ->
                val modelP4MaintenanceSmearTreeHormone = InputPeriod4Main.DrugFormula()
                modelP4MaintenanceSmearTreeHormone.drugFormulaId = it.drugFormulaId
                modelP4MaintenanceSmearTreeHormone.drugFormulaName = it.drugFormulaName
                modelP4MaintenanceSmearTreeHormone.medicineRate = it.medicineRate
                modelP4MaintenanceSmearTreeHormone.medicineUnitId = it.medicineUnitId
                modelP4MaintenanceSmearTreeHormone.medicineUnitName = it.medicineUnitName
                modelP4MaintenanceSmearTreeHormone.medicineDivUnitId = it.medicineDivUnitId
                modelP4MaintenanceSmearTreeHormone.medicineDivUnitName = it.medicineDivUnitName

                modelP4MaintenanceSmearTree.hormone!!.add(modelP4MaintenanceSmearTreeHormone)
            }

            modelP4MaintenanceSmearTree.insecticide = ArrayList()
            it.insecticide!!.forEach { it ->
                val modelP4MaintenanceSmearTreeInsecticide = InputPeriod4Main.DrugFormula()
                modelP4MaintenanceSmearTreeInsecticide.drugFormulaId = it.drugFormulaId
                modelP4MaintenanceSmearTreeInsecticide.drugFormulaName = it.drugFormulaName
                modelP4MaintenanceSmearTreeInsecticide.medicineRate = it.medicineRate
                modelP4MaintenanceSmearTreeInsecticide.medicineUnitId = it.medicineUnitId
                modelP4MaintenanceSmearTreeInsecticide.medicineUnitName = it.medicineUnitName
                modelP4MaintenanceSmearTreeInsecticide.medicineDivUnitId = it.medicineDivUnitId
                modelP4MaintenanceSmearTreeInsecticide.medicineDivUnitName = it.medicineDivUnitName

                modelP4MaintenanceSmearTree.insecticide!!.add(modelP4MaintenanceSmearTreeInsecticide)
            }

            modelP4MaintenanceSmearTree.herbicide = ArrayList()
            it.herbicide!!.forEach { it ->
                val modelP4MaintenanceSmearTreeHerbicide = InputPeriod4Main.DrugFormula()
                modelP4MaintenanceSmearTreeHerbicide.drugFormulaId = it.drugFormulaId
                modelP4MaintenanceSmearTreeHerbicide.drugFormulaName = it.drugFormulaName
                modelP4MaintenanceSmearTreeHerbicide.medicineRate = it.medicineRate
                modelP4MaintenanceSmearTreeHerbicide.medicineUnitId = it.medicineUnitId
                modelP4MaintenanceSmearTreeHerbicide.medicineUnitName = it.medicineUnitName
                modelP4MaintenanceSmearTreeHerbicide.medicineDivUnitId = it.medicineDivUnitId
                modelP4MaintenanceSmearTreeHerbicide.medicineDivUnitName = it.medicineDivUnitName

                modelP4MaintenanceSmearTree.herbicide!!.add(modelP4MaintenanceSmearTreeHerbicide)
            }

            modelP4MaintenanceSmearTree.disease = ArrayList()
            it.disease!!.forEach { it ->
                val modelP4MaintenanceSmearTreeDisease = InputPeriod4Main.DrugFormula()
                modelP4MaintenanceSmearTreeDisease.drugFormulaId = it.drugFormulaId
                modelP4MaintenanceSmearTreeDisease.drugFormulaName = it.drugFormulaName
                modelP4MaintenanceSmearTreeDisease.medicineRate = it.medicineRate
                modelP4MaintenanceSmearTreeDisease.medicineUnitId = it.medicineUnitId
                modelP4MaintenanceSmearTreeDisease.medicineUnitName = it.medicineUnitName
                modelP4MaintenanceSmearTreeDisease.medicineDivUnitId = it.medicineDivUnitId
                modelP4MaintenanceSmearTreeDisease.medicineDivUnitName = it.medicineDivUnitName

                modelP4MaintenanceSmearTree.disease!!.add(modelP4MaintenanceSmearTreeDisease)
            }

            modelP4MaintenanceSmearTree.other = ArrayList()
            it.other!!.forEach { it ->
                val modelP4MaintenanceSmearTreeOther = InputPeriod4Main.DrugFormulaOther()
                modelP4MaintenanceSmearTreeOther.drugFormulaName = it.drugFormulaName
                modelP4MaintenanceSmearTreeOther.medicineRate = it.medicineRate
                modelP4MaintenanceSmearTreeOther.medicineUnitId = it.medicineUnitId
                modelP4MaintenanceSmearTreeOther.medicineUnitName = it.medicineUnitName
                modelP4MaintenanceSmearTreeOther.medicineDivUnitId = it.medicineDivUnitId
                modelP4MaintenanceSmearTreeOther.medicineDivUnitName = it.medicineDivUnitName
                modelP4MaintenanceSmearTreeOther.imagePath = it.imagePath
                modelP4MaintenanceSmearTreeOther.imageUrl = it.imageUrl

                modelP4MaintenanceSmearTree.other!!.add(modelP4MaintenanceSmearTreeOther)
            }

            modelP4MaintenanceSmearTree.suggestion = it.suggestion
            modelP4MaintenanceSmearTree.imagePath = it.imagePath
            modelP4MaintenanceSmearTree.imageUrl = it.imageUrl

            modelP4.maintenanceSmearTree!!.add(modelP4MaintenanceSmearTree)
        }

        // Ids and names are filled in the same loop, so index i of insectId and of insectName
        // describe the same entry; setOld reads only the ids back.
        modelP4.insectId = ArrayList()
        modelP4.insectName = ArrayList()
        mInsectList.forEach { it ->
            modelP4.insectId!!.add(it.code)
            modelP4.insectName!!.add(it.desc)
        }

        modelP4.diseaseId = ArrayList()
        modelP4.diseaseName = ArrayList()
        mDiseaseList.forEach { it ->
            modelP4.diseaseId!!.add(it.code)
            modelP4.diseaseName!!.add(it.desc)
        }

        modelP4.wormId = ArrayList()
        modelP4.wormName = ArrayList()
        mWormList.forEach { it ->
            modelP4.wormId!!.add(it.code)
            modelP4.wormName!!.add(it.desc)
        }

        modelP4.pestOtherId = ArrayList()
        modelP4.pestOtherName = ArrayList()
        mPestOtherList.forEach { it ->
            modelP4.pestOtherId!!.add(it.code)
            modelP4.pestOtherName!!.add(it.desc)
        }

        // The overall suggestion is read from the main form's field at save time.
        modelP4.suggestion = findViewById<EditText>(R.id.suggestionEdt).text.toString()

        // write and writeEventLog are both started here; the log does not wait for the write to
        // finish.
        write(modelP4, keyRef)
        writeEventLog()
    }

    /**
     * Stores the whole record with set, which replaces any document with the same id in the area's
     * periods4 collection.
     */
    private fun write(modelP4: ModelP4, keyRef: String) {

        val firestore = FirebaseFirestore.getInstance()

        // The document id is creDt in epoch milliseconds as text, so a creDt 1500 ms after the
        // epoch gives "1500". Since creDt is kept on later saves, a loaded record is written back
        // to the same document id.
        firestore.collection("inst1/tx/areas").document(keyRef).collection(period).document(modelP4.creDt!!.toDate().time.toString())
            .set(modelP4)
            .addOnSuccessListener {

                hideProgressDialog()
                Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
                // Success closes the screen, and onDestroy then removes the snapshot listener.
                finish()

            }
            .addOnFailureListener {
                hideProgressDialog()
                // On failure the screen stays open with its data, so the user can tap save again.
                alertBase(it.toString())
            }

    }

    /**
     * Posts an event-log entry for this save under the area keyRef, with the user's username as
     * creator and updater.
     */
    private fun writeEventLog() {
        // productionYearId is parsed with toLong, so an id with non-digit characters throws here,
        // after write has already been started.
        HandleEventLog.post(
            keyRef, HandleEventLog.ModelEventLog(
                creBy = userProfile!!.username,
                updBy = userProfile!!.username,
                productionYearId = productionYearId.toLong(),
                productionYearName = productionYearName,
                eventName = "บันทึก ประมาณการผลผลิต",
                topic = "บันทึกงวด",
                description = "บันทึกงวดโดย ${userProfile?.name}",
                eventKey = "basePeriod4"
            )
        )
    }

    /**
     * Date picker for the add dialogs. Mode 0 sets startDt, any other mode sets endDt, and the
     * field shows the day, short month and Buddhist-era year.
     */
    private fun setCalendarDialog(calendar: EditText, nameCalendar: String, dtMode: Int) {

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)

        val nameCalendarTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePick = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        nameCalendarTV.text = nameCalendar

        selectLL.setOnClickListener {

            val day = datePick.dayOfMonth
            val month = datePick.month
            val year = datePick.year

            val date = Calendar.getInstance()
            // DatePicker.month is 0-based like Calendar's, so it passes straight through. set
            // keeps the current time of day from getInstance, so the Timestamp is the picked day
            // at the moment of picking.
            date.set(year, month, day)
            val monthFormat = SimpleDateFormat("d MMM")
            val monthYearFormat = SimpleDateFormat("yyyy")
            val year2 = monthYearFormat.format(date.time)
            val yearInThai: Int?

            // Buddhist era year
            yearInThai = year2.toInt() + 543
            // A picked year of 2000 is shown as 2543 after the day and month.
            val selectedDate = "${monthFormat.format(date.time)} $yearInThai"

            // The Timestamp keeps the Gregorian instant; only the text shown uses the Buddhist
            // year.
            when (dtMode) {
                0 -> {
                    startDt = Timestamp(date.time)
                }
                else -> {
                    endDt = Timestamp(date.time)
                }
            }

            calendar.setText(selectedDate)
            // Closing the picker leaves the add dialog open, so the other date can be picked next.
            dialog.dismiss()

        }

        dialog.show()
        dialog.setCancelable(true)

    }

    /**
     * Same picker for the main form; it sets projectStartDate only when the field passed in is
     * projectStartDateEdt.
     */
    private fun setCalendar(editDate: EditText?, nameCalendar: String) {

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)

        val nameCalendarTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePick = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        nameCalendarTV.text = nameCalendar

        selectLL.setOnClickListener {

            val day = datePick.dayOfMonth
            val month = datePick.month
            val year = datePick.year

            val date = Calendar.getInstance()
            date.set(year, month, day)
            val monthFormat = SimpleDateFormat("d MMM")
            val monthYearFormat = SimpleDateFormat("yyyy")
            val year2 = monthYearFormat.format(date.time)
            val yearInThai: Int?

            // Buddhist era year
            yearInThai = year2.toInt() + 543

            val selectedDate = "${monthFormat.format(date.time)} $yearInThai"

            // == on views compares identity, so only that exact EditText sets projectStartDate.
            if (editDate == findViewById<EditText>(R.id.projectStartDateEdt)) {
                projectStartDate = Timestamp(date.time)
            }

            // The text shows the Buddhist-era year, while projectStartDate holds the Gregorian
            // instant.
            editDate!!.setText(selectedDate)
            dialog.dismiss()
        }

        dialog.show()
        dialog.setCancelable(true)

    }

    /**
     * Turns the photo returned by the camera or gallery into bytes in DataImage and shows it in
     * imageIV. Results other than RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {

                    // reSize reads the temp file the camera wrote, and the bitmap is compressed as
                    // JPEG at quality 80 out of 100.
                    val bitmap: Bitmap? = reSize(imageFile)
                    val baos = ByteArrayOutputStream()
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()

                    // imageIV is the target that dialogSelectTypeImage stored when the source was
                    // chosen.
                    Glide.with(this).load(DataImage).into(imageIV)

                } else if (requestCode == getRC_UPLOAD_FILE()) {

                    // reSize gives a file for the picked URI, and the whole file is read into
                    // DataImage.
                    val uri: Uri = Uri.fromFile(reSize(data!!.data))

                    try {
                        DataImage = getBytes(contentResolver.openInputStream(uri))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    Glide.with(this).load(DataImage).into(imageIV)

                }
            } catch (e: Exception) {
                // Any other exception, such as a null bitmap, shows its text in an alert and
                // leaves the dialog open.
                alertBase(e.toString())
            }
        }

    }

    /**
     * Home finishes the screen; the call still goes to super afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId)
        {
            android.R.id.home-> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Removes the snapshot listener so loadPeriod's callback no longer runs for a finished screen.
     */
    override fun onDestroy() {
        if (registration != null) {
            registration?.remove()
        }
        super.onDestroy()
    }

    /**
     * Creating an instance opens a drug formula picker at once. Master entries not yet drafted are
     * offered as images, a rate and two units are chosen, and the confirmed DrugFormulaTemplate is
     * passed to itemClick.
     */
    inner class SelectMedicine(val activity: Activity, val RCV: RecyclerView, val mDraft: ArrayList<DrugFormulaTemplate>
                               , val masterAll: ArrayList<MasterImage>, val title: String, val itemClick: SelectListener) {
        init {
            addHormone()
        }
        private fun addHormone(){
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // One template per dialog; the image grid and spinners write into it, and confirm
            // passes this same object on.
            var drugFormulaTemplate =  DrugFormulaTemplate()
            val select:  ArrayList<MasterImage> = ArrayList()
            // offer every image that doesn't match exactly one drafted formula
            for(i in masterAll){
                var search = mDraft.singleOrNull { t ->
                    t.drugFormulaId==i.code
                }
                // For example, master codes a, b and c with b drafted once give the choices a and
                // c.
                if(search==null)
                    select.add(i)
            }

            val dialogBtnClose: TextView = dialog.findViewById(R.id.titleName)
            val frmlRCV : RecyclerView = dialog.findViewById(R.id.drugFormulaRCV)

            val medicineRateEdt : EditText = dialog.findViewById(R.id.medicineRateEdt)
            val unitCode : Spinner = dialog.findViewById(R.id.medicineUnitSP)
            val unitFertilType : Spinner = dialog.findViewById(R.id.medicineDivUnitSP)
            val addFrmlRL : RelativeLayout = dialog.findViewById(R.id.addRL)
            dialogBtnClose.text = title
            val itemSelectListener = object: SelectMasterImageAdapter.ItemClickListener{
                override fun onMyClick(position: Int) {
                    // Positions index select, the filtered list, not masterAll.
                    val m = select[position]
                    drugFormulaTemplate.drugFormulaId = m.code
                    drugFormulaTemplate.drugFormulaName = m.desc
                }
            }
            frmlRCV.adapter = SelectMasterImageAdapter(activity,activity, select,MasterImage(),itemSelectListener )
            frmlRCV.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)

            val unitCodeArr : MutableList<String> = ArrayList()
            val unitDescArr : MutableList<String> = ArrayList()
            // Unit codes and descriptions are parallel lists, so the selected position picks both.
            for(i in 0 until  period4!!.medicineUnit.size){
                unitCodeArr.add(period4!!.medicineUnit[i].code)
                unitDescArr.add(period4!!.medicineUnit[i].desc)
            }
            val adaptStartEnd = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, unitDescArr)
            unitCode.adapter = adaptStartEnd
            if(unitCode != null)
                unitCode.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        drugFormulaTemplate.medicineUnitId = unitCodeArr[position]
                        drugFormulaTemplate.medicineUnitName = unitDescArr[position]
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                }
            val unitDivCode : MutableList<String> = ArrayList()
            val unitDivDesc : MutableList<String> = ArrayList()
            for(i in 0 until  period4!!.medicineDivUnit.size){
                unitDivCode.add(period4!!.medicineDivUnit[i].code)
                unitDivDesc.add(period4!!.medicineDivUnit[i].desc)
            }
            val adaptStartEndDiv = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, unitDivDesc)
            unitFertilType.adapter = adaptStartEndDiv

            if(unitFertilType != null)
                unitFertilType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        drugFormulaTemplate.medicineDivUnitId = unitDivCode[position]
                        drugFormulaTemplate.medicineDivUnitName = unitDivDesc[position]
                    }
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }

            addFrmlRL.setOnClickListener {
                var medicineRate = 0.0
                // Blank or non-numeric text becomes 0.0, so the check below refuses it along with
                // zero and negative rates.
                medicineRate = medicineRateEdt.text.toString().toDoubleOrNull()?:0.0
                if (medicineRate<=0.0) {
                    showErrorDialog("",false,"ค่าเคมี / สาร")
                    return@setOnClickListener
                }
                // A formula must have been tapped in the grid, which sets its id.
                if(drugFormulaTemplate.drugFormulaId.isNullOrEmpty()){
                    showErrorDialog("",true,"ชนิดสูตรสาร")
                    return@setOnClickListener
                }
                drugFormulaTemplate.medicineRate = medicineRate
                // The listener receives the template, and dismissing right after means it is sent
                // only once.
                itemClick!!.onMyClick(drugFormulaTemplate)
                dialog.dismiss()
            }
            dialog.show()
        }

    }
    /**
     * Receives the finished drug formula template from SelectMedicine when the user confirms.
     */
    // Refuses a picker entry: isSelect asks the user to choose the named item, otherwise to fill it in.
    private fun showErrorDialog(title: String, isSelect: Boolean, name: String) {
        // title is empty in every call here, so the alert is the prompt followed by the field
        // name.
        alertBase(title + (if (isSelect) "กรุณาเลือก" else "กรุณากรอก") + name)
    }

    /**
     * Callback of SelectMedicine, receiving the confirmed drug formula.
     */
    interface  SelectListener{
        fun onMyClick(m : DrugFormulaTemplate)

    }

    /**
     * Fertilizer version of SelectMedicine without unit spinners; the confirmed template carries
     * the formula id, name and rate per tree.
     */
    inner class SelectFertilizer(val activity: Activity, val RCV: RecyclerView, val mDraft: ArrayList<FertilizerFormulaTemplate>
                                 , val masterAll: ArrayList<MasterImage>, val title: String, val itemClick: SelectFertilizerListener) {
        init {
            add()
        }

        private fun add(){
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_fertilizer_formula)
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // One template per dialog, filled by the grid tap and the rate field.
            var fertilizerFormulaTemplate =  FertilizerFormulaTemplate()
            val select:  ArrayList<MasterImage> = ArrayList()
            // offer every image that doesn't match exactly one drafted formula
            for(i in masterAll){
                var search = mDraft.singleOrNull { t ->
                    t.fertilizerFormulaId==i.code
                }
                if(search==null)
                    select.add(i)
            }

            val dialogBtnClose: TextView = dialog.findViewById(R.id.titleNameTV)
            val frmlRCV : RecyclerView = dialog.findViewById(R.id.fertilizerFormulaRCV)

            val fertilizerRateEdt : EditText = dialog.findViewById(R.id.ratePerTreeEdt)
            val addFrmlRL : RelativeLayout = dialog.findViewById(R.id.addRL)
            dialogBtnClose.text = title
            val itemSelectListener = object: SelectMasterImageAdapter.ItemClickListener{
                override fun onMyClick(position: Int) {
                    val m = select[position]
                    fertilizerFormulaTemplate.fertilizerFormulaId = m.code
                    fertilizerFormulaTemplate.fertilizerFormulaName = m.desc
                }
            }
            frmlRCV.adapter = SelectMasterImageAdapter(activity,activity, select,MasterImage(),itemSelectListener )
            frmlRCV.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
            addFrmlRL.setOnClickListener {
                var fertilizerRate = 0.0
                // For example, "1.5" passes, while "" or "abc" become 0.0 and are refused.
                fertilizerRate = fertilizerRateEdt.text.toString().toDoubleOrNull()?:0.0
                if (fertilizerRate<=0.0) {
                    showErrorDialog("",false,"ค่าปุ๋ย")
                    return@setOnClickListener
                }
                // A fertilizer must have been tapped in the grid before confirming.
                if(fertilizerFormulaTemplate.fertilizerFormulaId.isNullOrEmpty()){
                    showErrorDialog("",true,"ชนิดปุ๋ย")
                    return@setOnClickListener
                }
                fertilizerFormulaTemplate.ratePerTree= fertilizerRate
                itemClick!!.onMyClick(fertilizerFormulaTemplate)
                dialog.dismiss()
            }
            dialog.show()
        }
    }
    /**
     * Callback of SelectFertilizer, receiving the confirmed fertilizer formula.
     */
    interface  SelectFertilizerListener{
        fun onMyClick(m : FertilizerFormulaTemplate)
    }

    /**
     * Shows the fertilizing rows of modelFertilizingSoilList, each with its dates, suggestion,
     * photo and four read-only formula lists.
     */
    inner class FertilizingAdapter(internal val mContext: Context,
                                   internal val activity: Activity)
        : RecyclerView.Adapter<FertilizingAdapter.ViewHolder>() {
        val outer get() = this@InputPeriod4Main

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_fertilizing_soil, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val data = modelFertilizingSoilList[position]
            val sdfDate = SimpleDateFormat("d MMM")
            val sdfYear = SimpleDateFormat("yyyy")
            // 543 turns the Gregorian year into the Thai Buddhist year
            val startDt = sdfDate.format(data.startDt?.toDate()) + " " + (sdfYear.format(data.startDt?.toDate()).toInt()+543).toString()
            // Both dates are expected to be set; the add dialogs only save rows that have both.
            val endDt = sdfDate.format(data.endDt?.toDate()) + " " + (sdfYear.format(data.endDt?.toDate()).toInt()+543).toString()

            // The label ends with the 1-based row number, so position 0 shows 1.
            holder.nameTV.text = "\u0e43\u0e2a\u0e48\u0e1b\u0e38\u0e48\u0e22\u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 ${position + 1}"
            holder.suggestionTV.text = data.suggestion
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt

            // Rows loaded by setOld have links but no bytes, so their photo is hidden here.
            if (data.image == null) {
                holder.imageIV.visibility = View.GONE
            } else {
                Glide.with(mContext).load(data.image).into(holder.imageIV)
            }

            // Removal asks first, then matches the bound item, not the position, so a stale
            // position cannot drop the wrong row.
            holder.removeRL.setOnClickListener(FertilizingDeleteListener(this, Ref.ObjectRef<Any>().also { it.element = data }))

            // Each nested list gets its own adapter over this row's template list, with the remove
            // control hidden.
            setAdapFertilizerOrganic(holder.fertilizerOrganicRCV, position)
            setAdapFertilizerChemical(holder.fertilizerChemicalRCV, position)
            setAdapFertilizerOrganicChemical(holder.fertilizerOrganicChemicalRCV, position)
            setAdapOther(holder.otherRCV, position)

        }



        private fun setAdapFertilizerOrganic(rcv: RecyclerView,
                                             index: Int) {
            // Fertilizer images are looked up only in the period4 master list of the same
            // category, such as fertilizerOrganic for organic formulas.
            rcv.adapter = FertilizerFormulaAdapter(activity as Context,
                activity,
                false,
                period4!!.fertilizerOrganic,
                modelFertilizingSoilList[index].fertilizerOrganic)

            rcv.layoutManager = GridLayoutManager(activity as Context, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapFertilizerChemical(rcv: RecyclerView,
                                              index: Int) {

            rcv.adapter = FertilizerFormulaAdapter(activity as Context,
                activity,
                false,
                period4!!.fertilizerChemical,
                modelFertilizingSoilList[index].fertilizerChemical)

            rcv.layoutManager = GridLayoutManager(activity as Context, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapFertilizerOrganicChemical(rcv: RecyclerView,
                                                     index: Int) {

            rcv.adapter = FertilizerFormulaAdapter(activity as Context,
                activity,
                false,
                period4!!.fertilizerOrganicChemical,
                modelFertilizingSoilList[index].fertilizerOrganicChemical)

            rcv.layoutManager = GridLayoutManager(activity as Context, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(rcv: RecyclerView, index: Int) {

            // Other fertilizers show their own photo bytes, so loaded rows without bytes show no
            // image.
            rcv.adapter = FertilizerFormulaOtherAdapter(activity as Context, activity, false, modelFertilizingSoilList[index].other)
            rcv.layoutManager = GridLayoutManager(activity as Context, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            // Reads the live list size, so a rebuilt adapter always matches the list.
            return modelFertilizingSoilList.size
        }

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
    }

    /**
     * Watering rows: a label with the 1-based number, the time text and the two dates.
     */
    inner class GiveWaterAdapter(internal val mContext: Context,
                                 internal val activity: Activity)
        : RecyclerView.Adapter<GiveWaterAdapter.ViewHolder>() {
        val outer get() = this@InputPeriod4Main

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_give_water, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val data = modelGiveWaterList[position]
            val sdfDate = SimpleDateFormat("d MMM")
            val sdfYear = SimpleDateFormat("yyyy")
            val startDt: String
            val endDt: String

            // 543 turns the Gregorian year into the Thai Buddhist year
            startDt = "${sdfDate.format(data.startDt?.toDate())} ${(sdfYear.format(data.startDt?.toDate()).toInt()+543)}"
            endDt = "${sdfDate.format(data.endDt?.toDate())} ${(sdfYear.format(data.endDt?.toDate()).toInt()+543)}"


            holder.nameTV.text = "ให้น้ำครั้งที่ ${position + 1}"
            holder.timeTV.text = data.time
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt
            // Removal goes through GiveWaterDeleteListener, which is given this adapter and the
            // row's template.
            holder.removeRL.setOnClickListener(GiveWaterDeleteListener(this, Ref.ObjectRef<Any>().also { it.element = data }))
        }

        override fun getItemCount(): Int {
            return modelGiveWaterList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var timeTV: TextView = itemView.findViewById(R.id.timeTV)
        }

    }

    /**
     * Pour-base rows with header fields, an optional photo and five nested drug lists; the layout
     * is shared with the other maintenance adapters.
     */
    inner class MaintenancePourBaseAdapter(internal val mContext: Context, internal val activity: Activity) :
        RecyclerView.Adapter<MaintenancePourBaseAdapter.ViewHolder>() {
        val outer get() = this@InputPeriod4Main

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_maintenance_trees, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val model: MaintenancePourBaseTemplate = modelMaintenancePourBaseList[position]
            val formatter1 = SimpleDateFormat("d MMM")
            val formatter2 = SimpleDateFormat("yyyy")

            // Dates are shown with the Buddhist-era year (Gregorian year + 543)
            val startDt = formatter1.format(model.startDt?.toDate()) + " " + (Integer.parseInt(formatter2.format(model.startDt?.toDate())) + 543)
            val endDt = formatter1.format(model.endDt?.toDate()) + " " + (Integer.parseInt(formatter2.format(model.endDt?.toDate())) + 543)

            //region >>> Header data >>>
            holder.nameTV.text = "ราดโคนครั้งที่ " + (position + 1)
            // numberTrees is an Int? and prints as "null" when a loaded entry has none.
            holder.numberTreesTV.text = model.numberTrees.toString()
            holder.waterVolumeTV.text = model.waterVolume.toString() + " ลิตร"
            // A null or blank suggestion is shown as a dash.
            holder.suggestionTV.text = model.suggestion.let {
                if (it.isNullOrEmpty()) {
                    "-"
                } else {
                    it
                }
            }
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt
            //endregion

            //region >>> Images >>>
            if (model.image == null) {
                holder.imageIV.visibility = View.GONE
            } else {
                Glide.with(mContext).load(model.image).into(holder.imageIV)
            }
            //endregion

            // region >>> Button Remove click >>>
            holder.removeRL.setOnClickListener(MaintenancePourBaseDeleteListener(this, Ref.ObjectRef<Any>().also { it.element = model }))
            //endregion

            setAdapHormone(holder.hormoneRCV, position)

            setAdapInsecticide(holder.insecticideRCV, position)

            setAdapHerbicide(holder.herbicideRCV, position)

            setAdapDisease(holder.diseaseRCV, position)

            setAdapOther(holder.otherRCV, position)

        }

        /**
         * Drug images are looked up in period4's pour-base master lists, one per category.
         */
        private fun setAdapHormone(RCV: RecyclerView, position: Int) {

            RCV.adapter = DrugFormulaAdapter(
                activity, activity, false
                , period4!!.hormonePourBase
                , modelMaintenancePourBaseList[position].hormone
            )
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapInsecticide(RCV: RecyclerView, position: Int) {

            RCV.adapter = DrugFormulaAdapter(
                activity, activity, false
                , period4!!.insecticidePourBase
                , modelMaintenancePourBaseList[position].insecticide
            )
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapHerbicide(RCV: RecyclerView, position: Int) {

            RCV.adapter = DrugFormulaAdapter(
                activity, activity, false
                , period4!!.herbicidePourBase
                , modelMaintenancePourBaseList[position].herbicide
            )
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapDisease(RCV: RecyclerView, position: Int) {

            RCV.adapter = DrugFormulaAdapter(
                activity, activity, false
                , period4!!.diseasePourBase
                , modelMaintenancePourBaseList[position].disease
            )
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapOther(RCV: RecyclerView, position: Int) {

            // Other drugs show their own photo bytes instead of a master image.
            RCV.adapter = DrugFormulaOtherAdapter(activity, activity, false, modelMaintenancePourBaseList[position].other)
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        override fun getItemCount(): Int {
            // Counts the live list, which the adapter reads by position.
            return modelMaintenancePourBaseList.count()
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView              = itemView.findViewById<View>(R.id.ItemCV) as CardView
            var removeRL: RelativeLayout      = itemView.findViewById<View>(R.id.removeRL) as RelativeLayout

            //region >>> Header >>>
            var nameTV: TextView              = itemView.findViewById<View>(R.id.nameTV) as TextView
            var startDateTV: TextView         = itemView.findViewById<View>(R.id.startDateTV) as TextView
            var endDateTV: TextView           = itemView.findViewById<View>(R.id.endDateTV) as TextView
            var numberTreesTV: TextView       = itemView.findViewById<View>(R.id.numberTreesTV) as TextView
            var waterVolumeTV: TextView       = itemView.findViewById<View>(R.id.waterVolumeTV) as TextView
            var suggestionTV: TextView        = itemView.findViewById<View>(R.id.suggestionTV) as TextView
            //endregion

            //region >>> List drug >>>
            var hormoneRCV: RecyclerView      = itemView.findViewById<View>(R.id.hormoneRCV) as RecyclerView
            var insecticideRCV: RecyclerView  = itemView.findViewById<View>(R.id.insecticideRCV) as RecyclerView
            var herbicideRCV: RecyclerView    = itemView.findViewById<View>(R.id.herbicideRCV) as RecyclerView
            var diseaseRCV: RecyclerView      = itemView.findViewById<View>(R.id.diseaseRCV) as RecyclerView
            var otherRCV: RecyclerView        = itemView.findViewById<View>(R.id.otherRCV) as RecyclerView
            //endregion

            //region >>> Image >>>
            var imageIV: ImageView            = itemView.findViewById<View>(R.id.imageIV) as ImageView
            //endregion

        }
    }



    /**
     * Acupuncture rows with the same layout and nested lists as pour base, using the acupuncture
     * master lists from period4.
     */
    inner class MaintenanceAcupunctureAdapter(
        internal val mContext : Context,
        internal val activity: Activity
    ) : RecyclerView.Adapter<MaintenanceAcupunctureAdapter.ViewHolder>() {
        val outer get() = this@InputPeriod4Main

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV : CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL : RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV : TextView = itemView.findViewById(R.id.nameTV)
            var startDateTV : TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV : TextView = itemView.findViewById(R.id.endDateTV)
            var numberTreesTV : TextView = itemView.findViewById(R.id.numberTreesTV)
            var waterVolumeTV : TextView = itemView.findViewById(R.id.waterVolumeTV)
            var suggestionTV : TextView = itemView.findViewById(R.id.suggestionTV)
            var hormoneRCV : RecyclerView = itemView.findViewById(R.id.hormoneRCV)
            var insecticideRCV : RecyclerView = itemView.findViewById(R.id.insecticideRCV)
            var herbicideRCV : RecyclerView = itemView.findViewById(R.id.herbicideRCV)
            var diseaseRCV : RecyclerView = itemView.findViewById(R.id.diseaseRCV)
            var otherRCV : RecyclerView = itemView.findViewById(R.id.otherRCV)
            var imageIV : ImageView = itemView.findViewById(R.id.imageIV)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaintenanceAcupunctureAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_maintenance_trees,parent,false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: MaintenanceAcupunctureAdapter.ViewHolder, position: Int) {
            val model = modelMaintenanceAcupunctureList[position]
            val simpleDateFormat = SimpleDateFormat("d MMM")
            val simpleDateFormat1 = SimpleDateFormat("yyyy")

            // the year is shown in the Buddhist era (+543)
            val startDate = simpleDateFormat.format(model.startDt?.toDate()) + " " +(simpleDateFormat1.format(model.startDt?.toDate()).toInt()+543).toString()
            val endDate = simpleDateFormat.format(model.endDt?.toDate()) + " " + (simpleDateFormat1.format(model.endDt?.toDate()).toInt()+543).toString()

            holder.nameTV.text = "ฝังเข็มครั้งที่ "+(position+1).toString()
            holder.numberTreesTV.text = model.numberTrees.toString()
            holder.waterVolumeTV.text = model.waterVolume.toString()+" ลิตร"
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate

            holder.suggestionTV.text = if (model.suggestion.isNullOrEmpty()) "-" else model.suggestion

            if(model.image==null){
                holder.imageIV.visibility = View.GONE
            } else {
                // Visibility is set again because a recycled holder may have been hidden for an
                // earlier row with no photo.
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(model.image).into(holder.imageIV)
            }

            // The listener captures this row's model rather than its position, so it removes the
            // right entry even after earlier rows shift.
            holder.removeRL.setOnClickListener(MaintenanceAcupunctureDeleteListener(this, Ref.ObjectRef<Any>().also { it.element = model }))

            setAdapHormone(holder.hormoneRCV,position)
            setAdapInsecticide(holder.insecticideRCV,position)
            setAdapHerbicide(holder.herbicideRCV,position)
            setAdapDisease(holder.diseaseRCV,position)
            setAdapOther(holder.otherRCV,position)
        }
        private fun setAdapHormone(view : RecyclerView,position: Int){
            // Hormone images come from period4.hormoneAcupuncture; the other categories below use
            // their own acupuncture lists.
            view.adapter = DrugFormulaAdapter(activity,activity,false,period4!!.hormoneAcupuncture,modelMaintenanceAcupunctureList[position].hormone)
            view.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }
        private fun setAdapInsecticide(view : RecyclerView,position: Int){
            view.adapter = DrugFormulaAdapter(activity,activity,false,period4!!.insecticideAcupuncture,modelMaintenanceAcupunctureList[position].insecticide)
            view.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }
        private fun setAdapHerbicide(view : RecyclerView,position: Int){
            view.adapter = DrugFormulaAdapter(activity,activity,false,period4!!.herbicideAcupuncture,modelMaintenanceAcupunctureList[position].herbicide)
            view.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }
        private fun setAdapDisease(view : RecyclerView,position: Int){
            view.adapter = DrugFormulaAdapter(activity,activity,false,period4!!.diseaseAcupuncture,modelMaintenanceAcupunctureList[position].disease)
            view.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }
        private fun setAdapOther(view : RecyclerView,position: Int){
            view.adapter = DrugFormulaOtherAdapter(activity,activity,false,modelMaintenanceAcupunctureList[position].other)
            view.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }

        /**
         * Reads the live list size.
         */
        override fun getItemCount(): Int {
            return modelMaintenanceAcupunctureList.size
        }
    }

    /**
     * Smear-tree rows with the same layout and nested lists, using the smear-tree master lists
     * from period4.
     */
    inner class MaintenanceSmearTreeAdapter(internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<MaintenanceSmearTreeAdapter.ViewHolder>() {
        val outer get() = this@InputPeriod4Main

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

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaintenanceSmearTreeAdapter.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_maintenance_trees, parent, false)
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelMaintenanceSmearTreeList[position]

            val sdf = SimpleDateFormat("d MMM")
            val sdfYear = SimpleDateFormat("yyyy")
            // Years are shown in the Thai Buddhist Era (Gregorian + 543)
            val startD = sdf.format(model.startDt?.toDate()) + " " + (Integer.parseInt(sdfYear.format(model.startDt?.toDate())) + 543)
            val endD = sdf.format(model.endDt?.toDate()) + " " + (Integer.parseInt(sdfYear.format(model.endDt?.toDate())) + 543)

            holder.nameTV.text = "ทาต้นครั้งที่ " + (position + 1)
            holder.numberTreesTV.text = model.numberTrees.toString()
            holder.waterVolumeTV.text = model.waterVolume.toString() + " ลิตร"
            // A null or empty suggestion shows a dash.
            holder.suggestionTV.text = if (model.suggestion == null || model.suggestion!!.isEmpty()) "-" else model.suggestion

            holder.startDateTV.text = startD
            holder.endDateTV.text = endD

            if (model.image == null) holder.imageIV.visibility = View.GONE
            else Glide.with(mContext).load(model.image).into(holder.imageIV)

            // Removal goes through MaintenanceSmearTreeDeleteListener, given this adapter and the
            // row's template.
            holder.removeRL.setOnClickListener(MaintenanceSmearTreeDeleteListener(this, Ref.ObjectRef<Any>().also { it.element = model }))
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
        }

        /**
         * Hormone images come from period4.hormoneSmearTree; the methods below use the smear-tree
         * list of their own category.
         */
        private fun setAdapHormone(RCV: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(
                activity, activity, false,
                period4!!.hormoneSmearTree, modelMaintenanceSmearTreeList[position].hormone
            )
            RCV.adapter = adapter
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(RCV: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(
                activity, activity, false,
                period4!!.insecticideSmearTree, modelMaintenanceSmearTreeList[position].insecticide
            )
            RCV.adapter = adapter
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(RCV: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(
                activity, activity, false,
                period4!!.herbicideSmearTree, modelMaintenanceSmearTreeList[position].herbicide
            )
            RCV.adapter = adapter
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(RCV: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(
                activity, activity, false,
                period4!!.diseaseSmearTree, modelMaintenanceSmearTreeList[position].disease
            )
            RCV.adapter = adapter
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(RCV: RecyclerView, position: Int) {
            val adapter = DrugFormulaOtherAdapter(
                activity, activity, false,
                modelMaintenanceSmearTreeList[position].other
            )
            RCV.adapter = adapter
            RCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * Reads the live list size.
         */
        override fun getItemCount(): Int = modelMaintenanceSmearTreeList.size
    }

    /**
     * Lists fertilizer formulas with their name, rate, a fixed unit label and a round image from
     * the master list; isDraft decides whether the remove control is shown.
     */
    inner class FertilizerFormulaAdapter(private val mContext: Context, private val activity: Activity,
                                         val isDraft: Boolean,
                                         val masterImage: ArrayList<MasterImage>,
                                         var fertilizerFormula: ArrayList<FertilizerFormulaTemplate>) :
        RecyclerView.Adapter<FertilizerFormulaAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val career = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_fertilizer_formula, parent, false)
            return ViewHolder(career)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var fertilizerFormula = fertilizerFormula[position]
            holder.fertilizerFormulaTV.text = fertilizerFormula.fertilizerFormulaName
            // ratePerTree prints as a Double, so a rate of 2 shows as 2.0.
            holder.ratePerTreeTV.text = fertilizerFormula.ratePerTree.toString()
            holder.fertilizerUnitTV.text = "กิโลกรัม"

            // The image is loaded only when exactly one master image matches the formula id
            Glide.with(activity)
                .load(masterImage.singleOrNull { data -> data.code == fertilizerFormula.fertilizerFormulaId }?.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            // In display mode the control is gone, so its click handler cannot fire.
            if (isDraft) { holder.removeRL.visibility = View.VISIBLE } else { holder.removeRL.visibility = View.GONE }

            holder.removeRL.setOnClickListener {
                var data = fertilizerFormula
                // remove drops the first element equal to this row. Data class equality compares
                // every field, so of two identical rows the earlier one goes, leaving the same
                // contents.
                this@FertilizerFormulaAdapter.fertilizerFormula.remove(data)
                this.notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return fertilizerFormula.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var fertilizerFormulaTV: TextView = itemView.findViewById(R.id.fertilizerFormulaTV)
            var ratePerTreeTV: TextView = itemView.findViewById(R.id.ratePerTreeTV)
            var fertilizerUnitTV: TextView = itemView.findViewById(R.id.fertilizerUnitTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }
    }

    /**
     * Same list for free-text fertilizers, loading each entry's own photo bytes.
     */
    inner class FertilizerFormulaOtherAdapter(private val mContext: Context, private val activity: Activity,
                                              val isDraft: Boolean,
                                              var fertilizerFormula: ArrayList<FertilizerFormulaOtherTemplate>) :
        RecyclerView.Adapter<FertilizerFormulaOtherAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val career = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_fertilizer_formula, parent, false)
            return ViewHolder(career)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var fertilizerFormula = fertilizerFormula[position]
            holder.fertilizerFormulaTV.text = fertilizerFormula.fertilizerFormulaName
            holder.ratePerTreeTV.text = fertilizerFormula.ratePerTree.toString()
            holder.fertilizerUnitTV.text = "กิโลกรัม"

            Glide.with(activity)
                .load(fertilizerFormula.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            if (isDraft) { holder.removeRL.visibility = View.VISIBLE } else { holder.removeRL.visibility = View.GONE }

            holder.removeRL.setOnClickListener {
                var data = fertilizerFormula
                // Equality includes the image array by reference, so only an entry holding that
                // same array object matches.
                this@FertilizerFormulaOtherAdapter.fertilizerFormula.remove(data)
                this.notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return fertilizerFormula.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var fertilizerFormulaTV: TextView = itemView.findViewById(R.id.fertilizerFormulaTV)
            var ratePerTreeTV: TextView = itemView.findViewById(R.id.ratePerTreeTV)
            var fertilizerUnitTV: TextView = itemView.findViewById(R.id.fertilizerUnitTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }
    }

    /**
     * Lists drug formulas with their name, rate and both unit names, and a round image looked up
     * by formula id in the master list.
     */
    inner class DrugFormulaAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft: Boolean,
        val masterImage: ArrayList<MasterImage>,
        var drugFormula: ArrayList<DrugFormulaTemplate>
    ) : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val data = drugFormula[position]
            holder.formulaMedicineTV.text = data.drugFormulaName
            holder.medicineRateTV.text = data.medicineRate.toString()
            holder.medicineUnitTV.text = data.medicineUnitName
            holder.medicineUnitDivTV.text = data.medicineDivUnitName

            // the image is used only when exactly one master entry matches the formula id
            Glide.with(activity)
                .load(masterImage.singleOrNull { it.code == data.drugFormulaId }?.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            if (isDraft)
                holder.removeRL.visibility = View.VISIBLE
            else
                holder.removeRL.visibility = View.GONE

            holder.removeRL.setOnClickListener {
                // A confirmation dialog comes first; removal happens only on the positive button.
                DialogConfirm(mContext, "", "คุณต้องการลบข้อมูล ... นี้ใช่ไหม/n", "ใช่", "ยกเลิก", object : DialogConfirm.IConfirmDialog {
                    override fun onPositive() {
                        try {
                            // adapterPosition is read when the user confirms. If the row is no
                            // longer bound it is -1, and the exception from removeAt is swallowed.
                            drugFormula.removeAt(holder.adapterPosition)
                            notifyDataSetChanged()
                        } catch (ex: Exception) {
                        }
                    }

                    override fun onNegative() {
                    }
                }).show()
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
     * Same list for free-text drugs, loading each entry's own photo bytes.
     */
    inner class DrugFormulaOtherAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft: Boolean,
        var drugFormula: ArrayList<DrugFormulaOtherTemplate>
    ) : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val data = drugFormula[position]
            holder.formulaMedicineTV.text = data.drugFormulaName
            holder.medicineRateTV.text = data.medicineRate.toString()
            holder.medicineUnitTV.text = data.medicineUnitName
            holder.medicineUnitDivTV.text = data.medicineDivUnitName

            // Free-text entries show their own photo bytes instead of a master image.
            Glide.with(activity)
                .load(data.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            if (isDraft)
                holder.removeRL.visibility = View.VISIBLE
            else
                holder.removeRL.visibility = View.GONE

            holder.removeRL.setOnClickListener {
                DialogConfirm(mContext, "", "คุณต้องการลบข้อมูล ... นี้ใช่ไหม/n", "ใช่", "ยกเลิก", object : DialogConfirm.IConfirmDialog {
                    override fun onPositive() {
                        try {
                            // The position is read at confirm time, as in DrugFormulaAdapter.
                            drugFormula.removeAt(holder.adapterPosition)
                            notifyDataSetChanged()
                        } catch (ex: Exception) {
                        }
                    }

                    override fun onNegative() {
                    }
                }).show()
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


    // Period-4 record; trimFruit and fruitNumberSale are never null, the other fields may be.
    data class ModelP4(

        @get: PropertyName("creBy") @set: PropertyName("creBy") var creBy: String?= null,
        @get: PropertyName("creDt") @set: PropertyName("creDt") var creDt: Timestamp?= null,
        @get: PropertyName("updBy") @set: PropertyName("updBy") var updBy: String ?= null,
        @get: PropertyName("updDt") @set: PropertyName("updDt") var updDt: Timestamp?= null,

        @get: PropertyName("keyRefArea") @set: PropertyName("keyRefArea") var keyRefArea: String?= null,
        @get: PropertyName("landNo") @set: PropertyName("landNo") var landNo: String?= null,
        @get: PropertyName("productionYearId") @set: PropertyName("productionYearId") var productionYearId: String?= null,
        @get: PropertyName("productionYearName") @set: PropertyName("productionYearName") var productionYearName: String ?= null,
        @get: PropertyName("projectStartDate") @set: PropertyName("projectStartDate") var projectStartDate: Timestamp?= null,

        @get: PropertyName("maintainFruit") @set: PropertyName("maintainFruit") var maintainFruit : InputPeriod4MaintainFruit.MaintainFruit ?= null,
        @get: PropertyName("trimFruit") @set: PropertyName("trimFruit") var trimFruit: ArrayList<InputPeriod4TrimFruit.TrimFruit> = ArrayList(),
        @get: PropertyName("fruitNumberSale") @set: PropertyName("fruitNumberSale") var fruitNumberSale: ArrayList<InputPeriod4FruitNumberSale.FruitNumberSale> = ArrayList(),
        @get: PropertyName("fertilizingSoil") @set: PropertyName("fertilizingSoil") var fertilizingSoil : ArrayList<FertilizingSoil>?= null,
        @get: PropertyName("giveWater") @set: PropertyName("giveWater") var giveWater:ArrayList<GiveWater>?= null,
        @get: PropertyName("maintenancePourBase") @set: PropertyName("maintenancePourBase") var maintenancePourBase: ArrayList<MaintenancePourBase>?= null,

        @get: PropertyName("maintenanceAcupuncture") @set: PropertyName("maintenanceAcupuncture") var maintenanceAcupuncture: ArrayList<MaintenanceAcupuncture>?= null,
        @get: PropertyName("maintenanceSmearTree") @set: PropertyName("maintenanceSmearTree") var maintenanceSmearTree: ArrayList<MaintenanceSmearTree>?= null,
        @get: PropertyName("insectId") @set: PropertyName("insectId") var insectId : ArrayList<String>? = null,
        @get: PropertyName("insectName") @set: PropertyName("insectName") var insectName : ArrayList<String>? = null,
        @get: PropertyName("diseaseId") @set: PropertyName("diseaseId") var diseaseId : ArrayList<String>? = null,

        @get: PropertyName("diseaseName") @set: PropertyName("diseaseName") var diseaseName : ArrayList<String>? = null,
        @get: PropertyName("wormId") @set: PropertyName("wormId") var wormId : ArrayList<String>? = null,
        @get: PropertyName("wormName") @set: PropertyName("wormName") var wormName : ArrayList<String>? = null,
        @get: PropertyName("pestOtherId") @set: PropertyName("pestOtherId") var pestOtherId : ArrayList<String>? = null,
        @get: PropertyName("pestOtherName") @set: PropertyName("pestOtherName") var pestOtherName : ArrayList<String>? = null,

        @get: PropertyName("suggestion") @set: PropertyName("suggestion") var suggestion: String ?= null


    )

    /**
     * Stored form of one fertilizing entry inside ModelP4. Each stored field name equals its
     * property name, and setOld and setModelPeriod convert it to and from FertilizingSoilTemplate.
     */
    data class FertilizingSoil (
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("fertilizerOrganic") @set:PropertyName("fertilizerOrganic") var fertilizerOrganic: ArrayList<FertilizerFormula>? = null, // 1.  ปุ๋ยอินทรีย์
        @get:PropertyName("fertilizerChemical") @set:PropertyName("fertilizerChemical") var fertilizerChemical: ArrayList<FertilizerFormula>? = null, // 2.  ปุ๋ยเคมี
        @get:PropertyName("fertilizerOrganicChemical") @set:PropertyName("fertilizerOrganicChemical") var fertilizerOrganicChemical: ArrayList<FertilizerFormula>? = null, // 3.  ปุ๋ยอินทรีย์เคมี
        @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<FertilizerFormulaOther>? = null, // 4.  อื่น ๆ
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null, // 5.  คำแนะนำ
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null, // 6.  ไฟล์รูป
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

    /**
     * Stored shape with a flag, a suggestion and a date range. Every field has a default, so
     * Kotlin generates the no-argument constructor that Firestore needs to build it.
     */
    data class Injection (
        @get:PropertyName("isInjection") @set:PropertyName("isInjection") var isInjection: Boolean? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null
    )

    /**
     * Stored watering entry: the date range and the time text as typed.
     */
    data class GiveWater(
            @get:PropertyName("startDt")
            @set:PropertyName("startDt")
            var startDt: Timestamp? = null,
            @get:PropertyName("endDt")
            @set:PropertyName("endDt")
            var endDt: Timestamp? = null,
            @get:PropertyName("time")
            @set:PropertyName("time")
            var time: String? = null
    )

    /**
     * Stored pour-base entry. setModelPeriod fills every field except imageUrlOther and
     * imagePathOther, because photos of other drugs are kept in each DrugFormulaOther.
     */
    data class MaintenancePourBase(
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
            var imagePathOther: String? = null
    )

    // DataClass for database of Maintenance Acupuncture upLoad data to firebase
    data class MaintenanceAcupuncture(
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
        var imagePathOther: String? = null
    )

    /**
     * Stored smear-tree entry, with the same fields as the pour-base and acupuncture entries.
     */
    data class MaintenanceSmearTree(

        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt : Timestamp? = null,

        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt : Timestamp? = null,

        @get:PropertyName("hormone") @set:PropertyName("hormone")
        var hormone : ArrayList<DrugFormula>? = null,

        @get:PropertyName("insecticide") @set:PropertyName("insecticide")
        var insecticide : ArrayList<DrugFormula>? = null,

        @get:PropertyName("herbicide") @set:PropertyName("herbicide")
        var herbicide : ArrayList<DrugFormula>? = null,

        @get:PropertyName("disease") @set:PropertyName("disease")
        var disease : ArrayList<DrugFormula>? = null,

        @get:PropertyName("other") @set:PropertyName("other")
        var other : ArrayList<DrugFormulaOther>? = null,

        @get:PropertyName("numberTrees") @set:PropertyName("numberTrees")
        var numberTrees : Int? = null,

        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume")
        var waterVolume : Int? = null,

        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion : String? = null,

        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl : String? = null,

        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath : String? = null,

        @get:PropertyName("imageUrlOther") @set:PropertyName("imageUrlOther")
        var imageUrlOther : String? = null,

        @get:PropertyName("imagePathOther") @set:PropertyName("imagePathOther")
        var imagePathOther : String? = null
    )

    /**
     * Stored fertilizer choice: an id that the row adapters match against period4's master list,
     * its name, and the rate per tree.
     */
    data class FertilizerFormula(

        @get:PropertyName("fertilizerFormulaId") @set:PropertyName("fertilizerFormulaId")
        var fertilizerFormulaId : String? = null,

        @get:PropertyName("fertilizerFormulaName") @set:PropertyName("fertilizerFormulaName")
        var fertilizerFormulaName : String? = null,

        @get:PropertyName("ratePerTree") @set:PropertyName("ratePerTree")
        var ratePerTree : Double? = null
    )

    /**
     * Stored free-text fertilizer: a name and rate with its own photo links instead of a formula
     * id.
     */
    data class FertilizerFormulaOther(

        @get:PropertyName("fertilizerFormulaName") @set:PropertyName("fertilizerFormulaName")
        var fertilizerFormulaName : String? = null,

        @get:PropertyName("ratePerTree") @set:PropertyName("ratePerTree")
        var ratePerTree : Double? = null,

        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl : String? = null,

        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath : String? = null
    )

    // Nested data holder classes that describe drug formula records and their unit fields.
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
     * Stored drug choice: an id matched against period4's master lists, its name, rate, and the
     * unit and divisor unit as id and name pairs.
     */
    data class DrugFormula(
            @get:PropertyName("drugFormulaId") @set:PropertyName("drugFormulaId") var drugFormulaId: String? = null,
            @get:PropertyName("drugFormulaName") @set:PropertyName("drugFormulaName") var drugFormulaName: String? = null,
            @get:PropertyName("medicineRate") @set:PropertyName("medicineRate") var medicineRate: Double? = null,
            @get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId") var medicineUnitId: String? = null,
            @get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName") var medicineUnitName: String? = null,
            @get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? = null,
            @get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null,
    )

    // ==================== Fertilizing Soil - Template-based format ====================
    data class FertilizingSoilTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var fertilizerOrganic: ArrayList<InputPeriod4Main.FertilizerFormulaTemplate> = arrayListOf(),
        var fertilizerChemical: ArrayList<InputPeriod4Main.FertilizerFormulaTemplate> = arrayListOf(),
        var fertilizerOrganicChemical: ArrayList<InputPeriod4Main.FertilizerFormulaTemplate> = arrayListOf(),
        var other: ArrayList<InputPeriod4Main.FertilizerFormulaOtherTemplate> = arrayListOf(),
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null,
    )

    /**
     * Editable watering row; the add dialog saves it only with both dates and a non-empty time.
     */
    data class GiveWaterTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var time: String? = null,
    )

    // Maintenance pour record: drug formulas per category, tree count, water volume and an optional image
    data class MaintenancePourBaseTemplate(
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

    //maintenance
    data class MaintenanceAcupunctureTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        //ดอกดก/ยาช่วยผสมเกสร
        var hormone : ArrayList<DrugFormulaTemplate> = ArrayList(),
        //insecticide (ยาฆ่าแมลง)
        var insecticide : ArrayList<DrugFormulaTemplate> = ArrayList(),
        //herbicide (ยาฆ่าวัชพืช)
        var herbicide : ArrayList<DrugFormulaTemplate> = ArrayList(),
        //Disease (ยาป้องกันโรคพืช)
        var disease : ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other : ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var numberTrees: Int? = null,
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    /**
     * Editable smear-tree row. image holds the bytes picked on screen, and imageUrl and imagePath
     * are set for loaded rows or after upload.
     */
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

    /**
     * Editable fertilizer choice, built by SelectFertilizer or copied from the stored record by
     * setOld.
     */
    data class FertilizerFormulaTemplate(
            var fertilizerFormulaId: String? = null,
            var fertilizerFormulaName: String? = null,
            var ratePerTree: Double? = null
    )

    /**
     * Editable free-text fertilizer. image holds the picked bytes until upload, while rows loaded
     * by setOld keep only the links.
     */
    data class FertilizerFormulaOtherTemplate(
            var fertilizerFormulaName: String? = null,
            var ratePerTree: Double? = null,
            var imageUrl: String? = null,
            var imagePath: String? = null,
            var image: ByteArray? = null
    )

    // Data holders for the fields of drug formula templates; every field defaults to null.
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
     * Editable free-text drug with its unit pairs. image holds the picked bytes until upload,
     * while rows loaded by setOld keep only the links.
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
        var image: ByteArray? = null
    )
}
