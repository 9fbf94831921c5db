/*
 * Collects and saves the bangle-phase work of period 3 for one area and production year. An
 * activity loads the newest period document from Firestore, copies its four sections (trim, mow,
 * weed injection, curing/flower injection) into in-memory template lists, and shows them through
 * inner RecyclerView adapters. Add dialogs append entries to those lists, reading dates, drug
 * drafts and a photo from activity fields that the date picker, drug dialogs and onActivityResult
 * fill, so each dialog resets those fields when it opens and only one entry is built at a time.
 * Saving uploads each pending photo to Cloud Storage, rebuilds the section from the templates into
 * Firestore-shaped classes, writes the whole document under its creDt-based id and then posts an
 * event log. The master lists in period3 arrive asynchronously and must be present before the drug
 * or style dialogs open or nested drug rows bind; two top-level classes at the end describe a
 * period 3 phase record and its evaluations.
 */
package durian.intechvalue.com.periods

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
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
import androidx.annotation.NonNull
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.IgnoreExtraProperties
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
import durian.intechvalue.com.periods.InputPeriod3Main.ModelP3
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog
import durian.intechvalue.com.util.Helper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import java.util.Calendar
import java.util.Date

/**
 * Uses DataImage as the single slot through which a captured or picked photo reaches whichever
 * dialog is open; every add dialog clears it when it opens and reads it on confirm, and
 * addDrugFormulaOther saves and restores it around its own photo.
 */
class InputPeriod3PhaseBangle : BaseActivity() {

    /**
     * Starts as an empty profile so that permission can be assigned in onCreate; loadUserProfile
     * later replaces the whole object with the stored profile, after which the permission flags
     * come from that document instead of getConfigPermission.
     */
    var userProfile:AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    /**
     * Start and end dates for the entry being built. setCalendarDialog writes them, each add
     * dialog sets both to null when it opens and refuses to confirm while either is still null,
     * and the confirmed values are copied into the new template.
     */
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null

    /**
     * Both references are rebuilt in every uploadFromFile call, so they point at the folder of the
     * most recent upload only.
     */
    private lateinit var folderRef: StorageReference
    private lateinit var storageRef: StorageReference
    /**
     * Holds only the last upload that was started; earlier tasks keep running through the
     * listeners attached to them.
     */
    private var mUploadTask: UploadTask? = null
    /**
     * Preview target for the next camera or gallery result. dialogSelectTypeImage assigns it when
     * the user picks a source, and onActivityResult loads the new picture into it; before the
     * first assignment any access throws, which onActivityResult reports through its catch.
     */
    lateinit var imageIV: ImageView

    /**
     * Filled in database() from the access-log user name.
     */
    var createBy = ""
    var productionYearId: String = ""
    var productionYearName: String = ""
    /**
     * Firestore id of the area document; it selects the period subcollection for reading and
     * writing and is also a segment of the Storage path for photos.
     */
    var keyRef:String = ""
    var landNo: String = ""
    /**
     * Name of the period subcollection under the area, reused as a folder name in the Storage
     * path.
     */
    val period:String = "periods3"
    var area:Double = 0.0

    /**
     * The record being edited. loadPeriod replaces it with the stored document or with a fresh one
     * stamped with the current time; its creDt later becomes the document id in write, so editing
     * an existing record overwrites that same document.
     */
    var modelP3: ModelP3 = ModelP3()

    var isUpdate :Boolean = false

    // Drug list
    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    /**
     * Like the hormone draft above, these lists hold the drug entries of the dialog that is open.
     * Both injection dialogs clear all five when they open, and confirming copies their elements
     * into the new template's own lists, so clearing them later does not touch saved entries.
     */
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = arrayListOf()

    // Activity template lists
    var modelTrimList: ArrayList<TrimTemplate> = arrayListOf()
    /**
     * Together with the trim list above, these lists are the editable content of the four
     * sections: loadPeriod fills them from the stored record, the add dialogs append to them, the
     * adapters read and remove by position, and setModelPeriod converts them for saving.
     */
    var modelMowList: ArrayList<MowTemplate> = arrayListOf()
    var modelInjectionWeedList: ArrayList<InjectionWeedTemplate> = arrayListOf()
    var modelInjectionCuringFlowersList: ArrayList<InjectionCuringFlowersTemplate> = arrayListOf()

    /**
     * Reads the intent extras, wires the views and then starts independent Firestore reads for the
     * profile, the master data and the latest period; their callbacks can arrive in any order, so
     * the save button and the lists settle only after all of them finish.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_3_phase_bangle)
        // Each of these four extras must be present; the !! throws on a missing one and the
        // activity fails to start.
        productionYearId = intent.getStringExtra("productionYearId")!!
        productionYearName = intent.getStringExtra("productionYearName")!!
        keyRef = intent.getStringExtra("keyRef")!!
        landNo = intent.getStringExtra("landNo")!!
        // Read with a default of 0.0 when the extra is absent.
        area = intent.getDoubleExtra("area",0.0)
        // Clears any leftover photo bytes so the screen does not start with an image.
        DataImage = null
        // The permission has to be set before the data loads, because loadPeriod calls
        // checkUserPermission once its result arrives.
        userProfile!!.permission = getConfigPermission()
        // Runs before loadUserProfile, which reads the same access-log user name for its query.
        database()
        // Hides the save button until a permission check shows it, and attaches the section
        // toggles.
        setWidget()
        setEvent()
        // The profile and master requests both start here; loadUserProfile requests the master
        // data a second time once the profile arrives, and whichever master reply lands last is
        // the one kept.
        loadUserProfile()
        getMasterFirebase()
        // Started last but not ordered against the other reads: its success callback binds
        // adapters that dereference period3, so nested drug rows need the master read to have
        // completed first.
        loadPeriod()
    }

    // Loads the latest period record of this production year and fills the template lists
    private fun loadPeriod() {
        // Queries the area's period subcollection for documents of this production year, newest
        // creDt first, keeping one. Combining an equality filter on one field with ordering on
        // another needs a composite Firestore index. There is no failure listener, so on error
        // nothing here runs.
        val db = FirebaseFirestore.getInstance()
        db.collection("inst1/tx/areas").document(keyRef).collection(period)
            .whereEqualTo("productionYearId", productionYearId)
            .orderBy("creDt", Query.Direction.DESCENDING)
            .limit(1)
            .get()
            .addOnSuccessListener { document ->
                if (document.size() > 0) {
                    // Runs at most once because of limit(1).
                    for (res in document) {
                        // The whole stored document replaces modelP3, so fields belonging to other
                        // phases are carried along and written back unchanged on save.
                        modelP3 = res.toObject(ModelP3::class.java)

                        // A record without this phase counts as new input: only create permission
                        // can reveal the save button, the lists stay empty and no adapters are set
                        // until the first entry is added. modelP3 still holds the loaded document,
                        // so a later save fills this phase into it.
                        if (modelP3.phaseBangle == null) {
                            checkUserPermission(false)
                            return@addOnSuccessListener
                        }else {
                            // The phase already exists, so update permission is checked first,
                            // with create permission as the fallback.
                            checkUserPermission(true)
                            // Each stored entry becomes a template with null image bytes, so the
                            // adapters show its stored imageUrl and uploadFileImage skips it
                            // unless a new photo is set.
                            modelP3.phaseBangle?.trim?.forEach {
                                val tmp = TrimTemplate()
                                tmp.startDt = it.startDt
                                tmp.endDt = it.endDt
                                tmp.numberTrees = it.numberTrees
                                tmp.suggestion = it.suggestion
                                tmp.imagePath = it.imagePath
                                tmp.imageUrl = it.imageUrl

                                modelTrimList.add(tmp)
                            }

                            modelP3.phaseBangle?.mow?.forEach {
                                val tmp = MowTemplate()
                                tmp.startDt = it.startDt
                                tmp.endDt = it.endDt
                                tmp.suggestion = it.suggestion
                                tmp.imagePath = it.imagePath
                                tmp.imageUrl = it.imageUrl

                                modelMowList.add(tmp)
                            }

                            modelP3.phaseBangle?.injectionWeed?.forEach {
                                val tmp = InjectionWeedTemplate()
                                tmp.startDt = it.startDt
                                tmp.endDt = it.endDt
                                tmp.waterVolume = it.waterVolume
                                tmp.suggestion = it.suggestion
                                tmp.imagePath = it.imagePath
                                tmp.imageUrl = it.imageUrl

                                // The drug lists are rebuilt element by element; a list missing in
                                // the stored entry leaves the template with an empty list rather
                                // than null.
                                tmp.hormone  = arrayListOf()
                                it.hormone?.forEach {
                                    val tmp1 =  DrugFormulaTemplate()
                                    tmp1.drugFormulaId = it.drugFormulaId
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName

                                    tmp.hormone!!.add(tmp1)
                                }

                                tmp.insecticide  = arrayListOf()
                                it.insecticide?.forEach {
                                    val tmp1 =  DrugFormulaTemplate()
                                    tmp1.drugFormulaId = it.drugFormulaId
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName

                                    tmp.insecticide!!.add(tmp1)
                                }

                                tmp.herbicide  = arrayListOf()
                                it.herbicide?.forEach {
                                    val tmp1 =  DrugFormulaTemplate()
                                    tmp1.drugFormulaId = it.drugFormulaId
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName

                                    tmp.herbicide!!.add(tmp1)
                                }

                                tmp.disease  = arrayListOf()
                                it.disease?.forEach {
                                    val tmp1 =  DrugFormulaTemplate()
                                    tmp1.drugFormulaId = it.drugFormulaId
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName

                                    tmp.disease!!.add(tmp1)
                                }

                                tmp.other  = arrayListOf()
                                // Other-drug items carry their own photo path and URL, which are
                                // copied so their thumbnails still load.
                                it.other?.forEach {
                                    val tmp1 =  DrugFormulaOtherTemplate()
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName
                                    tmp1.imagePath = it.imagePath
                                    tmp1.imageUrl = it.imageUrl

                                    tmp.other!!.add(tmp1)
                                }

                                modelInjectionWeedList.add(tmp)
                            }

                            // The leaf and flower style id and name lists below are assigned as
                            // the same list objects from the record; a missing list stays null in
                            // the template.
                            modelP3.phaseBangle?.injectionCuringFlowers?.forEach {
                                val tmp = InjectionCuringFlowersTemplate()
                                tmp.startDt = it.startDt
                                tmp.endDt = it.endDt
                                tmp.waterVolume = it.waterVolume
                                tmp.suggestion = it.suggestion
                                tmp.imagePath = it.imagePath
                                tmp.imageUrl = it.imageUrl
                                tmp.leafStyleId = it.leafStyleId
                                tmp.leafStyleName = it.leafStyleName
                                tmp.flowerStyleId = it.flowerStyleId
                                tmp.flowerStyleName = it.flowerStyleName

                                tmp.hormone  = arrayListOf()
                                it.hormone?.forEach {
                                    val tmp1 =  DrugFormulaTemplate()
                                    tmp1.drugFormulaId = it.drugFormulaId
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName

                                    tmp.hormone!!.add(tmp1)
                                }

                                tmp.insecticide  = arrayListOf()
                                it.insecticide?.forEach {
                                    val tmp1 =  DrugFormulaTemplate()
                                    tmp1.drugFormulaId = it.drugFormulaId
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName

                                    tmp.insecticide!!.add(tmp1)
                                }

                                tmp.disease  = arrayListOf()
                                it.disease?.forEach {
                                    val tmp1 =  DrugFormulaTemplate()
                                    tmp1.drugFormulaId = it.drugFormulaId
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName

                                    tmp.disease!!.add(tmp1)
                                }

                                tmp.other  = arrayListOf()
                                it.other?.forEach {
                                    val tmp1 =  DrugFormulaOtherTemplate()
                                    tmp1.drugFormulaName = it.drugFormulaName
                                    tmp1.medicineRate = it.medicineRate
                                    tmp1.medicineUnitId = it.medicineUnitId
                                    tmp1.medicineUnitName = it.medicineUnitName
                                    tmp1.medicineDivUnitId = it.medicineDivUnitId
                                    tmp1.medicineDivUnitName = it.medicineDivUnitName
                                    tmp1.imagePath = it.imagePath
                                    tmp1.imageUrl = it.imageUrl

                                    tmp.other!!.add(tmp1)
                                }

                                modelInjectionCuringFlowersList.add(tmp)
                            }
                        }

                        // Adapters are created only after the lists are complete, so each section
                        // binds once with every stored entry.
                        setAdapTrim()
                        setAdapMow()
                        setAdapInjectionWeed()
                        setAdapTemplateInjectionCuringFlowers()

                    }
                }else {
                    // No record for this production year: a fresh model is stamped with the
                    // current time, which fixes its future document id; for example a creDt of
                    // 1000 ms would later be written under the id "1000".
                    modelP3  = ModelP3()
                    modelP3.creDt = Timestamp(Date())
                }
            }
    }

    // Input screen for the period 3 bangle phase: permission checks, loading the user
    // profile and master data from Firestore, section visibility toggles, adapters,
    // click events and image upload.
    var period3: Period3? = null
    /**
     * Master basic data, filled by getMasterFirebase.
     */
    var basicData: BasicData? = null
    /**
     * imageSize counts the uploads started in the current save; uploadFileImage resets imageSent
     * together with it and compares the two.
     */
    var imageSize = 0
    var imageSent = 0

    /**
     * Finds the stored profile whose username equals the access-log user name. On success the
     * found profile replaces userProfile and its document id is kept in its keyRef; with no match
     * the default profile and the permission from onCreate remain. Master data is then requested
     * again, and the save button is shown when create permission is granted; this listener only
     * ever shows the button, never hides it.
     */
    private fun loadUserProfile() {
        val db = FirebaseFirestore.getInstance()
        val prfRef = db.collection("inst1/users/userProfile")
        prfRef
            .whereEqualTo("username", functionAccessLog.getdataModel()!!.userName)
            .limit(1)
            .get()
            .addOnSuccessListener { documents ->
                for (document in documents.documents) {
                    // toObject builds a new object, so the permission flags set in onCreate are
                    // replaced by those of the stored profile.
                    userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                    userProfile?.let { it.keyRef = document.id }
                }
                getMasterFirebase()
                if (userProfile!!.permission.canDataCreate) { // if it's new input it must check with Can Create Collection
                    findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                }
            }
    }

    /**
     * Shows the save button according to whether the loaded record already has this phase. An
     * existing phase with update permission shows it; otherwise create permission decides, so
     * create permission alone also shows it for an existing phase. Neither path hides the button,
     * so it stays visible if loadUserProfile already showed it.
     */
    private fun checkUserPermission(isOld: Boolean) {
        if (isOld) { // if it's old input it must check with Can Update Collection
            if (userProfile!!.permission.canDataUpdate) {
                findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                return
            }
        }
        // otherwise it must check with Can Create Collection
        if (userProfile!!.permission.canDataCreate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }
    }

    /**
     * Starts two independent reads of the master documents period3 and basicData; neither has a
     * failure listener, and each field stays null until its read succeeds. For a document that
     * does not exist, toObject returns null.
     */
    private fun getMasterFirebase() {
        val fm = FirebaseFirestore.getInstance()
        val p3: DocumentReference = fm.collection("inst1/master/tx").document("period3")
        p3.get().addOnSuccessListener { documentSnapshot ->
            period3 = documentSnapshot.toObject(Period3::class.java)
        }
        val basic: DocumentReference = fm.collection("inst1/master/tx").document("basicData")
        basic.get().addOnSuccessListener { documentSnapshot ->
            basicData = documentSnapshot.toObject(BasicData::class.java)
        }
    }

    /**
     * Opens the local database through databaseOpen and records the current user name in createBy.
     */
    private fun database() {
        databaseOpen()
        createBy = functionAccessLog.getdataModel().userName
    }

    /**
     * Runs before setEvent and before any permission result, so the save button starts hidden.
     */
    private fun setWidget() {
        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE
        setVisibility()
    }

    /**
     * Attaches the same expand/collapse behaviour to each of the four section headers. Each
     * handler decides from the current visibility of the section's RecyclerView, hides or shows
     * the list together with its add card, and swaps the arrow icon. Calling this again, as the
     * remove handlers do, only replaces the listeners and does not change what is visible.
     */
    private fun setVisibility() {
        findViewById<RelativeLayout>(R.id.trimVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.trimRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.trimRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addTrimCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.trimRCV)!!.visibility = View.VISIBLE
                findViewById<CardView>(R.id.addTrimCV).visibility = View.VISIBLE
            }
        }
        // Same toggle for the mow section; the two injection sections below follow the same
        // pattern with their own view ids.
        findViewById<RelativeLayout>(R.id.mowVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.mowRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addMowCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.mowRCV)!!.visibility = View.VISIBLE
                findViewById<CardView>(R.id.addMowCV).visibility = View.VISIBLE
            }
        }
        findViewById<RelativeLayout>(R.id.injectionWeedVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.injectionWeedVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectionWeedRCV)!!.visibility = View.VISIBLE
                findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.VISIBLE
            }
        }
        findViewById<RelativeLayout>(R.id.injectionCuringFlowersVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.injectionCuringFlowersRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectionCuringFlowersVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectionCuringFlowersRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addInjectionCuringFlowersCV).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.injectionCuringFlowersVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectionCuringFlowersRCV)!!.visibility = View.VISIBLE
                findViewById<CardView>(R.id.addInjectionCuringFlowersCV).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Installs a new adapter over modelTrimList on every call instead of notifying the old one, so
     * all rows rebind after each add; the other three setAdap methods work the same way for their
     * own lists.
     */
    private fun setAdapTrim() {
        findViewById<RecyclerView>(R.id.trimRCV).adapter = TrimAdapter(this, this)
        val llmTrimTemplate = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.trimRCV)!!.layoutManager = llmTrimTemplate
    }

    private fun setAdapInjectionWeed() {
        findViewById<RecyclerView>(R.id.injectionWeedRCV)!!.adapter = InjectionWeedAdapter(this, this)
        val llmInjectionWeed = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionWeedRCV)!!.layoutManager = llmInjectionWeed
    }

    private fun setAdapMow() {
        findViewById<RecyclerView>(R.id.mowRCV).adapter = MowAdapter(this, this)
        val llmMow = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mowRCV)!!.layoutManager = llmMow
    }

    private fun setAdapTemplateInjectionCuringFlowers() {
        findViewById<RecyclerView>(R.id.injectionCuringFlowersRCV)!!.adapter = InjectionCuringFlowersAdapter(this, this)
        val llmInjectionCuringFlowersTemplate = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionCuringFlowersRCV)!!.layoutManager = llmInjectionCuringFlowersTemplate
    }

    /**
     * Binds the four add cards to their dialogs and the save button to the upload-then-save
     * sequence.
     */
    private fun setEvent() {
        findViewById<CardView>(R.id.addTrimCV).setOnClickListener { addTrim() }
        findViewById<CardView>(R.id.addMowCV).setOnClickListener { addMow() }
        findViewById<CardView>(R.id.addInjectionWeedCV).setOnClickListener { addInjectionWeed() }
        findViewById<CardView>(R.id.addInjectionCuringFlowersCV).setOnClickListener { addInjectionCuringFlowersDialog() }
        // The progress dialog is shown before the uploads start and is hidden later by the write
        // listeners or the upload failure listener.
        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener {
            try {
                showProgressDialog()
                uploadFileImage()
            } catch (e: Exception) {
                // Only exceptions thrown synchronously inside uploadFileImage land here, which
                // includes the immediate save when there are no photos; failures that Firebase
                // reports later go through the task listeners. The exception text is appended to
                // the alert message.
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")
                hideProgressDialog()
            }
        }
    }

    /**
     * Starts one upload for every template that holds new photo bytes, walking the four lists and,
     * for the two injection lists, each entry's other-drug photos. File names come from list
     * positions: the first trim photo is image0 under trim, and the second other-drug photo of the
     * third weed entry is image2_1. Entries without bytes still advance the index, so names can
     * skip numbers.
     */
    private fun uploadFileImage() {
        // Both counters start from zero for each save.
        imageSize = 0
        imageSent = 0
        var index = 0
        for (template in modelTrimList!!) {
            uploadFromFile(index, 0, template.image, "image$index", "trim")
            index++
        }
        index = 0
        for (template in modelMowList!!) {
            uploadFromFile(index, 0, template.image, "image$index", "mow")
            index++
        }
        index = 0
        // For weed entries the main photo uses the topic injectionWeed, and subIndex restarts at 0
        // for every entry's other-drug photos.
        for (template in modelInjectionWeedList!!) {
            uploadFromFile(index, 0, template.image, "image$index", "injectionWeed")
            var subIndex = 0
            for (templateSub in template.other) {
                // Sub-images are named by the parent index together with subIndex, e.g. image1_0,
                // under the injectionWeedOther kind.
                uploadFromFile(index, subIndex, templateSub.image, "image${index}_$subIndex", "injectionWeedOther")
                subIndex++
            }
            index++
        }

        index = 0
        for (template in modelInjectionCuringFlowersList!!) {
            uploadFromFile(index, 0, template.image, "image$index", "injectionCuringFlowers")
            var subIndex = 0
            for (templateSub in template.other) {
                uploadFromFile(index, subIndex, templateSub.image, "image${index}_$subIndex", "injectionCuringFlowersOther")
                subIndex++
            }
            index++
        }
        // Firebase delivers success listeners later on the main thread and uploadFromFile never
        // touches imageSent, so this equality holds during the call only when no upload was
        // started; in that case the record is saved right away, otherwise not from here.
        if (imageSize == imageSent) {
            setModelPeriod()
        }
    }

    var REQUEST_PERMISSION = 1;
    var TAKE_PHOTO = 2;
    var CAMERA_PIC_REQUEST = 3;
    var SELECT_IMAGE = 4;

    var layoutId = "";
    var imagePath="";
    var key = "";
    var mContext = this
    var smallbit: Bitmap? = null
    private var photoEditName = "";

    private var totalItem = 1;

    /**
     * Uploads one photo for a template entry. Null bytes mean there is nothing new to send and
     * nothing happens; otherwise imageSize grows, the Storage path is built, the object with that
     * name is deleted and the bytes are put. The success listener receives the activity, the
     * topic, the full path and both indexes; a failure closes both progress dialogs and shows the
     * error.
     */
    private fun uploadFromFile(
        index: Int,
        indexOther: Int,
        byteArray: ByteArray?,
        fileName: String,
        topicName: String
    ) {

        if (byteArray != null) {
            imageSize++
            storage = getFirebaseStorageMaster()
            storageRef = storage.reference
            // Path layout is
            // inst1/<productionYearId>/periods3/phaseBangle/<keyRef>/<topic>/<fileName>; for
            // example the first mow photo of production year 5 in area A1 goes to
            // inst1/5/periods3/phaseBangle/A1/mow/image0.
            folderRef =
                storageRef.child("inst1").child(productionYearId).child(period).child("phaseBangle")
                    .child(keyRef).child(topicName)
            var fileRef = folderRef.child(fileName)
            // Names repeat by position on every save, so an object stored under this name by an
            // earlier save is removed before the new bytes go up.
            fileRef.delete();
            mUploadTask = fileRef.putBytes(byteArray!!)
            // Initializes and shows the helper's progress dialog once per upload, alongside the
            // one shown by the save button.
            Helper.initProgressDialog(this)
            Helper.showDialog(this)
            val filePath = fileRef.path
            mUploadTask!!.addOnFailureListener {
                Helper.dismissDialog()
                hideProgressDialog()
                alertBase(it.toString())
            }.addOnSuccessListener(BangleUploadSuccessListener(this, topicName, filePath, index, indexOther)).addOnProgressListener { taskSnapshot ->
            }.addOnPausedListener {
            }
        }

    }

    /**
     * Turns the four template lists into a fresh PhaseBangle, places it in modelP3 and writes the
     * record. Template and stored classes are separate types and the stored ones have no byte
     * arrays, so only imagePath and imageUrl of each entry and of each other-drug item reach
     * Firestore. An empty template list is saved as an empty array rather than left out.
     */
    internal fun setModelPeriod() {
        // Set on every save, so the record keeps matching the productionYearId filter in
        // loadPeriod.
        this.modelP3.productionYearId = productionYearId;
        this.modelP3.productionYearName = productionYearName;

        // Built from scratch, so entries removed in the adapters disappear from the stored phase
        // as well.
        var mPhaseBangle = PhaseBangle();
        //table Trim
        mPhaseBangle.trim = arrayListOf<Trim>();
        modelTrimList.forEach {
            var mTrim = Trim();
            mTrim.startDt = it.startDt;
            mTrim.endDt = it.endDt;
            mTrim.numberTrees = it.numberTrees;
            mTrim.suggestion = it.suggestion;
            mTrim.imagePath = it.imagePath;
            mTrim.imageUrl = it.imageUrl;
            mPhaseBangle.trim!!.add(mTrim);
        };

        //table mow
        mPhaseBangle.mow = arrayListOf<Mow>();
        modelMowList.forEach {
            var mMow = Mow();
            mMow.startDt = it.startDt;
            mMow.endDt = it.endDt;
            mMow.suggestion = it.suggestion;
            mMow.imagePath = it.imagePath;
            mMow.imageUrl = it.imageUrl;
            mPhaseBangle.mow!!.add(mMow);
        };

        //table injectionWeed
        mPhaseBangle.injectionWeed = arrayListOf<InjectionWeed>();
        // Besides its scalar fields each weed entry carries five drug lists, and every element is
        // copied field by field into the stored DrugFormula or DrugFormulaOther type.
        modelInjectionWeedList.forEach {
            var mInjectionWeed = InjectionWeed();
            mInjectionWeed.startDt = it.startDt;
            mInjectionWeed.endDt = it.endDt;
            mInjectionWeed.hormone = arrayListOf();
            it.hormone.forEach { it1 ->
                var mHormone = DrugFormula();
                mHormone.drugFormulaId = it1.drugFormulaId
                mHormone.drugFormulaName = it1.drugFormulaName
                mHormone.medicineRate = it1.medicineRate
                mHormone.medicineUnitId = it1.medicineUnitId
                mHormone.medicineUnitName = it1.medicineUnitName
                mHormone.medicineDivUnitId = it1.medicineDivUnitId
                mHormone.medicineDivUnitName = it1.medicineDivUnitName
                mInjectionWeed.hormone!!.add(mHormone);
            }
            mInjectionWeed.insecticide = arrayListOf();
            it.insecticide.forEach { it1 ->
                var mInsecticide = DrugFormula();
                mInsecticide.drugFormulaId = it1.drugFormulaId
                mInsecticide.drugFormulaName = it1.drugFormulaName
                mInsecticide.medicineRate = it1.medicineRate
                mInsecticide.medicineUnitId = it1.medicineUnitId
                mInsecticide.medicineUnitName = it1.medicineUnitName
                mInsecticide.medicineDivUnitId = it1.medicineDivUnitId
                mInsecticide.medicineDivUnitName = it1.medicineDivUnitName
                mInjectionWeed.insecticide!!.add(mInsecticide);
            }
            mInjectionWeed.herbicide = arrayListOf();
            it.herbicide.forEach { it1 ->
                var mHerbicide = DrugFormula();
                mHerbicide.drugFormulaId = it1.drugFormulaId
                mHerbicide.drugFormulaName = it1.drugFormulaName
                mHerbicide.medicineRate = it1.medicineRate
                mHerbicide.medicineUnitId = it1.medicineUnitId
                mHerbicide.medicineUnitName = it1.medicineUnitName
                mHerbicide.medicineDivUnitId = it1.medicineDivUnitId
                mHerbicide.medicineDivUnitName = it1.medicineDivUnitName
                mInjectionWeed.herbicide!!.add(mHerbicide);
            }
            mInjectionWeed.disease = arrayListOf();
            it.disease.forEach { it1 ->
                var mDisease = DrugFormula();
                mDisease.drugFormulaId = it1.drugFormulaId
                mDisease.drugFormulaName = it1.drugFormulaName
                mDisease.medicineRate = it1.medicineRate
                mDisease.medicineUnitId = it1.medicineUnitId
                mDisease.medicineUnitName = it1.medicineUnitName
                mDisease.medicineDivUnitId = it1.medicineDivUnitId
                mDisease.medicineDivUnitName = it1.medicineDivUnitName
                mInjectionWeed.disease!!.add(mDisease);
            }
            mInjectionWeed.other = arrayListOf();
            it.other.forEach { it1 ->
                var mOther = DrugFormulaOther();
                mOther.drugFormulaName = it1.drugFormulaName
                mOther.medicineRate = it1.medicineRate
                mOther.medicineUnitId = it1.medicineUnitId
                mOther.medicineUnitName = it1.medicineUnitName
                mOther.medicineDivUnitId = it1.medicineDivUnitId
                mOther.medicineDivUnitName = it1.medicineDivUnitName
                mOther.imagePath = it1.imagePath
                mOther.imageUrl = it1.imageUrl

                mInjectionWeed.other!!.add(mOther);
            }

            mInjectionWeed.waterVolume = it.waterVolume;
            mInjectionWeed.suggestion = it.suggestion;
            mInjectionWeed.imagePath = it.imagePath;
            mInjectionWeed.imageUrl = it.imageUrl;

            mPhaseBangle.injectionWeed!!.add(mInjectionWeed);
        };

        //table injectionCuringFlowers
        mPhaseBangle.injectionCuringFlowers = arrayListOf<InjectionCuringFlowers>();
        // The same conversion without a herbicide list, plus the leaf and flower style id and name
        // lists, which are passed on as the same list objects.
        modelInjectionCuringFlowersList.forEach {
            var mInjectionCuringFlowers = InjectionCuringFlowers();
            mInjectionCuringFlowers.startDt = it.startDt;
            mInjectionCuringFlowers.endDt = it.endDt;
            mInjectionCuringFlowers.hormone = arrayListOf();
            it.hormone.forEach { it1 ->
                var mHormone = DrugFormula();
                mHormone.drugFormulaId = it1.drugFormulaId
                mHormone.drugFormulaName = it1.drugFormulaName
                mHormone.medicineRate = it1.medicineRate
                mHormone.medicineUnitId = it1.medicineUnitId
                mHormone.medicineUnitName = it1.medicineUnitName
                mHormone.medicineDivUnitId = it1.medicineDivUnitId
                mHormone.medicineDivUnitName = it1.medicineDivUnitName
                mInjectionCuringFlowers.hormone!!.add(mHormone);
            }
            mInjectionCuringFlowers.insecticide = arrayListOf();
            it.insecticide.forEach { it1 ->
                var mInsecticide = DrugFormula();
                mInsecticide.drugFormulaId = it1.drugFormulaId
                mInsecticide.drugFormulaName = it1.drugFormulaName
                mInsecticide.medicineRate = it1.medicineRate
                mInsecticide.medicineUnitId = it1.medicineUnitId
                mInsecticide.medicineUnitName = it1.medicineUnitName
                mInsecticide.medicineDivUnitId = it1.medicineDivUnitId
                mInsecticide.medicineDivUnitName = it1.medicineDivUnitName
                mInjectionCuringFlowers.insecticide!!.add(mInsecticide);
            }
            mInjectionCuringFlowers.disease = arrayListOf();
            it.disease.forEach { it1 ->
                var mDisease = DrugFormula();
                mDisease.drugFormulaId = it1.drugFormulaId
                mDisease.drugFormulaName = it1.drugFormulaName
                mDisease.medicineRate = it1.medicineRate
                mDisease.medicineUnitId = it1.medicineUnitId
                mDisease.medicineUnitName = it1.medicineUnitName
                mDisease.medicineDivUnitId = it1.medicineDivUnitId
                mDisease.medicineDivUnitName = it1.medicineDivUnitName
                mInjectionCuringFlowers.disease!!.add(mDisease);
            }
            mInjectionCuringFlowers.other = arrayListOf();
            it.other.forEach { it1 ->
                var mOther = DrugFormulaOther();
                mOther.drugFormulaName = it1.drugFormulaName
                mOther.medicineRate = it1.medicineRate
                mOther.medicineUnitId = it1.medicineUnitId
                mOther.medicineUnitName = it1.medicineUnitName
                mOther.medicineDivUnitId = it1.medicineDivUnitId
                mOther.medicineDivUnitName = it1.medicineDivUnitName
                mOther.imagePath = it1.imagePath
                mOther.imageUrl = it1.imageUrl

                mInjectionCuringFlowers.other!!.add(mOther);
            }
            mInjectionCuringFlowers.leafStyleId = it.leafStyleId;
            mInjectionCuringFlowers.leafStyleName = it.leafStyleName;
            mInjectionCuringFlowers.flowerStyleId = it.flowerStyleId;
            mInjectionCuringFlowers.flowerStyleName = it.flowerStyleName;
            mInjectionCuringFlowers.waterVolume = it.waterVolume;
            mInjectionCuringFlowers.suggestion = it.suggestion;
            mInjectionCuringFlowers.imagePath = it.imagePath;
            mInjectionCuringFlowers.imageUrl = it.imageUrl;

            mPhaseBangle.injectionCuringFlowers!!.add(mInjectionCuringFlowers);
        };

        // Replaces whatever phaseBangle the loaded record had; the other fields of modelP3 are
        // written as they were loaded.
        this.modelP3.phaseBangle = mPhaseBangle;
        // write only starts the Firestore request, so the event log is posted right after it
        // without waiting for the write's outcome.
        this.write(this.modelP3, this.keyRef);
        this.writeEventLog();
    }

    /**
     * Writes the record to the area's period subcollection under an id made from creDt in epoch
     * milliseconds. Because set replaces the whole document, stored fields absent from the model
     * are dropped. On success the progress dialog closes, a toast confirms and the activity
     * finishes; on failure the error is shown and the screen stays open.
     */
    private fun write(modelP2: InputPeriod3Main.ModelP3, keyRef: String) {
        val db = FirebaseFirestore.getInstance()
        // creDt must be non-null here; loadPeriod stamps it on new records. A creDt of
        // 1650000000123 ms gives the document id "1650000000123".
        val d =
            db.collection("inst1/tx/areas").document(keyRef).collection(period).document(modelP2.creDt!!.toDate().time.toString())
                .set(modelP2).addOnSuccessListener {
                    hideProgressDialog()
                    Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show();
                    finish()
                }.addOnFailureListener {
                    hideProgressDialog()
                    alertBase(it.toString())
                }
    }

    /**
     * Posts an event log entry for the area with the profile's username as creator and updater and
     * the profile name in the description. productionYearId is converted with toLong, which throws
     * NumberFormatException for a non-numeric id, and userProfile must be non-null.
     */
    private fun writeEventLog() {
        val modelEventLog =
            HandleEventLog.ModelEventLog(
                updBy = userProfile!!.username,
                creBy = userProfile!!.username,
                topic = "บันทึกงวด",
                description = "บันทึกงวดโดย " + userProfile?.name,
                eventKey = "basePeriod3PhaseBangle",
                productionYearId = productionYearId.toLong(),
                productionYearName = productionYearName,
                eventName = "บันทึก บำรุงดอก[ระยะหัวกำไล-ดอกหอม-ก่อนดอกบาน]"
            );
        HandleEventLog.post(
            keyRefArea = keyRef,
            m = modelEventLog
        )
    }

    /**
     * Camera output file, created in dialogSelectTypeImage and read back by onActivityResult for a
     * camera result.
     */
    var imageFile: File? = null

    /**
     * Offers camera or gallery for a photo and remembers which ImageView should preview the
     * result. The chosen intent is started for a result, and onActivityResult then turns the photo
     * into JPEG bytes in DataImage.
     */
    private fun dialogSelectTypeImage(imageView: ImageView) {
        val ss: Array<CharSequence> = arrayOf("ถ่ายภาพ", "แกลลอรี่")
        val builder = AlertDialog.Builder(this)
        // imageIV is switched only when the user picks a source, so dismissing this list leaves
        // the previous preview target in place.
        builder.setItems(ss) { dialog, which ->
            imageIV = imageView
            // first item takes a photo with the camera, the other picks one from the gallery
            if (which == 0) {
                // The camera writes the full picture into this file through EXTRA_OUTPUT instead
                // of returning it in the result intent.
                imageFile = createTempFile(imageFile)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // FileProvider authority is the package name plus ".provider"; it has to match the
                // provider declared for the app or getUriForFile throws.
                var ss = getPackageName() + ".provider"
                intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, ss, imageFile!!)
                )
                startActivityForResult(
                    Intent.createChooser(intent, "Take a picture with"),
                    RC_UPLOAD_CAMERA
                )
            } else {
                // Gallery pick; the chosen item's Uri comes back as the data of the result intent.
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, RC_UPLOAD_FILE)
            }
        }
        builder.show()
    }

    /**
     * Shows the add-trim dialog. On confirm it requires a tree count and both dates, closes the
     * dialog, appends a TrimTemplate carrying the current DataImage (which may be null) to
     * modelTrimList and rebuilds the list adapter.
     */
    private fun addTrim() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_trim)
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // The date picker and the photo flow write into these shared fields, so they are cleared
        // first; otherwise values from an earlier dialog would be saved into this entry.
        DataImage = null
        startDt = null
        endDt = null

        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val numberTreesEdt = dialog.findViewById<EditText>(R.id.numberTreesEdt)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val layout = dialog.findViewById<RelativeLayout>(R.id.addRL)
        imageCV.setOnClickListener{
            dialogSelectTypeImage(imageIV)
        }
        // Case 0 stores the picked date in startDt and case 1 in endDt; the edit text only
        // displays the chosen date.
        startDateEdt.setOnClickListener{
            setCalendarDialog(startDateEdt, "วันที่เริ่ม",0)
        }
        endDateEdt.setOnClickListener{
            setCalendarDialog(endDateEdt, "วันที่เสร็จ",1)
        }
        layout.setOnClickListener{
            // Only emptiness is checked here; the text is converted with toInt further down.
            if(numberTreesEdt.text.toString().isEmpty()){
                numberTreesEdt.setError("กรุณากรอกจำนวนต้น")
                numberTreesEdt.requestFocus()
                return@setOnClickListener
            }
            // Only the presence of both dates is checked; they are not compared with each other.
            if(startDt == null || endDt == null){
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }

            // The entry is built from the shared fields after the dialog closes; nothing else
            // clears them in between.
            dialog.dismiss()
            val model = TrimTemplate()
            model.startDt = startDt
            model.endDt = endDt
            model.image = DataImage
            model.numberTrees = numberTreesEdt.text.toString().toInt()
            model.suggestion = suggestionEdt.text.toString()
            modelTrimList.add(model)
            // Rebuilding the adapter shows the new row, though the section itself may still be
            // collapsed.
            setAdapTrim()
        }
        dialog.show()
        // Back press and outside taps close the dialog without adding anything.
        dialog.setCancelable(true)
    }

    /**
     * Same flow as addTrim without a tree count: both dates are required, the suggestion and photo
     * are optional, and the entry is appended to modelMowList.
     */
    private fun addMow() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_mow)
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        DataImage = null
        startDt = null
        endDt = null

        val startDateEdt = dialog.findViewById<EditText>(R.id.startDateEdt)
        val endDateEdt = dialog.findViewById<EditText>(R.id.endDateEdt)
        val imageCV = dialog.findViewById<CardView>(R.id.imageCV)
        val imageIV = dialog.findViewById<ImageView>(R.id.imageIV)
        val suggestionEdt = dialog.findViewById<EditText>(R.id.suggestionEdt)
        val layout = dialog.findViewById<RelativeLayout>(R.id.addRL)
        imageCV.setOnClickListener{
            dialogSelectTypeImage(imageIV)
        }
        startDateEdt.setOnClickListener{
            setCalendarDialog(startDateEdt, "วันที่เริ่ม",0)
        }
        endDateEdt.setOnClickListener{
            setCalendarDialog(endDateEdt, "วันที่เสร็จ",1)
        }
        layout.setOnClickListener{
            if(startDt == null || endDt == null){
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }
            dialog.dismiss()
            val model = MowTemplate()
            model.startDt = startDt
            model.endDt = endDt
            model.suggestion = suggestionEdt.text.toString()
            model.image = DataImage
            modelMowList.add(model)
            setAdapMow()
        }
        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Shows the dialog for one weed-injection entry. The drug cards hand off to listener classes
     * that receive the activity and a reference to the matching RecyclerView, and the other-drug
     * card opens addDrugFormulaOther. On confirm a whole-number water volume and both dates are
     * required, then all drafts are copied into a new InjectionWeedTemplate appended to
     * modelInjectionWeedList.
     */
    private fun addInjectionWeed(){
        // The drafts are shared activity fields, so leftovers from an earlier dialog are cleared
        // before this one collects new drugs.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialogAdd = Dialog(this)
        dialogAdd.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogAdd.setContentView(R.layout.dialog_add_injection_weed)
        val window = dialogAdd.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        DataImage = null
        endDt = null
        startDt = null

        val hormoneRCV: RecyclerView = dialogAdd.findViewById(R.id.hormoneRCV)
        val insecticideRCV: RecyclerView = dialogAdd.findViewById(R.id.insecticideRCV)
        val herbicideRCV: RecyclerView = dialogAdd.findViewById(R.id.herbicideRCV)
        val diseaseRCV: RecyclerView = dialogAdd.findViewById(R.id.diseaseRCV)
        val moreRCV: RecyclerView = dialogAdd.findViewById(R.id.moreRCV)
        val addHormoneCV: CardView = dialogAdd.findViewById(R.id.addHormoneCV)
        val addInsecticideCV: CardView = dialogAdd.findViewById(R.id.addInsecticideCV)
        val addHerbicideCV: CardView = dialogAdd.findViewById(R.id.addHerbicideCV)
        val addDiseaseCV: CardView = dialogAdd.findViewById(R.id.addDiseaseCV)
        val addMoreCV: CardView = dialogAdd.findViewById(R.id.addMoreCV)

        val waterVolumeEdt: EditText = dialogAdd.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = dialogAdd.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialogAdd.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialogAdd.findViewById(R.id.suggestionEdt)
        val imageIV: ImageView = dialogAdd.findViewById(R.id.imageIV)

        val imageCV: CardView = dialogAdd.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = dialogAdd.findViewById(R.id.addRL)

        //=== Set visibility ===
        // Insecticide
        val layoutInsecticideCV: CardView = dialogAdd.findViewById(R.id.layoutInsecticideCV)
        // The insecticide and disease sections of this layout start hidden; their draft lists are
        // still copied into the template on confirm.
        layoutInsecticideCV.visibility = View.GONE

        // Disease
        val layoutDiseaseCV: CardView = dialogAdd.findViewById(R.id.layoutDiseaseCV)
        layoutDiseaseCV.visibility = View.GONE

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        // Each listener receives this activity and its RecyclerView wrapped in a Ref.ObjectRef
        // holder; the disease card uses AddInjectionWeedClickListener.
        addHormoneCV.setOnClickListener(HormoneWeedClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = hormoneRCV }))
        addInsecticideCV.setOnClickListener(InsecticideWeedClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = insecticideRCV }))
        addHerbicideCV.setOnClickListener(HerbicideWeedClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = herbicideRCV }))
        addDiseaseCV.setOnClickListener(AddInjectionWeedClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = diseaseRCV }))
        addMoreCV.setOnClickListener { addDrugFormulaOther(moreRCV) }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        // Validation runs water volume first, then dates; either failure keeps the dialog open
        // with its state for correction.
        addRL.setOnClickListener {
            val waterVolume = waterVolumeEdt.text.toString()

            // Text that is not a whole number in the Int range is rejected like empty input.
            if (waterVolume.toIntOrNull() == null) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            if (startDt == null || endDt == null) {
                alertBase("กรุณาเลือกวันที่")
                return@setOnClickListener
            }

            // The dialog is dismissed before the entry is built, so a failure while copying the
            // drafts loses the input.
            dialogAdd.dismiss()

            val injectionWeedTemplate = InjectionWeedTemplate()

            // Elements go into the template's own lists, so the next dialog can clear the drafts
            // while this entry keeps its drugs; the drug objects themselves are shared with the
            // drafts.
            for (i in mHormoneDraft) {
                injectionWeedTemplate.hormone.add(i)
            }
            for (i in mInsecticideDraft) {
                injectionWeedTemplate.insecticide.add(i)
            }
            for (i in mHerbicideDraft) {
                injectionWeedTemplate.herbicide.add(i)
            }
            for (i in mDiseaseDraft) {
                injectionWeedTemplate.disease.add(i)
            }
            for (i in mOtherDraft) {
                injectionWeedTemplate.other.add(i)
            }

            injectionWeedTemplate.startDt = startDt
            injectionWeedTemplate.endDt = endDt
            injectionWeedTemplate.waterVolume = waterVolumeEdt.text.toString().toInt()
            injectionWeedTemplate.suggestion = suggestionEdt.text.toString()
            injectionWeedTemplate.image = DataImage

            modelInjectionWeedList.add(injectionWeedTemplate)
            setAdapInjectionWeed()
        }

        dialogAdd.show()
        dialogAdd.setCancelable(true)
    }


    /**
     * Shows the dialog for one curing/flower injection entry. It works like addInjectionWeed
     * without a herbicide list and adds two multi-select grids of leaf and flower styles from
     * period3, whose selections are stored as parallel id and name lists. period3 must already be
     * loaded, because the grids are built when the dialog opens.
     */
    private fun addInjectionCuringFlowersDialog(){

        // The drafts are shared with the weed dialog, so they are cleared before collecting drugs
        // for this entry.
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val context = this@InputPeriod3PhaseBangle
        val dialogRef = Dialog(context)

        dialogRef.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogRef.setContentView(R.layout.dialog_add_phase_injection)
        dialogRef.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Cleared for the same reason as in the other add dialogs: the date picker and the photo
        // result write into these shared fields.
        DataImage = null
        endDt = null
        startDt = null

        val hormoneRCV = dialogRef.findViewById(R.id.hormoneRCV) as RecyclerView
        val insecticideRCV = dialogRef.findViewById(R.id.insecticideRCV) as RecyclerView

        val diseaseRCV = dialogRef.findViewById(R.id.diseaseRCV) as RecyclerView
        val moreRCV = dialogRef.findViewById(R.id.moreRCV) as RecyclerView

        val leafStyleRCV = dialogRef.findViewById(R.id.leafStyleRCV) as RecyclerView
        val flowerStyleRCV = dialogRef.findViewById(R.id.flowerStyleRCV) as RecyclerView

        val addHormoneCV = dialogRef.findViewById(R.id.addHormoneCV) as CardView
        val addInsecticideCV = dialogRef.findViewById(R.id.addInsecticideCV) as CardView
        val addDiseaseCV = dialogRef.findViewById(R.id.addDiseaseCV) as CardView
        val addMoreCV = dialogRef.findViewById(R.id.addMoreCV) as CardView

        val waterVolumeEdt = dialogRef.findViewById(R.id.waterVolumeEdt) as EditText
        val startDateEdt = dialogRef.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialogRef.findViewById(R.id.endDateEdt) as EditText
        val suggestionEdt = dialogRef.findViewById(R.id.suggestionEdt) as EditText

        val imageIVView = dialogRef.findViewById(R.id.imageIV) as ImageView
        val imageCV = dialogRef.findViewById(R.id.imageCV) as CardView
        val addRL = dialogRef.findViewById(R.id.addRL) as RelativeLayout

        startDateEdt.setOnClickListener {

            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)

        }

        endDateEdt.setOnClickListener {

            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        imageCV.setOnClickListener {

            dialogSelectTypeImage(imageIVView)
        }

        // Each drug card gets a listener holding this activity and its RecyclerView wrapped in a
        // Ref.ObjectRef.
        addHormoneCV.setOnClickListener(HormoneCuringFlowerClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = hormoneRCV }))

        addInsecticideCV.setOnClickListener(InsecticideCuringFlowerClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = insecticideRCV }))

        addDiseaseCV.setOnClickListener(DiseaseCuringFlowerClickListener(this, Ref.ObjectRef<RecyclerView>().apply { element = diseaseRCV }))

        addMoreCV.setOnClickListener {

            addDrugFormulaOther((moreRCV))
        }

        //ทรง

        val mLeafStyleList = ArrayList<MasterImage>()
        // The adapter starts with nothing selected, since mLeafStyleList is empty, and reports
        // each toggle through onMyClick.
        leafStyleRCV.adapter = SelectMasterImageMultiAdapter(mContext = context,
                activity = this,
                mList = period3!!.leafStyle,
                mIsSelectList = mLeafStyleList,
                itemClickListener = object : SelectMasterImageMultiAdapter.ItemClickListener{
                    // The position indexes period3.leafStyle; selecting adds that master and
                    // deselecting removes the first equal element, so the list keeps click order,
                    // e.g. selecting positions 2 then 0 gives [leafStyle[2], leafStyle[0]].
                    override fun onMyClick(position: Int, isSelect: Boolean) {
                        if (isSelect){
                            mLeafStyleList.add(period3!!.leafStyle[position])
                        } else {
                            mLeafStyleList.remove(period3!!.leafStyle[position])
                        }
                    }
                })
        // Two columns of style images.
        leafStyleRCV.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)

        //สี

        val mFlowerStyleList = ArrayList<MasterImage>()
        // Same multi-select for flower styles, collected in mFlowerStyleList.
        flowerStyleRCV.adapter = SelectMasterImageMultiAdapter(mContext = context,
                activity = this,
                mList = period3!!.flowerStyle,
                mIsSelectList = mFlowerStyleList,
                itemClickListener = object : SelectMasterImageMultiAdapter.ItemClickListener{
                    override fun onMyClick(position: Int, isSelect: Boolean) {
                        if (isSelect){
                            mFlowerStyleList.add(period3!!.flowerStyle[position])
                        } else {
                            mFlowerStyleList.remove(period3!!.flowerStyle[position])
                        }
                    }
                })
        flowerStyleRCV.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        // Confirm checks the water volume and both dates, then builds the template from the shared
        // fields, the drafts and the two style selections.
        addRL.setOnClickListener {

            // Text that is not a whole number is rejected like empty input, so the toInt below
            // cannot throw.
            if (waterVolumeEdt.text.toString().toIntOrNull() == null){
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
                return@setOnClickListener
            }

            if (startDt == null || endDt == null){
                alertBase("กรุณาระบุข้อมูลให้ครบ")
                return@setOnClickListener
            }

            // Closed before the template is built; the selection lists stay reachable through this
            // listener's closure.
            dialogRef.dismiss()

            val templateInjectionCuringFlowers = InjectionCuringFlowersTemplate()

            templateInjectionCuringFlowers.startDt = startDt
            templateInjectionCuringFlowers.endDt = endDt
            templateInjectionCuringFlowers.waterVolume = waterVolumeEdt.text.toString().toInt()
            templateInjectionCuringFlowers.suggestion = suggestionEdt.text.toString()
            templateInjectionCuringFlowers.image = DataImage

            // Drafts are copied element by element into the template's own lists so that the next
            // dialog can clear them.
            for (hormone in mHormoneDraft){
                templateInjectionCuringFlowers.hormone.add(hormone)
            }

            for (insecticide in mInsecticideDraft){
                templateInjectionCuringFlowers.insecticide.add(insecticide)
            }

            for (disease in mDiseaseDraft){
                templateInjectionCuringFlowers.disease.add(disease)
            }

            for (other in mOtherDraft){
                templateInjectionCuringFlowers.other.add(other)
            }

            // Fresh lists are always assigned, so a confirmed entry has non-null style lists even
            // with nothing selected; id and name at the same index come from one master, e.g.
            // selecting masters with codes L1 and then L3 gives ids [L1, L3] and their
            // descriptions in the same order.
            templateInjectionCuringFlowers.leafStyleId = ArrayList()
            templateInjectionCuringFlowers.leafStyleName = ArrayList()
            for (code in mLeafStyleList){
                templateInjectionCuringFlowers.leafStyleId!!.add(code.code)
                templateInjectionCuringFlowers.leafStyleName!!.add(code.desc)
            }

            templateInjectionCuringFlowers.flowerStyleId = ArrayList()
            templateInjectionCuringFlowers.flowerStyleName = ArrayList()
            for (code in mFlowerStyleList){
                templateInjectionCuringFlowers.flowerStyleId!!.add(code.code)
                templateInjectionCuringFlowers.flowerStyleName!!.add(code.desc)
            }

            modelInjectionCuringFlowersList.add(templateInjectionCuringFlowers)

            // Rebuilds the section adapter so the new entry appears.
            setAdapTemplateInjectionCuringFlowers()
        }

        dialogRef.show()
        dialogRef.setCancelable(true)
    }

    //decleare

    private fun setCalendarDialog(inputDate:EditText,titleCalendar:String,caseInputDate:Int) {
        // Shows a date picker titled titleCalendar; on select it builds a Calendar from the picked
        // day, writes it into startDt or endDt according to caseInputDate and shows the formatted
        // date in the given edit text. Nothing changes if the dialog is dismissed without
        // selecting.
        val mCaseInputDate = caseInputDate
        var day: Int? = null
        var month: Int? = null
        var year: Int? = null
        var date: String? = null
        val mInputDate: EditText = inputDate
        val mTitleCalendar = titleCalendar

        val calendarDIG = Dialog(this@InputPeriod3PhaseBangle)
        calendarDIG.requestWindowFeature(Window.FEATURE_NO_TITLE)
        calendarDIG.setContentView(R.layout.dialog_date_picker)

        val nameCalendarTV = calendarDIG.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = calendarDIG.findViewById<DatePicker>(R.id.datePicker)
        val selectLL = calendarDIG.findViewById<LinearLayout>(R.id.selectLL)

        nameCalendarTV.setText(mTitleCalendar)
        selectLL.setOnClickListener{
                day = datePicker.dayOfMonth
                month = datePicker.month
                year = datePicker.year

                val cal: Calendar = Calendar.getInstance()
                // Calendar.set(year, month, day) keeps the hour, minute and second from
                // getInstance, so the stored Timestamp carries the time of day at which the date
                // was chosen. DatePicker months are zero-based like Calendar's, so month 0 is
                // January.
                cal.set(year!!,month!!,day!!)
                // Uses the default locale, so the text is the day, the abbreviated month name in
                // the device language and the four-digit Gregorian year.
                val simpleDateFormat = SimpleDateFormat("d MMM yyyy")
                date = simpleDateFormat.format(cal.time)

                // case 0 sets the start date, any other case the end date
                if (mCaseInputDate == 0) {
                    startDt = Timestamp(cal.getTime())
                } else {
                    endDt = Timestamp(cal.getTime())
                }

                mInputDate.setText(date)
                calendarDIG.dismiss()
            }
        calendarDIG.show()
        calendarDIG.setCancelable(true)

    }

    /**
     * Shows the dialog for one other-drug item with a free-text name, a rate, two unit spinners
     * filled from period3 and a required photo. On confirm the item goes into mOtherDraft, and the
     * given RecyclerView gets a draft adapter over that list with remove buttons. period3 must
     * already be loaded.
     */
    private fun addDrugFormulaOther(rcv: RecyclerView){
        val addDrugFormulaOtherDIG = Dialog(this@InputPeriod3PhaseBangle)
        addDrugFormulaOtherDIG.requestWindowFeature(Window.FEATURE_NO_TITLE)
        addDrugFormulaOtherDIG.setContentView(R.layout.dialog_add_drug_formula_other)
        addDrugFormulaOtherDIG.getWindow()!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Cleared so a photo taken for an earlier item is not saved with this new one;
        // onActivityResult sets it again after a capture or pick. The record dialog's photo is
        // put back when this dialog closes.
        val recordImage = DataImage
        DataImage = null
        addDrugFormulaOtherDIG.setOnDismissListener { DataImage = recordImage }
        // One object per dialog: the spinner listeners write units into it as the selection
        // changes, and confirm fills in the rest.
        val mDrugFormulaOther = DrugFormulaOtherTemplate()

        val drugFormulaNameMoreEdt: EditText = addDrugFormulaOtherDIG.findViewById(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt: EditText = addDrugFormulaOtherDIG.findViewById(R.id.medicineRateEdt)
        val medicineUnitSP: Spinner = addDrugFormulaOtherDIG.findViewById(R.id.medicineUnitSP)
        val medicineUnitList = ArrayList<String>()
        val medicineUnitCodeList = ArrayList<String>()
        val medicineDivUnitSP: Spinner = addDrugFormulaOtherDIG.findViewById(R.id.medicineDivUnitSP)

        val imageIVView: ImageView = addDrugFormulaOtherDIG.findViewById(R.id.imageIV)
        val imageCV: CardView = addDrugFormulaOtherDIG.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = addDrugFormulaOtherDIG.findViewById(R.id.addRL)

        // medicineUnitList receives the codes and medicineUnitCodeList the descriptions, both in
        // master order, so one spinner position maps to the same master in both lists; the spinner
        // displays the descriptions.
        for (i in 0 until period3!!.medicineUnit.size) {
            val masterImage: MasterImage = period3!!.medicineUnit[i]
            medicineUnitList.add(masterImage.code)
            medicineUnitCodeList.add(masterImage.desc)
        }
        val medicineUnitAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, medicineUnitCodeList)
        medicineUnitSP.setAdapter(medicineUnitAdapter)
        // Position p stores code p as medicineUnitId and description p as medicineUnitName. A
        // Spinner reports its initial selection after layout, so the first unit is stored even if
        // the user never changes it.
        medicineUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mDrugFormulaOther.medicineUnitId = medicineUnitList[position]
                mDrugFormulaOther.medicineUnitName = medicineUnitCodeList[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        val medicineDivUnitList = ArrayList<String>()
        val medicineDivUnitCodeList = ArrayList<String>()
        // Same code and description pairing for the divisor units.
        for (i in 0 until period3!!.medicineDivUnit.size) {
            val masterImage: MasterImage = period3!!.medicineDivUnit[i]
            medicineDivUnitList.add(masterImage.code)
            medicineDivUnitCodeList.add(masterImage.desc)
        }
        val medicineDivUnitAdapter = ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line,medicineDivUnitCodeList)
        medicineDivUnitSP.setAdapter(medicineDivUnitAdapter)
        medicineDivUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mDrugFormulaOther.medicineDivUnitId = medicineDivUnitList[position]
                mDrugFormulaOther.medicineDivUnitName = medicineDivUnitCodeList[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIVView)
        }

        // Checked in order: name, numeric rate, photo; the first failure marks its field and the
        // dialog stays open.
        addRL.setOnClickListener{
            when {
                drugFormulaNameMoreEdt.text.toString().length == 0 -> {
                    drugFormulaNameMoreEdt.setError("กรุณากรอกชื่อ")
                    drugFormulaNameMoreEdt.requestFocus()
                }
                medicineRateEdt.text.toString().toDoubleOrNull() == null -> {
                    medicineRateEdt.setError("กรุณากรอกอัตราการใช้")
                    medicineRateEdt.requestFocus()
                }
                // The photo check goes through the dialog's ImageView via
                // getByteArrayFromImageView, while the bytes stored come from DataImage.
                getByteArrayFromImageView(imageIVView) == null ->{
                    alertBase("กรุณาถ่ายภาพ")
                    return@setOnClickListener
                }
                else -> {
                    mDrugFormulaOther.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
                    // The rate was checked above to parse as a number.
                    mDrugFormulaOther.medicineRate = medicineRateEdt.text.toString().toDouble()
                    mDrugFormulaOther.image = DataImage
                    mOtherDraft.add(mDrugFormulaOther)
                    // A new draft adapter over mOtherDraft on each add shows every collected item
                    // with a remove button; removing there edits mOtherDraft directly.
                    rcv.setAdapter(DrugFormulaOtherAdapter(this,this,true,mOtherDraft))
                    val gridLayoutM = GridLayoutManager(this,1, GridLayoutManager.VERTICAL,false)
                    rcv.setLayoutManager(gridLayoutM)

                    // Dismissing fires the listener set above, which puts back the photo bytes of
                    // the surrounding entry dialog.
                    addDrugFormulaOtherDIG.dismiss()
                }
            }
        }

        addDrugFormulaOtherDIG.show()
    }

    /**
     * Receives a camera or gallery result, turns it into image bytes in DataImage and previews
     * them in imageIV. Other request codes or a cancelled result leave DataImage unchanged;
     * unexpected exceptions, such as a null bitmap from reSize or an unset imageIV, are shown in
     * an alert.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    // reSize loads the file the camera wrote through EXTRA_OUTPUT, and the bitmap
                    // is then compressed at JPEG quality 80 into memory.
                    val bitmap = reSize(imageFile)
                    val stream = ByteArrayOutputStream()
                    bitmap!!.compress(
                        Bitmap.CompressFormat.JPEG,
                        80,
                        stream
                    )
                    DataImage = stream.toByteArray()
                    // Glide shows the new bytes in the ImageView remembered by
                    // dialogSelectTypeImage.
                    Glide.with(this).load(DataImage).into(imageIV)

                } else if (requestCode == RC_UPLOAD_FILE) {
                    // The gallery Uri is passed to reSize, and the file it returns is read back
                    // through a file Uri.
                    var fileUri = data!!.data
                    var file = reSize(fileUri)
                    fileUri = Uri.fromFile(file)
                    try {
                        // If reading fails the error is only printed and DataImage keeps its
                        // previous value, which may be null after a dialog reset.
                        DataImage = getBytes(contentResolver.openInputStream(fileUri))
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // Runs even when reading failed, loading whatever DataImage holds.
                    Glide.with(this).load(DataImage).into(imageIV)

                }
            }
        } catch (e: Exception) {

            alertBase(e.toString())
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Callback type for a chosen drug formula; SelectMedicine takes one as itemClick.
     */
    interface SelectListener {
        fun onMyClick(m: DrugFormulaTemplate)
    }

    /**
     * Dialog for adding one drug from a master list to a draft. Constructing an instance opens the
     * dialog at once from init; the caller passes the draft used to filter out entries already
     * present, the master list to choose from, a title and a callback.
     */
    inner class SelectMedicine(
        val activity: Activity,
        val mDraft: ArrayList<InputPeriod3PhaseBangle.DrugFormulaTemplate>,
        val masterAll: ArrayList<MasterImage>,
        val title: String,
        val itemClick: SelectListener
    ) {
        /**
         * Gives code holding this object access to the enclosing activity.
         */
        val bangle get() = this@InputPeriod3PhaseBangle

        init {
            addHormone()
        }

        /**
         * Builds and shows the dialog: filters the masters, fills the grid and both unit spinners
         * from period3 and attaches the save listener.
         */
        private fun addHormone() {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // One new item shared through the same Ref holder by the master grid listener, both
            // unit spinner listeners and the save listener, so all of them fill fields of the same
            // object.
            val newMItem = Ref.ObjectRef<DrugFormulaTemplate>().apply { element = DrugFormulaTemplate() }

            var masterList: ArrayList<MasterImage> = ArrayList()

            // Offer only the masters that are not already in the draft
            for (master in masterAll) {
                // A master is left out only when exactly one draft entry carries its code; with a
                // draft holding one entry of code A, master A is hidden while master B is still
                // offered.
                val duplicate = mDraft.count { it.drugFormulaId == master.code }
                if (duplicate != 1) {
                    masterList.add(master)
                }
            }

            val titleName = dialog.findViewById(R.id.titleName) as TextView
            val drugFormulaRCV = dialog.findViewById(R.id.drugFormulaRCV) as RecyclerView
            var medicineRateEdt = dialog.findViewById(R.id.medicineRateEdt) as EditText

            val medicineUnitSP = dialog.findViewById(R.id.medicineUnitSP) as Spinner
            val medicineDivUnitSP = dialog.findViewById(R.id.medicineDivUnitSP) as Spinner

            val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout

            titleName.text = title
            // Grid of the remaining masters; its click listener receives the shared new item and
            // the same filtered list.
            val adapter = SelectMasterImageAdapter(
                activity, activity,
                masterList, MasterImage(), AddHormoneMasterItemClickListener(newMItem, Ref.ObjectRef<ArrayList<MasterImage>?>().apply { element = masterList }))
            drugFormulaRCV.adapter = adapter

            val mLayoutManager = GridLayoutManager(
                activity, // Context
                2, // Span count
                LinearLayoutManager.VERTICAL, // Orientation
                false
            )
            drugFormulaRCV.layoutManager = mLayoutManager

            // Codes and descriptions are collected in parallel from period3, which must be loaded;
            // the spinner shows the descriptions and its listener maps a position back to both
            // lists.
            val medicineUnitList = ArrayList<String>()
            val medicineUnitValueList = ArrayList<String>()
            for(i in 0 until period3!!.medicineUnit.size){
                medicineUnitList.add(period3!!.medicineUnit[i].code)
                medicineUnitValueList.add(period3!!.medicineUnit[i].desc)
            }

            medicineUnitSP.adapter = ArrayAdapter<String>(
                activity,
                android.R.layout.simple_dropdown_item_1line, medicineUnitValueList
            )

            medicineUnitSP.onItemSelectedListener = AddHormoneUnitSelectedListener(newMItem, medicineUnitList, medicineUnitValueList)

            val medicineDivList = ArrayList<String>()
            val medicineDivValueList = ArrayList<String>()
            for(i in 0 until period3!!.medicineDivUnit.size){
                medicineDivList.add(period3!!.medicineDivUnit[i].code)
                medicineDivValueList.add(period3!!.medicineDivUnit[i].desc)
            }

            medicineDivUnitSP.adapter = ArrayAdapter<String>(
                activity,
                android.R.layout.simple_dropdown_item_1line, medicineDivValueList
            )

            medicineDivUnitSP.onItemSelectedListener = AddHormoneDivUnitSelectedListener(newMItem, medicineDivList, medicineDivValueList)

            // The save listener receives this object, the shared new item, the rate field and the
            // dialog.
            addRL.setOnClickListener(BangleAddHormoneSaveClickListener(this, newMItem, Ref.ObjectRef<EditText>().apply { element = medicineRateEdt }, dialog))

            dialog.show()

        }
    }

    /**
     * Reads modelTrimList straight from the activity and keeps no copy, so the activity's list is
     * the only source of rows.
     */
    inner class TrimAdapter(val mContext: Context, val activity: Activity) :
        RecyclerView.Adapter<TrimAdapter.ViewHolder>() {
        val bangle get() = this@InputPeriod3PhaseBangle

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.custom_listview_template_trim,
                parent, false
            )
            return ViewHolder(v)
        }

        override fun getItemCount(): Int {
            return modelTrimList.size
        }

        /**
         * Builds one trim row: title with the 1-based number, tree count, suggestion or "-", dates
         * and photo; a Gregorian year of 2024 would first be formatted as 2567.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val sdfD = SimpleDateFormat("d MMM")
            val sdfY = SimpleDateFormat("yyyy")

            val item = modelTrimList[position]

            // Years are shown in the Buddhist era (+543)
            val startDate = "${sdfD.format(item.startDt?.toDate())} ${sdfY.format(item.startDt?.toDate()).toInt()+543}"
            val endDate = "${sdfD.format(item.endDt?.toDate())} ${sdfY.format(item.endDt?.toDate()).toInt()+543}"

            holder.nameTV.text = "ตัดแต่ง ครั้งที่ ${position + 1}"
            holder.numberTreesTV.text = item.numberTrees.toString()
            holder.suggestionTV.text = if(item.suggestion.isNullOrEmpty()) "-" else item.suggestion
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate

            // New bytes take priority over the stored URL, so a just-captured photo shows before
            // it is uploaded; with neither, the image view is hidden, which also resets a recycled
            // row.
            if(item.image != null)  {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.image).into(holder.imageIV)
            }else{
                if(!item.imageUrl.isNullOrEmpty())  {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(item.imageUrl).into(holder.imageIV)
                }else{
                    holder.imageIV.visibility = View.GONE
                }
            }
            // The position is captured at bind time. After the confirm, notifyDataSetChanged
            // rebinds every row so that the captured indexes match the list again.
            holder.removeRL.setOnClickListener {
                TrimRemoveClickListener(this, position).onClick(it)
                setVisibility()
            }

            // These assignments replace the date texts set above, so trim rows end up showing day
            // and month without the year.
            holder.startDateTV.text = sdfD.format(modelTrimList[position].startDt?.toDate())
            holder.endDateTV.text = sdfD.format(modelTrimList[position].endDt?.toDate())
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
     * Same structure as TrimAdapter for modelMowList, without a tree count and keeping the year in
     * both dates.
     */
    inner class MowAdapter(internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<MowAdapter.ViewHolder>() {
        val bangle get() = this@InputPeriod3PhaseBangle

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_mow, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            @SuppressLint("SimpleDateFormat")
            val asd = SimpleDateFormat("d MMM")
            @SuppressLint("SimpleDateFormat")
            val asdd = SimpleDateFormat("yyyy")
            val bean = modelMowList[position]
            // Years are shown in the Thai Buddhist Era (Gregorian + 543)
            var sdat = asd.format(bean.startDt?.toDate()) + " " + (Integer.parseInt(asdd.format(bean.startDt?.toDate())) + 543)
            var edat = asd.format(bean.endDt?.toDate()) + " " + (Integer.parseInt(asdd.format(bean.endDt?.toDate())) + 543)
            holder.nameTV.text = "ตัดหญ้า" + " ครั้งที่ " + (position + 1)
            // Null or empty suggestions show "-".
            holder.suggestionTV.text = if((bean.suggestion ?: "").isEmpty()) "-" else bean.suggestion ?: ""
            holder.startDateTV.text = sdat
            holder.endDateTV.text = edat

            if (bean.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(bean.image).into(holder.imageIV)
            } else {
                if ((bean.imageUrl ?: "").isEmpty())
                    holder.imageIV.visibility = View.GONE
                else {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(bean.imageUrl ?: "").into(holder.imageIV)
                }
            }
            holder.removeRL.setOnClickListener {
                // Uses the position captured at bind time; the full refresh that follows the
                // confirm rebinds every row so later clicks see current positions.
                MowRemoveClickListener(this, position).onClick(it)
                setVisibility()
            }
        }

        override fun getItemCount(): Int {
            return modelMowList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView
            var removeRL: RelativeLayout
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
    }

    /**
     * Rows for modelInjectionWeedList, each with five nested drug lists. Binding needs period3
     * loaded, because the nested adapters take their master images from it.
     */
    inner class InjectionWeedAdapter(val mContext: Context, val activity: Activity) :
        RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {
        val bangle get() = this@InputPeriod3PhaseBangle

        override fun getItemCount(): Int {
            return modelInjectionWeedList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_template_injection_weed, parent, false)
            return ViewHolder(v)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = modelInjectionWeedList[position]
            // Year is shown in the Buddhist era (Gregorian + 543)
            val startDate =
                SimpleDateFormat("d MMM").format(item.startDt?.toDate()) + " " +
                        SimpleDateFormat("yyyy").format(item.startDt?.toDate()).toInt().plus(543).toString()
            val endDate =
                SimpleDateFormat("d MMM").format(item.endDt?.toDate()) + " " +
                        SimpleDateFormat("yyyy").format(item.endDt?.toDate()).toInt().plus(543).toString()
            holder.nameTV.text = "ฉีดยากำจัดวัชพืช ครั้งที่ ${position + 1}"
            holder.startDateTV.text = startDate
            holder.endDateTV.text = endDate
            // Shows the whole-number volume followed by a unit label.
            holder.waterVolumeTV.text = item.waterVolume.toString() + " ลิตร"
            holder.suggestionTV.text = if (item.suggestion.isNullOrEmpty()) "-" else item.suggestion.toString()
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
            // Nested adapters are recreated on every bind and read straight from the entry's
            // lists, so a recycled row never shows another entry's drugs.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            // Unlike the other row types, removal here does not call setVisibility afterwards.
            holder.removeRL.setOnClickListener(InjectionWeedRemoveClickListener(this, position))
        }

        /**
         * Read-only view (isDraft false) of the entry's hormone drugs with images matched by code
         * in period3.hormoneInjectionWeed; the insecticide, herbicide and disease helpers differ
         * only in the master list and entry list they use.
         */
        private fun setAdapHormone(
            hormoneRCV: RecyclerView,
            position: Int
        ) {
            hormoneRCV.adapter = DrugFormulaAdapter(activity, activity,
                false,
                period3!!.hormoneInjectionWeed, modelInjectionWeedList[position].hormone
            )
            hormoneRCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(
            insecticideRCV: RecyclerView,
            position: Int
        ) {
            insecticideRCV.adapter = DrugFormulaAdapter(activity, activity,
                false,
                period3!!.insecticideInjectionWeed, modelInjectionWeedList[position].insecticide
            )
            insecticideRCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(
            herbicideRCV: RecyclerView,
            position: Int
        ) {
            herbicideRCV.adapter = DrugFormulaAdapter(activity, activity,
                false,
                period3!!.herbicideInjectionWeed, modelInjectionWeedList[position].herbicide
            )
            herbicideRCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(
            diseaseRCV: RecyclerView,
            position: Int
        ) {
            diseaseRCV.adapter = DrugFormulaAdapter(activity, activity,
                false,
                period3!!.diseaseInjectionWeed, modelInjectionWeedList[position].disease
            )
            diseaseRCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * Other-drug items carry their own images, so no master list is passed.
         */
        private fun setAdapOther(
            otherRCV: RecyclerView,
            position: Int
        ) {
            otherRCV.adapter = DrugFormulaOtherAdapter(activity, activity, false, modelInjectionWeedList[position].other)
            otherRCV.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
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
     * Rows for modelInjectionCuringFlowersList: dates, water volume, suggestion, photo, four
     * nested drug lists and two chip groups of the selected leaf and flower styles. Binding needs
     * period3 loaded and a non-null style name list on each entry.
     */
    inner class InjectionCuringFlowersAdapter(
        internal val mContext: Context,
        internal val activity: Activity
    ) :
        RecyclerView.Adapter<InjectionCuringFlowersAdapter.ViewHolder>() {
        val bangle get() = this@InputPeriod3PhaseBangle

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

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_template_phase_injection, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val template = modelInjectionCuringFlowersList[position]

            val dateFormat = SimpleDateFormat("d MMM")
            val yearFormat = SimpleDateFormat("yyyy")
            // Years are shown in the Buddhist era (Gregorian year + 543)
            val stDate =
                "${dateFormat.format(template.startDt?.toDate())} ${yearFormat.format(template.startDt?.toDate())
                    .toInt() + 543}"
            val enDate =
                "${dateFormat.format(template.endDt?.toDate())} ${yearFormat.format(template.endDt?.toDate())
                    .toInt() + 543}"

            // Title is the escaped label text followed by the 1-based position.
            holder.nameTV.text = "\u0e04\u0e23\u0e31\u0e49\u0e07\u0e17\u0e35\u0e48 ${position + 1}"
            // The position is captured at bind time; after the remove handler runs, setVisibility
            // re-attaches the section toggles.
            holder.removeRL.setOnClickListener {
                InjectionCuringFlowersRemoveClickListener(this, position).onClick(it)
                setVisibility()
            }

            holder.startDateTV.text = stDate
            holder.endDateTV.text = enDate
            holder.waterVolumeTV.text = "${template.waterVolume} \u0e25\u0e34\u0e15\u0e23"

            holder.suggestionTV.text =
                if (template.suggestion.isNullOrEmpty()) "-" else template.suggestion

            // New photo bytes win over the stored URL; with neither the image view is hidden.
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

            // Nested adapters are recreated on every bind from the entry's own lists.
            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            setLeafStyle(holder.leafStyleCG, position)
            setFlowerStyle(holder.flowerStyleCG, position)
        }

        /**
         * Read-only hormone list with images matched in period3.hormoneInjectCuringFlower; the
         * insecticide and disease helpers below use their own master lists the same way.
         */
        private fun setAdapHormone(
            recyclerView: RecyclerView,
            position: Int
        ) {
            val drugFormulaAdapter =
                DrugFormulaAdapter(
                    this.activity,
                    activity,
                    false,
                    this@InputPeriod3PhaseBangle.period3!!.hormoneInjectCuringFlower,
                    modelInjectionCuringFlowersList[position].hormone
                )
            recyclerView.adapter = drugFormulaAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(
            recyclerView: RecyclerView,
            position: Int
        ) {
            val drugFormulaAdapter =
                DrugFormulaAdapter(
                    this.activity,
                    activity,
                    false,
                    this@InputPeriod3PhaseBangle.period3!!.insecticideInjectCuringFlower,
                    modelInjectionCuringFlowersList[position].insecticide
                )
            recyclerView.adapter = drugFormulaAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(
            recyclerView: RecyclerView,
            position: Int
        ) {
            val drugFormulaAdapter =
                DrugFormulaAdapter(
                    this.activity,
                    activity,
                    false,
                    this@InputPeriod3PhaseBangle.period3!!.diseaseInjectCuringFlower,
                    modelInjectionCuringFlowersList[position].disease
                )
            recyclerView.adapter = drugFormulaAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(
            recyclerView: RecyclerView,
            position: Int
        ) {
            val drugFormulaAdapter =
                DrugFormulaOtherAdapter(
                    this.activity,
                    activity,
                    false,
                    modelInjectionCuringFlowersList[position].other
                )
            recyclerView.adapter = drugFormulaAdapter
            recyclerView.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        /**
         * Rebuilds the leaf-style chips from the entry's name list.
         */
        private fun setLeafStyle(
            chipGroup: ChipGroup,
            position: Int
        ) {
            // Rows are recycled, so chips from the previously bound entry are removed before this
            // entry's are added.
            chipGroup.removeAllViews()
            val wordsList =
                modelInjectionCuringFlowersList[position].leafStyleName
            // leafStyleName must be non-null: the add dialog always assigns a list, and loaded
            // entries keep the list stored in the record.
            for (word in wordsList!!) {
                // Display-only chip: checked so it takes the selected colours, with both icons
                // hidden and clicks disabled.
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                val chipState = ContextCompat.getColorStateList(
                    activity,
                    R.color.selector_text_state
                )
                chip.text = word
                chip.setTextColor(chipState)
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                chip.isClickable = false
                chip.isChecked = true
                chipGroup.addView(chip)
            }
        }

        /**
         * Same as setLeafStyle for the flower style names.
         */
        private fun setFlowerStyle(
            chipGroup: ChipGroup,
            position: Int
        ) {
            chipGroup.removeAllViews()
            val wordsList =
                modelInjectionCuringFlowersList[position].flowerStyleName
            for (word in wordsList!!) {
                val chip = Chip(activity)
                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                val chipState = ContextCompat.getColorStateList(
                    activity,
                    R.color.selector_text_state
                )
                chip.text = word
                chip.setTextColor(chipState)
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible = false
                chip.isClickable = false
                chip.isChecked = true
                chipGroup.addView(chip)
            }
        }

        override fun getItemCount(): Int {
            return modelInjectionCuringFlowersList.size
        }
    }

    /**
     * Lists DrugFormulaTemplate rows from the list it is given without copying it. isDraft
     * controls the remove button, and removing changes that list in place, which is a draft or an
     * entry's own list depending on the caller.
     */
    inner class DrugFormulaAdapter(private val mContext: Context, private val activity: Activity, val isDraft: Boolean,
                                   val masterImage: ArrayList<MasterImage>,
                                   var drugFormula: ArrayList<DrugFormulaTemplate>): RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>(){
        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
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
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false))
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Shadows the adapter's list property; the remove listener below reaches the list
            // through this.drugFormula.
            val drugFormula = drugFormula[position]

            holder.formulaMedicineTV.text = drugFormula.drugFormulaName
            holder.medicineRateTV.text = drugFormula.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormula.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormula.medicineDivUnitName

            // Only an unambiguous match supplies the image
            val image = masterImage.singleOrNull { it.code == drugFormula.drugFormulaId }

            // With no matching code or several, image is null and null is passed to Glide as the
            // model.
            Glide.with(activity).load(image?.image).transform(CenterCrop(), CircleCrop()).into(holder.imageIV)

            // Remove buttons appear only where the caller passes true; every section row in this
            // activity passes false.
            if (isDraft){
                holder.removeRL.visibility = View.VISIBLE
            }else {
                holder.removeRL.visibility = View.GONE
            }

            // remove uses data-class equality, so it deletes the first entry equal field by field
            // to this one; with two identical entries the earlier one goes even when the later row
            // was tapped. The full refresh then rebinds every row.
            holder.removeRL.setOnClickListener {
                this.drugFormula.remove(drugFormula)
                notifyDataSetChanged()
            }

        }

    }

    /**
     * Same as DrugFormulaAdapter for other-drug items, which carry their own image instead of a
     * master code.
     */
    inner class DrugFormulaOtherAdapter(private val mContext: Context, private val activity: Activity, val isDraft: Boolean,
                                        var drugFormula: ArrayList<DrugFormulaOtherTemplate>): RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>(){
        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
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
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false))
        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val drugFormula = drugFormula[position]

            holder.formulaMedicineTV.text = drugFormula.drugFormulaName
            holder.medicineRateTV.text = drugFormula.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormula.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormula.medicineDivUnitName

            // A stored URL wins; otherwise the in-memory bytes of an item not yet uploaded are
            // shown.
            if (drugFormula.imageUrl.isNullOrEmpty()) {
                Glide.with(activity).load(drugFormula.image).transform(CenterCrop(), CircleCrop()).into(holder.imageIV)
            }else {
                Glide.with(activity).load(drugFormula.imageUrl).transform(CenterCrop(), CircleCrop()).into(holder.imageIV)
            }

            if (isDraft){
                holder.removeRL.visibility = View.VISIBLE
            }else {
                holder.removeRL.visibility = View.GONE
            }

            // Data-class equality compares the ByteArray field by reference, so an item matches
            // only itself or a copy that shares the same array.
            holder.removeRL.setOnClickListener {
                this.drugFormula.remove(drugFormula)
                notifyDataSetChanged()
            }

        }

    }

    /**
     * Stored shape of the bangle phase inside the period record: four lists, each null unless set.
     * loadPeriod reads it from the record, and setModelPeriod writes a new one with all four lists
     * present.
     */
    data class PhaseBangle (
        @get:PropertyName("trim") @set:PropertyName("trim") var trim: ArrayList<Trim>? = null,
        @get:PropertyName("mow") @set:PropertyName("mow") var mow: ArrayList<Mow>? = null,
        @get:PropertyName("injectionWeed") @set:PropertyName("injectionWeed") var injectionWeed: ArrayList<InjectionWeed>? = null,
        @get:PropertyName("injectionCuringFlowers") @set:PropertyName("injectionCuringFlowers") var injectionCuringFlowers: ArrayList<InjectionCuringFlowers>? = null
    )

    /**
     * Stored trim entry; the photo exists only as imagePath and imageUrl, never as bytes. All
     * properties have defaults, which gives the class the no-argument constructor that Firestore's
     * toObject needs.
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
     * Stored mow entry: the trim fields without a tree count.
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
     * Stored weed-injection entry with five drug lists, the water volume and the photo references.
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


    // Record of an injection, curing and flowering period, stored under fixed property names
    data class InjectionCuringFlowers(
        @set:PropertyName("startDt")
        @get:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @set:PropertyName("endDt")
        @get:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @set:PropertyName("hormone")
        @get:PropertyName("hormone")
        var hormone: ArrayList<DrugFormula>? = null,
        @set:PropertyName("insecticide")
        @get:PropertyName("insecticide")
        var insecticide: ArrayList<DrugFormula>? = null,
        @set:PropertyName("disease")
        @get:PropertyName("disease")
        var disease: ArrayList<DrugFormula>? = null,
        @set:PropertyName("other")
        @get:PropertyName("other")
        var other: ArrayList<DrugFormulaOther>? = null,
        @set:PropertyName("waterVolume")
        @get:PropertyName("waterVolume")
        var waterVolume: Int? = null,
        @set:PropertyName("suggestion")
        @get:PropertyName("suggestion")
        var suggestion: String? = null,
        @set:PropertyName("leafStyleId")
        @get:PropertyName("leafStyleId")
        var leafStyleId: ArrayList<String>? = null,
        @set:PropertyName("leafStyleName")
        @get:PropertyName("leafStyleName")
        var leafStyleName: ArrayList<String>? = null,
        @set:PropertyName("flowerStyleId")
        @get:PropertyName("flowerStyleId")
        var flowerStyleId: ArrayList<String>? = null,
        @set:PropertyName("flowerStyleName")
        @get:PropertyName("flowerStyleName")
        var flowerStyleName: ArrayList<String>? = null,
        @set:PropertyName("imageUrl")
        @get:PropertyName("imageUrl")
        var imageUrl: String? = null,
        @set:PropertyName("imagePath")
        @get:PropertyName("imagePath")
        var imagePath: String? = null
    )

    /**
     * Stored drug line: master code and name, rate, and the unit and divisor-unit codes with their
     * names.
     */
    data class DrugFormula(
        @set:PropertyName("drugFormulaId")
        @get:PropertyName("drugFormulaId")
        var drugFormulaId: String? = null,
        @set:PropertyName("drugFormulaName")
        @get:PropertyName("drugFormulaName")
        var drugFormulaName: String? = null,
        @set:PropertyName("medicineRate")
        @get:PropertyName("medicineRate")
        var medicineRate: Double? = null,
        @set:PropertyName("medicineUnitId")
        @get:PropertyName("medicineUnitId")
        var medicineUnitId: String? = null,
        @set:PropertyName("medicineUnitName")
        @get:PropertyName("medicineUnitName")
        var medicineUnitName: String? = null,
        @set:PropertyName("medicineDivUnitId")
        @get:PropertyName("medicineDivUnitId")
        var medicineDivUnitId: String? = null,
        @set:PropertyName("medicineDivUnitName")
        @get:PropertyName("medicineDivUnitName")
        var medicineDivUnitName: String? = null
    )

    // Activity holding nested data holders for drug formulas and trim/mow templates.

    data class DrugFormulaOther (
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
        var imagePath: String? = null
    )

    /**
     * In-memory trim entry: the stored fields plus image, the photo bytes waiting for upload. The
     * ByteArray makes the data-class equals and hashCode treat the photo by reference.
     */
    data class TrimTemplate (
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var numberTrees: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    /**
     * In-memory mow entry with pending photo bytes.
     */
    data class MowTemplate (
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )


    // Data for one injection/weed-control period.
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

    // Nested data holders for injection, curing and flower templates and for drug formulas.

    data class InjectionCuringFlowersTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(),

        var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),
        var leafStyleId : ArrayList<String>? = null,
        var leafStyleName : ArrayList<String>? = null,
        var flowerStyleId : ArrayList<String>? = null,
        var flowerStyleName : ArrayList<String>? = null,
        var waterVolume: Int? = null,
        var suggestion : String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    /**
     * In-memory drug line with the same fields as DrugFormula; the drafts and the template lists
     * hold these.
     */
    data class DrugFormulaTemplate(
            var drugFormulaId : String? = null,
            var drugFormulaName : String? = null,
            var medicineRate: Double? = null,
            var medicineUnitId : String? = null,
            var medicineUnitName : String? = null,
            var medicineDivUnitId : String? = null,
            var medicineDivUnitName : String? = null
    )


    // Holds the drug formula fields, their units and the image data.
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

@IgnoreExtraProperties
class Period3Phase (
    val created: Timestamp? = null,
    val createdUser: String? = "",
    val updated: Timestamp? = null,
    val updatedUser: String? = "",
    val sign: Boolean? = false,
    val signUser: String? = "",
    val signTime: Timestamp? = null,
    val signType: String? = "",
    val cancel: Boolean? = false,

    val divUnitPrice: Double? = 0.0,
    val collectPrice: Double? = 0.0,
    val startDtFruit: Timestamp? = null,
    val endDtFruit: Timestamp? = null,
    val numberTrees: Int? = 0,
    val plantNum: MutableList<String?> = mutableListOf(),
    val rangeNum: MutableList<Int?> = mutableListOf(),
    val totalWeight: Double? = 0.0,
    val divUnitWeight: Double? = 0.0,

    val trim: MutableList<InputPeriod3PhaseBangle.TrimTemplate> = mutableListOf(),
    val eval: MutableList<EvaluationTemplate> = mutableListOf()
)

/**
 * One evaluation inside Period3Phase.eval, linking plant and period documents with the evaluator's
 * rank and uid and a stage code; every field has a default, so it maps from Firestore without a
 * custom constructor.
 */
data class EvaluationTemplate (
    val createdUser: String? = "",
    val created: Timestamp? = null,
    val divUnitNumLevel: Int? = 0,
    val docId: String? = "",
    val doctorRank: String? = "",
    val doctorUid: String? = "",
    val median: String? = "",
    val period3PhaseId: String? = "",
    val periodDocId: String? = "",
    val periodId: String? = "",
    val plantId: String? = "",
    val research: Boolean? = false,
    val researchSummary: String? = "",
    val stageCode: String? = "",
    val updatedUser: String? = "",
    val updated: Timestamp? = null
)
