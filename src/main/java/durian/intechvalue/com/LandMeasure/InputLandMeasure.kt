package durian.intechvalue.com.LandMeasure

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.chip.ChipGroup
import com.google.firebase.Timestamp
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.GAP
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Master.ProductionYear
import durian.intechvalue.com.ModelFB.mTemplateDurian
import durian.intechvalue.com.ModelFB.mTemplateWaterPump
import durian.intechvalue.com.ModelOther.ModelLatLng
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File
import java.util.ArrayList

class InputLandMeasure : BaseActivity(){

    private var userProfile: AddProfile.ModelUserProfile? = null
    
    /**
     * Like every lateinit view below, this must be assigned before its first read or the access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var areaTV: TextView
    /**
     * Members of this companion object are shared by every instance of the activity rather than
     * held per screen, so each one refers to whatever was assigned last, from any instance.
     */
    companion object{
        /**
         * Reading any of these lateinit views before it has been assigned throws
         * UninitializedPropertyAccessException, and since they are static that includes reads made
         * from outside this activity.
         */
        lateinit var TreeTotalTV : TextView
        lateinit var waterPumpTotalTV : TextView
        lateinit var YieldPercentTV : TextView
        lateinit var NoYieldPercentTV : TextView
    /**
     * This list lives in the companion object, so its contents outlive any single activity
     * instance and are not emptied when a new instance is created.
     */
    var mTemplateDurianList = arrayListOf<mTemplateDurian>()
    }
    private  var mLatLngList     : ArrayList<ModelLatLng> = arrayListOf()
    private  var mLatLngPlantList     : ArrayList<LatLng> = arrayListOf()
    private  var basicData : BasicData? = null
    private  var mProductionYearList     : ArrayList<ProductionYear> = arrayListOf()
    private  var mTemplateWaterPumpList     : ArrayList<mTemplateWaterPump> = arrayListOf()

    private  var mDiseaseList     : ArrayList<MasterImage> = arrayListOf()
    private  var mInsectList     : ArrayList<MasterImage> = arrayListOf()
    private  var mWormList     : ArrayList<MasterImage> = arrayListOf()
    private  var mPestOtherList     : ArrayList<MasterImage> = arrayListOf()
    /**
     * Kept apart from the four MasterImage lists above because it holds ImageTemplate items, not
     * MasterImage.
     */
    private  var mImageList     : ArrayList<ImageTemplate> = arrayListOf()


    /**
     * Starts at 0.0, so any use before an area value is assigned sees zero.
     */
    private var areaPre: Double =0.0

    //Calculate
    private var rateTreePerRai: Double =0.0

    /**
     * Both stay null until an upload or a storage location is set, so any use must handle null.
     */
    private var mUploadTask: UploadTask? = null
    private var folderRef: StorageReference? = null
    private var storageRef: StorageReference? = null
    private var imageFile: File? = null

    /**
     * Starts at 0, so a comparison with imageSent holds at 0 before any count is set.
     */
    private var imageSize:Int=0
    /**
     * Public, unlike imageSize, so code outside this class can read and change the sent count.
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

        /**
         * Multi-choice chip selections are held as separate id and name lists. These are not
         * private, so other classes can read and replace them too.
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
     * Plant spacing defaults to 0.0 until a value is assigned.
     */
    private var distancePlantLength: Double=0.0
    private var distancePlantWidth: Double=0.0
    /**
     * Defaults to an empty string, not null, so code reading it must treat "" as not answered.
     */
    private var GAP: String=""
    private var GAPCodeNumber: String=""
    /**
     * Nullable because the GAP dates are optional; null means no date has been set.
     */
    private var GAPIssueDate: Timestamp? = null
    private var GAPExpirationDate: Timestamp? = null
    /**
     * The OM and transportation choices are each held as a nullable id and name pair, null until
     * chosen.
     */
    private var OMId: String? = null
    private var OMName: String? = null
    private var theEaseOfTransportationId: String? = null
    private var theEaseOfTransportationName: String? = null
    /**
     * The radio-group answers are stored as strings that start empty, not as Booleans.
     */
    private var logisticCars: String=""
    private var chemicalStorageRoom: String=""
    private var hygienicConditionAccept: String=""
    lateinit var saveLL : LinearLayout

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


}
