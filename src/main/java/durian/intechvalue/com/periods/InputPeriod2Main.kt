/*
 * Runs a data-entry screen for one area's period record in one production year. It loads master
 * lists and any saved record from Firestore, lets the user add fertilizing, watering and three
 * kinds of maintenance entries through dialogs, and saves everything back as a single document.
 * Startup chains loadUserProfile, getMasterFirebase and getPeriod, so the basicData and period2
 * masters are read before setOld binds a saved record into the activity's template lists. Each add
 * dialog fills shared draft lists and the shared DataImage, then copies them into a template
 * appended to one of five activity-level lists that the inner adapters read directly. Saving
 * uploads every template image to Firebase Storage, then setModelPeriod converts the templates
 * into the annotated Firestore classes and write stores them under an id taken from creDt.
 */
package durian.intechvalue.com.periods

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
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
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Areas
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
import com.google.firebase.database.PropertyName
import kotlin.jvm.internal.Ref

class InputPeriod2Main : BaseActivity() {
    /**
     * Starts as a default object so onCreate can attach configPermission before any query returns.
     * loadUserProfile replaces it with the fetched profile, whose own permission then drives
     * checkUserPermission. If the profile query matches nothing, this default with
     * configPermission stays in place.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    /**
     * Filled by database() from the access log's user name. The saved record takes its creator and
     * updater names from userProfile instead.
     */
    var createBy = ""
    /**
     * These four strings come from required intent extras. keyRef names the area document under
     * inst1/tx/areas and is also part of the Storage folder path for uploaded photos.
     */
    var productionYearId = ""
    var productionYearName = ""
    var keyRef = ""
    var landNo = ""
    /**
     * Area size from the intent, 0.0 when the extra is absent, shown with two decimals by
     * setEvent.
     */
    var area = 0.0
    var durianTypeNumber = 0
    var areas: Areas? = null
    /**
     * Holds the label text of the checked injection radio button, not a boolean. setModelPeriod
     * compares it with the injected label to produce Injection.isInjection, and setOld writes the
     * matching label back when a saved record is loaded.
     */
    var isInjection = ""
    var isUpdate:Boolean = false
    /**
     * Master lists for the disease, insect, worm and other-pest grids. It is null until the
     * basicData read succeeds, and every reader uses !!, so setOld and the grid builders must run
     * only after that read.
     */
    private var basicData: BasicData? = null
    /**
     * Master data for medicine units, division units and the formula lists whose images the nested
     * adapters show. It is null until the period2 read completes; dialogs and adapters dereference
     * it with !!.
     */
    var period2 : Period2? = null
    /**
     * Target file for the camera app. dialogSelectTypeImage creates it just before launching the
     * camera, and onActivityResult reads it back when the camera result arrives.
     */
    private var imageFile: File? = null
    /**
     * Injection period dates. They are set either by the main-screen pickers in setCalendar or by
     * setOld from a saved record, and setModelPeriod writes them whether or not the injected
     * option is checked.
     */
    private var startDateInjection: Timestamp? = null
    private var endDateInjection: Timestamp? = null
    /**
     * Handle of the period snapshot listener. onDestroy removes it so no callback touches views
     * after the activity is gone.
     */
    private var registration: ListenerRegistration? = null
    /**
     * View that the next camera or gallery result is drawn into. dialogSelectTypeImage assigns it
     * when the user picks a source, so the last choice made wins.
     */
    lateinit var imageIV: ImageView
    private lateinit var storageRef: StorageReference
    private lateinit var folderRef: StorageReference
    private lateinit var mUploadTask: UploadTask
    /**
     * Upload counters for one save. imageSize counts uploads started by uploadFromFile, imageSent
     * counts completed ones, and uploadFileImage resets both to zero at the start of every save.
     */
    var imageSent = 0
    var imageSize = 0
    /**
     * Draft lists shared by the pour-base, acupuncture and smear-tree dialogs. Each of those
     * dialogs clears all five when it opens, and on add the new template receives copies, so only
     * the dialog currently open uses them.
     */
    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    /**
     * Fertilizer drafts used only by the fertilizing-soil dialog. addFertilizingSoil clears these
     * four lists when it opens and copies them into the new record when the user adds it.
     */
    var mFertilizerOrganicDraft: ArrayList<FertilizerFormulaTemplate> = arrayListOf()
    var mFertilizerChemicalDraft: ArrayList<FertilizerFormulaTemplate> = arrayListOf()
    var mFertilizerOrganicChemicalDraft: ArrayList<FertilizerFormulaTemplate> = arrayListOf()
    var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = arrayListOf()
    var mFertilizerOtherDraft = ArrayList<FertilizerFormulaOtherTemplate>()
    /**
     * Currently selected master entries for the four image grids. The grid adapters' click
     * callbacks add and remove items here, setOld refills them from saved codes, and
     * setModelPeriod turns them into id and name lists.
     */
    private var mDiseaseList = ArrayList<MasterImage>()
    private var mInsectList = ArrayList<MasterImage>()
    private var mWormList = ArrayList<MasterImage>()
    private var mPestOtherList = ArrayList<MasterImage>()
    /**
     * The stored Firestore document for this area and production year. The snapshot listener
     * replaces it on every event, and setModelPeriod mutates it in place before write() stores it;
     * a null creDt marks it as not yet saved.
     */
    var modelP2 = ModelP2()
    /**
     * Required before saving; validateForm rejects the save while this is null. It is set by the
     * project-date picker or by setOld.
     */
    private var projectStartDate: Timestamp?  = null
    /**
     * Dates for the add dialog currently open. setCalendarDialog stores typeDate 0 into startDt
     * and any other typeDate into endDt, and every add dialog resets both to null when it opens so
     * its own null check is meaningful.
     */
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    /**
     * The five lists below are the in-memory rows of the screen. Add dialogs append to them,
     * setOld rebuilds them from the saved record, the inner adapters read them directly by
     * position, and setModelPeriod converts them into Firestore objects on save.
     */
    var modelFertilizingSoilList: ArrayList<FertilizingSoilTemplate> =
            arrayListOf()
    var modelGiveWaterList: ArrayList<GiveWaterTemplate> =
            arrayListOf()
    var modelMaintenancePourBaseList: ArrayList<MaintenancePourBaseTemplate> =
            arrayListOf()
    var modelMaintenanceAcupunctureList: ArrayList<MaintenanceAcupunctureTemplate> =
            arrayListOf()
    var modelMaintenanceSmearTreeList: ArrayList<MaintenanceSmearTreeTemplate> =
            arrayListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_2_main)
        val intent = intent
        // Each of these four getStringExtra calls uses !!, so starting this screen without any one
        // of the extras throws here.
        productionYearId = intent.getStringExtra("productionYearId")!!
        productionYearName = intent.getStringExtra("productionYearName")!!
        keyRef = intent.getStringExtra("keyRef")!!
        landNo = intent.getStringExtra("landNo")!!
        // Numeric extras fall back to 0.0 and 0 when missing instead of throwing.
        area = intent.getDoubleExtra("area", 0.0)
        durianTypeNumber = intent.getIntExtra("durianTypeNumber", 0)
        // Clears the shared photo buffer so an image captured on an earlier screen is not attached
        // to a record here.
        DataImage = null

        // Gives checkUserPermission a permission set even if the profile query later returns no
        // document.
        userProfile!!.permission = configPermission

        // Order matters: database reads the logged user, setWidget hides the save bar and wires
        // the collapsible headers, setEvent binds the header values and click handlers, and only
        // then does loadUserProfile start the asynchronous load chain.
        database()
        setWidget()
        setEvent()
        loadUserProfile()
        // The !! requires the activity theme to supply an action bar; the up arrow is handled by
        // onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun getPeriod() {
        val db = FirebaseFirestore.getInstance()
        // Queries the periods2 sub-collection of this area for documents of the current production
        // year. The listener stays registered until onDestroy, so later changes to the matching
        // documents, including this screen's own save, also reach onEvent.
        val docRef = db.collection("inst1/tx/areas").document(keyRef).collection("periods2")
            .whereEqualTo("productionYearId", productionYearId)
        registration = docRef.addSnapshotListener(object : EventListener<QuerySnapshot> {
            override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
                if (e != null) {
                    // On a listener error the event is dropped silently, so setOld and
                    // checkUserPermission are not reached and the save bar stays hidden.
                    return
                }
                // Each changed document overwrites modelP2 in turn, so when several match, the
                // last one in documentChanges wins. When nothing matches, modelP2 keeps its
                // current value and setOld then returns false for a fresh default model.
                for (dc in snapshot!!.documentChanges) {
                    modelP2 = dc.document.toObject(ModelP2::class.java)
                }
                // setOld clears and rebuilds every row list, so each new snapshot event replaces
                // any rows added on screen since the last one with the stored data.
                val isOld = setOld()
                checkUserPermission(isOld)
            }
        })
    }

    private fun checkUserPermission(isOld: Boolean) {
        // The save bar appears for an existing record when updates are allowed; in every other
        // case it appears whenever creation is allowed. This method never hides the bar; setWidget
        // hides it at startup.
        if (isOld && userProfile!!.permission.canDataUpdate) {
            val btn = findViewById<LinearLayout>(R.id.saveLL)
            btn.visibility = View.VISIBLE
        } else if (userProfile!!.permission.canDataCreate) {
            val btn = findViewById<LinearLayout>(R.id.saveLL)
            btn.visibility = View.VISIBLE
        }
    }

    // Loads the saved period data from the model into the input fields and the adapter lists.
    private fun setOld(): Boolean {
        // A saved project start date is the test for an existing record: without it nothing is
        // bound and false tells checkUserPermission that the record is new.
        if (modelP2.projectStartDate == null) return false
        projectStartDate = modelP2.projectStartDate
        // Uses the default locale and the Gregorian year, while the picker dialogs show the year
        // plus 543; a loaded date reads like "5 Mar 2023" here but "5 Mar 2566" once picked again
        // in an English locale.
        val formatter = SimpleDateFormat("d MMM yyyy")
        val dt1 = formatter.format(projectStartDate!!.toDate().time)
        findViewById<EditText>(R.id.projectStartDateEdt)!!.setText(dt1)
        findViewById<EditText>(R.id.suggestionEdt).setText(modelP2.suggestion)
        // The !! requires a saved record to carry injection.isInjection; a stored document without
        // the injection object throws here.
        if (modelP2?.injection?.isInjection!!) {
            // Storing the label text, not a boolean, keeps isInjection in the same form the radio
            // group produces, so a re-save turns it back into true.
            isInjection = THAI_INJECTED_LABEL
            findViewById<LinearLayout>(R.id.layoutInjectionLL).visibility = View.VISIBLE
            startDateInjection = modelP2?.injection?.startDt
            endDateInjection = modelP2?.injection?.endDt

            val formatter1 = SimpleDateFormat("d MMM yyyy")
            // When isInjection is true both injection dates must be present, because the !! on
            // each throws for a missing one.
            val dt2 = formatter1.format(startDateInjection!!.toDate().time)
            val dt3 = formatter1.format(endDateInjection!!.toDate().time)
            findViewById<EditText>(R.id.startDateInjectionEdt).setText(dt2)
            findViewById<EditText>(R.id.endDateInjectionEdt).setText(dt3)
        } else {
            isInjection = THAI_NO_INJECTION_LABEL
            findViewById<LinearLayout>(R.id.layoutInjectionLL).visibility = View.GONE
        }

        // Each list is cleared before rebuilding so repeated snapshot events do not duplicate
        // rows.
        modelFertilizingSoilList.clear()
        // Copies each stored entry into an editable template field by field. The image byte array
        // stays null, so the adapters show no photo for these rows and uploadFileImage skips them,
        // while imagePath and imageUrl are carried over so a re-save keeps the stored photo
        // reference.
        modelP2?.fertilizingSoil?.forEach model@{ modelResponse ->
            val modelDb = FertilizingSoilTemplate()
            modelDb.startDt = modelResponse.startDt
            modelDb.endDt = modelResponse.endDt
            modelDb.suggestion = modelResponse.suggestion
            modelDb.imagePath = modelResponse.imagePath
            modelDb.imageUrl = modelResponse.imageUrl

            // A fresh list is created for every record, so a null list in the stored document
            // becomes an empty list rather than a null.
            modelDb.fertilizerOrganic = ArrayList()
            modelResponse.fertilizerOrganic?.forEach list@{ listResponse ->
                val listDb = FertilizerFormulaTemplate()
                listDb.fertilizerFormulaId = listResponse.fertilizerFormulaId
                listDb.fertilizerFormulaName = listResponse.fertilizerFormulaName
                listDb.ratePerTree = listResponse.ratePerTree
                modelDb.fertilizerOrganic.add(listDb)
            }

            modelDb.fertilizerChemical = ArrayList()
            modelResponse.fertilizerChemical?.forEach list@{ listResponse ->
                val listDb = FertilizerFormulaTemplate()
                listDb.fertilizerFormulaId = listResponse.fertilizerFormulaId
                listDb.fertilizerFormulaName = listResponse.fertilizerFormulaName
                listDb.ratePerTree = listResponse.ratePerTree
                modelDb.fertilizerChemical.add(listDb)
            }

            modelDb.fertilizerOrganicChemical = ArrayList()
            modelResponse.fertilizerOrganicChemical?.forEach list@{ listResponse ->
                val listDb = FertilizerFormulaTemplate()
                listDb.fertilizerFormulaId = listResponse.fertilizerFormulaId
                listDb.fertilizerFormulaName = listResponse.fertilizerFormulaName
                listDb.ratePerTree = listResponse.ratePerTree
                modelDb.fertilizerOrganicChemical.add(listDb)
            }

            // Other-fertilizer entries keep their stored imagePath and imageUrl but get no bytes,
            // so uploadFromFile passes them over on the next save.
            modelDb.other = ArrayList()
            modelResponse.other?.forEach list@{ listResponse ->
                val listDb = FertilizerFormulaOtherTemplate()
                listDb.fertilizerFormulaName = listResponse.fertilizerFormulaName
                listDb.ratePerTree = listResponse.ratePerTree
                listDb.imagePath = listResponse.imagePath
                listDb.imageUrl = listResponse.imageUrl
                modelDb.other!!.add(listDb)
            }
            modelFertilizingSoilList.add(modelDb)
        }

        // Watering rows have only the two dates and the free-text time; nothing else is copied.
        modelGiveWaterList.clear()
        modelP2?.giveWater?.forEach model@{ modelResponse ->
            val modelDb = GiveWaterTemplate()
            modelDb.startDt = modelResponse.startDt
            modelDb.endDt = modelResponse.endDt
            modelDb.time = modelResponse.time

            modelGiveWaterList.add(modelDb)
        }

        modelMaintenancePourBaseList.clear()
        // Same mapping for pour-base rows; the five drug lists are rebuilt below. The stored
        // imageUrlOther and imagePathOther fields are not copied into the template.
        modelP2.maintenancePourBase?.forEach model@{ modelResponse ->
            val modelDb = MaintenancePourBaseTemplate()
            modelDb.startDt = modelResponse.startDt
            modelDb.endDt = modelResponse.endDt
            modelDb.numberTrees = modelResponse.numberTrees
            modelDb.waterVolume = modelResponse.waterVolume
            modelDb.suggestion = modelResponse.suggestion
            modelDb.imagePath = modelResponse.imagePath
            modelDb.imageUrl = modelResponse.imageUrl

            // The hormone, insecticide, herbicide and disease lists share the same seven-field
            // copy; the other list below adds imagePath and imageUrl and has no formula id.
            modelDb.hormone = ArrayList()
            modelResponse.hormone?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.hormone.add(listDb)
            }

            modelDb.insecticide = ArrayList()
            modelResponse.insecticide?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.insecticide.add(listDb)
            }

            modelDb.herbicide = ArrayList()
            modelResponse.herbicide?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.herbicide.add(listDb)
            }

            modelDb.disease = ArrayList()
            modelResponse.disease?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.disease.add(listDb)
            }

            modelDb.other = ArrayList()
            modelResponse.other?.forEach list@{ listResponse ->
                val listDb = DrugFormulaOtherTemplate()
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                listDb.imagePath = listResponse.imagePath
                listDb.imageUrl = listResponse.imageUrl
                modelDb.other!!.add(listDb)
            }
            modelMaintenancePourBaseList.add(modelDb)
        }

        modelMaintenanceAcupunctureList.clear()
        // Acupuncture rows use the same field-by-field copy as the pour-base rows above.
        modelP2.maintenanceAcupuncture?.forEach model@{ modelResponse ->
            val modelDb = MaintenanceAcupunctureTemplate()
            modelDb.startDt = modelResponse.startDt
            modelDb.endDt = modelResponse.endDt
            modelDb.numberTrees = modelResponse.numberTrees
            modelDb.waterVolume = modelResponse.waterVolume
            modelDb.suggestion = modelResponse.suggestion
            modelDb.imagePath = modelResponse.imagePath
            modelDb.imageUrl = modelResponse.imageUrl

            modelDb.hormone = ArrayList()
            modelResponse.hormone?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.hormone.add(listDb)
            }

            modelDb.insecticide = ArrayList()
            modelResponse.insecticide?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.insecticide.add(listDb)
            }

            modelDb.herbicide = ArrayList()
            modelResponse.herbicide?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.herbicide.add(listDb)
            }

            modelDb.disease = ArrayList()
            modelResponse.disease?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.disease.add(listDb)
            }

            modelDb.other = ArrayList()
            modelResponse.other?.forEach list@{ listResponse ->
                val listDb = DrugFormulaOtherTemplate()
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                listDb.imagePath = listResponse.imagePath
                listDb.imageUrl = listResponse.imageUrl
                modelDb.other!!.add(listDb)
            }
            modelMaintenanceAcupunctureList.add(modelDb)
        }

        modelMaintenanceSmearTreeList.clear()
        // Smear-tree rows use the same field-by-field copy as the pour-base rows above.
        modelP2.maintenanceSmearTree?.forEach model@{ modelResponse ->
            val modelDb = MaintenanceSmearTreeTemplate()
            modelDb.startDt = modelResponse.startDt
            modelDb.endDt = modelResponse.endDt
            modelDb.numberTrees = modelResponse.numberTrees
            modelDb.waterVolume = modelResponse.waterVolume
            modelDb.suggestion = modelResponse.suggestion
            modelDb.imagePath = modelResponse.imagePath
            modelDb.imageUrl = modelResponse.imageUrl

            modelDb.hormone = ArrayList()
            modelResponse.hormone?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.hormone.add(listDb)
            }

            modelDb.insecticide = ArrayList()
            modelResponse.insecticide?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.insecticide.add(listDb)
            }

            modelDb.herbicide = ArrayList()
            modelResponse.herbicide?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.herbicide.add(listDb)
            }

            modelDb.disease = ArrayList()
            modelResponse.disease?.forEach list@{ listResponse ->
                val listDb = DrugFormulaTemplate()
                listDb.drugFormulaId = listResponse.drugFormulaId
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                modelDb.disease.add(listDb)
            }

            modelDb.other = ArrayList()
            modelResponse.other?.forEach list@{ listResponse ->
                val listDb = DrugFormulaOtherTemplate()
                listDb.drugFormulaName = listResponse.drugFormulaName
                listDb.medicineRate = listResponse.medicineRate
                listDb.medicineUnitId = listResponse.medicineUnitId
                listDb.medicineUnitName = listResponse.medicineUnitName
                listDb.medicineDivUnitId = listResponse.medicineDivUnitId
                listDb.medicineDivUnitName = listResponse.medicineDivUnitName
                listDb.imagePath = listResponse.imagePath
                listDb.imageUrl = listResponse.imageUrl
                modelDb.other!!.add(listDb)
            }
            modelMaintenanceSmearTreeList.add(modelDb)
        }

        // The saved insectId list must exist, because of the !!. Each code must match exactly one
        // basicData.insect entry, since single throws NoSuchElementException when none match and
        // IllegalArgumentException when several do. For saved ids A and B the list ends up holding
        // the master entries for A then B, in saved order.
        mInsectList.clear()
        modelP2.insectId!!.forEachIndexed { index, insectId ->
            val asd =
                basicData!!.insect.single {
                    it.code == modelP2.insectId!![index]
                }
            mInsectList.add(asd)
        }

        mDiseaseList.clear()
        // Same lookup for diseases; an id missing from basicData.disease, or matching twice,
        // throws inside single.
        modelP2.diseaseId!!.forEachIndexed { index, diseaseId ->
            val asd =
                basicData!!.disease.single() {
                    it.code == modelP2.diseaseId!![index]
                }
            mDiseaseList.add(asd)
        }

        mWormList.clear()
        // Same lookup for worms against basicData.worm.
        modelP2.wormId!!.forEachIndexed { index, wormId ->
            val asd =
                basicData!!.worm.single {
                    it.code == modelP2.wormId!![index]
                }
            mWormList.add(asd)
        }

        mPestOtherList.clear()
        // Same lookup for other pests against basicData.pestOther.
        modelP2.pestOtherId!!.forEachIndexed { index, pestOtherId ->
            val asd =
                basicData!!.pestOther.single {
                    it.code == modelP2.pestOtherId!![index]
                }
            mPestOtherList.add(asd)
        }

        // All nine RecyclerViews get new adapters so they reflect the rebuilt lists. The image
        // grids receive the refilled selection lists, so saved choices appear selected.
        setAdapFertilizingSoil()
        setAdapGiveWater()
        setAdapMaintenancePourBase()
        setAdapMaintenanceAcupuncture()
        setAdapMaintenanceSmearTree()
        setAdapMasterImageDisease()
        setAdapMasterImageInsect()
        setAdapMasterImageWorm()
        setAdapMasterImagePestOther()
        // True tells checkUserPermission that an existing record was loaded.
        return true
    }

    /**
     * Holds the injection radio labels. setInjection and setModelPeriod compare against a literal
     * with the same text as THAI_INJECTED_LABEL, so changing one without the other breaks the
     * round trip.
     */
    companion object {
        const val THAI_INJECTED_LABEL = "ฉีดแล้ว"
        const val THAI_NO_INJECTION_LABEL = "ยังไม่ได้ฉีด"
    }

    private fun loadUserProfile() {
        // The !! throws when the access log holds no user model.
        val logUser = getFunctionAccessLog().getdataModel()
        val firestore = FirebaseFirestore.getInstance()
        val profileRef = firestore.collection("inst1/users/userProfile")

        // Looks the profile up by user name and takes at most one document. Only the success path
        // continues to getMasterFirebase; when no profile matches, the loop does nothing and the
        // default userProfile stays.
        profileRef.whereEqualTo("username",logUser!!.userName).limit(1).get()
            .addOnSuccessListener { profileProfileSnap ->
                for (profile in profileProfileSnap.documents) {
                    userProfile = profile.toObject(AddProfile.ModelUserProfile::class.java)
                    userProfile?.run {
                        keyRef = profile.id
                    }
                }
                // Called after the loop, so userProfile is already replaced before the master data
                // and, through it, checkUserPermission are reached.
                getMasterFirebase()
        }

    }

    private fun getMasterFirebase() {

        // The progress dialog is hidden only in the basicData success callback below.
        showProgressDialog()
        val firestore : FirebaseFirestore = FirebaseFirestore.getInstance()
        // This read and the basicData read below run independently, but getPeriod() waits for this
        // read to complete, so period2 is assigned before saved rows are bound.
        val master2Ref = firestore.collection("inst1/master/tx").document("period2")
        // The task is kept so the basicData callback can wait for it before starting getPeriod.
        val master2Task = master2Ref.get()
        master2Task
            .addOnSuccessListener { it ->
                period2 = it.toObject(Period2::class.java)
            }


        // basicData is read in parallel with period2 and holds the four master image lists.
        val masterRef = firestore.collection("inst1/master/tx").document("basicData")
        masterRef.get()
            .addOnSuccessListener { it ->
                hideProgressDialog()
                basicData = it.toObject(BasicData::class.java)
                // The four selection grids can be built as soon as basicData is present; their
                // selection lists may still be empty at this point.
                setAdapMasterImageDisease()
                setAdapMasterImageInsect()
                setAdapMasterImageWorm()
                setAdapMasterImagePestOther()
                // addOnCompleteListener runs right away if the period2 read has already finished,
                // otherwise when it finishes, so getPeriod starts only after both reads.
                master2Task.addOnCompleteListener { getPeriod() }
            }

    }

    private fun database() {
        databaseOpen()
        val logUser = getFunctionAccessLog().getdataModel()
        // Both !! throw if the access log has no user or no user name.
        createBy = logUser!!.userName!!
    }

    private fun setWidget() {
        val saveLL = findViewById<LinearLayout>(R.id.saveLL)
        // The save bar stays hidden until checkUserPermission decides the user may save.
        saveLL.visibility = View.GONE

        // Wires the collapsible section headers; the remove handlers in the row adapters call it
        // again.
        setVisibility()

    }

    /**
     * Each section header toggles its RecyclerView and its add card together and flips the arrow
     * drawable. Calling this again only replaces the click listeners with equivalent ones and
     * changes no visibility.
     */
    private fun setVisibility() {

        val fertilizingSoilVisibilityRL = findViewById<RelativeLayout>(R.id.fertilizingSoilVisibilityRL)
        // The list's current visibility decides the direction: a visible list and its add card are
        // hidden with a down arrow, otherwise both are shown with an up arrow.
        fertilizingSoilVisibilityRL.setOnClickListener {
            val fertilizingSoilRCV = findViewById<RecyclerView>(R.id.fertilizingSoilRCV)
            if (fertilizingSoilRCV.visibility == View.VISIBLE) {
                val fertilizingSoilVisibilityIV = findViewById<ImageView>(R.id.fertilizingSoilVisibilityIV)
                fertilizingSoilVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.fertilizingSoilRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addFertilizingSoilCV).visibility = View.GONE
            } else {
                val fertilizingSoilVisibilityIV = findViewById<ImageView>(R.id.fertilizingSoilVisibilityIV)
                fertilizingSoilVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.fertilizingSoilRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addFertilizingSoilCV).visibility = View.VISIBLE
            }
        }

        // Same toggle for the watering section.
        val giveWaterVisibilityRL = findViewById<RelativeLayout>(R.id.giveWaterVisibilityRL)
        giveWaterVisibilityRL.setOnClickListener {
            val giveWaterRCV = findViewById<RecyclerView>(R.id.giveWaterRCV)
            if (giveWaterRCV.visibility == View.VISIBLE) {
                val giveWaterVisibilityIV = findViewById<ImageView>(R.id.giveWaterVisibilityIV)
                giveWaterVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.giveWaterRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addGiveWaterCV).visibility = View.GONE
            } else {
                val giveWaterVisibilityIV = findViewById<ImageView>(R.id.giveWaterVisibilityIV)
                giveWaterVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.giveWaterRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addGiveWaterCV).visibility = View.VISIBLE
            }
        }

        // Same toggle for the pour-base section.
        val maintenancePourBaseVisibilityRL = findViewById<RelativeLayout>(R.id.maintenancePourBaseVisibilityRL)
        maintenancePourBaseVisibilityRL.setOnClickListener {
            val maintenancePourBaseRCV = findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)
            if (maintenancePourBaseRCV.visibility == View.VISIBLE) {
                val maintenancePourBaseVisibilityIV = findViewById<ImageView>(R.id.maintenancePourBaseVisibilityIV)
                maintenancePourBaseVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.maintenancePourBaseRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addMaintenancePourBaseCV).visibility = View.GONE
            } else {
                val maintenancePourBaseVisibilityIV = findViewById<ImageView>(R.id.maintenancePourBaseVisibilityIV)
                maintenancePourBaseVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.maintenancePourBaseRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addMaintenancePourBaseCV).visibility = View.VISIBLE
            }
        }

        // Same toggle for the acupuncture section.
        val maintenanceAcupunctureVisibilityRL = findViewById<RelativeLayout>(R.id.maintenanceAcupunctureVisibilityRL)
        maintenanceAcupunctureVisibilityRL.setOnClickListener {
            val maintenanceAcupunctureRCV = findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV)
            if (maintenanceAcupunctureRCV.visibility == View.VISIBLE) {
                val maintenanceAcupunctureVisibilityIV = findViewById<ImageView>(R.id.maintenanceAcupunctureVisibilityIV)
                maintenanceAcupunctureVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).visibility = View.GONE
            } else {
                val maintenanceAcupunctureVisibilityIV = findViewById<ImageView>(R.id.maintenanceAcupunctureVisibilityIV)
                maintenanceAcupunctureVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).visibility = View.VISIBLE
            }
        }

        // Same toggle for the smear-tree section.
        val maintenanceSmearTreeVisibilityRL = findViewById<RelativeLayout>(R.id.maintenanceSmearTreeVisibilityRL)
        maintenanceSmearTreeVisibilityRL.setOnClickListener {
            val maintenanceSmearTreeRCV = findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV)
            if (maintenanceSmearTreeRCV.visibility == View.VISIBLE) {
                val maintenanceSmearTreeVisibilityIV = findViewById<ImageView>(R.id.maintenanceSmearTreeVisibilityIV)
                maintenanceSmearTreeVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).visibility = View.GONE
            } else {
                val maintenanceSmearTreeVisibilityIV = findViewById<ImageView>(R.id.maintenanceSmearTreeVisibilityIV)
                maintenanceSmearTreeVisibilityIV.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).visibility = View.VISIBLE
            }
        }
    }

    private fun dialogSelectTypeImage(imageIV: ImageView) {
        // The first item (which == 0) starts the camera; any other item opens the gallery picker.
        val items = arrayOf("ถ่ายภาพ", "แกลลอรี่")
        val builder = AlertDialog.Builder(this)
        builder.setItems(items, DialogInterface.OnClickListener { dialog, which ->
            this.imageIV = imageIV
            if (which == 0) {
                // A new temp file receives the camera output; its content URI is built with the
                // authority packageName + ".provider", which must match a FileProvider declared
                // for this app.
                imageFile = createTempFile(imageFile)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, packageName + ".provider", imageFile!!))
                // The request code RC_UPLOAD_CAMERA routes the result to the camera branch of
                // onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Take a picture with"), RC_UPLOAD_CAMERA)
            } else {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                // The picked image comes back as a content URI in the result intent, handled by
                // the RC_UPLOAD_FILE branch.
                startActivityForResult(intent, RC_UPLOAD_FILE)
            }
        })
        builder.show()
    }

    private fun addFertilizingSoil(){

        // Clears the fertilizer drafts so a new dialog starts with no selections; the record made
        // on add receives copies.
        mFertilizerOrganicDraft.clear()
        mFertilizerChemicalDraft.clear()
        mFertilizerOrganicChemicalDraft.clear()
        mFertilizerOtherDraft.clear()

        val dialogAdd = Dialog(this@InputPeriod2Main)
        dialogAdd.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogAdd.setContentView(R.layout.dialog_add_fertilizing_soil)
        val window: Window = dialogAdd.window!!
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)

        // Resets the shared photo and dates so values from an earlier dialog are not attached to
        // this record; the date check on add depends on them starting as null.
        DataImage = null
        startDt = null
        endDt = null

        val fertilizerOrganicRCV = dialogAdd.findViewById(R.id.fertilizerOrganicRCV) as RecyclerView
        val fertilizerChemicalRCV = dialogAdd.findViewById(R.id.fertilizerChemicalRCV) as RecyclerView
        val fertilizerOrganicChemicalRCV = dialogAdd.findViewById(R.id.fertilizerOrganicChemicalRCV) as RecyclerView
        val moreRCV = dialogAdd.findViewById(R.id.moreRCV) as RecyclerView
        val addFertilizerOrganicCV = dialogAdd.findViewById(R.id.addFertilizerOrganicCV) as CardView
        val addFertilizerChemicalCV = dialogAdd.findViewById(R.id.addFertilizerChemicalCV) as CardView
        val addFertilizerOrganicChemicalCV = dialogAdd.findViewById(R.id.addFertilizerOrganicChemicalCV) as CardView
        val addMoreCV = dialogAdd.findViewById(R.id.addMoreCV) as CardView
        val startDateEdt = dialogAdd.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialogAdd.findViewById(R.id.endDateEdt) as EditText
        val suggestionEdt = dialogAdd.findViewById(R.id.suggestionEdt) as EditText
        val imageCV = dialogAdd.findViewById(R.id.imageCV) as CardView
        val imageIV = dialogAdd.findViewById(R.id.imageIV) as ImageView
        val addRL = dialogAdd.findViewById(R.id.addRL) as RelativeLayout

        startDateEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // typeDate 0 stores the picked date into startDt.
                setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
            }
        })

        endDateEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // typeDate 1 stores the picked date into endDt.
                setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
            }
        })

        imageCV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The photo result lands in DataImage and is drawn into this dialog's image view.
                dialogSelectTypeImage(imageIV)
            }
        })

        // Each listener gets this activity and the target RecyclerView wrapped by ref(), the
        // holder type those listener classes take.
        addFertilizerOrganicCV.setOnClickListener(FertilizerOrganicClickListener(this@InputPeriod2Main, ref(fertilizerOrganicRCV)))
        addFertilizerChemicalCV.setOnClickListener(FertilizerChemicalClickListener(this@InputPeriod2Main, ref(fertilizerChemicalRCV)))
        addFertilizerOrganicChemicalCV.setOnClickListener(FertilizerOrganicChemicalClickListener(this@InputPeriod2Main, ref(fertilizerOrganicChemicalRCV)))
        addMoreCV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Adds a free-form fertilizer to mFertilizerOtherDraft and rebinds moreRCV with
                // it.
                addFertilizerFormulaOther(moreRCV)
            }
        })

        addRL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Only the two dates are required here; formulas, suggestion and photo may be left
                // empty.
                if (startDt == null || endDt == null) {
                    alertBase("กรุณาเลือกวันที่")
                } else {

                    dialogAdd.dismiss()

                    // copies, because the draft lists are cleared when the next dialog opens
                    val model = FertilizingSoilTemplate()
                    model.fertilizerOrganic = ArrayList(mFertilizerOrganicDraft)
                    model.fertilizerChemical = ArrayList(mFertilizerChemicalDraft)
                    model.fertilizerOrganicChemical = ArrayList(mFertilizerOrganicChemicalDraft)
                    model.other = ArrayList(mFertilizerOtherDraft)
                    model.startDt = startDt
                    model.endDt = endDt
                    model.suggestion = suggestionEdt.text.toString()
                    // DataImage holds the last photo taken in this dialog, or null when none was
                    // taken, in which case uploadFileImage has nothing to send for this row.
                    model.image = DataImage

                    modelFertilizingSoilList.add(model)

                    // The adapter is replaced rather than notified; it reads
                    // modelFertilizingSoilList directly, so the new row appears at the end.
                    setAdapFertilizingSoil()
                }
            }
        })

        dialogAdd.show()
        // Cancelling with back or an outside tap closes the dialog without adding a row; the
        // drafts are left filled until the next dialog clears them.
        dialogAdd.setCancelable(true)
    }

    private fun addGiveWaterDialog(){
        val dialogAdd = Dialog(this@InputPeriod2Main)
        dialogAdd.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogAdd.setContentView(R.layout.dialog_add_give_water)
        val window: Window = dialogAdd.window!!
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)

        // Cleared even though this dialog takes no photo, so the shared buffer never carries a
        // photo into another record.
        DataImage = null
        startDt = null
        endDt = null

        val timeEdt = dialogAdd.findViewById(R.id.timeEdt) as EditText
        val startDateEdt = dialogAdd.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialogAdd.findViewById(R.id.endDateEdt) as EditText
        val addRL = dialogAdd.findViewById(R.id.addRL) as RelativeLayout

        startDateEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
            }
        })

        endDateEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
            }
        })

        addRL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // All three fields are required; the time is kept as free text and never parsed.
                if (startDt == null || endDt == null || timeEdt.text.toString().isEmpty()) {
                    alertBase("กรุณาระบุข้อมูลให้ครบ")
                } else {

                    dialogAdd.dismiss()

                    val model = GiveWaterTemplate()
                    model.time = timeEdt.text.toString()
                    model.startDt = startDt
                    model.endDt = endDt

                    modelGiveWaterList.add(model)

                    // Rebinding renumbers the watering rows from their list position.
                    setAdapGiveWater()
                }
            }
        })

        dialogAdd.show()
        dialogAdd.setCancelable(true)
    }

    private fun addMaintenancePourBaseDialog() {
        //-- reset pour-base draft so a fresh dialog starts with no selections --//
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        // This dialog builds one pour-base record from the shared drafts, the two number fields,
        // the dates, a suggestion and an optional photo.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_pour_base)
        val window = dialog.window!!
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // Cleared so the date check and photo attachment below only see values chosen in this
        // dialog.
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

        //-- herbicideCV --//
        val layoutHerbicideCV = dialog.findViewById<CardView>(R.id.layoutHerbicideCV)
        // The herbicide card is hidden in this dialog, so mHerbicideDraft, cleared above, is
        // normally still empty when the record copies it.
        layoutHerbicideCV.visibility = View.GONE


        startDateEdt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
            }
        })

        endDateEdt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
            }
        })

        imageCV.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                //-- onClick image --//
                dialogSelectTypeImage(imageIV)
            }
        })

        // Every drug listener receives hormoneRCV; the insecticide, herbicide and disease
        // listeners also receive their own RecyclerView, each wrapped by ref().
        addHormoneCV.setOnClickListener(HormonePourBaseClickListener(this, ref(hormoneRCV)))

        addInsecticideCV.setOnClickListener(InsecticidePourBaseClickListener(this, ref(hormoneRCV), ref(insecticideRCV)))

        addHerbicideCV.setOnClickListener(PourBaseHerbicideClick(this, ref(hormoneRCV), ref(herbicideRCV)))

        addDiseaseCV.setOnClickListener(PourBaseDiseaseClick(this, ref(hormoneRCV), ref(diseaseRCV)))

        addMoreCV.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Free-form drugs go to mOtherDraft through addDrugFormulaOther, which rebinds
                // moreRCV.
                addDrugFormulaOther(moreRCV)
            }
        })

        addRL.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                //--  numberTreesEdt --//
                if (numberTreesEdt.text.toString().isEmpty()){
                    numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                    numberTreesEdt.requestFocus()
                    return
                }

                // The water volume must parse as an Int: "20" passes, while "20.5" or an empty
                // field stops the add with an error on this field.
                if (waterVolumeEdt.text.toString().toIntOrNull() == null){
                    waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                    waterVolumeEdt.requestFocus()
                    return
                }

                // Checks run in order tree count, water volume, dates, so the first failing field
                // is the one flagged, and the dialog stays open.
                if (startDt == null || endDt == null){
                    alertBase("กรุณาเลือกวันที่")
                    return
                }

                dialog.dismiss()

                val model = MaintenancePourBaseTemplate()
                // The model takes copies of the draft lists, so the next dialog opening, which
                // clears the drafts, leaves this record's lists as they are.
                model.hormone = ArrayList(mHormoneDraft)
                model.insecticide = ArrayList(mInsecticideDraft)
                model.herbicide = ArrayList(mHerbicideDraft)
                model.disease = ArrayList(mDiseaseDraft)
                model.other = ArrayList(mOtherDraft)
                // Only emptiness of the tree count was checked, so a value like "3.5" makes toInt
                // throw at this point.
                model.numberTrees = numberTreesEdt.text.toString().toInt()
                model.waterVolume = waterVolumeEdt.text.toString().toInt()
                model.startDt = startDt
                model.endDt = endDt
                model.suggestion = suggestionEdt.text.toString()
                model.image = DataImage
                modelMaintenancePourBaseList.add(model)

                // Rebinding the adapter renumbers the pour-base rows and shows the new one last.
                setAdapMaintenancePourBase()
            }
        })

        dialog.show()
        dialog.setCancelable(true)
    }

    // Builds and shows the dialog for adding a maintenance acupuncture entry.
    private fun addMaintenanceAcupunctureDialog() {
        // These are the same drafts that the pour-base and smear-tree dialogs use and clear, so
        // clearing here discards anything left from them.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_acupuncture)
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Reset so the date check and photo below only reflect choices made in this dialog.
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

        // Both the hormone and herbicide sections are hidden here, so only insecticide, disease
        // and free-form entries are normally added to an acupuncture record.
        dialog.findViewById<CardView>(R.id.layoutHormoneCV).visibility = View.GONE
        dialog.findViewById<CardView>(R.id.layoutHerbicideCV).visibility = View.GONE

        // Same picker routing as the other dialogs: typeDate 0 fills startDt and 1 fills endDt.
        startDateEdt.setOnClickListener { setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0) }
        endDateEdt.setOnClickListener { setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1) }
        imageCV.setOnClickListener { dialogSelectTypeImage(imageIV) }

        // The acupuncture listener classes get the same arguments as the pour-base ones: this
        // activity, hormoneRCV and, for three of them, their own list.
        addHormoneCV.setOnClickListener(AcupunctureHormoneClickListener(this, ref(hormoneRCV)))
        addInsecticideCV.setOnClickListener(InsecticideAcupunctureClickListener(this, ref(hormoneRCV), ref(insecticideRCV)))
        addHerbicideCV.setOnClickListener(HerbicideAcupunctureClickListener(this, ref(hormoneRCV), ref(herbicideRCV)))
        addDiseaseCV.setOnClickListener(DiseaseAcupunctureClickListener(this, ref(hormoneRCV), ref(diseaseRCV)))
        addMoreCV.setOnClickListener { addDrugFormulaOther(moreRCV) }


        addRL.setOnClickListener {
            // The when tests run top to bottom; the first failing branch flags its field or alerts
            // and leaves the dialog open, and only else adds the record.
            when {
                numberTreesEdt.text.toString().isEmpty() -> {
                    numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                    numberTreesEdt.requestFocus()
                }
                waterVolumeEdt.text.toString().toIntOrNull() == null -> {
                    waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                    waterVolumeEdt.requestFocus()
                }
                startDt == null || endDt == null -> {
                    alertBase("กรุณาเลือกวันที่")
                }
                else -> {
                    dialog.dismiss()

                    val maintenanceAcupunctureTemplate = MaintenanceAcupunctureTemplate()
                    // The record takes copies of the draft lists, so clearing the drafts on the
                    // next dialog opening leaves the lists of every earlier record as they are.
                    maintenanceAcupunctureTemplate.hormone = ArrayList(mHormoneDraft)
                    maintenanceAcupunctureTemplate.insecticide = ArrayList(mInsecticideDraft)
                    maintenanceAcupunctureTemplate.herbicide = ArrayList(mHerbicideDraft)
                    maintenanceAcupunctureTemplate.disease = ArrayList(mDiseaseDraft)
                    maintenanceAcupunctureTemplate.other = ArrayList(mOtherDraft)
                    // Only the tree count's emptiness is checked above, so text there that is not a
                    // whole number, or is too large for Int, makes toInt throw here.
                    maintenanceAcupunctureTemplate.numberTrees = numberTreesEdt.text.toString().toInt()
                    maintenanceAcupunctureTemplate.waterVolume = waterVolumeEdt.text.toString().toInt()
                    maintenanceAcupunctureTemplate.startDt = startDt
                    maintenanceAcupunctureTemplate.endDt = endDt
                    maintenanceAcupunctureTemplate.suggestion = suggestionEdt.text.toString()
                    maintenanceAcupunctureTemplate.image = DataImage
                    modelMaintenanceAcupunctureList.add(maintenanceAcupunctureTemplate)

                    // The adapter is replaced so every acupuncture row is rebound and renumbered.
                    setAdapMaintenanceAcupuncture()
                }
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    private fun addMaintenanceSmearTreeDialog() {

        // Shared with the other two maintenance dialogs; clearing here starts this smear-tree
        // record from empty drafts.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintenance_smear_tree)
        val window = dialog.window!!

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Same reset as the other maintenance dialogs, so the checks on add see only this dialog's
        // choices.
        DataImage = null
        startDt = null
        endDt = null

        val hormoneRCV : RecyclerView = dialog.findViewById(R.id.hormoneRCV)
        val insecticideRCV : RecyclerView = dialog.findViewById(R.id.insecticideRCV)
        val herbicideRCV : RecyclerView = dialog.findViewById(R.id.herbicideRCV)
        val diseaseRCV : RecyclerView = dialog.findViewById(R.id.diseaseRCV)
        val moreRCV : RecyclerView = dialog.findViewById(R.id.moreRCV)

        val addHormoneCV: CardView = dialog.findViewById(R.id.addHormoneCV)
        val addInsecticideCV : CardView = dialog.findViewById(R.id.addInsecticideCV)
        val addHerbicideCV : CardView = dialog.findViewById(R.id.addHerbicideCV)
        val addDiseaseCV : CardView = dialog.findViewById(R.id.addDiseaseCV)
        val addMoreCV : CardView = dialog.findViewById(R.id.addMoreCV)

        val numberTreesEdt: EditText = dialog.findViewById(R.id.numberTreesEdt)
        val waterVolumeEdt: EditText = dialog.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialog.findViewById(R.id.suggestionEdt)
        val imageIV: ImageView = dialog.findViewById(R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)

        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        // The hormone and herbicide sections are not shown in this dialog
        dialog.findViewById<CardView>(R.id.layoutHormoneCV).visibility = View.GONE
        dialog.findViewById<CardView>(R.id.layoutHerbicideCV).visibility = View.GONE

        startDateEdt.setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(v: View?) {
                    setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
                }
            }
        )

        endDateEdt.setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(v: View?) {
                    setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
                }
            }
        )

        // Smear-tree entries use their own listener classes with the same argument pattern as the
        // other maintenance dialogs.
        addHormoneCV.setOnClickListener(SmearTreeHormoneClick(this, ref(hormoneRCV)))
        addInsecticideCV.setOnClickListener(SmearTreeInsecticideClick(this, ref(hormoneRCV), ref(insecticideRCV)))
        addHerbicideCV.setOnClickListener(SmearTreeHerbicideClick(this, ref(hormoneRCV), ref(herbicideRCV)))
        addDiseaseCV.setOnClickListener(SmearTreeDiseaseClick(this, ref(hormoneRCV), ref(diseaseRCV)))
        addMoreCV.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                addDrugFormulaOther(moreRCV)
            }
        })

        imageCV.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialogSelectTypeImage(imageIV)
            }
        })

        addRL.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Validation order matches the pour-base dialog: tree count, then water volume as
                // an Int, then both dates.
                if (numberTreesEdt.text.toString().isEmpty()) {
                    numberTreesEdt.error = "กรุณากรอกจำนวนต้นที่ใช้ยา"
                    numberTreesEdt.requestFocus()
                } else if (waterVolumeEdt.text.toString().toIntOrNull() == null) {
                    waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                    waterVolumeEdt.requestFocus()
                } else if (startDt == null || endDt == null) {
                    alertBase("กรุณาเลือกวันที่")
                } else {
                    dialog.dismiss()
                    val template = MaintenanceSmearTreeTemplate()
                    // The template is handed copies of the draft lists, which the next call to
                    // this dialog clears at its start.
                    template.hormone = ArrayList(mHormoneDraft)
                    template.insecticide = ArrayList(mInsecticideDraft)
                    template.herbicide = ArrayList(mHerbicideDraft)
                    template.disease = ArrayList(mDiseaseDraft)
                    template.other = ArrayList(mOtherDraft)
                    // `toInt()` throws `NumberFormatException` for a tree count that is not a whole
                    // number or is out of `Int` range; its check above only rejects empty text.
                    template.numberTrees = numberTreesEdt.text.toString().toInt()
                    template.waterVolume = waterVolumeEdt.text.toString().toInt()
                    template.startDt = startDt
                    template.endDt = endDt
                    template.suggestion = suggestionEdt.text.toString()
                    template.image = DataImage
                    modelMaintenanceSmearTreeList.add(template)
                    // The adapter is replaced so the new smear-tree row appears last and all rows
                    // are renumbered.
                    setAdapMaintenanceSmearTree()
                }
            }
        })

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Wraps a RecyclerView in a Ref.ObjectRef whose element is set to it, the holder the external
     * click listener classes expect.
     */
    private fun ref(view: RecyclerView) = Ref.ObjectRef<RecyclerView>().apply { element = view }

    private fun addDrugFormulaOther(view: RecyclerView) {
        val dialog = Dialog(this@InputPeriod2Main)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_drug_formula_other)
        val window = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // DataImage is shared activity state; clearing it here keeps a photo taken for an earlier
        // dialog from being attached to this new template. The record's own photo is put back
        // when this dialog closes.
        val recordImage = DataImage
        DataImage = null
        dialog.setOnDismissListener { DataImage = recordImage }

        // One template per dialog; the spinner listeners fill its unit fields and the add button
        // fills the rest.
        val template = DrugFormulaOtherTemplate()

        val drugFormulaNameMoreEdt = dialog.findViewById<View>(R.id.drugFormulaNameMoreEdt) as EditText
        val medicineRateEdt = dialog.findViewById<View>(R.id.medicineRateEdt) as EditText
        val medicineUnitSpinner = dialog.findViewById<View>(R.id.medicineUnitSP) as Spinner
        val medicineDivUnitSpinner = dialog.findViewById<View>(R.id.medicineDivUnitSP) as Spinner
        val dialogImageIV = dialog.findViewById<View>(R.id.imageIV) as ImageView
        val dialogImageCV = dialog.findViewById<View>(R.id.imageCV) as CardView
        val addRL = dialog.findViewById<View>(R.id.addRL) as RelativeLayout

        //medicine unit
        val medicineUnitCode = ArrayList<String?>()
        val medicineUnitDesc = ArrayList<String?>()
        var i = 0
        // Codes and descriptions are filled in the same order, so a spinner position indexes both
        // lists; both the code and the label are stored in the template.
        val medicineUnitSize = period2!!.medicineUnit.size
        while (i < medicineUnitSize) {
            medicineUnitCode.add(period2!!.medicineUnit[i].code)
            medicineUnitDesc.add(period2!!.medicineUnit[i].desc)
            i++
        }
        // The spinner shows only descriptions; the listener maps the picked position back to the
        // code list.
        val medicineUnitAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, medicineUnitDesc)
        medicineUnitSpinner.adapter = medicineUnitAdapter

        // A Spinner usually reports its initial selection once laid out, so template.medicineUnit
        // normally gets the first code and name even if the user never touches it; with an empty
        // unit list they stay unset.
        medicineUnitSpinner?.onItemSelectedListener = UnitSpinnerListener(Ref.ObjectRef<DrugFormulaOtherTemplate>().apply { element = template }, medicineUnitCode, medicineUnitDesc)

        //medicine DIV unit
        val medicineUnitDivCode = ArrayList<String?>()
        val medicineUnitDivDesc = ArrayList<String?>()
        var j = 0
        // Division units are paired by index the same way as the units above.
        val medicineDivUnitSize = period2!!.medicineDivUnit.size
        while (j < medicineDivUnitSize) {
            medicineUnitDivCode.add(period2!!.medicineDivUnit[j].code)
            medicineUnitDivDesc.add(period2!!.medicineDivUnit[j].desc)
            j++
        }
        val medicineDivUnitAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, medicineUnitDivDesc)
        medicineDivUnitSpinner.adapter = medicineDivUnitAdapter

        // A second ObjectRef pointing at the same template, so both spinner listeners write into
        // one object.
        medicineDivUnitSpinner?.onItemSelectedListener = UnitDivSpinnerListener(Ref.ObjectRef<DrugFormulaOtherTemplate>().apply { element = template }, medicineUnitDivCode, medicineUnitDivDesc)

        // A photo taken here replaces DataImage and is drawn into this dialog's image view.
        dialogImageCV.setOnClickListener { dialogSelectTypeImage(dialogImageIV) }

        addRL.setOnClickListener {
            // The name must be non-empty, the rate must parse as a Double such as "1.5", and a
            // photo must be present, in that order.
            if (drugFormulaNameMoreEdt.text.toString().length == 0) {
                drugFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                drugFormulaNameMoreEdt.requestFocus()
            } else if (medicineRateEdt.text.toString().toDoubleOrNull() == null) {
                medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
                medicineRateEdt.requestFocus()
            } else if (getByteArrayFromImageView(dialogImageIV) == null) {
                alertBase("กรุณาถ่ายภาพ")
            }
            else{
                template.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
                template.medicineRate = medicineRateEdt.text.toString().toDouble()
                // DataImage now holds this formula's photo, because it was cleared when the dialog
                // opened.
                template.image = DataImage

                // The draft is shared, so the record built by the parent dialog picks this entry
                // up when it copies mOtherDraft.
                mOtherDraft.add(template)

                // isDraft true makes the rows show remove controls, and removal there edits
                // mOtherDraft directly.
                val otherAdapter = DrugFormulaOtherAdapter(this,this, true, mOtherDraft)
                view.adapter = otherAdapter
                val mLayoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
                view.layoutManager = mLayoutManager

                // Dismissing runs the dismiss listener, which puts the parent record's photo back
                // into DataImage.
                dialog.dismiss()
            }
        }

        dialog.show()

    }

    /**
     * Builds one free-form fertilizer entry for the fertilizing-soil dialog; unlike the drug
     * version it has no unit spinners.
     */
    private fun addFertilizerFormulaOther(view: RecyclerView) {
        val dialog = Dialog(this@InputPeriod2Main)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_fertilizer_formula_other)
        val window = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Reset so an image left over from a previous drug or fertilizer dialog is not saved with
        // this formula; the record's own photo is put back when this dialog closes.
        val recordImage = DataImage
        DataImage = null
        dialog.setOnDismissListener { DataImage = recordImage }

        val template = FertilizerFormulaOtherTemplate()

        // Name, rate per tree and photo are the only inputs of this entry.
        val fertilizerFormulaNameMoreEdt = dialog.findViewById<View>(R.id.fertilizerFormulaNameMoreEdt) as EditText
        val ratePerTreeEdt = dialog.findViewById<View>(R.id.ratePerTreeEdt) as EditText
        val dialogImageIV = dialog.findViewById<View>(R.id.imageIV) as ImageView
        val dialogImageCV = dialog.findViewById<View>(R.id.imageCV) as CardView
        val addRL = dialog.findViewById<View>(R.id.addRL) as RelativeLayout

        dialogImageCV.setOnClickListener { dialogSelectTypeImage(dialogImageIV)  }

        addRL.setOnClickListener {
            // The name must be non-empty, the rate must parse as a Double, and the image view must
            // hold a photo.
            if (fertilizerFormulaNameMoreEdt.text.toString().length == 0) {
                fertilizerFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                fertilizerFormulaNameMoreEdt.requestFocus()
            } else if (ratePerTreeEdt.text.toString().toDoubleOrNull() == null) {
                ratePerTreeEdt.error = "กรุณากรอกอัตราการใช้"
                ratePerTreeEdt.requestFocus()
            } else if (getByteArrayFromImageView(dialogImageIV) == null) {
                alertBase("กรุณาถ่ายภาพ")
            }
            else{
                template.fertilizerFormulaName = fertilizerFormulaNameMoreEdt.text.toString()
                template.ratePerTree = ratePerTreeEdt.text.toString().toDouble()
                // DataImage holds the photo taken in this dialog, since it was cleared when the
                // dialog opened.
                template.image = DataImage

                // Appended to the shared fertilizer draft that addFertilizingSoil copies into the
                // record on add.
                mFertilizerOtherDraft.add(template)

                // isDraft true shows remove controls so entries can be dropped before the record
                // is added.
                val otherAdapter = FertilizerFormulaOtherAdapter(this, this,true,mFertilizerOtherDraft)
                view.adapter = otherAdapter
                val mLayoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
                view.layoutManager = mLayoutManager

                // The dismiss listener restores the fertilizing record's own photo into DataImage.
                dialog.dismiss()
            }
        }

        dialog.show()

    }


    private fun setAdapMasterImageDisease() {
        // The adapter gets the whole master list plus the live selection list. Its callback passes
        // a position in the master list: a selection adds that master entry, a deselection removes
        // the first element equal to it.
        val adapter = SelectMasterImageMultiAdapter(this,this, basicData!!.disease, mDiseaseList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mDiseaseList.add(basicData!!.disease[position])
                } else {
                    mDiseaseList.remove(basicData!!.disease[position])
                }
            }
        })
        // Selections are shown in a two-column grid.
        findViewById<RecyclerView>(R.id.diseaseRCV)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.diseaseRCV)!!.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
    }

    private fun setAdapMasterImageInsect() {
        // Same selection wiring as the disease grid, against basicData.insect and mInsectList.
        val adapter = SelectMasterImageMultiAdapter(this,this, basicData!!.insect, mInsectList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mInsectList.add(basicData!!.insect[position])
                } else {
                    mInsectList.remove(basicData!!.insect[position])
                }
            }
        })
        findViewById<RecyclerView>(R.id.insectRCV)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.insectRCV)!!.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
    }

    private fun setAdapMasterImageWorm() {
        // Same selection wiring against basicData.worm and mWormList.
        val adapter = SelectMasterImageMultiAdapter(this,this, basicData!!.worm, mWormList, object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mWormList.add(basicData!!.worm[position])
                } else {
                    mWormList.remove(basicData!!.worm[position])
                }
            }
        })
        findViewById<RecyclerView>(R.id.wormRCV)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.wormRCV)!!.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
    }

    private fun setAdapMasterImagePestOther() {
        // Same wiring as the other grids, written with explicit locals; the callback edits
        // mPestOtherList by master position.
        val context: Context = this
        val activity: Activity = this
        val masterImageList = basicData!!.pestOther
        val selectItemList = mPestOtherList
        val itemClickListener: SelectMasterImageMultiAdapter.ItemClickListener =
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if (isSelect) {
                        mPestOtherList.add(basicData!!.pestOther[position])
                    } else {
                        mPestOtherList.remove(basicData!!.pestOther[position])
                    }
                }
            }
        val adapter: RecyclerView.Adapter<*> = SelectMasterImageMultiAdapter(
            context, activity, masterImageList, selectItemList,
            itemClickListener
        )
        findViewById<RecyclerView>(R.id.pestOtherRCV)!!.adapter = adapter
        val layoutManager: GridLayoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.pestOtherRCV)!!.layoutManager = layoutManager
    }

    private fun setAdapFertilizingSoil() {
        // A new adapter replaces the old one on every call instead of notifying; it takes no list
        // because it reads modelFertilizingSoilList from the activity.
        findViewById<RecyclerView>(R.id.fertilizingSoilRCV)!!.adapter = FertilizingAdapter(this, this)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.fertilizingSoilRCV)!!.layoutManager = layoutManager
    }

    private fun setAdapGiveWater() {
        // Same replace-on-every-call pattern for the watering rows.
        findViewById<RecyclerView>(R.id.giveWaterRCV)!!.adapter = GiveWaterAdapter(this, this)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.giveWaterRCV)!!.layoutManager = layoutManager
    }

    private fun setAdapMaintenancePourBase() {
        // Same pattern for pour-base rows, which read modelMaintenancePourBaseList directly.
        findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)!!.adapter = MaintenancePourBaseAdapter(this, this)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.maintenancePourBaseRCV)!!.layoutManager = layoutManager
    }

    private fun setAdapMaintenanceAcupuncture() {
        // Same pattern for acupuncture rows.
        findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV)!!.adapter =
            MaintenanceAcupunctureAdapter(this, this)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.maintenanceAcupunctureRCV)!!.layoutManager = layoutManager
    }

    private fun setAdapMaintenanceSmearTree() {
        // Same pattern for smear-tree rows.
        findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV)!!.adapter =
            MaintenanceSmearTreeAdapter(this, this)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.maintenanceSmearTreeRCV)!!.layoutManager = layoutManager
    }

    private fun setEvent() {
        // The header shows the intent values; durianTypeNumber is turned into text through a
        // StringBuilder.
        findViewById<TextView>(R.id.durianTypeNumberTV)!!.text =
            StringBuilder().append(durianTypeNumber).toString()
        findViewById<TextView>(R.id.landNoTV)!!.text = landNo
        // Two decimals in the default locale, so an area of 3.456 shows as "3.46".
        findViewById<TextView>(R.id.areaTV)!!.text = String.format("%.2f", area)
        // setCalendar identifies the field by comparing this view by identity and stores the date
        // into projectStartDate.
        findViewById<EditText>(R.id.projectStartDateEdt)!!.setOnClickListener(View.OnClickListener {
            setCalendar(
                findViewById(R.id.projectStartDateEdt),
                "เลือกวันที่โครงการ"
            )
        })
        findViewById<LinearLayout>(R.id.collectFoodLL).setOnClickListener(View.OnClickListener {
            // Each of the three sub-screens receives the same six extras this activity was started
            // with.
            val intent: Intent = Intent(applicationContext, InputPeriod2CollectFood::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            intent.putExtra("durianTypeNumber", durianTypeNumber)
            startActivity(intent)
        })
        findViewById<LinearLayout>(R.id.openFlowerBudsLL).setOnClickListener(View.OnClickListener {
            val intent: Intent = Intent(applicationContext, InputPeriod2OpenFlowerBuds::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            intent.putExtra("durianTypeNumber", durianTypeNumber)
            startActivity(intent)
        })
        findViewById<LinearLayout>(R.id.injectionLL).setOnClickListener(View.OnClickListener {
            val intent: Intent = Intent(applicationContext, InputPeriod2InjectionSubstance::class.java)
            intent.putExtra("keyRef", keyRef)
            intent.putExtra("productionYearId", productionYearId)
            intent.putExtra("productionYearName", productionYearName)
            intent.putExtra("landNo", landNo)
            intent.putExtra("area", area)
            intent.putExtra("durianTypeNumber", durianTypeNumber)
            startActivity(intent)
        })
        // Each add card opens its own dialog, which appends to the matching row list.
        findViewById<CardView>(R.id.addFertilizingSoilCV).setOnClickListener(View.OnClickListener { addFertilizingSoil() })
        findViewById<CardView>(R.id.addGiveWaterCV).setOnClickListener(View.OnClickListener { addGiveWaterDialog() })
        findViewById<CardView>(R.id.addMaintenancePourBaseCV).setOnClickListener(View.OnClickListener { addMaintenancePourBaseDialog() })
        findViewById<CardView>(R.id.addMaintenanceAcupunctureCV).setOnClickListener(View.OnClickListener { addMaintenanceAcupunctureDialog() })
        findViewById<CardView>(R.id.addMaintenanceSmearTreeCV).setOnClickListener(View.OnClickListener { addMaintenanceSmearTreeDialog() })
        // Binds the injection radio group and date pickers before the save handler is wired.
        setInjection()
        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener(View.OnClickListener {
            // Only exceptions thrown synchronously while validating or starting the uploads are
            // caught here; they show the message with the exception text and close the progress
            // dialog.
            try {
                if (!validateForm()) {
                    return@OnClickListener
                }
                showProgressDialog()
                // Starts the uploads; when no row has a photo it saves immediately through
                // setModelPeriod.
                uploadFileImage()
            } catch (e: Exception) {
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")
                hideProgressDialog()
            }
        })
    }

    private fun validateForm(): Boolean {
        var valid: Boolean = true
        // The project start date is the only field checked before saving.
        if (projectStartDate == null) {
            // Asks the parent to bring the project-date card into view before the alert is shown.
            findViewById<CardView>(R.id.startProjectDateCV).parent.requestChildFocus(
                findViewById<CardView>(
                    R.id.startProjectDateCV
                ), findViewById<CardView>(R.id.startProjectDateCV)
            )
            alertBase("กรุณาตรวจสอบปีการผลิต")
            valid = false
        }
        return valid
    }

    private fun setInjection() {
        // The injection date section is hidden until the injected option is checked.
        findViewById<LinearLayout>(R.id.layoutInjectionLL).visibility = View.GONE
        findViewById<RadioGroup>(R.id.isInjectionRG).setOnCheckedChangeListener { group, checkedId ->
            // checkedId is the RadioButton selected
            val rb = findViewById<RadioButton>(checkedId)
            // The checked button's label is stored as isInjection and compared with a literal
            // holding the same text as THAI_INJECTED_LABEL.
            val isInjection = rb.text.toString()
            this.isInjection = isInjection
            if (this.isInjection == "ฉีดแล้ว") {
                findViewById<LinearLayout>(R.id.layoutInjectionLL).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.layoutInjectionLL).visibility = View.GONE
            }
        }
        // The injection dates stay stored even if the section is later hidden, and setModelPeriod
        // writes them either way.
        findViewById<EditText>(R.id.startDateInjectionEdt).setOnClickListener(View.OnClickListener {
            setCalendar(
                findViewById(R.id.startDateInjectionEdt),
                "วันที่เริ่ม"
            )
        })
        findViewById<EditText>(R.id.endDateInjectionEdt).setOnClickListener(View.OnClickListener {
            setCalendar(
                findViewById(R.id.endDateInjectionEdt),
                "วันที่เสร็จ"
            )
        })
    }

    private fun uploadFileImage() {
        // Counters are reset per save, so an earlier failed attempt does not carry stale counts
        // into this one.
        imageSize = 0
        imageSent = 0
        // Each record's own photo is stored as "image{i}" under its topic and each free-form
        // entry's photo as "image{i}_{j}" under the topic with an Other suffix; the third entry of
        // the second record becomes "image1_2" in fertilizingSoilOther.
        for (indexFertilizingSoil in modelFertilizingSoilList.indices) {
            val sumImage: ByteArray? = modelFertilizingSoilList[indexFertilizingSoil].image
            // indexOther is 0 for a record's own photo; the topic name tells the success listener
            // whether the record or one of its entries is meant.
            uploadFromFile(
                indexFertilizingSoil,
                0,
                sumImage,
                "image$indexFertilizingSoil",
                "fertilizingSoil"
            )
            for (indexOther in modelFertilizingSoilList[indexFertilizingSoil].other.indices) {
                val image: ByteArray? = modelFertilizingSoilList[indexFertilizingSoil].other[indexOther].image
                uploadFromFile(
                    indexFertilizingSoil,
                    indexOther,
                    image,
                    "image${indexFertilizingSoil}_$indexOther",
                    "fertilizingSoilOther"
                )
            }
        }

        // Pour-base rows follow the same naming; watering rows carry no photos and are not
        // visited.
        for (indexMaintenancePourBase in modelMaintenancePourBaseList.indices) {
            val sumImage: ByteArray? = modelMaintenancePourBaseList[indexMaintenancePourBase].image
            uploadFromFile(
                indexMaintenancePourBase,
                0,
                sumImage,
                "image$indexMaintenancePourBase",
                "maintenancePourBase"
            )
            for (indexOther in modelMaintenancePourBaseList[indexMaintenancePourBase].other.indices) {
                val image: ByteArray? = modelMaintenancePourBaseList[indexMaintenancePourBase].other[indexOther].image
                uploadFromFile(
                    indexMaintenancePourBase,
                    indexOther,
                    image,
                    "image${indexMaintenancePourBase}_$indexOther",
                    "maintenancePourBaseOther"
                )
            }
        }
        // Acupuncture rows follow the same naming under their own topics.
        for (indexMaintenanceAcupuncture in modelMaintenanceAcupunctureList.indices) {
            val sumImage: ByteArray? = modelMaintenanceAcupunctureList[indexMaintenanceAcupuncture].image
            uploadFromFile(
                indexMaintenanceAcupuncture,
                0,
                sumImage,
                "image$indexMaintenanceAcupuncture",
                "maintenanceAcupuncture"
            )
            for (indexOther in modelMaintenanceAcupunctureList[indexMaintenanceAcupuncture].other.indices) {
                val image: ByteArray? = modelMaintenanceAcupunctureList[indexMaintenanceAcupuncture].other[indexOther].image
                uploadFromFile(
                    indexMaintenanceAcupuncture,
                    indexOther,
                    image,
                    "image${indexMaintenanceAcupuncture}_$indexOther",
                    "maintenanceAcupunctureOther"
                )
            }
        }

        // Smear-tree rows follow the same naming under their own topics.
        for (indexMaintenanceSmearTree in modelMaintenanceSmearTreeList.indices) {
            val sumImage: ByteArray? = modelMaintenanceSmearTreeList[indexMaintenanceSmearTree].image
            uploadFromFile(
                indexMaintenanceSmearTree,
                0,
                sumImage,
                "image$indexMaintenanceSmearTree",
                "maintenanceSmearTree"
            )
            for (indexOther in modelMaintenanceSmearTreeList[indexMaintenanceSmearTree].other.indices) {
                val image: ByteArray? = modelMaintenanceSmearTreeList[indexMaintenanceSmearTree].other[indexOther].image
                uploadFromFile(
                    indexMaintenanceSmearTree,
                    indexOther,
                    image,
                    "image${indexMaintenanceSmearTree}_$indexOther",
                    "maintenanceSmearTreeOther"
                )
            }
        }
        // Uploads start only after their delete calls complete, asynchronously, so imageSent is
        // still 0 here; the counters are equal only when no upload was queued, and then the record
        // is saved at once.
        if(imageSize == imageSent) {
            setModelPeriod()
        }
    }

    private fun uploadFromFile(
        index: Int,
        indexOther: Int,
        byteArray: ByteArray?,
        fileName: String,
        topicName: String
    ) {
        // Rows without bytes, including every row loaded from a saved record, are skipped and keep
        // their stored imagePath and imageUrl.
        if (byteArray != null) {
            // imageSize is bumped before the upload starts; uploadFileImage resets both counters
            // at the start of each save.
            imageSize++
            setStorage(getFirebaseStorageMaster())
            storageRef = getStorage().getReference()
            // Files land at inst1/{productionYearId}/period2/{keyRef}/{topic}/{fileName}, so
            // saving again with the same indices writes to the same paths.
            folderRef = storageRef.child("inst1").child(productionYearId).child("period2").child(keyRef)
                .child(topicName)
            val photoRef: StorageReference = folderRef!!.child(fileName)
            // The Helper dialog is set up and shown once per queued upload; both the success and
            // the failure paths are expected to dismiss it.
            Helper.initProgressDialog(this)
            Helper.showDialog(this)
            // putBytes starts only once the delete on the same path has completed.
            photoRef.delete().addOnCompleteListener {
                mUploadTask = photoRef.putBytes(byteArray)
                mUploadTask!!
                    .addOnFailureListener { e ->
                        Helper.dismissDialog()
                        hideProgressDialog()
                        alertBase("อัปโหลดรูปภาพไม่สำเร็จ $e")
                    }
                    // Only successes advance imageSent, once the row's imagePath and imageUrl are
                    // stored. A failure closes both dialogs and shows a message; imageSent stays
                    // below imageSize, and setModelPeriod is then not reached from these uploads.
                    .addOnSuccessListener(UploadSuccessListenerP2(this, topicName, photoRef.path, index, indexOther))
                    .addOnProgressListener { }
                    .addOnPausedListener { }
            }
        }
    }

    /**
     * Public entry that builds and stores the document; uploadFileImage calls it directly when
     * there were no uploads.
     */
    fun setModelPeriod() {
        // userProfile must be non-null before this method runs, or the !! here throws before
        // anything is copied. The creator fields are set only for a new record, while the updater
        // is stamped on every call.
        if (modelP2.creDt == null) {
            modelP2.creBy = userProfile!!.username
            modelP2.creDt = Timestamp(Date())
        }
        modelP2.updBy = userProfile!!.username
        modelP2.updDt = Timestamp(Date())

        // Links the document to this area, land number and production year on every save.
        modelP2.landNo = landNo
        modelP2.keyRefArea = keyRef
        modelP2.productionYearId = productionYearId
        modelP2.productionYearName = productionYearName
        modelP2.projectStartDate = projectStartDate

        // A new Injection object is built on every save; its suggestion field is left null.
        modelP2.injection = Injection()
        // True only when the stored label equals the injected text; an unset isInjection string
        // yields false.
        modelP2.injection!!.isInjection = isInjection == "ฉีดแล้ว"
        modelP2.injection!!.startDt = startDateInjection
        modelP2.injection!!.endDt = endDateInjection

        // Each Firestore list is rebuilt from the current rows, so rows removed on screen
        // disappear from the stored document.
        modelP2.fertilizingSoil = arrayListOf()
        modelFertilizingSoilList.forEach {
            val fertilizingSoil = FertilizingSoil()
            fertilizingSoil.startDt = it.startDt
            fertilizingSoil.endDt = it.endDt

            fertilizingSoil.fertilizerOrganic = arrayListOf()
            it.fertilizerOrganic.forEach { floop ->
                val fertilizerFormula = FertilizerFormula()
                fertilizerFormula.fertilizerFormulaId = floop.fertilizerFormulaId
                fertilizerFormula.fertilizerFormulaName = floop.fertilizerFormulaName
                fertilizerFormula.ratePerTree = floop.ratePerTree
                fertilizingSoil.fertilizerOrganic!!.add(fertilizerFormula)
            }

            fertilizingSoil.fertilizerChemical = arrayListOf()
            it.fertilizerChemical.forEach { floop ->
                val fertilizerFormula = FertilizerFormula()
                fertilizerFormula.fertilizerFormulaId = floop.fertilizerFormulaId
                fertilizerFormula.fertilizerFormulaName = floop.fertilizerFormulaName
                fertilizerFormula.ratePerTree = floop.ratePerTree
                fertilizingSoil.fertilizerChemical!!.add(fertilizerFormula)
            }

            fertilizingSoil.fertilizerOrganicChemical = arrayListOf()
            it.fertilizerOrganicChemical.forEach { floop ->
                val fertilizerFormula = FertilizerFormula()
                fertilizerFormula.fertilizerFormulaId = floop.fertilizerFormulaId
                fertilizerFormula.fertilizerFormulaName = floop.fertilizerFormulaName
                fertilizerFormula.ratePerTree = floop.ratePerTree
                fertilizingSoil.fertilizerOrganicChemical!!.add(fertilizerFormula)
            }

            // Entries in other carry a name, a rate and their photo, with no formula id.
            fertilizingSoil.other = arrayListOf()
            it.other.forEach { floop ->
                val fertilizerFormulaOther = FertilizerFormulaOther()
                fertilizerFormulaOther.fertilizerFormulaName = floop.fertilizerFormulaName
                fertilizerFormulaOther.ratePerTree = floop.ratePerTree
                fertilizerFormulaOther.imagePath = floop.imagePath
                fertilizerFormulaOther.imageUrl = floop.imageUrl
                fertilizingSoil.other!!.add(fertilizerFormulaOther)
            }

            fertilizingSoil.suggestion = it.suggestion
            fertilizingSoil.imagePath = it.imagePath
            fertilizingSoil.imageUrl = it.imageUrl

            modelP2.fertilizingSoil!!.add(fertilizingSoil)

        }

        // Watering rows copy their dates and free-text time.
        modelP2.giveWater = arrayListOf()
        modelGiveWaterList.forEach {
            val giveWater = GiveWater()
            giveWater.startDt = it.startDt
            giveWater.endDt = it.endDt
            giveWater.time = it.time
            modelP2.giveWater!!.add(giveWater)
        }

        // Pour-base rows copy their counts, dates, drug lists and photo reference; imageUrlOther
        // and imagePathOther are not set.
        modelP2.maintenancePourBase = arrayListOf()
        modelMaintenancePourBaseList.forEach {
            val maintenancePourBase = MaintenancePourBase()
            maintenancePourBase.startDt = it.startDt
            maintenancePourBase.endDt = it.endDt
            maintenancePourBase.numberTrees = it.numberTrees
            maintenancePourBase.waterVolume = it.waterVolume

            maintenancePourBase.hormone = arrayListOf()
            it.hormone.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenancePourBase.hormone!!.add(drugFormula)
            }

            maintenancePourBase.insecticide = arrayListOf()
            it.insecticide.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenancePourBase.insecticide!!.add(drugFormula)
            }

            maintenancePourBase.herbicide = arrayListOf()
            it.herbicide.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenancePourBase.herbicide!!.add(drugFormula)
            }

            maintenancePourBase.disease = arrayListOf()
            it.disease.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenancePourBase.disease!!.add(drugFormula)
            }

            maintenancePourBase.other = arrayListOf()
            it.other.forEach { floop ->
                val drugFormulaOther = DrugFormulaOther()
                drugFormulaOther.drugFormulaName = floop.drugFormulaName
                drugFormulaOther.medicineRate = floop.medicineRate
                drugFormulaOther.medicineUnitId = floop.medicineUnitId
                drugFormulaOther.medicineUnitName = floop.medicineUnitName
                drugFormulaOther.medicineDivUnitId = floop.medicineDivUnitId
                drugFormulaOther.medicineDivUnitName = floop.medicineDivUnitName
                drugFormulaOther.imagePath = floop.imagePath
                drugFormulaOther.imageUrl = floop.imageUrl
                maintenancePourBase.other!!.add(drugFormulaOther)
            }

            maintenancePourBase.suggestion = it.suggestion
            maintenancePourBase.imagePath = it.imagePath
            maintenancePourBase.imageUrl = it.imageUrl

            modelP2.maintenancePourBase!!.add(maintenancePourBase)
        }

        // Acupuncture rows use the same conversion as pour-base rows.
        modelP2.maintenanceAcupuncture = arrayListOf()
        modelMaintenanceAcupunctureList.forEach {
            val maintenanceAcupuncture = MaintenanceAcupuncture()
            maintenanceAcupuncture.startDt = it.startDt
            maintenanceAcupuncture.endDt = it.endDt
            maintenanceAcupuncture.numberTrees = it.numberTrees
            maintenanceAcupuncture.waterVolume = it.waterVolume

            maintenanceAcupuncture.hormone = arrayListOf()
            it.hormone.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceAcupuncture.hormone!!.add(drugFormula)
            }

            maintenanceAcupuncture.insecticide = arrayListOf()
            it.insecticide.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceAcupuncture.insecticide!!.add(drugFormula)
            }

            maintenanceAcupuncture.herbicide = arrayListOf()
            it.herbicide.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceAcupuncture.herbicide!!.add(drugFormula)
            }

            maintenanceAcupuncture.disease = arrayListOf()
            it.disease.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceAcupuncture.disease!!.add(drugFormula)
            }

            maintenanceAcupuncture.other = arrayListOf()
            it.other.forEach { floop ->
                val drugFormulaOther = DrugFormulaOther()
                drugFormulaOther.drugFormulaName = floop.drugFormulaName
                drugFormulaOther.medicineRate = floop.medicineRate
                drugFormulaOther.medicineUnitId = floop.medicineUnitId
                drugFormulaOther.medicineUnitName = floop.medicineUnitName
                drugFormulaOther.medicineDivUnitId = floop.medicineDivUnitId
                drugFormulaOther.medicineDivUnitName = floop.medicineDivUnitName
                drugFormulaOther.imagePath = floop.imagePath
                drugFormulaOther.imageUrl = floop.imageUrl
                maintenanceAcupuncture.other!!.add(drugFormulaOther)
            }

            maintenanceAcupuncture.suggestion = it.suggestion
            maintenanceAcupuncture.imagePath = it.imagePath
            maintenanceAcupuncture.imageUrl = it.imageUrl

            modelP2.maintenanceAcupuncture!!.add(maintenanceAcupuncture)
        }

        // Smear-tree rows use the same conversion as pour-base rows.
        modelP2.maintenanceSmearTree = arrayListOf()
        modelMaintenanceSmearTreeList.forEach {
            val maintenanceSmearTree = MaintenanceSmearTree()
            maintenanceSmearTree.startDt = it.startDt
            maintenanceSmearTree.endDt = it.endDt
            maintenanceSmearTree.numberTrees = it.numberTrees
            maintenanceSmearTree.waterVolume = it.waterVolume

            maintenanceSmearTree.hormone = arrayListOf()
            it.hormone.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceSmearTree.hormone!!.add(drugFormula)
            }

            maintenanceSmearTree.insecticide = arrayListOf()
            it.insecticide.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceSmearTree.insecticide!!.add(drugFormula)
            }

            maintenanceSmearTree.herbicide = arrayListOf()
            it.herbicide.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceSmearTree.herbicide!!.add(drugFormula)
            }

            maintenanceSmearTree.disease = arrayListOf()
            it.disease.forEach { floop ->
                val drugFormula = DrugFormula()
                drugFormula.drugFormulaId = floop.drugFormulaId
                drugFormula.drugFormulaName = floop.drugFormulaName
                drugFormula.medicineRate = floop.medicineRate
                drugFormula.medicineUnitId = floop.medicineUnitId
                drugFormula.medicineUnitName = floop.medicineUnitName
                drugFormula.medicineDivUnitId = floop.medicineDivUnitId
                drugFormula.medicineDivUnitName = floop.medicineDivUnitName
                maintenanceSmearTree.disease!!.add(drugFormula)
            }

            maintenanceSmearTree.other = arrayListOf()
            it.other.forEach { floop ->
                val drugFormulaOther = DrugFormulaOther()
                drugFormulaOther.drugFormulaName = floop.drugFormulaName
                drugFormulaOther.medicineRate = floop.medicineRate
                drugFormulaOther.medicineUnitId = floop.medicineUnitId
                drugFormulaOther.medicineUnitName = floop.medicineUnitName
                drugFormulaOther.medicineDivUnitId = floop.medicineDivUnitId
                drugFormulaOther.medicineDivUnitName = floop.medicineDivUnitName
                drugFormulaOther.imagePath = floop.imagePath
                drugFormulaOther.imageUrl = floop.imageUrl
                maintenanceSmearTree.other!!.add(drugFormulaOther)
            }

            maintenanceSmearTree.suggestion = it.suggestion
            maintenanceSmearTree.imagePath = it.imagePath
            maintenanceSmearTree.imageUrl = it.imageUrl

            modelP2.maintenanceSmearTree!!.add(maintenanceSmearTree)
        }

        // Ids and names are filled in step, so index i of insectId pairs with index i of
        // insectName; setOld reads back only the ids.
        modelP2.insectId = arrayListOf()
        modelP2.insectName = arrayListOf()
        mInsectList.forEach {
            modelP2.insectId!!.add(it.code)
            modelP2.insectName!!.add(it.desc)
        }

        // Same paired id and name lists for diseases.
        modelP2.diseaseId = arrayListOf()
        modelP2.diseaseName = arrayListOf()
        mDiseaseList.forEach {
            modelP2.diseaseId!!.add(it.code)
            modelP2.diseaseName!!.add(it.desc)
        }

        // Same paired id and name lists for worms.
        modelP2.wormId = arrayListOf()
        modelP2.wormName = arrayListOf()
        mWormList.forEach {
            modelP2.wormId!!.add(it.code)
            modelP2.wormName!!.add(it.desc)
        }

        // Same paired id and name lists for other pests.
        modelP2.pestOtherId = arrayListOf()
        modelP2.pestOtherName = arrayListOf()
        mPestOtherList.forEach {
            modelP2.pestOtherId!!.add(it.code)
            modelP2.pestOtherName!!.add(it.desc)
        }

        // The record-level suggestion comes from the main screen's field, not from any dialog.
        modelP2.suggestion = findViewById<EditText>(R.id.suggestionEdt).text.toString()

        // write() is asynchronous; the event log below is posted right away, before the write
        // result is known.
        write(modelP2, keyRef)

        writeEventLog()
    }

    private fun writeEventLog() {
        // productionYearId.toLong() throws NumberFormatException when the id is not a whole
        // number.
        HandleEventLog.post(keyRef
                , HandleEventLog.ModelEventLog(null,
                userProfile!!.username, null, userProfile!!.username, null, null, null, productionYearId.toLong(),
                this.productionYearName, null, null, null,
                null, null, null, null, "บันทึก สะสมอาหาร", "บันทึกงวด", "บันทึกงวดโดย "+ userProfile?.name, "basePeriod2"))
    }

    private fun write(modelP2: ModelP2, keyRef: String){
        val db = FirebaseFirestore.getInstance()
        val ref: CollectionReference = db.collection("inst1/tx/areas")
        val refC2: CollectionReference = ref.document(keyRef).collection("periods2")
        // The document id is creDt in milliseconds as text, so a creDt of 1000 ms gives id "1000".
        // Because setModelPeriod keeps an existing creDt, re-saving a loaded record targets the
        // same document.
        val refDocId = refC2.document("${modelP2.creDt!!.toDate().time}")
        refDocId
            .set(modelP2)
            .addOnSuccessListener {
                hideProgressDialog()
                Toast.makeText(applicationContext, "บันทึกเรียบร้อย",
                        Toast.LENGTH_SHORT).show()
                // Closing the screen on success stops the snapshot listener through onDestroy.
                finish()
        }
            .addOnFailureListener {
                hideProgressDialog()
                // On failure the screen stays open with the error text, and the rows are left as
                // they were.
                alertBase(it.toString())
            }
    }

    private fun setCalendarDialog(et: EditText, dateName: String, typeDate: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarLBL: TextView = dialog.findViewById(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        // The title above the picker is the label passed in by the calling dialog.
        nameCalendarLBL.text = dateName

        selectLL.setOnClickListener(View.OnClickListener {
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year: Int = datePicker.year
            val calendar: Calendar = Calendar.getInstance()
            // Calendar.getInstance starts at the current moment and only the year, month and day
            // are replaced, so the stored Timestamp also carries the current time of day.
            calendar.set(year, month, day)
            // The month format follows the default locale; picking 5 March 2024 shows "5 Mar 2567"
            // in an English locale.
            val sdf: SimpleDateFormat = SimpleDateFormat("d MMM")
            val sdf1: SimpleDateFormat = SimpleDateFormat("yyyy")
            val showDate = sdf.format(calendar.time)
            val nYear = sdf1.format(calendar.time)
            // shown with the Thai Buddhist-era year
            val dateTh = "$showDate ${nYear.toInt() + 543}"
            // typeDate 0 fills startDt and any other value fills endDt; the calling dialog reads
            // both when the user adds.
            when (typeDate) {
                0 -> startDt = Timestamp(calendar.time)
                else -> endDt = Timestamp(calendar.time)
            }
            et.setText(dateTh)
            dialog.dismiss()
        })
        dialog.show()
        dialog.setCancelable(true)
    }

    private fun setCalendar(editDate: EditText?, nameCalendar: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarLBL: TextView = dialog.findViewById(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        // Same picker as setCalendarDialog, but it routes the result by which main-screen field
        // was passed.
        nameCalendarLBL.text = nameCalendar

        selectLL.setOnClickListener(View.OnClickListener {
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year: Int = datePicker.year
            val calendar: Calendar = Calendar.getInstance()
            // As in setCalendarDialog, the current time of day is kept in the stored date.
            calendar.set(year, month, day)
            val sdf: SimpleDateFormat = SimpleDateFormat("d MMM")
            val sdf1: SimpleDateFormat = SimpleDateFormat("yyyy")
            val showDate = sdf.format(calendar.time)
            val nYear = sdf1.format(calendar.time)
            // shown with the Thai Buddhist-era year
            val dateTh = "$showDate ${nYear.toInt() + 543}"

            // Identity comparison with the activity's own fields picks the target; any other field
            // only gets its text updated.
            when {
                editDate === findViewById<EditText>(R.id.projectStartDateEdt) -> {projectStartDate = Timestamp(calendar.time)}
                editDate === findViewById<EditText>(R.id.startDateInjectionEdt) -> {startDateInjection = Timestamp(calendar.time)}
                editDate === findViewById<EditText>(R.id.endDateInjectionEdt) -> {endDateInjection = Timestamp(calendar.time)}
            }
            // The !! throws if a null field is passed, after the date field may already have been
            // stored.
            editDate!!.setText(dateTh)
            dialog.dismiss()
        })
        dialog.show()
        dialog.setCancelable(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, leaving DataImage as it was.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == BaseActivity.RC_UPLOAD_CAMERA) {
                    // The camera output is read back from imageFile, resized, then compressed to
                    // JPEG at quality 80 into DataImage.
                    val bitmap1: Bitmap? = reSize(imageFile)
                    val baos = ByteArrayOutputStream()
                    bitmap1!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()
                    // imageIV is the view chosen in dialogSelectTypeImage; the dialog that owns it
                    // reads DataImage when the user adds.
                    Glide.with(this).load(DataImage).into(imageIV)
                } else if (requestCode == RC_UPLOAD_FILE) {
                    // The !! requires the gallery result to include an intent with a data URI.
                    val filePath = data!!.data
                    // reSize returns a file for the picked image, which is then read back through
                    // the content resolver into DataImage.
                    val uri = Uri.fromFile(reSize(filePath))
                    try {
                        val `in` = contentResolver.openInputStream(uri)
                        DataImage = getBytes(`in`)
                    } catch (e: FileNotFoundException) {
                        // On FileNotFoundException or IOException the trace is printed and
                        // DataImage keeps its previous value, which Glide then shows.
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    Glide.with(this).load(DataImage).into(imageIV)
                }
            } catch (e: Exception) {
                // Any other exception from either branch is shown to the user as an alert.
                alertBase(e.toString())
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow closes the screen; the item is still passed on to the superclass.
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Removing the listener before destruction stops snapshot events from rebinding views of a
        // finished activity.
        registration?.remove()
        super.onDestroy()
    }

    /**
     * Callback types stored by SelectMedicine and SelectFertilizer for the listener classes that
     * finish an add.
     */
    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }

    interface SelectFertilizerListener {
        fun onMyClick(m: FertilizerFormulaTemplate)
    }

    /**
     * Creating an instance opens its dialog at once from init. RCV, mDraft and itemClick are kept
     * as properties for the add listener, which receives this selector.
     */
    inner class SelectMedicine(
        val activity: Activity,
        val RCV: RecyclerView,
        val mDraft:ArrayList<DrugFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title:String,
        val itemClick: SelectListener
    ) {
        init {
            addHormone()
        }

        private fun addHormone() {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            dialog.window!!.setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // mGroup holds the entry being built: the image-grid listener and both spinner
            // listeners write into it, and the add listener reads it.
            val mGroup = Ref.ObjectRef<DrugFormulaTemplate>()
            mGroup.element = DrugFormulaTemplate()
            var drugFormulaAll = ArrayList<MasterImage>()
            // offer only formulas that do not match exactly one draft entry
            for (j in masterAll.indices) {
                // Example: if code A appears once in mDraft, A is left out of the grid; if it
                // appears nowhere, or twice, it is still offered.
                if (mDraft.singleOrNull { it.drugFormulaId == masterAll[j].code } == null)
                    drugFormulaAll.add(masterAll[j])
            }


            val titleName = dialog.findViewById(R.id.titleName) as TextView
            val drugFormulaRCV = dialog.findViewById<View>(R.id.drugFormulaRCV) as RecyclerView
            val medicineRateEdt = dialog.findViewById(R.id.medicineRateEdt) as EditText
            val medicineUnitSP = dialog.findViewById(R.id.medicineUnitSP) as Spinner
            val medicineDivUnitSP = dialog.findViewById(R.id.medicineDivUnitSP) as Spinner

            val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout

            titleName.setText(title)
            // The grid starts with an empty MasterImage as its selected item and reports picks to
            // the listener wrapping mGroup and the filtered list.
            val adapter = SelectMasterImageAdapter(
                activity,
                activity,
                drugFormulaAll,
                MasterImage()
            , InputPeriod2MainMasterImageItemClickListener(mGroup, Ref.ObjectRef<ArrayList<MasterImage>>().apply { element = drugFormulaAll }))
            drugFormulaRCV.adapter = adapter
            drugFormulaRCV.layoutManager =
                GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)

            val medicineUnitList = ArrayList<String>()
            val medicineUnitDescList = ArrayList<String>()
            // Codes and descriptions come from period2 in the same order, so a spinner position
            // indexes both lists; the !! requires period2 to be loaded.
            for(meidUnit in 0 until period2!!.medicineUnit.size) {
                medicineUnitList.add(period2!!.medicineUnit[meidUnit].code)
                medicineUnitDescList.add(period2!!.medicineUnit[meidUnit].desc)
            }
            medicineUnitSP.adapter = ArrayAdapter<String>(activity,
                android.R.layout.simple_dropdown_item_1line,medicineUnitDescList)

            // The cast only changes the generic type of the holder, so the listener still writes
            // into the same DrugFormulaTemplate.
            @Suppress("UNCHECKED_CAST")
            medicineUnitSP?.onItemSelectedListener = InputPeriod2MainMedicineUnitSelectedListener(mGroup as Ref.ObjectRef<Any?>, medicineUnitList, medicineUnitDescList)

            val medicineDivUnitList = ArrayList<String>()
            val medicineDivUnitDescList = ArrayList<String>()
            for(meidDivUnit in 0 until period2!!.medicineDivUnit.size) {
                medicineDivUnitList.add(period2!!.medicineDivUnit[meidDivUnit].code)
                medicineDivUnitDescList.add(period2!!.medicineDivUnit[meidDivUnit].desc)
            }
            medicineDivUnitSP.adapter = ArrayAdapter<String>(activity,
                android.R.layout.simple_dropdown_item_1line,medicineDivUnitDescList)

            @Suppress("UNCHECKED_CAST")
            medicineDivUnitSP?.onItemSelectedListener = InputPeriod2MainMedicineDivUnitSelectedListener(mGroup as Ref.ObjectRef<Any?>, medicineDivUnitList, medicineDivUnitDescList)

            // The add listener gets the activity, this selector, mGroup, the rate field and the
            // dialog to close.
            addRL.setOnClickListener(InputPeriod2MainAddHormoneClickListener(this@InputPeriod2Main, this, mGroup, Ref.ObjectRef<EditText>().apply { element = medicineRateEdt }, dialog))
            dialog.show()

        }
    }

    /**
     * Same pattern as SelectMedicine for fertilizers: the dialog opens from init and there are no
     * unit spinners.
     */
    inner class SelectFertilizer(
        val activity: Activity,
        val RCV: RecyclerView,
        val mDraft:ArrayList<FertilizerFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title:String,
        val itemClick: SelectFertilizerListener
    ) {
        init {
            add()
        }

        private fun add() {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_fertilizer_formula)
            dialog.window!!.setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Holds the FertilizerFormulaTemplate being built, typed as Any? for the listener
            // classes that fill and read it.
            val mGroup = Ref.ObjectRef<Any?>()
            mGroup.element = FertilizerFormulaTemplate()
            var packageAll = ArrayList<MasterImage>()
            // offer only formulas that do not match exactly one draft entry
            for (j in masterAll.indices) {
                // Same filter as in SelectMedicine, matching fertilizerFormulaId against the
                // master codes.
                if (mDraft.singleOrNull { it.fertilizerFormulaId == masterAll[j].code } == null)
                    packageAll.add(masterAll[j])
            }

            val titleName = dialog.findViewById(R.id.titleNameTV) as TextView
            val fertilizerFormulaRCV = dialog.findViewById<View>(R.id.fertilizerFormulaRCV) as RecyclerView
            val ratePerTreeEdt = dialog.findViewById(R.id.ratePerTreeEdt) as EditText
            val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout

            titleName.setText(title)
            val adapter = SelectMasterImageAdapter(
                activity,
                activity,
                packageAll,
                MasterImage()
            , FertilizerFormulaSelectListener(mGroup, Ref.ObjectRef<Any?>().apply { element = packageAll }))
            fertilizerFormulaRCV.adapter = adapter
            fertilizerFormulaRCV.layoutManager =
                GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)


            // The add listener reads the rate-per-tree field and the selection in mGroup, then
            // closes the dialog.
            addRL.setOnClickListener(SelectFertilizerAddClickListener(this, this@InputPeriod2Main, mGroup, Ref.ObjectRef<Any?>().apply { element = ratePerTreeEdt }, dialog))
            dialog.show()
        }
    }

    /**
     * Binds modelFertilizingSoilList by position; each row nests four read-only lists of its
     * fertilizer entries.
     */
    inner class FertilizingAdapter(internal val mContext: Context, internal val activity: Activity) :
        RecyclerView.Adapter<FertilizingAdapter.ViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_fertilizing_soil, parent, false)

            return ViewHolder(v)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)

            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var fertilizerOrganicRCV: RecyclerView =
                itemView.findViewById(R.id.fertilizerOrganicRCV)
            var fertilizerChemicalRCV: RecyclerView =
                itemView.findViewById(R.id.fertilizerChemicalRCV)
            var fertilizerOrganicChemicalRCV: RecyclerView =
                itemView.findViewById(R.id.fertilizerOrganicChemicalRCV)
            var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // Rows made in the dialogs always carry both dates because the add button requires
            // them; the formatting below dereferences them.
            val model : FertilizingSoilTemplate = modelFertilizingSoilList.get(position)

            val sdfMonth = SimpleDateFormat("d MMM")
            val sdfYear = SimpleDateFormat("yyyy")

            // Years are shown in the Buddhist era (+543)
            val starDate :String = sdfMonth.format(model.startDt?.toDate()) + " " + (sdfYear.format(model.startDt?.toDate()).toInt()+543).toString()
            val endDate :String = sdfMonth.format(model.endDt?.toDate()) + " " + (sdfYear.format(model.endDt?.toDate()).toInt()+543).toString()

            // The row title is a fixed prefix followed by position + 1, so the first row shows 1.
            holder.nameTV.text = "\u0e43\u0e2a\u0e48\u0e1b\u0e38\u0e48\u0e22\u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 " + (position + 1).toString()
            holder.suggestionTV.text = model.suggestion
            holder.startDateTV.text = starDate
            holder.endDateTV.text = endDate

            // Only rows made in this session carry bytes; loaded rows have just a stored URL,
            // which is not shown here, so their image view is hidden.
            if(model.image == null){
                holder.imageIV.visibility = View.GONE
            }else{
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(model.image)
                    .into(holder.imageIV)
            }


            // The item is removed by value, not by position, because the position captured at
            // bind time goes stale once earlier rows are removed; the listener asks first, then
            // notifyDataSetChanged rebinds every row, so the "+1" numbering in nameTV and the
            // nested adapters pick up the new indices.
            holder.removeRL.setOnClickListener {
                FertilizingRemoveListener(this, this@InputPeriod2Main, Ref.ObjectRef<Any?>().apply { element = model }).onClick(it)
                // Re-registers the section toggles; it does not change any visibility.
                setVisibility()
            }

            // Nested lists are bound with isDraft false, so they show no remove controls.
            setAdapFertilizerOrganic(holder.fertilizerOrganicRCV, position)
            setAdapFertilizerChemical(holder.fertilizerChemicalRCV, position)
            setAdapFertilizerOrganicChemical(holder.fertilizerOrganicChemicalRCV, position)
            setAdapOther(holder.otherRCV, position)
        }


        private fun setAdapFertilizerOrganic(rcv: RecyclerView,position :Int) {

            // Formula images are looked up by id in period2.fertilizerOrganic; the row's own list
            // supplies the entries.
            rcv.adapter = FertilizerFormulaAdapter(
                activity,
                activity,
                false,
                period2!!.fertilizerOrganic,
                modelFertilizingSoilList[position].fertilizerOrganic
            )
            rcv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }


        private fun setAdapFertilizerChemical(rcv: RecyclerView,position: Int) {

            // Same binding using period2.fertilizerChemical as the image source.
            rcv.adapter = FertilizerFormulaAdapter(
                activity,
                activity,
                false,
                period2!!.fertilizerChemical,
                modelFertilizingSoilList[position].fertilizerChemical
            )
            rcv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapFertilizerOrganicChemical(rcv: RecyclerView,position: Int) {

            // Same binding using period2.fertilizerOrganicChemical as the image source.
            rcv.adapter = FertilizerFormulaAdapter(
                activity,
                activity,
                false,
                period2!!.fertilizerOrganicChemical,
                modelFertilizingSoilList[position].fertilizerOrganicChemical
            )
            rcv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)

        }

        private fun setAdapOther(rcv: RecyclerView,position: Int) {

            // Free-form entries carry their own photo bytes, so no master list is passed.
            rcv.adapter = FertilizerFormulaOtherAdapter(activity, activity, false, modelFertilizingSoilList[position].other)
            rcv.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            return modelFertilizingSoilList.size
        }
    }



    /**
     * Binds modelGiveWaterList by position; rows show only dates and the free-text time.
     */
    inner class GiveWaterAdapter(internal val mContext: Context, internal val activity: Activity) :
        RecyclerView.Adapter<GiveWaterAdapter.ViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_give_water, parent, false)

            return ViewHolder(v)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)

            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var timeTV: TextView = itemView.findViewById(R.id.timeTV)

        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelGiveWaterList.get(position)

            val sdfMonth = SimpleDateFormat("d MMM")
            val sdfYear = SimpleDateFormat("yyyy")

            // Years are shown in the Buddhist era (+543)
            val starDate :String = sdfMonth.format(model.startDt?.toDate()) + " " + (sdfYear.format(model.startDt?.toDate()).toInt()+543).toString()
            val endDate :String = sdfMonth.format(model.endDt?.toDate()) + " " + (sdfYear.format(model.endDt?.toDate()).toInt()+543).toString()

            // Fixed title prefix followed by the row number, position + 1.
            holder.nameTV.text = "\u0e43\u0e2b\u0e49\u0e19\u0e49\u0e33\u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 " + (position + 1).toString()
            holder.timeTV.text = model.time
            holder.startDateTV.text = starDate
            holder.endDateTV.text = endDate


            holder.removeRL.setOnClickListener {
                // The item is removed by value, once confirmed, so that a stale bind-time position
                // cannot delete the wrong row. notifyDataSetChanged renumbers the remaining rows.
                GiveWaterRemoveListener(this, this@InputPeriod2Main, Ref.ObjectRef<Any?>().apply { element = model }).onClick(it)
                // Re-registers the header toggles; no visibility changes here.
                setVisibility()
            }
        }


        override fun getItemCount(): Int {
            return modelGiveWaterList.size
        }
    }

    // Maintenance

    inner class MaintenancePourBaseAdapter(
            internal val mContext: Context,
            internal val activity: Activity
    ) : RecyclerView.Adapter<MaintenancePourBaseAdapter.ViewHolder>() {

        // Provide a direct reference to each of the views with data items
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Pour-base, acupuncture and smear-tree rows share this row layout.
             */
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

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            var view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_template_maintenance_trees, parent, false)
            return ViewHolder(view)
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Rows come straight from the activity list, so removals and additions only show after
            // a rebind or refresh.
            val model = modelMaintenancePourBaseList[position]

            val simpleDateFormat = SimpleDateFormat("d MMM")
            val simpleDateFormatYear = SimpleDateFormat("yyyy")
            // Years are shown as the Gregorian year plus 543, as in the other row adapters.
            var startDateStr = "${simpleDateFormat.format(model.startDt?.toDate())} ${simpleDateFormatYear.format(model.startDt?.toDate()).toInt() + 543}"
            var endDateStr = "${simpleDateFormat.format(model.endDt?.toDate())} ${simpleDateFormatYear.format(model.endDt?.toDate()).toInt() + 543}"

            // The row title is a fixed prefix followed by position + 1.
            holder.nameTV.text = "ราดโคนครั้งที่ ${position + 1}"
            holder.numberTreesTV.text = model.numberTrees.toString()
            // The water volume is followed by a fixed unit label.
            holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"
            // An empty or missing suggestion shows "-".
            holder.suggestionTV.text = if (model.suggestion.isNullOrEmpty()) {
                "-"
            } else model.suggestion
            holder.startDateTV.text = startDateStr
            holder.endDateTV.text = endDateStr

            if (model.image == null) {
                holder.imageIV.visibility = View.GONE
            } else {
                Glide.with(mContext)
                        .load(model.image)
                        .into(holder.imageIV)
            }

            holder.removeRL.setOnClickListener {
                // Removal, once confirmed, is by object rather than by position, so a click still
                // removes the right row after earlier rows have shifted; the full refresh
                // renumbers the "ราดโคนครั้งที่" titles, which come from position + 1.
                MaintenancePourBaseRemoveListener(this, this@InputPeriod2Main, Ref.ObjectRef<Any?>().apply { element = model }).onClick(it)
                // Re-registers the header toggles; it changes no visibility.
                setVisibility()
            }

                    // Each nested list uses the matching pour-base master list in period2 for its
                    // images.
                    setAdapHormone(holder.hormoneRCV, position)
                    setAdapInsecticide(holder.insecticideRCV, position)
                    setAdapHerbicide(holder.herbicideRCV, position)
                    setAdapDisease(holder.diseaseRCV, position)
                    setAdapOther(holder.otherRCV, position)

        }

        private fun setAdapOther(
                view: RecyclerView,
                position: Int) {

            // Free-form drugs show their own photo bytes.
            view.adapter = DrugFormulaOtherAdapter(activity, this.activity,
                    false,
                    modelMaintenancePourBaseList[position].other
            )

            view.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(
                view: RecyclerView,
                position: Int) {

            // Disease formulas take their images from period2.diseasePourBase.
            view.adapter = DrugFormulaAdapter(activity, this.activity,
                    false,
                    period2!!.diseasePourBase,
                    modelMaintenancePourBaseList[position].disease
            )

            view.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(
                view: RecyclerView,
                position: Int) {

            // Herbicide formulas take their images from period2.herbicidePourBase.
            view.adapter = DrugFormulaAdapter(activity, this.activity,
                    false,
                    period2!!.herbicidePourBase,
                    modelMaintenancePourBaseList[position].herbicide
            )

            view.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(
                view: RecyclerView,
                position: Int) {

            // Insecticide formulas take their images from period2.insecticidePourBase.
            view.adapter = DrugFormulaAdapter(activity, this.activity,
                    false,
                    period2!!.insecticidePourBase,
                    modelMaintenancePourBaseList[position].insecticide
            )

            view.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHormone(
                view: RecyclerView,
                position: Int) {

            // Hormone formulas take their images from period2.hormonePourBase.
            view.adapter = DrugFormulaAdapter(activity, this.activity,
                    false,
                    period2!!.hormonePourBase,
                    modelMaintenancePourBaseList[position].hormone
            )

            view.layoutManager = GridLayoutManager(this.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            return modelMaintenancePourBaseList.size
        }


    }

    /**
     * Binds modelMaintenanceAcupunctureList with the shared maintenance row layout and acupuncture
     * master lists.
     */
    inner class MaintenanceAcupunctureAdapter(val mContext: Context,val activity: Activity) : RecyclerView.Adapter<MaintenanceAcupunctureAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_maintenance_trees,parent,false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var m = modelMaintenanceAcupunctureList[position]

            val sdfsdf0 = SimpleDateFormat("d MMM")
            val sdfYearShow = SimpleDateFormat("yyyy")

            // Years are shown in the Buddhist era (Gregorian year + 543)
            val startDate = sdfsdf0.format(m.startDt?.toDate()) + " "+(sdfYearShow.format(m.startDt?.toDate()).toInt()+543)
            val endDate = sdfsdf0.format(m.endDt?.toDate()) + " "+(sdfYearShow.format(m.endDt?.toDate()).toInt()+543)

            // Fixed title prefix plus position + 1.
            holder.nameTV.text = "ฝังเข็มครั้งที่ ${position+1}"
            holder.numberTreesTV.text = m.numberTrees.toString()
            holder.waterVolumeTV.text = "${m.waterVolume} ลิตร"
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            holder.suggestionTV.text = if (m.suggestion.isNullOrEmpty()) "-" else m.suggestion

            if (m.image == null){
                holder.imageIV.visibility = View.GONE
            }else{
                Glide.with(mContext).load(m.image).into(holder.imageIV)
            }

            holder.removeRL.setOnClickListener {
                // Once confirmed, remove() drops the first element equal to m; a full refresh
                // follows because every later row's number changes.
                MaintenanceAcupunctureRemoveListener(this, this@InputPeriod2Main, Ref.ObjectRef<Any?>().apply { element = m }).onClick(it)
                // Re-registers the header toggles; no visibility change.
                setVisibility()
            }

            setAdapHormone(holder.hormoneRCV,position)
            setAdapInsecticide(holder.insecticideRCV,position)
            setAdapHerbicide(holder.herbicideRCV,position)
            setAdapDisease(holder.diseaseRCV,position)
            setAdapOther(holder.otherRCV,position)
        }

        private fun setAdapHormone(rcv: RecyclerView, p: Int) {
            // Each nested list uses the acupuncture master list of the same kind from period2.
            rcv.adapter = DrugFormulaAdapter(activity,activity,false, period2!!.hormoneAcupuncture,modelMaintenanceAcupunctureList[p].hormone)
            rcv.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }

        private fun setAdapInsecticide(rcv: RecyclerView, p: Int) {
            rcv.adapter = DrugFormulaAdapter(activity,activity,false, period2!!.insecticideAcupuncture,modelMaintenanceAcupunctureList[p].insecticide)
            rcv.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }

        private fun setAdapHerbicide(rcv: RecyclerView, p: Int) {
            rcv.adapter = DrugFormulaAdapter(activity,activity,false,period2!!.herbicideAcupuncture,modelMaintenanceAcupunctureList[p].herbicide)
            rcv.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }

        private fun setAdapDisease(rcv: RecyclerView, p: Int) {
            rcv.adapter = DrugFormulaAdapter(activity,activity,false, period2!!.diseaseAcupuncture,modelMaintenanceAcupunctureList[p].disease)
            rcv.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }

        private fun setAdapOther(rcv: RecyclerView, p: Int) {
            rcv.adapter = DrugFormulaOtherAdapter(activity,activity,false,modelMaintenanceAcupunctureList[p].other)
            rcv.layoutManager = GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false)
        }



        override fun getItemCount(): Int {
            return modelMaintenanceAcupunctureList.size
        }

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
    }

    /**
     * Binds modelMaintenanceSmearTreeList with the shared maintenance row layout and smear-tree
     * master lists.
     */
    inner class MaintenanceSmearTreeAdapter(val mContext: Context, val activity: Activity) : RecyclerView.Adapter<MaintenanceSmearTreeAdapter.ViewHolder>() {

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

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_template_maintenance_trees, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelMaintenanceSmearTreeList[position]

            val tmpDate = SimpleDateFormat("d MMM")
            val tmpDate2 = SimpleDateFormat("yyyy")
            // Years are shown in the Buddhist era (Gregorian year + 543)
            val startDtStr = "${tmpDate.format(model.startDt?.toDate())} ${tmpDate2.format(model.startDt?.toDate()).toInt() + 543}"
            val endDtStr = "${tmpDate.format(model.endDt?.toDate())} ${tmpDate2.format(model.endDt?.toDate()).toInt() + 543}"

            // Fixed title prefix plus position + 1.
            holder.nameTV.text = "ทาต้นครั้งที่ ${position + 1}"
            holder.numberTreesTV.text = model.numberTrees.toString()
            holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"
            holder.suggestionTV.text = if (model.suggestion.isNullOrEmpty()) "-" else model.suggestion
            holder.startDateTV.text = startDtStr
            holder.endDateTV.text = endDtStr

            if (model.image == null) {
                holder.imageIV.visibility = View.GONE
            } else {
                Glide.with(mContext).load(model.image).into(holder.imageIV)
            }

            holder.removeRL.setOnClickListener {
                MaintenanceSmearTreeRemoveListener(this, this@InputPeriod2Main, Ref.ObjectRef<Any?>().apply { element = model }).onClick(it)
                // Re-registers the header toggles; no visibility change.
                setVisibility()
            }

            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
        }

        private fun setAdapHormone(view: RecyclerView, position: Int) {
            // Each nested list uses the smear-tree master list of the same kind from period2.
            view.adapter = DrugFormulaAdapter(activity, activity, false, period2!!.hormoneSmearTree, modelMaintenanceSmearTreeList[position].hormone)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }
        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period2!!.insecticideSmearTree, modelMaintenanceSmearTreeList[position].insecticide)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }
        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period2!!.herbicideSmearTree, modelMaintenanceSmearTreeList[position].herbicide)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }
        private fun setAdapDisease(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period2!!.diseaseSmearTree, modelMaintenanceSmearTreeList[position].disease)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }
        private fun setAdapOther(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaOtherAdapter(activity, activity, false, modelMaintenanceSmearTreeList[position].other)
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int = modelMaintenanceSmearTreeList.size
    }

    /**
     * Shows fertilizer entries with a fixed unit label; isDraft decides whether entries can be
     * removed.
     */
    inner class FertilizerFormulaAdapter (
        private val mContext: Context, private val activity: Activity, val isDraft: Boolean, val masterImage: ArrayList<MasterImage>, var fertilizerFormula: ArrayList<FertilizerFormulaTemplate>) : RecyclerView.Adapter<FertilizerFormulaAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var fertilizerFormulaTV: TextView = itemView.findViewById(R.id.fertilizerFormulaTV)
            var ratePerTreeTV: TextView = itemView.findViewById(R.id.ratePerTreeTV)
            var fertilizerUnitTV: TextView = itemView.findViewById(R.id.fertilizerUnitTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_fertilizer_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = fertilizerFormula[position]

            holder.fertilizerFormulaTV.text = model.fertilizerFormulaName
            holder.ratePerTreeTV.text = model.ratePerTree.toString()
            holder.fertilizerUnitTV.text = "กิโลกรัม"

            // Image of the only master entry matching the formula id; none if zero or several match
            Glide.with(activity)
                .load(masterImage.singleOrNull { it.code == model.fertilizerFormulaId }?.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            // Only draft lists expose the remove control.
            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }

            holder.removeRL.setOnClickListener {
                // Removes without confirmation and by value; since the template is a data class,
                // the first entry with equal id, name and rate is dropped.
                fertilizerFormula.remove(model)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return fertilizerFormula.size
        }
    }

    /**
     * Like FertilizerFormulaAdapter but each entry supplies its own photo bytes.
     */
    inner class FertilizerFormulaOtherAdapter (
        private val mContext: Context, private val activity: Activity, val isDraft: Boolean, var fertilizerFormula: ArrayList<FertilizerFormulaOtherTemplate>) : RecyclerView.Adapter<FertilizerFormulaOtherAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var fertilizerFormulaTV: TextView = itemView.findViewById(R.id.fertilizerFormulaTV)
            var ratePerTreeTV: TextView = itemView.findViewById(R.id.ratePerTreeTV)
            var fertilizerUnitTV: TextView = itemView.findViewById(R.id.fertilizerUnitTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_fertilizer_formula, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = fertilizerFormula[position]

            holder.fertilizerFormulaTV.text = model.fertilizerFormulaName
            holder.ratePerTreeTV.text = model.ratePerTree.toString()
            holder.fertilizerUnitTV.text = "กิโลกรัม"

            // Loaded entries have null bytes, so no photo is shown for them.
            Glide.with(activity)
                .load(model.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            if (isDraft) {
                holder.removeRL.visibility = View.VISIBLE
            } else {
                holder.removeRL.visibility = View.GONE
            }

            holder.removeRL.setOnClickListener {
                // Data-class equality compares the ByteArray field by reference, so this drops the
                // first entry with equal fields and the same array object.
                fertilizerFormula.remove(model)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return fertilizerFormula.size
        }
    }

    /**
     * Shows drug entries with their unit names; images come from the master list by drugFormulaId.
     */
    inner class DrugFormulaAdapter (private val mContext: Context, private val activity: Activity, val isDraft: Boolean,  val masterImage: java.util.ArrayList<MasterImage>,var drugFormula: ArrayList<DrugFormulaTemplate>
    ) : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {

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
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)

            return ViewHolder(
                layout
            )
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val ref = drugFormula[position]

            holder.formulaMedicineTV.text = ref.drugFormulaName
            holder.medicineRateTV.text = ref.medicineRate.toString()
            holder.medicineUnitTV.text = ref.medicineUnitName
            holder.medicineUnitDivTV.text = ref.medicineDivUnitName


            // No image is shown unless exactly one master image matches the formula id
            Glide.with(activity)
                .load(masterImage.singleOrNull { it.code == ref.drugFormulaId }?.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            // The remove control shows only for draft lists.
            if (isDraft) { holder.removeRL.visibility = View.VISIBLE } else { holder.removeRL.visibility = View.GONE }

            holder.removeRL.setOnClickListener {
                // Removal asks for confirmation first; the negative button only closes the alert.
                val alertDialog = AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK)

                alertDialog.setTitle("ยืนยันการลบ")
                alertDialog.setMessage("คุณต้องการลบูป ${ref.drugFormulaName} ใช่หรือไม่")
                alertDialog.setPositiveButton(mContext.getString(R.string.Agree)) { dialog, _ ->
                    drugFormula.remove(ref)
                    dialog.dismiss()
                    this.notifyDataSetChanged()
                }
                alertDialog.setNegativeButton(mContext.getString(R.string.Disagree)) { dialog, _ ->
                    dialog.dismiss()
                }
                alertDialog.show()
            }

        }

        override fun getItemCount(): Int { return drugFormula.size }
    }

    /**
     * Same as DrugFormulaAdapter, but images come from each entry's own bytes.
     */
    inner class DrugFormulaOtherAdapter (private val mContext: Context, private val activity: Activity, val isDraft: Boolean,  var drugFormula: ArrayList<DrugFormulaOtherTemplate>
    ) : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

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
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)

            return ViewHolder(
                layout
            )
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val ref = drugFormula[position]

            holder.formulaMedicineTV.text = ref.drugFormulaName
            holder.medicineRateTV.text = ref.medicineRate.toString()
            holder.medicineUnitTV.text = ref.medicineUnitName
            holder.medicineUnitDivTV.text = ref.medicineDivUnitName

            Glide.with(activity).load(ref.image)
                .transform(CenterCrop(), CircleCrop())
                .into(holder.imageIV)

            if (isDraft) { holder.removeRL.visibility = View.VISIBLE } else { holder.removeRL.visibility = View.GONE }

            holder.removeRL.setOnClickListener {
                val alertDialog = AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK)

                alertDialog.setTitle("ยืนยันการลบ")
                alertDialog.setMessage("คุณต้องการลบูป ${ref.drugFormulaName} ใช่หรือไม่")
                alertDialog.setPositiveButton(mContext.getString(R.string.Agree)) { dialog, _ ->
                    drugFormula.remove(ref)
                    dialog.dismiss()
                    this.notifyDataSetChanged()
                }
                alertDialog.setNegativeButton(mContext.getString(R.string.Disagree)) { dialog, _ ->
                    dialog.dismiss()
                }
                alertDialog.show()
            }

        }

        override fun getItemCount(): Int { return drugFormula.size }
    }

    /**
     * Stored shape of one period record. Every property defaults to null, which gives the class
     * the no-argument constructor toObject needs; collectFood, openFlowerBuds and
     * injectionSubstance are carried through unchanged by this screen.
     */
    data class ModelP2(
        @get:PropertyName("creBy") @set:PropertyName("creBy") var creBy: String? = null,
        @get:PropertyName("creDt") @set:PropertyName("creDt") var creDt: Timestamp? = null,
        @get:PropertyName("updBy") @set:PropertyName("updBy") var updBy: String? = null,
        @get:PropertyName("updDt") @set:PropertyName("updDt") var updDt: Timestamp? = null,

        @get:PropertyName("keyRefArea") @set:PropertyName("keyRefArea") var keyRefArea: String? = null,

        @get:PropertyName("landNo") @set:PropertyName("landNo") var landNo: String? = null,

        @get:PropertyName("productionYearId") @set:PropertyName("productionYearId") var productionYearId: String? = null,
        @get:PropertyName("productionYearName") @set:PropertyName("productionYearName") var productionYearName: String? = null,

        @get:PropertyName("projectStartDate") @set:PropertyName("projectStartDate") var projectStartDate: Timestamp? = null,

        @get:PropertyName("collectFood") @set:PropertyName("collectFood") var collectFood: InputPeriod2CollectFood.CollectFood? = null,
        @get:PropertyName("openFlowerBuds") @set:PropertyName("openFlowerBuds") var openFlowerBuds: InputPeriod2OpenFlowerBuds.OpenFlowerBuds? = null,
        @get:PropertyName("injectionSubstance") @set:PropertyName("injectionSubstance") var injectionSubstance: InputPeriod2InjectionSubstance.InjectionSubstance? = null,
        @get:PropertyName("injection") @set:PropertyName("injection") var injection: Injection? = null,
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
     * Stored watering entry: two dates and a free-text time.
     */
    data class GiveWater(
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("time") @set:PropertyName("time") var time: String? = null
    )

    /**
     * Stored injection state. setModelPeriod sets the flag and the two dates, and setOld requires
     * the flag to be present.
     */
    data class Injection(
        @get:PropertyName("isInjection") @set:PropertyName("isInjection") var isInjection: Boolean? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null
    )

    /**
     * Stored fertilizing entry; imageUrl and imagePath point to the uploaded record photo.
     */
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


    /**
     * Stored pour-base entry. The Other image fields are neither read nor written by this screen.
     */
    data class MaintenancePourBase(
        @get : PropertyName("startDt")
        @set : PropertyName("startDt")
        var startDt: Timestamp? = null,

        @get : PropertyName("endDt")
        @set : PropertyName("endDt")
        var endDt: Timestamp? = null,

        @get : PropertyName("hormone")
        @set : PropertyName("hormone")
        var hormone: ArrayList<DrugFormula>? = null,

        @get : PropertyName("insecticide")
        @set : PropertyName("insecticide")
        var insecticide: ArrayList<DrugFormula>? = null,

        @get : PropertyName("herbicide")
        @set : PropertyName("herbicide")
        var herbicide: ArrayList<DrugFormula>? = null,

        @get : PropertyName("disease")
        @set : PropertyName("disease")
        var disease: ArrayList<DrugFormula>? = null,

        @get : PropertyName("other")
        @set : PropertyName("other")
        var other: ArrayList<DrugFormulaOther>? = null,

        @get : PropertyName("numberTrees")
        @set : PropertyName("numberTrees")
        var numberTrees: Int? = null,

        @get : PropertyName("waterVolume")
        @set : PropertyName("waterVolume")
        var waterVolume: Int? = null,

        @get : PropertyName("suggestion")
        @set : PropertyName("suggestion")
        var suggestion: String? = null,

        @get : PropertyName("imageUrl")
        @set : PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get : PropertyName("imagePath")
        @set : PropertyName("imagePath")
        var imagePath: String? = null,

        @get : PropertyName("imageUrlOther")
        @set : PropertyName("imageUrlOther")
        var imageUrlOther: String? = null,

        @get : PropertyName("imagePathOther")
        @set : PropertyName("imagePathOther")
        var imagePathOther: String? = null,
    )

    //ถอนแตก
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
     * Stored smear-tree entry with the same fields as the pour-base one.
     */
    data class MaintenanceSmearTree(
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

    /**
     * Stored master-based fertilizer entry; the id links it to its master image.
     */
    data class FertilizerFormula(
        @get:PropertyName("fertilizerFormulaId") @set:PropertyName("fertilizerFormulaId")
        var fertilizerFormulaId: String? = null,
        @get:PropertyName("fertilizerFormulaName") @set:PropertyName("fertilizerFormulaName")
        var fertilizerFormulaName: String? = null,
        @get:PropertyName("ratePerTree") @set:PropertyName("ratePerTree")
        var ratePerTree: Double? = null
    )

    /**
     * Stored free-form fertilizer: a name, a rate and the uploaded photo reference, with no
     * formula id.
     */
    data class FertilizerFormulaOther(
        @get:PropertyName("fertilizerFormulaName") @set:PropertyName("fertilizerFormulaName")
        var fertilizerFormulaName: String? = null,
        @get:PropertyName("ratePerTree") @set:PropertyName("ratePerTree")
        var ratePerTree: Double? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null
    )


    /**
     * Stored master-based drug entry with unit and division-unit codes and names.
     */
    data class DrugFormula(
        @get:PropertyName(value = "drugFormulaId") @set:PropertyName(value = "drugFormulaId")
        var drugFormulaId: String? = null,
        @get:PropertyName(value = "drugFormulaName") @set:PropertyName(value = "drugFormulaName")
        var drugFormulaName: String? = null,
        @get:PropertyName(value = "medicineRate") @set:PropertyName(value = "medicineRate")
        var medicineRate: Double? = null,
        @get:PropertyName(value = "medicineUnitId") @set:PropertyName(value = "medicineUnitId")
        var medicineUnitId: String? = null,
        @get:PropertyName(value = "medicineUnitName") @set:PropertyName(value = "medicineUnitName")
        var medicineUnitName: String? = null,
        @get:PropertyName(value = "medicineDivUnitId") @set:PropertyName(value = "medicineDivUnitId")
        var medicineDivUnitId: String? = null,
        @get:PropertyName(value = "medicineDivUnitName") @set:PropertyName(value = "medicineDivUnitName")
        var medicineDivUnitName: String? = null
    )

    /**
     * Stored free-form drug entry; it has no formula id and keeps its own uploaded photo
     * reference.
     */
    data class DrugFormulaOther(
        @get:PropertyName(value = "drugFormulaName") @set:PropertyName(value = "drugFormulaName")
        var drugFormulaName: String? = null,
        @get:PropertyName(value = "medicineRate") @set:PropertyName(value = "medicineRate")
        var medicineRate: Double? = null,
        @get:PropertyName(value = "medicineUnitId") @set:PropertyName(value = "medicineUnitId")
        var medicineUnitId: String? = null,
        @get:PropertyName(value = "medicineUnitName") @set:PropertyName(value = "medicineUnitName")
        var medicineUnitName: String? = null,
        @get:PropertyName(value = "medicineDivUnitId") @set:PropertyName(value = "medicineDivUnitId")
        var medicineDivUnitId: String? = null,
        @get:PropertyName(value = "medicineDivUnitName") @set:PropertyName(value = "medicineDivUnitName")
        var medicineDivUnitName: String? = null,
        @get:PropertyName(value = "imageUrl") @set:PropertyName(value = "imageUrl")
        var imageUrl: String? = null,
        @get:PropertyName(value = "imagePath") @set:PropertyName(value = "imagePath")
        var imagePath: String? = null
    )


    /**
     * In-memory fertilizing row. Its lists default to empty so adapters need no null checks, and
     * image holds bytes still to be uploaded.
     */
    data class FertilizingSoilTemplate(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null,

            var fertilizerOrganic: ArrayList<FertilizerFormulaTemplate> = ArrayList(),
            var fertilizerChemical: ArrayList<FertilizerFormulaTemplate> = ArrayList(),
            var fertilizerOrganicChemical: ArrayList<FertilizerFormulaTemplate> = ArrayList(),
            var other: ArrayList<FertilizerFormulaOtherTemplate> = ArrayList(),

            var suggestion: String? = null,

            var imageUrl: String? = null,
            var imagePath: String? = null,
            var image: ByteArray? = null


    )

    /**
     * In-memory watering row; it has no photo.
     */
    data class GiveWaterTemplate(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null,
            var time: String? = null
    )

    /**
     * In-memory pour-base row; image holds bytes taken in the dialog, and imageUrl and imagePath
     * hold the uploaded or loaded reference.
     */
    data class MaintenancePourBaseTemplate(
        // สูตรยาฉีดบำรุง
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var herbicide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),
        var numberTrees: Int? = null,
        var waterVolume: Int? = null,
        // Suggestion
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null,
    )



    /**
     * In-memory acupuncture row with the same shape as the pour-base template.
     */
    data class MaintenanceAcupunctureTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: java.util.ArrayList<DrugFormulaTemplate> = ArrayList(),
        var insecticide: java.util.ArrayList<DrugFormulaTemplate> = ArrayList(),
        var herbicide: java.util.ArrayList<DrugFormulaTemplate> = ArrayList(),
        var disease: java.util.ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other: java.util.ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var numberTrees: Int? = null,
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )



    /**
     * In-memory smear-tree row with the same shape as the pour-base template.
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
     * In-memory master-based fertilizer entry; data-class equality over these three fields decides
     * which entry remove() drops.
     */
    data class FertilizerFormulaTemplate(
        var fertilizerFormulaId: String? = null,
        var fertilizerFormulaName: String? = null,
        var ratePerTree: Double? = null
    )

    /**
     * In-memory free-form fertilizer; the ByteArray makes equality depend on the array reference.
     */
    data class FertilizerFormulaOtherTemplate(
        var fertilizerFormulaName: String? = null,
        var ratePerTree: Double? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )


    // Data holders for drug formula templates.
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
     * In-memory free-form drug entry filled by the name, rate and unit spinners, plus its photo
     * bytes.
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
