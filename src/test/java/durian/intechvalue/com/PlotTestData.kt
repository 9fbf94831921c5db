/*
 * Fixtures shared by the plot-reading tests. signIn leaves exactly one access-log row; storePlot
 * builds a complete Areas record and writes it to inst1/tx/areas; settle and await pump the main
 * looper until Firestore tasks finish. storePlot blocks until its write completes, so plots stored
 * in a @Before are in place before any activity is built.
 */
package durian.intechvalue.com

import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import durian.intechvalue.com.Database.FunctionMaster.FunctionAccessLog
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.ModelFB.Areas
import durian.intechvalue.com.ModelFB.DetailArea
import durian.intechvalue.com.ModelFB.DurianTypeFormat
import durian.intechvalue.com.ModelFB.GAP
import durian.intechvalue.com.ModelFB.GenerationFormat
import durian.intechvalue.com.ModelFB.WaterPumpFormat
import durian.intechvalue.com.ModelFB.bnm_profile
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Shared steps of the plot-reading tests: a signed-in user, plots in the store, waiting for the store. */
object PlotTestData {
    /**
     * A getter rather than a stored value, because Robolectric makes a new application for each
     * test while this object outlives them.
     */
    val context get() = RuntimeEnvironment.getApplication()

    /** Signs in the way Login does (the access-log row), after a sign-out (which clears it). */
    fun signIn(userName: String = "B6800001") {
        // Clearing first means exactly one row is left whatever earlier steps stored; the database
        // is closed again afterwards.
        FunctionAccessLog(context).apply { open(); clear(); insert(ModelAccessLog().apply { this.userName = userName; password = "1234" }); close() }
    }

    /** Idles the main looper until the condition holds (at most 10 s), or for a short while without one. */
    fun settle(done: (() -> Boolean)? = null) {
        // Without a condition it idles for about 200 ms; with one it waits at most 10 s of real
        // time.
        val end = System.currentTimeMillis() + if (done == null) 200 else 10_000
        do {
            // idleFor moves the looper clock ahead 20 ms and runs what falls due, so delayed posts
            // also fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Checked after every idle, so a condition that is already true returns after one
            // turn.
            if (done?.invoke() == true) return
            // Gives Firestore's background threads real time to finish between idles.
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    /**
     * Waits for the task, then returns its result; result throws if the task failed or had not
     * completed within the 10 s.
     */
    fun <T> await(task: Task<T>): T {
        settle { task.isComplete }
        return task.result
    }

    /**
     * Counts 366-day years, so the date lies at least that many calendar years back; for years = 5
     * it is 158,112,000 s before now, with nanoseconds zero.
     */
    private fun yearsAgo(years: Int) = Timestamp(Timestamp.now().seconds - years * 366L * 86_400, 0)

    /** One generation of a species on a plot, planted [years] years ago. */
    data class Gen(val code: String, val name: String, val trees: Int, val years: Int)

    /** Stores plot [id] as InputLandMeasure writes it. */
    fun storePlot(id: String, landNo: String, farmer: String, name: String, area: Double, gens: List<Gen>, gapNumber: String? = null) {
        // Fills every field the plot screens and the export read, with fixed values except those
        // given.
        val plot = Areas().apply {
            this.landNo = landNo
            // bnm holds the lowercased farmer code, while the profile keeps the code as given.
            bnm = farmer.lowercase()
            bnm_profile = bnm_profile().apply { code = farmer; this.name = name; surname = "ทดสอบ" }
            areaApprove = area
            areaPre = area
            // Every plot gets the same three-corner outline and centre.
            coordinates = arrayListOf(GeoPoint(12.7, 101.7), GeoPoint(12.71, 101.7), GeoPoint(12.71, 101.71))
            coordinatesCenter = GeoPoint(12.705, 101.705)
            // groupBy keeps first-appearance order; each species takes its name from its first row
            // and numbers its generations 1, 2 and so on in the order given, so two Gen rows with
            // code "1" become generations "1" and "2".
            durianTypeFormat = ArrayList(gens.groupBy { it.code }.map { (code, rows) ->
                DurianTypeFormat().apply {
                    durianTypeId = code
                    durianTypeName = rows[0].name
                    generationFormat = ArrayList(rows.mapIndexed { i, r ->
                        GenerationFormat().apply { generation = "${i + 1}"; treesNumber = r.trees; plantDate = yearsAgo(r.years) }
                    })
                }
            })
            // Both lists come from durianTypeFormat, so they follow the same species order.
            durianTypeId = ArrayList(durianTypeFormat.map { it.durianTypeId })
            durianTypeName = ArrayList(durianTypeFormat.map { it.durianTypeName })
            pumpTypeId = arrayListOf("1")
            pumpTypeName = arrayListOf("ปั้มหอยโข่ง")
            waterPumpFormat = arrayListOf(WaterPumpFormat().apply {
                pumpTypeId = "1"; pumpTypeName = "ปั้มหอยโข่ง"; HP = "3"; pumpSizeInch = "2"; waterPipeInputInch = "2"; waterPipeOutputInch = "2"
            })
            detailArea = DetailArea().apply {
                pHSoil = "6.5"; pHWater = "7"; OMName = "ปานกลาง"; theEaseOfTransportationName = "สะดวก"; isLogisticCars = true
                rainfall = "1500"; soilDepth = "30"; distancePlantWidth = "8"; distancePlantLength = "8"; mainPipeInch = "3"
                watergateInch = "2"; watergateNumber = "4"; treePerWatergate = "10"; sprinklerHeadsNumberName = "1 หัว"
                waterSourceName = arrayListOf("บ่อ", "คลอง"); soilTypeName = arrayListOf("ดินร่วน"); diseaseName = arrayListOf()
                wormName = arrayListOf(); pestOtherName = arrayListOf(); insectName = arrayListOf(); damageAreaHistoryName = arrayListOf()
                slopeLevelName = arrayListOf("ราบ"); irrigationSystemName = arrayListOf("สปริงเกอร์"); selfLandName = arrayListOf("เป็นเจ้าของ")
                materialDestructionMethodsName = arrayListOf("ฝัง")
            }
            GAP = GAP().apply {
                // A plot counts as GAP only when a number is given; it then has an issue date a
                // year back and an expiry of now.
                isGAP = gapNumber != null
                GAPCodeNumber = gapNumber
                if (gapNumber != null) { GAPIssueDate = yearsAgo(1); GAPExpirationDate = Timestamp.now() }
            }
            approveSts = 0
            creBy = farmer
            creDt = Timestamp.now()
            cy = "68"
        }
        // set() overwrites any document with this id, and await blocks until the write completes.
        await(FirebaseFirestore.getInstance().collection("inst1/tx/areas").document(id).set(plot))
    }
}
