package durian.intechvalue.com.periods

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.google.firebase.Timestamp
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period2
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File
import java.util.ArrayList

class InputPeriod2CollectFood : BaseActivity(){

    // Variable
    var userProfile: AddProfile.ModelUserProfile?= AddProfile.ModelUserProfile()
    var createBy = ""

    private lateinit var period2: Period2
    /**
     * Both bounds start as null, and any code reading them must allow for that until they are
     * assigned.
     */
    private var endDt: Timestamp? = null
    private var startDt: Timestamp? = null

    var productionYearId = ""
    var productionYearName = ""
    var landNo= ""
    var durianTypeNumber = 0
    var area = 0.0
    var keyRef = ""
    var isUpdate = false

    private var modelP2 = InputPeriod2Main.ModelP2()

    private var basicData: BasicData? = null

    private var mUploadTask: UploadTask? = null
    private var imageFile: File? = null
    private var folderRef: StorageReference? = null
    private var storageRef: StorageReference? = null

    lateinit var imageIV: ImageView
    /**
     * Counters for image uploads; both start at 0 for each new screen.
     */
    private var imageSent = 0
    private var imageSize = 0

    // Drafts of the drug formulas per category
    private var mHormoneDraft = ArrayList<DrugFormulaTemplate>()
    private var mInsecticideDraft = ArrayList<DrugFormulaTemplate>()
    private var mHerbicideDraft = ArrayList<DrugFormulaTemplate>()
    private var mDiseaseDraft = ArrayList<DrugFormulaTemplate>()
    private var mOtherDraft = ArrayList<DrugFormulaOtherTemplate>()

    private var modelTrimList = ArrayList<TrimTemplate>()
    private var modelInjectTreeWashList = ArrayList<InjectTreeWashTemplate>()
    private var modelMowList = ArrayList<MowTemplate>()
    private var modelInjectionWeedList = ArrayList<InjectionWeedTemplate>()
    private var modelCollectFoodFormList = ArrayList<CollectFoodFormTemplate>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_chance_2_collect_food)
        val intent = intent

        // Each of these four extras is required: the !! throws and ends onCreate if the starting
        // Intent lacks the key or holds a non-String value under it.
        productionYearId = intent.getStringExtra("productionYearId")!!
        productionYearName = intent.getStringExtra("productionYearName")!!
        keyRef = intent.getStringExtra("keyRef")!!
        landNo = intent.getStringExtra("landNo")!!
        // Missing numeric extras fall back to 0.0 and 0 rather than failing, so a zero area or
        // type number may mean the caller did not send them.
        area = intent.getDoubleExtra("area" , 0.0)
        durianTypeNumber = intent.getIntExtra("durianTypeNumber" , 0)

        // DataImage is cleared on every create so no image left from an earlier screen is carried
        // into this one.
        DataImage = null
        // userProfile starts non-null, so the !! cannot throw here unless it is set to null before
        // this line.
        userProfile!!.permission = configPermission
        // database() runs before setWidget, setEvent and the loads below, so anything they use
        // that it prepares is ready first.
        database()
        setWidget()
        setEvent()

        // The three loads run in this order after the widgets and events are set up, so whatever
        // they fill already has its view to show it in.
        getUserProfile_2()
        getMasterFirebase()
        getPeriod()
    }

    /**
     * Every field has a default, so a Firestore row with missing fields still maps into this
     * class.
     */
    data class CollectFoodFormTemplate(

        var documentIDDetail:String? = "",
        var headId:String? = "",
        var detailKey:String? = "",
        var type:String? = "",

        var collectType:String? = "",
        var numberPeople:String? = "",

        var foodType:String? = "",
        var foodTypeKey:String? = "",

        var nongNetId:String? = "",
        var roundFormNumber:String? = "",

        var dateTimeAt: Timestamp? = null,
        var dateTimeBy: String? = ""
    )

    /**
     * dateTimeAt defaults to the moment the object is built, unlike the Timestamp fields of the
     * other templates, which default to null.
     */
    data class DrugFormulaTemplate(

        var dateTimeAt:Timestamp? = Timestamp.now(),
        var dateTimeBy:String? = "",
        var drugCustom2Id:String? = "",
        var drugInputText:String? = "",
        var formulaIdKey:String? = "",
        var formulaInputText:String? = "",
        var formulaKey:String? = "",
        var headId:String? = "",
        var roundFormNumber:String? = "",
        var sprayThingKey:String? = "",
        var touch:Boolean? = false,
        var unitKey:String? = "",
        var detailMain:String? = "",
        var documentIDDetail:String? = ""
    )

    /**
     * Matches DrugFormulaTemplate except that otherInputText takes the place of drugCustom2Id and
     * drugInputText.
     */
    data class DrugFormulaOtherTemplate(

        var dateTimeAt:Timestamp? = Timestamp.now(),
        var dateTimeBy:String? = "",
        var otherInputText:String? = "",
        var formulaIdKey:String? = "",
        var formulaInputText:String? = "",
        var formulaKey:String? = "",
        var headId:String? = "",
        var roundFormNumber:String? = "",
        var sprayThingKey:String? = "",
        var touch:Boolean? = false,
        var unitKey:String? = "",
        var detailMain:String? = "",
        var documentIDDetail:String? = ""
    )

    data class InjectTreeWashTemplate(

        var documentIDDetail:String? = "",
        var headId:String? = "",
        var roundFormNumber:String? = "",
        var dateTimeAt: Timestamp? = null,
        var dateTimeBy: String? = "",

        var roundFormNumberKey:String? = "",
        var roundFormNumberName:String? = "",
        var detailKey:String? = "",
        var detailName:String? = "",
        var methodKey:String? = "",
        var methodName:String? = ""
    )

    data class InjectionWeedTemplate(

        var documentIDDetail:String? = "",
        var headId:String? = "",
        var roundFormNumber:String? = "",
        var dateTimeAt: Timestamp? = null,
        var dateTimeBy: String? = "",

        var weedKey:String? = "",
        var weedName:String? = "",
        var how:String? = "",
        var howKey:String? = "",
        var liquid:String? = "",
        var liquidKey:String? = "",
        var weedingPeople:String? = "",
        var weedingPeopleKey:String? = ""
    )

    data class MowTemplate(

        var documentIDDetail:String? = "",
        var headId:String? = "",
        var roundFormNumber:String? = "",
        var mowPeople:String? = "",
        var mowTree:String? = "",
        var dateTimeAt: Timestamp? = null,
        var dateTimeBy: String? = "",

        var firstSprayKey:String? = "",
        var lastSprayKey:String? = ""
    )

    data class TrimTemplate(

        var documentIDDetail:String? = "",
        var headId:String? = "",
        var roundFormNumber:String? = "",
        var trimTree:String? = "",
        var trimPeople:String? = "",
        var dateTimeAt: Timestamp? = null,
        var dateTimeBy: String? = "",

        var trimStartKey:String? = "",
        var trimEndKey:String? = ""
    )

}
