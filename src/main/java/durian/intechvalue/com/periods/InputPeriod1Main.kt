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
import durian.intechvalue.com.ModelFB.Master.Period1
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File

class InputPeriod1Main : BaseActivity() {
    var area = 0.0
    var areas: Areas? = null
    private var basicData: BasicData? = null
    var durianTypeNumber: Int = 0
    private var endDt: Timestamp? = null
    private var folderRef: StorageReference? = null
    private var imageFile: File? = null
    lateinit var imageIV: ImageView
    private var imageSent = 0
    private var imageSize = 0
    var isUpdate = false
    private var mUploadTask: UploadTask? = null
    private var period1: Period1? = null
    private var projectStartDate: Timestamp? = null
    private var registration: ListenerRegistration? = null
    private var startDt: Timestamp? = null
    private var storageRef: StorageReference? = null
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var createBy: String = ""

    var productionYearId: String = ""
    var productionYearName: String = ""
    var keyRef: String = ""
    var landNo: String = ""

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

    var modelP1 = ModelP1()

    private var modelFertilizingSoilList = ArrayList<FertilizingSoilTemplate>()
    private var modelGiveWaterList = ArrayList<GiveWaterTemplate>()
    private var modelMaintenancePourBaseList = ArrayList<MaintenancePourBaseTemplate>()
    private var modelMaintenanceAcupunctureList = ArrayList<MaintenanceAcupunctureTemplate>()
    private var modelMaintenanceSmearTreeList = ArrayList<MaintenanceSmearTreeTemplate>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_1_main)

        val mBundle = intent
        // These four extras are required, and a missing one throws at launch because of !!. By
        // contrast, area and durianTypeNumber fall back to 0.
        productionYearId = mBundle.getStringExtra("productionYearId")!!
        productionYearName = mBundle.getStringExtra("productionYearName")!!
        keyRef = mBundle.getStringExtra("keyRef")!!
        landNo = mBundle.getStringExtra("landNo")!!
        area = mBundle.getDoubleExtra("area",0.0)
        durianTypeNumber = mBundle.getIntExtra("durianTypeNumber", 0)

        DataImage = null
        // The permission must be set before database() and the listener run, because
        // checkUserPermission dereferences it.
        userProfile!!.permission = getConfigPermission()
        database()
        setWidget()
        setEvent()
        loadUserProfile()

        // The !! assumes the theme provides an action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    // Listens to the period-1 record of this land for the selected production year
    private fun getPeriod() {

        val mFirestore = FirebaseFirestore.getInstance()

        val periodRef = mFirestore.collection("inst1/tx/areas")
            .document(keyRef).collection("periods1")
            .whereEqualTo("productionYearId", productionYearId)

        // The registration is stored so the listener can be removed later. Until it is, Firestore
        // keeps calling back while the activity exists.
        registration = periodRef.addSnapshotListener(EventListener<QuerySnapshot> { snapshots, error ->
            if (error != null) {
                return@EventListener
            }

            // Each change overwrites modelP1, so when several documents match, the last change in
            // the batch wins. An empty batch leaves the previous modelP1 untouched. The !! assumes
            // a null snapshot always comes with a non-null error.
            for (dc in snapshots!!.documentChanges) {
                modelP1 = dc.document.toObject(ModelP1::class.java)
            }

            // This runs on every snapshot, including the first one, so the save button is
            // re-checked each time the record changes.
            checkUserPermission(setOld())
        })
    }

    // Shows the save button when an existing record may be updated, or else when records may be created
    private fun checkUserPermission(isOld: Boolean) {
        // An existing record without update rights falls through to the create check, so create
        // rights alone can still show the save button for an old record.
        if (isOld && userProfile!!.permission.canDataUpdate) {
            val layout = findViewById<LinearLayout>(R.id.saveLL)
            layout.visibility = View.VISIBLE
        } else if (userProfile!!.permission.canDataCreate) {
            val layout = findViewById<LinearLayout>(R.id.saveLL)
            layout.visibility = View.VISIBLE
        }
    }
}
