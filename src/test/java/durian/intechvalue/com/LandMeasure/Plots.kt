/*
 * Shared setup for the screen tests. signIn writes the access-log row and in-memory profile that a
 * signed-in session needs, and idleUntil pumps the main looper until a condition holds. alert
 * reads the message of the latest dialog, and put writes a fully filled plot document to Firestore
 * under inst1/tx/areas. Tests call signIn first, then put, then start their activity and idle so
 * the stored plot is loaded.
 */
package durian.intechvalue.com.LandMeasure

import android.os.Looper
import android.widget.TextView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import durian.intechvalue.com.Database.FunctionMaster.FunctionAccessLog
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.LocalData
import durian.intechvalue.com.ModelFB.*
import durian.intechvalue.com.settings.manage.AddProfile
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** Sign-in as Login leaves it (access-log row, profile with the seed user's rights) and plots in the store. */
object Plots {
    /**
     * Defaults to the user most tests act as. The profile grants all nine permission flags,
     * whichever user is named.
     */
    fun signIn(user: String = "B6800001") {
        FunctionAccessLog(RuntimeEnvironment.getApplication()).apply {
            open(); insert(ModelAccessLog().apply { userName = user; password = "1234" })
        }
        LocalData.setUserProfile(AddProfile.ModelUserProfile(username = user,
            permission = AddProfile.ModelPermission(true, true, true, true, true, true, true, true, true)))
    }

    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // The do-while idles at least once, so idleUntil { true } drains the looper exactly one
        // time. After ten seconds of wall time the loop stops without failing, and the caller's
        // next assertion reports the timeout.
        do shadowOf(Looper.getMainLooper()).idle() while (!done() && System.currentTimeMillis() < end)
    }

    /** The message of the dialog shown last (alertBase and the app's other AlertDialogs). */
    fun alert(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    /** A plot with every field the list and the view read: 2 species (25 trees), one pump, no GAP. */
    fun put(id: String, landNo: String, creBy: String, farmer: String) {
        val a = Areas().apply {
            this.landNo = landNo; this.creBy = creBy; areaPre = 2.5; areaApprove = 2.5
            bnm_profile = bnm_profile().apply { code = farmer; name = "สมชาย"; surname = "ใจดี" }
            coordinates = arrayListOf(GeoPoint(12.70, 101.70), GeoPoint(12.70, 101.71), GeoPoint(12.71, 101.71))
            durianTypeId = arrayListOf("1", "2"); durianTypeName = arrayListOf("หมอนทอง", "ชะนี")
            durianTypeFormat = arrayListOf(type("1", 10, 2015), type("2", 15, 2024))
            waterPumpFormat = arrayListOf(WaterPumpFormat().apply { pumpTypeId = "1"; pumpTypeName = "ปั๊มหอยโข่ง"; HP = "2" })
            GAP = GAP()
            detailArea = DetailArea().apply {
                // Every public ArrayList field of DetailArea is first set to an empty list through
                // reflection, so none is null when the lines below assign to them or add to them.
                DetailArea::class.java.fields.filter { it.type == ArrayList::class.java }.forEach { it.set(this, arrayListOf<Any>()) }
                diseaseName = arrayListOf("โรคใบติด"); soilTypeName = arrayListOf("ดินร่วน")
                OMName = "ต่ำ"; pHSoil = "6.5"; distancePlantWidth = "8"; distancePlantLength = "8"
                image.add(InputLandMeasure.Image("file:///p.jpg", "inst1/areas/$id/image0"))
            }
        }
        // The write is not awaited here; callers idle the looper before they read the plot back.
        FirebaseFirestore.getInstance().collection("inst1/tx/areas").document(id).set(a)
    }

    /**
     * Builds one species entry with a single generation; the two calls in put give 10 + 15 = 25
     * trees.
     */
    private fun type(code: String, trees: Int, year: Int) = DurianTypeFormat().apply {
        durianTypeId = code
        generationFormat = arrayListOf(GenerationFormat().apply {
            // The deprecated Date constructor takes years since 1900 and a zero-based month, so
            // this is January 1 of year.
            generation = "1"; treesNumber = trees; plantDate = Timestamp(Date(year - 1900, 0, 1))
        })
    }
}
