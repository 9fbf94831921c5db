/*
 * Collects a durian plot survey for a boundary polygon passed in by the caller, shows the plot's
 * area in rai, and saves everything as one Firestore record, with the photos stored in Firebase
 * Storage. onCreate reads the points, computes the area, binds the views in setWidget and wires
 * the listeners in setEvent. It then starts two asynchronous loads: the user profile, and the
 * master lists in basicData, whose arrival builds the selection grids. Dialogs, radio groups,
 * chips and adapters write the user's choices into the activity's fields, either as parallel id
 * and name lists or as label strings. Saving runs validateForm and then uploads each photo under a
 * freshly generated document key; setModelArea turns the fields into an Areas object, and write
 * stores it under that same key after querying the newest area created this year. Every dialog
 * opener returns early while basicData is null, and setModelArea and writeEventLog need
 * userProfile to have loaded.
 */
package durian.intechvalue.com.LandMeasure

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fonfon.kgeohash.GeoHash
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.google.maps.android.SphericalUtil
import com.redmadrobot.inputmask.MaskedTextChangedListener
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.LandMeasure.Adap.TemplateDurianAdapter
import durian.intechvalue.com.LandMeasure.Adap.TemplateWaterPumpAdapter
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.ModelFB.DetailArea
import durian.intechvalue.com.ModelFB.DurianTypeFormat
import durian.intechvalue.com.ModelFB.GAP
import durian.intechvalue.com.ModelFB.GenerationFormat
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.ProductionYear
import durian.intechvalue.com.ModelFB.Regulations
import durian.intechvalue.com.ModelFB.WaterPumpFormat
import durian.intechvalue.com.ModelFB.bnm_profile
import durian.intechvalue.com.ModelFB.mTemplateDurian
import durian.intechvalue.com.ModelFB.mTemplateWaterPump
import durian.intechvalue.com.ModelOther.ModelLatLng
import durian.intechvalue.com.R
import durian.intechvalue.com.adap.ImageAdapter
import durian.intechvalue.com.adap.SelectMasterImageMultiAdapter
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.DialogMaster
import durian.intechvalue.com.util.DialogMasterMulti
import durian.intechvalue.com.util.HandleEventLog
import durian.intechvalue.com.util.Helper
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Screen holding the land measurement form: view references plus the text answers gathered from
 * them, all kept as mutable public fields.
 */
// Activity for entering land measurement data; validateForm checks each section of the form in turn.
class InputLandMeasure : BaseActivity(){

    /**
     * Filled asynchronously by loadUserProfile and left null if no profile matches. setModelArea
     * and writeEventLog dereference it with !!, so either one throws while it is still null.
     */
    private var userProfile: AddProfile.ModelUserProfile? = null
    
    // View
    lateinit var areaTV: TextView
    //Variable
    companion object{
        /**
         * These labels are held in the companion object, so they outlive one activity instance.
         * setWidget reassigns them on each onCreate, and setAdapTemplateDurian resets the tree
         * total and both percentages to zero whenever the durian type selection changes.
         */
        lateinit var TreeTotalTV : TextView
        /**
         * Shows the number of pump rows; setAdapTemplateElectricMotor writes the size of
         * mTemplateWaterPumpList here.
         */
        lateinit var waterPumpTotalTV : TextView
        lateinit var YieldPercentTV : TextView
        lateinit var NoYieldPercentTV : TextView
        @JvmField
    var mTemplateDurianList = arrayListOf<mTemplateDurian>()
        internal var txtFilePath = ""
        internal lateinit var txtFilePathZip: File
        internal var operationTime: Long = 0
        internal var pathZip = ""
        internal var image_path = ""
        internal var nameZipPathImage = ""
        internal var isGps: Boolean = false
        internal var lati = ""
        internal var longi = ""
        internal var eleva = ""
        internal var latiAdd = ""
        internal var longiAdd = ""
        internal var accuracy = ""

        internal var orientation = ""

        internal var pathZipImage: String? = null

        internal var RemovePath: String? = null

        internal var mTemplateDurianSelect = mTemplateDurian()

        internal var nameFileSubmitLandMeasOneCheck: Boolean = false
        internal var uuid: String = ""
        internal var latFirstPoint: String = ""
        internal var lngFirstPoint: String = ""
        internal var date_Tran: String = ""
        internal var time_Tran: String = ""

    }
    /**
     * Boundary points from the intent extra "Model", in the order they were measured; setModelArea
     * saves them as the plot coordinates in that same order.
     */
    private  var mLatLngList     : ArrayList<ModelLatLng> = arrayListOf()
    /**
     * Plain LatLng copies of the boundary points. They feed the area calculation in onCreate and
     * the center point in setModelArea.
     */
    private  var mLatLngPlantList     : ArrayList<LatLng> = arrayListOf()
    /**
     * Master choice lists read once from inst1/master/tx/basicData. It stays null until that read
     * succeeds, and every dialog opener returns without showing anything while it is null.
     */
    private  var basicData : BasicData? = null
    /**
     * Receives at most two production years, highest code first, from getMasterFirebase.
     */
    private  var mProductionYearList     : ArrayList<ProductionYear> = arrayListOf()
    //info
    private  var mTemplateWaterPumpList     : ArrayList<mTemplateWaterPump> = arrayListOf()


    /**
     * Disease, insect, worm and other-pest items currently ticked in their grids. Each adapter
     * receives the same list as its current selection, and the click listeners add or remove items
     * in the order they are ticked.
     */
    private  var mDiseaseList     : ArrayList<MasterImage> = arrayListOf()
    private  var mInsectList     : ArrayList<MasterImage> = arrayListOf()
    private  var mWormList     : ArrayList<MasterImage> = arrayListOf()
    private  var mPestOtherList     : ArrayList<MasterImage> = arrayListOf()
    /**
     * Photos taken on this screen, capped at six by the add-photo handler. Each entry keeps its
     * JPEG bytes for uploading, and its position in the list names the stored file.
     */
    var mImageList = ArrayList<ImageTemplate>()


    /**
     * Measured area in rai, computed once in onCreate. It becomes both areaPre and areaApprove of
     * the saved record.
     */
    private var areaPre: Double =0.0

    //Calculate
    private var rateTreePerRai: Double =0.0

    /**
     * Storage handles that uploadFromFile reassigns for each file, so they only hold the
     * references of the most recent upload.
     */
    private lateinit var mUploadTask: UploadTask
    private lateinit var storageRef: StorageReference
    private  lateinit var folderRef: StorageReference  // folder path
    /**
     * Temporary file the camera writes into. A fresh one is created on each add-photo click and
     * read back in onActivityResult.
     */
    private var imageFile: File? = null

    /**
     * Number of uploads started for the current save; uploadFileImage sets it back to zero before
     * starting.
     */
    var imageSize:Int=0
    /**
     * Public, so code outside this class can read and change the sent count.
     */
    var imageSent=0

    //Cultivation Status Info
    lateinit var treePerWatergateEdt : EditText
    lateinit var GAPLayoutLL : LinearLayout
    lateinit var GAPIssueDateEdt : EditText
    lateinit var isGAPRG: RadioGroup
    lateinit var GAPCodeNumberEdt : EditText
    lateinit var GAPExpirationDateEdt : EditText
    lateinit var materialDestructionMethodsCG : ChipGroup
    lateinit var durianTypeRCV : RecyclerView
    lateinit var templateDurianRCV : RecyclerView
    lateinit var waterPumpRCV : RecyclerView
    //Soil Info
    lateinit var soilTypeCG : ChipGroup
    lateinit var soilDepthEdt : EditText
    lateinit var nearbyPlantsCG : ChipGroup
    lateinit var nearbyPlantsMoreEdt : EditText
    lateinit var nearbyPlantsMoreLL : LinearLayout
    lateinit var damageAreaHistoryCG : ChipGroup
    lateinit var pHSoilEdt : EditText
    //Association
    lateinit var addImageCV : CardView
    lateinit var stepImageCV : CardView
    lateinit var diseaseRCV : RecyclerView
    lateinit var insectRCV : RecyclerView
    lateinit var wormRCV : RecyclerView
    lateinit var pestOtherRCV : RecyclerView
    lateinit var imageRCV : RecyclerView
    //Water Source Info
    lateinit var waterSourceCG : ChipGroup
    lateinit var pHWaterEdt : EditText
    lateinit var rainfallEdt : EditText
    //Irrigation
    lateinit var OMEdt : EditText
        //Irrigation Garden System
        lateinit var irrigationSystemCG : ChipGroup
        lateinit var irrigationSystemMoreLL : LinearLayout
        lateinit var irrigationSystemMoreEdt : EditText
        lateinit var mainPipeInchEdt : EditText
        lateinit var watergateNumberEdt : EditText
        lateinit var watergateInchEdt : EditText
        lateinit var sprinklerHeadsNumberEdt : EditText
        lateinit var slopeLevelCG : ChipGroup
        lateinit var selfLandCG : ChipGroup
        //farmer field data
        lateinit var rateTreePerRaiTV : TextView
    lateinit var distancePlantLengthEdt : EditText
    lateinit var distancePlantWidthEdt : EditText

        //Expense
        lateinit var  theEaseOfTransportationEdt : EditText
        lateinit var  isLogisticCarsRG : RadioGroup
        lateinit var  isChemicalStorageRoomRG : RadioGroup
        lateinit var  isHygienicConditionAcceptRG : RadioGroup
        //variable
        private var sprinklerHeadsNumberId: String? = null
        private var sprinklerHeadsNumberName: String? = null

    //selectedID
    var landMeasurePlaceId = arrayListOf<String>()
        /**
         * Multi-select answers are kept as parallel lists, where index i of an id list belongs
         * with index i of the matching name list. Each dialog callback clears and refills both
         * lists together, which keeps them the same length; setModelArea relies on that when it
         * walks them by index.
         */
        private var irrigationSystemId: ArrayList<String> = arrayListOf()
        private var irrigationSystemName: ArrayList<String> = arrayListOf()
        private var selfLandId: ArrayList<String> = arrayListOf()
        private var selfLandName: ArrayList<String> = arrayListOf()
        private var materialDestructionMethodsId: ArrayList<String> = arrayListOf()
        private var materialDestructionMethodsName: ArrayList<String> = arrayListOf()
        var damageAreaHistoryId: ArrayList<String> = arrayListOf()
        var damageAreaHistoryName: ArrayList<String> = arrayListOf()
        var soilTypeId: ArrayList<String> = arrayListOf()
        var soilTypeName: ArrayList<String> = arrayListOf()
        var waterSourceName: ArrayList<String> = arrayListOf()
        var waterSourceId: ArrayList<String> = arrayListOf()
        var nearbyPlantsId: ArrayList<String> = arrayListOf()
        var nearbyPlantsName: ArrayList<String> = arrayListOf()
        var slopeLevelId: ArrayList<String> = arrayListOf()
        var slopeLevelName: ArrayList<String> = arrayListOf()
    /**
     * Planting spacing in metres, parsed from the two spacing fields. A value only changes when
     * the field's text parses as a number.
     */
    private var distancePlantLength: Double=0.0
    private var distancePlantWidth: Double=0.0
    /**
     * Label text of the chosen GAP radio button, empty until one is chosen. validateForm and
     * setModelArea compare it against one exact label to decide which GAP fields apply.
     */
    private var GAP: String=""
    /**
     * Digits of the GAP code without the dashes. It is set only when the mask is completely filled
     * and is empty otherwise.
     */
    private var GAPCodeNumber: String=""
    //สิทธิ์ GAP
    private var GAPIssueDate: Timestamp? = null
    private var GAPExpirationDate: Timestamp? = null
    /**
     * Code and label of the single OM choice; validateForm requires the code to be non-empty.
     */
    private var OMId: String? = null
    private var OMName: String? = null
    /**
     * Code and label of the transport-ease choice from showDialogTheEaseOfTransportation.
     */
    private var theEaseOfTransportationId: String? = null
    private var theEaseOfTransportationName: String? = null
    /**
     * Label text of the chosen button in each of these three radio groups, empty until one is
     * chosen. setModelArea turns each into a boolean by comparing it with one exact label, so a
     * group left unchosen yields false.
     */
    private var logisticCars: String=""
    private var chemicalStorageRoom: String=""
    private var hygienicConditionAccept: String=""
    lateinit var saveLL : LinearLayout

    // regulations
    //Check regulations GAP
    private var regulationsQ1_1: String =""
    lateinit var regulationsGAPLL: LinearLayout
    private var regulationsQ2_1: String =""
    private var regulationsQ3_1: String =""
    private var regulationsQ3_2: String =""
    private var regulationsQ3_3: String =""
    private var regulationsQ4_1: String =""
    private var regulationsQ4_2: String =""
    private var regulationsQ4_3: String =""
    private var regulationsQ5_1: String =""
    private var regulationsQ5_2: String =""
    private var regulationsQ5_3: String =""
    private var regulationsQ5_4: String =""
    private var regulationsQ6_1: String =""
    private var regulationsQ6_2: String =""
    private var regulationsQ6_3: String =""
    private var regulationsQ6_4: String =""
    private var regulationsQ6_5: String =""
    private var regulationsQ6_6: String =""
    private var regulationsQ6_7: String =""
    private var regulationsQ6_8: String =""
    private var regulationsQ6_9: String =""
    private var regulationsQ6_10: String =""
    private var regulationsQ6_11: String =""
    private var regulationsQ6_12: String =""
    private var regulationsQ6_13: String =""
    private var regulationsQ6_14: String =""
    private var regulationsQ6_15: String =""
    private var regulationsQ6_16: String =""
    private var regulationsQ6_17: String =""
    private var regulationsQ6_18: String =""
    private var regulationsQ7_1: String =""
    private var regulationsQ8_1: String =""
    private var regulationsQ8_2: String =""
    private var regulationsQ8_3: String =""
    private var regulationsQ8_4: String =""
    private var regulationsQ8_5: String =""
    private var regulationsQ8_6: String =""



    /**
     * The order matters here. The area must be known before setEvent writes areaTV, and setWidget
     * must bind every lateinit view before setEvent attaches listeners to them. The two Firestore
     * loads start last because their callbacks use views bound above.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_landmeasure)
        // The !! makes a missing "Model" extra throw at startup, so the caller has to pass the
        // measured points.
        val result = intent.getParcelableArrayListExtra<ModelLatLng>("Model")!!
        mLatLngList = result
        for (i in mLatLngList.indices) {
            mLatLngPlantList.add(mLatLngList[i].currentLatLng)
        }
        // computeArea treats the points as a closed polygon on the earth and returns square
        // metres; fewer than three points give zero. For example, 3200 square metres becomes 2.0
        // rai on the next line.
        val areaLand = SphericalUtil.computeArea(mLatLngPlantList)
        // Square metres to rai (1 rai = 1600 square metres)
        areaPre = areaLand / 1600
        // The companion list survives from an earlier visit to this screen, so it is replaced
        // before the durian adapters can read stale templates.
        mTemplateDurianList = ArrayList()
        database()
        setWidget()
        setEvent()
        DataImage = null

        // The !! requires a theme that provides an action bar; the up button it enables is handled
        // in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        loadUserProfile()
        getMasterFirebase()
    }

    /**
     * Looks up the profile whose username equals the session's user name, taking at most one
     * document. The result arrives asynchronously; if nothing matches or the read fails,
     * userProfile stays null.
     */
    private fun loadUserProfile() {
        val modelsession = getFunctionAccessLog().getdataModel()
        val userName = modelsession!!.userName
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("inst1/users/userProfile")
        docRef.whereEqualTo("username", userName).limit(1).get()
            .addOnSuccessListener { documents ->
                for (document in documents) {
                    userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                    // The document id is kept as keyRef, and setModelArea stores it as the area's
                    // bnm field.
                    userProfile?.keyRef = document.id
                }
            }
    }

    /**
     * Starts two independent reads with no ordering between them. Only the basicData read builds
     * the selection grids and the pump row, so those sections stay empty and the dialogs do
     * nothing until it succeeds.
     */
    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("inst1/master/productionYear")
        val docRef2 = db.collection("inst1/master/tx").document("basicData")

        // Ordering descending by code with a limit of 2 keeps only the two highest codes.
        docRef.orderBy("code", Query.Direction.DESCENDING)
            .limit(2)
            .get()
            .addOnSuccessListener { documentSnapshot ->
                for (document in documentSnapshot!!) {
                    val mProductionYear = document.toObject(ProductionYear::class.java)
                    mProductionYearList.add(mProductionYear)
                }
            }

        // toObject gives null when the document does not exist. The adapter setters called below
        // dereference basicData with !!, so they rely on the document being present.
        docRef2.get().addOnSuccessListener { doc ->
            basicData = doc.toObject(BasicData::class.java)
            // Each master list with more than one entry is sorted in place by code, so the grids
            // and dialogs show items in code order. Text codes compare character by character, so
            // "10" sorts before "9".
            if (basicData?.OM != null && basicData!!.OM!!.size > 1) basicData?.OM?.sortBy { it.code }
            if (basicData?.damageAreaHistory != null && basicData!!.damageAreaHistory!!.size > 1) basicData?.damageAreaHistory?.sortBy { it.code }
            if (basicData?.disease != null && basicData!!.disease!!.size > 1) basicData?.disease?.sortBy { it.code }
            if (basicData?.durianType != null && basicData!!.durianType!!.size > 1) basicData?.durianType?.sortBy { it.code }
            if (basicData?.insect != null && basicData!!.insect!!.size > 1) basicData?.insect?.sortBy { it.code }
            if (basicData?.worm != null && basicData!!.worm!!.size > 1) basicData?.worm?.sortBy { it.code }
            if (basicData?.pestOther != null && basicData!!.pestOther!!.size > 1) basicData?.pestOther?.sortBy { it.code }
            if (basicData?.irrigationSystem != null && basicData!!.irrigationSystem!!.size > 1) basicData?.irrigationSystem?.sortBy { it.code }
            if (basicData?.materialDestructionMethods != null && basicData!!.materialDestructionMethods!!.size > 1) basicData?.materialDestructionMethods?.sortBy { it.code }
            if (basicData?.nearbyPlants != null && basicData!!.nearbyPlants!!.size > 1) basicData?.nearbyPlants?.sortBy { it.code }
            if (basicData?.pumpType != null && basicData!!.pumpType!!.size > 1) basicData?.pumpType?.sortBy { it.code }
            if (basicData?.selfLand != null && basicData!!.selfLand!!.size > 1) basicData?.selfLand?.sortBy { it.code }
            if (basicData?.slopeLevel != null && basicData!!.slopeLevel!!.size > 1) basicData?.slopeLevel?.sortBy { it.code }
            if (basicData?.soilType != null && basicData!!.soilType!!.size > 1) basicData?.soilType?.sortBy { it.code }
            if (basicData?.sprinklerHeadsNumber != null && basicData!!.sprinklerHeadsNumber!!.size > 1) basicData?.sprinklerHeadsNumber?.sortBy { it.code }
            if (basicData?.theEaseOfTransportation != null && basicData!!.theEaseOfTransportation!!.size > 1) basicData?.theEaseOfTransportation?.sortBy { it.code }
            if (basicData?.waterSource != null && basicData!!.waterSource!!.size > 1) basicData?.waterSource?.sortBy { it.code }

            // These calls run only after basicData has loaded, because each setter reads one of
            // its lists. setAdapTemplateElectricMotor also adds the first blank pump row.
            setAdapTemplateElectricMotor()
            setAdapMasterImageDurianType()
            setAdapMasterImageDisease()
            setAdapMasterImageInsect()
            setAdapMasterImageWorm()
            setAdapMasterImagePestOther()
        }

    }


    /**
     * Only delegates to databaseOpen from the base activity.
     */
    private fun database() {
        databaseOpen()
    }

    private fun setWidget(){
        // Each id must exist in the layout this activity shows, or findViewById returns null and
        // the non-null lateinit assignment throws.
        areaTV = findViewById(R.id.areaTV)
        TreeTotalTV = findViewById(R.id.TreeTotalTV)
        YieldPercentTV = findViewById(R.id.yieldPercentTV)
        NoYieldPercentTV = findViewById(R.id.noYieldPercentTV)
        waterPumpTotalTV = findViewById(R.id.waterPumpTotalTV)
        waterSourceCG = findViewById(R.id.waterSourceCG)
        soilTypeCG = findViewById(R.id.soilTypeCG)
        nearbyPlantsCG = findViewById(R.id.nearbyPlantsCG)
        damageAreaHistoryCG = findViewById(R.id.damageAreaHistoryCG)
        slopeLevelCG = findViewById(R.id.slopeLevelCG)
        irrigationSystemCG = findViewById(R.id.irrigationSystemCG)
        selfLandCG = findViewById(R.id.selfLandCG)
        materialDestructionMethodsCG = findViewById(R.id.materialDestructionMethodsCG)
        nearbyPlantsMoreEdt = findViewById(R.id.nearbyPlantsMoreEdt)
        irrigationSystemMoreEdt = findViewById(R.id.irrigationSystemMoreEdt)
        theEaseOfTransportationEdt = findViewById(R.id.theEaseOfTransportationEdt)
        OMEdt = findViewById(R.id.OMEdt)
        isLogisticCarsRG = findViewById(R.id.isLogisticCarsRG)
        isChemicalStorageRoomRG = findViewById(R.id.isChemicalStorageRoomRG)
        isHygienicConditionAcceptRG = findViewById(R.id.isHygienicConditionAcceptRG)
        regulationsGAPLL = findViewById(R.id.regulationsGAPLL)
        sprinklerHeadsNumberEdt = findViewById(R.id.sprinklerHeadsNumberEdt)
        pHSoilEdt = findViewById(R.id.pHSoilEdt)
        pHWaterEdt = findViewById(R.id.pHWaterEdt)
        distancePlantWidthEdt = findViewById(R.id.distancePlantWidthEdt)
        distancePlantLengthEdt = findViewById(R.id.distancePlantLengthEdt)
        rainfallEdt = findViewById(R.id.rainfallEdt)
        soilDepthEdt = findViewById(R.id.soilDepthEdt)
        mainPipeInchEdt = findViewById(R.id.mainPipeInchEdt)
        watergateInchEdt = findViewById(R.id.watergateInchEdt)
        watergateNumberEdt = findViewById(R.id.watergateNumberEdt)
        treePerWatergateEdt = findViewById(R.id.treePerWatergateEdt)
        diseaseRCV = findViewById(R.id.diseaseRCV)
        insectRCV = findViewById(R.id.insectRCV)
        wormRCV = findViewById(R.id.wormRCV)
        pestOtherRCV = findViewById(R.id.pestOtherRCV)
        durianTypeRCV = findViewById(R.id.durianTypeRCV)
        templateDurianRCV = findViewById(R.id.templateDurianRCV)
        waterPumpRCV = findViewById(R.id.waterPumpRCV)
        isGAPRG = findViewById(R.id.isGAPRG)
        GAPLayoutLL = findViewById(R.id.GAPLayoutLL)
        nearbyPlantsMoreLL  = findViewById(R.id.nearbyPlantsMoreLL)
        irrigationSystemMoreLL = findViewById(R.id.irrigationSystemMoreLL)
        rateTreePerRaiTV = findViewById(R.id.rateTreePerRaiTV)
        addImageCV = findViewById(R.id.addImageCV)
        stepImageCV = findViewById(R.id.stepImageCV)
        imageRCV = findViewById(R.id.imageRCV)
        saveLL = findViewById(R.id.saveLL)
        GAPCodeNumberEdt = findViewById(R.id.GAPCodeNumberEdt)
        GAPIssueDateEdt = findViewById(R.id.GAPIssueDateEdt)
        GAPExpirationDateEdt = findViewById(R.id.GAPExpirationDateEdt)
        // Runs after GAPCodeNumberEdt is bound, because it attaches the mask to that field.
        setGAPCodeNumber()


        // These sections start hidden. The GAP radio group and the "99" choices in the
        // nearby-plants and irrigation dialogs reveal them.
        GAPLayoutLL.visibility = View.GONE
        nearbyPlantsMoreLL.visibility = View.GONE
        irrigationSystemMoreLL.visibility = View.GONE
        regulationsGAPLL.visibility = View.GONE

        ValidateDecimalNumber(pHSoilEdt,"pH")
        ValidateDecimalNumber(pHWaterEdt,"pH")
        ValidateDecimalNumber(mainPipeInchEdt,"")
        ValidateDecimalNumber(watergateInchEdt,"")
        ValidateDecimalNumber(distancePlantWidthEdt,"")
        ValidateDecimalNumber(distancePlantLengthEdt,"")
        ValidateDecimalNumber(rainfallEdt,"")
        ValidateDecimalNumber(soilDepthEdt,"")

        // mTemplateDurianList is empty at this point, so the durian detail card starts hidden.
        setTemplateDurianLayout()
        // Needs both spacing fields and rateTreePerRaiTV, which are bound above.
        setInputWidthXLength()
    }

    // Masks the GAP code field; the extracted value is stored only once the mask is filled.
    private fun setGAPCodeNumber(){

        // Fires on every change. A partly typed code leaves GAPCodeNumber empty, so validateForm
        // reports the code as missing even though text is visible in the field.
        val valueListener = object : MaskedTextChangedListener.ValueListener {
            override fun onTextChanged(maskFilled: Boolean, extractedValue: String) {
                GAPCodeNumber = if (!maskFilled) "" else extractedValue
            }
        }
        // Each [0] slot takes one digit, giving 18 digits in groups of 6, 4, 4 and 4. For input
        // 123456-1234-1234-1234 the extracted value is 123456123412341234, without dashes.
        val affineFormat = "[000000]-[0000]-[0000]-[0000]"
        // With autocomplete on, the mask inserts each dash as the user reaches it.
        val autocomplete = true
        val field: EditText = GAPCodeNumberEdt
        val textWatcher: TextWatcher? = null
        val listener = MaskedTextChangedListener(
            affineFormat,
            autocomplete,
            field,
            textWatcher,
            valueListener
        )
        // The listener has to be both the text watcher and the focus listener of the field for the
        // mask to format input and react to focus.
        field.addTextChangedListener(listener)
        field.onFocusChangeListener = listener
        // The hint shows the mask's placeholder, so the expected layout is visible before typing.
        field.hint = listener.placeholder()
    }

    /**
     * Runs after every tick or untick of a durian type. It shows or hides the detail card, resets
     * the three total labels to zero, and builds a new adapter instead of updating the old one.
     */
    private fun setAdapTemplateDurian() {
        setTemplateDurianLayout()
        TreeTotalTV!!.text = "0"
        YieldPercentTV!!.text = "0%"
        NoYieldPercentTV!!.text = "0%"
        val adap = TemplateDurianAdapter(this, this)
        templateDurianRCV.adapter = adap
        templateDurianRCV.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
    }

    /**
     * The detail card is visible only while at least one durian type is selected; the card is
     * looked up by id on every call.
     */
    private fun setTemplateDurianLayout() {
        val cv = findViewById<CardView>(R.id.templateDurianCV)
        if (mTemplateDurianList.size > 0) {
            cv.visibility = View.VISIBLE
        } else {
            cv.visibility = View.GONE
        }
    }

    /**
     * Adds one blank pump entry and rebinds the pump list, passing the master pump types as the
     * choices. The label then shows the list size, so the first call shows "1".
     */
    private fun setAdapTemplateElectricMotor() {
        val mTemplateWaterPump = mTemplateWaterPump()
        mTemplateWaterPumpList.add(mTemplateWaterPump)
        val adap = TemplateWaterPumpAdapter(this, this, mTemplateWaterPumpList, basicData!!.pumpType)
        waterPumpRCV.adapter = adap
        waterPumpRCV.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        waterPumpTotalTV!!.text = mTemplateWaterPumpList.size.toString() + ""
    }

    /**
     * mDurianTypeList is the grid's selection and lives only within this call, while
     * mTemplateDurianList holds one template per ticked type. A tick appends a template with the
     * type's code and description, an untick removes the template whose code matches, and either
     * way setAdapTemplateDurian rebuilds the detail list.
     */
    private fun setAdapMasterImageDurianType() {
        val mDurianTypeList = ArrayList<MasterImage>()
        val listener = object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    val mTemplateDurian = mTemplateDurian()
                    // The template keeps the code and description as strings; these are the values
                    // later saved as durianTypeId and durianTypeName.
                    mTemplateDurian.durianTypeCode = this@InputLandMeasure.basicData!!.durianType[position].code.toString() + ""
                    mTemplateDurian.durianTypeName = this@InputLandMeasure.basicData!!.durianType[position].desc.toString() + ""
                    mTemplateDurianList.add(mTemplateDurian)
                    mDurianTypeList.add(this@InputLandMeasure.basicData!!.durianType[position])
                } else {
                    // single needs exactly one template with this code: none throws
                    // NoSuchElementException, and two or more throw IllegalArgumentException. This
                    // holds as long as ticks and unticks of the same item alternate.
                    val mTemplateDurian = mTemplateDurianList.single {
                        it.durianTypeCode == this@InputLandMeasure.basicData!!.durianType[position].code
                    }
                    mTemplateDurianList.remove(mTemplateDurian)
                    // remove drops the first element equal to the master item and does nothing if
                    // no element is equal.
                    mDurianTypeList.remove(this@InputLandMeasure.basicData!!.durianType[position])
                }

                this@InputLandMeasure.setAdapTemplateDurian()
            }
        }
        val adap = SelectMasterImageMultiAdapter(
            this,
            this,
            basicData!!.durianType,
            mDurianTypeList,
            listener
        )
        durianTypeRCV.adapter = adap
        // Two columns scrolling vertically; the four pest grids below use the same layout.
        durianTypeRCV.layoutManager = GridLayoutManager(
            this,
            2,
            GridLayoutManager.VERTICAL,
            false
        )
    }

    /**
     * Keeps mDiseaseList in step with the grid: a tick appends the master item at that position,
     * and an untick removes the first equal element. The same list is handed to the adapter as the
     * current selection, and setModelArea later saves its codes and descriptions in tick order.
     */
    private fun setAdapMasterImageDisease() {
        val listener = object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mDiseaseList.add(this@InputLandMeasure.basicData!!.disease[position])
                } else {
                    mDiseaseList.remove(this@InputLandMeasure.basicData!!.disease[position])
                }
            }
        }
        val adap = SelectMasterImageMultiAdapter(
            this,
            this,
            basicData!!.disease,
            mDiseaseList,
            listener
        )
        diseaseRCV.adapter = adap
        diseaseRCV.layoutManager = GridLayoutManager(
            this,
            2,
            GridLayoutManager.VERTICAL,
            false
        )
    }

    /**
     * Same pattern as the disease grid, backed by mInsectList.
     */
    private fun setAdapMasterImageInsect() {
        val listener = object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mInsectList.add(this@InputLandMeasure.basicData!!.insect[position])
                } else {
                    mInsectList.remove(this@InputLandMeasure.basicData!!.insect[position])
                }
            }
        }
        val adap = SelectMasterImageMultiAdapter(
            this,
            this,
            basicData!!.insect,
            mInsectList,
            listener
        )
        insectRCV.adapter = adap
        insectRCV.layoutManager = GridLayoutManager(
            this,
            2,
            GridLayoutManager.VERTICAL,
            false
        )
    }

    /**
     * Same pattern, backed by mWormList.
     */
    private fun setAdapMasterImageWorm() {
        val listener = object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mWormList.add(this@InputLandMeasure.basicData!!.worm[position])
                } else {
                    mWormList.remove(this@InputLandMeasure.basicData!!.worm[position])
                }
            }
        }
        val adap = SelectMasterImageMultiAdapter(
            this,
            this,
            basicData!!.worm,
            mWormList,
            listener
        )
        wormRCV.adapter = adap
        wormRCV.layoutManager = GridLayoutManager(
            this,
            2,
            GridLayoutManager.VERTICAL,
            false
        )
    }

    /**
     * Same pattern, backed by mPestOtherList.
     */
    private fun setAdapMasterImagePestOther() {
        val listener = object : SelectMasterImageMultiAdapter.ItemClickListener {
            override fun onMyClick(position: Int, isSelect: Boolean) {
                if (isSelect) {
                    mPestOtherList.add(this@InputLandMeasure.basicData!!.pestOther[position])
                } else {
                    mPestOtherList.remove(this@InputLandMeasure.basicData!!.pestOther[position])
                }
            }
        }
        val adap = SelectMasterImageMultiAdapter(
            this,
            this,
            basicData!!.pestOther,
            mPestOtherList,
            listener
        )
        pestOtherRCV.adapter = adap
        pestOtherRCV.layoutManager = GridLayoutManager(
            this,
            2,
            GridLayoutManager.VERTICAL,
            false
        )
    }

    /**
     * Builds a new adapter over mImageList after each new photo; the remove listener is given this
     * activity.
     */
    private fun setAdapImage(){
        val adapter = ImageAdapter(this, this, mImageList, ImageRemoveItemListener(this))
        imageRCV.adapter = adapter
        imageRCV.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
    }

    /**
     * Plain accessors for the spacing and rate fields; the text watchers in setInputWidthXLength
     * are what change these values.
     */
    fun getDistancePlantWidth(): Double {
        return distancePlantWidth
    }

    fun setDistancePlantWidth(distancePlantWidth: Double) {
        this.distancePlantWidth = distancePlantWidth
    }

    fun getDistancePlantLength(): Double {
        return distancePlantLength
    }

    fun setDistancePlantLength(distancePlantLength: Double) {
        this.distancePlantLength = distancePlantLength
    }


    fun getRateTreePerRai(): Double {
        return rateTreePerRai
    }

    fun setRateTreePerRai(rateTreePerRai: Double) {
        this.rateTreePerRai = rateTreePerRai
    }


    // Trees per rai: one rai is 1600 square metres, divided by the area taken by one tree.
    private fun setInputWidthXLength() {
        // The dash stays until both spacings are positive numbers.
        rateTreePerRaiTV.text = "-"

        distancePlantWidthEdt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // If the text does not parse, for instance when the field is emptied, the
                // exception is swallowed and the width keeps its last value, so the rate stays
                // based on that value.
                try {
                    distancePlantWidth = s.toString().toDouble()
                } catch (e: java.lang.Exception){

                }

                if (distancePlantWidth>0 && distancePlantLength>0){
                    // For example, width 6 and length 8 give 1600 / 48 = 33.33 trees per rai,
                    // shown as "33"; width 0.5 and length 0.5 give 6400, shown as "6,400".
                    setRateTreePerRai(1600.0/(distancePlantWidth * distancePlantLength))
                    rateTreePerRaiTV.text = String.format("%,.0f",getRateTreePerRai())
                } else {
                    rateTreePerRaiTV.text = "-"
                }
            }

            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })

        distancePlantLengthEdt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // Going through the setter has the same effect as assigning the field
                    // directly, and a parse failure again keeps the last length.
                    setDistancePlantLength(s.toString().toDouble())
                } catch (e: java.lang.Exception){

                }

                // Repeats the width watcher's rule, so whichever field changes last updates the
                // rate.
                if (distancePlantWidth>0 && distancePlantLength>0){
                    setRateTreePerRai(1600.0/(distancePlantWidth * distancePlantLength))
                    rateTreePerRaiTV.text = String.format("%,.0f",getRateTreePerRai())
                } else {
                    rateTreePerRaiTV.text = "-"
                }
            }

            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
    }

    private fun setEvent() {
        // The stored area, already in rai, is shown with grouping separators and three
        // decimals, so 2.0 displays as "2.000" and 1500.0 as "1,500.000". The text is set
        // once, when events are set up, so later changes to areaPre do not update this
        // text.
        areaTV.text = String.format("%,.3f", areaPre)


        // A seventh photo is refused: with five photos stored a new one is allowed, and with six
        // the alert is shown instead.
        addImageCV.setOnClickListener {
            if (mImageList.size < 6) {
                // A new temporary file is made on each click and kept in imageFile, so
                // onActivityResult can read the photo the camera writes there.
                imageFile = createTempFile(imageFile)
                val it = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // EXTRA_OUTPUT asks the camera to write the full picture into that file instead of
                // returning a thumbnail. The authority packageName + ".provider" has to match a
                // FileProvider declared for the app, or getUriForFile throws.
                it.putExtra(
                    MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                        this,
                        packageName + ".provider",
                        imageFile!!
                    )
                )
                // The chooser lets the user pick a camera app, and the result comes back to
                // onActivityResult under RC_UPLOAD_CAMERA.
                startActivityForResult(
                    Intent.createChooser(
                        it,
                        "Take a picture with"
                    ), RC_UPLOAD_CAMERA
                )
            } else {
                alertBase("ถ่ายได้ไม่เกิน 6 ภาพ")
            }
        }

        // The checked button is looked up by id, so this listener relies on checkedId naming a
        // RadioButton in this layout.
        isGAPRG.setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            GAP = checkRadioBtn.text.toString()

            // The GAP detail section is shown only when the chosen label equals this exact string.
            // Any other choice hides it and shows the regulation questions instead; hiding does not
            // clear the dates already entered in it.
            if (GAP == "มี") {
                GAPLayoutLL.visibility = View.VISIBLE
                regulationsGAPLL.visibility = View.GONE
            } else {
                GAPLayoutLL.visibility = View.GONE
                regulationsGAPLL.visibility = View.VISIBLE
            }
        }

        // These three groups store only the button's label; setModelArea later turns each label
        // into a boolean.
        isLogisticCarsRG.setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            logisticCars = checkRadioBtn.text.toString()
        }

        isChemicalStorageRoomRG.setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            chemicalStorageRoom = checkRadioBtn.text.toString()
        }

        isHygienicConditionAcceptRG.setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            hygienicConditionAccept = checkRadioBtn.text.toString()
        }

        // Both date fields open the same picker, and setCalendarGAP tells them apart by comparing
        // the field with the views found by id.
        GAPIssueDateEdt.setOnClickListener {
            setCalendarGAP(
                GAPIssueDateEdt,
                "วันที่ออกบัตร"
            )
        }

        GAPExpirationDateEdt.setOnClickListener {
            setCalendarGAP(
                GAPExpirationDateEdt,
                "วันที่หมดอายุบัตร"
            )
        }

        // Each row opens a multi-select dialog seeded with the current id list. The dialog's
        // result replaces both the list and the chips in the given group.
        findViewById<View>(R.id.waterSourceLL).setOnClickListener {
            showWaterSourceDialog("เลือกแหล่งน้ำ", waterSourceCG)
        }

        findViewById<View>(R.id.soilTypeLL).setOnClickListener {
            showSoilTypeDialog("เลือกชนิดดิน", soilTypeCG)
        }

        findViewById<View>(R.id.nearbyPlantsLL).setOnClickListener {
            showDialogNearbyPlants("เลือกพื้นที่ข้างเคียง", nearbyPlantsCG)
        }

        findViewById<View>(R.id.damageAreaHistoryLL).setOnClickListener {
            showDialogDamageAreaHistory("เลือกประวัติพื้นที่เสียหาย", damageAreaHistoryCG)
        }

        findViewById<View>(R.id.slopeLevelLL).setOnClickListener {
            showDialogSlopeLevel("เลือกระดับการชะล้างหน้าดิน ความลาดเอียง", slopeLevelCG)
        }

        findViewById<View>(R.id.irrigationSystemLL).setOnClickListener {
            showDialogIrrigationSystem("เลือกระบบให้น้ำ", irrigationSystemCG)
        }

        findViewById<View>(R.id.selfLandLL).setOnClickListener {
            showDialogSelfLand("เลือกการครอบครองพื้นที่", selfLandCG)
        }

        findViewById<View>(R.id.materialDestructionMethodsLL).setOnClickListener {
            showDialogMaterialDestructionMethods("เลือกวิธีการทำลายวัสดุที่ใส่สารเคมี", materialDestructionMethodsCG)
        }

        // These three fields open single-choice dialogs; the chosen code is stored and its label
        // is written into the field.
        theEaseOfTransportationEdt.setOnClickListener {
            showDialogTheEaseOfTransportation()
        }

        OMEdt.setOnClickListener {
            showDialogOME()
        }

        sprinklerHeadsNumberEdt.setOnClickListener {
            showDialogSprinklerHeadsNumber()
        }

        // Each help icon shows one suggestion string in a small dialog; the eight icons differ
        // only in the string resource they pass.
        findViewById<ImageView>(R.id.help1IV).setOnClickListener {
            viewRegulationsGAP(resources.getString(R.string.topic_suggestion_1))
        }

        findViewById<ImageView>(R.id.help2IV).setOnClickListener {
            viewRegulationsGAP(resources.getString(R.string.topic_suggestion_2))
        }

        findViewById<ImageView>(R.id.help3IV).setOnClickListener {
            viewRegulationsGAP(resources.getString(R.string.topic_suggestion_3))
        }

        findViewById<ImageView>(R.id.help4IV).setOnClickListener {
            viewRegulationsGAP(resources.getString(R.string.topic_suggestion_4))
        }

        findViewById<ImageView>(R.id.help5IV).setOnClickListener {
            viewRegulationsGAP(resources.getString(R.string.topic_suggestion_5))
        }

        findViewById<ImageView>(R.id.help6IV).setOnClickListener {
            viewRegulationsGAP(resources.getString(R.string.topic_suggestion_6))
        }

        findViewById<ImageView>(R.id.help7IV).setOnClickListener {
            viewRegulationsGAP(resources.getString(R.string.topic_suggestion_7))
        }

        findViewById<ImageView>(R.id.help8IV).setOnClickListener {
            viewRegulationsGAP(resources.getString(R.string.topic_suggestion_8))
        }

        // Each regulation group stores the label of its checked button in the matching field. The
        // values are saved only when GAP is not the yes label.
        findViewById<RadioGroup>(R.id.regulationsQ1_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ1_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ2_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ2_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ3_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ3_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ3_2RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ3_2 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ3_3RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ3_3 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ4_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ4_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ4_2RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ4_2 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ4_3RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ4_3 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ5_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ5_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ5_2RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ5_2 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ5_3RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ5_3 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ5_4RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ5_4 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_2RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_2 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_2RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_2 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_3RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_3 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_4RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_4 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_5RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_5 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_6RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_6 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_7RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_7 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_8RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_8 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_9RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_9 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_10RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_10 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_11RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_11 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_12RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_12 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_13RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_13 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_14RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_14 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_15RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_15 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_16RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_16 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_17RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_17 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ6_18RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ6_18 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ7_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ7_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ8_1RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ8_1 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ8_2RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ8_2 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ8_3RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ8_3 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ8_4RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ8_4 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ8_5RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ8_5 = checkRadioBtn.text.toString()
        }

        findViewById<RadioGroup>(R.id.regulationsQ8_6RG).setOnCheckedChangeListener { group, checkedId ->
            val checkRadioBtn: RadioButton = findViewById(checkedId)
            regulationsQ8_6 = checkRadioBtn.text.toString()
        }




        // validateForm stops at the first missing answer, and only a full pass starts the uploads.
        // The catch also covers exceptions thrown during validation, such as a card id that finds
        // no view, and shows the exception text in the alert. Failures inside the later
        // asynchronous callbacks are not caught here.
        saveLL.setOnClickListener {
            try {
                if (validateForm()) {
                    uploadFileImage()
                }
            } catch (e: Exception) {
                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ" + e)
            }
        }

    }




    /**
     * Starts one upload per photo, and they all run in parallel.
     */
    private fun uploadFileImage() {
        val db = FirebaseFirestore.getInstance()
        // document().id only generates a new random id locally and writes nothing. The same id
        // names the Storage folder for the photos and is handed on as keyRef for the area
        // document.
        val myKey = db.collection("inst1/tx/areas").document().id
        // Both counters return to zero, so a second save counts from scratch; uploadFromFile
        // increments imageSize once per photo.
        imageSize = 0
        imageSent = 0
        // countImage matches each photo's position in mImageList, so with three photos the files
        // are image0, image1 and image2.
        var countImage=0;
        for (i in mImageList) {
            uploadFromFile(countImage, i.image, "image" + countImage,myKey)
            countImage++
        }
    }


    /**
     * Uploads one photo's bytes to inst1/areas/<keyRef>/<filename> in Firebase Storage and
     * attaches the listeners that react to the outcome.
     */
    private fun  uploadFromFile(index: Int, image : ByteArray?, filename:String,keyRef: String){
        // Counts this save's upload attempts; uploadFileImage resets it.
        ++imageSize;

        // The storage instance is fetched and stored again for every photo, then read back through
        // getStorage.
        var storage = getFirebaseStorageMaster()
        setStorage(storage)

        var storage1 = getStorage()
        storageRef = storage1.reference // root reference of the storage

        folderRef = storageRef.child("inst1").child("areas").child(keyRef)
        var fileRef = folderRef.child(filename)

        // The delete is started but not awaited, so it runs alongside the upload below.
        fileRef.delete()
        // The !! throws if a photo has no bytes; onActivityResult adds its entries with the
        // compressed bytes already set.
        mUploadTask = fileRef.putBytes(image!!)

        // The progress dialog is initialised and shown once per photo.
        Helper.initProgressDialog(this)
        Helper.showDialog(this)


        // This is the file's path inside the bucket, for example inst1/areas/<keyRef>/image0. It
        // is passed to the success listener together with the photo's index and the key.
        val path = fileRef.path


        // Failure, success, progress and pause are each reported to a separate listener object,
        // and the failure and success listeners are given this activity.
        mUploadTask.addOnFailureListener(UploadFailureListener(this))
                .addOnSuccessListener(UploadSuccessListener(this, path, index, keyRef))
                .addOnProgressListener(UploadProgressListener)
                .addOnPausedListener(UploadPausedListener)
    }


    /**
     * Turns the activity's current field values into one Areas object and passes it to write,
     * using the same keyRef as the photos. It reads many lateinit views and needs userProfile to
     * be loaded, because every !! on it throws otherwise.
     */
    internal fun setModelArea(keyRef: String) {

        val areas = Areas()

        areas.approveSts = 0

        // Creator and updater are both the current user, and both timestamps come from the device
        // clock at this moment.
        areas.creBy = userProfile!!.username
        areas.creDt = Timestamp(Date())

        areas.updBy = userProfile!!.username
        areas.updDt = Timestamp(Date())

        // bnm is the profile document id, while bnm_profile copies the username as its code along
        // with the name and surname.
        areas.bnm = userProfile!!.keyRef
        areas.bnm_profile = bnm_profile()
        areas.bnm_profile.code = userProfile!!.username
        areas.bnm_profile.name = userProfile!!.name
        areas.bnm_profile.surname = userProfile!!.surname

        areas.approveSts = 0
        // The approved area starts out equal to the measured area in rai.
        areas.areaApprove = areaPre
        areas.areaPre = areaPre

        areas.detailArea = DetailArea()
        areas.detailArea.waterSourceId = waterSourceId
        areas.detailArea.waterSourceName = waterSourceName

        areas.detailArea.soilTypeId = soilTypeId
        areas.detailArea.soilTypeName = soilTypeName

        areas.detailArea.selfLandId = selfLandId
        areas.detailArea.selfLandName = selfLandName

        areas.detailArea.nearbyPlantsId = nearbyPlantsId
        areas.detailArea.nearbyPlantsName = nearbyPlantsName

        // Code "99" is the free-text choice; its name is taken from the matching edit field
        areas.detailArea.nearbyPlantsId = arrayListOf()
        areas.detailArea.nearbyPlantsName = arrayListOf()
        // Walks the ids and names by index; an id of "99" takes its name from the free-text field
        // instead of the master label. For ids ["01","99"], names ["A","B"] and typed text "C",
        // the saved names are ["A","C"].
        var i = 0
        nearbyPlantsId.forEach {
            areas.detailArea.nearbyPlantsId.add(nearbyPlantsId[i])
            if (it == "99") areas.detailArea.nearbyPlantsName.add(nearbyPlantsMoreEdt.text.toString())
            else areas.detailArea.nearbyPlantsName.add(nearbyPlantsName[i])
            i++
        }

        // Applies the same rule to irrigation systems, using irrigationSystemMoreEdt for code
        // "99".
        areas.detailArea.irrigationSystemId = arrayListOf()
        areas.detailArea.irrigationSystemName = arrayListOf()
        i = 0
        irrigationSystemId.forEach {
            areas.detailArea.irrigationSystemId.add(irrigationSystemId[i])
            if (it == "99") areas.detailArea.irrigationSystemName.add(irrigationSystemMoreEdt.text.toString())
            else areas.detailArea.irrigationSystemName.add(irrigationSystemName[i])
            i++
        }

        // Copies the ownership choices pair by pair into fresh lists.
        areas.detailArea.selfLandId = arrayListOf()
        areas.detailArea.selfLandName = arrayListOf()
        i = 0
        selfLandId.forEach {
            areas.detailArea.selfLandId.add(selfLandId[i])
            areas.detailArea.selfLandName.add(selfLandName[i])
            i++
        }

        // Each ticked master item contributes its code and description in tick order, and an empty
        // selection saves empty lists.
        areas.detailArea.diseaseId = arrayListOf()
        areas.detailArea.diseaseName = arrayListOf()
        mDiseaseList.forEach {
            areas.detailArea.diseaseId.add(it.code)
            areas.detailArea.diseaseName.add(it.desc)
        }

        areas.detailArea.insectId = arrayListOf()
        areas.detailArea.insectName = arrayListOf()
        mInsectList.forEach {
            areas.detailArea.insectId.add(it.code)
            areas.detailArea.insectName.add(it.desc)
        }

        areas.detailArea.wormId = arrayListOf()
        areas.detailArea.wormName = arrayListOf()
        mWormList.forEach {
            areas.detailArea.wormId.add(it.code)
            areas.detailArea.wormName.add(it.desc)
        }

        areas.detailArea.pestOtherId = arrayListOf()
        areas.detailArea.pestOtherName = arrayListOf()
        mPestOtherList.forEach {
            areas.detailArea.pestOtherId.add(it.code)
            areas.detailArea.pestOtherName.add(it.desc)
        }

        // Only the path and URL of each photo are saved, never the bytes. onActivityResult creates
        // entries with empty strings for both, so the record holds whatever the entries contain
        // when this runs.
        areas.detailArea.image = arrayListOf()
        mImageList.forEach {
            val mImage = Image()
            mImage.imagePath = it.imagePath
            mImage.imageUrl = it.imageUrl
            areas.detailArea.image.add(mImage)
        }

        areas.detailArea.damageAreaHistoryId = damageAreaHistoryId
        areas.detailArea.damageAreaHistoryName = damageAreaHistoryName

        areas.detailArea.theEaseOfTransportationId = theEaseOfTransportationId
        areas.detailArea.theEaseOfTransportationName = theEaseOfTransportationName

        areas.detailArea.slopeLevelId = slopeLevelId
        areas.detailArea.slopeLevelName = slopeLevelName

        areas.detailArea.OMId = OMId
        areas.detailArea.OMName = OMName

        // Measurements are saved as the raw text of their fields, not as numbers; validateForm
        // only checks that each one is non-empty.
        areas.detailArea.pHSoil = pHSoilEdt.text.toString()
        areas.detailArea.pHWater = pHWaterEdt.text.toString()
        areas.detailArea.distancePlantWidth = distancePlantWidthEdt.text.toString()
        areas.detailArea.distancePlantLength = distancePlantLengthEdt.text.toString()
        areas.detailArea.rainfall = rainfallEdt.text.toString()
        areas.detailArea.soilDepth = soilDepthEdt.text.toString()

        areas.detailArea.mainPipeInch = mainPipeInchEdt.text.toString()
        areas.detailArea.watergateInch = watergateInchEdt.text.toString()
        areas.detailArea.watergateNumber = watergateNumberEdt.text.toString()
        areas.detailArea.treePerWatergate = treePerWatergateEdt.text.toString()

        areas.detailArea.sprinklerHeadsNumberId = sprinklerHeadsNumberId
        areas.detailArea.sprinklerHeadsNumberName = sprinklerHeadsNumberName

        areas.detailArea.materialDestructionMethodsId = materialDestructionMethodsId
        areas.detailArea.materialDestructionMethodsName = materialDestructionMethodsName


        areas.detailArea.materialDestructionMethodsName = materialDestructionMethodsName

        // Each flag is true only when the stored label equals the exact string shown. A group left
        // unchosen keeps an empty label and gives false.
        areas.detailArea.isLogisticCars = (logisticCars == "มี")

        areas.detailArea.isChemicalStorageRoom = (chemicalStorageRoom == "มี")

        areas.detailArea.isHygienicConditionAccept = (hygienicConditionAccept == "ยอมรับ")

        areas.GAP = GAP()
        // isGAP is true only for the exact label. In that case the code and dates are saved and
        // the regulation fields are left unset; otherwise the regulation answers are saved and the
        // GAP details are left unset.
        areas.GAP.isGAP = (GAP == "มี")


        // A Regulations object is attached in both cases, but its fields are set only in the else
        // branch.
        areas.detailArea.regulations = Regulations()
        if (GAP == "มี") {
            areas.GAP.GAPCodeNumber = GAPCodeNumber
            areas.GAP.GAPIssueDate = GAPIssueDate
            areas.GAP.GAPExpirationDate = GAPExpirationDate
        } else {

            areas.detailArea.regulations.regulationsQ1_1 = regulationsQ1_1
            areas.detailArea.regulations.regulationsQ2_1 = regulationsQ2_1
            areas.detailArea.regulations.regulationsQ3_1 = regulationsQ3_1
            areas.detailArea.regulations.regulationsQ3_2 = regulationsQ3_2
            areas.detailArea.regulations.regulationsQ3_3 = regulationsQ3_3
            areas.detailArea.regulations.regulationsQ4_1 = regulationsQ4_1
            areas.detailArea.regulations.regulationsQ4_2 = regulationsQ4_2
            areas.detailArea.regulations.regulationsQ4_3 = regulationsQ4_3
            areas.detailArea.regulations.regulationsQ5_1 = regulationsQ5_1
            areas.detailArea.regulations.regulationsQ5_2 = regulationsQ5_2
            areas.detailArea.regulations.regulationsQ5_3 = regulationsQ5_3
            areas.detailArea.regulations.regulationsQ5_4 = regulationsQ5_4
            areas.detailArea.regulations.regulationsQ6_1 = regulationsQ6_1
            areas.detailArea.regulations.regulationsQ6_2 = regulationsQ6_2
            areas.detailArea.regulations.regulationsQ6_3 = regulationsQ6_3
            areas.detailArea.regulations.regulationsQ6_4 = regulationsQ6_4
            areas.detailArea.regulations.regulationsQ6_5 = regulationsQ6_5
            areas.detailArea.regulations.regulationsQ6_6 = regulationsQ6_6
            areas.detailArea.regulations.regulationsQ6_7 = regulationsQ6_7
            areas.detailArea.regulations.regulationsQ6_8 = regulationsQ6_8
            areas.detailArea.regulations.regulationsQ6_9 = regulationsQ6_9
            areas.detailArea.regulations.regulationsQ6_10 = regulationsQ6_10
            areas.detailArea.regulations.regulationsQ6_11 = regulationsQ6_11
            areas.detailArea.regulations.regulationsQ6_12 = regulationsQ6_12
            areas.detailArea.regulations.regulationsQ6_13 = regulationsQ6_13
            areas.detailArea.regulations.regulationsQ6_14 = regulationsQ6_14
            areas.detailArea.regulations.regulationsQ6_15 = regulationsQ6_15
            areas.detailArea.regulations.regulationsQ6_16 = regulationsQ6_16
            areas.detailArea.regulations.regulationsQ6_17 = regulationsQ6_17
            areas.detailArea.regulations.regulationsQ6_18 = regulationsQ6_18
            areas.detailArea.regulations.regulationsQ7_1 = regulationsQ7_1
            areas.detailArea.regulations.regulationsQ8_1 = regulationsQ8_1
            areas.detailArea.regulations.regulationsQ8_2 = regulationsQ8_2
            areas.detailArea.regulations.regulationsQ8_3 = regulationsQ8_3
            areas.detailArea.regulations.regulationsQ8_4 = regulationsQ8_4
            areas.detailArea.regulations.regulationsQ8_5 = regulationsQ8_5
            areas.detailArea.regulations.regulationsQ8_6 = regulationsQ8_6
        }

        // For each selected type, the id and name are saved twice: once in the flat id and name
        // lists, and once inside a DurianTypeFormat that has one GenerationFormat per generation
        // row.
        areas.durianTypeFormat = arrayListOf()
        areas.durianTypeId = arrayListOf()
        areas.durianTypeName = arrayListOf()
        mTemplateDurianList.forEach {
            areas.durianTypeId.add(it.durianTypeCode)
            areas.durianTypeName.add(it.durianTypeName)

            val mTemplate = DurianTypeFormat()

            mTemplate.durianTypeId = it.durianTypeCode
            mTemplate.durianTypeName = it.durianTypeName
            mTemplate.generationFormat = arrayListOf()
            it.mTemplateDurianSubList.forEach { mTemplateSub ->
                val mGenerationSub = GenerationFormat()
                mGenerationSub.generation = mTemplateSub.generation
                mGenerationSub.plantDate = mTemplateSub.plantDate
                // numberTrees is a string, and toInt throws NumberFormatException for non-digit
                // text; validateDurianInfo only checks that it is not empty.
                mGenerationSub.treesNumber = mTemplateSub.numberTrees.toInt()
                mTemplate.generationFormat.add(mGenerationSub)
                // Adds each generation's count to the type's total, so rows of 10 and 25 trees add
                // 35.
                mTemplate.treesNumberTotal += mGenerationSub.treesNumber
            }
            areas.durianTypeFormat.add(mTemplate)
        }

        // Every pump row becomes a WaterPumpFormat, and its type id and name also go into the flat
        // lists, in row order.
        areas.waterPumpFormat = arrayListOf()
        areas.pumpTypeId = arrayListOf()
        areas.pumpTypeName = arrayListOf()
        mTemplateWaterPumpList.forEach {
            val pump = WaterPumpFormat()
            pump.pumpTypeId = it.pumpTypeId
            pump.pumpTypeName = it.pumpTypeName
            pump.HP = it.HP
            pump.pumpSizeInch = it.pumpSizeInch
            pump.waterPipeInputInch = it.waterPipeInputInch
            pump.waterPipeOutputInch = it.waterPipeOutputInch
            areas.waterPumpFormat.add(pump)

            areas.pumpTypeId.add(it.pumpTypeId)
            areas.pumpTypeName.add(it.pumpTypeName)
        }

        // The boundary points become GeoPoints, in their measured order.
        areas.coordinates = arrayListOf()
        mLatLngList.forEach {
            val point = GeoPoint(it.currentLatLng.latitude, it.currentLatLng.longitude)
            areas.coordinates.add(point)
        }

        // The center point from getPolygonCenterPoint gives both the stored center and the geohash
        // string of that point.
        val mLatLngCenter = getPolygonCenterPoint(mLatLngPlantList)
        areas.coordinatesCenter = GeoPoint(mLatLngCenter.latitude, mLatLngCenter.longitude)
        areas.geohash = GeoHash(mLatLngCenter.latitude, mLatLngCenter.longitude).toString()

        // write checks this year's newest record before storing this one.
        write(areas, keyRef)

    }


// Saves an area record to Firestore and writes the matching event log entry.

    private inner class WriteListener(private var cy: String,
                                      private var item: Areas,
                                      private var docRef: DocumentReference,
                                      private var keyRef: String) : OnSuccessListener<QuerySnapshot> {

        /**
         * The snapshot holds at most one area: the newest created this year, found by the query in
         * write. An empty result lets saving go ahead.
         */
        override fun onSuccess(querySnapshot: QuerySnapshot?) {
            var isOK = querySnapshot!!.size() == 0
            if (!isOK) {
                val tt = querySnapshot.documents[0]
                // The cast throws if that record's cy field is missing or is not a string.
                val cyr = tt!!["cy"] as String
                // When a record exists, saving is allowed when its cy starts with the current
                // two-digit year; WriteQueryListener numbers the new plot after it.
                isOK = cyr.startsWith(cy)
            }
            if (isOK) {
                item.cy = cy
                // The newest area of this year numbers the new one; WriteQueryListener writes it
                // and WriteSavedListener logs the event and opens the list.
                WriteQueryListener(this@InputLandMeasure, cy, item, docRef, keyRef).onSuccess(querySnapshot)
            } else {
                hideProgressDialog()
                // The message adds 543 to the two-digit year, so cy "24" shows as 567; the
                // progress dialog is hidden before the alert appears.
                alertBase("กรอบพื้นที่นี้ถูกบันทึกไว้ภายใน ${cy.toInt() + 543} แล้ว ไม่สามารถแก้ไขได้")
            }
        }
    }

    /**
     * Stamps the record with the current two-digit year, then finds the newest area created this
     * year before deciding whether to store the record under keyRef.
     */
    private fun write(item: Areas, keyRef: String) {
        showProgressDialog()
        val db = FirebaseFirestore.getInstance()
        val colRef = db.collection("inst1/tx/areas")
        val docRef = colRef.document(keyRef)
        // Two-digit year from the device clock, for example "24" in 2024.
        val cy = SimpleDateFormat("yy").format(Date()).toString()

        // min becomes 00:00:00.000 on 1 January of the current year.
        val min = Calendar.getInstance() //ปี ปัจจุบันต่ำสุด
        min.set(Calendar.MILLISECOND, 0)
        min.set(Calendar.SECOND, 0)
        min.set(Calendar.MINUTE, 0)
        min.set(Calendar.HOUR_OF_DAY, min.getActualMinimum(Calendar.HOUR_OF_DAY))

        // max becomes 23:59:59 plus 59 milliseconds on the last day of the year. getActualMaximum
        // of DAY_OF_YEAR is 366 in a leap year, so the date still lands on 31 December.
        val max = Calendar.getInstance() //ปี ปัจจุบันสูงสุด
        max.set(Calendar.MILLISECOND, 59)
        max.set(Calendar.SECOND, 59)
        max.set(Calendar.MINUTE, 59)
        max.set(Calendar.HOUR_OF_DAY, min.getActualMaximum(Calendar.HOUR_OF_DAY))

        // The day of year is set after the time fields; only the date moves, and the time set
        // above is kept.
        min.set(Calendar.DAY_OF_YEAR, 1) //1 มกรา
        val minDate = min.time
        max.set(Calendar.DAY_OF_YEAR, max.getActualMaximum(Calendar.DAY_OF_YEAR)) //31 ธันวา
        val maxDate = max.time
        // Both bounds are strict, and the results are ordered newest first with a limit of 1, so
        // only the latest record created this year comes back. Firestore needs the orderBy field
        // to be the same creDt used in the range filters.
        colRef.whereGreaterThan("creDt", minDate)
                .whereLessThan("creDt", maxDate).limit(1)
                .orderBy("creDt", Query.Direction.DESCENDING).get()
                .addOnSuccessListener(WriteListener(cy, item, docRef, keyRef))
    }

    /**
     * Posts one event log entry under keyRef, with the current user as both creator and updater.
     * The description uses userProfile?.name, so a missing name appears as the text null.
     */
    fun writeEventLog(keyRef: String) {
        HandleEventLog.post(keyRef, HandleEventLog.ModelEventLog(
                updBy = userProfile!!.username,
                creBy = userProfile!!.username,
                eventName = "วัดพื้นที่และบันทึกข้อมูลพื้นฐานแปลง",
                topic = "วัดพื้นที่",
                description = "บันทึกงวดโดย ${userProfile?.name}",
                eventKey = "baseArea"
        ))
    }

    /**
     * Checks the sections top to bottom and stops at the first gap. It scrolls the matching card
     * or field into view, shows an alert or a field error, and returns false; it returns true only
     * when every check passes.
     */
    private fun validateForm(): Boolean {
        // These cards serve only as scroll targets. Each must exist in the layout, since a missing
        // id throws on the non-null declaration, and the save handler's catch then reports it.
        val durianTypeCV: CardView = findViewById(R.id.durianTypeCV)
        val templateDurianCV: CardView = findViewById(R.id.templateDurianCV)
        val diseaseCV: CardView = findViewById(R.id.diseaseCV)
        val pestCV: CardView = findViewById(R.id.pestCV)
        val base1CV: CardView = findViewById(R.id.base1CV)
        val pumpCV: CardView = findViewById(R.id.pumpCV)
        val chemicalCV: CardView = findViewById(R.id.chemicalCV)
        val GAPCV: CardView = findViewById(R.id.GAPCV)
        val hygienicConditionAcceptCV : CardView = findViewById(R.id.hygienicConditionAcceptCV)


        if(mTemplateDurianList.size == 0) {
            // requestChildFocus asks the card's parent to bring the card into view; the same call
            // is used for every card-level error below.
            durianTypeCV!!.parent.requestChildFocus(durianTypeCV, durianTypeCV)
            alertBase("กรุณาเลือกสายพันธุ์ทุเรียน")
            return false
        }
        if (mTemplateDurianList.isNotEmpty()) {
            if (!validateDurianInfo(templateDurianCV)) {
                return false
            }
        }
        if (waterSourceId.isEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกแหล่งน้ำ")
            return false
        } else if (soilTypeId.isEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกชนิดดิน")
            return false
        } else if (nearbyPlantsId.isEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกพืชข้างเคียง")
            return false
        } else if (nearbyPlantsMoreLL.visibility == View.VISIBLE && nearbyPlantsMoreEdt.text.isEmpty()) {
            nearbyPlantsMoreEdt.error = "กรุณากรอกพื้นที่ข้างเคียงอื่นๆ"
            nearbyPlantsMoreEdt.requestFocus()
            return false
        } else if (damageAreaHistoryId.isEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกประวัติพื้นที่เสียหาย")
            return false
        } else if (slopeLevelId.isEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกระดับการชะล้างหน้าดิน ความลาดเอียง")
            return false
        } else if (irrigationSystemId.isEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกระบบให้น้ำ")
            return false
        } else if (irrigationSystemMoreLL.visibility == View.VISIBLE && irrigationSystemMoreEdt.text.isEmpty()) {
            irrigationSystemMoreEdt.error = "กรุณากรอกระบบน้ำอื่นๆ"
            irrigationSystemMoreEdt.requestFocus()
            return false
        } else if (selfLandId.isEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกการครอบครองพื้นที่")
            return false
        } else if (OMId.isNullOrEmpty()) {
            OMEdt.parent.requestChildFocus(OMEdt, OMEdt)
            alertBase("กรุณาเลือกค่าOM")
            return false
        } else if (theEaseOfTransportationId.isNullOrEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกความสะดวกของพื้นที่ขนส่ง")
            return false
        } else if (logisticCars.isEmpty()) {
            base1CV!!.parent.requestChildFocus(base1CV, base1CV)
            alertBase("กรุณาเลือกยานพาหนะสำหรับขนส่ง")
            return false
        } else if (pHSoilEdt.text.toString().isEmpty()) {
            pHSoilEdt.error = "กรุณากรอกpH ดิน"
            pHSoilEdt.requestFocus()
            return false
        } else if (pHWaterEdt.text.toString().isEmpty()) {
            pHWaterEdt.error = "กรุณากรอกpH น้ำ"
            pHWaterEdt.requestFocus()
            return false
        } else if (rainfallEdt.text.toString().isEmpty()) {
            rainfallEdt.error = "กรุณากรอกปริมาณน้ำฝน(มม.)"
            rainfallEdt.requestFocus()
            return false
        } else if (soilDepthEdt.text.toString().isEmpty()) {
            soilDepthEdt.error = "กรุณากรอกความลึกของหน้าดิน(ซม.)"
            soilDepthEdt.requestFocus()
            return false
        } else if (distancePlantWidthEdt.text.toString().isEmpty()) {
            distancePlantWidthEdt.error = "กรุณากรอกระยะปลูก ความกว้าง(เมตร)"
            distancePlantWidthEdt.requestFocus()
            return false
        } else if (distancePlantLengthEdt.text.toString().isEmpty()) {
            distancePlantLengthEdt.error = "กรุณากรอกระยะปลูก ความยาว(เมตร)"
            distancePlantLengthEdt.requestFocus()
            return false
        }
        if (mTemplateDurianList.isNotEmpty()) {
            if (!validatePumpInfo(pumpCV)) {
                return false
            }
        }
        if (mainPipeInchEdt.text.toString().isEmpty()) {
            mainPipeInchEdt.error = "กรุณากรอกขนาดท่อเมน(นิ้ว)"
            mainPipeInchEdt.requestFocus()
            return false
        } else if (watergateInchEdt.text.toString().isEmpty()) {
            watergateInchEdt.error = "กรุณากรอกขนาดประตูน้ำ(นิ้ว)"
            watergateInchEdt.requestFocus()
            return false
        } else if (watergateNumberEdt.text.toString().isEmpty()) {
            watergateNumberEdt.error = "กรุณากรอกจำนวนประตูน้ำ(ประตู)"
            watergateNumberEdt.requestFocus()
            return false
        } else if (watergateNumberEdt.text.toString().isEmpty()) {
            watergateNumberEdt.error = "กรุณากรอกจำนวนประตูน้ำ(ประตู)"
            watergateNumberEdt.requestFocus()
            return false
        } else if (treePerWatergateEdt.text.toString().isEmpty()) {
            treePerWatergateEdt.error = "กรุณากรอกจำนวนต้น ต่อ 1 ประตูน้ำ"
            treePerWatergateEdt.requestFocus()
            return false
        } else if (sprinklerHeadsNumberId.isNullOrEmpty()) {
            sprinklerHeadsNumberEdt.parent.requestChildFocus(sprinklerHeadsNumberEdt, sprinklerHeadsNumberEdt)
            alertBase("กรุณาเลือกจำนวนหัวสปริงเกอร์")
            return false
        } else if (chemicalStorageRoom.isEmpty()) {
            chemicalCV!!.parent.requestChildFocus(chemicalCV, chemicalCV)
            alertBase("กรุณาเลือกห้องเก็บสารเคมี")
            return false
        } else if (materialDestructionMethodsId.isEmpty()) {
            chemicalCV!!.parent.requestChildFocus(chemicalCV, chemicalCV)
            alertBase("กรุณาเลือกวิธีการทำลายวัสดุที่ใส่สารเคมี")
            return false
        } else if (GAP.isEmpty()) {
            GAPCV!!.parent.requestChildFocus(GAPCV, GAPCV)
            alertBase("กรุณาเลือกGAP")
            return false
        }
        // When GAP is the yes label, the full 18-digit code and both dates are required; any other
        // GAP answer skips these checks.
        if (GAP == "มี") {


            if(GAPCodeNumber.isEmpty()){
                GAPCodeNumberEdt.error = "กรุณากรอกหมายเลข GAP"
                GAPCodeNumberEdt.requestFocus()
                return false
            }
        }
        if (GAP == "มี") {

            // The dates are checked through their field text, which setCalendarGAP writes together
            // with the stored Timestamp.
            if(GAPIssueDateEdt.text.toString().isEmpty()){
                GAPCV!!.parent.requestChildFocus(GAPCV, GAPCV)
                alertBase("กรุณาเลือกวันที่ออกบัตร")
                return false
            }
        }
        if (GAP == "มี") {

            if(GAPExpirationDateEdt.text.toString().isEmpty()){
                GAPCV!!.parent.requestChildFocus(GAPCV, GAPCV)
                alertBase("กรุณาเลือกวันหมดอายุ")
                return false
            }
        }
        // At least one photo is required, and the hygiene answer is checked last.
        if(mImageList.isEmpty()) {
            stepImageCV.parent.requestChildFocus(stepImageCV, stepImageCV)
            alertBase("กรุณาถ่ายภาพอย่างน้อย 1 ภาพ")
            return false
        }
        else if(hygienicConditionAccept.isEmpty()){
            hygienicConditionAcceptCV.parent.requestChildFocus(hygienicConditionAcceptCV, hygienicConditionAcceptCV)
            alertBase("กรุณาเลือก ยอมรับ หรือ ไม่ยอมรับ เกี่ยวกับสุขลักษณะส่วนบุคคลที่ต้องปฏิบัติ")
            return false
        }


        return true
    }

    /**
     * Walks every generation row of every selected type without stopping early, so several alerts
     * can be raised in one pass. It returns false if any row is incomplete, and a type with no
     * rows passes.
     */
    private fun validateDurianInfo(templateDurianCV: CardView):Boolean{
        var isComplete = true
        if (mTemplateDurianList.size > 0) {
            isComplete = true
            for (i in mTemplateDurianList) {
                for (h in i.mTemplateDurianSubList) {
                    // The planting date is checked only when the tree count is present, so a row
                    // missing both reports only the count.
                    if(h.numberTrees.isNullOrEmpty()){
                        templateDurianCV.parent.requestChildFocus(
                            templateDurianCV,
                            templateDurianCV
                        )
                        alertBase("กรุณากรอกข้อมูลจำนวนต้นทุเรียน")
                        isComplete = false
                    }else if(h.plantDate == null){
                        templateDurianCV.parent.requestChildFocus(
                            templateDurianCV,
                            templateDurianCV
                        )
                        alertBase("กรุณาเลือกวันที่เริ่มปลูก")
                        isComplete = false

                    }
                }
            }
        }
        return isComplete
    }
    /**
     * Checks every pump row and returns false if any row fails. For each row only the first
     * missing field is reported, in the order type, HP, pump size, inlet, outlet. An empty pump
     * list passes.
     */
    private fun validatePumpInfo(pumpCV: CardView):Boolean{
        var isComplete = true
        if (mTemplateWaterPumpList.size > 0) {
            isComplete = true
            for (s in mTemplateWaterPumpList) {

                val daYanmarFormat = WaterPumpFormat()
                daYanmarFormat.pumpTypeId = s.pumpTypeId
                daYanmarFormat.pumpTypeName = s.pumpTypeName
                daYanmarFormat.HP = s.HP

                daYanmarFormat.pumpSizeInch = s.pumpSizeInch
                daYanmarFormat.waterPipeInputInch = s.waterPipeInputInch
                daYanmarFormat.waterPipeOutputInch = s.waterPipeOutputInch

                // The type is checked as a non-empty id, while the sizes are only checked for
                // non-null.
                if(s.pumpTypeId.isNullOrEmpty()){
                    pumpCV.parent.requestChildFocus(pumpCV,pumpCV)
                    alertBase("กรุณาเลือกประเภทปั้ม")
                    isComplete = false

                }else if (s.HP==null){
                    pumpCV.parent.requestChildFocus(pumpCV,pumpCV)
                    alertBase("กรอกHP(ขนาดแรงม้า)")
                    isComplete = false
                }else if (s.pumpSizeInch==null){
                    pumpCV.parent.requestChildFocus(pumpCV,pumpCV)
                    alertBase("กรอกขนาดปั้ม(นิ้ว)")
                    isComplete = false
                }else if (s.waterPipeInputInch==null){
                    pumpCV.parent.requestChildFocus(pumpCV,pumpCV)
                    alertBase("กรอกท่อน้ำเข้า(นิ้ว)")
                    isComplete = false
                }else if (s.waterPipeOutputInch==null){
                    pumpCV.parent.requestChildFocus(pumpCV,pumpCV)
                    alertBase("กรอกท่อน้ำออก(นิ้ว)")
                    isComplete = false
                }
            }
        }
        return isComplete
    }
    /**
     * Does nothing if basicData has not been set before the dialog opens. The current id list is passed
     * so the dialog can reflect what is already chosen.
     */
    private fun showWaterSourceDialog(title:String,viewCG:ChipGroup?){
        val data = basicData ?: return
        DialogMasterMulti(this,this,title,data.waterSource,waterSourceId,object :
            DialogMasterMulti.ItemClickListener{
            override fun onMyClick(mList: ArrayList<MasterImage>) {
                // The dialog returns the full new selection, so the chip group and both lists are
                // cleared and rebuilt from it rather than patched. The !! requires a non-null
                // group, which every caller in this class passes.
                viewCG!!.removeAllViews()
                waterSourceId.clear()
                waterSourceName.clear()
                for (i in mList.indices) {
                    waterSourceId.add(mList[i].code)
                    waterSourceName.add(mList[i].desc)

                    // The chips are display-only: they are not clickable, show no check or close
                    // icon, and are marked checked.
                    val chip = Chip(this@InputLandMeasure)
                    chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                    val states = ContextCompat.getColorStateList(
                        this@InputLandMeasure,
                        R.color.selector_text_state
                    )
                    chip.text = mList[i].desc
                    chip.setTextColor(states)
                    chip.isCheckedIconVisible = false
                    chip.isCloseIconVisible = false
                    chip.isClickable = false
                    chip.isChecked = true

                    viewCG.addView(chip)

                }
            }

        })
    }
    /**
     * Same rebuild as the water-source dialog, for soil types.
     */
    private fun showSoilTypeDialog(title:String,viewCG:ChipGroup?){
        val data = basicData ?: return
        DialogMasterMulti(this,this,title,data.soilType,soilTypeId,object :
            DialogMasterMulti.ItemClickListener{
            override fun onMyClick(mList: ArrayList<MasterImage>) {
                viewCG!!.removeAllViews()
                soilTypeId.clear()
                soilTypeName.clear()
                for (i in mList.indices) {
                    soilTypeId.add(mList[i].code)
                    soilTypeName.add(mList[i].desc)

                    val chip = Chip(this@InputLandMeasure)
                    chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                    val states = ContextCompat.getColorStateList(
                        this@InputLandMeasure,
                        R.color.selector_text_state
                    )
                    chip.text = mList[i].desc
                    chip.setTextColor(states)
                    chip.isCheckedIconVisible = false
                    chip.isCloseIconVisible = false
                    chip.isClickable = false
                    chip.isChecked = true

                    viewCG.addView(chip)

                }
            }

        })
    }
    /**
     * Same rebuild for nearby plants. In addition, the free-text row is shown exactly when the new
     * selection contains code "99", and hiding the row keeps any text already typed.
     */
    private fun showDialogNearbyPlants(title:String,viewCG:ChipGroup?){
        val data = basicData ?: return
        DialogMasterMulti(this,this,title,data.nearbyPlants,nearbyPlantsId,object :
            DialogMasterMulti.ItemClickListener{
            override fun onMyClick(mList: ArrayList<MasterImage>) {
                viewCG!!.removeAllViews()
                nearbyPlantsId.clear()
                nearbyPlantsName.clear()
                nearbyPlantsMoreLL.visibility = if (mList.any { it.code == "99" }) View.VISIBLE else View.GONE
                for (i in mList.indices) {
                    nearbyPlantsId.add(mList[i].code)
                    nearbyPlantsName.add(mList[i].desc)

                    val chip = Chip(this@InputLandMeasure)
                    chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                    val states = ContextCompat.getColorStateList(
                        this@InputLandMeasure,
                        R.color.selector_text_state
                    )
                    chip.text = mList[i].desc
                    chip.setTextColor(states)
                    chip.isCheckedIconVisible = false
                    chip.isCloseIconVisible = false
                    chip.isClickable = false
                    chip.isChecked = true

                    viewCG.addView(chip)

                }
            }

        })
    }
    /**
     * Same rebuild for damage history.
     */
    private fun showDialogDamageAreaHistory(title:String,viewCG:ChipGroup?){
        val data = basicData ?: return
        DialogMasterMulti(this,this,title,data.damageAreaHistory,damageAreaHistoryId,object :
            DialogMasterMulti.ItemClickListener{
            override fun onMyClick(mList: ArrayList<MasterImage>) {
                viewCG!!.removeAllViews()
                damageAreaHistoryId.clear()
                damageAreaHistoryName.clear()
                for (i in mList.indices) {
                    damageAreaHistoryId.add(mList[i].code)
                    damageAreaHistoryName.add(mList[i].desc)

                    val chip = Chip(this@InputLandMeasure)
                    chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                    val states = ContextCompat.getColorStateList(
                        this@InputLandMeasure,
                        R.color.selector_text_state
                    )
                    chip.text = mList[i].desc
                    chip.setTextColor(states)
                    chip.isCheckedIconVisible = false
                    chip.isCloseIconVisible = false
                    chip.isClickable = false
                    chip.isChecked = true

                    viewCG.addView(chip)

                }
            }

        })
    }
    /**
     * Same rebuild for slope level.
     */
    private fun showDialogSlopeLevel(title:String,viewCG:ChipGroup?){
        val data = basicData ?: return
        DialogMasterMulti(this,this,title,data.slopeLevel,slopeLevelId,object :
            DialogMasterMulti.ItemClickListener{
            override fun onMyClick(mList: ArrayList<MasterImage>) {
                viewCG!!.removeAllViews()
                slopeLevelId.clear()
                slopeLevelName.clear()
                for (i in mList.indices) {
                    slopeLevelId.add(mList[i].code)
                    slopeLevelName.add(mList[i].desc)

                    val chip = Chip(this@InputLandMeasure)
                    chip.setChipBackgroundColorResource(R.color.selector_choice_state)
                    val states = ContextCompat.getColorStateList(
                        this@InputLandMeasure,
                        R.color.selector_text_state
                    )
                    chip.text = mList[i].desc
                    chip.setTextColor(states)
                    chip.isCheckedIconVisible = false
                    chip.isCloseIconVisible = false
                    chip.isClickable = false
                    chip.isChecked = true

                    viewCG.addView(chip)

                }
            }

        })
    }


    /**
     * Same rebuild for irrigation systems, with the "99" rule for the free-text row. The listener
     * is built first, and the method returns only afterwards if basicData is missing.
     */
    private fun showDialogIrrigationSystem(title:String, viewCG:ChipGroup) {
        val dialog =object : DialogMasterMulti.ItemClickListener{
            override fun onMyClick(mList: ArrayList<MasterImage>) {
                viewCG.removeAllViews()

                irrigationSystemId.clear()
                irrigationSystemName.clear()
                irrigationSystemMoreLL.visibility = if (mList.any { it.code == "99" }) View.VISIBLE else View.GONE

                for (i in 0 until mList.size){
                    irrigationSystemId.add(mList[i].code)
                    irrigationSystemName.add(mList[i].desc)

                    //สร้างชิป
                    val chip = Chip(this@InputLandMeasure)
                    chip.setChipBackgroundColorResource(R.color.selector_choice_state)

                    val colorState = ContextCompat.getColorStateList(this@InputLandMeasure,R.color.selector_text_state)
                    chip.text = mList[i].desc
                    chip.setTextColor(colorState)
                    chip.isCheckedIconVisible = false
                    chip.isCloseIconVisible = false
                    chip.isClickable = false
                    chip.isChecked = true

                    viewCG.addView(chip)
                }
            }
        }
        val data = basicData ?: return
        DialogMasterMulti(this@InputLandMeasure,this@InputLandMeasure,title,data.irrigationSystem
            ,irrigationSystemId,dialog)
    }

    /**
     * Same rebuild for land ownership, which has no free-text option.
     */
    private fun showDialogSelfLand(title: String, viewCG: ChipGroup) {
        val dialog =object : DialogMasterMulti.ItemClickListener{
            override fun onMyClick(mList: ArrayList<MasterImage>) {
                viewCG.removeAllViews()

                selfLandId.clear()
                selfLandName.clear()

                for (i in 0 until mList.size){
                    selfLandId.add(mList[i].code)
                    selfLandName.add(mList[i].desc)

                    //สร้างชิป
                    val chip = Chip(this@InputLandMeasure)
                    chip.setChipBackgroundColorResource(R.color.selector_choice_state)

                    val colorState = ContextCompat.getColorStateList(this@InputLandMeasure,R.color.selector_text_state)
                    chip.text = mList[i].desc
                    chip.setTextColor(colorState)
                    chip.isCheckedIconVisible = false
                    chip.isCloseIconVisible = false
                    chip.isClickable = false
                    chip.isChecked = true

                    viewCG.addView(chip)
                }
            }
        }
        val data = basicData ?: return
        DialogMasterMulti(this@InputLandMeasure,this@InputLandMeasure,title,data.selfLand
            ,selfLandId,dialog)
    }

    /**
     * Same rebuild for material destruction methods.
     */
    private fun showDialogMaterialDestructionMethods(title: String, viewCG: ChipGroup) {
        val dialog = object : DialogMasterMulti.ItemClickListener {
            override fun onMyClick(mList: ArrayList<MasterImage>) {
                viewCG.removeAllViews()

                materialDestructionMethodsId.clear()
                materialDestructionMethodsName.clear()

                for (i in 0 until mList.size) {
                    materialDestructionMethodsId.add(mList[i].code)
                    materialDestructionMethodsName.add(mList[i].desc)

                    //สร้างชิป
                    val chip = Chip(this@InputLandMeasure)
                    chip.setChipBackgroundColorResource(R.color.selector_choice_state)

                    val colorState = ContextCompat.getColorStateList(
                        this@InputLandMeasure,
                        R.color.selector_text_state
                    )
                    chip.text = mList[i].desc
                    chip.setTextColor(colorState)
                    chip.isCheckedIconVisible = false
                    chip.isCloseIconVisible = false
                    chip.isClickable = false
                    chip.isChecked = true

                    viewCG.addView(chip)
                }
            }
        }

        val data = basicData ?: return
        DialogMasterMulti(
            this@InputLandMeasure, this@InputLandMeasure, title, data.materialDestructionMethods
            , materialDestructionMethodsId, dialog
        )
    }

    //////////////////////////////////ที่ดึงไว้ที่เดียว///////////////////////////////////////////////////////////////////////


    private fun showDialogTheEaseOfTransportation() {

        // The single-choice dialog receives the current code along with the master list. A pick
        // stores the code and label and shows the label in the field.
        val dialog =object : DialogMaster.ItemClickListener{
            override fun onMyClick(code: String, name: String) {
                theEaseOfTransportationId = code
                theEaseOfTransportationName = name

                theEaseOfTransportationEdt.setText(name)
            }
        }
        val data = basicData ?: return
        DialogMaster(this@InputLandMeasure,this@InputLandMeasure,data.theEaseOfTransportation
            ,theEaseOfTransportationId,dialog)
    }

    private fun showDialogOME() {

        // Same single-choice pattern, for OM.
        val dialog =object : DialogMaster.ItemClickListener{
            override fun onMyClick(code: String, name: String) {
                OMId = code
                OMName = name

                OMEdt.setText(name)
            }
        }
        val data = basicData ?: return
        DialogMaster(this@InputLandMeasure,this@InputLandMeasure,data.OM
            ,OMId,dialog)
    }

    private fun showDialogSprinklerHeadsNumber() {

        // Same single-choice pattern, for the number of sprinkler heads.
        val dialog =object : DialogMaster.ItemClickListener{
            override fun onMyClick(code: String, name: String) {
                sprinklerHeadsNumberId = code
                sprinklerHeadsNumberName = name

                sprinklerHeadsNumberEdt.setText(name)
            }
        }
        val data = basicData ?: return
        DialogMaster(this@InputLandMeasure,this@InputLandMeasure,data.sprinklerHeadsNumber
            ,sprinklerHeadsNumberId,dialog)
    }


///////////////////////////////////////////////GAP//////////////////////////////////////////////
    private fun viewRegulationsGAP(suggestion: String) {
        // Shows one suggestion text in a title-less dialog stretched to full width; the OK button
        // dismisses it, and it stays cancelable.
        val dialog = Dialog(this@InputLandMeasure)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_suggestion_regulations_gap)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val suggestionTV = dialog.findViewById<TextView>(R.id.suggestionTV)
        val okBtn = dialog.findViewById<Button>(R.id.okBtn)

        suggestionTV.text = suggestion

        okBtn.setOnClickListener { dialog.dismiss() }

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Opens a date picker for one of the two GAP date fields. When the select row is tapped, it
     * writes both the field text and the matching Timestamp.
     */
    private fun setCalendarGAP(dateEdt:EditText, name:String){
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)

        val nameTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        // The field is identified by reference against the view with that id, and issue dates
        // cannot be later than now.
        if (dateEdt==findViewById<View>(R.id.GAPIssueDateEdt)){
            val nowCal = Calendar.getInstance()
            val nowDate = nowCal.timeInMillis

            datePicker.maxDate = nowDate
        }
        // The expiry picker cannot go earlier than an issue date already chosen; changing the
        // issue date afterwards does not recheck an existing expiry.
        if(dateEdt==findViewById<View>(R.id.GAPExpirationDateEdt) && GAPIssueDate!=null){
            datePicker.minDate = GAPIssueDate!!.toDate().time
        }

        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)

        nameTV.text = name

        selectLL.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // DatePicker months run from 0 to 11, which is the numbering Calendar.set expects,
                // so the month passes through unchanged.
                val day = datePicker.dayOfMonth
                val month = datePicker.month
                val year = datePicker.year

                // getInstance starts at the current moment and set changes only the year, month
                // and day, so the stored Timestamp keeps the current time of day.
                val cal = Calendar.getInstance()
                cal.set(year,month,day)

                // Both formats use the device's default locale.
                val simpleDateFormatDayMonth = SimpleDateFormat("d MMM")
                val simpleDateFormatYear = SimpleDateFormat("yyyy")

                val dayMonth =simpleDateFormatDayMonth.format(cal.time)
                val y =simpleDateFormatYear.format(cal.time).toInt()

                //ปี พ.ศ.
                val Year = y + 543
                // For 5 March 2024 in an English locale the text reads "5 Mar 2567". Only the
                // displayed year is shifted; the Timestamps keep the real date.
                val day_month_year = "$dayMonth $Year"


                // Only the matching Timestamp is set, and the other is left as it was.
                if (dateEdt==findViewById<View>(R.id.GAPIssueDateEdt)){
                    GAPIssueDate = Timestamp(cal.time)
                }
                else if (dateEdt == findViewById<View>(R.id.GAPExpirationDateEdt)){
                    GAPExpirationDate = Timestamp(cal.time)
                }

                dateEdt.setText(day_month_year)
                dialog.dismiss()
            }

        })

        dialog.show()
        dialog.setCancelable(true)
    }

    /**
     * Handles only a successful camera result, so a cancelled capture adds nothing. Any exception,
     * for example while reading the file, is shown as an alert.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if(requestCode == RC_UPLOAD_CAMERA && resultCode == Activity.RESULT_OK){
                // reSize reads the file the camera wrote, and the bitmap is then stored as JPEG at
                // quality 80.
                val bm = reSize(imageFile)
                val baos = ByteArrayOutputStream()
                bm.compress(Bitmap.CompressFormat.JPEG,80,baos)
                DataImage =baos.toByteArray()

                // The entry starts with an empty path and URL; only its bytes are filled in here.
                val item = ImageTemplate()
                item.image = DataImage
                item.imagePath = ""
                item.imageUrl = ""
                mImageList.add(item)

                // Rebuilds the photo grid so the new photo appears.
                setAdapImage()
            }
        }catch (e:Exception){
            alertBase(e.toString())
        }

    }

    /**
     * The action bar's up button closes the screen, and the event is still passed on to the base
     * implementation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The empty body makes the system back button do nothing, which leaves the action bar's up
     * button as this screen's own way to close.
     */
    override fun onBackPressed() {}


    /**
     * Photo entry as saved in the record, under the keys imageUrl and imagePath.
     */
    data class Image(
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

    /**
     * In-memory photo entry: the bytes for uploading, plus the path and URL fields that
     * setModelArea copies into the record.
     */
    data class ImageTemplate(
        var imageUrl: String? = null,
        var imagePath: String? = null, // เก็บ Path ไฟล์
        var image: ByteArray? = null // เก็บข้อมูลไบต์
    )

}
