package durian.intechvalue.com.LandMeasure

import android.widget.EditText
import com.fonfon.kgeohash.GeoHash
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.ModelFB.DetailArea
import durian.intechvalue.com.ModelFB.DurianTypeFormat
import durian.intechvalue.com.ModelFB.GAP
import durian.intechvalue.com.ModelFB.GenerationFormat
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.ModelFB.Regulations
import durian.intechvalue.com.ModelFB.WaterPumpFormat
import durian.intechvalue.com.ModelFB.bnm_profile
import durian.intechvalue.com.ModelFB.mTemplateDurian
import durian.intechvalue.com.ModelFB.mTemplateWaterPump
import durian.intechvalue.com.ModelOther.ModelLatLng
import durian.intechvalue.com.settings.manage.AddProfile
import java.util.Date

class InputLandMeasure : BaseActivity() {

    private var userProfile: AddProfile.ModelUserProfile? = null

    /**
     * Stays 0.0 until a measured area is assigned, and is saved as both areaPre and areaApprove.
     */
    private var areaPre = 0.0

    lateinit var pHSoilEdt: EditText
    lateinit var pHWaterEdt: EditText
    lateinit var distancePlantWidthEdt: EditText
    lateinit var distancePlantLengthEdt: EditText
    lateinit var rainfallEdt: EditText
    lateinit var soilDepthEdt: EditText
    lateinit var mainPipeInchEdt: EditText
    lateinit var watergateInchEdt: EditText
    lateinit var watergateNumberEdt: EditText
    lateinit var treePerWatergateEdt: EditText
    lateinit var nearbyPlantsMoreEdt: EditText
    lateinit var irrigationSystemMoreEdt: EditText

    /**
     * The GAP answer text. Only an exact match with the "have" label turns on the certificate
     * fields in setModelArea.
     */
    private var GAP = ""
    private var GAPCodeNumber = ""
    private var GAPIssueDate: Timestamp? = null
    private var GAPExpirationDate: Timestamp? = null
    private var logisticCars = ""
    private var chemicalStorageRoom = ""
    private var hygienicConditionAccept = ""
    private var regulationsQ1_1 = ""
    private var regulationsQ2_1 = ""
    private var regulationsQ3_1 = ""
    private var regulationsQ3_2 = ""
    private var regulationsQ3_3 = ""
    private var regulationsQ4_1 = ""
    private var regulationsQ4_2 = ""
    private var regulationsQ4_3 = ""
    private var regulationsQ5_1 = ""
    private var regulationsQ5_2 = ""
    private var regulationsQ5_3 = ""
    private var regulationsQ5_4 = ""
    private var regulationsQ6_1 = ""
    private var regulationsQ6_2 = ""
    private var regulationsQ6_3 = ""
    private var regulationsQ6_4 = ""
    private var regulationsQ6_5 = ""
    private var regulationsQ6_6 = ""
    private var regulationsQ6_7 = ""
    private var regulationsQ6_8 = ""
    private var regulationsQ6_9 = ""
    private var regulationsQ6_10 = ""
    private var regulationsQ6_11 = ""
    private var regulationsQ6_12 = ""
    private var regulationsQ6_13 = ""
    private var regulationsQ6_14 = ""
    private var regulationsQ6_15 = ""
    private var regulationsQ6_16 = ""
    private var regulationsQ6_17 = ""
    private var regulationsQ6_18 = ""
    private var regulationsQ7_1 = ""
    private var regulationsQ8_1 = ""
    private var regulationsQ8_2 = ""
    private var regulationsQ8_3 = ""
    private var regulationsQ8_4 = ""
    private var regulationsQ8_5 = ""
    private var regulationsQ8_6 = ""

    /**
     * Boundary points of the measured land, stored as coordinates.
     */
    private var mLatLngList: ArrayList<ModelLatLng> = arrayListOf()
    /**
     * Points used only to find the centre and geohash.
     */
    private var mLatLngPlantList: ArrayList<LatLng> = arrayListOf()

    private var mTemplateWaterPumpList: ArrayList<mTemplateWaterPump> = arrayListOf()

    private var mDiseaseList: ArrayList<MasterImage> = arrayListOf()
    private var mInsectList: ArrayList<MasterImage> = arrayListOf()
    private var mWormList: ArrayList<MasterImage> = arrayListOf()
    private var mPestOtherList: ArrayList<MasterImage> = arrayListOf()
    private var mImageList: ArrayList<ImageTemplate> = arrayListOf()

    /**
     * Id and name lists are kept in step by position, with index i of one matching index i of the
     * other.
     */
    private var waterSourceId: ArrayList<String> = arrayListOf()
    private var waterSourceName: ArrayList<String> = arrayListOf()

    private var soilTypeId: ArrayList<String> = arrayListOf()
    private var soilTypeName: ArrayList<String> = arrayListOf()

    private var nearbyPlantsId: ArrayList<String> = arrayListOf()
    private var nearbyPlantsName: ArrayList<String> = arrayListOf()
    private var damageAreaHistoryId: ArrayList<String> = arrayListOf()
    private var damageAreaHistoryName: ArrayList<String> = arrayListOf()
    private var theEaseOfTransportationId: String? = null
    private var theEaseOfTransportationName: String? = null
    private var slopeLevelId: ArrayList<String> = arrayListOf()
    private var slopeLevelName: ArrayList<String> = arrayListOf()

    private var irrigationSystemId: ArrayList<String> = arrayListOf()
    private var irrigationSystemName: ArrayList<String> = arrayListOf()

    private var selfLandId: ArrayList<String> = arrayListOf()
    private var selfLandName: ArrayList<String> = arrayListOf()

    private var sprinklerHeadsNumberId: String? = null
    private var sprinklerHeadsNumberName: String? = null

    private var materialDestructionMethodsId: ArrayList<String> = arrayListOf()
    private var materialDestructionMethodsName: ArrayList<String> = arrayListOf()

    private var OMId: String? = null
    private var OMName: String? = null

    /**
     * Builds a complete Areas record from the form state and the current profile, then passes it
     * to write under keyRef.
     */
    internal fun setModelArea(keyRef: String) {

        val areas = Areas()

        areas.approveSts = 0

        // userProfile must be set before this is called; the !! throws NullPointerException
        // otherwise.
        areas.creBy = userProfile!!.username
        // creDt and updDt each come from their own Date(), so they can differ by a few
        // milliseconds.
        areas.creDt = Timestamp(Date())

        areas.updBy = userProfile!!.username
        areas.updDt = Timestamp(Date())

        // bnm holds the profile keyRef, while bnm_profile.code holds the username.
        areas.bnm = userProfile!!.keyRef
        areas.bnm_profile = bnm_profile()
        areas.bnm_profile.code = userProfile!!.username
        areas.bnm_profile.name = userProfile!!.name
        areas.bnm_profile.surname = userProfile!!.surname

        areas.approveSts = 0
        // areaApprove starts equal to the pre-measured area, so the approved figure defaults to
        // the user's own measurement.
        areas.areaApprove = areaPre
        areas.areaPre = areaPre

        areas.detailArea = DetailArea()
        // The record holds the same list objects as this activity, not copies, so later changes to
        // these fields also change areas.detailArea.
        areas.detailArea.waterSourceId = waterSourceId
        areas.detailArea.waterSourceName = waterSourceName

        areas.detailArea.soilTypeId = soilTypeId
        areas.detailArea.soilTypeName = soilTypeName

        areas.detailArea.selfLandId = selfLandId
        areas.detailArea.selfLandName = selfLandName

        // These references are replaced a few lines below by freshly built lists, so only the
        // rebuilt lists reach the saved record.
        areas.detailArea.nearbyPlantsId = nearbyPlantsId
        areas.detailArea.nearbyPlantsName = nearbyPlantsName

        // Code "99" is the free-text choice; its name is taken from the matching edit field
        areas.detailArea.nearbyPlantsId = arrayListOf()
        areas.detailArea.nearbyPlantsName = arrayListOf()
        var i = 0
        // Indexing with a separate counter means nearbyPlantsName must be at least as long as
        // nearbyPlantsId, or nearbyPlantsName[i] throws IndexOutOfBoundsException. Id and name
        // lists stay paired by position.
        nearbyPlantsId.forEach {
            areas.detailArea.nearbyPlantsId.add(nearbyPlantsId[i])
            if (it == "99") areas.detailArea.nearbyPlantsName.add(nearbyPlantsMoreEdt.text.toString())
            else areas.detailArea.nearbyPlantsName.add(nearbyPlantsName[i])
            i++
        }

        areas.detailArea.irrigationSystemId = arrayListOf()
        areas.detailArea.irrigationSystemName = arrayListOf()
        i = 0
        // irrigationSystemName must be at least as long as irrigationSystemId, because names are
        // read by the same position.
        irrigationSystemId.forEach {
            areas.detailArea.irrigationSystemId.add(irrigationSystemId[i])
            // Same "99" rule as nearby plants: that entry's stored name is the text of
            // irrigationSystemMoreEdt, not the list label.
            if (it == "99") areas.detailArea.irrigationSystemName.add(irrigationSystemMoreEdt.text.toString())
            else areas.detailArea.irrigationSystemName.add(irrigationSystemName[i])
            i++
        }

        areas.detailArea.selfLandId = arrayListOf()
        areas.detailArea.selfLandName = arrayListOf()
        i = 0
        // selfLand has no free-text code, so names are copied by position; selfLandName must be at
        // least as long as selfLandId.
        selfLandId.forEach {
            areas.detailArea.selfLandId.add(selfLandId[i])
            areas.detailArea.selfLandName.add(selfLandName[i])
            i++
        }

        areas.detailArea.diseaseId = arrayListOf()
        areas.detailArea.diseaseName = arrayListOf()
        // Only code and desc from each MasterImage are kept, written into two parallel lists.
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

        areas.detailArea.image = arrayListOf()
        // Each image becomes a new Image holding only imagePath and imageUrl; nothing else from
        // ImageTemplate is saved.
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

        // Numeric fields are saved as raw text with no parsing or range check, so empty input is
        // stored as an empty string.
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

        // The single-choice fields stay null when nothing was picked, unlike the multi-choice
        // lists, which default to empty.
        areas.detailArea.sprinklerHeadsNumberId = sprinklerHeadsNumberId
        areas.detailArea.sprinklerHeadsNumberName = sprinklerHeadsNumberName

        areas.detailArea.materialDestructionMethodsId = materialDestructionMethodsId
        areas.detailArea.materialDestructionMethodsName = materialDestructionMethodsName


        areas.detailArea.materialDestructionMethodsName = materialDestructionMethodsName

        // These flags are true only when the stored selection equals the exact label; an
        // unanswered question (empty string) becomes false.
        areas.detailArea.isLogisticCars = (logisticCars == "มี")

        areas.detailArea.isChemicalStorageRoom = (chemicalStorageRoom == "มี")

        areas.detailArea.isHygienicConditionAccept = (hygienicConditionAccept == "ยอมรับ")

        areas.GAP = GAP()
        // Compared against the exact option label; any other text, including an empty string,
        // gives false.
        areas.GAP.isGAP = (GAP == "มี")


        areas.detailArea.regulations = Regulations()
        // With GAP selected, only the certificate fields are filled and regulations stays a
        // freshly constructed Regulations. Without GAP, the certificate fields keep their defaults
        // and every answer below is copied.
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

        areas.durianTypeFormat = arrayListOf()
        areas.durianTypeId = arrayListOf()
        areas.durianTypeName = arrayListOf()
        // Reads the shared companion list, so it must be filled before this runs; an empty list
        // saves empty durian type arrays.
        mTemplateDurianList.forEach {
            // durianTypeId and durianTypeName run parallel to durianTypeFormat, one entry per
            // template in the same order.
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
                // treesNumberTotal adds up each generation's count, e.g. generations of 10 and 15
                // trees give 25.
                mGenerationSub.treesNumber = mTemplateSub.numberTrees.toInt()
                mTemplate.generationFormat.add(mGenerationSub)
                mTemplate.treesNumberTotal += mGenerationSub.treesNumber
            }
            areas.durianTypeFormat.add(mTemplate)
        }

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

            // pumpTypeId and pumpTypeName stay parallel to waterPumpFormat, one entry per pump in
            // list order.
            areas.pumpTypeId.add(it.pumpTypeId)
            areas.pumpTypeName.add(it.pumpTypeName)
        }

        areas.coordinates = arrayListOf()
        // Boundary points are stored in the order they appear in mLatLngList, so the polygon keeps
        // the order in which it was measured.
        mLatLngList.forEach {
            val point = GeoPoint(it.currentLatLng.latitude, it.currentLatLng.longitude)
            areas.coordinates.add(point)
        }

        // The centre point and geohash are computed from mLatLngPlantList, not from the
        // mLatLngList boundary points stored in coordinates above, so the two lists can describe
        // different shapes.
        val mLatLngCenter = getPolygonCenterPoint(mLatLngPlantList)
        areas.coordinatesCenter = GeoPoint(mLatLngCenter.latitude, mLatLngCenter.longitude)
        // The geohash is taken from the same centre as coordinatesCenter, so both always refer to
        // one point.
        areas.geohash = GeoHash(mLatLngCenter.latitude, mLatLngCenter.longitude).toString()

        write(areas, keyRef)

    }

    companion object {
        @JvmField
        var mTemplateDurianList: ArrayList<mTemplateDurian> = arrayListOf()
    }
}
