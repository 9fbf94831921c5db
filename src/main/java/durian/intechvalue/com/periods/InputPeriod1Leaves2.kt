package durian.intechvalue.com.periods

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
import java.util.ArrayList

class InputPeriod1Leaves2 : BaseActivity() {

    /**
     * Starts non-null so onCreate can assign the permission before the profile is fetched.
     */
    var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    var createBy : String = ""
    var productionYearId : String = ""
    var productionYearName : String = ""
    var keyRef : String = ""
    var landNo : String = ""
    var isInjection : String = ""

    /**
     * Defaults to false, so the screen is in add mode until set otherwise.
     */
    var isUpdate : Boolean = false

    private var imageSize = 0
    private var imageSent = 0
    lateinit var imageIV: ImageView
    private var imageFile: File? = null

    // Storage
    private var storageRef: StorageReference? = null
    private var folderRef: StorageReference? = null
    private var mUploadTask: UploadTask? = null

    // modelAddEdit
    private var modelP1 = InputPeriod1Main.ModelP1()
    private var period1: Period1? = null

    // Master
    private var basicData: BasicData? = null

    // Date
    private var startDateInjection: Timestamp? = null
    private var endDateInjection: Timestamp? = null
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    var area : Double = 0.0
    var durianTypeNumber : Int = 0

    // Drafts
    private var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    private var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    private var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    private var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    private var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()

    private var modelTrimList = ArrayList<TrimTemplate>()
    private var modelInjectTreeWashList = ArrayList<InjectTreeWashTemplate>()
    private var modelMowList = ArrayList<MowTemplate>()
    private var modelInjectionWeedList = ArrayList<InjectionWeedTemplate>()
    private var modelPullYoungLeavesList = ArrayList<PullYoungLeavesTemplate>()
    private var modelMaintainLeavesList = ArrayList<MaintainLeavesTemplate>()


    /**
     * Order matters: extras and permission are set before database() and the Firebase loads, which
     * read keyRef, productionYearId and the profile.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_1_leaves2)

        // intent
        intent.apply {
            // The four string extras are required: "!!" throws NullPointerException and the
            // activity fails to start if the caller omits any of them.
            productionYearId = getStringExtra("productionYearId")!!
            productionYearName = getStringExtra("productionYearName")!!
            keyRef = getStringExtra("keyRef")!!
            landNo = getStringExtra("landNo")!!

            // Area and durian type fall back to 0.0 and 0 when the caller does not pass them, so a
            // missing value reads as zero rather than failing.
            area = getDoubleExtra("area", 0.0)
            durianTypeNumber = getIntExtra("durianTypeNumber", 0)

        }


        // DataImage is cleared on every create so an image left from a previous screen is not
        // carried into this form.
        DataImage = null

        // userProfile
        userProfile!!.permission = getConfigPermission()

        database()
        setWidget()
        setEvent()
        getUserProfile_2()
        getMasterFirebase()
        getPeriod()

    }

}
