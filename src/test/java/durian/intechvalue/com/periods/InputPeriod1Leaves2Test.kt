/*
 * Robolectric tests drive the leaf-stage-2 input screen through the LeavesKit helpers. Each test
 * launches the activity and opens a topic's add dialog from its card. It presses addRL with fields
 * missing to see each refusal in turn, then fills the fields and checks the row that lands in the
 * screen's model list and RecyclerView. Drugs reach a row through picker dialogs that fill draft
 * lists such as mHormoneDraft and mOtherDraft before the row is added. The save tests press
 * saveLL, wait until the activity is finishing, and then read back the periods1 document and the
 * eventLog entry from Firestore.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import durian.intechvalue.com.R
import durian.intechvalue.com.periods.LeavesKit.alert
import durian.intechvalue.com.periods.LeavesKit.count
import durian.intechvalue.com.periods.LeavesKit.dates
import durian.intechvalue.com.periods.LeavesKit.dialog
import durian.intechvalue.com.periods.LeavesKit.drug
import durian.intechvalue.com.periods.LeavesKit.open
import durian.intechvalue.com.periods.LeavesKit.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InputPeriod1Leaves2Test {

    /**
     * Every test gets a fresh activity, so model lists and drafts start empty unless a record is
     * seeded before launch; the single() checks below rely on that.
     */
    private fun launch() = LeavesKit.launch(InputPeriod1Leaves2::class.java)

    @Test
    fun loadsTheLatestRecordOfTheYear() {
        // One trim entry with both dates, a tree count and a suggestion; after launch it must show
        // as exactly one trimRCV row.
        val trim = mapOf("startDt" to Timestamp(Date()), "endDt" to Timestamp(Date()), "numberTrees" to 4, "suggestion" to "x")
        // The record is written before launch so that the screen's first load can read it.
        FirebaseFirestore.getInstance().collection("inst1/tx/areas/${LeavesKit.PLOT}/periods1").document("1")
            .set(mapOf("productionYearId" to "2567", "creDt" to Timestamp(Date(1000)), "leaves2" to mapOf("trim" to listOf(trim), "injection" to mapOf("isInjection" to false))))
        val a = launch()
        assertEquals(1, count(a, R.id.trimRCV))
        // saveLL is expected to be visible once loading has run.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.saveLL).visibility)
    }

    @Test
    fun addsTrimAfterItsChecks() {
        val a = launch()
        val d = open(a, R.id.addTrimCV)
        // With every field empty, the first refusal is the tree-count error set on its own field,
        // before any date check.
        d.findViewById<View>(R.id.addRL).performClick()
        assertEquals("กรุณากรอกจำนวนต้น", d.findViewById<EditText>(R.id.numberTreesEdt).error)
        text(d, R.id.numberTreesEdt, "12")
        d.findViewById<View>(R.id.addRL).performClick()
        // Once the count is filled, the missing dates are refused through an alert rather than a
        // field error, so the text is compared with alert().
        assertEquals("กรุณาระบุข้อมูลให้ครบ", alert())
        // dates(d) fills the dialog's dates, and the third press then goes through.
        dates(d)
        d.findViewById<View>(R.id.addRL).performClick()
        // The typed "12" is kept as the Int 12 in the model row.
        assertEquals(12, a.modelTrimList[0].numberTrees)
        assertEquals(1, count(a, R.id.trimRCV))
    }

    @Test
    fun addsMow() {
        val a = launch()
        val d = open(a, R.id.addMowCV)
        d.findViewById<View>(R.id.addRL).performClick()
        // Mow has no field besides its dates, so the very first press already gets the generic
        // missing-data alert.
        assertEquals("กรุณาระบุข้อมูลให้ครบ", alert())
        dates(d)
        d.findViewById<View>(R.id.addRL).performClick()
        assertEquals(1, count(a, R.id.mowRCV))
    }

    @Test
    fun addsInjectTreeWashWithDrugs() {
        val a = launch()
        val d = open(a, R.id.addInjectTreeWashCV)
        // Each drug call leaves one master formula in its list; the row checks below expect
        // formula "1" at rate 5.0.
        drug(d, R.id.addHormoneCV)
        drug(d, R.id.addDiseaseCV)
        d.findViewById<View>(R.id.addRL).performClick()
        // Drugs do not satisfy the water check: the water-volume error comes before the date
        // alert.
        assertEquals("กรุณากรอกปริมาณน้ำที่ใช้", d.findViewById<EditText>(R.id.waterVolumeEdt).error)
        text(d, R.id.waterVolumeEdt, "200")
        d.findViewById<View>(R.id.addRL).performClick()
        assertEquals("กรุณาเลือกวันที่", alert())
        dates(d)
        d.findViewById<View>(R.id.addRL).performClick()
        // single() also proves that the two refused presses added no partial rows.
        val row = a.modelInjectTreeWashList.single()
        assertEquals("1", row.hormone.single().drugFormulaId)
        assertEquals(5.0, row.disease.single().medicineRate!!, 0.0)
        assertEquals(200, row.waterVolume)
    }

    @Test
    fun addsInjectionWeed() {
        val a = launch()
        val d = open(a, R.id.addInjectionWeedCV)
        // Water is typed before the first press, so the date alert is the only refusal left.
        drug(d, R.id.addHerbicideCV)
        text(d, R.id.waterVolumeEdt, "100")
        d.findViewById<View>(R.id.addRL).performClick()
        assertEquals("กรุณาเลือกวันที่", alert())
        dates(d)
        d.findViewById<View>(R.id.addRL).performClick()
        assertEquals("1", a.modelInjectionWeedList.single().herbicide.single().drugFormulaId)
    }

    @Test
    fun addsPullYoungLeavesWithLeafStyle() {
        val a = launch()
        val d = open(a, R.id.addPullYoungLeavesCV)
        drug(d, R.id.addInsecticideCV)
        // Position 1 of leafStyleRCV is chosen, and the stored leafStyleId becomes "2".
        LeavesKit.rows(d.findViewById(R.id.leafStyleRCV))[1].findViewById<View>(R.id.itemCV).performClick()
        d.findViewById<View>(R.id.addRL).performClick()
        assertEquals("กรุณากรอกปริมาณน้ำที่ใช้", d.findViewById<EditText>(R.id.waterVolumeEdt).error)
        text(d, R.id.waterVolumeEdt, "50")
        dates(d)
        d.findViewById<View>(R.id.addRL).performClick()
        val row = a.modelPullYoungLeavesList.single()
        assertEquals(listOf("2"), row.leafStyleId)
        assertEquals(1, row.insecticide.size)
        // The row shown in pullYoungLeavesRCV draws the chosen leaf styles as chips in
        // leafStyleCG, one here.
        val shown = LeavesKit.rows(a.findViewById(R.id.pullYoungLeavesRCV))[0]
        assertEquals(1, shown.findViewById<com.google.android.material.chip.ChipGroup>(R.id.leafStyleCG).childCount)
    }

    @Test
    fun addsMaintainLeaves() {
        val a = launch()
        val d = open(a, R.id.addMaintainLeavesCV)
        drug(d, R.id.addHormoneCV)
        text(d, R.id.waterVolumeEdt, "20")
        d.findViewById<View>(R.id.addRL).performClick()
        // With drug and water present, missing dates get the generic alert here, not the
        // date-specific one used by the inject and weed dialogs.
        assertEquals("กรุณาระบุข้อมูลให้ครบ", alert())
        dates(d)
        d.findViewById<View>(R.id.addRL).performClick()
        assertEquals(1, a.modelMaintainLeavesList.single().hormone.size)
    }

    @Test
    fun addsOtherDrugOnlyWithNameRateAndPhoto() {
        val a = launch()
        val d = open(a, R.id.addInjectionWeedCV)
        // addMoreCV opens a second dialog for a hand-typed drug, and dialog() picks up that newest
        // one.
        d.findViewById<View>(R.id.addMoreCV).performClick()
        val other = dialog()
        other.findViewById<View>(R.id.addRL).performClick()
        assertEquals("กรุณากรอกชื่อ", other.findViewById<EditText>(R.id.drugFormulaNameMoreEdt).error)
        text(other, R.id.drugFormulaNameMoreEdt, "น้ำส้มควันไม้")
        text(other, R.id.medicineRateEdt, "3")
        other.findViewById<View>(R.id.addRL).performClick()
        // Name and rate pass, but a hand-typed drug also needs a photo, so it is still refused.
        assertEquals("กรุณาถ่ายภาพ", alert())
        // LeavesKit.photo puts an image on imageIV, after which the next press accepts the drug.
        LeavesKit.photo(other.findViewById<ImageView>(R.id.imageIV))
        other.findViewById<View>(R.id.addRL).performClick()
        // The accepted drug waits in mOtherDraft until the record itself is added.
        assertEquals("น้ำส้มควันไม้", a.mOtherDraft.single().drugFormulaName)
    }

    @Test
    fun drugPickerRefusesNoDrugAndNoRate() {
        val a = launch()
        val d = open(a, R.id.addInjectTreeWashCV)
        d.findViewById<View>(R.id.addHormoneCV).performClick()
        val picker = dialog()
        picker.findViewById<View>(R.id.addRL).performClick()
        assertEquals("กรุณาเลือกสูตรยา", alert())
        // Picking row 0 clears the no-pick alert, and the missing rate now shows as a field error.
        LeavesKit.rows(picker.findViewById(R.id.drugFormulaRCV))[0].findViewById<View>(R.id.itemCV).performClick()
        picker.findViewById<View>(R.id.addRL).performClick()
        assertEquals("กรุณากรอกอัตราการใช้", picker.findViewById<EditText>(R.id.medicineRateEdt).error)
        // Both refusals leave the hormone draft empty, so a refused pick never reaches a row.
        assertEquals(0, a.mHormoneDraft.size)
    }

    @Test
    fun savesTheInjectionStateAndDates() {
        val a = launch()
        // Choosing injectedRB reveals the block holding the injection dates.
        a.findViewById<View>(R.id.injectedRB).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutInjectionLL).visibility)
        for (id in listOf(R.id.startDateInjectionEdt, R.id.endDateInjectionEdt)) {
            a.findViewById<View>(id).performClick()
            // Each date field opens a picker dialog, and selectLL confirms its current date.
            dialog().findViewById<View>(R.id.selectLL).performClick()
        }
        a.findViewById<View>(R.id.saveLL).performClick()
        // The looper is run until the activity is finishing; only after that is the stored
        // document read.
        LeavesKit.idle { a.isFinishing }
        // The injection state sits nested under leaves2.injection in the single periods1 document.
        val injection = (LeavesKit.docs("inst1/tx/areas/${LeavesKit.PLOT}/periods1").single().get("leaves2") as Map<*, *>)["injection"] as Map<*, *>
        assertEquals(true, injection["isInjection"])
        assertEquals(true, injection["startDt"] is Timestamp && injection["endDt"] is Timestamp)
    }

    @Test
    fun removesARowAfterConfirming() {
        val a = launch()
        val d = open(a, R.id.addMowCV)
        dates(d)
        d.findViewById<View>(R.id.addRL).performClick()
        PhaseTestSupport.deleteRow(a.findViewById(R.id.mowRCV), 0)
        assertEquals(0, a.modelMowList.size)
    }

    @Test
    fun savesLeaves2AndLogsTheEvent() {
        val a = launch()
        val d = open(a, R.id.addTrimCV)
        text(d, R.id.numberTreesEdt, "7")
        dates(d)
        // DataImage is set before the trim is added, so the new row carries a photo that the save
        // stores under imagePath and links by imageUrl.
        a.DataImage = byteArrayOf(1, 2, 3)
        d.findViewById<View>(R.id.addRL).performClick()
        a.findViewById<View>(R.id.saveLL).performClick()
        LeavesKit.idle { a.isFinishing }
        val saved = LeavesKit.docs("inst1/tx/areas/${LeavesKit.PLOT}/periods1").single()
        val trim = ((saved.get("leaves2") as Map<*, *>)["trim"] as List<Map<*, *>>)[0]
        // Firestore returns whole numbers as Long, so the typed 7 comes back as 7L.
        assertEquals(7L, trim["numberTrees"])
        assertEquals(true, (trim["imagePath"] as String).contains("/period1/leaves2/"))
        assertNotNull(trim["imageUrl"])
        // single() shows that one save logs exactly one event, under this stage's key and name.
        val event = LeavesKit.docs("inst1/tx/eventLog").single()
        assertEquals("basePeriod1Leaves2", event.get("eventKey"))
        assertEquals("บันทึก บำรุงต้นทำใบ[ทำใบ2]", event.get("eventName"))
    }
}
