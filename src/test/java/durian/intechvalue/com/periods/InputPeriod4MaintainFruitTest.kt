/*
 * Robolectric tests for the period-4 fruit-maintenance screen. Each test opens the activity for
 * the fixture plot and year, fills one of its entry dialogs through the P4Fixture helpers, taps
 * save, and reads back the single periods-4 document as ModelP4. The dialogs nest: an injection
 * dialog opens a drug picker, and that picker becomes the latest dialog, so dialog() is called
 * again after each open to reach it. Refusals are checked first, through the alert text or an
 * EditText error, before valid values are entered. Tests that need stored data seed it with
 * P4Fixture.put and then call open() again so the activity loads it.
 */
package durian.intechvalue.com.periods

import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.R
import durian.intechvalue.com.periods.P4Fixture.alert
import durian.intechvalue.com.periods.P4Fixture.click
import durian.intechvalue.com.periods.P4Fixture.dialog
import durian.intechvalue.com.periods.P4Fixture.events
import durian.intechvalue.com.periods.P4Fixture.idle
import durian.intechvalue.com.periods.P4Fixture.periods
import durian.intechvalue.com.periods.P4Fixture.pickDate
import durian.intechvalue.com.periods.P4Fixture.row
import durian.intechvalue.com.periods.P4Fixture.type
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InputPeriod4MaintainFruitTest {

    /**
     * Set by open(). Tests that seed data call open() a second time, which replaces this with an
     * activity built after the seed was written.
     */
    private lateinit var a: InputPeriod4MaintainFruit

    @Before
    fun open() {
        // Sign-in comes before the activity is built because setup() runs the whole create, start
        // and resume lifecycle in one go.
        P4Fixture.signIn()
        // MaintainFruit is opened by InputPeriod4Main with the plot and year only.
        val intent = P4Fixture.extras(InputPeriod4MaintainFruit::class.java, lists = false)
        a = Robolectric.buildActivity(InputPeriod4MaintainFruit::class.java, intent).setup().get()
        // Drains queued main-looper work so the screen has settled before any test touches its
        // views.
        idle()
    }

    private fun v(id: Int): View = a.findViewById(id)

    /**
     * Saves through the save control and returns the maintainFruit part of the only periods-4
     * document. single() fails the test if the save wrote no document or more than one, and the !!
     * operators fail it if the section is missing.
     */
    private fun save(): InputPeriod4MaintainFruit.MaintainFruit {
        v(R.id.saveLL).performClick(); idle()
        return periods(4).single().toObject(InputPeriod4Main.ModelP4::class.java)!!.maintainFruit!!
    }

    /**
     * Taps the first row of the list inside the newest dialog, which at this point is the drug
     * picker that was just opened.
     */
    private fun pickFirst(rcvId: Int) {
        val picker = dialog()
        row(picker.findViewById<RecyclerView>(rcvId), 0).findViewById<View>(R.id.itemCV).performClick(); idle()
    }

    @Test
    fun addsAMowRecordAndRefusesOneWithoutDates() {
        v(R.id.addMowCV).performClick(); idle()
        val d = dialog()
        // The first add has no dates, so it must be refused with the incomplete-input alert and
        // must add nothing.
        click(d, R.id.addRL)
        assertEquals("กรุณาระบุข้อมูลให้ครบ", alert())
        pickDate(d, R.id.startDateEdt); pickDate(d, R.id.endDateEdt)
        type(d, R.id.suggestionEdt, "ตัดหญ้ารอบโคน")
        // DataImage is set directly instead of coming from a camera result. The expected path is
        // built from inst1, year 2568, the section and plot A1, and it ends in mow/image0.
        a.DataImage = byteArrayOf(1, 2, 3) // the photo the camera would hand back
        click(d, R.id.addRL)
        val mow = save().mow!!.single()
        assertEquals("ตัดหญ้ารอบโคน", mow.suggestion)
        assertEquals("/inst1/2568/periods4/maintainFruit/A1/mow/image0", mow.imagePath)
    }

    @Test
    fun addsAWeedInjectionAndRefusesOneWithoutWater() {
        v(R.id.addInjectionWeedCV).performClick(); idle()
        val d = dialog()
        click(d, R.id.addHerbicideCV)
        // The picker stays open after the pick, so dialog() still returns it for entering the rate
        // and tapping its add button.
        pickFirst(R.id.drugFormulaRCV)
        type(dialog(), R.id.medicineRateEdt, "3")
        click(dialog(), R.id.addRL)
        pickDate(d, R.id.startDateEdt); pickDate(d, R.id.endDateEdt)
        // Dates are set but the water volume is blank, so this add must be refused with an error
        // on the water-volume field.
        click(d, R.id.addRL)
        assertEquals("กรุณากรอกปริมาณน้ำที่ใช้", d.findViewById<EditText>(R.id.waterVolumeEdt).error)
        type(d, R.id.waterVolumeEdt, "100")
        click(d, R.id.addRL)
        val weed = save().injectionWeed!!.single()
        assertEquals(100, weed.waterVolume)
        // The first formula in the picker's list is expected to carry this name.
        assertEquals("ไกลโฟเซต", weed.herbicide!!.single().drugFormulaName)
    }

    @Test
    fun savesDrugUnitsAndRefusesAnUnpickedFormulaOrAnEmptyRate() {
        v(R.id.addInjectionWeedCV).performClick(); idle()
        val d = dialog()
        click(d, R.id.addHerbicideCV)
        val picker = dialog()
        // Nothing is picked yet, so add must raise the pick-a-formula alert.
        click(picker, R.id.addRL)
        assertEquals("กรุณาเลือกสูตรยา", alert())
        row(picker.findViewById<RecyclerView>(R.id.drugFormulaRCV), 0).findViewById<View>(R.id.itemCV).performClick(); idle()
        // A formula is now picked but the rate is empty, so the refusal moves to the rate field's
        // error.
        click(picker, R.id.addRL)
        assertEquals("กรุณากรอกอัตราการใช้", picker.findViewById<EditText>(R.id.medicineRateEdt).error)
        type(picker, R.id.medicineRateEdt, "3")
        click(picker, R.id.addRL)
        // addMoreCV opens a second kind of entry, with a typed name instead of a picked formula.
        // It is expected in the weed record's other list, not in herbicide.
        click(d, R.id.addMoreCV)
        val other = dialog()
        type(other, R.id.drugFormulaNameMoreEdt, "สารจับใบ"); type(other, R.id.medicineRateEdt, "1")
        // Puts a bitmap in the photo view so the entry has an image when it is added.
        other.findViewById<ImageView>(R.id.imageIV).setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        click(other, R.id.addRL)
        pickDate(d, R.id.startDateEdt); pickDate(d, R.id.endDateEdt)
        type(d, R.id.waterVolumeEdt, "100")
        click(d, R.id.addRL)
        val weed = save().injectionWeed!!.single()
        val herbicide = weed.herbicide!!.single()
        // Neither entry chose units, so both are expected to carry the same unit and
        // per-water-volume ids and names.
        assertEquals(listOf("1", "ซีซี", "1", "ต่อน้ำ 20 ลิตร"),
            listOf(herbicide.medicineUnitId, herbicide.medicineUnitName, herbicide.medicineDivUnitId, herbicide.medicineDivUnitName))
        val more = weed.other!!.single()
        assertEquals(listOf("1", "ซีซี", "1", "ต่อน้ำ 20 ลิตร"),
            listOf(more.medicineUnitId, more.medicineUnitName, more.medicineDivUnitId, more.medicineDivUnitName))
    }

    @Test
    fun addsAFruitMaintenanceInjectionWithStyles() {
        v(R.id.addInjectionMaintainFruitCV).performClick(); idle()
        val d = dialog()
        click(d, R.id.addHormoneCV)
        pickFirst(R.id.drugFormulaRCV)
        type(dialog(), R.id.medicineRateEdt, "2")
        click(dialog(), R.id.addRL)
        // Tapping row 0 of the leaf styles and row 1 of the fruit styles must save as ids 1 and 2.
        row(d.findViewById(R.id.leafStyleRCV), 0).findViewById<View>(R.id.itemCV).performClick()
        row(d.findViewById(R.id.fruitStyleRCV), 1).findViewById<View>(R.id.itemCV).performClick()
        type(d, R.id.waterVolumeEdt, "150")
        pickDate(d, R.id.startDateEdt); pickDate(d, R.id.endDateEdt)
        click(d, R.id.addRL)
        // The screen list must show the new record before anything is saved.
        assertEquals(1, (v(R.id.injectionMaintainFruitRCV) as RecyclerView).adapter!!.itemCount)
        val injection = save().injectionMaintainFruit!!.single()
        assertEquals(listOf("1"), injection.leafStyleId)
        assertEquals(listOf("2"), injection.fruitStyleId)
        assertEquals("1", injection.hormone!!.single().drugFormulaId)
    }

    @Test
    fun loadsTheSavedSection() {
        // Seeds an earlier periods-4 document for plot A1 and year 2568 holding one mow record,
        // then relaunches so the screen loads it.
        P4Fixture.put("inst1/tx/areas/A1/periods4", "1", mapOf("productionYearId" to "2568", "creDt" to Timestamp(Date(1)),
            "maintainFruit" to mapOf("mow" to listOf(mapOf("startDt" to Timestamp(Date()), "endDt" to Timestamp(Date()), "suggestion" to "รอบแรก")))))
        open()
        assertEquals(1, (v(R.id.mowRCV) as RecyclerView).adapter!!.itemCount)
        // Saving again must keep the loaded record. The single() inside save() also shows the
        // write went into the existing document rather than adding a second one.
        assertEquals("รอบแรก", save().mow!!.single().suggestion)
    }

    @Test
    fun removesAMowRowOnlyAfterConfirm() {
        P4Fixture.put("inst1/tx/areas/A1/periods4", "1", mapOf("productionYearId" to "2568", "creDt" to Timestamp(Date(1)),
            "maintainFruit" to mapOf("mow" to listOf(mapOf("startDt" to Timestamp(Date()), "endDt" to Timestamp(Date()))))))
        open()
        val rows = v(R.id.mowRCV) as RecyclerView
        // PhaseTestSupport.deleteRow drives the remove-and-confirm steps for row 0.
        PhaseTestSupport.deleteRow(rows, 0)
    }

    @Test
    fun savesTheSectionWithItsEvent() {
        // Saving with no records added must still write the section and log exactly one event with
        // this key, name and topic.
        save()
        val event = events().single()
        assertEquals("basePeriod4MaintainFruit", event.get("eventKey"))
        assertEquals("บันทึก ปริมาณการผลผลิต[บำรุงลูก]", event.get("eventName"))
        assertEquals("บันทึกงวด", event.get("topic"))
    }
}
