package durian.intechvalue.com.periods

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File
import java.util.ArrayList
import java.util.Date

class InputPeriod3PhaseFlowersBlooming : BaseActivity() {

    var basicData: BasicData? = null

    var period3: Period3? = null

    private var storageRef: StorageReference? = null
    private var folderRef: StorageReference? = null

    private var mUploadTask: UploadTask? = null

    private var imageSent = 0

    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var createBy: String = ""

    var productionYearId: String = ""
    var productionYearName: String = ""
    var keyRef: String = ""
    var landNo: String = ""
    var area: Double = 0.0
    var durianTypeId: String = ""
    var durianTypeName: String = ""

    val period = "periods3"

    var isUpdate = false
    var modelP3 = InputPeriod3Main.ModelP3()

    lateinit var imageIV: ImageView
    private var imageSize: Int = 0
    private var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    private var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    private var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    private var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    private var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()

    /**
     * These request codes must stay distinct so camera and file results for the first and last
     * images can be told apart.
     */
    private val REQUEST_CAMERA_FIRST = 1001
    private val REQUEST_CAMERA_LAST = 1002
    private val REQUEST_FILE_FIRST = 1003
    private val REQUEST_FILE_LAST = 1004

    private var imageFile: File? = null
    private var DataImageFirst: ByteArray? = null
    private var DataImageLast: ByteArray? = null

    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    var modelFlowersBloomingList: ArrayList<FlowersBloomingTemplate> =
        ArrayList<FlowersBloomingTemplate>()

    /**
     * One entry per durian type inside the period record's phaseFlowersBlooming list. Lookup
     * matches on durianTypeId.
     */
    class PhaseFlowersBlooming {
        var durianTypeId: String? = null
        var durianTypeName: String? = null
        var numberOfDay: Double? = null
        var numberOfWeek: Int? = null
        var numberOfMonth: Int? = null
        var suggestion: String? = null
        var flowersBlooming: ArrayList<FlowersBlooming>? = null
        var flowersBloomingStatusId: String? = null
        var flowersBloomingStatusName: String? = null
    }

    class FlowersBlooming {
        var rowNo: Int? = null
        var numberOfDay: Double? = null
        var numberOfWeek: Int? = null
        var numberOfMonth: Int? = null
        var firstDt: Timestamp? = null
        var lastDt: Timestamp? = null
        var suggestion: String? = null

        var imageFirstPath: String? = null
        var imageFirstUrl: String? = null
        var imageLastPath: String? = null
        var imageLastUrl: String? = null

        var leafStyleFirstId: String? = null
        var leafStyleFirstName: String? = null
        var flowerStyleFirstId: String? = null
        var flowerStyleFirstName: String? = null
        var leafStyleLastId: String? = null
        var leafStyleLastName: String? = null
        var flowerStyleLastId: String? = null
        var flowerStyleLastName: String? = null

        var modelFlowersBloomingTemp: FlowersBloomingTemplate? = FlowersBloomingTemplate()
    }

    /**
     * The editable row shown in the list, built from a stored FlowersBlooming. Each row owns its
     * own drug draft lists.
     */
    class FlowersBloomingTemplate(
        var firstDt: Timestamp? = null,
        var lastDt: Timestamp? = null,
        var imageFirstPath: String? = null,
        var imageFirstUrl: String? = null,
        var imageLastPath: String? = null,
        var imageLastUrl: String? = null,
        var leafStyleFirstId: String? = null,
        var leafStyleFirstName: String? = null,
        var flowerStyleFirstId: String? = null,
        var flowerStyleFirstName: String? = null,
        var leafStyleLastId: String? = null,
        var leafStyleLastName: String? = null,
        var flowerStyleLastId: String? = null,
        var flowerStyleLastName: String? = null,
        var stemAndLeaves: Boolean? = null,
        var suggestion: String? = null
    ) {
        var modelHerbicideDraft = ArrayList<DrugFormulaTemplate>()
        var modelHormoneDraft = ArrayList<DrugFormulaTemplate>()
        var modelDiseaseDraft = ArrayList<DrugFormulaTemplate>()
        var modelInsecticideDraft = ArrayList<DrugFormulaTemplate>()
        var modelOtherDraft = ArrayList<DrugFormulaOtherTemplate>()
    }

    class DrugFormulaTemplate(
        var name: String? = null,
        var amount: String? = null
    ) {}

    class DrugFormulaOtherTemplate(
        var name: String? = null,
        var amount: String? = null,
        var amountTypeId: String? = null,
        var amountTypeName: String? = null
    ) {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_3_phase_flowers_blooming)

        val keys: Intent = getIntent()
        // A missing string extra throws here through !!, so every caller must pass these keys. A
        // missing area falls back to 0.0.
        productionYearId = keys.getStringExtra("productionYearId")!!
        productionYearName = keys.getStringExtra("productionYearName")!!
        keyRef = keys.getStringExtra("keyRef")!!
        landNo = keys.getStringExtra("landNo")!!
        area = keys.getDoubleExtra("area", 0.0)
        durianTypeId = keys.getStringExtra("durianTypeId")!!
        durianTypeName = keys.getStringExtra("durianTypeName")!!

        DataImage = null

        // The permission comes from the local config before any query runs, so checkUserPermission
        // finds a non-null permission even if the profile lookup has not answered yet.
        userProfile!!.permission = getConfigPermission()

        database()
        setWidget()
        setEvent()

        getUserProfile_2()

        getMasterFirebase()
        getPeriod_2()
    }


    private fun getPeriod_2() {
        var db = FirebaseFirestore.getInstance()
        // Period records live in a subcollection named by period under the area document given by
        // keyRef.
        db.collection("inst1/tx/areas")
            .document(keyRef)
            .collection(period)
            .whereEqualTo("productionYearId", productionYearId)
            .orderBy("creDt", Query.Direction.DESCENDING)
            .limit(1)
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(p0: QuerySnapshot?) {
                    // The query is limited to one document, so this loop runs at most once, on the
                    // newest record for the production year by creation time.
                    if (p0!!.size() > 0) {
                        for (document in p0) {
                            modelP3 = document.toObject(InputPeriod3Main.ModelP3::class.java)

                            // A record without flowers-blooming data counts as new for the save
                            // permission. The return then skips filling the list and setting the
                            // adapter.
                            if (modelP3!!.phaseFlowersBlooming == null){
                                checkUserPermission(false)
                                return
                            }else{
                                checkUserPermission(true)
                            }

                            // only used when exactly one entry matches the durian type
                            var modelTemp: PhaseFlowersBlooming? = modelP3!!.phaseFlowersBlooming!!
                                .singleOrNull { it.durianTypeId == durianTypeId }
                            if (modelTemp == null) {
                                return
                            }
                            var position = modelP3!!.phaseFlowersBlooming!!.indexOf(modelTemp)
                            modelTemp = modelP3!!.phaseFlowersBlooming!!.get(position)


                            // Only dates, suggestion, image paths and URLs, and leaf and flower
                            // styles are copied. Row number, day, week and month counts are not
                            // carried into the template, and its drug lists stay empty.
                            if (modelTemp != null && modelTemp!!.flowersBlooming != null) {
                                for (item in modelTemp!!.flowersBlooming!!) {
                                    var temp = FlowersBloomingTemplate()
                                    temp.firstDt = item.firstDt
                                    temp.lastDt = item.lastDt
                                    temp.suggestion = item.suggestion
                                    temp.imageFirstPath = item.imageFirstPath
                                    temp.imageFirstUrl = item.imageFirstUrl
                                    temp.imageLastPath = item.imageLastPath
                                    temp.imageLastUrl = item.imageLastUrl
                                    temp.leafStyleFirstId = item.leafStyleFirstId
                                    temp.leafStyleFirstName = item.leafStyleFirstName
                                    temp.flowerStyleFirstId = item.flowerStyleFirstId
                                    temp.flowerStyleFirstName = item.flowerStyleFirstName
                                    temp.leafStyleLastId = item.leafStyleLastId
                                    temp.leafStyleLastName = item.leafStyleLastName
                                    temp.flowerStyleLastId = item.flowerStyleLastId
                                    temp.flowerStyleLastName = item.flowerStyleLastName
                                    modelFlowersBloomingList.add(temp)
                                }
                            }
                            // This is called once for the matched record, after all its rows have
                            // been appended.
                            setAdapTemplateFlowersBlooming()
                        }
                    } else {
                        // No record exists yet, so a fresh model is stamped with the current time
                        // as its creation date. The list stays empty, no adapter is set, and the
                        // save button is left to the profile callback.
                        modelP3 = InputPeriod3Main.ModelP3()
                        modelP3!!.creDt = Timestamp(Date()) //just insert new

                    }
                }
            })
    }


    /**
     * This only ever shows the save area and never hides it. An existing record shows it with
     * either update or create permission. A new record needs create permission.
     */
    private fun checkUserPermission(isOld: Boolean) {
        if (isOld) {
            if (userProfile!!.permission!!.canDataUpdate == true) {
                findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
            } else if (userProfile!!.permission!!.canDataCreate == true) {
                findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
            }
        } else {
            if (userProfile!!.permission!!.canDataCreate == true) {
                findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
            }
        }
    }

    /**
     * This looks up the profile by the logged-in username, taking at most one match. With no
     * match, the profile and config permission set in onCreate stay in place.
     */
    private fun getUserProfile_2() {
        val log: ModelAccessLog? = getFunctionAccessLog().getdataModel()

        val db = FirebaseFirestore.getInstance()
        db.collection("inst1/users/userProfile")
            .whereEqualTo(
                "username",
                log!!.userName
            )
            .limit(1)
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(p0: QuerySnapshot?) {
                    for (document in p0!!.documents) {
                        // This replaces the whole profile, including the config permission set in
                        // onCreate. Later permission checks use whatever this document holds.
                        userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                        userProfile?.keyRef = document.id
                    }

                    // The master data is requested here a second time, after the profile arrives,
                    // in addition to the request from onCreate.
                    getMasterFirebase()

                    // Create permission alone shows the save area, whether or not the period query
                    // has finished. The query and this callback can arrive in either order.
                    if (userProfile!!.permission!!.canDataCreate == true) {
                        findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                    }
                }
            })
    }

    /**
     * Both documents load asynchronously. period3 and basicData stay null until their callbacks
     * run, and a missing document also gives null.
     */
    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("inst1/master/tx").document("period3")
        docRef.get()
            .addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(p0: DocumentSnapshot?) {
                    period3 = p0!!.toObject(Period3::class.java)
                }
            })

        val docBasic = db.collection("inst1/master/tx").document("basicData")
        docBasic.get()
            .addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(p0: DocumentSnapshot?) {

                    basicData = p0!!.toObject(BasicData::class.java)
                }
            })
    }

    private fun database() {
        databaseOpen()

        createBy =
            getFunctionAccessLog().getdataModel().userName
    }

    private fun setWidget() {
        // Hidden at start. Only the permission checks in the query callbacks make it visible
        // again.
        findViewById<LinearLayout>(R.id.saveLL).visibility = View.GONE

        setVisibility()
    }

    private fun setVisibility() {

        // The header toggles the list and its add card together. The arrow icon points up while
        // they are shown.
        findViewById<RelativeLayout>(R.id.flowersBloomingVisibilityRL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (findViewById<RecyclerView>(R.id.flowersBloomingRCV)!!.visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.flowersBloomingVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black)
                    findViewById<RecyclerView>(R.id.flowersBloomingRCV)!!.visibility = View.GONE
                    findViewById<CardView>(R.id.addFlowersBloomingCV)!!.visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.flowersBloomingVisibilityIV).setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black)
                    findViewById<RecyclerView>(R.id.flowersBloomingRCV)!!.visibility = View.VISIBLE
                    findViewById<CardView>(R.id.addFlowersBloomingCV)!!.visibility = View.VISIBLE
                }
            }
        })
    }

}
