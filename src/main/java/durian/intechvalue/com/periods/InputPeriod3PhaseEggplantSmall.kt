/*
 * Lets a user record the phaseEggplantSmall part of a periods3 record for one area and production
 * year, in four sections: trim, mow, injectionWeed and injectionMaintainFlowers. onCreate reads
 * the area and year from the Intent. loadPeriod then fetches the newest periods3 document for that
 * year and copies its stored rows into four in-memory template lists, which the section adapters
 * read by position. The add dialogs append new templates, using startDt, endDt, DataImage and the
 * m*Draft lists as scratch state that each dialog resets when it opens. Saving uploads every newly
 * picked picture to Firebase Storage and writes each returned path and URL back into its template.
 * After the last upload it converts the templates into the PropertyName classes and writes the
 * whole model under the record's creDt.
 */
package durian.intechvalue.com.periods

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
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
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
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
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
import kotlin.jvm.internal.Ref
import java.util.Date
import kotlinx.android.synthetic.main.dialog_date_picker.*

class InputPeriod3PhaseEggplantSmall : BaseActivity() {

    // Target view for the next picked picture. dialogSelectTypeImage sets it to the ImageView of
    // the dialog that asked, and onActivityResult loads the new bytes into it. The result
    // therefore appears in whichever dialog last opened the picture chooser.
    lateinit var imageIV: ImageView
    // In this class it is only ever set to 0. uploadFileImage compares imageSize against it after
    // queuing uploads, so that comparison holds only when no picture bytes were queued at all.
    private var imageSent: Int = 0
    // Number of uploads started but not yet finished. uploadFromFile adds one for each row or
    // entry that has picture bytes. Each download-URL callback takes one off, and the callback
    // that brings it to zero or below starts the save.
    private var imageSize: Int = 0
    // Temporary file that the camera writes into through its FileProvider URI. createTempFile is
    // given the previous file each time, and onActivityResult reads this file back for
    // RC_UPLOAD_CAMERA results.
    private var imageFile: File? = null
    // Scratch dates for whichever add dialog is open. Every add dialog sets both to null when it
    // opens. setCalendarDialog fills startDt for selector 0 and endDt for any other selector. Each
    // dialog's save refuses to build a row while either one is still null.
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    // Master basicData document, stored by getMasterFirebase and exposed through getBasicData and
    // setBasicData. It stays null until that read succeeds.
    private var basicData: BasicData? = null

    // Starts as an empty profile so onCreate can attach the configured permission before the
    // stored profile arrives. getUserProfile replaces this object with the one read from
    // Firestore, and from then on permission checks read the stored object's flags.
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var isUpdate: Boolean = false
    // Username of the current access-log user, filled by database().
    var createBy = ""
    // productionYearId filters the periods3 query, names the Storage folder and is parsed as a
    // Long for the event log. productionYearName is copied into the saved model.
    var productionYearId = ""
    var productionYearName = ""
    // Id of the area document under inst1/tx/areas. It is the parent of the periods3
    // subcollection, a Storage folder name, and the key the event log is posted under.
    var keyRef = ""
    var landNo = ""
    var area: Double = 0.0
    // Subcollection name used for both the Firestore read and the write, and as a Storage folder,
    // so a record and its pictures sit under the same name.
    val period = "periods3"
    // The record being edited. loadPeriod replaces it with the found document, or with a fresh
    // model stamped with the current time. setModelPeriod later gives it the rebuilt phase. Its
    // creDt becomes the Firestore document id, so a loaded record is written back in place.
    var modelP3 = InputPeriod3Main.ModelP3()
    // In-memory rows behind the four section adapters. The adapters read these lists by position,
    // the add dialogs append to them, and uploadFromFile writes paths and URLs into them by index.
    // An upload callback therefore lands in whatever row sits at its index when it finishes.
    var modelTrimList = ArrayList<TrimTemplate>()
    var modelMowList = ArrayList<MowTemplate>()
    var modelInjectionWeedList = ArrayList<InjectionWeedTemplate>()
    var modelInjectionMaintainFlowersList = ArrayList<InjectionMaintainFlowersTemplate>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_3_phase_eggplant_small)

        val bundle = intent
        // The starting Intent must carry all four string extras; if one is absent, its !! throws
        // and the screen cannot open. area falls back to 0.0 when the extra is missing.
        productionYearId = bundle.getStringExtra("productionYearId")!!
        productionYearName = bundle.getStringExtra("productionYearName")!!
        keyRef = bundle.getStringExtra("keyRef")!!
        landNo = bundle.getStringExtra("landNo")!!
        area = bundle.getDoubleExtra("area", 0.0)
        // Starts with no picked picture bytes, because each add dialog reads DataImage as the
        // picture of the row it builds.
        DataImage = null
        // Gives the placeholder profile a permission set, so checkUserPermission has flags to read
        // even if loadPeriod answers before getUserProfile does.
        userProfile!!.permission = getConfigPermission()

        // Order matters: widgets and events are set up before the Firestore reads, because the
        // success handler of loadPeriod fills the adapters that setWidget and setEvent prepare.
        database()
        // Hides the save bar first. checkUserPermission and getUserProfile are the only code here
        // that shows it again, and each does so only when the user's flags allow.
        setWidget()
        setEvent()
        getUserProfile()
        // The master read and the period read run side by side. If rows are bound before period3
        // arrives, the row adapters use empty master lists, and getMasterFirebase asks the two
        // injection lists to rebind once period3 is set.
        getMasterFirebase()
        loadPeriod()
    }

    // Reads the newest periods3 document of this production year for the area and rebuilds the
    // template lists from its phaseEggplantSmall part. There are three outcomes. Found with phase
    // data: checkUserPermission(true), then the lists are filled and the adapters built. Found
    // without phase data: checkUserPermission(false), and modelP3 keeps that document, so a save
    // adds the phase to it. Nothing found: a new model with creDt set to now.
    private fun loadPeriod() {
        val db = FirebaseFirestore.getInstance()
        // Path is inst1/tx/areas/{keyRef}/periods3. The query orders on creDt, so only documents
        // that have that field can be returned, and a loaded modelP3 always carries the creDt that
        // write() needs.
        val collection = db.collection("inst1/tx/areas").document(keyRef).collection(period)
        // latest record of the selected production year
        collection.whereEqualTo("productionYearId", productionYearId).orderBy("creDt", Query.Direction.DESCENDING).limit(1)
            .get().addOnSuccessListener { doc ->
                if (doc.size() > 0) {
                    // limit(1) means this loop runs at most once, so the early return below also
                    // ends the whole handler.
                    for (document in doc) {
                        modelP3 = document.toObject(
                            InputPeriod3Main.ModelP3::class.java
                        )
                        if (modelP3.phaseEggplantSmall == null) {
                            //not found data = normal user
                            checkUserPermission(false)
                            return@addOnSuccessListener
                        }
                        //found data
                        checkUserPermission(true)
                        // Each stored row is copied field by field into a template, so it can sit
                        // beside rows added in this session. Loaded rows have no image bytes,
                        // which means the upload step skips them and their stored imagePath and
                        // imageUrl pass through unchanged to the next save.
                        modelP3.phaseEggplantSmall?.trim?.let { trim ->
                            for (model in trim) {
                                val temp = TrimTemplate()
                                temp.startDt = model.startDt
                                temp.endDt = model.endDt
                                temp.numberTrees = model.numberTrees
                                temp.suggestion = model.suggestion
                                temp.imagePath = model.imagePath
                                temp.imageUrl = model.imageUrl
                                modelTrimList.add(temp)
                            }
                        }
                        modelP3.phaseEggplantSmall?.mow?.let { mow ->
                            for (model in mow) {
                                val temp = MowTemplate()
                                temp.startDt = model.startDt
                                temp.endDt = model.endDt
                                temp.suggestion = model.suggestion
                                temp.imagePath = model.imagePath
                                temp.imageUrl = model.imageUrl
                                modelMowList.add(temp)
                            }
                        }

                        // Each of the five drug lists is rebuilt into a fresh list on the
                        // template. A drug list absent from the stored row therefore becomes an
                        // empty list, and setModelPeriod writes it back as an empty array.
                        modelP3.phaseEggplantSmall?.injectionWeed?.let { injectionWeed ->
                            for (model in injectionWeed) {
                                val temp = InjectionWeedTemplate()
                                temp.startDt = model.startDt
                                temp.endDt = model.endDt
                                temp.waterVolume = model.waterVolume
                                temp.suggestion = model.suggestion
                                temp.imagePath = model.imagePath
                                temp.imageUrl = model.imageUrl
                                temp.hormone = ArrayList()
                                model.hormone?.let { hormone ->
                                    for (drug in hormone) {
                                        val drugTemp = DrugFormulaTemplate()
                                        drugTemp.drugFormulaId = drug.drugFormulaId
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        temp.hormone!!.add(drugTemp)

                                    }
                                }
                                temp.insecticide = ArrayList()
                                model.insecticide?.let { insecticide ->
                                    for (drug in insecticide) {
                                        val drugTemp = DrugFormulaTemplate()
                                        drugTemp.drugFormulaId = drug.drugFormulaId
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        temp.insecticide!!.add(drugTemp)

                                    }
                                }
                                temp.herbicide = ArrayList()
                                model.herbicide?.let { herbicide ->
                                    for (drug in herbicide) {
                                        val drugTemp = DrugFormulaTemplate()
                                        drugTemp.drugFormulaId = drug.drugFormulaId
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        temp.herbicide!!.add(drugTemp)

                                    }
                                }
                                temp.disease = ArrayList()
                                model.disease?.let { disease ->
                                    for (drug in disease) {
                                        val drugTemp = DrugFormulaTemplate()
                                        drugTemp.drugFormulaId = drug.drugFormulaId
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        temp.disease!!.add(drugTemp)

                                    }
                                }
                                temp.other = ArrayList()
                                // Only the other entries keep their own imagePath and imageUrl.
                                // The four formula lists get their pictures from the period3
                                // master lists when they are bound.
                                model.other?.let { other ->
                                    for (drug in other) {
                                        val drugTemp = DrugFormulaOtherTemplate()
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        drugTemp.imagePath = drug.imagePath
                                        drugTemp.imageUrl = drug.imageUrl
                                        temp.other!!.add(drugTemp)

                                    }
                                }
                                modelInjectionWeedList.add(temp)
                            }
                        }
                        // Same copy for the flower-care rows, which have no herbicide list but
                        // carry leaf and flower style ids and names. Those four style lists are
                        // taken over as stored, including when they are null.
                        modelP3.phaseEggplantSmall?.injectionMaintainFlowers?.let { injectionMaintainFlowers ->
                            for (model in injectionMaintainFlowers) {
                                val temp = InjectionMaintainFlowersTemplate()
                                temp.startDt = model.startDt
                                temp.endDt = model.endDt
                                temp.waterVolume = model.waterVolume
                                temp.suggestion = model.suggestion
                                temp.imagePath = model.imagePath
                                temp.imageUrl = model.imageUrl
                                temp.leafStyleId = model.leafStyleId
                                temp.leafStyleName = model.leafStyleName
                                temp.flowerStyleId = model.flowerStyleId
                                temp.flowerStyleName = model.flowerStyleName
                                temp.hormone = ArrayList()
                                model.hormone?.let { hormone ->
                                    for (drug in hormone) {
                                        val drugTemp = DrugFormulaTemplate()
                                        drugTemp.drugFormulaId = drug.drugFormulaId
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        temp.hormone!!.add(drugTemp)

                                    }
                                }
                                temp.insecticide = ArrayList()
                                model.insecticide?.let { insecticide ->
                                    for (drug in insecticide) {
                                        val drugTemp = DrugFormulaTemplate()
                                        drugTemp.drugFormulaId = drug.drugFormulaId
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        temp.insecticide!!.add(drugTemp)

                                    }
                                }
                                temp.disease = ArrayList()
                                model.disease?.let { disease ->
                                    for (drug in disease) {
                                        val drugTemp = DrugFormulaTemplate()
                                        drugTemp.drugFormulaId = drug.drugFormulaId
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        temp.disease!!.add(drugTemp)

                                    }
                                }
                                temp.other = ArrayList()
                                model.other?.let { other ->
                                    for (drug in other) {
                                        val drugTemp = DrugFormulaOtherTemplate()
                                        drugTemp.drugFormulaName = drug.drugFormulaName
                                        drugTemp.medicineRate = drug.medicineRate
                                        drugTemp.medicineUnitId = drug.medicineUnitId
                                        drugTemp.medicineUnitName = drug.medicineUnitName
                                        drugTemp.medicineDivUnitId = drug.medicineDivUnitId
                                        drugTemp.medicineDivUnitName = drug.medicineDivUnitName
                                        drugTemp.imagePath = drug.imagePath
                                        drugTemp.imageUrl = drug.imageUrl
                                        temp.other!!.add(drugTemp)

                                    }
                                }
                                modelInjectionMaintainFlowersList.add(temp)
                            }
                        }

                        // Adapters are created only here and in the add dialogs. When no phase
                        // data was found, the RecyclerViews have no adapter until the first row of
                        // that section is added.
                        setAdapTrim()
                        setAdapMow()
                        setAdapInjectionWeed()
                        setAdapTemplateInjectionMaintainFlowers()
                    }
                } else {
                    //not found data = new
                    modelP3 = InputPeriod3Main.ModelP3()
                    modelP3.creDt = Timestamp(Date())
                }
            }
    }

    // Shows the save bar for an existing record when canDataUpdate is set, and otherwise whenever
    // canDataCreate is set. Example: isOld true, canDataUpdate false, canDataCreate true makes the
    // first test fail, and the second shows the bar. Nothing here hides the bar, so it stays as
    // setWidget left it when no flag matches.
    private fun checkUserPermission(isOld : Boolean) {
        if (isOld && userProfile!!.permission.canDataUpdate){
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }else if (userProfile!!.permission.canDataCreate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }
    }
    private fun getUserProfile() {

        // The access-log user name is the key for the profile lookup below.
        var modelAccessLog: ModelAccessLog = getFunctionAccessLog().getdataModel()
        val db = FirebaseFirestore.getInstance()
        val usersRef = db.collection("inst1/users/userProfile")
        // Looks up the stored profile with the current user name and adopts it. If no document
        // matches, the loop does nothing and the placeholder profile from onCreate stays in use.
        usersRef.whereEqualTo("username",modelAccessLog.userName).limit(1).get()
            .addOnSuccessListener(OnSuccessListener<QuerySnapshot> { documents ->
                for (document in documents.documents) {
                    userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                    userProfile?.apply { keyRef = document.id }
                }
                // The master documents are requested a second time here, after the profile is
                // known. When both reads land, the later one decides period3 and basicData.
                getMasterFirebase()
                // Unlike checkUserPermission, this test reads only canDataCreate, on the newly
                // adopted profile.
                if (userProfile!!.permission.canDataCreate) {
                    findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                }
            })

    }

    // Accessor pair for the master basicData, for code that holds this activity.
    fun getBasicData(): BasicData? {
        return basicData
    }

    fun setBasicData(basicData: BasicData?) {
        this.basicData = basicData
    }

    // Loads two master documents from inst1/master/tx. period3 holds the formula, unit and style
    // lists that the dialogs and row adapters read. basicData is only stored. Neither read has a
    // failure handler, so on failure both stay as they were.
    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()
        db.collection("inst1/master/tx").document("period3").get()
            .addOnSuccessListener(OnSuccessListener<DocumentSnapshot> { documentSnapshot: DocumentSnapshot ->
                period3 = documentSnapshot
                    .toObject(Period3::class.java)
                // The list adapters are null until a row exists, hence the safe calls. Rebinding
                // lets already shown formula rows find their master images now that period3 is
                // set.
                findViewById<RecyclerView>(R.id.injectionWeedRCV).adapter?.notifyDataSetChanged()
                findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV).adapter?.notifyDataSetChanged()
            })
        db.collection("inst1/master/tx").document("basicData").get()
            .addOnSuccessListener(OnSuccessListener<DocumentSnapshot> { documentSnapshot: DocumentSnapshot -> basicData = documentSnapshot.toObject(BasicData::class.java)
            })
    }
    // Opens the local database and takes the current access-log user name as createBy.
    private fun database() {
        databaseOpen()
        val modelAccessLog: ModelAccessLog = getFunctionAccessLog().getdataModel()
        createBy = modelAccessLog.userName
    }

    private fun setWidget() {
        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE
        setVisibility()
    }
    // Attaches the header click handlers for the four sections; it sets no visibility itself. Each
    // handler either collapses a visible list together with its add card and points the arrow
    // down, or expands both and points the arrow up. Calling it again only replaces the handlers
    // with identical ones.
    private fun setVisibility() {

        findViewById<RelativeLayout>(R.id.trimVisibilityRL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<RecyclerView>(R.id.trimRCV).visibility == View.VISIBLE){
                    findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.trimRCV).visibility = View.GONE
                    findViewById<CardView>(R.id.addTrimCV).visibility = View.GONE
                }else{
                    findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.trimRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addTrimCV).visibility = View.VISIBLE
                }
            }

        })
        findViewById<RelativeLayout>(R.id.mowVisibilityRL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<RecyclerView>(R.id.mowRCV).visibility == View.VISIBLE){
                    findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.mowRCV).visibility = View.GONE
                    findViewById<CardView>(R.id.addMowCV).visibility = View.GONE
                }else{
                    findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.mowRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addMowCV).visibility = View.VISIBLE
                }
            }

        })
        findViewById<RelativeLayout>(R.id.injectionWeedVisibilityRL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility == View.VISIBLE){
                    findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.GONE
                    findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.GONE
                }else{
                    findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.VISIBLE
                }
            }

        })
        findViewById<RelativeLayout>(R.id.injectionMaintainFlowersVisibilityRL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV).visibility == View.VISIBLE){
                    findViewById<ImageView>(R.id.injectionMaintainFlowersVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV).visibility = View.GONE
                    findViewById<CardView>(R.id.addInjectionMaintainFlowersCV).visibility = View.GONE
                }else{
                    findViewById<ImageView>(R.id.injectionMaintainFlowersVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addInjectionMaintainFlowersCV).visibility = View.VISIBLE
                }
            }

        })
    }

    // Builds a fresh adapter over modelTrimList each time. It runs after loading and after every
    // add, so the whole section is rebound rather than one item inserted.
    private fun setAdapTrim() {
        findViewById<RecyclerView>(R.id.trimRCV).adapter = TrimAdapter(this,this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.trimRCV).layoutManager = layoutManager
    }

    private fun setAdapInjectionWeed() {
        findViewById<RecyclerView>(R.id.injectionWeedRCV).adapter = InjectionWeedAdapter(this,this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionWeedRCV).layoutManager = layoutManager
    }
    private fun setAdapMow() {
        findViewById<RecyclerView>(R.id.mowRCV).adapter = MowAdapter(this,this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mowRCV).layoutManager = layoutManager
    }

    private fun setAdapTemplateInjectionMaintainFlowers() {
        findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV).adapter = InjectionMaintainFlowersAdapter(this,this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionMaintainFlowersRCV).layoutManager = layoutManager
    }

    private fun setEvent() {
        // Each add card opens its own dialog. The flower-care section uses
        // addOpenFlowerBudsDialog, which builds an InjectionMaintainFlowersTemplate.
        findViewById<CardView>(R.id.addTrimCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addTrim()
            }
        })
        findViewById<CardView>(R.id.addMowCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addMow()
            }
        })
        findViewById<CardView>(R.id.addInjectionWeedCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addInjectionWeed()
            }
        })
        findViewById<CardView>(R.id.addInjectionMaintainFlowersCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addOpenFlowerBudsDialog()
            }
        })
        // The try covers only code that runs before the first asynchronous callback. With no
        // pictures to send, uploadFileImage saves inline, so an exception from setModelPeriod or
        // writeEventLog reaches this catch. With pictures, the save happens later in an upload
        // callback, outside this try.
        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    showProgressDialog()
                    uploadFileImage()
                } catch (e: Exception) {
                    alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")
                    hideProgressDialog()
                }
            }
        })
    }

    // Starts one Storage upload for every row or other entry that holds new picture bytes.
    // Example: two trim rows where only row 1 has bytes, plus weed row 0 with no main picture and
    // two other entries with bytes, give three uploads: trim/image1, injectionWeedOther/image0_0
    // and injectionWeedOther/image0_1. With no bytes anywhere, imageSize stays 0 and the save runs
    // at once.
    private fun uploadFileImage() {
        imageSize = 0
        imageSent = 0
        // File names come from list positions, so a row at the same index on a later save is sent
        // to the same Storage path and replaces the object there.
        modelTrimList.forEachIndexed { index, modelImage ->
            uploadFromFile(
                index,0,
                modelImage.image,
                "image$index",
                "trim"
            )
        }
        modelMowList.forEachIndexed { index, modelImage ->
            uploadFromFile(
                index,0,
                modelImage.image,
                "image$index",
                "mow"
            )
        }
        // Weed rows upload their main picture and then every other entry's picture. The main
        // picture uses indexOther 0, which the injectionWeed topic ignores.
        modelInjectionWeedList.forEachIndexed { index, modelImage ->
            uploadFromFile(
                index,0,
                modelImage.image,
                "image$index",
                "injectionWeed"
            )
            // Extra images under an injection-weed row are keyed by the parent row index plus
            // their own position, so row 2's third extra image goes out as (2, 2, "image2_2") under
            // "injectionWeedOther".
            modelImage.other.forEachIndexed { indexOther, modelImageOther ->
                uploadFromFile(
                    index,indexOther,
                    modelImageOther.image,
                    "image${index}_$indexOther",
                    "injectionWeedOther"
                )
            }
        }
        // Same scheme for the flower-care rows, under the injectionMaintainFlowers and
        // injectionMaintainFlowersOther topics.
        modelInjectionMaintainFlowersList.forEachIndexed { index, modelImage ->
            uploadFromFile(
                index,0,
                modelImage.image,
                "image$index",
                "injectionMaintainFlowers"
            )
            modelImage.other.forEachIndexed { indexOther, modelImageOther ->
                uploadFromFile(
                    index,indexOther,
                    modelImageOther.image,
                    "image${index}_$indexOther",
                    "injectionMaintainFlowersOther"
                )
            }
        }

        // Save the period only once every queued image has been sent
        if (imageSize == imageSent) {
            setModelPeriod()
        }
    }


    // Storage
    private lateinit var storageRef: StorageReference
    private lateinit var folderRef: StorageReference

    // Most recent upload task. Its listeners are attached right after it is created, so each
    // upload keeps its own callbacks even after this field points to a later one.
    private lateinit var mUploadTask: UploadTask

    // Upload From File
    private fun uploadFromFile(_index: Int, _indexOther: Int, _bt: ByteArray?, _fileName: String, _topicName: String) {
        // Null bytes mean the row has no new picture: nothing is uploaded and the count is
        // untouched.
        if (_bt != null) {
            imageSize++
            setStorage(getFirebaseStorageMaster())
            storageRef = getStorage().reference
            // Storage path is
            // inst1/{productionYearId}/periods3/phaseEggplantSmall/{keyRef}/{topic}/{fileName}.
            // For example, the first trim row goes to .../trim/image0.
            folderRef = storageRef.child("inst1")
                    .child(productionYearId).child(period)
                    .child("phaseEggplantSmall").child(keyRef)
                    .child(_topicName)
            val sliceRef = folderRef.child(_fileName)
            sliceRef.delete()
            val path: String
            mUploadTask = sliceRef.putBytes(_bt)
            Helper.initProgressDialog(this@InputPeriod3PhaseEggplantSmall)
            Helper.showDialog(this@InputPeriod3PhaseEggplantSmall)
            // The Storage path is captured now and saved as imagePath. The download URL arrives
            // later from a second call.
            path = sliceRef.path
            // The failure branch hides the dialogs and shows the error without decreasing
            // imageSize.
            mUploadTask.addOnFailureListener(OnFailureListener {
                // Storage Failure Listener
                Helper.hideDialog()
                hideProgressDialog()
                alertBase(it.toString())
            }).addOnSuccessListener(OnSuccessListener<UploadTask.TaskSnapshot> { taskSnapshot ->
                // Storage Success Listener: store the image path and download url in the matching template
                val downloadUri = taskSnapshot.storage.downloadUrl
                downloadUri.addOnCompleteListener { _uri ->
                    if (_uri.isSuccessful) {
                        val uri1 = _uri.result
                        val _url = uri1.toString()

                        // The topic string chooses the list and entry that receive the path and
                        // URL; _indexOther is read only by the two Other topics. A topic not named
                        // here is uploaded, but nothing is stored for it.
                        if (_topicName == "mow") {
                            modelMowList[_index].imagePath = path
                            modelMowList[_index].imageUrl = _url
                        } else if (_topicName == "trim") {
                            modelTrimList[_index].imagePath = path
                            modelTrimList[_index].imageUrl = _url
                        } else if (_topicName == "injectionWeed") {
                            modelInjectionWeedList[_index].imagePath = path
                            modelInjectionWeedList[_index].imageUrl = _url
                        } else if (_topicName == "injectionWeedOther") {
                            modelInjectionWeedList[_index].other[_indexOther].imagePath = path
                            modelInjectionWeedList[_index].other[_indexOther].imageUrl = _url
                        } else if (_topicName == "injectionMaintainFlowers") {
                            modelInjectionMaintainFlowersList[_index].imagePath = path
                            modelInjectionMaintainFlowersList[_index].imageUrl = _url
                        } else if (_topicName == "injectionMaintainFlowersOther") {
                            modelInjectionMaintainFlowersList[_index].other[_indexOther].imagePath = path
                            modelInjectionMaintainFlowersList[_index].other[_indexOther].imageUrl = _url
                        }

                    } else {
                        // When the URL cannot be read, only a toast is shown and the row keeps its
                        // earlier path and URL, yet the count below still drops and the save can
                        // go ahead.
                        Toast.makeText(applicationContext, "บันทึก", Toast.LENGTH_LONG).show()
                    }
                    imageSize--
                    Helper.hideDialog()
                    // imageSize is the count of uploads still in flight; only the last callback to
                    // finish (count back to zero) builds and saves the period, so every selected
                    // image gets its path and URL into its template before the write. A failed
                    // upload reports the error and nothing is saved.
                    if (imageSize <= 0) {
                        setModelPeriod()
                    }
                }
            }).addOnProgressListener(OnProgressListener<UploadTask.TaskSnapshot> { taskSnapshot ->
                // Storage Progress Listener
                Helper.updateDialogProgress(taskSnapshot)
            }).addOnPausedListener(OnPausedListener<UploadTask.TaskSnapshot> {
                // Storage Pause Listener
                Helper.pauseDialog()
            })
        }
    }

    // Converts the four template lists into the persisted classes, sets them as
    // modelP3.phaseEggplantSmall, and starts the write and the event log. Image bytes are not
    // copied, so the stored record holds only paths and URLs. Every list is recreated, so rows
    // removed on screen drop out of the document and empty sections are written as empty arrays.
    fun setModelPeriod() {
        modelP3.productionYearId = productionYearId
        modelP3.productionYearName = productionYearName

        // A new phase object is built each time instead of editing the one loaded into modelP3.
        val tmpModelPhaseEggplantSmall = PhaseEggplantSmall()

        tmpModelPhaseEggplantSmall.trim = ArrayList()
        for (item in modelTrimList) {
            val tmpModelTrim = Trim()
            tmpModelTrim.startDt = item.startDt
            tmpModelTrim.endDt = item.endDt
            tmpModelTrim.numberTrees = item.numberTrees
            tmpModelTrim.suggestion = item.suggestion
            tmpModelTrim.imagePath = item.imagePath
            tmpModelTrim.imageUrl = item.imageUrl

            tmpModelPhaseEggplantSmall.trim!!.add(tmpModelTrim)
        }

        tmpModelPhaseEggplantSmall.mow = ArrayList()
        for (item in modelMowList) {
            val tmpModelMow = Mow()
            tmpModelMow.startDt = item.startDt
            tmpModelMow.endDt = item.endDt
            tmpModelMow.suggestion = item.suggestion
            tmpModelMow.imagePath = item.imagePath
            tmpModelMow.imageUrl = item.imageUrl

            tmpModelPhaseEggplantSmall.mow!!.add(tmpModelMow)
        }

        // Same field-by-field copy for each drug list. DrugFormula keeps ids, names and rate but
        // no picture, while DrugFormulaOther keeps its own imagePath and imageUrl.
        tmpModelPhaseEggplantSmall.injectionWeed = ArrayList()
        for (item in modelInjectionWeedList) {
            val tmpModelInjectionW = InjectionWeed()
            tmpModelInjectionW.startDt = item.startDt
            tmpModelInjectionW.endDt = item.endDt

            // Hormone
            tmpModelInjectionW.hormone = ArrayList()
            for (itemH in item.hormone) {
                val tmpModelDrugFormula = DrugFormula()
                tmpModelDrugFormula.drugFormulaId = itemH.drugFormulaId
                tmpModelDrugFormula.drugFormulaName = itemH.drugFormulaName
                tmpModelDrugFormula.medicineRate = itemH.medicineRate

                tmpModelDrugFormula.medicineUnitId = itemH.medicineUnitId
                tmpModelDrugFormula.medicineUnitName = itemH.medicineUnitName

                tmpModelDrugFormula.medicineDivUnitId = itemH.medicineDivUnitId
                tmpModelDrugFormula.medicineDivUnitName = itemH.medicineDivUnitName

                tmpModelInjectionW.hormone!!.add(tmpModelDrugFormula)
            }

            // Insecticide
            tmpModelInjectionW.insecticide = ArrayList()
            for (itemI in item.insecticide) {
                val tmpModelDrugFormula = DrugFormula()
                tmpModelDrugFormula.drugFormulaId = itemI.drugFormulaId
                tmpModelDrugFormula.drugFormulaName = itemI.drugFormulaName
                tmpModelDrugFormula.medicineRate = itemI.medicineRate

                tmpModelDrugFormula.medicineUnitId = itemI.medicineUnitId
                tmpModelDrugFormula.medicineUnitName = itemI.medicineUnitName

                tmpModelDrugFormula.medicineDivUnitId = itemI.medicineDivUnitId
                tmpModelDrugFormula.medicineDivUnitName = itemI.medicineDivUnitName

                tmpModelInjectionW.insecticide!!.add(tmpModelDrugFormula)
            }

            // Herbicide
            tmpModelInjectionW.herbicide = ArrayList()
            for (itemHe in item.herbicide) {
                val tmpModelDrugFormula = DrugFormula()
                tmpModelDrugFormula.drugFormulaId = itemHe.drugFormulaId
                tmpModelDrugFormula.drugFormulaName = itemHe.drugFormulaName
                tmpModelDrugFormula.medicineRate = itemHe.medicineRate

                tmpModelDrugFormula.medicineUnitId = itemHe.medicineUnitId
                tmpModelDrugFormula.medicineUnitName = itemHe.medicineUnitName

                tmpModelDrugFormula.medicineDivUnitId = itemHe.medicineDivUnitId
                tmpModelDrugFormula.medicineDivUnitName = itemHe.medicineDivUnitName

                tmpModelInjectionW.herbicide!!.add(tmpModelDrugFormula)
            }

            // Disease
            tmpModelInjectionW.disease = ArrayList()
            for (itemD in item.disease) {
                val tmpModelDrugFormula = DrugFormula()
                tmpModelDrugFormula.drugFormulaId = itemD.drugFormulaId
                tmpModelDrugFormula.drugFormulaName = itemD.drugFormulaName
                tmpModelDrugFormula.medicineRate = itemD.medicineRate

                tmpModelDrugFormula.medicineUnitId = itemD.medicineUnitId
                tmpModelDrugFormula.medicineUnitName = itemD.medicineUnitName

                tmpModelDrugFormula.medicineDivUnitId = itemD.medicineDivUnitId
                tmpModelDrugFormula.medicineDivUnitName = itemD.medicineDivUnitName

                tmpModelInjectionW.disease!!.add(tmpModelDrugFormula)
            }

            // Other
            tmpModelInjectionW.other = ArrayList()
            for (itemD in item.other) {
                val tmpModelDrugFormulaOther = DrugFormulaOther()
                tmpModelDrugFormulaOther.drugFormulaName = itemD.drugFormulaName
                tmpModelDrugFormulaOther.medicineRate = itemD.medicineRate

                tmpModelDrugFormulaOther.medicineUnitId = itemD.medicineUnitId
                tmpModelDrugFormulaOther.medicineUnitName = itemD.medicineUnitName

                tmpModelDrugFormulaOther.medicineDivUnitId = itemD.medicineDivUnitId
                tmpModelDrugFormulaOther.medicineDivUnitName = itemD.medicineDivUnitName

                tmpModelDrugFormulaOther.imagePath = itemD.imagePath
                tmpModelDrugFormulaOther.imageUrl = itemD.imageUrl

                tmpModelInjectionW.other!!.add(tmpModelDrugFormulaOther)
            }

            tmpModelInjectionW.waterVolume = item.waterVolume
            tmpModelInjectionW.suggestion = item.suggestion
            tmpModelInjectionW.imagePath = item.imagePath
            tmpModelInjectionW.imageUrl = item.imageUrl

            tmpModelPhaseEggplantSmall.injectionWeed!!.add(tmpModelInjectionW)
        }

        // The flower-care copy has no herbicide list. Its leaf and flower style id and name lists
        // are passed through as the same objects the templates hold.
        tmpModelPhaseEggplantSmall.injectionMaintainFlowers = ArrayList()
        for (item in modelInjectionMaintainFlowersList) {
            val tmpModelMaintainFlowers = InjectionMaintainFlowers()
            tmpModelMaintainFlowers.startDt = item.startDt
            tmpModelMaintainFlowers.endDt = item.endDt

            // Hormone
            tmpModelMaintainFlowers.hormone = ArrayList()
            for (itemH in item.hormone) {
                val tmpModelDrugFormula = DrugFormula()
                tmpModelDrugFormula.drugFormulaId = itemH.drugFormulaId
                tmpModelDrugFormula.drugFormulaName = itemH.drugFormulaName
                tmpModelDrugFormula.medicineRate = itemH.medicineRate

                tmpModelDrugFormula.medicineUnitId = itemH.medicineUnitId
                tmpModelDrugFormula.medicineUnitName = itemH.medicineUnitName

                tmpModelDrugFormula.medicineDivUnitId = itemH.medicineDivUnitId
                tmpModelDrugFormula.medicineDivUnitName = itemH.medicineDivUnitName

                tmpModelMaintainFlowers.hormone!!.add(tmpModelDrugFormula)
            }

            // Insecticide
            tmpModelMaintainFlowers.insecticide = ArrayList()
            for (itemI in item.insecticide) {
                val tmpModelDrugFormula = DrugFormula()
                tmpModelDrugFormula.drugFormulaId = itemI.drugFormulaId
                tmpModelDrugFormula.drugFormulaName = itemI.drugFormulaName
                tmpModelDrugFormula.medicineRate = itemI.medicineRate

                tmpModelDrugFormula.medicineUnitId = itemI.medicineUnitId
                tmpModelDrugFormula.medicineUnitName = itemI.medicineUnitName

                tmpModelDrugFormula.medicineDivUnitId = itemI.medicineDivUnitId
                tmpModelDrugFormula.medicineDivUnitName = itemI.medicineDivUnitName

                tmpModelMaintainFlowers.insecticide!!.add(tmpModelDrugFormula)
            }

            // Disease
            tmpModelMaintainFlowers.disease = ArrayList()
            for (itemD in item.disease) {
                val tmpModelDrugFormula = DrugFormula()
                tmpModelDrugFormula.drugFormulaId = itemD.drugFormulaId
                tmpModelDrugFormula.drugFormulaName = itemD.drugFormulaName
                tmpModelDrugFormula.medicineRate = itemD.medicineRate

                tmpModelDrugFormula.medicineUnitId = itemD.medicineUnitId
                tmpModelDrugFormula.medicineUnitName = itemD.medicineUnitName

                tmpModelDrugFormula.medicineDivUnitId = itemD.medicineDivUnitId
                tmpModelDrugFormula.medicineDivUnitName = itemD.medicineDivUnitName

                tmpModelMaintainFlowers.disease!!.add(tmpModelDrugFormula)
            }

            // Other
            tmpModelMaintainFlowers.other = ArrayList()
            for (itemD in item.other) {
                val tmpModelDrugFormulaOther = DrugFormulaOther()
                tmpModelDrugFormulaOther.drugFormulaName = itemD.drugFormulaName
                tmpModelDrugFormulaOther.medicineRate = itemD.medicineRate

                tmpModelDrugFormulaOther.medicineUnitId = itemD.medicineUnitId
                tmpModelDrugFormulaOther.medicineUnitName = itemD.medicineUnitName

                tmpModelDrugFormulaOther.medicineDivUnitId = itemD.medicineDivUnitId
                tmpModelDrugFormulaOther.medicineDivUnitName = itemD.medicineDivUnitName

                tmpModelDrugFormulaOther.imagePath = itemD.imagePath
                tmpModelDrugFormulaOther.imageUrl = itemD.imageUrl

                tmpModelMaintainFlowers.other!!.add(tmpModelDrugFormulaOther)
            }

            tmpModelMaintainFlowers.leafStyleId = item.leafStyleId
            tmpModelMaintainFlowers.leafStyleName = item.leafStyleName
            tmpModelMaintainFlowers.flowerStyleId = item.flowerStyleId
            tmpModelMaintainFlowers.flowerStyleName = item.flowerStyleName
            tmpModelMaintainFlowers.waterVolume = item.waterVolume
            tmpModelMaintainFlowers.suggestion = item.suggestion
            tmpModelMaintainFlowers.imagePath = item.imagePath
            tmpModelMaintainFlowers.imageUrl = item.imageUrl

            tmpModelPhaseEggplantSmall.injectionMaintainFlowers!!.add(tmpModelMaintainFlowers)
        }
        // The whole phase is replaced, so phaseEggplantSmall data already in the loaded document
        // is overwritten by the in-memory lists.
        modelP3.phaseEggplantSmall = tmpModelPhaseEggplantSmall

        // The write is started before the event log is posted, and the log does not wait for the
        // write result.
        write(modelP3, keyRef)
        writeEventLog()
    }

    // Writes the whole model to inst1/tx/areas/{docID}/periods3/{creDt in epoch milliseconds},
    // replacing that document. Example: a creDt at epoch millisecond 1000 gives the document id
    // "1000". On success the screen closes; creDt must be set, or the !! throws.
    private fun write(model: InputPeriod3Main.ModelP3, docID: String) {
        // Collection
        val db = FirebaseFirestore.getInstance()
        val coll = db.collection("inst1/tx/areas")
        coll.document(docID).collection(period).document(model.creDt!!.toDate().time.toString()).set(model)
                .addOnSuccessListener {
                    hideProgressDialog()
                    Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
                    finish()
                }
                .addOnFailureListener {
                    // A failed write closes the progress dialog and shows the error; the screen
                    // stays open.
                    hideProgressDialog()
                    alertBase(it.toString())
                }
    }

    // Posts one event for the area keyRef, with the adopted profile's username and name and the
    // production year. productionYearId must contain only a whole number, because toLong throws
    // otherwise.
    private fun writeEventLog() {
        HandleEventLog.post(keyRef,
                HandleEventLog.ModelEventLog(null,
                        userProfile!!.username, null,
                        userProfile!!.username,  null,  null, null,
                        productionYearId.toLong(), productionYearName,
                        null,  null, null, null, null, null, null,
                        "บันทึก บำรุงดอก[ระยะมะเขือพวงเล็ก]", "บันทึกงวด",
                        "บันทึกงวดโดย ${userProfile?.name}", "basePeriod3PhaseEggplantSmall"))
    }

    // Offers two picture sources. Option 0 creates a temporary file, hands the camera a
    // FileProvider URI for it under this package's .provider authority, and waits for
    // RC_UPLOAD_CAMERA. Option 1 opens the gallery with RC_UPLOAD_FILE. imageIV is set only when
    // the user picks an option, so the result lands in the dialog that asked.
    private fun dialogSelectTypeImage(imageView: ImageView) {
        val constraints = arrayOf<CharSequence>("ถ่ายภาพ", "แกลลอรี่")
        val builderSingle = AlertDialog.Builder(this)
        builderSingle.setItems(constraints) { _, which ->
            imageIV = imageView
            if (which == 0) {
                imageFile = createTempFile(imageFile)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(
                        MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                        this,
                        packageName + ".provider",
                        imageFile!!
                )
                )
                startActivityForResult(Intent.createChooser(intent, "Take a picture with"), RC_UPLOAD_CAMERA)
            } else {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, RC_UPLOAD_FILE)
            }
        }
        builderSingle.show()
    }

    // Opens the add dialog for a trim row. Opening resets DataImage, startDt and endDt, so nothing
    // from an earlier dialog carries over. The save area checks the tree count first and then both
    // dates. Only after that does it close the dialog, append a TrimTemplate with the picked
    // picture bytes, and rebuild the list.
    private fun addTrim() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_trim)
        val window = dialog.window
        if (window != null) {
            window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        }
        DataImage = null
        endDt = null
        startDt = null

        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)

        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val dialogImageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val layout = dialog.findViewById<RelativeLayout>(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(dialogImageIV)
        }
        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }
        layout.setOnClickListener {
            if (numberTreesEdt.text.toString().isEmpty()) {
                numberTreesEdt.error = "กรุณากรอกจำนวนต้น"
                numberTreesEdt.requestFocus()
            } else if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            } else {
                dialog.dismiss()
                val dat = TrimTemplate()
                dat.startDt = startDt
                dat.endDt = endDt
                // The row takes the bytes now, so picking another picture in a later dialog does
                // not change this row.
                dat.image = DataImage
                dat.numberTrees = numberTreesEdt.text.toString().toInt()
                dat.suggestion = suggestionEdt.text.toString()
                modelTrimList.add(dat)
                setAdapTrim()
            }
        }
        dialog.show()
        dialog.setCancelable(true)
    }

    // Opens the add dialog for a mow row, with the same resets as addTrim. Its save checks only
    // the two dates, and the suggestion and picture are optional.
    private fun addMow() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_mow)
        val window = dialog.window!!
        window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        DataImage = null
        endDt = null
        startDt = null

        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val dialogImageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        val layout = dialog.findViewById<RelativeLayout>(R.id.addRL)

        imageCV.setOnClickListener {
            dialogSelectTypeImage(dialogImageIV)
        }
        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }
        layout.setOnClickListener {
            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            } else {
                dialog.dismiss()

                val data = MowTemplate()
                data.startDt = startDt
                data.endDt = endDt
                data.suggestion = suggestionEdt.text.toString()
                data.image = DataImage
                modelMowList.add(data)
                setAdapMow()
            }
        }
        dialog.show()
        dialog.setCancelable(true)
    }

    // Scratch lists for the drug entries of whichever weed or flower dialog is open. Both dialogs
    // clear all five when they open, and the add-card listeners and addDrugFormulaOther add to
    // them. On save, their elements are copied into the new row's own lists.
    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = ArrayList()

    // Opens the dialog for a weed-spray row. The insecticide and disease blocks are hidden in this
    // dialog, so hormone, herbicide and other are the visible drug sections. The save needs a
    // whole-number water volume and both dates. It then copies the drafts, dates, volume,
    // suggestion and DataImage into a new InjectionWeedTemplate.
    private fun addInjectionWeed(){
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_injection_weed)
        dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        DataImage = null
        endDt = null
        startDt = null

        val hormoneRCV = dialog.findViewById(R.id.hormoneRCV) as RecyclerView
        val insecticideRCV = dialog.findViewById(R.id.insecticideRCV) as RecyclerView
        val herbicideRCV = dialog.findViewById(R.id.herbicideRCV) as RecyclerView
        val diseaseRCV = dialog.findViewById(R.id.diseaseRCV) as RecyclerView
        val moreRCV = dialog.findViewById(R.id.moreRCV) as RecyclerView

        val addHormoneCV = dialog.findViewById(R.id.addHormoneCV) as androidx.cardview.widget.CardView
        val addInsecticideCV = dialog.findViewById(R.id.addInsecticideCV) as androidx.cardview.widget.CardView
        val addHerbicideCV = dialog.findViewById(R.id.addHerbicideCV) as androidx.cardview.widget.CardView
        val addDiseaseCV = dialog.findViewById(R.id.addDiseaseCV) as androidx.cardview.widget.CardView
        val addMoreCV = dialog.findViewById(R.id.addMoreCV) as androidx.cardview.widget.CardView

        val waterVolumeEdt = dialog.findViewById(R.id.waterVolumeEdt) as EditText
        val startDateEdt = dialog.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialog.findViewById(R.id.endDateEdt) as EditText
        val suggestionEdt = dialog.findViewById(R.id.suggestionEdt) as EditText
        val image = dialog.findViewById(R.id.imageIV) as ImageView

        val imageCV = dialog.findViewById(R.id.imageCV) as androidx.cardview.widget.CardView

        val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout

        val layoutInsecticide = dialog.findViewById(R.id.layoutInsecticideCV) as androidx.cardview.widget.CardView
        layoutInsecticide.visibility = View.GONE

        val layoutDisease = dialog.findViewById(R.id.layoutDiseaseCV) as androidx.cardview.widget.CardView
        layoutDisease.visibility = View.GONE

        startDateEdt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                setCalendarDialog(startDateEdt,"วันที่เริ่ม",0)
            }

        })
        endDateEdt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                setCalendarDialog(endDateEdt,"วันที่เสร็จ",1)
            }

        })

        // Each add card gets a listener built from this activity and a Ref wrapping the dialog
        // list that the card belongs to.
        addHormoneCV.setOnClickListener(InjectionWeedHormoneClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = hormoneRCV }))
        addInsecticideCV.setOnClickListener(EggplantSmallInjectionWeedInsecticideClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = insecticideRCV }))
        addHerbicideCV.setOnClickListener(EggplantSmallInjectionWeedHerbicideClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = herbicideRCV }))
        addDiseaseCV.setOnClickListener(EggplantSmallInjectionWeedDiseaseClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = diseaseRCV }))

        addMoreCV.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Other entries are entered as free text with their own picture, through
                // addDrugFormulaOther, instead of being picked from a master list.
                addDrugFormulaOther(moreRCV)
            }

        })

        imageCV.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                dialogSelectTypeImage(image)
            }

        })
        
        addRL.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(waterVolumeEdt.text.toString().toIntOrNull() == null){
                    waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                    waterVolumeEdt.requestFocus()
                }else if(startDt == null || endDt == null){
                    alertBase("กรุณาเลือกวันที่")
                }else{
                    dialog.dismiss()
                    val injectionWeedTemplate = InjectionWeedTemplate()

                    // Elements are copied into the template's own lists, so clearing the drafts
                    // when the next dialog opens leaves this saved row intact.
                    mHormoneDraft.forEach {
                        injectionWeedTemplate.hormone.add(it)
                    }
                    mInsecticideDraft.forEach {
                        injectionWeedTemplate.insecticide.add(it)
                    }
                    mHerbicideDraft.forEach {
                        injectionWeedTemplate.herbicide.add(it)
                    }
                    mDiseaseDraft.forEach {
                        injectionWeedTemplate.disease.add(it)
                    }
                    mOtherDraft.forEach {
                        injectionWeedTemplate.other.add(it)
                    }

                    injectionWeedTemplate.startDt = startDt
                    injectionWeedTemplate.endDt = endDt
                    // The check above rejects text that is not a whole number.
                    injectionWeedTemplate.waterVolume = waterVolumeEdt.text.toString().toInt()
                    injectionWeedTemplate.suggestion = suggestionEdt.text.toString()
                    injectionWeedTemplate.image = DataImage

                    modelInjectionWeedList.add(injectionWeedTemplate)
                    setAdapInjectionWeed()
                }
            }

        })

        dialog.show()
        dialog.setCancelable(true)
    }

    // Master lists for this period: formula lists per section, medicine units, and leaf and flower
    // styles. It is null until getMasterFirebase's read succeeds. The dialogs read it with !! and
    // so need it loaded, while the row adapters fall back to empty lists.
    var period3: Period3? = null

    // Opens the dialog for a flower-care row, with hormone, insecticide, disease and other drug
    // sections plus leaf-style and flower-style pickers. period3 must already be loaded, because
    // both pickers read its leafStyle and flowerStyle lists with !!.
    private fun addOpenFlowerBudsDialog() {
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()
        val mDialog = Dialog(this)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setContentView(R.layout.dialog_add_phase_injection)
        mDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        DataImage = null
        endDt = null
        startDt = null

        // Some of the dialog's views are declared in the app.intechvalue.durian.com resources
        val swapDelRCV = mDialog.findViewById<RecyclerView>(R.id.hormoneRCV)
        // herbicideRCV holds the view with id insecticideRCV, and it is the list handed to the
        // insecticide listener below.
        val herbicideRCV = mDialog.findViewById<RecyclerView>(R.id.insecticideRCV)
        val diseaseRCV = mDialog.findViewById<RecyclerView>(R.id.diseaseRCV)
        val moreRCV = mDialog.findViewById<RecyclerView>(R.id.moreRCV)

        val leafStyleRCV = mDialog.findViewById<RecyclerView>(R.id.leafStyleRCV)
        val flowerStyleRCV = mDialog.findViewById<RecyclerView>(R.id.flowerStyleRCV)

        val addHormoneCV = mDialog.findViewById<CardView>(R.id.addHormoneCV)
        val addInsecticideCV = mDialog.findViewById<CardView>(R.id.addInsecticideCV)
        val addDiseaseCV = mDialog.findViewById<CardView>(R.id.addDiseaseCV)
        val addMoreCV = mDialog.findViewById<CardView>(R.id.addMoreCV)

        val waterVolumeEdt = mDialog.findViewById<EditText>(R.id.waterVolumeEdt)
        val startDateEdt = mDialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = mDialog.findViewById<EditText>(R.id.endDateEdt)
        val suggestionEdt = mDialog.findViewById<EditText>(R.id.suggestionEdt)
        val imageIV = mDialog.findViewById<ImageView>(R.id.imageIV)
        val imageCV = mDialog.findViewById<CardView>(R.id.imageCV)
        val addRL = mDialog.findViewById<RelativeLayout>(R.id.addRL)

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e23\u0e34\u0e48\u0e21", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e2a\u0e23\u0e47\u0e08", 1)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        // A new listener object is built on every click and run at once, with this activity and a
        // Ref to the matching list view.
        addHormoneCV.setOnClickListener {
            EggplantSmallOpenFlowerBudsHormoneClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = swapDelRCV }).onClick(it)
        }

        addInsecticideCV.setOnClickListener {
            EggplantSmallInsecticideClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = herbicideRCV }).onClick(it)
        }

        addDiseaseCV.setOnClickListener {
            EggplantSmallDiseaseClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = diseaseRCV }).onClick(it)
        }

        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        // Leaf styles ticked in this dialog, in the order they were ticked. The adapter callback
        // adds the master item on select and removes it on deselect. Example: ticking items 0 and
        // 2 and then unticking 0 leaves only item 2.
        val leafStyleList = ArrayList<MasterImage>()
        val adapFlowerLeaf = SelectMasterImageMultiAdapter(this,
                this, period3!!.leafStyle, leafStyleList,
                object : SelectMasterImageMultiAdapter.ItemClickListener {
                    override fun onMyClick(position: Int, isSelect: Boolean) {
                        if (isSelect) {
                            leafStyleList.add(period3!!.leafStyle[position])
                        } else {
                            leafStyleList.remove(period3!!.leafStyle[position])
                        }
                    }
                })
        leafStyleRCV.adapter = adapFlowerLeaf
        // Two columns of style pictures. The flower-style picker below is built the same way from
        // period3.flowerStyle.
        leafStyleRCV.layoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)

        val flowerStyleList = ArrayList<MasterImage>()
        val adapFlowerStyle = SelectMasterImageMultiAdapter(this,
                this, period3!!.flowerStyle, flowerStyleList,
                object : SelectMasterImageMultiAdapter.ItemClickListener {
                    override fun onMyClick(position: Int, isSelect: Boolean) {
                        if (isSelect) {
                            flowerStyleList.add(period3!!.flowerStyle[position])
                        } else {
                            flowerStyleList.remove(period3!!.flowerStyle[position])
                        }
                    }
                })
        flowerStyleRCV.adapter = adapFlowerStyle
        flowerStyleRCV.layoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)

        addRL.setOnClickListener {
            // Text that is not a whole number stops the save without closing the dialog.
            if (waterVolumeEdt.text.toString().toIntOrNull() == null) {
                waterVolumeEdt.error = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e01\u0e23\u0e2d\u0e01\u0e1b\u0e23\u0e34\u0e21\u0e32\u0e13\u0e19\u0e49\u0e33\u0e17\u0e35\u0e48\u0e43\u0e0a\u0e49"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            // Both dates are checked only after the water volume passes, so the volume error shows
            // first.
            if (startDt != null && endDt != null) {
                mDialog.dismiss()
                val model = InjectionMaintainFlowersTemplate()
                model.startDt = startDt
                model.endDt = endDt
                // The check above ensures the text parses as an Int.
                model.waterVolume = waterVolumeEdt.text.toString().toInt()
                model.suggestion = suggestionEdt.text.toString()
                model.image = DataImage

                for (item in mHormoneDraft) {
                    model.hormone.add(item)
                }
                for (item in mInsecticideDraft) {
                    model.insecticide.add(item)
                }
                for (item in mDiseaseDraft) {
                    model.disease.add(item)
                }
                for (item in mOtherDraft) {
                    model.other.add(item)
                }

                // Style ids and names are stored as two parallel lists taken from the ticked
                // items. Both are created even when nothing is ticked, so rows made here have
                // non-null style lists for setLeafStyle and setFlowerStyle.
                model.leafStyleId = java.util.ArrayList()
                model.leafStyleName = java.util.ArrayList()
                for (item in leafStyleList) {
                    model.leafStyleId!!.add(item.code)
                    model.leafStyleName!!.add(item.desc)
                }

                model.flowerStyleId = java.util.ArrayList()
                model.flowerStyleName = java.util.ArrayList()
                for (item in flowerStyleList) {
                    model.flowerStyleId!!.add(item.code)
                    model.flowerStyleName!!.add(item.desc)
                }

                modelInjectionMaintainFlowersList.add(model)
                setAdapTemplateInjectionMaintainFlowers()
            } else {
                alertBase("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e23\u0e30\u0e1a\u0e38\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e2b\u0e49\u0e04\u0e23\u0e1a")
            }
        }

        mDialog.show()
        mDialog.setCancelable(true)
    }

    // Opens the dialog for one free-text other entry; both the weed and the flower dialogs use it.
    // The unit spinners are filled from period3.medicineUnit and medicineDivUnit, and each
    // selection copies its code and description into the entry. Saving needs a name, a rate that
    // parses as a Double, and a picture in the dialog's ImageView.
    private fun addDrugFormulaOther(recyclerView: RecyclerView) {
        val context = this@InputPeriod3PhaseEggplantSmall
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_drug_formula_other)
        val window = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // DataImage is cleared first so a picture taken for an earlier entry is not attached to
        // this one; it is only filled again by onActivityResult. The record dialog's picture is
        // put back when this dialog closes.
        val recordImage = DataImage
        DataImage = null
        dialog.setOnDismissListener { DataImage = recordImage }

        // One entry object per dialog. The spinner callbacks write units into it while the dialog
        // is open, and the save fills in the rest.
        val model = DrugFormulaOtherTemplate()

        val drugFormulaNameMoreEdt: EditText = dialog.findViewById(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt: EditText = dialog.findViewById(R.id.medicineRateEdt)

        val medicineUnitSP: Spinner = dialog.findViewById(R.id.medicineUnitSP)
        val medicineDivUnitSP: Spinner = dialog.findViewById(R.id.medicineDivUnitSP)

        val imageIV: ImageView = dialog.findViewById(R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        // Codes and descriptions are built as parallel lists, so one spinner position indexes
        // both. Only the descriptions are shown.
        val top_unit_val = ArrayList<String>()
        val top_unit_desc = ArrayList<String>()
        for (i in period3!!.medicineUnit.indices) {
            top_unit_val.add(period3!!.medicineUnit[i].code)
            top_unit_desc.add(period3!!.medicineUnit[i].desc)
        }
        val mKeyAdapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, top_unit_desc as List<Any?>)
        medicineUnitSP.adapter = mKeyAdapter
        medicineUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                model.medicineUnitId = top_unit_val[position]
                model.medicineUnitName = top_unit_desc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        val lower_unit_val = ArrayList<String>()
        val lower_unit_desc = ArrayList<String>()
        for (i in period3!!.medicineDivUnit.indices) {
            lower_unit_val.add(period3!!.medicineDivUnit[i].code)
            lower_unit_desc.add(period3!!.medicineDivUnit[i].desc)
        }

        val lowerUnitAdapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, lower_unit_desc as List<Any?>)
        medicineDivUnitSP.adapter = lowerUnitAdapter
        medicineDivUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                model.medicineDivUnitId = lower_unit_val[position]
                model.medicineDivUnitName = lower_unit_desc[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        imageCV.setOnClickListener { _: View ->
            dialogSelectTypeImage(imageIV)
        }

        addRL.setOnClickListener {

            if (drugFormulaNameMoreEdt.text.toString().isEmpty()) {
                drugFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                drugFormulaNameMoreEdt.requestFocus()
                return@setOnClickListener
            }

            // Any text that parses as a Double passes, including 0 and negative values.
            if (medicineRateEdt.text.toString().toDoubleOrNull() == null) {
                medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
                medicineRateEdt.requestFocus()
                return@setOnClickListener
            }

            if (getByteArrayFromImageView(imageIV) == null) {
                alertBase("กรุณาถ่ายภาพ")
                return@setOnClickListener
            }

            model.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
            model.medicineRate = medicineRateEdt.text.toString().toDouble()
            // The entry keeps the bytes picked in this dialog. DataImage goes back to the record
            // dialog's picture only when the dismiss below fires the listener set above.
            model.image = DataImage
            mOtherDraft.add(model)

            // A new draft adapter over mOtherDraft replaces the old one, with remove buttons
            // shown, so the record dialog lists every other entry added so far.
            recyclerView.adapter = DrugFormulaOtherAdapter(this, this@InputPeriod3PhaseEggplantSmall, true, mOtherDraft)
            val gridLayoutManager = GridLayoutManager(this, 1, RecyclerView.VERTICAL, false)
            recyclerView.setLayoutManager(gridLayoutManager)

            dialog.dismiss()
        }

        dialog.show()
    }

    // Shows a date picker titled with weekDay. On select, it stores the picked date in startDt
    // when temp is 0 and in endDt for any other value, then writes the date as "d MMM yyyy" into
    // etrDate using the default locale. DatePicker and Calendar both count months from 0, so the
    // month passes through unchanged.
    private fun setCalendarDialog(etrDate: EditText, weekDay: String, temp: Int) {
        val dialog = Dialog(this@InputPeriod3PhaseEggplantSmall)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)

        val nameCalendarTV = dialog.nameCalendarTV
        val datePicker = dialog.datePicker
        val selectLL = dialog.selectLL

        nameCalendarTV.text = weekDay

        selectLL.setOnClickListener {
            val day = datePicker.dayOfMonth
            val month = datePicker.month
            val year = datePicker.year

            val choiceCal = Calendar.getInstance()
            // Kotlin's indexed assignment calls Calendar.set(year, month, day). Hour, minute and
            // second keep the current time, so the stored Timestamp carries the moment of
            // selection.
            choiceCal[year, month] = day
            val df = SimpleDateFormat("d MMM yyyy")
            val date = df.format(choiceCal.time) // new date

            if (temp == 0) {
                startDt = Timestamp(choiceCal.time)
            } else {
                endDt = Timestamp(choiceCal.time)
            }

            etrDate.setText(date)

            dialog.dismiss()
        }

        dialog.show()
        dialog.setCancelable(true)
    }

    // Turns a picked picture into DataImage bytes and shows it in imageIV. Camera results are read
    // from imageFile, resized and compressed as JPEG at quality 80. Gallery results are resized
    // from their content URI, and the bytes of the resulting file are read back. Results other
    // than RESULT_OK leave DataImage unchanged, and any thrown error is shown with alertBase.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            try {

                if (requestCode == RC_UPLOAD_CAMERA) {

                    val f = reSize(imageFile)

                    val bos = ByteArrayOutputStream()
                    f!!.compress(Bitmap.CompressFormat.JPEG, 80, bos)
                    DataImage = bos.toByteArray()

                    Glide.with(this).load(DataImage).into(imageIV)

                } else if (requestCode == RC_UPLOAD_FILE) {

                    val fileUri = data!!.data
                    val file = reSize(fileUri)
                    val myUri = Uri.fromFile(file)
                    try {
                        // A read failure here is only logged, so DataImage keeps its earlier value
                        // and Glide shows that.
                        DataImage = getBytes(contentResolver.openInputStream(myUri))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    Glide.with(this).load(DataImage).into(imageIV)

                }

            } catch (ex: Exception) {
                alertBase(ex.toString())
            }

        }
    }

    override fun onResume() {
        super.onResume()
    }   //  onResume


    // Creating an instance opens its picker dialog at once. The dialog lists the masterAll items
    // not yet in mDraft and lets the user pick one, enter a rate and choose two units. The same
    // template Ref goes to the item, spinner and confirm listeners. The confirm listener also
    // receives this object, which carries mDraft and itemClick.
    inner class SelectMedicine {
        constructor(activity: Activity,mDraft: ArrayList<DrugFormulaTemplate>,masterAll: ArrayList<MasterImage>,title:String, itemClick: SelectListener) {
            this.activity = activity
            this.mDraft = mDraft
            this.masterAll = masterAll
            this.title = title
            this.itemClick = itemClick
            addHormone()
        }

        val activity: Activity
        val mDraft : ArrayList<DrugFormulaTemplate>
        val masterAll : ArrayList<MasterImage>
        val title : String

        val itemClick: SelectListener
        /**
         * Gives code that holds this object a path to the enclosing activity.
         */
        val owner get() = this@InputPeriod3PhaseEggplantSmall

        private fun addHormone () {
            val masterImageIncludeModel = MasterImage()

            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // One Ref wraps the template being built. Every listener in this dialog gets this same
            // Ref, so the picked formula, units and rate all end up in one object.
            val medicineTemplate = Ref.ObjectRef<Any?>().apply { element = DrugFormulaTemplate() }

            var validMasterImage: ArrayList<MasterImage> = ArrayList()

            // Offer only the master items that are not already in the draft exactly once
            masterAll.forEach {
                // Example: if mDraft holds formula code X once, X is left out. With no match, or
                // with X twice, singleOrNull gives null and X is offered again.
                if (mDraft.singleOrNull { draft -> draft.drugFormulaId == it.code } == null) {
                    validMasterImage.add(it)
                }
            }

            val title: TextView = dialog.findViewById(R.id.titleName)
            val recyclerView: RecyclerView = dialog.findViewById(R.id.drugFormulaRCV)
            var medicineRateEdt: EditText = dialog.findViewById(R.id.medicineRateEdt)
            val sMedicineUnit: Spinner = dialog.findViewById(R.id.medicineUnitSP)
            val sMedicineDivUnit: Spinner = dialog.findViewById(R.id.medicineDivUnitSP)
            val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

            title.text = this.title

            // The item listener receives the filtered list, so a tapped position is read against
            // the items actually shown.
            val itemClickListener = EggplantSmallMasterImageItemClickListener(medicineTemplate, Ref.ObjectRef<Any?>().apply { element = validMasterImage })

            recyclerView.adapter = SelectMasterImageAdapter(activity, activity, validMasterImage, masterImageIncludeModel, itemClickListener)
            recyclerView.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)

            val listMedicineUnit: ArrayList<String> = arrayListOf()
            val listMedicineUnitDesc: ArrayList<String> = arrayListOf()

            // Unit codes and descriptions are parallel lists, so the spinner listener can map a
            // position to both. The divided-unit spinner below follows the same pattern.
            for (k in 0 until period3!!.medicineUnit.size) {
                listMedicineUnit.add(period3!!.medicineUnit[k].code)
                listMedicineUnitDesc.add(period3!!.medicineUnit[k].desc)
            }

            sMedicineUnit.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, listMedicineUnitDesc)

            sMedicineUnit.onItemSelectedListener = EggplantSmallMedicineUnitSelectedListener(medicineTemplate, listMedicineUnit, listMedicineUnitDesc)

            val listMedicineDivUnit: ArrayList<String> = arrayListOf()
            val listMedicineDivUnitDesc: ArrayList<String> = arrayListOf()

            for (k in 0 until period3!!.medicineDivUnit.size) {
                listMedicineDivUnit.add(period3!!.medicineDivUnit[k].code)
                listMedicineDivUnitDesc.add(period3!!.medicineDivUnit[k].desc)
            }

            sMedicineDivUnit.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, listMedicineDivUnitDesc)

            sMedicineDivUnit.onItemSelectedListener = EggplantSmallMedicineDivUnitSelectedListener(medicineTemplate, listMedicineDivUnit, listMedicineDivUnitDesc)

            // The confirm listener receives this object, the template Ref, a Ref to the rate field
            // and the dialog it can close.
            addRL.setOnClickListener(EggplantSmallMedicineRateConfirmListener(this, medicineTemplate, Ref.ObjectRef<Any?>().apply { element = medicineRateEdt }, dialog))
            dialog.show()
        }

    }

    // Callback through which SelectMedicine hands back a finished DrugFormulaTemplate.
    interface SelectListener{
        fun onMyClick(m: DrugFormulaTemplate)
    }

    // Adapter
    inner class TrimAdapter(val mContext: Context, val activity: Activity): RecyclerView.Adapter<TrimAdapter.ViewHolder>() {
        /**
         * Gives code that holds this adapter a path to the enclosing activity.
         */
        val owner get() = this@InputPeriod3PhaseEggplantSmall

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_trim, parent, false)
            return ViewHolder(v)
        }

        /**
         * Rows are numbered from 1 by position. The picture prefers unsent bytes over a stored URL
         * and hides the view when neither exists, so a row added in this session shows its picture
         * before it is uploaded.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val dateFormatDay = SimpleDateFormat("d MMM")
            val dateFormatYear = SimpleDateFormat("yyyy")

            val model = modelTrimList[position]
            // Years are shown in the Buddhist era (Gregorian year + 543)
            val startDate = dateFormatDay.format(model.startDt?.toDate()) + " " + (Integer.parseInt(dateFormatYear.format(model.startDt?.toDate()))+543)
            val endDate = dateFormatDay.format(model.endDt?.toDate()) + " " + (Integer.parseInt(dateFormatYear.format(model.endDt?.toDate()))+543)

            val ls = "ตัดแต่ง ครั้งที่ "
            // The row number is position plus 1, so after a removal the later rows renumber on
            // rebind.
            holder.nameTV.text = ls + (position+1)

            holder.numberTreesTV.text = model.numberTrees.toString()

            holder.suggestionTV.text = if (model.suggestion.isNullOrEmpty()) "-" else model.suggestion
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate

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

            // The delete listener gets this adapter and the position captured at bind time.
            holder.removeRL.setOnClickListener(TrimDeleteListenerES(this, position))

            holder.startDateTV.text = dateFormatDay.format(modelTrimList[position].startDt?.toDate())

            holder.endDateTV.text = dateFormatDay.format(modelTrimList[position].endDt?.toDate())
        }

        /**
         * Reads the activity's list directly, so rows added through the dialogs appear on the next
         * rebind.
         */
        override fun getItemCount() = modelTrimList.size

        /**
         * Caches the row's views once per inflated layout, so binding a recycled row does not
         * search the view tree again.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var itemCV: CardView
            var removeRL: RelativeLayout
            var nameTV: TextView
            var startDateTV: TextView
            var endDateTV: TextView
            var numberTreesTV: TextView
            var suggestionTV: TextView
            var imageIV: ImageView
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
    }

    // The inner adapter and its view holder list the mow template rows and bind
    // their dates, suggestion and image.

    inner class MowAdapter(internal val mContext: Context, internal val activity: Activity) :
        RecyclerView.Adapter<MowAdapter.ViewHolder>() {
        /**
         * Gives code that holds this adapter a path to the enclosing activity.
         */
        val owner get() = this@InputPeriod3PhaseEggplantSmall
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_template_mow, parent, false)
            return ViewHolder(view)
        }

        /**
         * Mow rows show name, dates, suggestion and picture; there is no tree count. The picture
         * prefers unsent bytes, then a stored URL, and is hidden when neither exists.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val simpleDateFormat = SimpleDateFormat("d MMM")
            val simpleDateFormatY = SimpleDateFormat("yyyy")
            val mow = modelMowList[position]
            // Years are shown in the Buddhist era (Gregorian year + 543)
            val startDate =
                simpleDateFormat.format(mow.startDt?.toDate()) + " " + (simpleDateFormatY.format(
                    mow.startDt?.toDate()
                )
                    .toInt() + 543)
            val endDate =
                simpleDateFormat.format(mow.endDt?.toDate()) + " " + (simpleDateFormatY.format(
                    mow.endDt?.toDate()
                )
                    .toInt() + 543)
            // The number shown is position plus 1, so it follows the current list order.
            holder.nameTV.text = "ตัดหญ้า ครั้งที่ ${position + 1}"
            holder.suggestionTV.text =
                if (mow.suggestion.isNullOrEmpty()) "-" else mow.suggestion
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            if (mow.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext)
                    .load(mow.image)
                    .into(holder.imageIV)
            } else {
                if (mow.imageUrl.isNullOrEmpty()) {
                    holder.imageIV.visibility = View.GONE
                } else {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext)
                        .load(mow.imageUrl)
                        .into(holder.imageIV)
                }
            }
            // After the delete listener runs, setVisibility re-attaches the four section header
            // handlers.
            holder.removeRL.setOnClickListener {
                MowDeleteListenerES(this, position).onClick(it)
                setVisibility()
            }
        }

        /**
         * Reads modelMowList directly, so the count always matches the list the dialogs append to.
         */
        override fun getItemCount(): Int {
            return modelMowList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var  itemCV: CardView
            var removeRL: RelativeLayout
            var  nameTV: TextView
            var  startDateTV: TextView
            var  endDateTV: TextView
            var  suggestionTV: TextView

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
    }

    // Lists the weed-spray rows. Each row nests five read-only drug lists: four formula lists
    // matched against period3 master images, and one other list whose entries carry their own
    // pictures.
    inner class InjectionWeedAdapter(
        internal val mContext: Context,
        internal val activity: Activity
    ) : RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {
        /**
         * Gives code that holds this adapter a path to the enclosing activity.
         */
        val owner get() = this@InputPeriod3PhaseEggplantSmall

        /**
         * Holds the row's views, including one RecyclerView for each of the five drug lists.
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

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val cellForRow = layoutInflater.inflate(R.layout.custom_listview_template_injection_weed, parent, false)
            return ViewHolder(cellForRow)
        }

        /**
         * Binds dates, water volume, suggestion and picture, then rebuilds the five nested drug
         * lists for this row.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val formatter1 = SimpleDateFormat("d MMM")
            val formatter2 = SimpleDateFormat("yyyy")

            val model = modelInjectionWeedList[position]

            // Year shown in the Buddhist calendar (+543)
            val startDate = "${formatter1.format(model.startDt?.toDate())} ${(formatter2.format(model.startDt?.toDate()).toInt()) + 543}"
            val endDate = "${formatter1.format(model.endDt?.toDate())} ${(formatter2.format(model.endDt?.toDate()).toInt()) + 543}"

            holder.nameTV.text = "ฉีดยากำจัดวัชพืช ครั้งที่ ${position + 1}"
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"
            holder.suggestionTV.text = if (model.suggestion.isNullOrEmpty()) "-" else model.suggestion

            if (model.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(model.image).into(holder.imageIV)
            } else if (!model.imageUrl.isNullOrEmpty()) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(model.imageUrl).into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            // Nested adapters are rebuilt on every bind, so a period3 that arrives later takes
            // effect when getMasterFirebase calls notifyDataSetChanged.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            // The delete listener gets this adapter and the bind-time position, and setVisibility
            // then re-attaches the header handlers.
            holder.removeRL.setOnClickListener {
                InjectionWeedDeleteListenerES(this, position).onClick(it)
                setVisibility()
            }
        }

        /**
         * Until period3 is loaded the first four lists bind with no master images; they pair a
         * formula list from it with the row's own selection.
         */
        private fun setAdapHormone(recyclerView: RecyclerView, position: Int) {
            // isDraft is false, so rows shown here have their remove buttons hidden.
            val formulaAdapter = DrugFormulaAdapter(activity, activity, false, period3?.hormoneInjectionWeed ?: ArrayList(), modelInjectionWeedList[position].hormone)
            recyclerView.adapter = formulaAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(recyclerView: RecyclerView, position: Int) {
            val formulaAdapter = DrugFormulaAdapter(activity, activity, false, period3?.insecticideInjectionWeed ?: ArrayList(), modelInjectionWeedList[position].insecticide)
            recyclerView.adapter = formulaAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(recyclerView: RecyclerView, position: Int) {
            val formulaAdapter = DrugFormulaAdapter(activity, activity, false, period3?.herbicideInjectionWeed ?: ArrayList(), modelInjectionWeedList[position].herbicide)
            recyclerView.adapter = formulaAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(recyclerView: RecyclerView, position: Int) {
            val formulaAdapter = DrugFormulaAdapter(activity, activity, false, period3?.diseaseInjectionWeed ?: ArrayList(), modelInjectionWeedList[position].disease)
            recyclerView.adapter = formulaAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * Other entries need no master list, because DrugFormulaOtherAdapter shows each entry's
         * own URL or bytes.
         */
        private fun setAdapOther(recyclerView: RecyclerView, position: Int) {
            val formulaAdapter = DrugFormulaOtherAdapter(activity, activity, false, modelInjectionWeedList[position].other)
            recyclerView.adapter = formulaAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        override fun getItemCount(): Int {
            return modelInjectionWeedList.size
        }
    }

    // Lists the flower-care rows, each with four nested drug lists and two chip groups for the
    // chosen leaf and flower styles.
    inner class InjectionMaintainFlowersAdapter(
        internal val mContext: Context,
        internal val activity: Activity
    ) : RecyclerView.Adapter<InjectionMaintainFlowersAdapter.ViewHolder>() {
        /**
         * Gives code that holds this adapter a path to the enclosing activity.
         */
        val owner get() = this@InputPeriod3PhaseEggplantSmall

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
            var diseaseRCV: RecyclerView = itemView.findViewById(R.id.diseaseRCV)
            var otherRCV: RecyclerView = itemView.findViewById(R.id.otherRCV)
            var leafStyleCG: ChipGroup = itemView.findViewById(R.id.leafStyleCG)
            var flowerStyleCG: ChipGroup = itemView.findViewById(R.id.flowerStyleCG)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InjectionMaintainFlowersAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_listview_template_phase_injection, parent, false)
            return ViewHolder(view)
        }

        /**
         * Binds dates, volume, suggestion and picture, then rebuilds the four drug lists and both
         * chip groups. Nothing here differs by row type, so a recycled holder is fully
         * overwritten.
         */
        override fun onBindViewHolder(holder: InjectionMaintainFlowersAdapter.ViewHolder, position: Int) {
            val model = modelInjectionMaintainFlowersList[position]
            val simpleDateFormat = SimpleDateFormat("d MMM")
            val simpleDateFormatYear = SimpleDateFormat("yyyy")

            // Years are shown in the Thai Buddhist era (Gregorian + 543)
            val startDtStr = "${simpleDateFormat.format(model.startDt?.toDate())} ${simpleDateFormatYear.format(model.startDt?.toDate())
                .toInt() + 543}"

            val endDtStr = "${simpleDateFormat.format(model.endDt?.toDate())} ${simpleDateFormatYear.format(model.endDt?.toDate())
                .toInt() + 543}"

            holder.nameTV.text = "ครั้งที่ ${position + 1}"

            // Confirms, removes the row at its bind-time position and rebinds every row, so the
            // "ครั้งที่ n" numbers and captured positions follow the shortened list.
            holder.removeRL.setOnClickListener(InjectionMaintainFlowersDeleteListener(this, position))

            holder.startDateTV.text = startDtStr
            holder.endDateTV.text = endDtStr
            holder.waterVolumeTV.text = model.waterVolume.toString() + " ลิตร"
            holder.suggestionTV.text = if (!model.suggestion.isNullOrEmpty()) model.suggestion else "-"

            // Unsent bytes win over a stored URL, and the view is hidden when the row has neither.
            when {
                model.image != null -> {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(model.image).into(holder.imageIV)
                }
                model.imageUrl.isNullOrEmpty().not() -> {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(model.imageUrl).into(holder.imageIV)
                }
                else -> {
                    holder.imageIV.visibility = View.GONE
                }
            }

            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)
            setLeafStyle(holder.leafStyleCG, position)
            setFlowerStyle(holder.flowerStyleCG, position)

        }

        private fun setAdapHormone(view: RecyclerView, position: Int) {
            // Binds with no master images until period3 is loaded; the period's formula
            // list and this entry's chosen hormone are passed together.
            view.adapter = DrugFormulaAdapter(activity, activity, false, period3?.hormoneInjectMaintainFlower ?: ArrayList(), modelInjectionMaintainFlowersList[position].hormone)
            view.layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period3?.insecticideInjectMaintainFlower ?: ArrayList(), modelInjectionMaintainFlowersList[position].insecticide)
            view.layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaAdapter(activity, activity, false, period3?.diseaseInjectMaintainFlower ?: ArrayList(), modelInjectionMaintainFlowersList[position].disease)
            view.layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
        }

        /**
         * Other entries are bound read-only, with their own pictures.
         */
        private fun setAdapOther(view: RecyclerView, position: Int) {
            view.adapter = DrugFormulaOtherAdapter(activity, activity, false, modelInjectionMaintainFlowersList[position].other)
            view.layoutManager = GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false)
        }

        /**
         * Clears the group first, because a recycled holder still has chips from its previous row.
         * It then adds one chip per stored leaf style name, in stored order.
         */
        private fun setLeafStyle(view: ChipGroup, position: Int) {
            view.removeAllViews()
            for (chipLabel in modelInjectionMaintainFlowersList[position].leafStyleName!!) {
                val chip = Chip(activity)
                chip.apply {
                    this.setChipBackgroundColorResource(R.color.selector_choice_state)
                    val states = ContextCompat.getColorStateList(activity, R.color.selector_text_state)
                    this.text = chipLabel
                    this.setTextColor(states)
                    this.isCheckedIconVisible = false
                    this.isCloseIconVisible = false
                    this.isClickable = false
                    // Each chip is shown checked and not clickable, so the colour selectors render
                    // the selected look and the row cannot be edited here.
                    this.isChecked = true
                }
                view.addView(chip)
            }
        }

        /**
         * Same as setLeafStyle, for the flower style names.
         */
        private fun setFlowerStyle(view: ChipGroup, position: Int) {
            view.removeAllViews()
            for (chipLabel in modelInjectionMaintainFlowersList[position].flowerStyleName!!) {
                val chip = Chip(activity)
                chip.apply {
                    this.setChipBackgroundColorResource(R.color.selector_choice_state)
                    val states = ContextCompat.getColorStateList(activity, R.color.selector_text_state)
                    this.text = chipLabel
                    this.setTextColor(states)
                    this.isCheckedIconVisible = false
                    this.isCloseIconVisible = false
                    this.isClickable = false
                    this.isChecked = true
                }
                view.addView(chip)
            }
        }

        /**
         * Reads the activity list directly, so a row appended by the flower dialog is counted on
         * the next rebind.
         */
        override fun getItemCount(): Int {
            return modelInjectionMaintainFlowersList.size
        }

    }

    // Excerpt: this part of InputPeriod3PhaseEggplantSmall holds the two drug formula
    // adapters with their view holders, and the phase data holder. It uses these members,
    // declared in other parts of the class:
    //   class Trim
    //   class Mow
    //   class InjectionWeed
    //   class InjectionMaintainFlowers
    //   class DrugFormulaTemplate
    //   class DrugFormulaOtherTemplate

    inner class DrugFormulaAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft: Boolean,
        val masterImage: ArrayList<MasterImage>,
        var drugFormula: ArrayList<DrugFormulaTemplate>
    ) : RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.custom_listview_template_drug_formula,
                    parent,
                    false
                )
            )
        }

        /**
         * Shows one formula with its rate and unit names. The picture is the master image whose
         * code equals the row's drugFormulaId, cropped to a circle.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val drugFormulaData: DrugFormulaTemplate = drugFormula[position]
            holder.apply {
                formulaMedicineTV.text = drugFormulaData.drugFormulaName
                medicineRateTV.text = "${drugFormulaData.medicineRate}"
                medicineUnitTV.text = drugFormulaData.medicineUnitName
                medicineUnitDivTV.text = drugFormulaData.medicineDivUnitName
                // No image when the formula id matches none or several master images
                Glide.with(activity)
                    .load(masterImage.singleOrNull { it.code == drugFormulaData.drugFormulaId }?.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(imageIV)
                removeRL.apply {
                    // Only draft lists inside the dialogs show a remove button; saved rows pass
                    // isDraft false.
                    if (isDraft) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    // The remove listener gets this adapter and a Ref to the row's data object
                    // rather than its position.
                    setOnClickListener(EggplantSmallDrugFormulaRemoveListener(this@DrugFormulaAdapter, Ref.ObjectRef<Any?>().apply { element = drugFormulaData }))
                }
            }
        }

        /**
         * Counts the list passed in, which for dialogs is the shared draft list and for saved rows
         * is the row's own list.
         */
        override fun getItemCount() = drugFormula.size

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
    }

    // Same row layout as DrugFormulaAdapter, but for other entries, which carry their own picture
    // instead of a master match.
    inner class DrugFormulaOtherAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft: Boolean,
        var drugFormula: ArrayList<DrugFormulaOtherTemplate>
    ) : RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.custom_listview_template_drug_formula,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val drugFormulaData: DrugFormulaOtherTemplate = drugFormula[position]
            holder.apply {
                formulaMedicineTV.text = drugFormulaData.drugFormulaName
                medicineRateTV.text = "${drugFormulaData.medicineRate}"
                medicineUnitTV.text = drugFormulaData.medicineUnitName
                medicineUnitDivTV.text = drugFormulaData.medicineDivUnitName
                // A stored URL wins. Entries added in this session have only bytes, so they show
                // those bytes until a save fills imageUrl.
                if (drugFormulaData.imageUrl.isNullOrEmpty()) {
                    Glide.with(activity)
                        .load(drugFormulaData.image)
                        .transform(CenterCrop(), CircleCrop())
                        .into(imageIV)
                } else {
                    Glide.with(activity)
                        .load(drugFormulaData.imageUrl)
                        .transform(CenterCrop(), CircleCrop())
                        .into(imageIV)
                }
                removeRL.apply {
                    if (isDraft) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    // As in DrugFormulaAdapter, the remove listener receives the entry object, and
                    // the button is visible only in draft mode.
                    setOnClickListener(EggplantSmallDrugFormulaOtherRemoveListener(this@DrugFormulaOtherAdapter, Ref.ObjectRef<Any?>().apply { element = drugFormulaData }))
                }
            }
        }

        override fun getItemCount() = drugFormula.size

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
    }

    // The phase as written into modelP3: four nullable lists, one per section. Every field has a
    // default, so Kotlin also generates a no-argument constructor for it.
    data class PhaseEggplantSmall(
        @get:PropertyName("trim") @set:PropertyName("trim") var trim: ArrayList<Trim>? = null,
        @get:PropertyName("mow") @set:PropertyName("mow") var mow: ArrayList<Mow>? = null,
        @get:PropertyName("injectionWeed") @set:PropertyName("injectionWeed") var injectionWeed: ArrayList<InjectionWeed>? = null,
        @get:PropertyName("injectionMaintainFlowers") @set:PropertyName("injectionMaintainFlowers") var injectionMaintainFlowers: ArrayList<InjectionMaintainFlowers>? = null
    )


    // Stored trim row: dates as Firebase Timestamps, tree count, suggestion, and the Storage path
    // and download URL of its picture. The picture bytes are not part of it.
    data class Trim(
        @get:PropertyName("startDt")
        @set:PropertyName("startDt")
        var startDt: Timestamp? = null,

        @get:PropertyName("endDt")
        @set:PropertyName("endDt")
        var endDt: Timestamp? = null,

        @get:PropertyName("numberTrees")
        @set:PropertyName("numberTrees")
        var numberTrees: Int? = null,

        @get:PropertyName("suggestion")
        @set:PropertyName("suggestion")
        var suggestion: String? = null,

        @get:PropertyName("imageUrl")
        @set:PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get:PropertyName("imagePath")
        @set:PropertyName("imagePath")
        var imagePath: String? = null
    )

    // Stored mow row: the same as Trim but without a tree count.
    data class Mow(
        @get:PropertyName("startDt")
        @set:PropertyName("startDt")
        var startDt: Timestamp? = null,

        @get:PropertyName("endDt")
        @set:PropertyName("endDt")
        var endDt: Timestamp? = null,

        @get:PropertyName("suggestion")
        @set:PropertyName("suggestion")
        var suggestion: String? = null,

        @get:PropertyName("imageUrl")
        @set:PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get:PropertyName("imagePath")
        @set:PropertyName("imagePath")
        var imagePath: String? = null
    )

    // Stored weed-spray row with five drug lists. waterVolume holds the whole number entered in
    // the dialog, and the picture is kept only as a Storage path and URL.
    data class InjectionWeed(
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
        var imagePath: String? = null
    )

    // Stored formula entry. It names its master formula by drugFormulaId and keeps each unit as an
    // id and name pair, so rows can show unit names without the master lists.
    data class DrugFormula(
        @get:PropertyName("drugFormulaId") @set:PropertyName("drugFormulaId") var drugFormulaId : String? = null,
        @get:PropertyName("drugFormulaName") @set:PropertyName("drugFormulaName") var drugFormulaName : String? = null,
        @get:PropertyName("medicineRate") @set:PropertyName("medicineRate") var medicineRate: Double? = null,
        @get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId") var medicineUnitId: String? = null,
        @get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName") var medicineUnitName: String? = null,
        @get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? = null,
        @get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null)

    // Stored flower-care row. It has no herbicide list, and the leaf and flower styles are kept as
    // parallel id and name lists.
    data class InjectionMaintainFlowers(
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
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null,
    )

    // Stored free-text drug entry. Unlike DrugFormula it has no id, and it carries its own picture
    // path and URL.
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

    // Editable trim row: the stored fields plus image bytes waiting to be uploaded. setModelPeriod
    // copies everything except the bytes into Trim.
    data class TrimTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var numberTrees: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    // Editable mow row: the stored fields plus picture bytes waiting to be uploaded.
    data class MowTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )


    // ดึง Data ของข้อมูล ไปใช้ใน Firebase Store
    data class InjectionWeedTemplate(
        var startDt: Timestamp? = null,   // วันเริ่มฉีดพ่น
        var endDt: Timestamp? = null,     // วันสิ้นสุดฉีดพ่น
        var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),             // ประเภท ฮอร์โมน
        var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),         // ประเภท กำจัดแมลง
        var herbicide: ArrayList<DrugFormulaTemplate> = ArrayList(),           // ประเภท กำจัดวัชพืช
        var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),             // ประเภท กำจัดโรค
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),        // ประเภท อื่นๆ
        var waterVolume: Int? = null,   // ปริมาตรน้ำ
        var suggestion: String? = null,   // ข้อเสนอแนะ
        var imageUrl: String? = null,     // url รูป
        var imagePath: String? = null,    // ที่อยู่ของรูป
        var image: ByteArray? = null      // รูป
    )

    // Editable flower-care row. Its drug lists default to empty lists, so the dialog can add to
    // them directly. The style lists start null and are filled either by the dialog save or from
    // the stored row.
    data class InjectionMaintainFlowersTemplate(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null,
            var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),
            var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),
            var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),
            var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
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

    // Editable formula entry. It has no picture field, because its image is looked up from the
    // period3 master lists by drugFormulaId.
    data class DrugFormulaTemplate(
            var drugFormulaId: String? = null,
            var drugFormulaName: String? = null,
            var medicineRate: Double? = null,
            var medicineUnitId: String? = null,
            var medicineUnitName: String? = null,
            var medicineDivUnitId: String? = null,
            var medicineDivUnitName: String? = null
    )


    // Holds the drug formula name, medicine rate, unit and divided-unit details, and image data.
    data class DrugFormulaOtherTemplate (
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
