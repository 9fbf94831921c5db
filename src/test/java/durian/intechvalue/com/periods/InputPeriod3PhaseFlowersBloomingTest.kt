/*
 * Robolectric tests for InputPeriod3PhaseFlowersBlooming. The screen is launched for a single
 * durian type, and the tests add, edit and delete blooming rounds through its dialogs, then check
 * what save writes. Clicking, idling, date and photo picking, and reading Firestore all come from
 * PhaseTestSupport. seedRound writes a period-3 document before the screen opens. editRound drives
 * the edit dialog that both the edit test and the save test rely on, so those tests must seed
 * first and then open the screen.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.R
import durian.intechvalue.com.periods.PhaseTestSupport.alertText
import durian.intechvalue.com.periods.PhaseTestSupport.click
import durian.intechvalue.com.periods.PhaseTestSupport.db
import durian.intechvalue.com.periods.PhaseTestSupport.deleteRow
import durian.intechvalue.com.periods.PhaseTestSupport.event
import durian.intechvalue.com.periods.PhaseTestSupport.idle
import durian.intechvalue.com.periods.PhaseTestSupport.latest
import durian.intechvalue.com.periods.PhaseTestSupport.periods3
import durian.intechvalue.com.periods.PhaseTestSupport.pickDate
import durian.intechvalue.com.periods.PhaseTestSupport.pickPhoto
import durian.intechvalue.com.periods.PhaseTestSupport.row
import durian.intechvalue.com.periods.PhaseTestSupport.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InputPeriod3PhaseFlowersBloomingTest {

    @Before
    fun signIn() { PhaseTestSupport.signIn() }

    /** Launched as InputPeriod3Main's per-type row does. */
    private fun open() = PhaseTestSupport.open(InputPeriod3PhaseFlowersBlooming::class.java,
        "durianTypeId" to "1", "durianTypeName" to "หมอนทอง")

    private fun rows(activity: InputPeriod3PhaseFlowersBlooming) = activity.findViewById<RecyclerView>(R.id.flowersBloomingRCV)

    /**
     * Seeds one periods3 document holding entries for type 2 and type 1, with one type-1 round per
     * suggestion (one round by default). Type 2 comes first, so the save test can check that only
     * type 1's entry is replaced and that the order stays the same.
     */
    private fun seedRound(vararg suggestions: String = arrayOf("เดิม")) {
        db.collection("inst1/tx/areas/area1/periods3").document("1000000").set(mapOf(
            "productionYearId" to "2568", "creDt" to Timestamp(1000, 0),
            "phaseFlowersBlooming" to listOf(
                mapOf("durianTypeId" to "2", "durianTypeName" to "ชะนี", "flowersBlooming" to listOf<Any>()),
                mapOf("durianTypeId" to "1", "durianTypeName" to "หมอนทอง",
                    "flowersBlooming" to suggestions.map { mapOf("firstDt" to Timestamp(2000, 0), "suggestion" to it,
                        "leafStyleFirstName" to listOf("ใบอ่อน"), "flowerStyleFirstName" to listOf<String>(),
                        "leafStyleLastName" to listOf<String>(), "flowerStyleLastName" to listOf<String>()) }))))
        idle()
    }

    /** Opens the edit dialog of the stored round and updates it with a new first photo. */
    private fun editRound(activity: InputPeriod3PhaseFlowersBlooming, suggestion: String) {
        // The first round's edit button opens the round dialog in update mode, where updateRL is
        // visible.
        rows(activity).row(0).findViewById<View>(R.id.editRL).performClick()
        val dialog = latest()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.updateRL).visibility)
        click(dialog, R.id.updateRL)
        // The seeded round has no first-photo fields, and the first update is refused with the
        // photo alert until a photo is picked.
        assertEquals("กรุณาถ่ายภาพบานดอกแรก", alertText())
        pickPhoto(activity, dialog, R.id.imageFirstCV)
        dialog.findViewById<TextView>(R.id.suggestionEdt).text = suggestion
        click(dialog, R.id.updateRL)
    }

    @Test
    fun addRoundNeedsFirstDateAndPhoto() {
        val activity = open()
        click(activity, R.id.addFlowersBloomingCV)
        val dialog = latest()
        // An empty add is refused first for the missing first date and then for the missing photo.
        click(dialog, R.id.addRL)
        assertEquals("กรุณาระบุข้อมูลวันที่บานดอกแรก", alertText())
        pickDate(dialog, R.id.firstDateEdt)
        click(dialog, R.id.addRL)
        assertEquals("กรุณาถ่ายภาพบานดอกแรก", alertText())
        pickPhoto(activity, dialog, R.id.imageFirstCV)
        click(dialog, R.id.addRL)
        // A successful add dismisses the dialog.
        assertFalse(dialog.isShowing)
        // Rounds are named by position, so the first one is number 1.
        assertEquals("ชุดข้อมูลที่ 1", text(rows(activity).row(0), R.id.nameTV))
    }

    @Test
    fun editAndRemoveRound() {
        seedRound("เดิม", "สอง")
        val activity = open()
        assertEquals("เดิม", text(rows(activity).row(0), R.id.suggestionTV))
        editRound(activity, "ใหม่")
        assertEquals("ใหม่", text(rows(activity).row(0), R.id.suggestionTV))
        // Deleting round 0 moves the second round up, and it is renamed to number 1.
        deleteRow(rows(activity), 0)
        assertEquals("สอง", text(rows(activity).row(0), R.id.suggestionTV))
        assertEquals("ชุดข้อมูลที่ 1", text(rows(activity).row(0), R.id.nameTV))
    }

    @Test
    fun saveReplacesThisTypesEntryAndLogsTheEvent() {
        seedRound()
        val activity = open()
        editRound(activity, "ใหม่")
        click(activity, R.id.saveLL)

        // Save finishes the activity.
        assertTrue(activity.isFinishing)
        val saved = periods3().single().toObject(InputPeriod3Main.ModelP3::class.java)!!
        // Type 2's entry stays first, and type 1's entry is replaced where it stood.
        assertEquals(listOf("2", "1"), saved.phaseFlowersBlooming.map { it.durianTypeId })
        val round = saved.phaseFlowersBlooming[1].flowersBlooming!!.single()
        assertEquals("ใหม่", round.suggestion)
        // The first photo's storage path is built from production year, phase, type id "1", plot
        // area1 and image index 0.
        assertEquals("/inst1/2568/periods3/phaseFlowersBlooming/1/area1/flowersBloomingFirst/image0", round.imageFirstPath)
        // The stored URL is a file URI, and the file it points to exists.
        assertTrue(File(java.net.URI(round.imageFirstUrl)).exists())
        assertEquals("1", event("basePeriod3PhaseFlowersBlooming").get("durianTypeId"))
    }
}
