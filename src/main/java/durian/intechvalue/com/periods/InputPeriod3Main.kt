package durian.intechvalue.com.periods

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.firebase.Timestamp
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.Period3
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File

// Activity that edits the period 3 record of a durian land.
class InputPeriod3Main : BaseActivity() {

    lateinit var imageIV: ImageView
    var areas:Areas?=null
    private var basicData: BasicData?=null
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    private var imageFile: File? = null
    private var imageSent = 0
    private var imageSize = 0
    var isUpdate = false
    private var mUploadTask: UploadTask? = null
    private var storageRef: StorageReference? = null
    private var folderRef: StorageReference? = null
    private var period3: Period3? = null

    private var projectStartDate: Timestamp? = null
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    var area = 0.0
    var createBy = ""
    var productionYearId = ""
    var productionYearName = ""
    var keyRef = ""
    var landNo = ""
    var durianTypeId = ArrayList<String>()
    var durianTypeName = ArrayList<String>()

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

    private var modelP3: ModelP3 =
        ModelP3()

    private var modelFertilizingSoilList = ArrayList<FertilizingSoilTemplate>()
    private var modelGiveWaterList = ArrayList<GiveWaterTemplate>()
    private var modelMaintenancePourBaseList = ArrayList<MaintenancePourBaseTemplate>()
    private var modelMaintenanceAcupunctureList = ArrayList<MaintenanceAcupunctureTemplate>()
    private var modelMaintenanceSmearTreeList = ArrayList<MaintenanceSmearTreeTemplate>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_3_main)

        // Each required extra uses !!, so a missing key throws NullPointerException and the
        // activity fails to start. Only "area" has a default, 0.0.
        intent.getStringExtra("productionYearId")!!.apply {
            productionYearId = this
        }
        intent.getStringExtra("productionYearName")!!.apply {
            productionYearName = this
        }
        intent.getStringExtra("keyRef")!!.apply {
            keyRef = this
        }
        intent.getStringExtra("landNo")!!.apply {
            landNo = this
        }
        intent.getDoubleExtra("area", 0.0).apply {
            area = this
        }
        intent.getStringArrayListExtra("durianTypeId")!!.apply {
            durianTypeId = this
        }
        intent.getStringArrayListExtra("durianTypeName")!!.apply {
            durianTypeName = this
        }

        // Clears any image data held over from an earlier screen before this screen loads its own.
        DataImage = null
        // The permission must be copied before loadUserProfile so checkUserPermission has flags to
        // read once the snapshot arrives.
        userProfile!!.apply {
            permission = configPermission
        }
        database()
        setWidget()
        setEvent()
        loadUserProfile()

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Name of the subcollection under each area document that holds the period 3 records, filtered
     * by productionYearId.
     */
    val period = "periods3"

    private lateinit var registration: ListenerRegistration
    private fun loadPeriod() {
        val firestore = FirebaseFirestore.getInstance()
        // The listener lives until registration.remove() is called. Calling loadPeriod again
        // overwrites the reference, and the earlier listener then can no longer be removed through
        // it.
        registration = firestore.collection("inst1/tx/areas").document(keyRef).collection(period)
            .whereEqualTo("productionYearId", productionYearId)
            .addSnapshotListener(EventListener { value, e ->
                if (e != null) {
                    // On a listener error nothing is applied and the save bar is left in its
                    // current visibility; the listener stays registered.
                    return@EventListener
                }

                // Each added, modified or removed document is passed to setModelP3, so with
                // several changes in one snapshot the last one iterated wins. value is non-null
                // when e is null.
                for (document in value!!.documentChanges) {
                    setModelP3(document.document.toObject(ModelP3::class.java))
                }
                val isOld = setOld()
                checkUserPermission(isOld)
            })
    }

    private fun checkUserPermission(isOld: Boolean) {
        // Reaching the else branch does not mean isOld is false: an old record seen by a user
        // without canDataUpdate still shows the save bar when canDataCreate is set. The bar is
        // only ever made visible here, never hidden.
        if (isOld && userProfile!!.permission.canDataUpdate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        } else if (userProfile!!.permission.canDataCreate) {
            findViewById<LinearLayout>(R.id.saveLL).visibility = View.VISIBLE
        }
    }
}
