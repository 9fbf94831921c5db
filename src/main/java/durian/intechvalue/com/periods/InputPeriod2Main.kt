package durian.intechvalue.com.periods

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.firebase.Timestamp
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
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File

class InputPeriod2Main : BaseActivity() {
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var createBy = ""
    var productionYearId = ""
    var productionYearName = ""
    var keyRef = ""
    var landNo = ""
    var area = 0.0
    var durianTypeNumber = 0
    var areas: Areas? = null
    var isInjection = ""
    var isUpdate:Boolean = false
    private var basicData: BasicData? = null
    private var period2: Period2? = null
    private var imageFile: File? = null
    private var startDateInjection: Timestamp? = null
    private var endDateInjection: Timestamp? = null
    private var registration: ListenerRegistration? = null
    lateinit var imageIV: ImageView
    private var storageRef: StorageReference? = null
    private var mUploadTask: UploadTask? = null
    private var folderRef: StorageReference? = null
    private var imageSent = 0
    private var imageSize = 0
    /**
     * These drafts collect formula entries by category before saving. The fertilizer and "other"
     * lists use separate template classes because their fields differ.
     */
    private var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    private var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    private var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    private var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    private var mFertilizerOrganicDraft = ArrayList<FertilizerFormulaTemplate>()
    private var mFertilizerChemicalDraft = ArrayList<FertilizerFormulaTemplate>()
    private var mFertilizerOrganicChemicalDraft = ArrayList<FertilizerFormulaTemplate>()
    private var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()
    private var mFertilizerOtherDraft = ArrayList<FertilizerFormulaOtherTemplate>()
    private var mDiseaseList = ArrayList<MasterImage>()
    private var mInsectList = ArrayList<MasterImage>()
    private var mWormList = ArrayList<MasterImage>()
    private var mPestOtherList = ArrayList<MasterImage>()
    var modelP2 = ModelP2()
    private var projectStartDate: Timestamp?  = null
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_2_main)
        val intent = intent
        // These four extras are required: if any is missing, the non-null assertion throws and the
        // activity fails to open. Area and durianTypeNumber fall back to zero instead.
        productionYearId = intent.getStringExtra("productionYearId")!!
        productionYearName = intent.getStringExtra("productionYearName")!!
        keyRef = intent.getStringExtra("keyRef")!!
        landNo = intent.getStringExtra("landNo")!!
        area = intent.getDoubleExtra("area", 0.0)
        durianTypeNumber = intent.getIntExtra("durianTypeNumber", 0)
        // Clears the shared image holder so an image left over from an earlier screen is not saved
        // with this record.
        DataImage = null

        // The permission must be set before the profile and period load, because
        // checkUserPermission reads it from userProfile.
        userProfile!!.permission = configPermission

        // Order matters here: the database and widgets are set up before the events that use them,
        // and the profile is loaded last.
        database()
        setWidget()
        setEvent()
        getUserProfile_2()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun getPeriod() {
        val db = FirebaseFirestore.getInstance()
        // Periods are stored under the area document named by keyRef and filtered by production
        // year. An empty keyRef would not name a valid document path.
        val docRef = db.collection("inst1/tx/areas").document(keyRef).collection("periods2")
            .whereEqualTo("productionYearId", productionYearId)
        // The registration is kept in a field so the listener can be removed later. Until it is
        // removed, every remote change re-runs setOld and the permission check.
        registration = docRef.addSnapshotListener(object : EventListener<QuerySnapshot> {
            override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
                // On a listener error the snapshot is skipped without notice, so the save button
                // keeps whatever visibility it had before.
                if (e != null) {
                    return
                }
                // Every document change in the snapshot overwrites modelP2, so when the query
                // matches several documents only the last change in the batch is kept. The
                // non-null assertion relies on Firestore passing a snapshot whenever the error is
                // null.
                for (dc in snapshot!!.documentChanges) {
                    modelP2 = dc.document.toObject(ModelP2::class.java)
                }
                // setOld runs after modelP2 has been replaced, so its result reflects the most
                // recent snapshot and not the record present when the screen opened.
                val isOld = setOld()
                checkUserPermission(isOld)
            }
        })
    }

    /**
     * This can only make the save row visible and never hides it again. Once one snapshot has
     * shown the button, later snapshots that fail the permission checks leave it showing.
     */
    private fun checkUserPermission(isOld: Boolean) {
        if (isOld && userProfile!!.permission.canDataUpdate) {
            val btn = findViewById<LinearLayout>(R.id.saveLL)
            btn.visibility = View.VISIBLE
        } else if (userProfile!!.permission.canDataCreate) {
            val btn = findViewById<LinearLayout>(R.id.saveLL)
            btn.visibility = View.VISIBLE
        }
    }

    /**
     * Fields are mutable with default values so Firestore toObject can build an instance through
     * the no-argument constructor. A field absent from the document keeps its default, for example
     * baseGivePrice stays 540.0.
     */
    class ModelP2 {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var baseArea = 0.0
        var baseAreaRai = 0.0
        var gugArea = 0.0
        var feeOrder = 0.0
        var feeSent = 0.0
        var feeFertilizer = 0.0
        var feeDrug = 0.0
        var feeWater = 0.0
        var feeUsageTree = 0.0
        var totalFee = 0.0
        var feePrunningA = 0.0
        var feePrunningB = 0.0
        var feePrunningC = 0.0
        var noFruitAPrice = 0.0
        var noFruitBPrice = 0.0
        var noFruitCPrice = 0.0
        /**
         * Fruit counts are whole numbers, while their matching prices are doubles.
         */
        var noFruitA = 0
        var noFruitB = 0
        var noFruitC = 0

        var grossYield = 0.0
        var costPrice = 0.0
        var costPerRai = 0.0
        var paymentOrder: Timestamp? = null
        var paymentIn: Timestamp? = null
        var benefitAll = 0.0
        var benefitAllRai = 0.0
        var benefitPerTree = 0.0
        var baseGivePrice = 540.0
        var maleTreeNumber = 0
        var femaleTreeNumber = 0

        var productionYearId = ""
        var harvestNo = 0
        var orderNo: Int = 0
    }

    class FertilizingSoilTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var createDate: Timestamp? = null
        var image: String = ""
        var hole: String = ""
        var note: String = ""
        var dateInput: Timestamp? = null
        var chem: String = ""
        var organic: String = ""
        var chemOrganic: String = ""
        var key: String = ""
    }

    class GiveWaterTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var createDate: Timestamp? = null
        var image: String = ""
        var waitDate: String = ""
        var dryNo: String = ""
        var fertilizerNo: String = ""
        /**
         * This starts as an empty list rather than null, so a document without watering dates maps
         * to no entries.
         */
        var dateWatering = ArrayList<Timestamp>()
        var note: String = ""
        var key: String = ""
    }

    class MaintenancePourBaseTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var createDate: Timestamp? = null
        var image: String = ""
        var dateStart: Timestamp? = null
        var dateEnd: Timestamp? = null
        var note: String = ""
        var logTxt: String = ""
        var key: String = ""
    }

    class MaintenanceAcupunctureTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var createDate: Timestamp? = null
        var image: String = ""
        var dateStart: Timestamp? = null
        var dateEnd: Timestamp? = null
        var method: String = ""
        var note: String = ""
        var logTxt: String = ""
        var key: String = ""
    }

    class MaintenanceSmearTreeTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var createDate: Timestamp? = null
        var image: String = ""
        var dateStart: Timestamp? = null
        var dateEnd: Timestamp? = null
        var note: String = ""
        var logTxt: String = ""
        var key: String = ""
    }

    /**
     * ratio1 and ratio2 are integers here, but in DrugFormulaTemplate ratio1 is a String. Stored
     * data must match each class's field types, or mapping the document will fail.
     */
    class FertilizerFormulaTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var type: String = ""
        var groupNo: Int = 0
        var typeId: String = ""
        var typeName: String = ""
        var dateInput: Timestamp? = null
        var formularId: String = ""
        var formularName: String = ""
        var ratio1: Int = 0
        var ratio2: Int = 0
        var rate: Double = 0.0
        var perUnit: Double = 0.0
        var perRai: Double = 0.0
        var perUnit1: Double = 0.0
        var perRai1: Double = 0.0
        var unit: String = ""
        var image: String = ""
        var note: String = ""
        var key: String = ""
        var logText: String = ""
    }

    class FertilizerFormulaOtherTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var type: String = ""
        var groupNo: Int = 0
        var typeId: String = ""
        var typeName: String = ""
        var dateInput: Timestamp? = null
        var formularId: String = ""
        var formularName: String = ""
        var perUnit: Double = 0.0
        var perRai: Double = 0.0
        var perUnit1: Double = 0.0
        var perRai1: Double = 0.0
        var unit: String = ""
        var image: String = ""
        var note: String = ""
        var key: String = ""
        var log_1: String = ""
        var log_2: String = ""
        var log_3: String = ""
        var log_4: String = ""
    }

    /**
     * Quantities such as water, rate and drug are kept as text, not numbers, so any arithmetic on
     * them needs parsing first.
     */
    class DrugFormulaTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var type: String = ""
        var groupNo: Int = 0
        var pieceNo: Int = 0
        var typeId: String = ""
        var typeName: String = ""
        var durianType: String = ""
        var dateInput: Timestamp? = null
        var formularId: String = ""
        var formularName: String = ""
        var timeNo: String = ""
        var ratio1: String = ""
        var ratio2: Int = 0
        var unit: String = ""
        var water: String = ""
        var rate: String = ""
        var drug: String = ""
        var waterRai: String = ""
        var image: String = ""
        var cause: String = ""
        var note: String = ""
        var key: String = ""
        var logText: String = ""
    }

    class DrugFormulaOtherTemplate {
        var creator: Creator = Creator()
        var dateCreate: Timestamp? = null
        var periodID: String = ""
        var type: String = ""
        var timeNo: String = ""
        var cause: String = ""
        var drug: String = ""
        var image: String = ""
        var note: String = ""
        var key: String = ""
    }
}
