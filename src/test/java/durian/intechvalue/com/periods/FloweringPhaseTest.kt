/*
 * An abstract base for flowering-phase screen tests. Each subclass passes the screen class, the
 * field of the period-3 record that screen writes, the ids of its own injection card and list, and
 * the name of its hormone list in the master. The shared tests open the screen through
 * PhaseTestSupport and add rows through dialogs that refuse incomplete input one check at a time.
 * They then read back what the screen saved, including the period-3 record, its photo and the
 * event log entry.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import durian.intechvalue.com.R
import durian.intechvalue.com.periods.PhaseTestSupport.addDrug
import durian.intechvalue.com.periods.PhaseTestSupport.alertText
import durian.intechvalue.com.periods.PhaseTestSupport.click
import durian.intechvalue.com.periods.PhaseTestSupport.deleteRow
import durian.intechvalue.com.periods.PhaseTestSupport.event
import durian.intechvalue.com.periods.PhaseTestSupport.latest
import durian.intechvalue.com.periods.PhaseTestSupport.periods3
import durian.intechvalue.com.periods.PhaseTestSupport.pickDates
import durian.intechvalue.com.periods.PhaseTestSupport.pickPhoto
import durian.intechvalue.com.periods.PhaseTestSupport.row
import durian.intechvalue.com.periods.PhaseTestSupport.text
import durian.intechvalue.com.periods.PhaseTestSupport.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.io.File

/** The five jobs every flowering phase screen has (jobs.md S31-S34): trim, mow, weed injection, the phase's injection, save. */
abstract class FloweringPhaseTest<T : Activity>(
    private val screen: Class<T>,
    private val section: String,          // the phase's field of the period-3 record
    private val addInjectionCard: Int,    // the phase injection's add card
    private val injectionList: Int,       // and its list
    private val hormoneMaster: String     // the phase injection's hormone list in the period3 master
) {
    @Before
    fun signIn() { PhaseTestSupport.signIn() }

    /** Renames the first hormone of the phase's master list, so the test sees which list the picker offers. */
    private fun markPhaseHormone() {
        // The master is the single period3 document under inst1/master/tx.
        val master = PhaseTestSupport.db.collection("inst1/master/tx").document("period3")
        @Suppress("UNCHECKED_CAST")
        val list = master.get().also { PhaseTestSupport.idle() }.result.get(hormoneMaster) as List<Map<String, Any?>>
        // Only entry 0 gets a new desc and the rest are written back unchanged, so the picker's
        // first row reveals which master list it was built from.
        master.update(hormoneMaster, list.mapIndexed { i, m -> if (i == 0) m + ("desc" to "ของระยะนี้") else m })
        PhaseTestSupport.idle()
    }

    private fun open() = PhaseTestSupport.open(screen)
    private fun list(activity: T, id: Int) = activity.findViewById<RecyclerView>(id)

    /**
     * Walks the trim dialog through its refusals in order: first the tree count field error, then
     * the alert for missing dates, then the add that closes the dialog.
     */
    private fun addTrim(activity: T, photo: Boolean = false) {
        click(activity, R.id.addTrimCV)
        val dialog = latest()
        click(dialog, R.id.addRL)
        assertEquals("กรุณากรอกจำนวนต้น", dialog.findViewById<EditText>(R.id.numberTreesEdt).error.toString())
        type(dialog, R.id.numberTreesEdt, "12")
        click(dialog, R.id.addRL)
        // With trees typed but no dates picked, the refusal comes as an alert rather than a field
        // error.
        assertEquals("กรุณาระบุข้อมูลให้ครบ", alertText())
        pickDates(dialog)
        // The photo is optional here, so the save test can add one row without a photo and one
        // with it.
        if (photo) pickPhoto(activity, dialog)
        click(dialog, R.id.addRL)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun trimNeedsTreesAndDates() {
        val activity = open()
        addTrim(activity)
        assertEquals("12", text(list(activity, R.id.trimRCV).row(0), R.id.numberTreesTV))
    }

    @Test
    fun mowNeedsDates() {
        val activity = open()
        click(activity, R.id.addMowCV)
        val dialog = latest()
        click(dialog, R.id.addRL)
        assertEquals("กรุณาระบุข้อมูลให้ครบ", alertText())
        pickDates(dialog)
        click(dialog, R.id.addRL)
        // The mow row's name ends in its sequence number, 1 for the first row.
        assertEquals("ตัดหญ้า ครั้งที่ 1", text(list(activity, R.id.mowRCV).row(0), R.id.nameTV))
    }

    @Test
    fun weedInjectionWithAHormoneFromTheMasters() {
        val activity = open()
        click(activity, R.id.addInjectionWeedCV)
        val dialog = latest()
        click(dialog, R.id.addRL)
        assertEquals("กรุณากรอกปริมาณน้ำที่ใช้", dialog.findViewById<EditText>(R.id.waterVolumeEdt).error.toString())
        type(dialog, R.id.waterVolumeEdt, "20")
        click(dialog, R.id.addRL)
        assertEquals("กรุณาเลือกวันที่", alertText())
        pickDates(dialog)
        // addDrug reports the picker's refusals in order: first the missing formula, then the
        // missing rate.
        assertEquals(listOf("กรุณาเลือกสูตรยา", "กรุณากรอกอัตราการใช้"), addDrug(dialog, R.id.addHormoneCV))
        click(dialog, R.id.addRL)
        val row = list(activity, R.id.injectionWeedRCV).row(0)
        assertEquals("20 ลิตร", text(row, R.id.waterVolumeTV))
        val hormone = row.findViewById<RecyclerView>(R.id.hormoneRCV).row(0)
        assertEquals("สาหร่ายสกัด", text(hormone, R.id.formulaMedicineTV))
        // The rate is shown as a Double, so the entered rate reads as 5.0.
        assertEquals("5.0", text(hormone, R.id.medicineRateTV))
    }

    @Test
    fun phaseInjectionWithADrugAndStyles() {
        // Must run before open, so the screen loads the altered master.
        markPhaseHormone()
        val activity = open()
        click(activity, addInjectionCard)
        val dialog = latest()
        click(dialog, R.id.addRL)
        assertEquals("กรุณากรอกปริมาณน้ำที่ใช้", dialog.findViewById<EditText>(R.id.waterVolumeEdt).error.toString())
        type(dialog, R.id.waterVolumeEdt, "30")
        click(dialog, R.id.addRL)
        assertEquals("กรุณาระบุข้อมูลให้ครบ", alertText())
        pickDates(dialog)
        addDrug(dialog, R.id.addHormoneCV)
        // Picks the first leaf style, which the saved row later shows as its only chip.
        dialog.findViewById<RecyclerView>(R.id.leafStyleRCV).row(0).findViewById<View>(R.id.itemCV).performClick()
        click(dialog, R.id.addRL)
        val row = list(activity, injectionList).row(0)
        assertEquals("30 ลิตร", text(row, R.id.waterVolumeTV))
        assertEquals("ใบอ่อน", (row.findViewById<ChipGroup>(R.id.leafStyleCG).getChildAt(0) as Chip).text.toString())
        // The first hormone shows the marked desc, so the picker used this phase's own list rather
        // than another one.
        assertEquals("ของระยะนี้", text(row.findViewById<RecyclerView>(R.id.hormoneRCV).row(0), R.id.formulaMedicineTV))
    }

    @Test
    fun saveWritesTheSectionWithItsPhotoAndTheEvent() {
        val activity = open()
        addTrim(activity)
        addTrim(activity, photo = true)
        // Removes the first trim, the one without a photo. The remaining row is renumbered to 1,
        // as the next line checks.
        deleteRow(list(activity, R.id.trimRCV), 0)
        assertTrue(text(list(activity, R.id.trimRCV).row(0), R.id.nameTV).endsWith(" 1"))
        click(activity, R.id.saveLL)
        assertTrue(activity.isFinishing)
        @Suppress("UNCHECKED_CAST")
        val trim = ((periods3().single().get(section) as Map<String, Any?>)["trim"] as List<Map<String, Any?>>).single()
        // Read through Number because the store may return the count as a Long.
        assertEquals(12L, (trim["numberTrees"] as Number).toLong())
        // The photo was added on the second row but is saved as image0, its index after the
        // deletion.
        assertEquals("/inst1/2568/periods3/$section/area1/trim/image0", trim["imagePath"])
        assertTrue(File(java.net.URI(trim["imageUrl"] as String)).exists())
        // The event key is basePeriod3 followed by the section name with its first letter
        // capitalised.
        assertEquals("B6800001", event("base" + "Period3" + section.replaceFirstChar { it.uppercase() }).get("creBy"))
    }
}
