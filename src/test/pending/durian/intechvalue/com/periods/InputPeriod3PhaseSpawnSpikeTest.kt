package durian.intechvalue.com.periods

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import durian.intechvalue.com.R
import durian.intechvalue.com.periods.PhaseTestSupport.addDrug
import durian.intechvalue.com.periods.PhaseTestSupport.alertText
import durian.intechvalue.com.periods.PhaseTestSupport.click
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
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InputPeriod3PhaseSpawnSpikeTest {

    @Before
    fun signIn() { PhaseTestSupport.signIn() }

    private fun open() = PhaseTestSupport.open(InputPeriod3PhaseSpawnSpike::class.java)
    private fun rows(activity: InputPeriod3PhaseSpawnSpike, id: Int) = activity.findViewById<RecyclerView>(id)

    private fun addTrim(activity: InputPeriod3PhaseSpawnSpike, photo: Boolean = false) {
        click(activity, R.id.addTrimCV)
        val dialog = latest()
        click(dialog, R.id.addRL)
        assertEquals("กรุณากรอกจำนวนต้น", dialog.findViewById<EditText>(R.id.numberTreesEdt).error.toString())
        type(dialog, R.id.numberTreesEdt, "12")
        click(dialog, R.id.addRL)
        assertEquals("กรุณาระบุข้อมูลให้ครบ", alertText())
        pickDates(dialog)
        if (photo) pickPhoto(activity, dialog)
        click(dialog, R.id.addRL)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun trimNeedsTreesAndDates() {
        val activity = open()
        addTrim(activity)
        assertEquals("12", text(rows(activity, R.id.trimRCV).row(0), R.id.numberTreesTV))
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
        assertEquals("ตัดหญ้า ครั้งที่ 1", text(rows(activity, R.id.mowRCV).row(0), R.id.nameTV))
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
        assertEquals(listOf("กรุณาเลือกสูตรยา", "กรุณากรอกอัตราการใช้"), addDrug(dialog, R.id.addHormoneCV))
        click(dialog, R.id.addRL)
        val row = rows(activity, R.id.injectionWeedRCV).row(0)
        assertEquals("20 ลิตร", text(row, R.id.waterVolumeTV))
        val hormone = row.findViewById<RecyclerView>(R.id.hormoneRCV).row(0)
        assertEquals("สาหร่ายสกัด", text(hormone, R.id.formulaMedicineTV))
        assertEquals("5.0", text(hormone, R.id.medicineRateTV))
    }

    @Test
    fun stretchFlowerInjectionWithStyles() {
        val activity = open()
        click(activity, R.id.addInjectionStretchFlowersCV)
        val dialog = latest()
        click(dialog, R.id.addRL)
        assertEquals("กรุณากรอกปริมาณน้ำที่ใช้", dialog.findViewById<EditText>(R.id.waterVolumeEdt).error.toString())
        type(dialog, R.id.waterVolumeEdt, "30")
        click(dialog, R.id.addRL)
        assertEquals("กรุณาระบุข้อมูลให้ครบ", alertText())
        pickDates(dialog)
        addDrug(dialog, R.id.addHormoneCV)
        dialog.findViewById<RecyclerView>(R.id.leafStyleRCV).row(0).findViewById<View>(R.id.itemCV).performClick()
        click(dialog, R.id.addRL)
        val row = rows(activity, R.id.injectionStretchFlowersRCV).row(0)
        assertEquals("ใบอ่อน", (row.findViewById<ChipGroup>(R.id.leafStyleCG).getChildAt(0) as Chip).text.toString())
        assertEquals(1, row.findViewById<RecyclerView>(R.id.hormoneRCV).adapter!!.itemCount)
    }

    @Test
    fun saveWritesTheSectionWithItsPhotoAndTheEvent() {
        val activity = open()
        addTrim(activity, photo = true)
        click(activity, R.id.saveLL)
        assertTrue(activity.isFinishing)
        val saved = periods3().single().toObject(InputPeriod3Main.ModelP3::class.java)!!
        val trim = saved.phaseSpawnSpike!!.trim!!.single()
        assertEquals(12, trim.numberTrees)
        assertEquals("/inst1/2568/periods3/phaseSpawnSpike/area1/trim/image0", trim.imagePath)
        assertTrue(File(java.net.URI(trim.imageUrl)).exists())
        assertEquals("B6800001", event("basePeriod3PhaseSpawnSpike").get("creBy"))
    }
}
