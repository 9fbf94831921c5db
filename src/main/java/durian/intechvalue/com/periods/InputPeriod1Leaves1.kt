/*
 * Runs the entry screen for the first leaf-care period of one area and production year, covering
 * six kinds of work: trimming, mowing, tree-wash spraying, weed spraying, pulling young leaves and
 * maintaining leaves. On start it reads the newest stored record and turns each stored list into
 * editable template objects held in six activity-level lists. The row adapters read those lists
 * directly by position, and the add dialogs append to them and then rebuild the matching adapter.
 * A picture taken or picked in a dialog passes through the shared DataImage buffer into a
 * template's image bytes. Saving first uploads every template that has bytes to Firebase Storage,
 * then converts the templates back into the stored classes and writes one periods1 document whose
 * id is the record's creation time.
 */
package durian.intechvalue.com.periods

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import com.google.firebase.Timestamp
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import durian.intechvalue.com.util.Helper
import android.app.Dialog
import android.content.Intent
import android.provider.MediaStore
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import durian.intechvalue.com.util.HandleEventLog
import java.util.ArrayList
import androidx.recyclerview.widget.GridLayoutManager
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter
import android.graphics.Bitmap
import android.net.Uri
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import com.bumptech.glide.Glide
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import durian.intechvalue.com.adap.SelectMasterImageAdapter
import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.firebase.database.PropertyName

class InputPeriod1Leaves1 : BaseActivity() {

    var isUpdate = false





    /**
     * The ImageView that the next camera or gallery result is drawn into. dialogSelectTypeImage
     * sets it when the user picks camera or gallery, so it refers to the dialog that opened the
     * picker most recently, not to any earlier one.
     */
    lateinit var imageIV: ImageView

    /**
     * Filled by database() with the user name of the signed-in user, taken from the access log
     * that databaseOpen() prepares.
     */
    var createBy = ""

    /**
     * Copied from the intent in onCreate. It is used in four places: the periods1 query filter,
     * the storage folder path, the saved record, and the event log. The event log parses it with
     * toLong(), so it has to hold a whole number.
     */
    var productionYearId: String = ""

    var productionYearName: String = ""

    /**
     * Document id of the area under inst1/tx/areas. The record is read from and written to that
     * area's periods1 subcollection, and the same id also names a storage folder for the uploaded
     * pictures.
     */
    var keyRef: String = ""

    var landNo: String = ""

    /**
     * Read with defaults: area becomes 0.0 and durianTypeNumber becomes 0 when the extra is
     * absent. This differs from the string extras above, which must be present.
     */
    var area = 0.0

    var durianTypeNumber = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_1_leaves1)


        val intent = intent
        // The four string extras are read with !!, so the caller must put productionYearId,
        // productionYearName, keyRef and landNo into the intent, or onCreate throws a
        // NullPointerException before any view is wired.
        productionYearId = intent.getStringExtra("productionYearId")!!
        productionYearName = intent.getStringExtra("productionYearName")!!
        keyRef = intent.getStringExtra("keyRef")!!
        landNo = intent.getStringExtra("landNo")!!
        area = intent.getDoubleExtra("area", 0.0)
        durianTypeNumber = intent.getIntExtra("durianTypeNumber", 0)


        // Empties the shared image buffer so that bytes left over from earlier use are not
        // attached to the first entry added on this screen.
        DataImage = null
        // The default profile gets the configured permission set first. loadUserProfile later
        // replaces the whole userProfile object with the stored one for this user, permissions
        // included.
        userProfile!!.permission = getConfigPermission()
        // database() opens the access log before the fetches below, which read the signed-in user
        // from it.
        database()
        // setWidget hides the save button before the asynchronous queries below are started. After
        // that, only the permission checks in their callbacks can make the button visible.
        setWidget()
        setEvent()
        loadUserProfile()
        getMasterFirebase()
        getPeriod()

    }


    /**
     * Every outcome of the query hides the progress dialog shown below. A found document goes to
     * setDataInputOutput. An empty result goes to noData. A failed task goes to errLog with its
     * exception.
     */
    private fun getPeriod() {

        // The latest record of this plot and year is looked up by keyRef from the intent, so
        // keyRef must be set before this runs.
        val ref = FirebaseFirestore.getInstance().collection("inst1/tx/areas").document(keyRef).collection("periods1")
            .whereEqualTo("productionYearId", productionYearId).orderBy("creDt", Query.Direction.DESCENDING).limit(1)
        loadingShow()
        ref.get().addOnCompleteListener { task ->
            if (task.isSuccessful){
                task.result?.documents?.firstOrNull()?.let {
                    // Documents returned by a query always exist, so toObject yields an object
                    // here and the !! holds.
                    modelP1 = it.toObject(InputPeriod1Main.ModelP1::class.java)!!
                    // The form is filled only after modelP1 is assigned, and only on a successful
                    // fetch.
                    setDataInputOutput()

                }?: noData()
            }else{
                errLog(task.exception!!)
            }
        }

    }

    private fun loadingShow() = showProgressDialog()

    // No record of this year yet: a new one, dated now, is made by the save.
    private fun noData() {
        hideProgressDialog()
        modelP1 = InputPeriod1Main.ModelP1()
        // creDt becomes the document id in write(). Fixing it once here means repeated saves from
        // this screen reach the same document. For example, a creDt worth 1234 ms is written as
        // document "1234".
        modelP1.creDt = Timestamp(Date())
        // false is passed because no stored leaves1 exists yet, so only the create permission can
        // reveal the save button.
        checkUserPermission(false)
    }

    /**
     * Every failure path shown in this class ends here. It hides the progress dialog and shows the
     * exception text in an alert, with no retry.
     */
    private fun errLog(e: Exception) {
        hideProgressDialog()
        alertBase(e.toString())
    }

    // Shows the leaves1 lists of the loaded record.
    private fun setDataInputOutput() {
        hideProgressDialog()
        // A record whose leaves1 is null counts as new for the permission check, even though the
        // document exists, so the create permission decides.
        checkUserPermission(modelP1.leaves1 != null)
        // When leaves1 is null no adapter is attached here, and the six lists stay empty until the
        // add dialogs fill them.
        val leaves1 = modelP1.leaves1 ?: return
        // Loaded entries get no image bytes. Their imageUrl and imagePath keep pointing at the
        // stored file, and uploadFileImage skips them because image is null.
        leaves1.trim?.forEach { modelTrimList.add(TrimTemplate(it.startDt, it.endDt, it.numberTrees, it.suggestion, it.imageUrl, it.imagePath)) }
        leaves1.mow?.forEach { modelMowList.add(MowTemplate(it.startDt, it.endDt, it.suggestion, it.imageUrl, it.imagePath)) }
        // The argument order must match the template constructors: dates, four drugs() lists,
        // others(), waterVolume, suggestion, imageUrl, imagePath. A null stored list becomes an
        // empty template list.
        leaves1.injectionWeed?.forEach { modelInjectionWeedList.add(InjectionWeedTemplate(it.startDt, it.endDt, drugs(it.hormone), drugs(it.insecticide), drugs(it.herbicide), drugs(it.disease), others(it.other), it.waterVolume, it.suggestion, it.imageUrl, it.imagePath)) }
        leaves1.injectTreeWash?.forEach { modelInjectTreeWashList.add(InjectTreeWashTemplate(it.startDt, it.endDt, drugs(it.hormone), drugs(it.insecticide), drugs(it.herbicide), drugs(it.disease), others(it.other), it.waterVolume, it.suggestion, it.imageUrl, it.imagePath)) }
        // For both leaf sections the stored leafStyleId and leafStyleName lists are passed on as
        // they are, null included. The chip builders in the adapters accept null.
        leaves1.pullYoungLeaves?.forEach { modelPullYoungLeavesList.add(PullYoungLeavesTemplate(it.startDt, it.endDt, drugs(it.hormone), drugs(it.insecticide), drugs(it.herbicide), drugs(it.disease), others(it.other), it.leafStyleId, it.leafStyleName, it.waterVolume, it.suggestion, it.imageUrl, it.imagePath)) }
        leaves1.maintainLeaves?.forEach { modelMaintainLeavesList.add(MaintainLeavesTemplate(it.startDt, it.endDt, drugs(it.hormone), drugs(it.insecticide), drugs(it.herbicide), drugs(it.disease), others(it.other), it.leafStyleId, it.leafStyleName, it.waterVolume, it.suggestion, it.imageUrl, it.imagePath)) }
        // Each setAdap call builds a new adapter over its whole list, so these calls come after
        // all six lists are filled.
        setAdapTrim()
        setAdapMow()
        setAdapInjectTreeWash()
        setAdapInjectionWeed()
        setAdapTemplatePullYoungLeaves1()
        setAdapTemplateMaintainLeaves1()
    }

    /**
     * Copies each stored DrugFormula into a DrugFormulaTemplate field by field, keeping the order.
     * A null input gives an empty list, so the template's formula lists are never null after
     * loading.
     */
    private fun drugs(list: ArrayList<DrugFormula>?) = ArrayList((list ?: arrayListOf()).map {
        DrugFormulaTemplate(it.drugFormulaId, it.drugFormulaName, it.medicineRate, it.medicineUnitId, it.medicineUnitName, it.medicineDivUnitId, it.medicineDivUnitName) })

    /**
     * Works like drugs() for the "other" entries, which have no drugFormulaId but carry their own
     * imageUrl and imagePath. Their image bytes stay null.
     */
    private fun others(list: ArrayList<DrugFormulaOther>?) = ArrayList((list ?: arrayListOf()).map {
        DrugFormulaOtherTemplate(it.drugFormulaName, it.medicineRate, it.medicineUnitId, it.medicineUnitName, it.medicineDivUnitId, it.medicineDivUnitName, it.imageUrl, it.imagePath) })

    // The handlers of the dialogs take their views in a Ref, as a lambda's captured variables.
    private fun <T> ref(v: T) = Ref.ObjectRef<T>().apply { element = v }



    /**
     * Master lists loaded by getMasterFirebase: leaf styles, medicine units, division units, and
     * formula pictures for each kind of spraying. Dialogs and row adapters dereference it with !!,
     * so it must have arrived before any of them runs.
     */
    var period1: Period1? = null

    /**
     * Starts as an empty profile so permission checks can run before loadUserProfile answers. If
     * no stored profile matches the username, this default stays in place.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    var basicData: BasicData? = null


    /**
     * isOld is true when a stored leaves1 exists. The method only ever sets VISIBLE and never
     * hides saveLL, so a later call cannot undo an earlier one. Example: isOld=false,
     * canDataUpdate=true, canDataCreate=false leaves the button hidden.
     */
    private fun checkUserPermission(isOld: Boolean) {
        if (isOld) {
            if (userProfile!!.permission.canDataUpdate) {
                findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                return
            }
        }
        // Without update permission an existing record still falls back to the create permission
        if (userProfile!!.permission.canDataCreate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }
    }


    /**
     * Looks up the single profile whose username equals the access-log user and stores the
     * matching document id in the profile's keyRef. Only a success listener is attached, so on a
     * failed query the default profile remains.
     */
    private fun loadUserProfile() {
        val user = functionAccessLog.getdataModel()
        val db = FirebaseFirestore.getInstance()
        val query = db.collection("inst1/users/userProfile")
        query.whereEqualTo("username", user!!.userName).limit(1)
            .get()
            .addOnSuccessListener {
                for (snapshot in it.documents) {
                    userProfile = snapshot.toObject(AddProfile.ModelUserProfile::class.java)
                    userProfile?.keyRef = snapshot.id
                }
                // Requests period1 and basicData again once the profile query has answered.
                getMasterFirebase()
                // Here the create permission alone decides, whatever state the loaded record is
                // in.
                if (userProfile!!.permission.canDataCreate) {
                    findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                }

            }
    }


    /**
     * Makes two independent reads from inst1/master/tx. Each read fills its field only on success,
     * and the two can finish in either order. With no failure listener, a failed read leaves its
     * field as it was, which is null at first.
     */
    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()
        val doc1 = db.collection("inst1/master/tx").document("period1")

        doc1.get()
            .addOnSuccessListener {
                period1 = it.toObject(Period1::class.java)
            }
        val doc2 = db.collection("inst1/master/tx").document("basicData")

        doc2.get()
            .addOnSuccessListener {
                basicData = it.toObject(BasicData::class.java)
            }

    }


    /**
     * createBy is read from the same access-log model that loadUserProfile reads later for the
     * profile query.
     */
    private fun database() {
        databaseOpen()
        createBy = functionAccessLog.getdataModel().userName
    }


    /**
     * The save button starts hidden. Only checkUserPermission and loadUserProfile make it visible.
     */
    private fun setWidget() {
        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE
      setVisibility()
    }


    /**
     * Wires the six section headers. Each click reads the section list's current visibility and
     * flips the list, its add card and the arrow icon together, so the list and its add card are
     * always shown or hidden as a pair. The effect of the first click depends on the visibility
     * the layout gives each list.
     */
    internal fun setVisibility() {
        findViewById<RelativeLayout>(R.id.trimVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.trimRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.trimRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addTrimCV).visibility = View.GONE

            } else {
                findViewById<ImageView>(R.id.trimVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.trimRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addTrimCV).visibility = View.VISIBLE

            }
        }

        findViewById<RelativeLayout>(R.id.injectTreeWashVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.injectTreeWashRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.injectTreeWashVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.injectTreeWashRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addInjectTreeWashCV).visibility = View.GONE

            } else {
                findViewById<ImageView>(R.id.injectTreeWashVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.injectTreeWashRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addInjectTreeWashCV).visibility = View.VISIBLE

            }
        }

        findViewById<RelativeLayout>(R.id.mowVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.mowRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addMowCV).visibility = View.GONE

            } else {
                findViewById<ImageView>(R.id.mowVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.mowRCV).visibility = View.VISIBLE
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
                findViewById<RecyclerView>(R.id.injectionWeedRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addInjectionWeedCV).visibility = View.VISIBLE

            }
        }
        findViewById<RelativeLayout>(R.id.pullYoungLeavesVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.pullYoungLeavesRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.pullYoungLeavesVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.pullYoungLeavesRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addPullYoungLeavesCV).visibility = View.GONE

            } else {
                findViewById<ImageView>(R.id.pullYoungLeavesVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.pullYoungLeavesRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addPullYoungLeavesCV).visibility = View.VISIBLE

            }
        }

        findViewById<RelativeLayout>(R.id.maintainLeavesVisibilityRL).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.maintainLeavesRCV).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.maintainLeavesVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                findViewById<RecyclerView>(R.id.maintainLeavesRCV).visibility = View.GONE
                findViewById<CardView>(R.id.addMaintainLeavesCV).visibility = View.GONE

            } else {
                findViewById<ImageView>(R.id.maintainLeavesVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                findViewById<RecyclerView>(R.id.maintainLeavesRCV).visibility = View.VISIBLE
                findViewById<CardView>(R.id.addMaintainLeavesCV).visibility = View.VISIBLE

            }
        }
    }




    /**
     * Builds a fresh adapter and layout manager each time. The adapter reads modelTrimList
     * directly, so calling this after any change to that list redraws every row. The other setAdap
     * methods follow the same pattern for their own lists.
     */
    private fun setAdapTrim() {



        val mLayoutManager: LinearLayoutManager =
            LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        findViewById<RecyclerView>(R.id.trimRCV).adapter = TrimAdapter(this, this)
        findViewById<RecyclerView>(R.id.trimRCV).layoutManager = mLayoutManager
    }


   internal fun setAdapInjectTreeWash() {
       val mLayoutManager: LinearLayoutManager =
           LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
       findViewById<RecyclerView>(R.id.injectTreeWashRCV).adapter = InjectTreeWashAdapter(
           this,
           this
       )
       findViewById<RecyclerView>(R.id.injectTreeWashRCV).layoutManager = mLayoutManager
    }


    internal fun setAdapInjectionWeed() {
        val mLayoutManager: LinearLayoutManager =
            LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        findViewById<RecyclerView>(R.id.injectionWeedRCV).adapter = InjectionWeedAdapter(
            this,
            this
        )
        findViewById<RecyclerView>(R.id.injectionWeedRCV).layoutManager = mLayoutManager
    }


    private fun setAdapMow() {
        val mLayoutManager: LinearLayoutManager =
            LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mowRCV).adapter = MowAdapter(
            this,
            this
        )
        findViewById<RecyclerView>(R.id.mowRCV).layoutManager = mLayoutManager
    }



    private lateinit var storageRef: StorageReference

    private lateinit var folderRef: StorageReference

    /**
     * Counts the uploads started by the current save. uploadFileImage resets it to 0 and
     * uploadFromFile raises it once per image that has bytes.
     */
    var imageSize: Int = 0

    /**
     * Reset together with imageSize at the start of each save, then compared with it once every
     * upload has been queued.
     */
    var imageSent: Int = 0


    /**
     * Holds only the most recently started upload. Earlier tasks keep running with their own
     * listeners after this field is overwritten.
     */
    private lateinit var mUploadTask: UploadTask


    /**
     * The record being edited. It is replaced by the loaded document or by a fresh one in noData.
     * setModelPeriod overwrites only its year fields and leaves1, so other fields of a loaded
     * record are saved back unchanged.
     */
    var modelP1: InputPeriod1Main.ModelP1 = InputPeriod1Main.ModelP1()


    private fun setAdapTemplatePullYoungLeaves1() {

        val adapterPullYoungLeaves1         = PullYoungLeavesAdapter(this, this)

        findViewById<RecyclerView>(R.id.pullYoungLeavesRCV)!!.adapter          = adapterPullYoungLeaves1

        findViewById<RecyclerView>(R.id.pullYoungLeavesRCV)!!.layoutManager    = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

    }


    private fun setAdapTemplateMaintainLeaves1() {

        val adapterMaintainLeaves1          = MaintainLeavesAdapter(this, this)

        findViewById<RecyclerView>(R.id.maintainLeavesRCV)!!.adapter           = adapterMaintainLeaves1

        findViewById<RecyclerView>(R.id.maintainLeavesRCV)!!.layoutManager     = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

    }


    /**
     * Each add card opens its own dialog, and the save button starts the upload chain. The
     * try/catch only covers exceptions thrown while the uploads are being queued. Errors from the
     * asynchronous uploads and from the Firestore write arrive later, in their listeners.
     */
    private fun setEvent() {

        findViewById<CardView>(R.id.addTrimCV).setOnClickListener {

            addTrim()

        }

        findViewById<CardView>(R.id.addInjectTreeWashCV).setOnClickListener {

            addInjectTreeWash()

        }

        findViewById<CardView>(R.id.addMowCV).setOnClickListener {

            addMow()

        }

        findViewById<CardView>(R.id.addInjectionWeedCV).setOnClickListener {

            addInjectionWeed()

        }

        findViewById<CardView>(R.id.addPullYoungLeavesCV).setOnClickListener {

            addPullYoungLeavesDialog()

        }

        findViewById<CardView>(R.id.addMaintainLeavesCV).setOnClickListener {

            addMaintainLeaves1Dialog()

        }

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


    /**
     * Queues one upload per template picture that has bytes. Main pictures go to folders named
     * trim, mow, injectionWeed, injectTreeWash, pullYoungLeaves and maintainLeaves, and "other"
     * pictures of the four spraying kinds go to matching ...Other folders. File names come from
     * the entry's position in its list; for example, the third mow entry becomes mow/image2.
     */
    private fun uploadFileImage() {

        // Both counters restart at zero so that the comparison at the end counts only the uploads
        // of this save.
        imageSize = 0
        imageSent = 0
        var trimIndex = 0
        // Trim Start
        for (item in modelTrimList) {

            // Trim has no sub-entries, so its main picture passes indexOther 0.
            uploadFromFile(trimIndex, 0, item.image, "image" + trimIndex, "trim")
            trimIndex++

        }
        // Trim End

        // Mow Start
        var mowIndex = 0
        for (item in modelMowList) {

            uploadFromFile(mowIndex, 0, item.image, "image" + mowIndex, "mow")
            mowIndex++

        }
        // Mow End

        // Injection Weed Start
        var injectionWeedIndex = 0
        for (item in modelInjectionWeedList) {

            // The main picture of each spraying entry also passes indexOther 0. Its folder name
            // (injectionWeed versus injectionWeedOther) keeps it apart from the entry's first
            // "other" picture, which has indexOther 0 too.
            uploadFromFile(injectionWeedIndex, 0, item.image, "image" + injectionWeedIndex, "injectionWeed")

            var injectionWeedOtherIndex = 0
            for (injectionWeedOtherItem in item.other) {

                // An "other" image is named by its parent's position and its own, e.g. image1_0,
                // so other entries under different parent templates keep files of their own.
                uploadFromFile(injectionWeedIndex, injectionWeedOtherIndex, injectionWeedOtherItem.image, "image" + injectionWeedIndex + "_" + injectionWeedOtherIndex, "injectionWeedOther")
                injectionWeedOtherIndex++

            }

            injectionWeedIndex++

        }
        // Injection Weed End

        // Inject Tree Wash Start
        var injectTreeWashIndex = 0
        for (item in modelInjectTreeWashList) {

            uploadFromFile(injectTreeWashIndex, 0, item.image, "image" + injectTreeWashIndex, "injectTreeWash")

            var injectTreeWashOtherIndex = 0

            for (injectTreeWashOtherItem in item.other) {

                uploadFromFile(injectTreeWashIndex, injectTreeWashOtherIndex, injectTreeWashOtherItem.image, "image" + injectTreeWashIndex + "_" + injectTreeWashOtherIndex, "injectTreeWashOther")
                injectTreeWashOtherIndex++

            }

            injectTreeWashIndex++

        }
        // Inject Tree Wash End

        // Pull Young Leaves Start
        var pullYoungLeavesIndex = 0

        for (item in modelPullYoungLeavesList) {

            uploadFromFile(pullYoungLeavesIndex, 0, item.image, "image" + pullYoungLeavesIndex, "pullYoungLeaves")

            var pullYoungLeavesOtherIndex = 0

            for (pullYoungLeavesOtherItem in item.other) {

                uploadFromFile(pullYoungLeavesIndex, pullYoungLeavesOtherIndex, pullYoungLeavesOtherItem.image, "image" + pullYoungLeavesIndex + "_" + pullYoungLeavesOtherIndex, "pullYoungLeavesOther")
                pullYoungLeavesOtherIndex++

            }

            pullYoungLeavesIndex++

        }
        // Pull Young Leaves End

        // Maintain Leaves Start
        var maintainLeavesIndex = 0

        for (item in modelMaintainLeavesList) {

            uploadFromFile(maintainLeavesIndex, 0, item.image, "image" + maintainLeavesIndex, "maintainLeaves")

            var maintainLeavesOtherIndex = 0

            for (maintainLeavesOtherItem in item.other) {

                uploadFromFile(maintainLeavesIndex, maintainLeavesOtherIndex, maintainLeavesOtherItem.image, "image" + maintainLeavesIndex + "_" + maintainLeavesOtherIndex, "maintainLeavesOther")
                maintainLeavesOtherIndex++

            }

            maintainLeavesIndex++

        }
        // Maintain Leaves End

        if (imageSize == imageSent) {
            // Uploads start only inside the delete's completion listener, which runs after this
            // method returns, so imageSent is still 0 at this point. The counts are therefore
            // equal only when no picture was queued (both are 0), and in that case the record is
            // saved at once without touching storage.
            setModelPeriod()
        }

    }


    // Uploads one image's bytes to this period's storage folder and counts it in imageSize
    private fun uploadFromFile(index: Int, indexOther: Int, byteArray: ByteArray?, fileName: String, topicName: String) {

        // Null bytes mean no new picture for this entry. Nothing is counted or sent, and the entry
        // keeps its stored imageUrl and imagePath.
        if (byteArray != null) {

            // imageSize is raised synchronously, before any network call. By the end of
            // uploadFileImage it therefore equals the number of uploads started.
            imageSize++

            storage = getFirebaseStorageMaster()

            storageRef = storage.reference

            // The path layout is
            // inst1/<productionYearId>/period1/leaves1/<keyRef>/<topicName>/<fileName>. Each area
            // and year has its own folders, and saving an entry at the same position again reuses
            // the same name.
            folderRef = storageRef.child("inst1").child(productionYearId).child("period1").child("leaves1").child(keyRef).child(topicName)

            val imagesRef: StorageReference = folderRef.child(fileName)

            Helper.initProgressDialog(this)
            Helper.showDialog(this)

            // This shadows the fileName parameter; it is the stored path the entry keeps.
            val fileName    = imagesRef.path

            // The upload starts only once the delete has completed, whether or not a file was
            // there, so the delete cannot remove the new upload.
            imagesRef.delete().addOnCompleteListener {

                // Upload the image bytes to Firebase Storage
                mUploadTask     = imagesRef.putBytes(byteArray)

                // Listen for state changes, errors, and completion of the upload. Only success
                // stores the path and URL and increments imageSent; a failed upload closes the
                // upload and progress dialogs and shows the error.
                mUploadTask.addOnFailureListener { e ->
                    Helper.dismissDialog()
                    errLog(e)
                }.addOnSuccessListener(UploadSuccessListener(this, topicName, fileName, index, indexOther))
                    .addOnProgressListener { }.addOnPausedListener { }
            }

        }

    }


    // Copies the template lists into the leaves model and saves it.
    fun setModelPeriod() {
        // The year id and name come from the intent, so the saved record always carries this
        // screen's production year, even when the loaded one held another value.
        modelP1.productionYearId = productionYearId
        modelP1.productionYearName = productionYearName

        // A new Leaves1 replaces the record's previous one entirely. Entries removed from the
        // lists therefore disappear from the saved document, and every section is written, an
        // empty one as an empty list.
        var leaves1 = Leaves1()

        leaves1.trim = arrayListOf()
        for (trim in modelTrimList) {
            val itemTrim = Trim()
            itemTrim.startDt = trim.startDt
            itemTrim.endDt = trim.endDt
            itemTrim.numberTrees = trim.numberTrees
            itemTrim.suggestion = trim.suggestion
            // Only the storage path and download URL are stored. The template's image bytes are
            // not part of the Firestore model.
            itemTrim.imagePath = trim.imagePath
            itemTrim.imageUrl = trim.imageUrl
            leaves1.trim!!.add(itemTrim)
        }
        leaves1.mow = arrayListOf()
        for (mow in modelMowList) {
            val itemMow = Mow()
            itemMow.startDt = mow.startDt
            itemMow.endDt = mow.endDt
            itemMow.suggestion = mow.suggestion
            itemMow.imagePath = mow.imagePath
            itemMow.imageUrl = mow.imageUrl
            leaves1.mow!!.add(itemMow)
        }
        leaves1.injectionWeed = arrayListOf()
        for (injectionWeed in modelInjectionWeedList) {
            val itemInjectionWeed = InjectionWeed()
            itemInjectionWeed.startDt = injectionWeed.startDt
            itemInjectionWeed.endDt = injectionWeed.endDt
            // Each formula list is rebuilt as new DrugFormula objects in draft order. The template
            // lists are never null (see drugs()), so these loops run over an empty list at worst.
            itemInjectionWeed.hormone = arrayListOf()
            for (hormone in injectionWeed.hormone) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = hormone.drugFormulaId
                itemDrugFormula.drugFormulaName = hormone.drugFormulaName
                itemDrugFormula.medicineRate = hormone.medicineRate
                itemDrugFormula.medicineUnitId = hormone.medicineUnitId
                itemDrugFormula.medicineUnitName = hormone.medicineUnitName
                itemDrugFormula.medicineDivUnitId = hormone.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = hormone.medicineDivUnitName
                itemInjectionWeed.hormone!!.add(itemDrugFormula)
            }
            itemInjectionWeed.insecticide = arrayListOf()
            for (insecticide in injectionWeed.insecticide) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = insecticide.drugFormulaId
                itemDrugFormula.drugFormulaName = insecticide.drugFormulaName
                itemDrugFormula.medicineRate = insecticide.medicineRate
                itemDrugFormula.medicineUnitId = insecticide.medicineUnitId
                itemDrugFormula.medicineUnitName = insecticide.medicineUnitName
                itemDrugFormula.medicineDivUnitId = insecticide.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = insecticide.medicineDivUnitName
                itemInjectionWeed.insecticide!!.add(itemDrugFormula)
            }
            itemInjectionWeed.herbicide = arrayListOf()
            for (herbicide in injectionWeed.herbicide) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = herbicide.drugFormulaId
                itemDrugFormula.drugFormulaName = herbicide.drugFormulaName
                itemDrugFormula.medicineRate = herbicide.medicineRate
                itemDrugFormula.medicineUnitId = herbicide.medicineUnitId
                itemDrugFormula.medicineUnitName = herbicide.medicineUnitName
                itemDrugFormula.medicineDivUnitId = herbicide.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = herbicide.medicineDivUnitName
                itemInjectionWeed.herbicide!!.add(itemDrugFormula)
            }
            itemInjectionWeed.disease = arrayListOf()
            for (disease in injectionWeed.disease) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = disease.drugFormulaId
                itemDrugFormula.drugFormulaName = disease.drugFormulaName
                itemDrugFormula.medicineRate = disease.medicineRate
                itemDrugFormula.medicineUnitId = disease.medicineUnitId
                itemDrugFormula.medicineUnitName = disease.medicineUnitName
                itemDrugFormula.medicineDivUnitId = disease.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = disease.medicineDivUnitName
                itemInjectionWeed.disease!!.add(itemDrugFormula)
            }
            itemInjectionWeed.other = arrayListOf()
            // "Other" entries become DrugFormulaOther objects that keep their own imagePath and
            // imageUrl but have no drugFormulaId.
            for (other in injectionWeed.other) {
                val itemDrugFormula = DrugFormulaOther()
                itemDrugFormula.drugFormulaName = other.drugFormulaName
                itemDrugFormula.medicineRate = other.medicineRate
                itemDrugFormula.medicineUnitId = other.medicineUnitId
                itemDrugFormula.medicineUnitName = other.medicineUnitName
                itemDrugFormula.medicineDivUnitId = other.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = other.medicineDivUnitName
                itemDrugFormula.imagePath = other.imagePath
                itemDrugFormula.imageUrl = other.imageUrl
                itemInjectionWeed.other!!.add(itemDrugFormula)
            }
            itemInjectionWeed.waterVolume = injectionWeed.waterVolume
            itemInjectionWeed.suggestion = injectionWeed.suggestion
            itemInjectionWeed.imagePath = injectionWeed.imagePath
            itemInjectionWeed.imageUrl = injectionWeed.imageUrl
            leaves1.injectionWeed!!.add(itemInjectionWeed)
        }
        leaves1.injectTreeWash = arrayListOf()
        for (injectTreeWash in modelInjectTreeWashList) {
            val itemInjectTreeWash = InjectTreeWash()
            itemInjectTreeWash.startDt = injectTreeWash.startDt
            itemInjectTreeWash.endDt = injectTreeWash.endDt
            itemInjectTreeWash.hormone = arrayListOf()
            for (hormone in injectTreeWash.hormone) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = hormone.drugFormulaId
                itemDrugFormula.drugFormulaName = hormone.drugFormulaName
                itemDrugFormula.medicineRate = hormone.medicineRate
                itemDrugFormula.medicineUnitId = hormone.medicineUnitId
                itemDrugFormula.medicineUnitName = hormone.medicineUnitName
                itemDrugFormula.medicineDivUnitId = hormone.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = hormone.medicineDivUnitName
                itemInjectTreeWash.hormone!!.add(itemDrugFormula)
            }
            itemInjectTreeWash.insecticide = arrayListOf()
            for (insecticide in injectTreeWash.insecticide) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = insecticide.drugFormulaId
                itemDrugFormula.drugFormulaName = insecticide.drugFormulaName
                itemDrugFormula.medicineRate = insecticide.medicineRate
                itemDrugFormula.medicineUnitId = insecticide.medicineUnitId
                itemDrugFormula.medicineUnitName = insecticide.medicineUnitName
                itemDrugFormula.medicineDivUnitId = insecticide.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = insecticide.medicineDivUnitName
                itemInjectTreeWash.insecticide!!.add(itemDrugFormula)
            }
            itemInjectTreeWash.herbicide = arrayListOf()
            for (herbicide in injectTreeWash.herbicide) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = herbicide.drugFormulaId
                itemDrugFormula.drugFormulaName = herbicide.drugFormulaName
                itemDrugFormula.medicineRate = herbicide.medicineRate
                itemDrugFormula.medicineUnitId = herbicide.medicineUnitId
                itemDrugFormula.medicineUnitName = herbicide.medicineUnitName
                itemDrugFormula.medicineDivUnitId = herbicide.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = herbicide.medicineDivUnitName
                itemInjectTreeWash.herbicide!!.add(itemDrugFormula)
            }
            itemInjectTreeWash.disease = arrayListOf()
            for (disease in injectTreeWash.disease) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = disease.drugFormulaId
                itemDrugFormula.drugFormulaName = disease.drugFormulaName
                itemDrugFormula.medicineRate = disease.medicineRate
                itemDrugFormula.medicineUnitId = disease.medicineUnitId
                itemDrugFormula.medicineUnitName = disease.medicineUnitName
                itemDrugFormula.medicineDivUnitId = disease.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = disease.medicineDivUnitName
                itemInjectTreeWash.disease!!.add(itemDrugFormula)
            }
            itemInjectTreeWash.other = arrayListOf()
            for (other in injectTreeWash.other) {
                val itemDrugFormula = DrugFormulaOther()
                itemDrugFormula.drugFormulaName = other.drugFormulaName
                itemDrugFormula.medicineRate = other.medicineRate
                itemDrugFormula.medicineUnitId = other.medicineUnitId
                itemDrugFormula.medicineUnitName = other.medicineUnitName
                itemDrugFormula.medicineDivUnitId = other.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = other.medicineDivUnitName
                itemDrugFormula.imagePath = other.imagePath
                itemDrugFormula.imageUrl = other.imageUrl
                itemInjectTreeWash.other!!.add(itemDrugFormula)
            }
            itemInjectTreeWash.waterVolume = injectTreeWash.waterVolume
            itemInjectTreeWash.suggestion = injectTreeWash.suggestion
            itemInjectTreeWash.imagePath = injectTreeWash.imagePath
            itemInjectTreeWash.imageUrl = injectTreeWash.imageUrl
            leaves1.injectTreeWash!!.add(itemInjectTreeWash)
        }
        leaves1.pullYoungLeaves = arrayListOf()
        for (pullYoungLeaves in modelPullYoungLeavesList) {
            val itemPullYoungLeaves = PullYoungLeaves()
            itemPullYoungLeaves.startDt = pullYoungLeaves.startDt
            itemPullYoungLeaves.endDt = pullYoungLeaves.endDt
            itemPullYoungLeaves.hormone = arrayListOf()
            for (hormone in pullYoungLeaves.hormone) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = hormone.drugFormulaId
                itemDrugFormula.drugFormulaName = hormone.drugFormulaName
                itemDrugFormula.medicineRate = hormone.medicineRate
                itemDrugFormula.medicineUnitId = hormone.medicineUnitId
                itemDrugFormula.medicineUnitName = hormone.medicineUnitName
                itemDrugFormula.medicineDivUnitId = hormone.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = hormone.medicineDivUnitName
                itemPullYoungLeaves.hormone!!.add(itemDrugFormula)
            }
            itemPullYoungLeaves.insecticide = arrayListOf()
            for (insecticide in pullYoungLeaves.insecticide) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = insecticide.drugFormulaId
                itemDrugFormula.drugFormulaName = insecticide.drugFormulaName
                itemDrugFormula.medicineRate = insecticide.medicineRate
                itemDrugFormula.medicineUnitId = insecticide.medicineUnitId
                itemDrugFormula.medicineUnitName = insecticide.medicineUnitName
                itemDrugFormula.medicineDivUnitId = insecticide.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = insecticide.medicineDivUnitName
                itemPullYoungLeaves.insecticide!!.add(itemDrugFormula)
            }
            itemPullYoungLeaves.herbicide = arrayListOf()
            for (herbicide in pullYoungLeaves.herbicide) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = herbicide.drugFormulaId
                itemDrugFormula.drugFormulaName = herbicide.drugFormulaName
                itemDrugFormula.medicineRate = herbicide.medicineRate
                itemDrugFormula.medicineUnitId = herbicide.medicineUnitId
                itemDrugFormula.medicineUnitName = herbicide.medicineUnitName
                itemDrugFormula.medicineDivUnitId = herbicide.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = herbicide.medicineDivUnitName
                itemPullYoungLeaves.herbicide!!.add(itemDrugFormula)
            }
            itemPullYoungLeaves.disease = arrayListOf()
            for (disease in pullYoungLeaves.disease) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = disease.drugFormulaId
                itemDrugFormula.drugFormulaName = disease.drugFormulaName
                itemDrugFormula.medicineRate = disease.medicineRate
                itemDrugFormula.medicineUnitId = disease.medicineUnitId
                itemDrugFormula.medicineUnitName = disease.medicineUnitName
                itemDrugFormula.medicineDivUnitId = disease.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = disease.medicineDivUnitName
                itemPullYoungLeaves.disease!!.add(itemDrugFormula)
            }
            itemPullYoungLeaves.other = arrayListOf()
            for (other in pullYoungLeaves.other) {
                val itemDrugFormula = DrugFormulaOther()
                itemDrugFormula.drugFormulaName = other.drugFormulaName
                itemDrugFormula.medicineRate = other.medicineRate
                itemDrugFormula.medicineUnitId = other.medicineUnitId
                itemDrugFormula.medicineUnitName = other.medicineUnitName
                itemDrugFormula.medicineDivUnitId = other.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = other.medicineDivUnitName
                itemDrugFormula.imagePath = other.imagePath
                itemDrugFormula.imageUrl = other.imageUrl
                itemPullYoungLeaves.other!!.add(itemDrugFormula)
            }
            // leafStyleId and leafStyleName are assigned as the same list objects, so their
            // parallel order is kept exactly as the dialog built it.
            itemPullYoungLeaves.leafStyleId = pullYoungLeaves.leafStyleId
            itemPullYoungLeaves.leafStyleName = pullYoungLeaves.leafStyleName
            itemPullYoungLeaves.waterVolume = pullYoungLeaves.waterVolume
            itemPullYoungLeaves.suggestion = pullYoungLeaves.suggestion
            itemPullYoungLeaves.imagePath = pullYoungLeaves.imagePath
            itemPullYoungLeaves.imageUrl = pullYoungLeaves.imageUrl
            leaves1.pullYoungLeaves!!.add(itemPullYoungLeaves)
        }
        leaves1.maintainLeaves = arrayListOf()
        for (maintainLeaves in modelMaintainLeavesList) {
            val itemMaintainLeaves = MaintainLeaves()
            itemMaintainLeaves.startDt = maintainLeaves.startDt
            itemMaintainLeaves.endDt = maintainLeaves.endDt
            itemMaintainLeaves.hormone = arrayListOf()
            for (hormone in maintainLeaves.hormone) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = hormone.drugFormulaId
                itemDrugFormula.drugFormulaName = hormone.drugFormulaName
                itemDrugFormula.medicineRate = hormone.medicineRate
                itemDrugFormula.medicineUnitId = hormone.medicineUnitId
                itemDrugFormula.medicineUnitName = hormone.medicineUnitName
                itemDrugFormula.medicineDivUnitId = hormone.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = hormone.medicineDivUnitName
                itemMaintainLeaves.hormone!!.add(itemDrugFormula)
            }
            itemMaintainLeaves.insecticide = arrayListOf()
            for (insecticide in maintainLeaves.insecticide) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = insecticide.drugFormulaId
                itemDrugFormula.drugFormulaName = insecticide.drugFormulaName
                itemDrugFormula.medicineRate = insecticide.medicineRate
                itemDrugFormula.medicineUnitId = insecticide.medicineUnitId
                itemDrugFormula.medicineUnitName = insecticide.medicineUnitName
                itemDrugFormula.medicineDivUnitId = insecticide.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = insecticide.medicineDivUnitName
                itemMaintainLeaves.insecticide!!.add(itemDrugFormula)
            }
            itemMaintainLeaves.herbicide = arrayListOf()
            for (herbicide in maintainLeaves.herbicide) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = herbicide.drugFormulaId
                itemDrugFormula.drugFormulaName = herbicide.drugFormulaName
                itemDrugFormula.medicineRate = herbicide.medicineRate
                itemDrugFormula.medicineUnitId = herbicide.medicineUnitId
                itemDrugFormula.medicineUnitName = herbicide.medicineUnitName
                itemDrugFormula.medicineDivUnitId = herbicide.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = herbicide.medicineDivUnitName
                itemMaintainLeaves.herbicide!!.add(itemDrugFormula)
            }
            itemMaintainLeaves.disease = arrayListOf()
            for (disease in maintainLeaves.disease) {
                val itemDrugFormula = DrugFormula()
                itemDrugFormula.drugFormulaId = disease.drugFormulaId
                itemDrugFormula.drugFormulaName = disease.drugFormulaName
                itemDrugFormula.medicineRate = disease.medicineRate
                itemDrugFormula.medicineUnitId = disease.medicineUnitId
                itemDrugFormula.medicineUnitName = disease.medicineUnitName
                itemDrugFormula.medicineDivUnitId = disease.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = disease.medicineDivUnitName
                itemMaintainLeaves.disease!!.add(itemDrugFormula)
            }
            itemMaintainLeaves.other = arrayListOf()
            for (other in maintainLeaves.other) {
                val itemDrugFormula = DrugFormulaOther()
                itemDrugFormula.drugFormulaName = other.drugFormulaName
                itemDrugFormula.medicineRate = other.medicineRate
                itemDrugFormula.medicineUnitId = other.medicineUnitId
                itemDrugFormula.medicineUnitName = other.medicineUnitName
                itemDrugFormula.medicineDivUnitId = other.medicineDivUnitId
                itemDrugFormula.medicineDivUnitName = other.medicineDivUnitName
                itemDrugFormula.imagePath = other.imagePath
                itemDrugFormula.imageUrl = other.imageUrl
                itemMaintainLeaves.other!!.add(itemDrugFormula)
            }
            itemMaintainLeaves.leafStyleId = maintainLeaves.leafStyleId
            itemMaintainLeaves.leafStyleName = maintainLeaves.leafStyleName
            itemMaintainLeaves.waterVolume = maintainLeaves.waterVolume
            itemMaintainLeaves.suggestion = maintainLeaves.suggestion
            itemMaintainLeaves.imagePath = maintainLeaves.imagePath
            itemMaintainLeaves.imageUrl = maintainLeaves.imageUrl
            leaves1.maintainLeaves!!.add(itemMaintainLeaves)
        }
        // leaves1 is attached only after every section list is complete.
        modelP1.leaves1 = leaves1

        // write() starts the Firestore set and returns at once. writeEventLog is posted right
        // after, without waiting for the write's result.
        write(modelP1, keyRef)
        writeEventLog()
    }

    /**
     * Temporary file that the camera writes into. It is created in dialogSelectTypeImage and read
     * back in onActivityResult.
     */
    var imageFile: File? = null

    /**
     * Start and end dates of the dialog being filled. setCalendarDialog writes them (type 0 for
     * start, anything else for end), and each add dialog resets both to null when it opens, so a
     * dialog cannot be saved with dates picked in an earlier one.
     */
    var startDt: Timestamp? = null

    var endDt: Timestamp? = null


    //TODO: Write to DB
    private fun write(modelP1: InputPeriod1Main.ModelP1, keyRef: String) {
        // The document id is creDt in milliseconds as text. A loaded record is overwritten in
        // place, and a new one gets the id fixed in noData. set() replaces the whole document with
        // modelP1.
        val db = FirebaseFirestore.getInstance()
            .collection("inst1/tx/areas").document(keyRef)
            .collection("periods1").document(modelP1.creDt!!.toDate().time.toString())
        //set data
        db.set(modelP1).addOnFailureListener { e -> errLog(e) }.addOnSuccessListener {
            // Only the success listener shows the toast and closes the screen; a failure hides
            // the progress dialog and shows the error.
            hideProgressDialog()
            Toast.makeText(
                applicationContext,
                "บันทึกเรียบร้อย",
                Toast.LENGTH_SHORT
            ).show()
            finish()
        }
    }


    /**
     * Posts a save event for this area under the current user's name. productionYearId.toLong()
     * throws NumberFormatException for a non-numeric id, and userProfile must not be null.
     */
    private fun writeEventLog() {
        HandleEventLog.post(
            keyRefArea = keyRef,
            m = HandleEventLog.ModelEventLog(
                creBy = userProfile!!.username,
                updBy = userProfile!!.username,
                productionYearId = productionYearId.toLong(),
                productionYearName = productionYearName,
                eventName = "บันทึก บำรุงต้นทำใบ[ทำใบ1]",
                topic = "บันทึกงวด",
                description = "บันทึกงวดโดย ${userProfile?.name}",
                eventKey = "basePeriod1Leaves1"
            )
        )
    }


    //TODO: Dialog select image file or camera
    private fun dialogSelectTypeImage(imageIV: ImageView) {
        val arrayImageType = arrayOf("ถ่ายภาพ", "แกลลอรี่")
        val builder = AlertDialog.Builder(this)
        builder.setItems(arrayImageType) { p0, position ->
            this.imageIV = imageIV
            when (position) {
                0 -> {
                    imageFile = createTempFile(imageFile)
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // The camera writes its output into imageFile through a FileProvider URI. The
                    // authority packageName + ".provider" must match a provider declared in the
                    // manifest, or getUriForFile throws.
                    intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                            this,
                            packageName + ".provider",
                            imageFile!!
                        )
                    )
                    // The result comes back to onActivityResult under RC_UPLOAD_CAMERA, with the
                    // picture already written into imageFile rather than returned in the intent.
                    startActivityForResult(Intent.createChooser(intent, "Take a picture with"), RC_UPLOAD_CAMERA)
                }
                else -> {
                    // ACTION_PICK returns the content URI of the picked image in the result data,
                    // which onActivityResult reads under RC_UPLOAD_FILE.
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    startActivityForResult(intent, RC_UPLOAD_FILE)
                }
            }
        }
        builder.show()
    }


    /**
     * Dialog for one trim entry. Both dates and a tree count are required; suggestion and photo
     * are optional. A confirmed entry is appended to modelTrimList and the list is redrawn, but
     * nothing is stored until the save button runs.
     */
    private fun addTrim() {
        val dialog = Dialog(this@InputPeriod1Leaves1)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_trim)
        if (dialog.window != null) {
            dialog.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        DataImage = null
        endDt = null
        startDt = null
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val numberTreesEdt: EditText = dialog.findViewById(R.id.numberTreesEdt)
        val suggestionEdt: EditText = dialog.findViewById(R.id.suggestionEdt)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val imageIV: ImageView = dialog.findViewById(R.id.imageIV)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        //selected image
        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }
        //confirm
        addRL.setOnClickListener {
            val numberTrees = numberTreesEdt.text.toString()
            // The tree count is checked first. A missing count shows its field error even when the
            // dates are missing too, and the dates alert appears only once a count is typed.
            if (numberTrees.isEmpty()) {
                numberTreesEdt.error = "กรุณากรอกจำนวนต้น"
                numberTreesEdt.requestFocus()
            } else {
                if (startDt != null && endDt != null) {
                    dialog.dismiss()
                    //add list
                    val template = TrimTemplate()
                    template.startDt = startDt
                    template.endDt = endDt
                    // Takes whatever DataImage holds when Add is pressed: the last camera or
                    // gallery result picked in this dialog, or null if none was picked.
                    template.image = DataImage
                    template.numberTrees = numberTreesEdt.text.toString().toInt()
                    template.suggestion = suggestionEdt.text.toString()
                    modelTrimList.add(template)
                    setAdapTrim()
                } else {
                    alertBase("กรุณาระบุข้อมูลให้ครบ")
                }
            }
        }
        //show
        dialog.show()
        // Cancelling only dismisses the dialog; no entry is added and the lists stay as they were.
        dialog.setCancelable(true)
    }



    /**
     * Dialog for a tree-wash spraying entry. The five draft lists are emptied first so that
     * formulas picked in a previous spraying dialog do not carry over. The add-formula listeners
     * and the save listener get this activity and Ref holders for the views they need.
     */
    private fun addInjectTreeWash() {
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_inject_tree_wash)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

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

        val waterVolumeEdt: EditText = dialog.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialog.findViewById(R.id.suggestionEdt)

        val imageIV: ImageView = dialog.findViewById(R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)

        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        addHormoneCV.setOnClickListener(AddInjectTreeWashHormoneClick(this, ref(hormoneRCV)))

        addInsecticideCV.setOnClickListener(AddInjectTreeWashInsecticideClick(this, ref(insecticideRCV)))

        addHerbicideCV.setOnClickListener(AddInjectTreeWashHerbicideClick(this, ref(herbicideRCV)))

        addDiseaseCV.setOnClickListener(AddInjectTreeWashDiseaseClick(this, ref(diseaseRCV)))

        // "Other" formulas have no master list. addDrugFormulaOther opens its own dialog and
        // redraws moreRCV from mOtherDraft.
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        imageCV.setOnClickListener {
            // with(...) { this } only calls dialogSelectTypeImage; its Unit result is discarded.
            with(dialogSelectTypeImage(imageIV)) {
                this
            }
        }

        addRL.setOnClickListener (AddInjectTreeWashSaveClick(this, ref(waterVolumeEdt), dialog, ref(suggestionEdt)))

        dialog.show()
        dialog.setCancelable(true)
    }



    /**
     * Mow needs only the two dates; suggestion and photo are optional. The dialog is dismissed
     * before the entry is built, and the list is redrawn afterwards.
     */
    private fun addMow() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_mow)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        DataImage = null
        startDt = null
        endDt = null

        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val imageIV: ImageView = dialog.findViewById(R.id.imageIV)
        val suggestionEdt: EditText = dialog.findViewById(R.id.suggestionEdt)

        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        imageCV.setOnClickListener {
            with(dialogSelectTypeImage(imageIV)) {
                this
            }
        }

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        addRL.setOnClickListener {
            // Missing dates are reported in an alert, and the dialog stays open so the user can
            // pick them.
            if (startDt == null || endDt == null) {
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }else {
                dialog.dismiss()
                val template = MowTemplate()
                template.startDt = startDt
                template.endDt = endDt
                template.suggestion = suggestionEdt.text.toString()
                template.image = DataImage
                modelMowList.add(template)
                setAdapMow()
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }


    /**
     * Same structure as addInjectTreeWash, with the weed layout and the weed listener classes. The
     * drafts are cleared first for the same reason.
     */
    private fun addInjectionWeed() {

        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_injection_weed)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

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

        val waterVolumeEdt: EditText = dialog.findViewById(R.id.waterVolumeEdt)
        val startDateEdt: EditText = dialog.findViewById(R.id.startDateEdt)
        val endDateEdt: EditText = dialog.findViewById(R.id.endDateEdt)
        val suggestionEdt: EditText = dialog.findViewById(R.id.suggestionEdt)

        val imageIV: ImageView = dialog.findViewById(R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)

        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        // The Refs are typed Ref<Any?> here to suit these listener classes. Each one holds the
        // same RecyclerView found in this dialog.
        addHormoneCV.setOnClickListener(HormoneSelectClickListener(this, ref<Any?>(hormoneRCV)))

        addInsecticideCV.setOnClickListener(InsecticideSelectClickListener(this, ref<Any?>(insecticideRCV)))

        addHerbicideCV.setOnClickListener(HerbicideSelectClickListener(this, ref<Any?>(herbicideRCV)))

        addDiseaseCV.setOnClickListener(DiseaseSelectClickListener(this, ref<Any?>(diseaseRCV)))

        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        imageCV.setOnClickListener {
            with(dialogSelectTypeImage(imageIV)) {
                this
            }
        }

        addRL.setOnClickListener (InjectionWeedSaveClickListener(this, ref<Any?>(waterVolumeEdt), dialog, ref<Any?>(suggestionEdt)))

        dialog.show()
        dialog.setCancelable(true)
    }



    /**
     * Draft formula lists shared by all four spraying dialogs. Each such dialog clears all five
     * when it opens. The pull-young and maintain-leaves saves copy the items into the entry's own
     * lists, so clearing a draft later does not change a saved entry.
     */
    var mHormoneDraft:ArrayList<DrugFormulaTemplate> = arrayListOf()

    var mInsecticideDraft:ArrayList<DrugFormulaTemplate> = arrayListOf()

    var mHerbicideDraft:ArrayList<DrugFormulaTemplate> = arrayListOf()

    var mDiseaseDraft:ArrayList<DrugFormulaTemplate> = arrayListOf()

    var mOtherDraft:ArrayList<DrugFormulaOtherTemplate> = arrayListOf()


    // Builds the add-pull-young-leaves dialog and adds the entered template to the list on save.
    private fun addPullYoungLeavesDialog() {
        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_pull_young_leaves)
        val window = dialog.window
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        //init value
        DataImage = null
        endDt = null
        startDt = null

        //param
        val hormoneRCV = dialog.findViewById(R.id.hormoneRCV) as RecyclerView
        val insecticideRCV = dialog.findViewById(R.id.insecticideRCV) as RecyclerView
        val herbicideRCV = dialog.findViewById(R.id.herbicideRCV) as RecyclerView
        val diseaseRCV = dialog.findViewById(R.id.diseaseRCV) as RecyclerView
        val moreRCV = dialog.findViewById(R.id.moreRCV) as RecyclerView
        val leafStyleRCV = dialog.findViewById(R.id.leafStyleRCV) as RecyclerView
        //button
        val addHormoneCV = dialog.findViewById(R.id.addHormoneCV) as CardView
        val addInsecticideCV = dialog.findViewById(R.id.addInsecticideCV) as CardView
        val addHerbicideCV = dialog.findViewById(R.id.addHerbicideCV) as CardView
        val addDiseaseCV = dialog.findViewById(R.id.addDiseaseCV) as CardView
        val addMoreCV = dialog.findViewById(R.id.addMoreCV) as CardView

        val waterVolumeEdt = dialog.findViewById(R.id.waterVolumeEdt) as EditText
        val startDateEdt = dialog.findViewById(R.id.startDateEdt) as EditText
        val endDateEdt = dialog.findViewById(R.id.endDateEdt) as EditText
        val suggestionEdt = dialog.findViewById(R.id.suggestionEdt) as EditText
        val imageIV = dialog.findViewById(R.id.imageIV) as ImageView
        val imageCV = dialog.findViewById(R.id.imageCV) as CardView
        val addRL = dialog.findViewById(R.id.addRL) as RelativeLayout

        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }
        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }

        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }

        addHormoneCV.setOnClickListener(PullYoungHormoneClick(this@InputPeriod1Leaves1,ref(hormoneRCV)))
        addInsecticideCV.setOnClickListener(PullYoungInsecticideClick(this@InputPeriod1Leaves1,ref(insecticideRCV)))
        addHerbicideCV.setOnClickListener(HerbicideClickListener(this@InputPeriod1Leaves1,ref(herbicideRCV)))
        addDiseaseCV.setOnClickListener(DiseaseClickListener(this@InputPeriod1Leaves1,ref(diseaseRCV)))
        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        // Selected leaf styles, in the order the user ticked them. The multi-select adapter gets
        // this same list, and the callback adds or removes the master entry at the clicked
        // position; remove() drops the first element equal to it.
        val mLeafStyleList = ArrayList<MasterImage>()
        leafStyleRCV.adapter = SelectMasterImageMultiAdapter(
            this,
            this,
            period1!!.leafStyle,
            mLeafStyleList,
            object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if (isSelect) {
                        mLeafStyleList.add(period1!!.leafStyle[position])
                    } else {
                        mLeafStyleList.remove(period1!!.leafStyle[position])
                    }
                }
            })
        // Leaf styles are shown in a two-column grid.
        leafStyleRCV.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)


        addRL.setOnClickListener {

            // Text that is not a whole number in Int range, such as "-", is rejected here, so
            // toInt() below does not throw.
            if (waterVolumeEdt.text.toString().toIntOrNull() == null){
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()

            }else if (startDt == null || endDt== null){
                alertBase("กรุณาระบุข้อมูลให้ครบ")
            }else{
                dialog.dismiss()

                val data = PullYoungLeavesTemplate()
                data.startDt = startDt
                data.endDt = endDt
                data.waterVolume = waterVolumeEdt.text.toString().toInt()
                data.suggestion = suggestionEdt.text.toString()
                data.image = DataImage

                //hor
                for (hor in mHormoneDraft){
                    data.hormone.add(hor)
                }
                //ins
                for (ins in mInsecticideDraft){
                    data.insecticide.add(ins)
                }
                //her
                for (her in mHerbicideDraft){
                    data.herbicide.add(her)
                }
                //dis
                for (dis in mDiseaseDraft){
                    data.disease.add(dis)
                }
                //other
                for (others in mOtherDraft){
                    data.other.add(others)
                }
                //leafStyles
                data.leafStyleId = ArrayList()
                data.leafStyleName = ArrayList()
                for (leafsStyle in mLeafStyleList){
                    data.leafStyleId!!.add(leafsStyle.code)
                    data.leafStyleName!!.add(leafsStyle.desc)
                }

                modelPullYoungLeavesList.add(data)

                setAdapTemplatePullYoungLeaves1()
            }
        }

        dialog.show()
        dialog.setCancelable(true)
    }



    // Builds and shows the dialog for adding a maintain-leaves record.
    private fun addMaintainLeaves1Dialog() {

        mHormoneDraft.clear()
        mInsecticideDraft.clear()
        mHerbicideDraft.clear()
        mDiseaseDraft.clear()
        mOtherDraft.clear()

        val mContext: Context = this
        val dialog = Dialog(mContext)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_maintain_leaves)

        val window = dialog.window!!
        window.setLayout(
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
        val imageIV: ImageView = dialog.findViewById(R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)


        val listMedicineUnitCode = ArrayList<String>()
        val listMedicineUnitDesc = ArrayList<String>()

        for (i in 0 until period1!!.medicineUnit.size) {
            listMedicineUnitCode.add(period1!!.medicineUnit[i].code)
            listMedicineUnitDesc.add(period1!!.medicineUnit[i].desc)
        }


        startDateEdt.setOnClickListener {
            setCalendarDialog(startDateEdt, "วันที่เริ่ม", 0)
        }

        endDateEdt.setOnClickListener {
            setCalendarDialog(endDateEdt, "วันที่เสร็จ", 1)
        }


        imageCV.setOnClickListener {
            dialogSelectTypeImage(imageIV)
        }


        hormoneRCV.also {
            addHormoneCV.setOnClickListener(
                MaintainHormoneClick(
                    this, ref(hormoneRCV)
                )
            )
        }

        insecticideRCV.also {
            addInsecticideCV.setOnClickListener(
                MaintainInsecticideClick(
                    this, ref(insecticideRCV)
                )
            )
        }

        herbicideRCV.also {
            addHerbicideCV.setOnClickListener(
                MaintainHerbicideClick(
                    this, ref(herbicideRCV)
                )
            )
        }

        diseaseRCV.also {
            addDiseaseCV.setOnClickListener(
                MaintainDiseaseClick(
                    this, ref(diseaseRCV)
                )
            )
        }

        addMoreCV.setOnClickListener {
            addDrugFormulaOther(moreRCV)
        }

        // Same selection handling as in the pull-young dialog: the list keeps the ticked styles in
        // click order, and the adapter shares it.
        val leaveStyleSelected = ArrayList<MasterImage>()

        val imageLeaveStyleAdapter = SelectMasterImageMultiAdapter(
            mContext, this, period1!!.leafStyle,
            leaveStyleSelected, object : SelectMasterImageMultiAdapter.ItemClickListener {
                override fun onMyClick(position: Int, isSelect: Boolean) {
                    if (isSelect) {
                        leaveStyleSelected.add(period1!!.leafStyle[position])
                    } else {
                        leaveStyleSelected.remove(period1!!.leafStyle[position])
                    }
                }
            })

        leafStyleRCV.adapter = imageLeaveStyleAdapter
        leafStyleRCV.layoutManager = GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)




        addRL.setOnClickListener {


            // Text that is not a whole number in Int range, such as "1.5", is rejected here, so
            // toInt() below does not throw.
            if (waterVolumeEdt.text.toString().toIntOrNull() == null) {
                waterVolumeEdt.error = "กรุณากรอกปริมาณน้ำที่ใช้"
                waterVolumeEdt.requestFocus()
            } else {
                // The dates are checked only after the water volume parses. Missing dates then
                // show an alert instead of a field error, and the dialog stays open.
                if (startDt != null && endDt != null) {

                    // The dialog is closed before the record is built.
                    dialog.dismiss()
                    val maintainLeaves = MaintainLeavesTemplate()
                    maintainLeaves.startDt = startDt
                    maintainLeaves.endDt = endDt
                    maintainLeaves.waterVolume = waterVolumeEdt.text.toString().toInt()
                    maintainLeaves.suggestion = suggestionEdt.text.toString()
                    maintainLeaves.image = DataImage


                    // As in the pull-young dialog, items are copied into the template's own lists,
                    // so later draft clearing leaves this entry intact.
                    for (item in mHormoneDraft) {
                        maintainLeaves.hormone.add(item)
                    }

                    for (item in mInsecticideDraft) {
                        maintainLeaves.insecticide.add(item)
                    }

                    for (item in mHerbicideDraft) {
                        maintainLeaves.herbicide.add(item)
                    }

                    for (item in mDiseaseDraft) {
                        maintainLeaves.disease.add(item)
                    }

                    for (item in mOtherDraft) {
                        maintainLeaves.other.add(item)
                    }

                    maintainLeaves.leafStyleId = ArrayList()
                    maintainLeaves.leafStyleName = ArrayList()

                    for (item in leaveStyleSelected) {
                        maintainLeaves.leafStyleId!!.add(item.code)
                        maintainLeaves.leafStyleName!!.add(item.desc)
                    }


                    modelMaintainLeavesList.add(maintainLeaves)
                    setAdapTemplateMaintainLeaves1()

                } else {
                    alertBase("กรุณาระบุข้อมูลให้ครบ")
                }
            }
        }
        dialog.show()
        dialog.setCancelable(true)

    }


    /**
     * Working lists for the six sections. Adapters index into them by position, uploadFileImage
     * walks them to name files, and setModelPeriod converts them for saving. The add dialogs and
     * setDataInputOutput append to them.
     */
    var modelTrimList : ArrayList<TrimTemplate> = ArrayList()

    var modelInjectTreeWashList : ArrayList<InjectTreeWashTemplate> = ArrayList()

    var modelMowList : ArrayList<MowTemplate> = ArrayList()

    var modelInjectionWeedList : ArrayList<InjectionWeedTemplate> = ArrayList()

    var modelPullYoungLeavesList : ArrayList<PullYoungLeavesTemplate> = ArrayList()

    var modelMaintainLeavesList : ArrayList<MaintainLeavesTemplate> = ArrayList()



    /**
     * Dialog for one free-text "other" formula with a rate, a unit, a division unit and a required
     * photo. Add appends the model to mOtherDraft, then rebuilds mRecyclerView with a removable
     * (isDraft true) adapter over the whole draft.
     */
    private fun addDrugFormulaOther(mRecyclerView: RecyclerView) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_drug_formula_other)
        val window: Window = dialog.getWindow()!!
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // DataImage is kept aside for the record dialog and cleared first so that an image picked
        // for an earlier entry cannot be saved with this one; onActivityResult fills it again when
        // a new image is chosen, and the record's own image is put back when this dialog closes.
        val recordImage = DataImage
        DataImage = null
        dialog.setOnDismissListener { DataImage = recordImage }
        // One model object per dialog. The spinner listeners write the chosen unit and division
        // unit into it through the Ref, and Add fills in the name, rate and image.
        val model = DrugFormulaOtherTemplate()

        val drugFormulaNameMoreEdt : EditText = dialog.findViewById(R.id.drugFormulaNameMoreEdt)
        val medicineRateEdt : EditText = dialog.findViewById(R.id.medicineRateEdt)
        val medicineUnitSP      : Spinner  = dialog.findViewById(R.id.medicineUnitSP)
        val medicineDivUnitSP      : Spinner  = dialog.findViewById(R.id.medicineDivUnitSP)

        //handler Image
        val imageIV    : ImageView = dialog.findViewById(R.id.imageIV)
        val imageCV: CardView = dialog.findViewById(R.id.imageCV)
        val addRL : RelativeLayout  = dialog.findViewById(R.id.addRL)
        /*** spinner Medicine Unit ***/
        val listUnitCode = ArrayList<String>()
        val listUnitDesc = ArrayList<String>()
        // Spinner entries follow period1.medicineUnit order, so position i maps to listUnitCode[i]
        // and listUnitDesc[i]. The division-unit spinner below is built the same way.
        for (i in period1!!.medicineUnit.indices) {
            listUnitCode.add(period1!!.medicineUnit.get(i).code)
            listUnitDesc.add(period1!!.medicineUnit.get(i).desc)
        }
        val adapterUnit: ArrayAdapter<String> = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, listUnitDesc)
        medicineUnitSP.setAdapter(adapterUnit)
        medicineUnitSP?.setOnItemSelectedListener(DrugFormulaOtherUnitListener(ref(model), listUnitCode, listUnitDesc))

        /*** spinner Medicine Div Unit ***/
        val listDivUnitCode = ArrayList<String>()
        val listDivUnitDesc = ArrayList<String>()
        for (i in period1!!.medicineDivUnit.indices) {
            listDivUnitCode.add(period1!!.medicineDivUnit.get(i).code)
            listDivUnitDesc.add(period1!!.medicineDivUnit.get(i).desc)
        }
        val adapterDivUnit: ArrayAdapter<String> = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, listDivUnitDesc)
        medicineDivUnitSP.setAdapter(adapterDivUnit)
        medicineDivUnitSP?.setOnItemSelectedListener(DrugFormulaOtherDivUnitListener(ref(model), listDivUnitCode, listDivUnitDesc))


        // select image
        imageCV.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View) {
                dialogSelectTypeImage(imageIV)
            }
        })

        addRL.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View) {
                if (drugFormulaNameMoreEdt.text.toString().isEmpty()) {
                    drugFormulaNameMoreEdt.error = "กรุณากรอกชื่อ"
                    drugFormulaNameMoreEdt.requestFocus()
                    return
                }
                if (medicineRateEdt.text.toString().toDoubleOrNull() == null) {
                    medicineRateEdt.error = "กรุณากรอกอัตราการใช้"
                    medicineRateEdt.requestFocus()
                    return
                }
                // The photo check looks at what imageIV shows, not at DataImage. A picture must
                // have been drawn into this dialog's image view before Add is accepted.
                if (getByteArrayFromImageView(imageIV) == null) {
                    alertBase("กรุณาถ่ายภาพ")
                    return
                }
                model.drugFormulaName = drugFormulaNameMoreEdt.text.toString()
                model.medicineRate = medicineRateEdt.text.toString().toDouble()
                model.image = DataImage

                mOtherDraft.add(model)
                mRecyclerView.adapter = DrugFormulaOtherAdapter(this@InputPeriod1Leaves1, this@InputPeriod1Leaves1, true, mOtherDraft)
                val layoutManager =
                    GridLayoutManager(this@InputPeriod1Leaves1, 1, GridLayoutManager.VERTICAL, false)
                mRecyclerView.layoutManager = layoutManager
                dialog.dismiss()
            }
        })
        dialog.show()
    }



    /**
     * type 0 writes startDt, and any other value writes endDt. The field shows the chosen date as
     * day, short month and four-digit year.
     */
    private fun setCalendarDialog(edtDate: EditText, textNameCalendar: String, type: Int) {
        var dialog = Dialog(this)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)

        val nameCalendar = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        val select = dialog.findViewById<LinearLayout>(R.id.selectLL)

        nameCalendar.text = textNameCalendar

        select.setOnClickListener() {
            val mDay = datePicker.getDayOfMonth()

            val mMonth = datePicker.getMonth()

            val mYear = datePicker.getYear()

            val calendarOut: Calendar = Calendar.getInstance()
            // DatePicker months are 0-based, like Calendar's, so they pass straight through. Only
            // year, month and day are set, so the time of day stays that of the moment Select was
            // pressed.
            calendarOut.set(mYear, mMonth, mDay)

            // This text shows the Gregorian year, while the list rows show the Buddhist-era year
            // instead.
            val fmt = SimpleDateFormat("d MMM yyyy")
            val selectDt = fmt.format(calendarOut.getTime())

            if (type == 0) {
                startDt = Timestamp(calendarOut.getTime())
            } else {
                endDt = Timestamp(calendarOut.getTime())
            }

            edtDate.setText(selectDt)
            dialog.dismiss()
        }

        dialog.show()
        dialog.setCancelable(true)
    }


    /**
     * Only RESULT_OK is handled; a cancelled camera or picker leaves DataImage and the image view
     * as they were. Both branches put the bytes in DataImage and draw them into imageIV, and any
     * exception is shown as an alert.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == RC_UPLOAD_CAMERA) {
                    // The camera file is passed through reSize and recompressed as JPEG at quality
                    // 80 before it becomes DataImage. A null bitmap makes !! throw into the outer
                    // catch.
                    val bitmap: Bitmap? = reSize(imageFile)
                    val bYTE = ByteArrayOutputStream()
                    bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, bYTE)
                    DataImage = bYTE.toByteArray()

                    Glide.with(this).load(DataImage).into(imageIV)

                } else if (requestCode == RC_UPLOAD_FILE) {
                    // For a gallery pick, the URI is passed through reSize, and the resulting file
                    // is read back through a file URI into bytes.
                    val uri: Uri = Uri.fromFile(reSize(data!!.data))
                    var inputStream: InputStream? = null

                    // A failed open or read is only logged. DataImage then keeps its earlier
                    // value, and Glide draws that into imageIV.
                    try {
                        inputStream = contentResolver.openInputStream(uri)
                        DataImage = getBytes(inputStream)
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


    /**
     * Callback type that SelectMedicine keeps as itemClick; the confirm listener receives the
     * SelectMedicine object itself.
     */
    interface SelectListener
    {
        fun onMyClick(m: DrugFormulaTemplate)
    }

    /**
     * Constructing it opens the formula dialog at once, because init calls addHormone. The dialog
     * offers masterAll minus formulas already in mDraft, and it shows title as its heading.
     */
    inner class SelectMedicine(val activity: Activity, val RCV: RecyclerView, val mDraft: ArrayList<DrugFormulaTemplate>, val masterAll: ArrayList<MasterImage>, val title: String, val itemClick: SelectListener)
    {
        init
        {
            addHormone()
        }

        private fun addHormone()
        {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_add_drug_formula)
            val window: Window? = dialog.window
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // modelDrugFormula is shared by reference with the picture click listener, both
            // spinner listeners and the confirm listener, so each of them fills part of the same
            // object.
            val modelDrugFormula = DrugFormulaTemplate()
            val modelList = ArrayList<MasterImage>()
            // Offer every image that does not match exactly one drug formula already in the draft
            for (i in masterAll)
            {
                var drugFormula: Any? = null
                var checkSame = false
                for (j in mDraft)
                {
                    // Example: if the draft holds formula A once, A is hidden. If it holds A
                    // twice, the second match resets drugFormula to null and A is offered again. A
                    // formula B with no match is offered.
                    if (j.drugFormulaId == i.code)
                    {
                        if (checkSame)
                        {
                            drugFormula = null
                            break
                        }
                        drugFormula = j
                        checkSame = true
                    }
                }
                if (drugFormula == null) modelList.add(i)
            }
            val titleTV: TextView = dialog.findViewById(R.id.titleName)
            val hormoneRCV: RecyclerView = dialog.findViewById(R.id.drugFormulaRCV)
            val medicineRateEdt: EditText = dialog.findViewById(R.id.medicineRateEdt)
            val medicineUnitSP: Spinner = dialog.findViewById(R.id.medicineUnitSP)
            val medicineDivUnitSP: Spinner = dialog.findViewById(R.id.medicineDivUnitSP)
            val addRL: RelativeLayout = dialog.findViewById(R.id.addRL)
            titleTV.text = title
            val adapter = SelectMasterImageAdapter(activity, activity, modelList, MasterImage(), MasterImageClickListener(ref(modelDrugFormula), ref(modelList)))
            hormoneRCV.adapter = adapter
            hormoneRCV.layoutManager = GridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, false)

            val medicineUnitCode = ArrayList<String>()
            val medicineUnitDesc = ArrayList<String>()
            for (i in 0 until period1!!.medicineUnit.size)
            {
                medicineUnitCode.add(period1!!.medicineUnit[i].code)
                medicineUnitDesc.add(period1!!.medicineUnit[i].desc)
            }
            medicineUnitSP.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, medicineUnitDesc)
            // Android reports position 0 as selected once the spinner is laid out, so the unit
            // fields get the first unit even if the user never opens the spinner. The
            // division-unit spinner behaves the same.
            medicineUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener
            {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
                {
                    modelDrugFormula.medicineUnitId = medicineUnitCode[position]
                    modelDrugFormula.medicineUnitName = medicineUnitDesc[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?)
                {
                }
            }

            val medicineDivUnitCode = ArrayList<String>()
            val medicineDivUnitDesc = ArrayList<String>()
            for (i in 0 until period1!!.medicineDivUnit.size)
            {
                medicineDivUnitCode.add(period1!!.medicineDivUnit[i].code)
                medicineDivUnitDesc.add(period1!!.medicineDivUnit[i].desc)
            }
            medicineDivUnitSP.adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, medicineDivUnitDesc)
            medicineDivUnitSP?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener
            {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
                {
                    modelDrugFormula.medicineDivUnitId = medicineDivUnitCode[position]
                    modelDrugFormula.medicineDivUnitName = medicineDivUnitDesc[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?)
                {
                }
            }

            // A formula must be picked and a rate entered before it is handed on.
            addRL.setOnClickListener(MedicineRateConfirmListener(this@InputPeriod1Leaves1, this, ref(modelDrugFormula), ref(medicineRateEdt), dialog))
            dialog.show()
        }
    }


    /**
     * Rows for modelTrimList, numbered from 1 by position. The photo comes from new bytes first,
     * then the stored URL, and the view is hidden when neither exists.
     */
    inner class TrimAdapter(internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<TrimAdapter.ViewHolder>()
    {
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
        {
            var itemCV: CardView = itemView.findViewById(R.id.ItemCV)
            var removeRL: RelativeLayout = itemView.findViewById(R.id.removeRL)
            var nameTV: TextView = itemView.findViewById(R.id.nameTV)
            var startDateTV: TextView = itemView.findViewById(R.id.startDateTV)
            var endDateTV: TextView = itemView.findViewById(R.id.endDateTV)
            var numberTreesTV: TextView = itemView.findViewById(R.id.numberTreesTV)
            var suggestionTV: TextView = itemView.findViewById(R.id.suggestionTV)
            var imageIV: ImageView = itemView.findViewById(R.id.imageIV)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
        {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_trim, parent, false)
            return ViewHolder(itemView)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int)
        {
            val formatter = SimpleDateFormat("d MMM")
            val formatter2 = SimpleDateFormat("yyyy")
            val modelTemplate: TrimTemplate = modelTrimList[position]

            // The year is shown in the Buddhist era (Gregorian + 543), appended after the day and
            // short month.
            val startDateTxt = "${formatter.format(modelTemplate.startDt?.toDate())} ${formatter2.format(modelTemplate.startDt?.toDate()).toInt() + 543}"
            val endDateTxt = "${formatter.format(modelTemplate.endDt?.toDate())} ${formatter2.format(modelTemplate.endDt?.toDate()).toInt() + 543}"

            holder.nameTV.text = "ตัดแต่ง ครั้งที่ ${position+1}"
            holder.numberTreesTV.text = modelTemplate.numberTrees.toString()
            holder.suggestionTV.text = if (modelTemplate.suggestion.isNullOrEmpty()) "-" else modelTemplate.suggestion
            holder.startDateTV.text = startDateTxt
            holder.endDateTV.text = endDateTxt

            // Picked bytes take priority over the stored URL, so a row shows the new picture even
            // before it is uploaded.
            if (modelTemplate.image != null)
            {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(modelTemplate.image).into(holder.imageIV)
            }
            else
            {
                if (!modelTemplate.imageUrl.isNullOrEmpty())
                {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(modelTemplate.imageUrl).into(holder.imageIV)
                }
                else holder.imageIV.visibility = View.GONE
            }

            // The position was captured when the row was bound. Rebinding every row through
            // notifyDataSetChanged keeps each row's captured position current after a confirmed
            // removal, and setVisibility then refreshes the activity's views for the new list size.
            holder.removeRL.setOnClickListener(TrimRemoveListenerL1(this@InputPeriod1Leaves1, this, position))
            holder.startDateTV.text = formatter.format(modelTrimList[position].startDt?.toDate())
            holder.endDateTV.text = formatter.format(modelTrimList[position].endDt?.toDate())
        }

        override fun getItemCount(): Int = modelTrimList.size
    }



    /***************************************** Inject Tree Wash Template *****************************************/
    inner class InjectTreeWashAdapter(internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<InjectTreeWashAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_inject_tree_wash, parent, false)
            return ViewHolder(view)
        }

        /**
         * Each bind builds five nested adapters for this entry's formula lists. They get isDraft
         * false, so their remove buttons are hidden; the only action on a row is removing the
         * whole entry.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val df = SimpleDateFormat("d MMM")
            val dfy = SimpleDateFormat("yyyy")

            val template = modelInjectTreeWashList[position]

            // Years are shown in the Buddhist calendar (Gregorian year + 543)
            val startDt = df.format(template.startDt?.toDate()) + " " + (dfy.format(template.startDt?.toDate()).toInt() + 543).toString()
            val endDt = df.format(template.endDt?.toDate()) + " " + (dfy.format(template.endDt?.toDate()).toInt() + 543).toString()

            holder.nameTV.setText("ฉีดยาล้างต้น ครั้งที่ " + (position + 1));
            holder.startDateTV.setText(startDt)
            holder.endDateTV.setText(endDt)
            holder.waterVolumeTV.setText(template.waterVolume.toString() + " ลิตร")
            holder.suggestionTV.setText(if (template.suggestion.isNullOrEmpty()) "-" else template.suggestion)

            if (template.image != null) {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(template.image).into(holder.imageIV)
            } else {
                if (!template.imageUrl.isNullOrEmpty()) {
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(template.imageUrl).into(holder.imageIV)
                } else {
                    holder.imageIV.visibility = View.GONE
                }
            }

            setAdapHormone(holder.hormoneRCV, position);
            setAdapInsecticide(holder.insecticideRCV, position);
            setAdapHerbicide(holder.herbicideRCV, position);
            setAdapDisease(holder.diseaseRCV, position);
            setAdapOther(holder.otherRCV, position);

            holder.removeRL.setOnClickListener(InjectTreeWashRemoveListener(this@InputPeriod1Leaves1, this, position))
        }

        private fun setAdapHormone(view: RecyclerView, position: Int) {
            // The tree-wash master pictures are passed so that the nested adapter can look up each
            // formula's picture by drugFormulaId.
            view?.adapter = DrugFormulaAdapter(this@InjectTreeWashAdapter.activity, this@InjectTreeWashAdapter.activity, false, period1!!.hormoneInjectTreeWash, modelInjectTreeWashList[position].hormone)
            view?.layoutManager = GridLayoutManager(this@InjectTreeWashAdapter.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            view?.adapter = DrugFormulaAdapter(this@InjectTreeWashAdapter.activity, this@InjectTreeWashAdapter.activity, false, period1!!.insecticideInjectTreeWash, modelInjectTreeWashList[position].insecticide)
            view?.layoutManager = GridLayoutManager(this@InjectTreeWashAdapter.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            view?.adapter = DrugFormulaAdapter(this@InjectTreeWashAdapter.activity, this@InjectTreeWashAdapter.activity, false, period1!!.herbicideInjectTreeWash, modelInjectTreeWashList[position].herbicide)
            view?.layoutManager = GridLayoutManager(this@InjectTreeWashAdapter.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            view?.adapter = DrugFormulaAdapter(this@InjectTreeWashAdapter.activity, this@InjectTreeWashAdapter.activity, false, period1!!.diseaseInjectTreeWash, modelInjectTreeWashList[position].disease)
            view?.layoutManager = GridLayoutManager(this@InjectTreeWashAdapter.activity, 1, GridLayoutManager.VERTICAL, false)
        }

        private fun setAdapOther(view: RecyclerView, position: Int) {
            view?.adapter = DrugFormulaOtherAdapter(this@InjectTreeWashAdapter.activity, this@InjectTreeWashAdapter.activity, false, modelInjectTreeWashList[position].other)
            view?.layoutManager = GridLayoutManager(this@InjectTreeWashAdapter.activity, 1, GridLayoutManager.VERTICAL, false)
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
                hormoneRCV = itemView.findViewById(R.id.hormoneRCV);
                insecticideRCV = itemView.findViewById(R.id.insecticideRCV);
                herbicideRCV = itemView.findViewById(R.id.herbicideRCV);
                diseaseRCV = itemView.findViewById(R.id.diseaseRCV);
                otherRCV = itemView.findViewById(R.id.otherRCV);
                startDateTV = itemView.findViewById(R.id.startDateTV);
                endDateTV = itemView.findViewById(R.id.endDateTV);
                waterVolumeTV = itemView.findViewById(R.id.waterVolumeTV)
                suggestionTV = itemView.findViewById(R.id.suggestionTV)
                imageIV = itemView.findViewById(R.id.imageIV)
            }
        }
    }

    /**
     * Mow rows use the same picture fallback as TrimAdapter: picked bytes, else the stored URL,
     * else the view is hidden.
     */
    inner class MowAdapter(internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<MowAdapter.ViewHolder>() {
        @NonNull
        override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_listview_template_mow, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(@NonNull holder: ViewHolder, i: Int) {

            val stdf = SimpleDateFormat("d MMM")
            val stdf2 = SimpleDateFormat("yyyy")
            val data = modelMowList[i]

            // Year is shown in the Buddhist era (Gregorian + 543)
            val sTime = "${stdf.format(data.startDt?.toDate())} ${stdf2.format(data.startDt?.toDate()).toInt() + 543}"
            val eTime = "${stdf.format(data.endDt?.toDate())} ${stdf2.format(data.endDt?.toDate()).toInt() + 543}"

            holder.nameTV.text = "ตัดหญ้า ครั้งที่ ${i+1}"
            holder.suggestionTV.text = if(data.suggestion.isNullOrEmpty()) "-" else data.suggestion
            holder.startDateTV.text = sTime
            holder.endDateTV.text = eTime
            if(data.image!=null){
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(data.image).into(holder.imageIV)
            }else{
                if(!data.imageUrl.isNullOrEmpty()){
                    holder.imageIV.visibility = View.VISIBLE
                    Glide.with(mContext).load(data.imageUrl).into(holder.imageIV)
                }else{
                    holder.imageIV.visibility = View.GONE
                }
            }
            holder.removeRL.setOnClickListener(MowRemoveListenerL1(this@InputPeriod1Leaves1, this, i))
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


	/**
	 * Mirrors InjectTreeWashAdapter, but looks up formula pictures in period1's injection-weed
	 * master lists.
	 */
	inner class InjectionWeedAdapter(val mContext: Context, val activity: Activity) :
		RecyclerView.Adapter<InjectionWeedAdapter.ViewHolder>() {

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
			ViewHolder(
				LayoutInflater.from(parent.context)
					.inflate(R.layout.custom_listview_template_injection_weed, parent, false)
			)

		override fun onBindViewHolder(holder: ViewHolder, position: Int) {
			val sdfDateShow = SimpleDateFormat("d MMM")
			val sdfYearShow = SimpleDateFormat("yyyy")

			val model: InjectionWeedTemplate = modelInjectionWeedList[position]

			// Year is shown in the Thai Buddhist calendar (Gregorian + 543)
			val startDate =
				(sdfDateShow.format(model.startDt?.toDate()) + " " + (sdfYearShow.format(
					model.startDt?.toDate()
				).toInt() + 543))
			val endDate =
				(sdfDateShow.format(model.endDt?.toDate()) + " " + (sdfYearShow.format(
					model.endDt?.toDate()
				).toInt() + 543))

			holder.nameTV.text = "ฉีดยากำจัดวัชพืช ครั้งที่ ${position.plus(1)}"

			holder.startDateTV.text = startDate

			holder.endDateTV.text = endDate

			holder.waterVolumeTV.text = "${model.waterVolume} ลิตร"

			holder.suggestionTV.text =
				if (model.suggestion.isNullOrEmpty()) "-" else model.suggestion

			if (model.image != null) {
				holder.imageIV.visibility = View.VISIBLE
				Glide.with(mContext).load(model.image).into(holder.imageIV)
			} else {
				if (model.imageUrl.isNullOrEmpty()) holder.imageIV.visibility =
					View.GONE else {
					holder.imageIV.visibility = View.VISIBLE
					Glide.with(mContext).load(model.imageUrl).into(holder.imageIV)
				}
			}

			setAdapHormone(holder.hormoneRCV, position)
			setAdapInsecticide(
				holder.insecticideRCV,
				position
			)
			setAdapHerbicide(
				holder.herbicideRCV,
				position
			)
			setAdapDisease(
				holder.diseaseRCV,
				position
			)
			setAdapOther(
				holder.otherRCV,
				position
			)
			holder.removeRL.setOnClickListener(InjectionWeedRemoveListener(this@InputPeriod1Leaves1, this, position))
		}

		private fun setAdapHormone(view: RecyclerView, position: Int) {
			view.apply {
				adapter = DrugFormulaAdapter(
					activity,
					activity,
					false,
					period1!!.hormoneInjectionWeed,
					modelInjectionWeedList[position].hormone
				)
				layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
			}
		}

		private fun setAdapInsecticide(view: RecyclerView, position: Int) {
			view.apply {
				adapter = DrugFormulaAdapter(
					activity,
					activity,
					false,
					period1!!.insecticideInjectionWeed,
					modelInjectionWeedList[position].insecticide
				)
				layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
			}
		}

		private fun setAdapHerbicide(view: RecyclerView, position: Int) {
			view.apply {
				adapter = DrugFormulaAdapter(
					activity,
					activity,
					false,
					period1!!.herbicideInjectionWeed,
					modelInjectionWeedList[position].herbicide
				)
				layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
			}
		}

		private fun setAdapDisease(view: RecyclerView, position: Int) {
			view.apply {
				adapter = DrugFormulaAdapter(
					activity,
					activity,
					false,
					period1!!.diseaseInjectionWeed,
					modelInjectionWeedList[position].disease
				)
				layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
			}
		}

		private fun setAdapOther(view: RecyclerView, position: Int) {
			view.apply {
				adapter = DrugFormulaOtherAdapter(
					activity,
					activity,
					false,
					modelInjectionWeedList[position].other
				)
				layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
			}
		}

		override fun getItemCount(): Int = modelInjectionWeedList.size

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


    // Lists the pull-young-leaves entries, each with its nested drug-formula lists and leaf styles
    @SuppressLint("SimpleDateFormat")
    inner class PullYoungLeavesAdapter(internal val mContext: Context, internal val activity: Activity) : RecyclerView.Adapter<PullYoungLeavesAdapter.ViewHolder>() 
    {
        inner class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)
        {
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

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PullYoungLeavesAdapter.ViewHolder 
        {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_pull_young_leaves, parent, false)
            return ViewHolder(view)
        }

        /**
         * Adds a chip group of leaf-style names below the five nested formula lists.
         */
        override fun onBindViewHolder(holder: PullYoungLeavesAdapter.ViewHolder, position: Int) 
        {
            val item = modelPullYoungLeavesList[position]
            val sdfd = SimpleDateFormat("d MMM")
            val sdfy = SimpleDateFormat("yyyy")
            // years are shown in the Buddhist Era (Gregorian year + 543)
            val startDt = sdfd.format(item.startDt?.toDate()) + " " + (sdfy.format(item.startDt?.toDate()).toInt()+543)
            val endDt = sdfd.format(item.endDt?.toDate()) + " " + (sdfy.format(item.endDt?.toDate()).toInt()+543)
            holder.nameTV.text = "ฉีดยาดึงใบอ่อนครั้งที่ ${position+1}"
            holder.removeRL.setOnClickListener(PullYoungLeavesRemoveListener(this@InputPeriod1Leaves1, this, position))
            holder.startDateTV.text = startDt
            holder.endDateTV.text = endDt
            holder.waterVolumeTV.text = "${item.waterVolume} ลิตร"
            holder.suggestionTV.text = if(item.suggestion.isNullOrEmpty()) "-" else item.suggestion

            if(item.image!=null)
            {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.image).into(holder.imageIV)
            }
            else if(!item.imageUrl.isNullOrEmpty())
            {
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(item.imageUrl).into(holder.imageIV)
            }
            else
            {
                holder.imageIV.visibility = View.GONE
            }

            setAdapHormone(holder.hormoneRCV, position)
            setAdapInsecticide(holder.insecticideRCV, position)
            setAdapHerbicide(holder.herbicideRCV, position)
            setAdapDisease(holder.diseaseRCV, position)
            setAdapOther(holder.otherRCV, position)

            //set leafStyle
            setLeafStyle(holder.leafStyleCG, position)
        }

        //hormone
        private fun setAdapHormone(view: RecyclerView, position: Int)
        {
            // Pictures for these rows come from period1's leaflet master lists.
            val adapListview = DrugFormulaAdapter(activity, activity,false, period1!!.hormoneLeaflet, modelPullYoungLeavesList[position].hormone)
            view.adapter = adapListview
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        //insecticide
        private fun setAdapInsecticide(view: RecyclerView, position: Int)
        {
            val adapListview = DrugFormulaAdapter(activity, activity, false,period1!!.insecticideLeaflet, modelPullYoungLeavesList[position].insecticide)
            view.adapter = adapListview
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        //herbicide
        private fun setAdapHerbicide(view: RecyclerView, position: Int)
        {
            val adapListview = DrugFormulaAdapter(activity, activity, false,period1!!.herbicideLeaflet, modelPullYoungLeavesList[position].herbicide)
            view.adapter = adapListview
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        //disease
        private fun setAdapDisease(view: RecyclerView, position: Int)
        {
            val adapListview = DrugFormulaAdapter(activity, activity, false,period1!!.diseaseLeaflet, modelPullYoungLeavesList[position].disease)
            view.adapter = adapListview
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        //other
        private fun setAdapOther(view: RecyclerView, position: Int)
        {
            val adapListview = DrugFormulaOtherAdapter(activity, activity, false, modelPullYoungLeavesList[position].other)
            view.adapter = adapListview
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false)
        }

        //leafStyle
        private fun setLeafStyle(leafStyleCG: ChipGroup, position: Int)
        {
            // Recycled row views can still hold chips from another entry, so the group is emptied
            // before new chips are added.
            leafStyleCG.removeAllViews()
            // A null or empty leafStyleName just leaves the group blank.
            for (i in modelPullYoungLeavesList[position].leafStyleName.orEmpty())
            {
                // The chips are display-only. They are checked so that the selector colours show
                // the selected look, they are not clickable, and they have no check or close
                // icons.
                val newChip = Chip(activity)
                newChip.setChipBackgroundColorResource(R.color.selector_choice_state)
                val colorStateList = ContextCompat.getColorStateList(activity, R.color.selector_text_state)
                newChip.text = i
                newChip.setTextColor(colorStateList)
                newChip.isCheckedIconVisible = false
                newChip.isCloseIconVisible = false
                newChip.isClickable = false
                newChip.isChecked = true
                leafStyleCG.addView(newChip)
            }
        }


        override fun getItemCount(): Int 
        {
            return modelPullYoungLeavesList.size
        }
    }


    /**
     * Like PullYoungLeavesAdapter, but it looks up formula pictures in period1's
     * ...LeafletMaintain master lists.
     */
    inner class MaintainLeavesAdapter(internal val mContext : Context, internal val activity: Activity):
        RecyclerView.Adapter<MaintainLeavesAdapter.ViewHolder>(){

        inner class ViewHolder (itemView: View)
            : RecyclerView.ViewHolder(itemView) {
            var itemCV                  : CardView          = itemView.findViewById(R.id.itemCV)
            var removeRL                : RelativeLayout    = itemView.findViewById(R.id.removeRL)
            var nameTV                  : TextView          = itemView.findViewById(R.id.nameTV)
            var startDateTV             : TextView          = itemView.findViewById(R.id.startDateTV)
            var endDateTV               : TextView          = itemView.findViewById(R.id.endDateTV)
            var waterVolumeTV           : TextView          = itemView.findViewById(R.id.waterVolumeTV)
            var suggestionTV            : TextView          = itemView.findViewById(R.id.suggestionTV)
            var imageIV                 : ImageView         = itemView.findViewById(R.id.imageIV)
            var hormoneRCV              : RecyclerView      = itemView.findViewById(R.id.hormoneRCV)
            var insecticideRCV          : RecyclerView      = itemView.findViewById(R.id.insecticideRCV)
            var herbicideRCV            : RecyclerView      = itemView.findViewById(R.id.herbicideRCV)
            var diseaseRCV              : RecyclerView      = itemView.findViewById(R.id.diseaseRCV)
            var otherRCV                : RecyclerView      = itemView.findViewById(R.id.otherRCV)
            var leafStyleCG             : ChipGroup         = itemView.findViewById(R.id.leafStyleCG)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_maintain_leaves, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return modelMaintainLeavesList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val template        = modelMaintainLeavesList[position]
            val stf             = SimpleDateFormat("d MMM")
            val sfy             = SimpleDateFormat("yyyy")
            // Years are shown in the Thai Buddhist era (Gregorian + 543)
            val startDateStr    = "${stf.format(template.startDt?.toDate())} ${(sfy.format(template.startDt?.toDate()).toInt() +543)}"
            val endDateStr      = "${stf.format(template.endDt?.toDate())} ${(sfy.format(template.endDt?.toDate()).toInt() +543)}"

            holder.nameTV.text              = "บำรุงใบครั้งที่ ${(position+1)}"
            // Removal uses the position captured when this row was bound.
            // notifyDataSetChanged() rebinds every row so each listener sees its new index; a
            // narrower notify could leave stale positions that delete the wrong entry or go
            // out of range. Visibility is recomputed after every removal.
            holder.removeRL.setOnClickListener(MaintainLeavesRemoveListener(this@InputPeriod1Leaves1, this, position))
            holder.startDateTV.text         = startDateStr
            holder.endDateTV.text           = endDateStr
            holder.waterVolumeTV.text       = "${template.waterVolume} ลิตร"
            holder.suggestionTV.text        = if (!template.suggestion.isNullOrEmpty()) template.suggestion else "-"

            if (template.image!=null){
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(template.image).into(holder.imageIV)
            } else if (!template.imageUrl.isNullOrEmpty()){
                holder.imageIV.visibility = View.VISIBLE
                Glide.with(mContext).load(template.imageUrl).into(holder.imageIV)
            } else {
                holder.imageIV.visibility = View.GONE
            }

            setAdapHormoneSupplement(holder.hormoneRCV,position)
            setAdapInsecticide(holder.insecticideRCV,position)
            setAdapHerbicide(holder.herbicideRCV,position)
            setAdapDisease(holder.diseaseRCV,position)
            setAdapOther(holder.otherRCV,position)
            setLeafStyle(holder.leafStyleCG,position)
        }

        /**
         * Each nested list here is built the same way: this entry's formulas with the matching
         * master pictures, read-only (isDraft false), in a one-column grid.
         */
        private fun setAdapHormoneSupplement(view: RecyclerView, position: Int) {
            val modelInterfaceDrug = period1!!.hormoneLeafletMaintain
            val c = modelMaintainLeavesList[position]

            val formulaAdapter = DrugFormulaAdapter(activity, activity, isDraft = false, modelInterfaceDrug, c.hormone)
            view.adapter = formulaAdapter
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL,false)
        }

        private fun setAdapInsecticide(view: RecyclerView, position: Int) {
            val modelInterfaceDrug = period1!!.insecticideLeafletMaintain
            val c = modelMaintainLeavesList[position]

            val formulaAdapter = DrugFormulaAdapter(activity, activity, isDraft = false, modelInterfaceDrug, c.insecticide)
            view.adapter = formulaAdapter
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL,false)
        }

        private fun setAdapHerbicide(view: RecyclerView, position: Int) {
            val modelInterfaceDrug = period1!!.herbicideLeafletMaintain
            val c = modelMaintainLeavesList[position]

            val formulaAdapter = DrugFormulaAdapter(activity, activity, isDraft = false, modelInterfaceDrug, c.herbicide)
            view.adapter = formulaAdapter
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL,false)
        }

        private fun setAdapDisease(view: RecyclerView, position: Int) {
            val modelInterfaceDrug = period1!!.diseaseLeafletMaintain
            val c = modelMaintainLeavesList[position]

            val formulaAdapter = DrugFormulaAdapter(activity, activity, isDraft = false, modelInterfaceDrug, c.disease)
            view.adapter = formulaAdapter
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL,false)
        }

        private fun setAdapOther(view: RecyclerView, position: Int) {
            val modelInterfaceDrug = modelMaintainLeavesList[position].other

            val formulaAdapter = DrugFormulaOtherAdapter(activity, activity, isDraft = false, modelInterfaceDrug)
            view.adapter = formulaAdapter
            view.layoutManager = GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL,false)
        }

        private fun setLeafStyle(leafStyleCG: ChipGroup, position: Int){
            // The group is emptied first for the same reason as in PullYoungLeavesAdapter:
            // recycled rows may still hold another entry's chips.
            leafStyleCG.removeAllViews()
            // A null or empty list of leaf style names simply leaves the group with no chips.
            modelMaintainLeavesList[position].leafStyleName?.forEach {
                val chip = Chip(activity)

                chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                val colorStateList = ContextCompat.getColorStateList(activity,R.color.selector_text_state)
                chip.text = it
                chip.setTextColor(colorStateList)
                chip.isCheckedIconVisible = false
                chip.isCloseIconVisible=false
                chip.isClickable=false
                chip.isChecked=true

                leafStyleCG.addView(chip)

            }
        }
    }



    val sDF = SimpleDateFormat("dd/MM/yyyy")

    val sDF_full = SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss")

    val sDF_normal = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")


    val CAMERA_CAPTURE = 203

    val BITMAP_PATH = 300

    val GALLERY_CAPTURE = 303



    private val MY_CAMERA_PERMISSION_CODE = 103

    lateinit var currentPhotoPath: String


    private val GPS_ENABLE_REQUEST = 104

    var isEdit = false




    /**
     * Shows one formula per row with its name, rate and both units. The picture is looked up in
     * masterImage by drugFormulaId, and isDraft decides whether the row's remove button is
     * visible.
     */
    inner class DrugFormulaAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft: Boolean,
        val masterImage: ArrayList<MasterImage>,
        var drugFormula: ArrayList<DrugFormulaTemplate>
    ) :
        RecyclerView.Adapter<DrugFormulaAdapter.ViewHolder>() {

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
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val drugFormula = drugFormula[position]

            holder.formulaMedicineTV.text = drugFormula.drugFormulaName
            holder.medicineRateTV.text = drugFormula.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormula.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormula.medicineDivUnitName

            try {
                // singleOrNull gives null when no master picture, or more than one, has this code,
                // and Glide is then given null. Any exception is shown in an alert instead of
                // ending the bind.
                var masterImage = masterImage.singleOrNull { it.code == drugFormula.drugFormulaId }
                Glide.with(activity)
                    .load(masterImage?.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            }catch (e:Exception)
            {
                alertBase(e.toString())
            }

            if(isDraft)
            {
                holder.removeRL.visibility = View.VISIBLE
            }else
            {
                holder.removeRL.visibility = View.GONE
            }

            // The listener captures the item rather than its position, so it still targets the
            // right formula after earlier rows are removed. It is attached even when the button is
            // hidden.
            holder.removeRL.setOnClickListener(DrugFormulaRemoveListener(this@DrugFormulaAdapter,drugFormula))


        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }

    }


    /**
     * After Yes on the confirmation dialog, it removes the formula from the list the adapter was
     * built with, such as a draft list, and refreshes the adapter. remove() deletes the first
     * element equal to formula; DrugFormulaTemplate is a data class, so identical formulas compare
     * equal.
     */
    private inner class DrugFormulaRemoveListener(val adapter:InputPeriod1Leaves1.DrugFormulaAdapter, var formula: DrugFormulaTemplate) : View.OnClickListener{
        override fun onClick(v: View?) {
            when(v!!.id){
                R.id.removeRL -> {
                    (v as RelativeLayout)

                    val builder = AlertDialog
                        .Builder(this@InputPeriod1Leaves1)
                    builder.setTitle(getString(R.string.information_str))
                    builder.setMessage(getString(R.string.delete_list_str)+" "+formula.drugFormulaName+"\n???")
                    builder.setIcon(R.drawable.ic_info)
                    builder.setPositiveButton(getString(R.string.title_yes)) { dialog, id ->

                        adapter.drugFormula.remove(formula)
                        adapter.notifyItemRemoved(adapter.drugFormula.size)
                        adapter.notifyDataSetChanged()


                        dialog.dismiss()
                    }

                    builder.setNegativeButton(getString(R.string.title_no)) { dialog, id ->
                        dialog.dismiss()
                    }
                    val alert1 = builder.create()
                    // Tapping outside does not close the confirmation, so the user must answer Yes
                    // or No.
                    alert1.setCanceledOnTouchOutside(false);
                    alert1.show()
                }
            }
        }

    }


    /**
     * For "other" formulas, which carry their own picture. A stored imageUrl wins when present;
     * otherwise the picked bytes are shown.
     */
    inner class DrugFormulaOtherAdapter(
        private val mContext: Context,
        private val activity: Activity,
        val isDraft:Boolean,
        var drugFormula: ArrayList<DrugFormulaOtherTemplate>
    ) :
        RecyclerView.Adapter<DrugFormulaOtherAdapter.ViewHolder>() {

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
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_template_drug_formula, parent, false)
            return ViewHolder(view)
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val drugFormula = drugFormula[position]

            holder.formulaMedicineTV.text = drugFormula.drugFormulaName
            holder.medicineRateTV.text = drugFormula.medicineRate.toString()
            holder.medicineUnitTV.text = drugFormula.medicineUnitName
            holder.medicineUnitDivTV.text = drugFormula.medicineDivUnitName

            if (drugFormula.imageUrl.isNullOrEmpty())
            {
                Glide.with(activity)
                    .load(drugFormula.image)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            }else
            {
                Glide.with(activity)
                    .load(drugFormula.imageUrl)
                    .transform(CenterCrop(), CircleCrop())
                    .into(holder.imageIV)
            }



            if(isDraft)
            {
                holder.removeRL.visibility = View.VISIBLE
            }else
            {
                holder.removeRL.visibility = View.GONE
            }

            holder.removeRL.setOnClickListener(DrugFormulaOtherRemoveListener(this@DrugFormulaOtherAdapter,drugFormula))


        }

        override fun getItemCount(): Int {
            return drugFormula.size
        }

    }


    /**
     * Same confirm-and-remove flow as DrugFormulaRemoveListener. DrugFormulaOtherTemplate holds a
     * ByteArray, and data-class equality compares arrays by reference, so remove() matches an
     * entry with this very byte array.
     */
    private inner class DrugFormulaOtherRemoveListener(val adapter:InputPeriod1Leaves1.DrugFormulaOtherAdapter, var formula: DrugFormulaOtherTemplate) : View.OnClickListener{
        override fun onClick(v: View?) {
            when(v!!.id){
                R.id.removeRL -> {
                    (v as RelativeLayout)

                    val builder = AlertDialog
                        .Builder(this@InputPeriod1Leaves1)
                    builder.setTitle(getString(R.string.information_str))
                    builder.setMessage(getString(R.string.delete_list_str)+" "+formula.drugFormulaName+"\n???")
                    builder.setIcon(R.drawable.ic_info)
                    builder.setPositiveButton(getString(R.string.title_yes)) { dialog, id ->

                        adapter.drugFormula.remove(formula)
                        adapter.notifyItemRemoved(adapter.drugFormula.size)
                        adapter.notifyDataSetChanged()


                        dialog.dismiss()
                    }

                    builder.setNegativeButton(getString(R.string.title_no)) { dialog, id ->
                        dialog.dismiss()
                    }
                    val alert1 = builder.create()
                    alert1.setCanceledOnTouchOutside(false);
                    alert1.show()

                }
            }
        }

    }



    data class Leaves1(
        @get:PropertyName("trim") @set:PropertyName("trim") var trim: ArrayList<Trim>? = null,
        @get:PropertyName("mow") @set:PropertyName("mow") var mow: ArrayList<Mow>? = null,
        @get:PropertyName("injectTreeWash") @set:PropertyName("injectTreeWash") var injectTreeWash: ArrayList<InjectTreeWash>? = null,
        @get:PropertyName("injectionWeed") @set:PropertyName("injectionWeed") var injectionWeed: ArrayList<InjectionWeed>? = null,
        @get:PropertyName("pullYoungLeaves") @set:PropertyName("pullYoungLeaves") var pullYoungLeaves: ArrayList<PullYoungLeaves>? = null,
        @get:PropertyName("maintainLeaves") @set:PropertyName("maintainLeaves") var maintainLeaves: ArrayList<MaintainLeaves>? = null
    )


    /**
     * Stored trim entry. The picture is kept only as a storage path and a download URL.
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
     * Stored mow entry: dates, suggestion and the picture's storage path and URL.
     */
    data class Mow(
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )


    /**
     * InjectionWeed and InjectTreeWash have the same fields and differ only in which leaves1 list
     * holds them.
     */
    data class InjectionWeed(
        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone")
        var hormone: ArrayList<DrugFormula>?= null,
        @get:PropertyName("insecticide") @set:PropertyName("insecticide")
        var insecticide: ArrayList<DrugFormula>?= null,
        @get:PropertyName("herbicide") @set:PropertyName("herbicide")
        var herbicide: ArrayList<DrugFormula>?= null,
        @get:PropertyName("disease") @set:PropertyName("disease")
        var disease: ArrayList<DrugFormula>?= null,
        @get:PropertyName("other") @set:PropertyName("other")
        var other: ArrayList<DrugFormulaOther>?= null,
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
     * Same fields as InjectionWeed, kept under leaves1.injectTreeWash.
     */
    data class InjectTreeWash(
        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone")
        var hormone: ArrayList<DrugFormula>?= null,
        @get:PropertyName("insecticide") @set:PropertyName("insecticide")
        var insecticide: ArrayList<DrugFormula>?= null,
        @get:PropertyName("herbicide") @set:PropertyName("herbicide")
        var herbicide: ArrayList<DrugFormula>?= null,
        @get:PropertyName("disease") @set:PropertyName("disease")
        var disease: ArrayList<DrugFormula>?= null,
        @get:PropertyName("other") @set:PropertyName("other")
        var other: ArrayList<DrugFormulaOther>?= null,
        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume")
        var waterVolume: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null
    )


    // Keeps the period's dates, spray and treatment lists, water volume, suggestion, leaf styles and image data.
    data class PullYoungLeaves (
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null,
        @get:PropertyName("insecticide") @set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("herbicide") @set:PropertyName("herbicide") var herbicide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("disease") @set:PropertyName("disease") var disease: ArrayList<DrugFormula>? = null,
        @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<DrugFormulaOther>? = null,
        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume") var waterVolume: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("leafStyleId") @set:PropertyName("leafStyleId") var leafStyleId: ArrayList<String>? = null,
        @get:PropertyName("leafStyleName") @set:PropertyName("leafStyleName") var leafStyleName: ArrayList<String>? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )



    /**
     * leafStyleId and leafStyleName carry no PropertyName annotations, so Firestore maps them by
     * their property names.
     */
    data class MaintainLeaves (
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null,
        @get:PropertyName("insecticide") @set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("herbicide") @set:PropertyName("herbicide") var herbicide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("disease") @set:PropertyName("disease") var disease: ArrayList<DrugFormula>? = null,
        @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<DrugFormulaOther>? = null,
        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume") var waterVolume: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        var leafStyleId: ArrayList<String>? = null,
        var leafStyleName: ArrayList<String>? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )


    /**
     * medicineRate is a Double, so decimal rates survive the round trip. The id and name of both
     * units are stored side by side, so a row can be shown without the master lists.
     */
    data class DrugFormula (
        @get:PropertyName("drugFormulaId") @set:PropertyName("drugFormulaId") var drugFormulaId: String? = null,
        @get:PropertyName("drugFormulaName") @set:PropertyName("drugFormulaName") var drugFormulaName: String? = null,
        @get:PropertyName("medicineRate") @set:PropertyName("medicineRate") var medicineRate: Double? = null,
        @get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId") var medicineUnitId: String? = null,
        @get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName") var medicineUnitName: String? = null,
        @get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? = null,
        @get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null
    )




    /**
     * Stored "other" formula. It has no drugFormulaId because it is typed by hand, and it keeps
     * its own picture path and URL.
     */
    data class DrugFormulaOther(
            @get:PropertyName("drugFormulaName") @set:PropertyName("drugFormulaName") var drugFormulaName : String? = null
            ,@get:PropertyName("medicineRate") @set:PropertyName("medicineRate") var medicineRate: Double? = null
            ,@get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId") var medicineUnitId: String? = null
            ,@get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName") var medicineUnitName: String? = null
            ,@get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? = null
            ,@get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null
            ,@get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null
            ,@get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

    /**
     * Editable form of Trim, with the same fields plus image: the picked JPEG bytes, held until
     * uploaded. A template built from a stored entry has image null.
     */
    data class TrimTemplate(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null
            ,var numberTrees: Int? = null
            ,var suggestion: String? = null
            ,var imageUrl: String? = null
            ,var imagePath: String? = null
            ,var image: ByteArray? = null
    )

    data class MowTemplate(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null,
            var suggestion: String? = null,
            var imageUrl: String? = null,
            var imagePath: String? = null,
            var image: ByteArray? = null,
    )


    /**
     * Editable form of InjectionWeed. The formula lists default to empty lists, so adapters and
     * setModelPeriod can iterate them without null checks.
     */
    data class InjectionWeedTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var herbicide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var waterVolume : Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )


    data class InjectTreeWashTemplate(var startDt : Timestamp? = null,
                                      var endDt : Timestamp? = null,
                                      var hormone : ArrayList<DrugFormulaTemplate> = ArrayList(),
                                      var insecticide : ArrayList<DrugFormulaTemplate> = ArrayList(),
                                      var herbicide : ArrayList<DrugFormulaTemplate> = ArrayList(),
                                      var disease : ArrayList<DrugFormulaTemplate> = ArrayList(),
                                      var other : ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
                                      var waterVolume : Int? = null,
                                      var suggestion : String? = null,
                                      var imageUrl : String? = null,
                                      var imagePath : String? = null,
                                      var image : ByteArray? = null
    )


    /**
     * Editable form of PullYoungLeaves. The formula lists are never null, but the leaf-style lists
     * stay null until the dialog's Add fills them.
     */
    data class PullYoungLeavesTemplate(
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


    data class MaintainLeavesTemplate(
        var startDt: Timestamp? = null, 
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var herbicide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),
        var leafStyleId: ArrayList<String>? = null,
        var leafStyleName: ArrayList<String>? = null,
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )


    /**
     * Editable twin of DrugFormula with identical fields; drugs() and setModelPeriod copy between
     * the two field by field.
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




    //ここからインナークラス
    /**
     * 他テンプレートクラス
     */
    data class DrugFormulaOtherTemplate(
        // 剤型名
        var drugFormulaName:String? = null,
        // 分量
        var medicineRate:Double? = null,
        // 分量単位ID
        var medicineUnitId:String? = null,
        // 分量単位名
        var medicineUnitName:String? = null,
        // 分量割単位ID
        var medicineDivUnitId:String? = null,
        // 分量割単位名
        var medicineDivUnitName:String? = null,
        // イメージURL
        var imageUrl:String? = null,
        // イメージ保存先
        var imagePath:String? = null,
        // バイナリデータ
        var image:ByteArray? = null
    )
}
