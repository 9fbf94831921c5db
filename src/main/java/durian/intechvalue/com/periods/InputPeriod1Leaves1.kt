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

class InputPeriod1Leaves1 : BaseActivity() {


    private var storageRef: StorageReference? = null
    private var folderRef: StorageReference? = null
    private var imageFile: File? = null
    private var mUploadTask: UploadTask? = null
    var isUpdate = false




    lateinit var imageIV: ImageView
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    var createBy = ""
    var productionYearId: String = ""
    var productionYearName: String = ""
    var keyRef: String = ""
    var landNo: String = ""
    var area = 0.0
    var durianTypeNumber = 0

    private var mHormoneDraft = arrayListOf<DrugFormulaTemplate>()
    private var mInsecticideDraft = arrayListOf<DrugFormulaTemplate>()
    private var mHerbicideDraft = arrayListOf<DrugFormulaTemplate>()
    private var mDiseaseDraft = arrayListOf<DrugFormulaTemplate>()
    private var mOtherDraft = arrayListOf<DrugFormulaOtherTemplate>()
    private var modelTrimList = arrayListOf<TrimTemplate>()
    private var modelInjectTreeWashList = arrayListOf<InjectTreeWashTemplate>()
    private var modelMowList = arrayListOf<MowTemplate>()
    private var modelInjectionWeedList = arrayListOf<InjectionWeedTemplate>()
    private var modelPullYoungLeavesList = arrayListOf<PullYoungLeavesTemplate>()
    private var modelMaintainLeavesList = arrayListOf<MaintainLeavesTemplate>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_1_leaves1)


        val intent = intent
        // Each of these four extras must be supplied by the caller; a missing one throws at the !!
        // before any view is set up.
        productionYearId = intent.getStringExtra("productionYearId")!!
        productionYearName = intent.getStringExtra("productionYearName")!!
        keyRef = intent.getStringExtra("keyRef")!!
        landNo = intent.getStringExtra("landNo")!!
        // Missing area or durianTypeNumber falls back to 0.0 and 0 instead of failing.
        area = intent.getDoubleExtra("area", 0.0)
        durianTypeNumber = intent.getIntExtra("durianTypeNumber", 0)


        DataImage = null
        // userProfile is non-null here because it is initialised at declaration, so the !! cannot
        // throw at this point.
        userProfile!!.permission = getConfigPermission()
        // database() runs before the two fetches below, which both read the database field it
        // prepares.
        database()
        setWidget()
        setEvent()
        getUserProfile()
        getMasterFirebase()
        getPeriod()

    }

    private var modelP1 = InputPeriod1Main.ModelP1()

    @SuppressLint("ClickableViewAccessibility")
    private fun setWidget() {

        // Every draft and list is reset here, so a second call discards anything collected before
        // it.
        modelP1 = InputPeriod1Main.ModelP1()
        imageIV = findViewById(R.id.imageIV)

        mHormoneDraft = arrayListOf()
        mInsecticideDraft = arrayListOf()
        mHerbicideDraft = arrayListOf()
        mDiseaseDraft = arrayListOf()
        mOtherDraft = arrayListOf()


        modelTrimList = arrayListOf()
        modelInjectTreeWashList = arrayListOf()

        modelMowList = arrayListOf()
        modelInjectionWeedList = arrayListOf()
        modelPullYoungLeavesList = arrayListOf()
        modelMaintainLeavesList = arrayListOf()


    }
    private var period1 : Period1? = null
    private var basicData: BasicData? = null
    private var startDt: Timestamp? =null
    private var endDt: Timestamp? = null
    /**
     * The basic data collection and its single document share the same name string.
     */
    private fun getMasterFirebase() {

        val ref = database.collection(getString(R.string.FDB_basicData)).document(getString(R.string.FDB_basicData))
        ref.get().addOnCompleteListener { task ->
            if (task.isSuccessful){
                // A successful task with a null result goes to noData() rather than leaving
                // basicData untouched silently.
                task.result?.let {
                    basicData = it.toObject(BasicData::class.java)

                } ?: noData()
            }else{
                // A failed task is expected to carry an exception; the !! throws if it does not.
                errLog(task.exception!!)
            }
        }

    }

    private fun getPeriod() {

        // The Period1 document is looked up by keyRef from the intent, so keyRef must be set
        // before this runs.
        val ref = database.collection(getString(R.string.FDB_period_1)).document(keyRef)
        // No hide call for the loading indicator appears in this listener, so it stays shown on
        // every path here.
        loadingShow()
        ref.get().addOnCompleteListener { task ->
            if (task.isSuccessful){
                task.result?.let {
                    period1 = it.toObject(Period1::class.java)
                    // The form is filled only after period1 is assigned, and only on a successful
                    // fetch.
                    setDataInputOutput()

                }?: noData()
            }else{
                errLog(task.exception!!)
            }
        }

    }


    private var imageSent = 0
    private var imageSize = 0



}
