/*
 * Lets a user view and extend the large-eggplant phase of a period-3 record for one area and
 * production year, then saves it to Firestore with its photos in Firebase Storage. onCreate reads
 * the area key and year from the intent, loads the newest record for that year, and copies its
 * four activity lists (trim, mow, injection weed, injection maintain flowers) into editable
 * template lists. RecyclerView adapters read those lists directly, with no copies of their own.
 * Add dialogs share the startDt, endDt and DataImage fields and the drug drafts, so each dialog
 * resets them before use. Saving uploads every newly attached image first, then converts the
 * templates back into the Firestore data classes and writes the whole record.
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
import kotlin.jvm.internal.Ref
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.FieldValue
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

/**
 * Master data in period3 must arrive before any injection dialog opens or any injection row binds,
 * because those paths dereference it with !!.
 */
class InputPeriod3PhaseEggplantLarge : BaseActivity() {


    /* ค่าจาก intent */
    lateinit var imageIV: ImageView

    /**
     * Starts as a blank profile so onCreate can put the configured permission on it before the
     * Firestore profile arrives. getUserProfile replaces the whole object, permission included,
     * when a matching user document exists.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    /**
     * Filled by database() from the user name of the current access log.
     */
    var createBy = ""
    /**
     * Required intent extra. It filters the Firestore query, names a storage folder, and is parsed
     * as a Long in writeEventLog, so it must hold a decimal whole number.
     */
    var productionYearId = ""
    var productionYearName = ""
    /**
     * Firestore document id of the area; the record lives under inst1/tx/areas/{keyRef}/periods3,
     * and uploaded images sit in a storage folder named by the same key.
     */
    var keyRef = ""
    var landNo = ""
    /**
     * Read with a default of 0.0 when the extra is absent.
     */
    var area = 0.0
    var isUpdate = false

    /* localstorage */
    private var imageFile: File? = null

    /* firebase : database & storage */

    /* firebase : object มาจาก firebase */
    val period: String = "periods3"
    /**
     * The record being edited: after loadPeriod, either the newest document for the production
     * year or a fresh model stamped with the current time. Its creDt becomes the document id in
     * write, so saving a loaded record overwrites that same document rather than adding one.
     */
    var modelP3: InputPeriod3Main.ModelP3 = InputPeriod3Main.ModelP3()

    /* the begin day that modify */
    var startDt: Timestamp? = null
    /**
     * startDt and endDt are set by setCalendarDialog (type 0 and type 1) and read by whichever add
     * dialog is open. Each add dialog sets both to null first, so dates picked in an earlier
     * dialog are never reused.
     */
    var endDt: Timestamp? = null

    /* ร่างยา/ปุ๋ย */

    /* ---------------------- เฉพาะ phaseEggplantLarge ---------------------- */
    var modelTrimList: ArrayList<TrimTemplate> = ArrayList()
    /**
     * Together with modelTrimList above, these lists are the screen's live data. Adapters index
     * them directly, add dialogs append to them, remove listeners take items out, and
     * uploadFileImage and setModelPeriod walk them in order on save.
     */
    var modelMowList: ArrayList<MowTemplate> = ArrayList()
    var modelInjectionWeedList: ArrayList<InjectionWeedTemplate> = ArrayList()
    var modelInjectionMaintainFlowersList: ArrayList<InjectionMaintainFlowersTemplate> = ArrayList()

    /**
     * The four string extras are required; a missing one throws at once and the screen never
     * opens. setWidget must run before the asynchronous loads, because it hides the save bar that
     * the permission checks in getUserProfile and loadPeriod later reveal.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_3_phase_eggplant_large)

        productionYearId = intent.getStringExtra("productionYearId") ?: throw KotlinNullPointerException()
        productionYearName = intent.getStringExtra("productionYearName") ?: throw KotlinNullPointerException()
        keyRef = intent.getStringExtra("keyRef") ?: throw KotlinNullPointerException()
        landNo = intent.getStringExtra("landNo") ?: throw KotlinNullPointerException()
        area = intent.getDoubleExtra("area", 0.0)
        // Clears the shared picked-image bytes, so no photo left from an earlier screen is
        // attached to the first new entry.
        DataImage = null

        // Gives the placeholder profile the configured permissions, so the save-bar checks have
        // something to read even if no Firestore profile matches.
        userProfile!!.permission = getConfigPermission()

        database()
        setWidget()
        setEvent()
        getUserProfile()
        getMasterFirebase()
        loadPeriod()
    }

    /* โหลดรายการล่าสุดของปีการผลิตนี้ แล้วคัดลอกลงรายการ template */
    private fun loadPeriod() {
        var dbPeriod= FirebaseFirestore.getInstance().collection("inst1/tx/areas")
            .document(keyRef).collection(period)
        dbPeriod.whereEqualTo("productionYearId", productionYearId).orderBy("creDt", Query.Direction.DESCENDING).limit(1)
            .get()
            .addOnSuccessListener { documents ->
                if (documents.size() > 0) { /* มีข้อมูล */
                    // The loop runs at most once because the query is limited to one document.
                    for (document in documents) {
                        // The loaded object is kept whole, so fields outside phaseEggplantLarge go
                        // back unchanged when the record is written.
                        modelP3 =  document.toObject(InputPeriod3Main.ModelP3::class.java)

                        // A record without this phase shows the save bar only under create
                        // permission and leaves all four lists empty. The break also skips adapter
                        // binding, so each RecyclerView stays without an adapter until its first
                        // add.
                        if(modelP3.phaseEggplantLarge == null) {
                            checkUserPermission(false)
                            break
                        }
                        // When phase data exists, either update or create permission shows the
                        // save bar.
                        checkUserPermission(true)

                        /* ตัดแต่ง ************************************************************ */
                        modelP3.phaseEggplantLarge?.trim?.forEach {
                            // Each stored trim is copied field by field into a template. Image
                            // bytes stay null, so the row shows imageUrl, and uploadFromFile skips
                            // the row on save while its stored imagePath and imageUrl are written
                            // back as they are.
                            var row: TrimTemplate = TrimTemplate()
                            row.startDt = it.startDt
                            row.endDt = it.endDt
                            row.numberTrees = it.numberTrees
                            row.suggestion = it.suggestion

                            row.imagePath = it.imagePath
                            row.imageUrl = it.imageUrl
                            modelTrimList.add(row)
                        }

                        /* ตัดหญ้า ************************************************************ */
                        modelP3.phaseEggplantLarge?.mow?.forEach {
                            // Mow entries are copied the same way; they carry no tree count.
                            var row: MowTemplate = MowTemplate()
                            row.startDt = it.startDt
                            row.endDt = it.endDt
                            row.suggestion = it.suggestion

                            row.imagePath = it.imagePath
                            row.imageUrl = it.imageUrl

                            modelMowList.add(row)
                        }

                        /* ฉีดยาบำรูงใบ ************************************************************ */
                        modelP3.phaseEggplantLarge?.injectionWeed?.forEach {
                            // Each drug list is rebuilt as a fresh list of templates. A null list
                            // in the stored record becomes an empty one, which setModelPeriod
                            // later writes as an empty array rather than null.
                            var row: InjectionWeedTemplate = InjectionWeedTemplate()
                            row.startDt = it.startDt
                            row.endDt = it.endDt
                            row.waterVolume = it.waterVolume
                            row.suggestion = it.suggestion

                            row.imagePath = it.imagePath
                            row.imageUrl = it.imageUrl

                            row.hormone = arrayListOf()
                            it.hormone?.forEach { h ->
                                var subRow: DrugFormulaTemplate = DrugFormulaTemplate()
                                subRow.drugFormulaId = h.drugFormulaId
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName
                                row.hormone!!.add(subRow)
                            }

                            row.insecticide = arrayListOf()
                            it.insecticide?.forEach { h ->
                                var subRow: DrugFormulaTemplate = DrugFormulaTemplate()
                                subRow.drugFormulaId = h.drugFormulaId
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName
                                row.insecticide!!.add(subRow)
                            }

                            row.herbicide = arrayListOf()
                            it.herbicide?.forEach { h ->
                                var subRow: DrugFormulaTemplate = DrugFormulaTemplate()
                                subRow.drugFormulaId = h.drugFormulaId
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName
                                row.herbicide!!.add(subRow)
                            }

                            row.disease = arrayListOf()
                            it.disease?.forEach { h ->
                                var subRow: DrugFormulaTemplate = DrugFormulaTemplate()
                                subRow.drugFormulaId = h.drugFormulaId
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName
                                row.disease!!.add(subRow)
                            }

                            // Other entries carry their own photo reference instead of a master
                            // drug id, so imagePath and imageUrl are copied along with the rate
                            // and units.
                            row.other = arrayListOf()
                            it.other?.forEach { h ->
                                var subRow: DrugFormulaOtherTemplate = DrugFormulaOtherTemplate()
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName

                                subRow.imagePath = h.imagePath
                                subRow.imageUrl = h.imageUrl

                                row.other!!.add(subRow)
                            }

                            modelInjectionWeedList.add(row)
                        }

                        /* ฉีดยาบำรุงใบและดอก ************************************************************ */
                        modelP3.phaseEggplantLarge?.injectionMaintainFlowers?.forEach {
                            // Maintain-flowers entries are copied like weed entries, except that
                            // they have no herbicide list and they add leaf and flower style
                            // lists.
                            var row: InjectionMaintainFlowersTemplate = InjectionMaintainFlowersTemplate()
                            row.startDt = it.startDt
                            row.endDt = it.endDt
                            row.waterVolume = it.waterVolume
                            row.suggestion = it.suggestion

                            row.imagePath = it.imagePath
                            row.imageUrl = it.imageUrl

                            // The style id and name lists are assigned by reference, not copied,
                            // and stay null when the stored entry lacks them.
                            row.leafStyleId = it.leafStyleId
                            row.leafStyleName = it.leafStyleName

                            row.flowerStyleId = it.flowerStyleId
                            row.flowerStyleName = it.flowerStyleName

                            row.hormone = arrayListOf()
                            it.hormone?.forEach{ h->
                                var subRow: DrugFormulaTemplate = DrugFormulaTemplate()
                                subRow.drugFormulaId = h.drugFormulaId
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName

                                row.hormone!!.add(subRow)
                            }

                            row.insecticide = arrayListOf()
                            it.insecticide?.forEach{ h->
                                var subRow: DrugFormulaTemplate = DrugFormulaTemplate()
                                subRow.drugFormulaId = h.drugFormulaId
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName

                                row.insecticide!!.add(subRow)
                            }

                            row.disease = arrayListOf()
                            it.disease?.forEach{ h->
                                var subRow: DrugFormulaTemplate = DrugFormulaTemplate()
                                subRow.drugFormulaId = h.drugFormulaId
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName

                                row.disease!!.add(subRow)
                            }

                            row.other = arrayListOf()
                            it.other?.forEach{ h->
                                var subRow: DrugFormulaOtherTemplate = DrugFormulaOtherTemplate()
                                subRow.drugFormulaName = h.drugFormulaName
                                subRow.medicineRate = h.medicineRate
                                subRow.medicineUnitId = h.medicineUnitId
                                subRow.medicineUnitName = h.medicineUnitName
                                subRow.medicineDivUnitId = h.medicineDivUnitId
                                subRow.medicineDivUnitName = h.medicineDivUnitName

                                subRow.imagePath = h.imagePath
                                subRow.imageUrl = h.imageUrl

                                row.other!!.add(subRow)
                            }

                            modelInjectionMaintainFlowersList.add(row)
                        }

                        // Adapters are bound only after all four lists are filled from the record.
                        // The lists are appended to and never cleared here, so they hold only this
                        // record's rows while loadPeriod runs once per activity.
                        setAdapTrim()
                        setAdapMow()
                        setAdapInjectionWeed()
                        setAdapTemplateInjectionMaintainFlowers()
                    }
                }else{
                    // No record for this year yet: a new model whose creDt, set to now, becomes
                    // the new document id on save. Permission is not checked here, so the save bar
                    // stays as setWidget and getUserProfile leave it.
                    modelP3 = InputPeriod3Main.ModelP3()
                    modelP3.creDt = Timestamp(java.util.Date())
                }
            }
    }

    /**
     * Reset to 0 together with imageSize at the start of each save; uploadFileImage compares the
     * two after queuing uploads.
     */
    var imageSent:Int = 0

    /**
     * Number of uploads started in the current save; uploadFromFile raises it once for each
     * non-null image.
     */
    var imageSize:Int =0

    /**
     * Only ever makes the save bar visible and never hides it. For example, with existing phase
     * data, canDataUpdate false and canDataCreate true, the first test fails and the else branch
     * still shows the bar.
     */
    private fun checkUserPermission(isOld: Boolean){
        if(isOld && userProfile!!.permission.canDataUpdate){
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }else if(userProfile!!.permission.canDataCreate){
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }
    }

    /**
     * Looks up at most one profile whose username matches the access-log user. When none matches,
     * userProfile keeps the placeholder carrying the configured permissions.
     */
    private fun getUserProfile() {
        val modelUserAccessLog = this.functionAccessLog.getdataModel()
        val mStoreRef = FirebaseFirestore.getInstance()
        val refUser = mStoreRef.collection("inst1/users/userProfile")
        // modelUserAccessLog!! throws if the base activity holds no access-log model.
        val queryUser = refUser.whereEqualTo("username", modelUserAccessLog!!.userName)
        queryUser.limit(1).get()
            .addOnSuccessListener { snapshot ->
                for (document in snapshot.documents) {
                    // Replaces the whole profile, permission included, so later checks use the
                    // stored permission instead of the configured one.
                    userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                    userProfile?.apply {
                        // This local keyRef shadows the activity's keyRef. Only the profile's
                        // keyRef receives the user document id; the area key used for saving is
                        // left untouched.
                        val keyRef = document.id
                        this.keyRef = keyRef
                    }
                }
                // Master data is requested again here after the first request from onCreate. Both
                // results go into period3 and basicData, so whichever read finishes last is the
                // one kept.
                getMasterFirebase()
                // Create permission alone shows the save bar, whatever loadPeriod decided.
                if(userProfile!!.permission.canDataCreate){
                    findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                }
            }
    }

    /**
     * Master lists used by the injection dialogs, unit spinners and drug rows. It stays null until
     * getMasterFirebase succeeds, and every reader dereferences it with !!, so those paths need
     * the fetch to have finished first.
     */
    var period3: Period3? = null
        get() = field
        set(dataModel) {
            field = dataModel
        }

    /**
     * Filled from the basicData master document by getMasterFirebase.
     */
    var basicData: BasicData? = null
        get() = field
        set(dataModel) {
            field = dataModel
        }

    /**
     * Two independent reads of documents under inst1/master/tx. Neither has a failure listener, so
     * a failed read leaves its field as it was.
     */
    private fun getMasterFirebase(){

        val mStoreRef = FirebaseFirestore.getInstance()
        val refPeriod3 = mStoreRef.collection("inst1/master/tx").document("period3")
        refPeriod3.get()
            .addOnSuccessListener {snapshot->
                period3 = snapshot.toObject(Period3::class.java)
            }

   val refBasicData = mStoreRef.collection("inst1/master/tx").document("basicData")
        refBasicData.get()
            .addOnSuccessListener {snapshot->
                basicData = snapshot.toObject(BasicData::class.java)
            }

    }

    /**
     * databaseOpen comes from the base activity; afterwards createBy takes the user name from the
     * current access log.
     */
    private fun database() {

        /** Database */
        databaseOpen()

        /** Get User */
        val modelUserAccessLog = this.functionAccessLog.getdataModel()
        createBy = modelUserAccessLog.userName

    }

    /**
     * The save bar starts hidden and is shown only by the permission checks once the profile or
     * the record arrives.
     */
    private fun setWidget() {

        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE

        setVisibility()
    }

    /**
     * Gives each of the four section headers a click that switches its list and its add card
     * together between shown and gone, with the arrow pointing down when collapsed and up when
     * expanded. The current state is read from the RecyclerView's visibility, so the add card
     * always follows the list. Calling this again only replaces the same listeners, which the
     * remove handlers of two adapters rely on being harmless.
     */
    private fun setVisibility() {

        findViewById<RelativeLayout>(R.id.trimVisibilityRL).setOnClickListener(object: View.OnClickListener{

            override fun onClick(p0: View?) {
               if(findViewById<RecyclerView>(R.id.trimRCV).visibility == View.VISIBLE){

                   findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                   findViewById<RecyclerView>(R.id.trimRCV).visibility = View.GONE
                   findViewById<CardView>(R.id.addTrimCV).visibility = View.GONE

               }else{
                   findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                   findViewById<RecyclerView>(R.id.trimRCV)!!.visibility = View.VISIBLE
                   findViewById<CardView>(R.id.addTrimCV).visibility = View.VISIBLE

               }
            }

        })

        findViewById<RelativeLayout>(R.id.mowVisibilityRL).setOnClickListener(object: View.OnClickListener{

            override fun onClick(p0: View?) {
                if(findViewById<RecyclerView>(R.id.mowRCV).visibility == View.VISIBLE){

                    findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.mowRCV).visibility = View.GONE
                    findViewById<CardView>(R.id.addMowCV).visibility = View.GONE

                }else{
                    findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.mowRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addMowCV).visibility = View.VISIBLE
                }
            }

        })

        findViewById<RelativeLayout>(R.id.injectionWeedVisibilityRL).setOnClickListener(object: View.OnClickListener{

            override fun onClick(p0: View?) {
                if(findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility == View.VISIBLE){

                    findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.GONE
                    findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.GONE

                }else{
                    findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.injectionWeedRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.VISIBLE

                }
            }

        })

        findViewById<RelativeLayout>(R.id.injectionMaintainFlowersVisibilityRL).setOnClickListener(object: View.OnClickListener{

            override fun onClick(p0: View?) {
                if(findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV).visibility == View.VISIBLE){
                    findViewById<ImageView>(R.id.injectionMaintainFlowersVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV).visibility = View.GONE
                    findViewById<CardView>(R.id.addInjectionMaintainFlowersCV).visibility = View.GONE
                }else{
                    findViewById<ImageView>(R.id.injectionMaintainFlowersVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addInjectionMaintainFlowersCV).visibility = View.VISIBLE
                }
            }

        })

    }

    /**
     * Creates a new adapter on every call, so all rows are bound again from modelTrimList. The add
     * dialog calls it after appending instead of notifying a single insert.
     */
    private fun setAdapTrim() {
        findViewById<RecyclerView>(R.id.trimRCV).adapter = TrimAdapter(this, this)
        val llm = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.trimRCV)!!.layoutManager = llm
    }

    /**
     * Binding any weed row reads period3, so rows can only bind once master data has loaded.
     */
    private fun setAdapInjectionWeed() {
        findViewById<RecyclerView>(R.id.injectionWeedRCV)!!.adapter = InjectionWeedAdapter(this, this)
        val llm = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.injectionWeedRCV)!!.layoutManager = llm
    }

    private fun setAdapMow() {
        findViewById<RecyclerView>(R.id.mowRCV).adapter = MowAdapter(this, this)
        val llm = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.mowRCV)!!.layoutManager = llm
    }

    /**
     * Rows in this list render leaf and flower style chips, which need each entry's style name
     * lists to be non-null.
     */
    private fun setAdapTemplateInjectionMaintainFlowers() {
        val template = InjectionMaintainFlowersAdapter(this, this)
        findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV)!!.adapter = template
        val llm = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV)!!.layoutManager = llm
    }

    /**
     * Each add card opens its own dialog, and the save bar starts the upload-then-write chain.
     */
    private fun setEvent() {

        findViewById<CardView>(R.id.addTrimCV).setOnClickListener(object : View.OnClickListener {

            override fun onClick(p0: View?) {
                addTrim()
            }

        })

        findViewById<CardView>(R.id.addMowCV).setOnClickListener(object : View.OnClickListener {

            override fun onClick(p0: View?) {
                addMow()
            }

        })

        findViewById<CardView>(R.id.addInjectionWeedCV).setOnClickListener(object : View.OnClickListener {

            override fun onClick(p0: View?) {
                addInjectionWeed()
            }

        })

        findViewById<CardView>(R.id.addInjectionMaintainFlowersCV).setOnClickListener(object : View.OnClickListener {

            override fun onClick(p0: View?) {
                addOpenFlowerBudsDialog()
            }

        })

        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Only exceptions thrown while the uploads are being started reach this catch.
                // Failures reported later by an upload task are handled by the failure listener in
                // uploadFromFile.
                try {
                    // The progress dialog stays up until the write succeeds or fails, or an upload
                    // reports a failure.
                    showProgressDialog()
                    uploadFileImage()

                }catch(error:Exception){
                    alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ"+error.toString())
                    hideProgressDialog()
                }
            }
        })

    }
    /**
     * Starts one upload for each entry holding new image bytes, walking the four lists in order,
     * and writes the record right away when nothing was queued. Example: one trim row with a photo
     * plus a weed entry whose second other entry has a photo gives imageSize 2, and uploads image0
     * under trim and image0_1 under injectionWeedOther.
     */
    private fun uploadFileImage() {
        // Both counters restart, so a repeated save counts only this attempt's uploads.
        imageSize = 0
        imageSent = 0

        /**Trim */
        for((index,i) in modelTrimList.withIndex()){
            // Top-level rows pass 0 as the sub index. The file name comes from the row index, so
            // saving again puts the row's file at the same storage path as before.
            uploadFromFile(index,0,i.image,"image"+index,"trim")
        }

        /**Mow */
        for((index,i) in modelMowList.withIndex()){
            uploadFromFile(index,0,i.image,"image"+index,"mow")
        }

        /**Injection Weed */

        for((indexIW,iw) in modelInjectionWeedList.withIndex()){
            uploadFromFile(indexIW,0,iw.image,"image"+indexIW,"injectionWeed")
            for((indexIWO,iwo) in iw.other.withIndex()){
                // For nested entries the name uses the parent and the child index, which are also
                // passed separately. For example, other[1] of weed item 3 is sent as (3, 1,
                // "image3_1").
                uploadFromFile(indexIW,indexIWO,iwo.image,"image"+indexIW+"_"+indexIWO,"injectionWeedOther")
            }
        }

        /**Injection Maintain Flowers */

        for((indexIMF,imf) in modelInjectionMaintainFlowersList.withIndex()){
            uploadFromFile(indexIMF,0,imf.image,"image"+indexIMF,"injectionMaintainFlowers")
            for((indexIMFO,imfo) in imf.other.withIndex()){
                uploadFromFile(indexIMF,indexIMFO,imfo.image,"image"+indexIMF+"_"+indexIMFO,"injectionMaintainFlowersOther")
            }
        }

        // Save the period once every image has been uploaded
        if(imageSize == imageSent){
            // Task listeners run on the main thread only after this method returns, so imageSent
            // is still 0 here. The test therefore holds only when imageSize is 0 as well, that is,
            // when no entry carries new image bytes.
            setModelPeriod()
        }

    }

    // FIREBASE
    private lateinit var storageRef: StorageReference
    /**
     * storageRef and folderRef are reassigned on every upload. Each call builds its own uploadRef
     * from them, so uploads started in one save do not share a target.
     */
    private lateinit var folderRef: StorageReference

    /**
     * Holds only the most recently started task; its listeners are attached in the same call, so
     * earlier tasks keep their own.
     */
    private lateinit var mUploadTask: UploadTask

    /**
     * Uploads one image as raw bytes to
     * inst1/{productionYearId}/periods3/phaseEggplantLarge/{keyRef}/{topic}/{fileName}. The topic
     * and the two indices tell the success listener which row, or which nested other entry, the
     * stored path belongs to. A null byte array returns before counting, so entries without a new
     * photo neither raise imageSize nor touch storage.
     */
    private fun uploadFromFile(
        indexPosition: Int,
        indexSubPosition: Int,
        bmap: ByteArray?,
        fileName: String,
        topic: String
    ) {
        bmap ?: return
        imageSize+=1
        storage = getFirebaseStorageMaster()
        storageRef = storage.reference
        folderRef = storageRef.child("inst1").child(productionYearId).child(period).child("phaseEggplantLarge").child(keyRef).child(topic)
        val uploadRef = folderRef.child(fileName)
        uploadRef.delete() // CLEAR FILE
        mUploadTask = uploadRef.putBytes(bmap)
        // The helper dialog is set up and shown once per upload; the failure listener dismisses it
        // together with the progress dialog.
        Helper.initProgressDialog(this)
        Helper.showDialog(this)
        // The path is captured before the task finishes so the success listener records the
        // storage path with the download URL.
        val fileRef = uploadRef.path
        // Progress and pause are ignored; on failure both dialogs are closed and the error is
        // shown to the user.
        mUploadTask.addOnFailureListener { e ->
                Helper.dismissDialog()
                hideProgressDialog()
                alertBase("บันทึกรูปภาพไม่สำเร็จ " + e.toString())
            }
            .addOnSuccessListener(EggplantLargeUploadSuccessListener(this, topic, fileRef, indexPosition, indexSubPosition))
            .addOnProgressListener { }
            .addOnPausedListener { }
    }

    /**
     * Builds a fresh PhaseEggplantLarge from the four template lists, then replaces the phase on
     * modelP3 and writes the whole record. In-memory image bytes are dropped, and imagePath and
     * imageUrl are copied as they stand on each template at this point. The year id and name are
     * set on every save, so a new record carries them too.
     */
    fun setModelPeriod() {
        modelP3.productionYearId = productionYearId
        modelP3.productionYearName = productionYearName
        // Every list is assigned, even when empty, so the saved phase has four arrays and no null
        // lists.
        val p37 = PhaseEggplantLarge()
        p37.trim = arrayListOf()
        for (i in modelTrimList) {
            val list = Trim()
            list.startDt = i.startDt
            list.endDt = i.endDt
            list.numberTrees = i.numberTrees
            list.suggestion = i.suggestion
            list.imagePath = i.imagePath
            list.imageUrl = i.imageUrl
            p37.trim!!.add(list)
        }
        p37.mow = arrayListOf()
        for (i in modelMowList) {
            val list = Mow()
            list.startDt = i.startDt
            list.endDt = i.endDt
            list.suggestion = i.suggestion
            list.imagePath = i.imagePath
            list.imageUrl = i.imageUrl
            p37.mow!!.add(list)
        }
        // Weed entries keep a herbicide list, which maintain-flowers entries do not have.
        p37.injectionWeed = arrayListOf()
        for (i in modelInjectionWeedList) {
            val list = InjectionWeed()
            list.startDt = i.startDt
            list.endDt = i.endDt
            list.hormone = arrayListOf()
            // Each nested drug template becomes a new DrugFormula with the same seven fields, and
            // the order of the template list is kept.
            for (i2 in i.hormone) {
                val list2 = DrugFormula()
                list2.drugFormulaId = i2.drugFormulaId
                list2.drugFormulaName = i2.drugFormulaName
                list2.medicineRate = i2.medicineRate
                list2.medicineUnitId = i2.medicineUnitId
                list2.medicineUnitName = i2.medicineUnitName
                list2.medicineDivUnitId = i2.medicineDivUnitId
                list2.medicineDivUnitName = i2.medicineDivUnitName

                list.hormone!!.add(list2)
            }
            list.insecticide = arrayListOf()
            for (i3 in i.insecticide) {
                val list3 = DrugFormula()
                list3.drugFormulaId = i3.drugFormulaId
                list3.drugFormulaName = i3.drugFormulaName
                list3.medicineRate = i3.medicineRate
                list3.medicineUnitId = i3.medicineUnitId
                list3.medicineUnitName = i3.medicineUnitName
                list3.medicineDivUnitId = i3.medicineDivUnitId
                list3.medicineDivUnitName = i3.medicineDivUnitName
                list.insecticide!!.add(list3)
            }
            list.herbicide = arrayListOf()
            for (i4 in i.herbicide) {
                val list4 = DrugFormula()
                list4.drugFormulaId = i4.drugFormulaId
                list4.drugFormulaName = i4.drugFormulaName
                list4.medicineRate = i4.medicineRate
                list4.medicineUnitId = i4.medicineUnitId
                list4.medicineUnitName = i4.medicineUnitName
                list4.medicineDivUnitId = i4.medicineDivUnitId
                list4.medicineDivUnitName = i4.medicineDivUnitName
                list.herbicide!!.add(list4)
            }
            list.disease = arrayListOf()
            for (i5 in i.disease) {
                val list5 = DrugFormula()
                list5.drugFormulaId = i5.drugFormulaId
                list5.drugFormulaName = i5.drugFormulaName
                list5.medicineRate = i5.medicineRate
                list5.medicineUnitId = i5.medicineUnitId
                list5.medicineUnitName = i5.medicineUnitName
                list5.medicineDivUnitId = i5.medicineDivUnitId
                list5.medicineDivUnitName = i5.medicineDivUnitName
                list.disease!!.add(list5)
            }
            list.other = arrayListOf()
            // Other entries carry their own image path and URL in place of a master drug id.
            for (i6 in i.other) {
                val list6 = DrugFormulaOther()
                list6.drugFormulaName = i6.drugFormulaName
                list6.medicineRate = i6.medicineRate
                list6.medicineUnitId = i6.medicineUnitId
                list6.medicineUnitName = i6.medicineUnitName
                list6.medicineDivUnitId = i6.medicineDivUnitId
                list6.medicineDivUnitName = i6.medicineDivUnitName
                list6.imagePath = i6.imagePath
                list6.imageUrl = i6.imageUrl
                list.other!!.add(list6)
            }
            list.waterVolume = i.waterVolume
            list.suggestion = i.suggestion
            list.imagePath = i.imagePath
            list.imageUrl = i.imageUrl
            p37.injectionWeed!!.add(list)
        }

        p37.injectionMaintainFlowers = arrayListOf()
        for (i in modelInjectionMaintainFlowersList) {
            val list = InjectionMaintainFlowers()
            list.startDt = i.startDt
            list.endDt = i.endDt
            list.hormone = arrayListOf()
            for (i2 in i.hormone) {
                val list2 = DrugFormula()
                list2.drugFormulaId = i2.drugFormulaId
                list2.drugFormulaName = i2.drugFormulaName
                list2.medicineRate = i2.medicineRate
                list2.medicineUnitId = i2.medicineUnitId
                list2.medicineUnitName = i2.medicineUnitName
                list2.medicineDivUnitId = i2.medicineDivUnitId
                list2.medicineDivUnitName = i2.medicineDivUnitName

                list.hormone!!.add(list2)
            }
            list.insecticide = arrayListOf()
            for (i3 in i.insecticide) {
                val list3 = DrugFormula()
                list3.drugFormulaId = i3.drugFormulaId
                list3.drugFormulaName = i3.drugFormulaName
                list3.medicineRate = i3.medicineRate
                list3.medicineUnitId = i3.medicineUnitId
                list3.medicineUnitName = i3.medicineUnitName
                list3.medicineDivUnitId = i3.medicineDivUnitId
                list3.medicineDivUnitName = i3.medicineDivUnitName
                list.insecticide!!.add(list3)
            }
            list.disease = arrayListOf()
            for (i4 in i.disease) {
                val list4 = DrugFormula()
                list4.drugFormulaId = i4.drugFormulaId
                list4.drugFormulaName = i4.drugFormulaName
                list4.medicineRate = i4.medicineRate
                list4.medicineUnitId = i4.medicineUnitId
                list4.medicineUnitName = i4.medicineUnitName
                list4.medicineDivUnitId = i4.medicineDivUnitId
                list4.medicineDivUnitName = i4.medicineDivUnitName
                list.disease!!.add(list4)
            }
            list.other = arrayListOf()
            for (i5 in i.other) {
                val list5 = DrugFormulaOther()
                list5.drugFormulaName = i5.drugFormulaName
                list5.medicineRate = i5.medicineRate
                list5.medicineUnitId = i5.medicineUnitId
                list5.medicineUnitName = i5.medicineUnitName
                list5.medicineDivUnitId = i5.medicineDivUnitId
                list5.medicineDivUnitName = i5.medicineDivUnitName
                list5.imagePath = i5.imagePath
                list5.imageUrl = i5.imageUrl
                list.other!!.add(list5)
            }
            // The style lists are assigned by reference and may be null for entries loaded without
            // them.
            list.leafStyleId = i.leafStyleId
            list.leafStyleName = i.leafStyleName
            list.flowerStyleId = i.flowerStyleId
            list.flowerStyleName = i.flowerStyleName
            list.waterVolume = i.waterVolume
            list.suggestion = i.suggestion
            list.imagePath = i.imagePath
            list.imageUrl = i.imageUrl
            p37.injectionMaintainFlowers!!.add(list)
        }

        // Replacing only the phase leaves every other field of modelP3 as it was loaded.
        modelP3.phaseEggplantLarge = p37
        // The event log is posted right after the write starts, without waiting for its result.
        write(modelP3, keyRef)
        writeEventLog()
    }

    /**
     * Stores the record at inst1/tx/areas/{keyRef}/periods3/{creDt in epoch milliseconds},
     * replacing any document with that id. Example: a creDt of 1000000000000 ms writes the
     * document named 1000000000000. creDt!! throws when the model has no creation time.
     */
    private fun write(modelP2: InputPeriod3Main.ModelP3, keyRef: String) {
        val db = FirebaseFirestore.getInstance()
        val documentReference = db.collection("inst1/tx/areas")
            .document(keyRef).collection(period)
            .document(modelP2.creDt!!.toDate().time.toString())

        documentReference
            .set(modelP2)
            .addOnSuccessListener {
                // Success closes the dialog and the screen; a failed set closes the dialog and
                // shows the error.
                hideProgressDialog()
                Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
                finish()
            }
            .addOnFailureListener {
                hideProgressDialog()
                alertBase(it.toString())
            }
    }

    /**
     * Builds a log entry with the profile's username in two slots, the year id as a Long and fixed
     * action texts, and posts it under the area key. userProfile!! throws if the profile is null,
     * and toLong throws if the year id is not a whole number.
     */
    private fun writeEventLog() {
        val eventLog = HandleEventLog
        val modelEventLog = HandleEventLog.ModelEventLog(
            null,
            userProfile!!.username,
            null,
            userProfile!!.username,
            null,
            null,
            null,
            productionYearId.toLong(),
            productionYearName,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            "บันทึก บำรุงดอก[ระยะมะเขือพวงใหญ่]",
            "บันทึกงวด",
            "บันทึกงวดโดย ${userProfile?.name}",
            "basePeriod3PhaseEggplantLarge"
        )
        eventLog.post(keyRef, modelEventLog)
    }

    /**
     * Offers two choices. Index 0 launches the camera and has it write into a temp file shared
     * through the FileProvider; any other index opens the gallery picker. The target view is
     * stored in imageIV before launching, because onActivityResult shows the picked image there.
     */
    private fun dialogSelectTypeImage(imageView: ImageView) {
        val prodImage = arrayOf<CharSequence>("\u0e16\u0e48\u0e32\u0e22\u0e20\u0e32\u0e1e", "\u0e41\u0e01\u0e25\u0e25\u0e2d\u0e23\u0e35\u0e48")
        val pictureDialog = AlertDialog.Builder(this)
        pictureDialog.setItems(prodImage) { _, which ->
            imageIV = imageView
            when (which) {
                0 -> {
                    val intent = Intent("android.media.action.IMAGE_CAPTURE")
                    // The authority must match a provider declared for this package, otherwise
                    // getUriForFile throws.
                    val fileprovider = "$packageName.provider"
                    // The base activity's createTempFile receives the previous file. Its result,
                    // stored in imageFile, is the file the camera writes into and the one
                    // onActivityResult later reads.
                    imageFile = createTempFile(imageFile)
                    val imageUri = FileProvider.getUriForFile(this, fileprovider, imageFile!!)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    // Camera
                    startActivityForResult(Intent.createChooser(intent, "Take a picture with"), RC_UPLOAD_CAMERA)
                }
                else -> {
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    // Gallery
                    startActivityForResult(intent, RC_UPLOAD_FILE)
                }
            }
        }
        pictureDialog.show()
    }

    /**
     * Collects one trim entry. Both dates and a tree count are required; the suggestion and photo
     * are optional. The shared image and date fields are reset first, so nothing from an earlier
     * dialog carries over.
     */
    private fun addTrim() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_trim)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.DataImage = null
        this.startDt = null
        this.endDt = null

        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val prodIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(prodIV)
        }
        // setCalendarDialog with type 0 fills startDt and with type 1 fills endDt; the EditTexts
        // only display the chosen date.
        startDateEdt.setOnClickListener { setCalendarDialog(startDateEdt,"\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e23\u0e34\u0e48\u0e21", 0) }
        endDateEdt.setOnClickListener { setCalendarDialog(endDateEdt,"\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e2a\u0e23\u0e47\u0e08", 1) }
        addRL.setOnClickListener {
            // The tree count is checked before the dates, so an empty count shows a field error
            // even when the dates are missing too.
            if (numberTreesEdt.text.toString().isEmpty()) {
                numberTreesEdt.error = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e08\u0e33\u0e19\u0e27\u0e19\u0e15\u0e49\u0e19"
                numberTreesEdt.requestFocus()
            }else
            if (startDt == null || endDt == null) {
                alertBase("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e23\u0e30\u0e1a\u0e38\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e2b\u0e49\u0e04\u0e23\u0e1a")
            }else {
                // The dialog closes only after validation passes, and the new row appears through
                // a full adapter rebuild.
                dialog.dismiss()
                val model = TrimTemplate()
                model.startDt = startDt
                model.endDt = endDt
                model.numberTrees = numberTreesEdt.text.toString().toInt()
                model.suggestion = suggestionEdt.text.toString()
                // DataImage may be null when no photo was picked; uploadFromFile then skips this
                // row on save.
                model.image = DataImage
                modelTrimList.add(model)
                setAdapTrim()
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Same flow as addTrim without a tree count; only the two dates are required.
     */
    private fun addMow() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_mow)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.DataImage = null
        this.startDt = null
        this.endDt = null

        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val prodIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(prodIV)
        }
        startDateEdt.setOnClickListener { setCalendarDialog(startDateEdt,"\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e23\u0e34\u0e48\u0e21", 0) }
        endDateEdt.setOnClickListener { setCalendarDialog(endDateEdt,"\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e2a\u0e23\u0e47\u0e08", 1) }
        addRL.setOnClickListener {
            if (startDt == null || endDt == null) {
                alertBase("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e23\u0e30\u0e1a\u0e38\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e2b\u0e49\u0e04\u0e23\u0e1a")
            }else {
                dialog.dismiss()
                val model = MowTemplate()
                model.startDt = startDt
                model.endDt = endDt
                model.suggestion = suggestionEdt.text.toString()
                model.image = DataImage
                modelMowList.add(model)
                setAdapMow()
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    // Shows the dialog that builds a new injection-weed entry and adds it to the list
    private fun addInjectionWeed() {
        // The five drafts are activity fields filled while the dialog is open. Clearing them first
        // keeps entries from an earlier or cancelled dialog out of this one.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_injection_weed)
        val window: Window? = dialog.window
        window!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        DataImage = null
        endDt = null
        startDt = null

        // Layout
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
        // The insecticide and disease sections of this layout are hidden in this dialog.
        layoutInsecticideCV.visibility = View.GONE
        layoutDiseaseCV.visibility = View.GONE

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        // The four master-drug cards each get their own listener class, built with the activity
        // and the matching list view wrapped in a Ref.ObjectRef. The free-text other card goes
        // straight to addDrugFormulaOther.
        addHormoneCV.setOnClickListener(EggplantLargeHormoneInjectionWeedClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = hormoneRCV }))
        addInsecticideCV.setOnClickListener(EggplantLargeInsecticideInjectionWeedClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = insecticideRCV }))
        addHerbicideCV.setOnClickListener(EggplantLargeHerbicideInjectionWeedClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = herbicideRCV }))
        addDiseaseCV.setOnClickListener(EggplantLargeDiseaseInjectionWeedClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = diseaseRCV }))
        addMoreCV.setOnClickListener { addDrugFormulaOther(moreRCV) }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        // Accepts only when water volume is a whole number and both dates are set; otherwise the
        // dialog stays open so the user can correct the input.
        addRL.setOnClickListener {
            val n = waterVolumeEdt.text.toString()
            if (n.toIntOrNull() != null) {
                if (startDt != null &&
                    endDt != null
                ) {

                    dialog.dismiss()

                    val injectionWeed = InjectionWeedTemplate()
                    // Hormone
                    for (i in mHormoneDraft) {
                        // Elements are copied into the template's own lists, so clearing the
                        // drafts when the next dialog opens leaves this entry's drugs intact.
                        injectionWeed.hormone.add(i)
                    }
                    // Insecticide
                    for (i in mInsecticideDraft) {
                        injectionWeed.insecticide.add(i)
                    }
                    // Herbicide
                    for (i in mHerbicideDraft) {
                        injectionWeed.herbicide.add(i)
                    }
                    // disease
                    for (i in mDiseaseDraft) {
                        injectionWeed.disease.add(i)
                    }
                    // Others
                    for (i in mOtherDraft) {
                        injectionWeed.other.add(i)
                    }

                    injectionWeed.startDt = startDt
                    injectionWeed.endDt = endDt
                    // The check above ensures the text parses as an Int.
                    injectionWeed.waterVolume = waterVolumeEdt.text.toString().toInt()
                    injectionWeed.suggestion = suggestionEdt.text.toString()
                    injectionWeed.image = DataImage

                    modelInjectionWeedList.add(injectionWeed)
                    setAdapInjectionWeed()

                } else {
                    alertBase("กรุณาเลือกวันที่")
                }

            } else {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
            }

        }
        dialog.show()
        dialog.setCancelable(true)
    }

    // Manage
    var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    /**
     * Together with mHormoneDraft above, these drafts collect drugs for whichever injection dialog
     * is open. Both injection dialogs clear them on opening, and on confirm their elements are
     * copied into the new entry.
     */
    var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()

    /**
     * Builds one maintain-flowers entry. Water volume and both dates are required; drugs, other
     * entries, a photo and any number of leaf and flower styles picked from period3 masters are
     * optional. Opening it before getMasterFirebase has filled period3 throws at the style
     * adapters.
     */
    private fun addOpenFlowerBudsDialog(){
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        var dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_phase_injection)
        dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        DataImage = null

        endDt = null
        startDt = null

        val hormoneRCV = dialog.findViewById<RecyclerView>(R.id.hormoneRCV)
        val insecticideRCV = dialog.findViewById<RecyclerView>(R.id.insecticideRCV)
        val diseaseRCV = dialog.findViewById<RecyclerView>(R.id.diseaseRCV)
        val moreRCV = dialog.findViewById<RecyclerView>(R.id.moreRCV)

        val leafStyleRCV = dialog.findViewById<RecyclerView>(R.id.leafStyleRCV)
        val flowerStyleRCV = dialog.findViewById<RecyclerView>(R.id.flowerStyleRCV)

        val addHormoneCV = dialog.findViewById<CardView>(R.id.addHormoneCV)
        val addInsecticideCV = dialog.findViewById<CardView>(R.id.addInsecticideCV)
        val addDiseaseCV = dialog.findViewById<CardView>(R.id.addDiseaseCV)
        val addMoreCV = dialog.findViewById<CardView>(R.id.addMoreCV)

        val waterVolumeEdt = dialog.findViewById<EditText>(R.id.waterVolumeEdt)
        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        val dialogImageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

        startDateEdt.setOnClickListener { setCalendarDialog(startDateEdt,"วันที่เริ่ม",0) }
        endDateEdt.setOnClickListener { setCalendarDialog(endDateEdt,"วันที่เสร็จ",1) }
        imageCV.setOnClickListener { dialogSelectTypeImage(dialogImageIV) }
        // Hormone, insecticide and disease use listener classes separate from those of the weed
        // dialog, and there is no herbicide card here.
        addHormoneCV.setOnClickListener(HormoneOpenFlowerBudsClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = hormoneRCV }))
        addInsecticideCV.setOnClickListener(EggplantLargeInsecticideClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = insecticideRCV }))
        addDiseaseCV.setOnClickListener(EggplantLargeDiseaseClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = diseaseRCV }))
        addMoreCV.setOnClickListener { addDrugFormulaOther(moreRCV) }

        // เก็บ leaf_id
        var leafStyleList = ArrayList<MasterImage>()

        // The adapter receives the same leafStyleList instance that the callback edits. The
        // callback maps a position back into period3.leafStyle, so positions follow that master
        // list's order.
        leafStyleRCV.adapter = SelectMasterImageMultiAdapter(this,
            this,
            period3!!.leafStyle,
            leafStyleList,
            object : SelectMasterImageMultiAdapter.ItemClickListener{
                override fun onMyClick(position: Int ,isSelect : Boolean) {
                    if (isSelect){
                        leafStyleList.add(period3!!.leafStyle[position])
                    }else{
                        leafStyleList.remove(period3!!.leafStyle[position])
                    }
                }
            })
        // Two columns of selectable style images.
        leafStyleRCV.layoutManager = GridLayoutManager(this,2,RecyclerView.VERTICAL,false)

        // เก็บ flower_id
        var flowerStyleList = ArrayList<MasterImage>()

        flowerStyleRCV.adapter = SelectMasterImageMultiAdapter(this,
                this,
                period3!!.flowerStyle,
                flowerStyleList,
                object : SelectMasterImageMultiAdapter.ItemClickListener{
                    override fun onMyClick(position: Int ,isSelect : Boolean) {
                        if (isSelect){
                            flowerStyleList.add(period3!!.flowerStyle[position])
                        }else{
                            flowerStyleList.remove(period3!!.flowerStyle[position])
                        }
                    }
                })
        flowerStyleRCV.layoutManager = GridLayoutManager(this,2,RecyclerView.VERTICAL,false)

        addRL.setOnClickListener {

            val waterVolume =  waterVolumeEdt.text.toString()
            val suggestion = suggestionEdt.text.toString()

            // Water volume must parse as an Int. For example, 20 passes, while 20.5 or an empty
            // field stops here with a field error and the dialog stays open.
            if (waterVolume.toIntOrNull() == null){
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            // Dates are checked only after water volume passes, so one tap reports only the first
            // problem found.
            if (startDt != null && endDt != null) {
                dialog.dismiss()

                val temp = InjectionMaintainFlowersTemplate()

                temp.startDt = startDt
                temp.endDt = endDt
                temp.waterVolume = waterVolume.toInt()
                temp.suggestion = suggestion
                temp.image = DataImage

                for (vu in mHormoneDraft){ temp.hormone.add(vu) }
                for (vu in mInsecticideDraft){ temp.insecticide.add(vu) }
                for (vu in mDiseaseDraft){ temp.disease.add(vu) }
                for (vu in mOtherDraft){ temp.other.add(vu) }

                // Ids and names are kept as two parallel lists in selection order, with index i of
                // each coming from the same master item. Both lists are created even when nothing
                // is selected, so the chip code's !! on the name list holds for entries made here.
                temp.leafStyleId = ArrayList()
                temp.leafStyleName = ArrayList()

                for (leafStyle in leafStyleList){
                    temp.leafStyleId!!.add(leafStyle.code)
                    temp.leafStyleName!!.add(leafStyle.desc)
                }

                temp.flowerStyleId = ArrayList()
                temp.flowerStyleName = ArrayList()

                for (flowerStyle in flowerStyleList){
                    temp.flowerStyleId!!.add(flowerStyle.code)
                    temp.flowerStyleName!!.add(flowerStyle.desc)
                }

                modelInjectionMaintainFlowersList.add(temp)
                setAdapTemplateInjectionMaintainFlowers()

            } else { alertBase("กรุณาระบุข้อมูลให้ครบ") }

        }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Shows a date picker titled with name. On confirm it stores the chosen day as a Timestamp in
     * startDt for type 0, or in endDt for any other type, and writes the formatted date into
     * EditDate. Dismissing without confirming changes neither.
     */
    private fun setCalendarDialog(EditDate: EditText, name: String, type: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(durian.intechvalue.com.R.layout.dialog_date_picker)

        val nameCalendarTV: TextView = dialog.findViewById(durian.intechvalue.com.R.id.nameCalendarTV)
        val datePicker: DatePicker = dialog.findViewById(durian.intechvalue.com.R.id.datePicker)
        val selectLl: LinearLayout = dialog.findViewById(durian.intechvalue.com.R.id.selectLL)

        nameCalendarTV.text = name

        selectLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val day: Int = datePicker.dayOfMonth
                val month: Int = datePicker.month
                val year: Int = datePicker.year
                // Create a calendar object with selected year, month, and day
                val calendar = Calendar.getInstance()
                // Only the date is set, so the Calendar keeps the current time of day; picking 5
                // March at 14:30 stores 5 March 14:30. DatePicker months are zero-based like
                // Calendar's, so the month passes straight through.
                calendar.set(year, month, day)
                // The field shows the Gregorian year in the default locale, for example 5 Mar 2024
                // in English, while list rows add 543 to the year instead.
                val format = SimpleDateFormat("d MMM yyyy")
                val strDate = format.format(calendar.time).toString()

                if (type == 0) {// start date
                    startDt = Timestamp(calendar.time)
                } else {// end date
                    endDt = Timestamp(calendar.time)
                }

                EditDate.setText(strDate)
                dialog.dismiss()
            }
        })

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Turns a camera or gallery result into bytes in DataImage and previews them in imageIV.
     * Results other than RESULT_OK are ignored, so any earlier DataImage stays in place.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val fineUri: Uri

        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    //ย่อรูป
                    val bytes = reSize(imageFile)
                    // ดึง bytes ออกมา
                    val baos = ByteArrayOutputStream()
                    // The camera image comes back from reSize and is encoded as JPEG at quality 80
                    // into the byte buffer.
                    bytes!!.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    DataImage = baos.toByteArray()

                    Glide.with(this).load(DataImage).into(imageIV)
                }
                else if (requestCode == RC_UPLOAD_FILE) {

                    // The gallery uri goes through reSize, and its File result is reopened through
                    // the content resolver and read whole into DataImage.
                    fineUri =
                        Uri.fromFile(reSize(data!!.data))
                    try {
                        val iStream =
                            contentResolver.openInputStream(fineUri)
                        DataImage = getBytes(iStream)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    Glide.with(this)
                        .load(DataImage)
                        .into(imageIV)
                }
            } catch (e: Exception) {
                // Any other failure, such as a missing result intent, is shown in an alert.
                alertBase(e.toString())
            }
        }

    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Adds one free-text drug entry to mOtherDraft: a name, a numeric rate, units from the period3
     * master lists and a required photo. On confirm the target RecyclerView gets a new draft-mode
     * adapter over mOtherDraft, so the list shows remove buttons.
     */
    private fun addDrugFormulaOther(RCV: RecyclerView) {
        val dialog = Dialog(this)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(durian.intechvalue.com.R.layout.dialog_add_drug_formula_other)

        val window = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Cleared so an image from an earlier dialog or screen cannot be attached to this new
        // entry; only a photo taken while this dialog is open will fill it. The record dialog's
        // photo is put back when this dialog closes.
        val recordImage = DataImage
        DataImage = null
        dialog.setOnDismissListener { DataImage = recordImage }

        // One instance per dialog, filled by the spinner callbacks as units are picked and by the
        // confirm handler.
        val m = DrugFormulaOtherTemplate()

        val drugFormulaNameMoreEdt = dialog.findViewById<EditText>(durian.intechvalue.com.R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt = dialog.findViewById<EditText>(durian.intechvalue.com.R.id.medicineRateEdt)
        val rt = dialog.findViewById<Spinner>(durian.intechvalue.com.R.id.medicineUnitSP)
        val dt = dialog.findViewById<Spinner>(durian.intechvalue.com.R.id.medicineDivUnitSP)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = dialog.findViewById<androidx.cardview.widget.CardView>(durian.intechvalue.com.R.id.imageCV)
        val addRl = dialog.findViewById<RelativeLayout>(durian.intechvalue.com.R.id.addRL)

        // Codes and descriptions go into parallel lists so one spinner position maps to both;
        // position 2 sets the unit name from dmud[2] and the id from drdv's counterpart drmu[2].
        val drmu = ArrayList<String>()
        val dmud = ArrayList<String>()

        for (i in 0 until period3!!.medicineUnit.size) {

            drmu.add(period3!!.medicineUnit[i].code)
            dmud.add(period3!!.medicineUnit[i].desc)
        }

        // The spinner shows descriptions only; the codes are looked up by position in
        // onItemSelected.
        rt.adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, dmud)
        rt.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                m.medicineUnitName = dmud[position]
                m.medicineUnitId = drmu[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        val drdv = ArrayList<String>()
        val dmdvd = ArrayList<String>()

        for (i in 0 until period3!!.medicineDivUnit.size) {

            drdv.add(period3!!.medicineDivUnit[i].code)
            dmdvd.add(period3!!.medicineDivUnit[i].desc)
        }

        dt.adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, dmdvd)
        dt.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                m.medicineDivUnitName = dmdvd[position]
                m.medicineDivUnitId = drdv[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        imageCV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {

                dialogSelectTypeImage(imageIV)

            }
        })

        addRl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                if (drugFormulaNameMoreEdt.text.toString().length == 0) {

                    drugFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                    drugFormulaNameMoreEdt.requestFocus()

                    return
                }

                if (medicineRateEdt.text.toString().toDoubleOrNull() == null) {

                    medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
                    medicineRateEdt.requestFocus()

                    return
                }

                // The photo check reads the dialog's image view, while the stored bytes come from
                // DataImage, which only a picture taken while this dialog is open can fill.
                if (getByteArrayFromImageView(imageIV) == null) {

                    alertBase("กรุณาถ่ายภาพ")
                    return
                }

                m.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
                // The rate was checked above to parse as a number.
                m.medicineRate = medicineRateEdt.text.toString().toDouble()
                m.image = DataImage

                // The draft keeps a reference to m, so this entry is the one copied into the
                // record entry when its dialog confirms.
                mOtherDraft.add(m)

                RCV.adapter = DrugFormulaOtherAdapter(
                        this@InputPeriod3PhaseEggplantLarge,
                        this@InputPeriod3PhaseEggplantLarge,
                        true,
                        mOtherDraft
                )

                val gridLayoutManager = GridLayoutManager(this@InputPeriod3PhaseEggplantLarge, 1, GridLayoutManager.VERTICAL, false)
                RCV.layoutManager = gridLayoutManager

                dialog.dismiss()

            }
        })

        dialog.show()

    }

    /////================================================Select Medicine==================================
    inner class SelectMedicine(
        val activity: Activity,
        val mDraft: ArrayList<DrugFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title: String,
        val itemClick: SelectListener
    ) {
        val owner get() = this@InputPeriod3PhaseEggplantLarge
        /**
         * Constructing a SelectMedicine opens its dialog at once; there is no separate show call.
         */
        init {
            addHormone()
        }

        /**
         * Serves whichever drug category the caller passes in through the draft, master list and
         * title. It lists only masters not yet in the draft and lets the user pick one master, a
         * rate and two units before confirming.
         */
        private fun addHormone() {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)

            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // One Ref holding a new DrugFormulaTemplate goes to the master click listener, both
            // unit listeners and the confirm listener, so all four work on the same object.
            val drugFormulaId = Ref.ObjectRef<Any>().apply { element = DrugFormulaTemplate() }

            // masters that are not already in the draft (exactly one match means already selected)
            var masterNotSelect: ArrayList<MasterImage> = arrayListOf()
            for (master in masterAll) {
                // Example: if the draft holds code A once, master A is hidden; if A appears twice,
                // singleOrNull gives null and A is listed again.
                val found: DrugFormulaTemplate? = mDraft.singleOrNull { it.drugFormulaId == master.code }
                if (found == null) {
                    masterNotSelect.add(master)
                }
            }

            val titleTV = dialog.findViewById<View>(R.id.titleName) as TextView
            val drugFormulaRCV = dialog.findViewById<View>(R.id.drugFormulaRCV) as RecyclerView
            val medicineRateEdt = dialog.findViewById<EditText>(R.id.medicineRateEdt)
            val medicineUnitSP = dialog.findViewById<Spinner>(R.id.medicineUnitSP)
            val medicineDivUnitSP = dialog.findViewById<Spinner>(R.id.medicineDivUnitSP)
            val addRL = dialog.findViewById<RelativeLayout>(R.id.addRL)

            titleTV.text = title
            // The adapter starts with an empty MasterImage as its selection.
            drugFormulaRCV.adapter = SelectMasterImageAdapter(
                activity,
                activity,
                masterNotSelect,
                MasterImage(),
                EggplantLargeMasterImageClickListener(drugFormulaId, Ref.ObjectRef<Any>().apply { element = masterNotSelect })
            )
            drugFormulaRCV.layoutManager =
                GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)

            val unitDw1 = arrayListOf<String>()
            val unit1 = arrayListOf<String>()
            // Unit codes and descriptions are split into parallel lists, and the listener is given
            // both.
            for (i in period3!!.medicineUnit.indices) {
                unitDw1.add(period3!!.medicineUnit[i].code)
                unit1.add(period3!!.medicineUnit[i].desc)
            }
            val unitAdapter =
                ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, unit1)

            medicineUnitSP.adapter = unitAdapter
            medicineUnitSP?.onItemSelectedListener = DrugFormulaUnitSelectedListener(drugFormulaId, unitDw1, unit1)

            val unitDw2 = arrayListOf<String>()
            val unit2 = arrayListOf<String>()
            for (i in period3!!.medicineDivUnit.indices) {
                unitDw2.add(period3!!.medicineDivUnit[i].code)
                unit2.add(period3!!.medicineDivUnit[i].desc)
            }
            val divUtilAdapter =
                ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, unit2)
            medicineDivUnitSP.adapter = divUtilAdapter
            medicineDivUnitSP?.onItemSelectedListener = DrugFormulaUnitDivSelectedListener(drugFormulaId, unitDw2, unit2)

            // The rate field is passed wrapped in a Ref, and the dialog goes along too, so the
            // confirm listener can read the rate and close the dialog.
            addRL.setOnClickListener(AddHormoneConfirmListener(this, drugFormulaId, Ref.ObjectRef<Any>().apply { element = medicineRateEdt }, dialog))
            dialog.show()
        }
    }

    /////================================================Adapter ==================================
    inner class TrimAdapter(internal val mContext: Context, internal val activity: Activity) :
        RecyclerView.Adapter<TrimAdapter.ViewHolder>() {
        /**
         * Gives code holding this adapter a path back to the enclosing activity.
         */
        val owner get() = this@InputPeriod3PhaseEggplantLarge
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_trim, parent, false)
            return ViewHolder(v)
        }

        @SuppressLint("SimpleDateFormat")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val monthDate = SimpleDateFormat("d MMM")
            val year = SimpleDateFormat("yyyy")
            val yearText = year.format(modelTrimList[position].startDt?.toDate())
            val yearText2 = year.format(modelTrimList[position].endDt?.toDate())
            // year shown in the Buddhist era
            val sDate = "${monthDate.format(modelTrimList[position].startDt?.toDate())} ${yearText.toInt() + 543}"
            val eDate = "${monthDate.format(modelTrimList[position].endDt?.toDate())} ${yearText2.toInt() + 543}"

            holder.nameTV.text = "ตัดแต่ง" + " " + "ครั้งที่ ${position + 1}"
            holder.numberTreesTV.text = "${modelTrimList[position].numberTrees}"
            holder.suggestionTV.text = if (modelTrimList[position].suggestion.isNullOrEmpty()) "-" else modelTrimList[position].suggestion
            holder.startDateTV.text = sDate
            holder.endDateTV.text = eDate

            // Freshly picked bytes take priority over a stored URL, and with neither the image
            // view is hidden. Visibility is set in every branch because view holders are reused
            // across rows.
            if (modelTrimList[position].image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(modelTrimList[position].image).into(holder.imageIV)
            } else {
                if (modelTrimList[position].imageUrl.isNullOrEmpty()) {
                    holder.imageIV.visibility = View.GONE
                } else {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(modelTrimList[position].imageUrl).into(holder.imageIV)
                }
            }

            // position is the value captured when this row was bound; after the confirm,
            // notifyDataSetChanged() rebinds every row so later rows get their shifted index.
            holder.removeRL.setOnClickListener(TrimRemoveListenerEL(this, position))

            holder.startDateTV.setText(monthDate.format(modelTrimList[position].startDt?.toDate()))
            holder.endDateTV.setText(monthDate.format(modelTrimList[position].endDt?.toDate()))

        }

        override fun getItemCount(): Int {
            return modelTrimList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById<View>(R.id.ItemCV) as CardView
            var removeRL: RelativeLayout = itemView.findViewById<View>(R.id.removeRL) as RelativeLayout
            var nameTV: TextView = itemView.findViewById<View>(R.id.nameTV) as TextView
            var startDateTV: TextView = itemView.findViewById<View>(R.id.startDateTV) as TextView
            var endDateTV: TextView = itemView.findViewById<View>(R.id.endDateTV) as TextView
            var numberTreesTV: TextView = itemView.findViewById<View>(R.id.numberTreesTV) as TextView
            var suggestionTV: TextView = itemView.findViewById<View>(R.id.suggestionTV) as TextView
            var imageIV: ImageView = itemView.findViewById<View>(R.id.imageIV) as ImageView

        }
    }

    /**
     * Callback for handing a chosen drug template back; SelectMedicine takes one as itemClick.
     */
    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }

    /**
     * Renders modelMowList directly. The remove handler delegates to MowRemoveListenerEL with the
     * bound position, then calls setVisibility, which only re-registers the section header
     * listeners.
     */
    inner class MowAdapter(internal val mContext: Context, activity: Activity) :
        RecyclerView.Adapter<MowAdapter.ViewHolder>() {
        internal val activity: Activity = activity
        val owner get() = this@InputPeriod3PhaseEggplantLarge

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layoutID = R.layout.custom_listview_template_mow
            val v = LayoutInflater.from(parent.context).inflate(layoutID, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val myFormat = SimpleDateFormat("d MMM")
            val myYear = SimpleDateFormat("yyyy")
            val mModel = modelMowList[position]
            // Years are shown in the Thai Buddhist Era (Gregorian year + 543)
            val startDate = myFormat.format(mModel.startDt?.toDate()) + " " + (myYear.format(
                mModel.startDt?.toDate()
            ).toInt() + 543).toString()
            val endDate = myFormat.format(mModel.endDt?.toDate()) + " " + (myYear.format(
                mModel.endDt?.toDate()
            ).toInt() + 543).toString()
            holder.nameTV.text = "ตัดหญ้า ครั้งที่ ${position + 1}"
            holder.suggestionTV.text =
                if (mModel.suggestion.isNullOrEmpty()) "-" else mModel.suggestion
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            // Same image priority as the trim rows: new bytes first, then the stored URL,
            // otherwise hidden.
            if (mModel.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(mModel.image).into(holder.imageIV)
            } else {
                if (!mModel.imageUrl.isNullOrEmpty()) {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(mModel.imageUrl).into(holder.imageIV)
                } else {
                    holder.imageIV.visibility = View.GONE
                }
            }

            holder.removeRL.setOnClickListener {
                MowRemoveListenerEL(this, position).onClick(it)
                setVisibility()
            }
        }

        override fun getItemCount(): Int {
            return modelMowList.size
        }
    }

    /**
     * Each row binds five nested, read-only drug lists. The four master-based lists look up their
     * images in the matching period3 list by drugFormulaId, so binding needs period3 to be loaded.
     */
    inner class InjectionWeedAdapter(val mContext: Context, val activity: Activity): RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {
        val owner get() = this@InputPeriod3PhaseEggplantLarge

        /**
         * Passing false for isDraft hides the remove buttons, so drugs of a saved row cannot be
         * removed from here.
         */
        private fun setAdapHormone(rcv: RecyclerView, int: Int) {
            rcv.setAdapter(
                DrugFormulaAdapter(
                    activity,
                    activity,
                    false,
                    period3!!.hormoneInjectionWeed,
                    (modelInjectionWeedList[int] as InjectionWeedTemplate).hormone
                )
            )
            // Span count 1 with orientation 1, which is RecyclerView.VERTICAL, lays the drugs out
            // as a single column.
            rcv.setLayoutManager(GridLayoutManager(activity, 1, 1, false))
        }

        private fun setAdapInsecticide(rcv: RecyclerView, int: Int) {
            rcv.setAdapter(
                DrugFormulaAdapter(
                    activity,
                    activity,
                    false,
                    period3!!.insecticideInjectionWeed,
                    (modelInjectionWeedList[int] as InjectionWeedTemplate).insecticide
                )
            )
            rcv.setLayoutManager(GridLayoutManager(activity, 1, 1, false))
        }

        private fun setAdapHerbicide(rcv: RecyclerView, int: Int) {
            rcv.setAdapter(
                DrugFormulaAdapter(
                    activity,
                    activity,
                    false,
                    period3!!.herbicideInjectionWeed,
                    (modelInjectionWeedList[int] as InjectionWeedTemplate).herbicide
                )
            )
            rcv.setLayoutManager(GridLayoutManager(activity, 1, 1, false))
        }

        private fun setAdapDisease(rcv: RecyclerView, int: Int) {
            rcv.setAdapter(
                DrugFormulaAdapter(
                    activity,
                    activity,
                    false,
                    period3!!.diseaseInjectionWeed,
                    (modelInjectionWeedList[int] as InjectionWeedTemplate).disease
                )
            )
            rcv.setLayoutManager(GridLayoutManager(activity, 1, 1, false))
        }

        private fun setAdapOther(rcv: RecyclerView, int: Int) {
            rcv.setAdapter(
                DrugFormulaOtherAdapter(
                    activity,
                    activity,
                    false,
                    (modelInjectionWeedList[int] as InjectionWeedTemplate).other
                )
            )
            rcv.setLayoutManager(GridLayoutManager(activity, 1, 1, false))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val listItem = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_injection_weed, parent, false)
            return ViewHolder(listItem)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val sdfD = SimpleDateFormat("d MMM")
            val sdfY = SimpleDateFormat("yyyy")
            val model = modelInjectionWeedList[position] as InjectionWeedTemplate
            // dates are shown with the Buddhist-era year
            val startDate = "${sdfD.format(model.startDt?.toDate())} ${sdfY.format(model.startDt?.toDate()).toInt() + 543}"
            val endDate = "${sdfD.format(model.endDt?.toDate())} ${sdfY.format(model.endDt?.toDate()).toInt() + 543}"

            holder.nameTV.text = "\u0e09\u0e35\u0e14\u0e22\u0e32\u0e01\u0e33\u0e08\u0e31\u0e14\u0e27\u0e31\u0e0a\u0e1e\u0e37\u0e0a \u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 " + (position + 1)
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            holder.waterVolumeTV.text = "${model.waterVolume} \u0e25\u0e34\u0e15\u0e23"
            holder.suggestionTV.text = if (model.suggestion.isNullOrEmpty()) "-" else model.suggestion

            //set image
            if (model.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(model.image).into(holder.imageIV)
            } else if (model.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.GONE
            } else {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(model.imageUrl).into(holder.imageIV)
            }

            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
            // After the confirm, every row is rebound, which recomputes each row's number and
            // remove position after the list shrinks.
            holder.removeRL.setOnClickListener(InjectionWeedRemoveListenerEL(this, position))
        }

        override fun getItemCount(): Int {
            return modelInjectionWeedList.size
        }

        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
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

    // The injection maintenance flower adapter binds each template row with its drug lists
    // and chip groups.
    // Members used here and declared elsewhere in the class:
    //   val modelInjectionMaintainFlowersList: ArrayList<InjectionMaintainFlowersTemplate>
    //   fun setVisibility()
    //   class DrugFormulaAdapter : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>
    //   class DrugFormulaOtherAdapter : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>
    //   class InjectionMaintainFlowersTemplate

    inner class InjectionMaintainFlowersAdapter(internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<InjectionMaintainFlowersAdapter.ViewHolder>() {
        val owner get() = this@InputPeriod3PhaseEggplantLarge

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_phase_injection, parent, false)
            return ViewHolder(v)
        }

        /**
         * Binds the drugs, photo and style chips for the row at position, reading
         * modelInjectionMaintainFlowersList directly like the other row adapters.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelInjectionMaintainFlowersList[position]

            val monthFormat = SimpleDateFormat("d MMM")
            val yearFormat = SimpleDateFormat("yyyy")
            // Years are shown in the Buddhist era (Gregorian + 543)
            val startDate = monthFormat.format(model.startDt?.toDate()) + " " + (Integer.parseInt(yearFormat.format(model.startDt?.toDate())) + 543)
            val endDate = monthFormat.format(model.endDt?.toDate()) + " " + (Integer.parseInt(yearFormat.format(model.endDt?.toDate())) + 543)

            holder.nameTV.text = "ครั้งที่ " + (position + 1)

            // The click asks to confirm, then removes the item at the position captured at bind
            // time. notifyDataSetChanged rebinds every row, so the "ครั้งที่ n" labels renumber and
            // later click handlers get their new positions.
            holder.removeRL.setOnClickListener {
                InjectionMaintainFlowersRemoveListener(this, position).onClick(it)
                setVisibility()
            }
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"
            holder.suggestionTV.text = if (model.suggestion.isNullOrEmpty()) "-" else model.suggestion

            // New bytes take priority over a stored URL, and with neither the image view is
            // hidden.
            if (model.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                        .load(model.image)
                        .into(holder.imageIV)
            } else if (!model.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                        .load(model.imageUrl)
                        .into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            // Images for these drug lists come from the maintain-flower master lists in period3,
            // not from the weed ones.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            setLeafStyle(holder.leafStyleCG, position)
            setFlowerStyle(holder.flowerStyleCG, position)
        }

        private fun setAdapHormone(hormoneRCV: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity,
                    false, period3!!.hormoneInjectMaintainFlower,
                    modelInjectionMaintainFlowersList[position].hormone)
            hormoneRCV.adapter = adapter
            hormoneRCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(insecticideRCV: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity,
                    false, period3!!.insecticideInjectMaintainFlower,
                    modelInjectionMaintainFlowersList[position].insecticide)
            insecticideRCV.adapter = adapter
            insecticideRCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(diseaseRCV: RecyclerView, position: Int) {
            val adapter = DrugFormulaAdapter(activity, activity,
                    false, period3!!.diseaseInjectMaintainFlower,
                    modelInjectionMaintainFlowersList[position].disease)
            diseaseRCV.adapter = adapter
            diseaseRCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(otherRCV: RecyclerView, position: Int) {
            val adapter = DrugFormulaOtherAdapter(activity, activity,
                    false, modelInjectionMaintainFlowersList[position].other)

            otherRCV.adapter = adapter
            otherRCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * Chips are removed first because view holders are recycled; otherwise chips from a
         * previously bound row would pile up. Each name becomes a checked, non-clickable chip, so
         * it shows the selected colours without toggling. leafStyleName!! requires the row to have
         * a name list.
         */
        private fun setLeafStyle(leafStyleCG: ChipGroup, position: Int) {
            leafStyleCG.removeAllViews()
            val leafStyle = modelInjectionMaintainFlowersList[position].leafStyleName

            for (style in leafStyle!!) {
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                val colors = ContextCompat.getColorStateList(activity, R.color.selector_text_state)

                chip.text = style
                chip.setTextColor(colors)
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                chip.isClickable = false
                chip.isChecked = true

                leafStyleCG.addView(chip)
            }
        }

        /**
         * Same as setLeafStyle, for flower style names.
         */
        private fun setFlowerStyle(flowerStyleCG: ChipGroup, position: Int) {
            flowerStyleCG.removeAllViews()
            val flowerStyle = modelInjectionMaintainFlowersList[position].flowerStyleName

            for (style in flowerStyle!!) {
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                val colors = ContextCompat.getColorStateList(activity, R.color.selector_text_state)

                chip.text = style
                chip.setTextColor(colors)
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                chip.isClickable = false
                chip.isChecked = true

                flowerStyleCG.addView(chip)
            }
        }

        override fun getItemCount(): Int {
            return modelInjectionMaintainFlowersList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV: CardView
            var removeRL: RelativeLayout
            var nameTV: TextView
            var startDateTV: TextView
            var endDateTV: TextView
            var waterVolumeTV: TextView
            var suggestionTV: TextView
            var imageIV: ImageView

            var hormoneRCV: RecyclerView
            var insecticideRCV: RecyclerView
            var diseaseRCV: RecyclerView
            var otherRCV: RecyclerView
            var leafStyleCG: ChipGroup
            var flowerStyleCG: ChipGroup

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
     * Shows drug templates with their master image. In draft mode each row has a remove button
     * that edits the passed-in list itself, not a copy, so a removal changes the caller's list.
     */
    inner class DrugFormulaAdapter(private val mContext: Context, private val activity: Activity, val isDraft: Boolean,
                                   val masterImage: ArrayList<MasterImage>, var drugFormula: ArrayList<DrugFormulaTemplate>) :
        RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {
        inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV: TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV: TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV: TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV: TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val listItem: View =
                LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(listItem)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val drugFormula = drugFormula[position]
            holder.formulaMedicineTV.text = drugFormula.drugFormulaName
            holder.medicineRateTV.text = drugFormula.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormula.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormula.medicineDivUnitName

            // No image is loaded when the code has no match or more than one
            Glide.with(activity)
                .load(masterImage.singleOrNull { x -> x.code  == drugFormula.drugFormulaId }?.image)
                .transform(CenterCrop(), CircleCrop()).into(holder.imageIV)

            if (isDraft)
                holder.removeRL.visibility = View.VISIBLE
            else
                holder.removeRL.visibility = View.GONE

            // remove deletes the first element equal to this one. DrugFormulaTemplate is a data
            // class, so two entries with identical fields are interchangeable, and tapping either
            // removes the first.
            holder.removeRL.setOnClickListener {
                this@DrugFormulaAdapter.drugFormula.remove(drugFormula)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }
    }
    /**
     * Same row layout as DrugFormulaAdapter for free-text entries. The image comes from the entry
     * itself, preferring a stored URL over local bytes.
     */
    inner class DrugFormulaOtherAdapter(private val mContext: Context, private val activity: Activity, val isDraft: Boolean,
                                   var drugFormula: ArrayList<DrugFormulaOtherTemplate>) :
        RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {
        inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById(R.id.itemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var formulaMedicineTV: TextView = itemView.findViewById(R.id.formulaMedicineTV)
            var medicineRateTV: TextView = itemView.findViewById(R.id.medicineRateTV)
            var medicineUnitTV: TextView = itemView.findViewById(R.id.medicineUnitTV)
            var medicineUnitDivTV: TextView = itemView.findViewById(R.id.medicineUnitDivTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val listItem: View =
                LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(listItem)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val drugFormula = drugFormula[position]
            holder.formulaMedicineTV.text = drugFormula.drugFormulaName
            holder.medicineRateTV.text = drugFormula.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormula.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormula.medicineDivUnitName

            if (drugFormula.imageUrl.isNullOrEmpty()) {
                Glide.with(activity)
                    .load(drugFormula.image)
                    .transform(CenterCrop(), CircleCrop()).into(holder.imageIV)
            } else {
                Glide.with(activity)
                    .load(drugFormula.imageUrl)
                    .transform(CenterCrop(), CircleCrop()).into(holder.imageIV)
            }

            if (isDraft)
                holder.removeRL.visibility = View.VISIBLE
            else
                holder.removeRL.visibility = View.GONE

            // Data-class equality compares the ByteArray image by reference, so remove matches the
            // entry holding these same bytes, or one with a null image and equal other fields.
            // With the adapter built in addDrugFormulaOther, this list is mOtherDraft itself.
            holder.removeRL.setOnClickListener {
                this@DrugFormulaOtherAdapter.drugFormula.remove(drugFormula)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }
    }
    /**
     * Stored shape of the phase inside the period-3 record. setModelPeriod builds one from the
     * template lists, and loadPeriod reads it back through modelP3. Every property has a default,
     * so Kotlin emits the no-argument constructor that object mapping needs; each annotated name
     * equals its property name.
     */
    data class PhaseEggplantLarge(

        @get:PropertyName("trim")
        @set:PropertyName("trim")
        var trim: ArrayList<Trim>? = null,

        @get:PropertyName("mow")
        @set:PropertyName("mow")
        var mow: ArrayList<Mow>? = null,

        @get:PropertyName("injectionWeed")
        @set:PropertyName("injectionWeed")
        var injectionWeed: ArrayList<InjectionWeed>? = null,

        @get:PropertyName("injectionMaintainFlowers")
        @set:PropertyName("injectionMaintainFlowers")
        var injectionMaintainFlowers: ArrayList<InjectionMaintainFlowers>? = null

    )

    /**
     * Stored trim row; numberTrees is an Int, matching how the trim dialog parses its field.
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
     * Stored mow row: dates, suggestion and the photo's storage path and URL.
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
     * Stored weed-injection entry. Its drug lists hold DrugFormula rather than the template type,
     * and none of the stored classes carries image bytes.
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


    /**
     * Stored maintain-flowers entry; the style ids and names are parallel lists that
     * addOpenFlowerBudsDialog fills in selection order.
     */
    data class InjectionMaintainFlowers(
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
        @get:PropertyName("disease")
        @set:PropertyName("disease")
        var disease: ArrayList<DrugFormula>? = null,
        @get:PropertyName("other")
        @set:PropertyName("other")
        var other: ArrayList<DrugFormulaOther>? = null,
        @get:PropertyName("waterVolume")
        @set:PropertyName("waterVolume")
        var waterVolume: Int? = null,
        @get:PropertyName("suggestion")
        @set:PropertyName("suggestion")
        var suggestion: String? = null,
        @get:PropertyName("leafStyleId")
        @set:PropertyName("leafStyleId")
        var leafStyleId: ArrayList<String>? = null,
        @get:PropertyName("leafStyleName")
        @set:PropertyName("leafStyleName")
        var leafStyleName: ArrayList<String>? = null,
        @get:PropertyName("flowerStyleId")
        @set:PropertyName("flowerStyleId")
        var flowerStyleId: ArrayList<String>? = null,
        @get:PropertyName("flowerStyleName")
        @set:PropertyName("flowerStyleName")
        var flowerStyleName: ArrayList<String>? = null,
        @get:PropertyName("imageUrl")
        @set:PropertyName("imageUrl")
        var imageUrl: String? = null,
        @get:PropertyName("imagePath")
        @set:PropertyName("imagePath")
        var imagePath: String? = null
    )

    /**
     * drugFormulaId is the master code that the row adapters use to find the drug's image in
     * period3.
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
        var medicineDivUnitName: String? = null
    )

    /**
     * In-memory row. image holds bytes picked on this screen that are waiting for upload, while
     * imageUrl and imagePath describe a photo that is already stored.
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
     * In-memory trim row with the same split between pending bytes and the stored photo reference.
     */
    data class TrimTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var numberTrees: Int? = null, // จำนวนต้น
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    /**
     * Stored free-text drug entry; with no master id, it keeps its own photo path and URL.
     */
    data class DrugFormulaOther(
        @get:PropertyName("drugFormulaName") @set:PropertyName("drugFormulaName") var drugFormulaName: String? = null,
        @get:PropertyName("medicineRate") @set:PropertyName("medicineRate") var medicineRate: Double? = null,
        @get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId") var medicineUnitId: String? = null,
        @get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName") var medicineUnitName: String? = null,
        @get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? = null,
        @get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null)

    /**
     * The drug lists default to empty ArrayLists so the add dialog can append without null checks,
     * unlike the nullable style lists of the flowers template.
     */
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

    // Activity holding the nested template data classes for injection and maintenance flowers,
    // plus the drug formula template.

    data class InjectionMaintainFlowersTemplate (
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),
        var leafStyleId: ArrayList<String>? = null,
        var leafStyleName: ArrayList<String>? = null,
        var flowerStyleId: ArrayList<String>? = null,
        var flowerStyleName: ArrayList<String>? = null,
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )
    /**
     * In-memory drug picked from a master list; it has no image field because the image is looked
     * up by drugFormulaId.
     */
    data class DrugFormulaTemplate (
        var drugFormulaId: String? = null,
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null
    )

    /**
     * The only drug template with image fields, since other entries have no master image to look
     * up.
     */
    data class DrugFormulaOtherTemplate(var drugFormulaName:String?=null,var medicineRate:Double?=null,var medicineUnitId:String?=null,var medicineUnitName:String?=null,var medicineDivUnitId:String?=null,var medicineDivUnitName:String?=null,var imageUrl: String?=null,var imagePath: String?=null,var image: ByteArray?=null)
}
