/*
 * Covers the main period 2 screen. It loads an existing record and refuses a save without a
 * project start date. It saves watering, injection dates, pests and each maintenance record type,
 * and forwards its extras to the sub-screens. The private helpers build on P2: startDate fills the
 * required start date, record fills one maintenance dialog with a picked drug plus an optional
 * other drug and photo, and maintenance runs open, startDate, record and save in order and returns
 * the stored model.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InputPeriod2MainTest {

    @Before
    fun signIn() = P2.signIn()

    private fun open() = P2.open(InputPeriod2Main::class.java)
    private fun alert(): String = P2.dialog().findViewById<TextView>(android.R.id.message).text.toString()
    /**
     * The !! throws when no record was written, so saved() is called only after a save has
     * succeeded.
     */
    private fun saved() = P2.record()!!.toObject(InputPeriod2Main.ModelP2::class.java)!!

    /** Sets the screen's project start date through its date dialog. */
    private fun startDate(a: InputPeriod2Main) {
        // Clicking the field opens the date dialog; selectLL accepts the date it offers.
        P2.click(a.window.decorView, R.id.projectStartDateEdt)
        P2.click(P2.dialog().window!!.decorView, R.id.selectLL)
    }

    @Test
    fun loadsTheSavedRecord() {
        val t = Timestamp(Date())
        // Seeds a document with id 1 where P2.records reads, then idles so the write completes
        // before the screen loads it.
        FirebaseFirestore.getInstance().collection("inst1/tx/areas").document("area1").collection("periods2").document("1")
            .set(InputPeriod2Main.ModelP2(productionYearId = "2567", projectStartDate = t, suggestion = "รดน้ำเช้า",
                injection = InputPeriod2Main.Injection(true, null, t, t),
                giveWater = arrayListOf(InputPeriod2Main.GiveWater(t, t, "30 นาที")),
                insectId = arrayListOf("2"), diseaseId = arrayListOf(), wormId = arrayListOf(), pestOtherId = arrayListOf()))
        P2.idle()
        val a = open()
        // Only the presence of the start date text is checked, since its value follows the current
        // date.
        assertTrue(a.findViewById<EditText>(R.id.projectStartDateEdt).text.isNotEmpty())
        assertEquals("รดน้ำเช้า", a.findViewById<EditText>(R.id.suggestionEdt).text.toString())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutInjectionLL).visibility)
        assertEquals(1, a.findViewById<RecyclerView>(R.id.giveWaterRCV).adapter!!.itemCount)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.saveLL).visibility)
    }

    @Test
    fun saveWithoutStartDateIsRefused() {
        val a = open()
        // Without a start date the save is refused with an alert and no document appears.
        a.findViewById<View>(R.id.saveLL).performClick(); P2.idle()
        assertEquals("กรุณาตรวจสอบปีการผลิต", alert())
        assertEquals(null, P2.record())
    }

    @Test
    fun savesStartDateWateringInjectionPestsAndTheEvent() {
        val a = open()
        startDate(a)
        P2.click(a.window.decorView, R.id.addGiveWaterCV)
        val water = P2.dialog()
        // The empty watering dialog is refused with an alert, not with a field error.
        P2.click(water.window!!.decorView, R.id.addRL)
        assertEquals("กรุณาระบุข้อมูลให้ครบ", alert())
        P2.dates(water)
        P2.type(water, R.id.timeEdt, "30 นาที")
        P2.click(water.window!!.decorView, R.id.addRL)
        // The injected radio button reveals the injection layout, whose two date fields are filled
        // next.
        P2.click(a.window.decorView, R.id.injectedRB)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutInjectionLL).visibility)
        for (id in listOf(R.id.startDateInjectionEdt, R.id.endDateInjectionEdt)) {
            P2.click(a.window.decorView, id)
            P2.click(P2.dialog().window!!.decorView, R.id.selectLL)
        }
        // Insect row 1; the saved insectName holds that row's name.
        P2.item(a.findViewById(R.id.insectRCV), 1).performClick()
        a.findViewById<EditText>(R.id.suggestionEdt).setText("ดูแลดี")

        P2.save(a)
        val p = saved()
        assertNotNull(p.projectStartDate)
        assertEquals("30 นาที", p.giveWater!![0].time)
        assertEquals(true, p.injection!!.isInjection)
        assertNotNull(p.injection!!.endDt)
        assertEquals(listOf("ไรแดง"), p.insectName)
        assertEquals("ดูแลดี", p.suggestion)
        // Expected to match the user name seeded by P2.signIn.
        assertEquals("B6800001", p.creBy)
        assertTrue("basePeriod2" in P2.eventKeys())
        // Saving the loaded record again updates it rather than adding another.
        P2.save(open())
        assertEquals(1, P2.records().size)
    }

    @Test
    fun fertilizingSoilKeepsPickedAndOtherFertilizers() {
        val a = open()
        startDate(a)
        P2.click(a.window.decorView, R.id.addFertilizingSoilCV)
        val d = P2.dialog()
        P2.click(d.window!!.decorView, R.id.addFertilizerOrganicCV)
        val pick = P2.dialog()
        P2.item(pick.findViewById(R.id.fertilizerFormulaRCV), 1).performClick(); P2.idle()
        // Fertilizer row 1 is selected but has no rate per tree, so the picker stays open with an
        // error on that field.
        P2.click(pick.window!!.decorView, R.id.addRL)
        assertNotNull(pick.findViewById<EditText>(R.id.ratePerTreeEdt).error)
        P2.type(pick, R.id.ratePerTreeEdt, "2")
        P2.click(pick.window!!.decorView, R.id.addRL)
        P2.click(d.window!!.decorView, R.id.addMoreCV)
        val other = P2.dialog()
        P2.type(other, R.id.fertilizerFormulaNameMoreEdt, "มูลค้างคาว")
        P2.type(other, R.id.ratePerTreeEdt, "1.5")
        P2.photo(other, a)
        P2.click(other.window!!.decorView, R.id.addRL)
        // The outer fertilizing dialog is still refused for missing dates after both fertilizers
        // are added.
        P2.click(d.window!!.decorView, R.id.addRL)
        assertEquals("กรุณาเลือกวันที่", alert())
        P2.dates(d)
        P2.click(d.window!!.decorView, R.id.addRL)

        P2.save(a)
        val f = saved().fertilizingSoil!![0]
        assertEquals("ปุ๋ยหมัก", f.fertilizerOrganic!![0].fertilizerFormulaName)
        assertEquals(2.0, f.fertilizerOrganic!![0].ratePerTree!!, 0.0)
        assertEquals("มูลค้างคาว", f.other!![0].fertilizerFormulaName)
        // The photo is written to a local file under the app's files directory, in a
        // fertilizingSoilOther folder, and the stored imagePath ends with the same folder and file
        // name.
        assertTrue(File(P2.app.filesDir, "storage/inst1/2567/period2/area1/fertilizingSoilOther/image0_0").isFile)
        assertTrue(f.other!![0].imagePath!!.endsWith("fertilizingSoilOther/image0_0"))
        assertNotNull(f.other!![0].imageUrl)
    }

    /** Adds one pour-base/acupuncture/smear-tree record with one picked drug. */
    private fun record(a: InputPeriod2Main, cardId: Int, addId: Int, position: Int, rate: String, photo: Boolean = false, other: Boolean = false) {
        P2.click(a.window.decorView, cardId)
        val d = P2.dialog()
        P2.pick(d, addId, position, rate)
        if (other) P2.other(d, R.id.addMoreCV, a)
        P2.type(d, R.id.waterVolumeEdt, "200")
        // Adding without a tree count must fail, so every caller also exercises that validation.
        P2.click(d.window!!.decorView, R.id.addRL)
        assertNotNull(d.findViewById<EditText>(R.id.numberTreesEdt).error)
        P2.type(d, R.id.numberTreesEdt, "30")
        P2.dates(d)
        // When a photo is asked for, it is set on the record itself, after the dates and before
        // the final add.
        if (photo) P2.photo(d, a)
        P2.click(d.window!!.decorView, R.id.addRL)
    }

    /** Adds one such record, then saves. */
    private fun maintenance(cardId: Int, addId: Int, position: Int, rate: String, photo: Boolean = false, other: Boolean = false): InputPeriod2Main.ModelP2 {
        val a = open()
        startDate(a)
        record(a, cardId, addId, position, rate, photo, other)
        P2.save(a)
        return saved()
    }

    @Test
    fun pourBaseKeepsItsDrugAndUploadsItsPhoto() {
        // Hormone position 0 at rate 10, with a record photo and an other drug both added.
        val pb = maintenance(R.id.addMaintenancePourBaseCV, R.id.addHormoneCV, 0, "10", photo = true, other = true).maintenancePourBase!![0]
        assertEquals(30, pb.numberTrees)
        assertEquals("สาหร่ายสกัด", pb.hormone!![0].drugFormulaName)
        assertEquals("ซีซี", pb.hormone!![0].medicineUnitName)
        assertEquals("ซีซี", pb.other!![0].medicineUnitName)
        // The record-level photo goes in a maintenancePourBase folder, apart from the other-drug
        // photos.
        assertTrue(File(P2.app.filesDir, "storage/inst1/2567/period2/area1/maintenancePourBase/image0").isFile)
        assertTrue(pb.imagePath!!.endsWith("maintenancePourBase/image0"))
        assertNotNull(pb.imageUrl)
    }

    @Test
    fun acupunctureKeepsItsDrugAndTheRecordBeforeItKeepsItsOwn() {
        val a = open()
        startDate(a)
        // Two record types are filled in one session; the last assertion checks that the pour-base
        // record still holds only its own hormone after the acupuncture picker was used.
        record(a, R.id.addMaintenancePourBaseCV, R.id.addHormoneCV, 0, "10")
        record(a, R.id.addMaintenanceAcupunctureCV, R.id.addInsecticideCV, 1, "4")
        P2.save(a)
        val acu = saved().maintenanceAcupuncture!![0]
        assertEquals("อะบาเมกติน", acu.insecticide!![0].drugFormulaName)
        assertEquals(200, acu.waterVolume)
        assertEquals(listOf("สาหร่ายสกัด"), saved().maintenancePourBase!![0].hormone!!.map { it.drugFormulaName })
    }

    @Test
    fun smearTreeKeepsItsDrug() {
        val smear = maintenance(R.id.addMaintenanceSmearTreeCV, R.id.addDiseaseCV, 0, "3").maintenanceSmearTree!![0]
        assertEquals("ฟอสโฟนิก แอซิด", smear.disease!![0].drugFormulaName)
        assertEquals(3.0, smear.disease!![0].medicineRate!!, 0.0)
    }

    @Test
    fun deletingASmearTreeRecordAsksFirst() {
        val a = open()
        // No start date is set because this test never saves.
        record(a, R.id.addMaintenanceSmearTreeCV, R.id.addDiseaseCV, 0, "3")
        PhaseTestSupport.deleteRow(a.findViewById(R.id.maintenanceSmearTreeRCV), 0)
    }

    @Test
    fun subStagesOpenWithTheSameExtras() {
        val a = open()
        for ((id, cls) in listOf(R.id.collectFoodLL to InputPeriod2CollectFood::class.java,
                R.id.openFlowerBudsLL to InputPeriod2OpenFlowerBuds::class.java, R.id.injectionLL to InputPeriod2InjectionSubstance::class.java)) {
            a.findViewById<View>(id).performClick()
            // nextStartedActivity takes the next started intent off the queue, so each loop turn
            // reads the intent its own click started.
            val next = shadowOf(a).nextStartedActivity
            assertEquals(cls.name, next.component!!.className)
            assertEquals("area1", next.getStringExtra("keyRef"))
            assertEquals(2.5, next.getDoubleExtra("area", 0.0), 0.0)
            assertEquals(1, next.getIntExtra("durianTypeNumber", 0))
        }
    }
}
