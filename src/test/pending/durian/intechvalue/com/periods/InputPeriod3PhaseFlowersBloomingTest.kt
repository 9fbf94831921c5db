package durian.intechvalue.com.periods

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.Database.FunctionMaster.FunctionAccessLog
import durian.intechvalue.com.Database.ModelMaster.ModelAccessLog
import durian.intechvalue.com.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InputPeriod3PhaseFlowersBloomingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val db get() = FirebaseFirestore.getInstance()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun signIn() {
        FunctionAccessLog(app).apply { open(); insert(ModelAccessLog().apply { userName = "B6800001"; password = "1234" }) }
    }

    private fun open(): InputPeriod3PhaseFlowersBlooming {
        val intent = Intent(app, InputPeriod3PhaseFlowersBlooming::class.java).putExtra("position", 0)
            .putExtra("keyRef", "area1").putExtra("productionYearId", "2568").putExtra("productionYearName", "ปีการผลิต 2568")
            .putExtra("landNo", "L-1").putExtra("area", 2.0).putExtra("durianTypeId", "1").putExtra("durianTypeName", "หมอนทอง")
        return Robolectric.buildActivity(InputPeriod3PhaseFlowersBlooming::class.java, intent).setup().get().also { idle() }
    }

    private fun rows(activity: Activity): RecyclerView = activity.findViewById<RecyclerView>(R.id.flowersBloomingRCV).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    private fun alertText() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    /** Picks today in the date dialog that the field opens. */
    private fun pickDate(dialog: Dialog, field: Int) {
        dialog.findViewById<View>(field).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.selectLL).performClick()
    }

    /** Chooses "gallery" for the photo card and returns a picked file to the screen. */
    private fun pickPhoto(activity: Activity, dialog: Dialog, card: Int) {
        dialog.findViewById<View>(card).performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(null, 1, 1)
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        idle()
    }

    private fun seedRound() {
        db.collection("inst1/tx/areas/area1/periods3").document("1").set(mapOf(
            "productionYearId" to "2568", "creDt" to Timestamp(1000, 0),
            "phaseFlowersBlooming" to listOf(mapOf("durianTypeId" to "1", "durianTypeName" to "หมอนทอง",
                "flowersBlooming" to listOf(mapOf("firstDt" to Timestamp(2000, 0), "suggestion" to "เดิม",
                    "leafStyleFirstName" to listOf("ใบอ่อน"), "flowerStyleFirstName" to listOf<String>(),
                    "leafStyleLastName" to listOf<String>(), "flowerStyleLastName" to listOf<String>()))))))
        idle()
    }

    @Test
    fun addRoundNeedsFirstDateAndPhoto() {
        val activity = open()
        activity.findViewById<View>(R.id.addFlowersBloomingCV).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.addRL).performClick()
        assertEquals("กรุณาระบุข้อมูลวันที่บานดอกแรก", alertText())
        pickDate(dialog, R.id.firstDateEdt)
        dialog.findViewById<View>(R.id.addRL).performClick()
        assertEquals("กรุณาถ่ายภาพบานดอกแรก", alertText())
        pickPhoto(activity, dialog, R.id.imageFirstCV)
        dialog.findViewById<View>(R.id.addRL).performClick()
        assertFalse(dialog.isShowing)
        val row = rows(activity).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("ชุดข้อมูลที่ 1", row.findViewById<TextView>(R.id.nameTV).text.toString())
    }

    @Test
    fun editAndRemoveRound() {
        seedRound()
        val activity = open()
        assertEquals(1, rows(activity).adapter!!.itemCount)
        rows(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.editRL).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.updateRL).visibility)
        dialog.findViewById<View>(R.id.updateRL).performClick()
        assertEquals("กรุณาถ่ายภาพบานดอกแรก", alertText())
        pickPhoto(activity, dialog, R.id.imageFirstCV)
        dialog.findViewById<TextView>(R.id.suggestionEdt).text = "ใหม่"
        dialog.findViewById<View>(R.id.updateRL).performClick()
        val row = rows(activity).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("ใหม่", row.findViewById<TextView>(R.id.suggestionTV).text.toString())
        row.findViewById<View>(R.id.removeRL).performClick()
        assertEquals(0, rows(activity).adapter!!.itemCount)
    }

    @Test
    fun saveReplacesThisTypesEntryAndLogsTheEvent() {
        seedRound()
        val activity = open()
        rows(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.editRL).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        pickPhoto(activity, dialog, R.id.imageFirstCV)
        dialog.findViewById<View>(R.id.updateRL).performClick()
        activity.findViewById<View>(R.id.saveLL).performClick()
        idle()

        assertTrue(activity.isFinishing)
        val saved = db.collection("inst1/tx/areas/area1/periods3").document("1000000").get().also { idle() }.result
            .toObject(InputPeriod3Main.ModelP3::class.java)!!
        assertEquals(1, saved.phaseFlowersBlooming.size)
        val round = saved.phaseFlowersBlooming[0].flowersBlooming!![0]
        assertNotNull(round.imageFirstUrl)
        assertTrue(File(java.net.URI(round.imageFirstUrl)).exists())
        assertEquals("/inst1/2568/periods3/phaseFlowersBlooming/1/area1/flowersBloomingFirst/image0", round.imageFirstPath)
        val events = db.collection("inst1/tx/eventLog").get().also { idle() }.result.documents
        val event = events.single { it.get("eventKey") == "basePeriod3PhaseFlowersBlooming" }
        assertEquals("1", event.get("durianTypeId"))
    }
}
