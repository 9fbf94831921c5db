package durian.intechvalue.com.LandMeasure

import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.maps.android.SphericalUtil
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.ProductionYear
import durian.intechvalue.com.ModelFB.mTemplateDurian
import durian.intechvalue.com.ModelOther.ModelLatLng
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import java.io.File
import java.util.ArrayList

class InputLandMeasure : BaseActivity() {
    var mLatLngList = ArrayList<ModelLatLng>()
    var mLatLngPlantList = ArrayList<LatLng>()

    var mProductionYearList = ArrayList<ProductionYear>()
    var basicData: BasicData? = null

    var regulationsQ6_11: String = ""
    var regulationsQ6_12: String = ""
    var regulationsQ6_13: String = ""
    var regulationsQ6_14: String = ""
    var regulationsQ6_15: String = ""
    var regulationsQ6_16: String = ""
    var regulationsQ6_17: String = ""
    var regulationsQ6_18: String = ""
    var regulationsQ7_1: String = ""
    var regulationsQ8_1: String = ""
    var regulationsQ8_2: String = ""
    var regulationsQ8_3: String = ""
    var regulationsQ8_4: String = ""
    var regulationsQ8_5: String = ""
    var regulationsQ8_6: String = ""

    var areaPre: Double = 0.0


    var userProfile: AddProfile.ModelUserProfile? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_landmeasure)
        // The caller must pass the points under "Model". If it doesn't, the app crashes here.
        val result = intent.getParcelableArrayListExtra<ModelLatLng>("Model")!!
        mLatLngList = result
        // The points keep the order they were passed in. The area depends on that order, because
        // the polygon is traced point to point.
        for (i in mLatLngList.indices) {
            mLatLngPlantList.add(mLatLngList[i].currentLatLng)
        }
        // computeArea returns square metres on the sphere. Fewer than three points give an area of
        // zero, and so areaPre is zero too. Example: 3200 square metres becomes 2.0 rai.
        val areaLand = SphericalUtil.computeArea(mLatLngPlantList)
        // Square metres to rai (1 rai = 1600 square metres)
        areaPre = areaLand / 1600
        // The template list lives in the companion object, so it outlives this activity. Resetting
        // it here stops entries from an earlier visit carrying over.
        mTemplateDurianList = ArrayList()
        database()
        setWidget()
        setEvent()
        // The shared image bytes are cleared on every open, so no picture from a previous
        // measurement is attached to this one.
        DataImage = null

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        getUserProfile_2()
        getMasterFirebase()
    }

    private fun getUserProfile_2() {
        val modelsession = getFunctionAccessLog().getdataModel()
        // A session with a user name must already exist before this screen opens.
        val userName = modelsession!!.userName
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("inst1/users/userProfile")
        // Only the first matching profile is read. If none matches, userProfile stays null. The
        // keyRef is kept so the document can be found again by its id.
        docRef.whereEqualTo("username", userName).limit(1).get()
            .addOnSuccessListener { documents ->
                for (document in documents) {
                    userProfile = document.toObject(AddProfile.ModelUserProfile::class.java)
                    userProfile?.keyRef = document.id
                }
            }
    }

    private fun getMasterFirebase() {
        val db = FirebaseFirestore.getInstance()
        val docRef = db.collection("inst1/master/productionYear")
        val docRef2 = db.collection("inst1/master/tx").document("basicData")

        // Only the two highest codes are kept, newest first if codes rise with the year. The list
        // is filled asynchronously, so it may still be empty while the screen is in use.
        docRef.orderBy("code", Query.Direction.DESCENDING)
            .limit(2)
            .get()
            .addOnSuccessListener { documentSnapshot ->
                for (document in documentSnapshot!!) {
                    val mProductionYear = document.toObject(ProductionYear::class.java)
                    mProductionYearList.add(mProductionYear)
                }
            }

        // Both fetches run at the same time. Either one may finish first.
        docRef2.get().addOnSuccessListener { doc ->
            basicData = doc.toObject(BasicData::class.java)
            // Each list is sorted by code in place before any adapter is built from basicData.
            // Null or single-entry lists are left as they are.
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

            // These adapters are set up only after basicData has loaded and been sorted. If the
            // document fetch fails, they are never set up.
            setAdapTemplateElectricMotor()
            setAdapMasterImageDurianType()
            setAdapMasterImageDisease()
            setAdapMasterImageInsect()
            setAdapMasterImageWorm()
            setAdapMasterImagePestOther()
        }

    }

    companion object {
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

        @JvmField
        var mTemplateDurianList = ArrayList<mTemplateDurian>()
        internal var mTemplateDurianSelect = mTemplateDurian()

        internal var nameFileSubmitLandMeasOneCheck: Boolean = false
        internal var uuid: String = ""
        internal var latFirstPoint: String = ""
        internal var lngFirstPoint: String = ""
        internal var date_Tran: String = ""
        internal var time_Tran: String = ""

        internal var DataImage: ByteArray? = null
    }

}
