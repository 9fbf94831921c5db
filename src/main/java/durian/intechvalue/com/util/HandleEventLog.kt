/*
 * Reads and writes event records in the Firestore collection inst1/tx/eventLog. The two
 * getEventLog overloads fetch up to limit documents (all of them, or only those created after a
 * given date), map each one to ModelEventLog and pass the list to a Listener. post stamps times on
 * the caller's model, reads an area document, copies its fields into the model and writes it under
 * a new document id. All work is asynchronous: results come only through success callbacks, and a
 * failed read or write calls no listener method.
 */
package durian.intechvalue.com.util

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import com.google.firebase.firestore.FirebaseFirestore

import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.ModelFB.bnm_profile
import durian.intechvalue.com.ModelFB.spv_profile

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

object HandleEventLog {

    const val EVENT_BASE_AREA = "baseArea"

    /**
     * Each period has a base key, and its sub-step keys are that base plus a suffix, e.g.
     * basePeriod1 plus Leaves1 gives basePeriod1Leaves1.
     */
    const val EVENT_BASE_PERIOD_1 = "basePeriod1"
    const val EVENT_BASE_PERIOD_1_LEAVES1 = "basePeriod1Leaves1"
    const val EVENT_BASE_PERIOD_1_LEAVES2 = "basePeriod1Leaves2"
    const val EVENT_BASE_PERIOD_1_LEAVES3 = "basePeriod1Leaves3"

    const val EVENT_BASE_PERIOD_2 = "basePeriod2"
    const val EVENT_BASE_PERIOD_2_INJECTION_SUBSTANCE = "basePeriod2InjectionSubstance"
    const val EVENT_BASE_PERIOD_2_COLLECT_FOOD = "basePeriod2CollectFood"
    const val EVENT_BASE_PERIOD_2_OPEN_FLOWER_BUDS = "basePeriod2OpenFlowerBuds"

    const val EVENT_BASE_PERIOD_3 = "basePeriod3"
    const val EVENT_BASE_PERIOD_3_PHASE_BANGLE = "basePeriod3PhaseBangle"
    const val EVENT_BASE_PERIOD_3_PHASE_FLOWERS_BLOOMING =
        "basePeriod3PhaseFlowersBlooming"
    const val EVENT_BASE_PERIOD_3_PHASE_EGGPLANT_LARGE = "basePeriod3PhaseEggplantLarge"
    const val EVENT_BASE_PERIOD_3_PHASE_EGGPLANT_SMALL = "basePeriod3PhaseEggplantSmall"
    const val EVENT_BASE_PERIOD_3_PHASE_SPAWN_SPIKE = "basePeriod3PhaseSpawnSpike"

    const val EVENT_BASE_PERIOD_4 = "basePeriod4"
    const val EVENT_BASE_PERIOD_4_FRUIT_NUMBER_SALE = "basePeriod4FruitNumberSale"
    const val EVENT_BASE_PERIOD_4_TRIM_FRUIT = "basePeriod4TrimFruit"
    const val EVENT_BASE_PERIOD_4_MAINTAIN_FRUIT = "basePeriod4MaintainFruit"

    const val EVENT_BASE_PERIOD_5 = "basePeriod5"
    const val EVENT_BASE_PERIOD_5_SUM_DURIAN_CUT_RESULTS = "basePeriod5SumDurianCutResults"

    /**
     * After a successful query exactly one of these is called: noFindValue for zero documents,
     * getValue otherwise, so getValue never receives an empty list.
     */
    interface Listener {
        fun noFindValue()
        fun getValue(mList: ArrayList<ModelEventLog>)
    }

    /**
     * Every parameter has a default value, so the class gets the no-argument constructor that
     * toObject needs to build instances. keyRef holds the record's own document id, which post
     * fills in.
     */
    data class ModelEventLog(
        @get:PropertyName("keyRef") @set:PropertyName("keyRef")
        var keyRef: String? = null,
        @get:PropertyName("updBy") @set:PropertyName("updBy")
        var updBy:String?=null,
        @get:PropertyName("updDt") @set:PropertyName("updDt")
        var updDt:com.google.firebase.Timestamp?=null,
        @get:PropertyName("creBy") @set:PropertyName("creBy")
        var creBy:String?=null,
        @get:PropertyName("creDt") @set:PropertyName("creDt")
        var creDt:com.google.firebase.Timestamp?=null,

        @get:PropertyName("durianTypeId") @set:PropertyName("durianTypeId")
        var durianTypeId: String? = null,
        @get:PropertyName("durianTypeName") @set:PropertyName("durianTypeName")
        var durianTypeName: String? = null,
        @get:PropertyName("productionYearId") @set:PropertyName("productionYearId")
        var productionYearId: Long? = null,
        @get:PropertyName("productionYearName") @set:PropertyName("productionYearName")
        var productionYearName: String? = null,


        @get:PropertyName("landNo") @set:PropertyName("landNo")
        var landNo:String?=null,
        @get:PropertyName("areaApprove") @set:PropertyName("areaApprove")
        var areaApprove:Double?=null,
        @get:PropertyName("areaPre") @set:PropertyName("areaPre")
        var areaPre:Double?=null,
        @get:PropertyName("bnm") @set:PropertyName("bnm")
        var bnm:String?=null,
        @get:PropertyName("bnm_profile") @set:PropertyName("bnm_profile")
        var bnm_profile: bnm_profile?=null,
        @get:PropertyName("spv") @set:PropertyName("spv")
        var spv:String?=null,
        @get:PropertyName("spv_profile") @set:PropertyName("spv_profile")
        var spv_profile: spv_profile?=null,

        @get:PropertyName("eventName") @set:PropertyName("eventName")
        var eventName:String?=null,
        @get:PropertyName("topic") @set:PropertyName("topic")
        var topic:String?=null,
        @get:PropertyName("description") @set:PropertyName("description")
        var description:String?=null,
        @get:PropertyName("eventKey") @set:PropertyName("eventKey")
        var eventKey:String?=null
    )

    /**
     * Without an orderBy, Firestore returns documents in document-id order, so limit keeps the
     * first ones by id, not the newest. For example, limit 20 on 50 logs yields 20 of them.
     */
    fun getEventLog(limit:Long, listener: Listener) {
        val db = FirebaseFirestore.getInstance()
        val colRef = db.collection("inst1/tx/eventLog")
        // Only a success listener is attached, so if the query fails neither Listener method runs
        // and the caller gets no signal.
        colRef.limit(limit).get().addOnSuccessListener {
            if (it.isEmpty) {
                listener.noFindValue()
            } else {
                val mList: ArrayList<ModelEventLog> = arrayListOf()
                for (element in it) {
                    mList.add(element.toObject(ModelEventLog::class.java))
                }
                listener.getValue(mList)
            }
        }
    }
    /**
     * The filter is strict. A log whose creDt equals viewEventLogDate exactly is left out, and
     * documents with no creDt field never match a range filter.
     */
    fun getEventLog(viewEventLogDate: Date, limit:Long, listener: Listener) {
        val db = FirebaseFirestore.getInstance()
        val colRef = db.collection("inst1/tx/eventLog")
        // The limit applies after filtering. Matches come back in creDt order because of the range
        // filter on that field.
        colRef.whereGreaterThan("creDt",viewEventLogDate).limit(limit).get().addOnSuccessListener {
            if (it.isEmpty) {
                listener.noFindValue()
            } else {
                val mList: ArrayList<ModelEventLog> = arrayListOf()
                for (element in it) {
                    mList.add(element.toObject(ModelEventLog::class.java))
                }
                listener.getValue(mList)
            }
        }
    }

    // Copies the area's details into the event before saving it as a new eventLog document
    fun post(keyRefArea:String,m:ModelEventLog) {
        val c = Calendar.getInstance().time
        // These stamps are written into the caller's object, so the caller sees the changed m.
        // They record when post was called, before the area read completes.
        m.creDt = Timestamp(c)
        // A second clock read, so updDt can be a few milliseconds later than creDt.
        val u = Calendar.getInstance().time
        m.updDt = Timestamp(u)
        val db = FirebaseFirestore.getInstance()
        val dsArea = db.collection("/inst1/tx/areas").document(keyRefArea)
        dsArea.get().addOnSuccessListener {
            // If the area document does not exist, toObject returns null. All copied area fields
            // then become null, but the event is still saved.
            val mdlArea: Areas? = it.toObject(Areas::class.java)
            val ref = db.collection("inst1/tx/eventLog")
            // document() with no path makes a unique id on the device without a server round trip.
            // That lets keyRef be set before the write.
            val ds = ref.document()
            m.keyRef = ds.id

            m.areaApprove = mdlArea?.areaApprove
            m.areaPre = mdlArea?.areaPre
            m.landNo = mdlArea?.landNo
            m.bnm = mdlArea?.bnm
            m.bnm_profile = mdlArea?.bnm_profile
            m.spv = mdlArea?.spv
            m.spv_profile = mdlArea?.spv_profile

            // The write's success callback is empty, so post returns nothing and reports neither
            // completion nor failure to its caller.
            ds.set(m).addOnSuccessListener {

            }
        }

    }
}
