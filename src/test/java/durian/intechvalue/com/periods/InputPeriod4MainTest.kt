/*
 * Robolectric tests for InputPeriod4Main, the period-4 screen. Each test launches the screen with
 * P4Fixture's extras and fills its cards and dialogs. It then saves and reads back the single
 * period-4 document and the event log. The steps follow the order the screen needs: record dialogs
 * are filled and added first, startProject sets the project start date, and save comes last,
 * because save is refused without that date. Photos are supplied by assigning the activity's
 * DataImage before the add that takes them.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.graphics.Bitmap
import android.net.Uri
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
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InputPeriod4MainTest {

    @Before
    fun signIn() = P4Fixture.signIn()

    private fun open(): InputPeriod4Main {
        val activity = Robolectric.buildActivity(InputPeriod4Main::class.java, P4Fixture.extras(InputPeriod4Main::class.java)).setup().get()
        // Drains the looper after setup so the screen's initial loads finish before the test acts.
        idle()
        return activity
    }

    /**
     * Shorthand for findViewById as a plain View. Callers cast where they need an EditText or a
     * RecyclerView.
     */
    private fun InputPeriod4Main.v(id: Int): View = findViewById(id)

    /**
     * Opens the project start date dialog and confirms it with selectLL. Save is refused until
     * this has run.
     */
    private fun startProject(a: InputPeriod4Main) {
        a.v(R.id.projectStartDateEdt).performClick(); idle()
        click(dialog(), R.id.selectLL)
    }

    /**
     * Clicks save, drains the looper once, and reads the only periods4 document. single fails if
     * save wrote no document or more than one.
     */
    private fun save(a: InputPeriod4Main): InputPeriod4Main.ModelP4 {
        a.v(R.id.saveLL).performClick(); idle()
        return periods(4).single().toObject(InputPeriod4Main.ModelP4::class.java)!!
    }

    // Picks the first item of a master grid in the open picker, types the rate and adds it.
    private fun pick(rcvId: Int, rateId: Int) {
        val picker = dialog()
        // Selects item 0 of the master grid, which the tests expect to have formula id "1".
        row(picker.findViewById<RecyclerView>(rcvId), 0).findViewById<View>(R.id.itemCV).performClick(); idle()
        // The typed rate "2" is saved as the number 2.0.
        type(picker, rateId, "2")
        click(picker, R.id.addRL)
    }

    @Test
    fun loadsTheSavedRecord() {
        // Stores a record with a watering time of "30", insect id "1" and a suggestion, so the
        // screen's load fills the form from it.
        P4Fixture.put("inst1/tx/areas/A1/periods4", "1", mapOf("productionYearId" to "2568", "creDt" to Timestamp(Date(1)),
            "projectStartDate" to Timestamp(Date()), "suggestion" to "ตัดแต่งช่อผล",
            "giveWater" to listOf(mapOf("startDt" to Timestamp(Date()), "endDt" to Timestamp(Date()), "time" to "30")),
            "insectId" to listOf("1"), "diseaseId" to listOf<String>(), "wormId" to listOf<String>(), "pestOtherId" to listOf<String>()))
        val a = open()
        assertTrue((a.v(R.id.projectStartDateEdt) as EditText).text.isNotEmpty())
        assertEquals("ตัดแต่งช่อผล", (a.v(R.id.suggestionEdt) as EditText).text.toString())
        assertEquals(1, (a.v(R.id.giveWaterRCV) as RecyclerView).adapter!!.itemCount)
        assertEquals(View.VISIBLE, a.v(R.id.saveLL).visibility)
    }

    @Test
    fun savesTheProjectStartDateWithItsEvent() {
        val a = open()
        startProject(a)
        val saved = save(a)
        assertTrue(saved.projectStartDate != null)
        // creBy is the user name stored by P4Fixture.signIn.
        assertEquals("B6800001", saved.creBy)
        assertEquals("2568", saved.productionYearId)
        val event = events().single()
        assertEquals("basePeriod4", event.get("eventKey"))
        assertEquals("บันทึก ประมาณการผลผลิต", event.get("eventName"))
    }

    @Test
    fun refusesToSaveWithoutAProjectStartDate() {
        val a = open()
        a.v(R.id.saveLL).performClick(); idle()
        assertEquals("กรุณาตรวจสอบปีการผลิต", alert())
        // The refused save writes no period-4 document.
        assertTrue(periods(4).isEmpty())
    }

    @Test
    fun addsAWateringRecordAndRefusesOneWithoutTime() {
        val a = open()
        a.v(R.id.addGiveWaterCV).performClick(); idle()
        val d = dialog()
        pickDate(d, R.id.startDateEdt); pickDate(d, R.id.endDateEdt)
        click(d, R.id.addRL)
        // Two picked dates alone are not enough. Without a time the add is refused with the
        // incomplete-data alert.
        assertEquals("กรุณาระบุข้อมูลให้ครบ", alert())
        type(d, R.id.timeEdt, "45")
        click(d, R.id.addRL)
        startProject(a)
        // The time is saved as the typed string "45".
        assertEquals("45", save(a).giveWater!!.single().time)
    }

    @Test
    fun addsAFertilizingRecordWithAnOrganicFertilizer() {
        val a = open()
        a.v(R.id.addFertilizingSoilCV).performClick(); idle()
        val d = dialog()
        // The organic fertilizer is picked before the dates, which shows the dialog accepts its
        // fields in either order.
        click(d, R.id.addFertilizerOrganicCV)
        pick(R.id.fertilizerFormulaRCV, R.id.ratePerTreeEdt)
        pickDate(d, R.id.startDateEdt); pickDate(d, R.id.endDateEdt)
        a.DataImage = byteArrayOf(1, 2, 3) // the photo the camera would hand back
        click(d, R.id.addRL)
        startProject(a)
        val soil = save(a).fertilizingSoil!!.single()
        // The photo path is built from production year, plot A1, the fertilizingSoil section and
        // image index 0.
        assertEquals("/inst1/2568/periods4/A1/fertilizingSoil/image0", soil.imagePath)
        val organic = soil.fertilizerOrganic!!.single()
        assertEquals("1", organic.fertilizerFormulaId)
        assertEquals(2.0, organic.ratePerTree!!, 0.0)
    }

    // Fills one pour-base / acupuncture / smear-tree dialog with a formula from its second group.
    private fun maintenance(a: InputPeriod4Main, card: Int, add: Int): Dialog {
        a.v(card).performClick(); idle()
        val d = dialog()
        // The add argument chooses the formula group inside the dialog: hormone, insecticide or
        // disease. Each test below checks the matching list.
        click(d, add)
        pick(R.id.drugFormulaRCV, R.id.medicineRateEdt)
        pickDate(d, R.id.startDateEdt); pickDate(d, R.id.endDateEdt)
        // The water volume "200" is saved as the Int 200, as the smear-tree test checks.
        type(d, R.id.waterVolumeEdt, "200")
        return d
    }

    @Test
    fun addsAPourBaseRecordAndRefusesOneWithoutTrees() {
        val a = open()
        val d = maintenance(a, R.id.addMaintenancePourBaseCV, R.id.addHormoneCV)
        click(d, R.id.addRL)
        // A missing tree count is shown as a field error, and the record is only added once "12"
        // is typed.
        assertEquals("กรุณากรอกจำนวนต้นที่ใช้ยา", d.findViewById<EditText>(R.id.numberTreesEdt).error)
        type(d, R.id.numberTreesEdt, "12")
        click(d, R.id.addRL)
        startProject(a)
        val pourBase = save(a).maintenancePourBase!!.single()
        assertEquals(12, pourBase.numberTrees)
        assertEquals("1", pourBase.hormone!!.single().drugFormulaId)
        // Both the formula id and the unit id come from the first master item.
        assertEquals("1", pourBase.hormone!!.single().medicineUnitId)
    }

    @Test
    fun addsAnAcupunctureRecord() {
        val a = open()
        val d = maintenance(a, R.id.addMaintenanceAcupunctureCV, R.id.addInsecticideCV)
        type(d, R.id.numberTreesEdt, "8")
        click(d, R.id.addRL)
        startProject(a)
        assertEquals(1, save(a).maintenanceAcupuncture!!.single().insecticide!!.size)
    }

    @Test
    fun addsASmearTreeRecord() {
        val a = open()
        val d = maintenance(a, R.id.addMaintenanceSmearTreeCV, R.id.addDiseaseCV)
        type(d, R.id.numberTreesEdt, "5")
        click(d, R.id.addRL)
        startProject(a)
        assertEquals(200, save(a).maintenanceSmearTree!!.single().waterVolume)
    }

    // Adds an other drug with its own photo in the open record dialog d.
    private fun addOther(a: InputPeriod4Main, d: Dialog, name: String, photo: ByteArray) {
        click(d, R.id.addMoreCV)
        val other = dialog()
        type(other, R.id.drugFormulaNameMoreEdt, name); type(other, R.id.medicineRateEdt, "1")
        other.findViewById<ImageView>(R.id.imageIV).setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        a.DataImage = photo // the photo the camera would hand back
        click(other, R.id.addRL)
    }

    /**
     * Reads the bytes of the file a stored URL points to, so the test can compare them with the
     * DataImage it assigned. It throws if the URL has no path.
     */
    private fun stored(url: String?) = File(Uri.parse(url).path!!).readBytes()

    @Test
    fun eachRecordKeepsItsOwnDrugsOtherItemsAndPhotos() {
        val a = open()
        // The photo bytes are 1 for the first record, 2 for its other item and 3 for the second
        // record's other item, and each must end up in a separate file.
        val pourBase = maintenance(a, R.id.addMaintenancePourBaseCV, R.id.addHormoneCV)
        a.DataImage = byteArrayOf(1) // the pour-base record's own photo
        addOther(a, pourBase, "น้ำส้มควันไม้", byteArrayOf(2))
        type(pourBase, R.id.numberTreesEdt, "12")
        click(pourBase, R.id.addRL)
        // The second pour-base record takes no photo of its own.
        val next = maintenance(a, R.id.addMaintenancePourBaseCV, R.id.addInsecticideCV)
        addOther(a, next, "สะเดา", byteArrayOf(3))
        type(next, R.id.numberTreesEdt, "8")
        click(next, R.id.addRL)
        startProject(a)
        val saved = save(a)
        // Destructures the two pour-base records in the order they were added.
        val (first, second) = saved.maintenancePourBase!!
        assertEquals(1, first.hormone!!.size)
        assertEquals(0, first.insecticide!!.size)
        // DataImage held 2 when this record was added, yet the record's file holds 1, the bytes
        // assigned before addOther.
        assertArrayEquals(byteArrayOf(1), stored(first.imageUrl))
        val firstOther = first.other!!.single()
        assertEquals("น้ำส้มควันไม้", firstOther.drugFormulaName)
        // Other-item photos are indexed by record, then by item, so image0_0 is the first record's
        // first other item.
        assertEquals("/inst1/2568/periods4/A1/maintenancePourBaseOther/image0_0", firstOther.imagePath)
        assertArrayEquals(byteArrayOf(2), stored(firstOther.imageUrl))
        assertEquals(1, second.insecticide!!.size)
        // The second record has no image path, while its other item's file holds 3.
        assertNull(second.imagePath)
        assertArrayEquals(byteArrayOf(3), stored(second.other!!.single().imageUrl))
    }

    @Test
    fun removesAWateringRowOnlyAfterConfirm() {
        P4Fixture.put("inst1/tx/areas/A1/periods4", "1", mapOf("productionYearId" to "2568", "creDt" to Timestamp(Date(1)),
            "projectStartDate" to Timestamp(Date()), "giveWater" to listOf(mapOf("startDt" to Timestamp(Date()), "endDt" to Timestamp(Date()), "time" to "30")),
            "insectId" to listOf<String>(), "diseaseId" to listOf<String>(), "wormId" to listOf<String>(), "pestOtherId" to listOf<String>()))
        val rows = open().v(R.id.giveWaterRCV) as RecyclerView
        // The record is seeded with one watering row, and deleteRow removes it through the row's
        // delete flow.
        PhaseTestSupport.deleteRow(rows, 0)
    }

    @Test
    fun savesPestsAndSuggestion() {
        val a = open()
        // Row 1 of the insect grid is saved as insect id "2".
        row(a.v(R.id.insectRCV) as RecyclerView, 1).findViewById<View>(R.id.itemCV).performClick(); idle()
        (a.v(R.id.suggestionEdt) as EditText).setText("พ่นยาเพลี้ย")
        startProject(a)
        val saved = save(a)
        assertEquals(listOf("2"), saved.insectId)
        assertEquals("พ่นยาเพลี้ย", saved.suggestion)
    }

    @Test
    fun opensTrimFruitMaintainFruitAndFruitNumberSale() {
        val a = open()
        // Row 1 of the trim-fruit list is type "6", which is sent as a single durianTypeId extra.
        row(a.v(R.id.trimFruitRCV) as RecyclerView, 1).findViewById<View>(R.id.itemCV).performClick()
        val trim = shadowOf(a).nextStartedActivity
        assertEquals(InputPeriod4TrimFruit::class.java.name, trim.component!!.className)
        assertEquals("6", trim.getStringExtra("durianTypeId"))
        a.v(R.id.maintainFruitLL).performClick()
        assertEquals("A1", shadowOf(a).nextStartedActivity.getStringExtra("keyRef"))
        a.v(R.id.fruitNumberSaleLL).performClick()
        // The fruit-number-sale screen receives all type ids as a list, "1" then "6".
        assertEquals(arrayListOf("1", "6"), shadowOf(a).nextStartedActivity.getStringArrayListExtra("durianTypeId"))
    }
}
