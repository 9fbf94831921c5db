package durian.intechvalue.com.periods

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.firebase.Timestamp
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
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File

class InputPeriod4Main : BaseActivity() {
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var createBy: String = ""
    var productionYearId: String = ""
    var productionYearName: String = ""
    var keyRef: String = ""
    var landNo: String = ""
    var area: Double = 0.toDouble()
    var durianTypeId: ArrayList<String> = ArrayList()
    var durianTypeName: ArrayList<String> = ArrayList()
    val period = "periods4"
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null
    private var projectStartDate: Timestamp? = null
    private var registration: ListenerRegistration? = null
    var areas: Areas? = null
    private var basicData: BasicData? = null
    private var period4: Period4? = null
    // image
    private var storageRef: StorageReference? = null
    private var folderRef: StorageReference? = null
    private var mUploadTask: UploadTask? = null
    private var imageSize = 0
    private var imageSent = 0
    lateinit var imageIV: ImageView
    private var imageFile: File? = null

    private var mHormoneDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = ArrayList()
    private var mFertilizerOrganicDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    private var mFertilizerChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    private var mFertilizerOrganicChemicalDraft: ArrayList<FertilizerFormulaTemplate> = ArrayList()
    private var mOtherDraft: ArrayList<DrugFormulaOtherTemplate> = ArrayList()
    private var mFertilizerOtherDraft: ArrayList<FertilizerFormulaOtherTemplate> = ArrayList()
    private var mDiseaseList: ArrayList<MasterImage> = ArrayList()
    private var mInsectList: ArrayList<MasterImage> = ArrayList()
    private var mWormList: ArrayList<MasterImage> = ArrayList()
    private var mPestOtherList: ArrayList<MasterImage> = ArrayList()
    var modelP4: ModelP4 = ModelP4()
    private var modelFertilizingSoilList: ArrayList<FertilizingSoilTemplate> = ArrayList()
    private var modelGiveWaterList: ArrayList<GiveWaterTemplate> = ArrayList()
    private var modelMaintenancePourBaseList: ArrayList<MaintenancePourBaseTemplate> = ArrayList()
    private var modelMaintenanceAcupunctureList: ArrayList<MaintenanceAcupunctureTemplate> = ArrayList()
    private var modelMaintenanceSmearTreeList: ArrayList<MaintenanceSmearTreeTemplate> = ArrayList()

    var isUpdate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_4_main)

        val intent1 = intent
        // These extras are required; a missing one throws on the !! before any view is set up.
        productionYearId = intent1.getStringExtra("productionYearId")!!
        productionYearName = intent1.getStringExtra("productionYearName")!!
        keyRef = intent1.getStringExtra("keyRef")!!
        landNo = intent1.getStringExtra("landNo")!!
        // A missing area extra defaults to 0.0 instead of failing.
        area = intent1.getDoubleExtra("area", 0.0)
        durianTypeId = intent1.getStringArrayListExtra("durianTypeId")!!
        durianTypeName = intent1.getStringArrayListExtra("durianTypeName")!!
        DataImage = null
        // Permissions are copied onto the profile before loading starts, because
        // checkUserPermission reads them later.
        userProfile!!.permission = getConfigPermission()
        database()
        setWidget()
        setEvent()
        loadUserProfile()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    // Listens to this area's period documents for the selected production year
    private fun loadPeriod() {
        val db = FirebaseFirestore.getInstance()
        // The query path is fixed to collection "inst1/tx/areas", the document keyRef and the
        // subcollection named by period ("periods4"), filtered to the current productionYearId.
        val settingRef = db.collection("inst1/tx/areas").document(keyRef)
                .collection(period).whereEqualTo("productionYearId", productionYearId)
        // The registration is kept so the listener can be removed later.
        registration = settingRef.addSnapshotListener(EventListener<QuerySnapshot> { snapshots, e ->
            if (e != null) {
                // On a listener error the snapshot is skipped and permissions are not rechecked,
                // so the save button keeps its current visibility.
                return@EventListener
            }
            // Each change overwrites modelP4, so when several documents match, only the last
            // change in the snapshot is kept; with no changes the previous modelP4 stays.
            for (dc in snapshots!!.documentChanges) {
                modelP4 = dc.document.toObject(ModelP4::class.java)
            }
            // Runs on every snapshot, including the first one delivered on attach, so the save
            // button is re-evaluated whenever the period data changes.
            checkUserPermission(setOld())
        })
    }

    /**
     * Shows the save bar if the user may update an existing record or create a new one; it never
     * hides the bar, so once visible it stays visible.
     */
    private fun checkUserPermission(isOld: Boolean) {
        if (isOld) {
            // With an existing record but no update right, this falls through to the create check,
            // so a create right alone also shows the bar.
            if (userProfile!!.permission.canDataUpdate) {
                findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
                return
            }
        }
        if (userProfile!!.permission.canDataCreate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }
    }
}
