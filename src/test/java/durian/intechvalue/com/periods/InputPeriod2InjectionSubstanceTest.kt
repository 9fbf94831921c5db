/*
 * Covers the spraying sub-screen of period 2, where a radio choice decides whether substances are
 * required before saving. The tests use P2 to open the screen and make the choice. They fill the
 * general, catch-leaves and fungicide dialogs, then save and read back the injectionSubstance part
 * of the last periods2 document along with the event log. Each refusal is checked through the
 * message of the newest alert.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import durian.intechvalue.com.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputPeriod2InjectionSubstanceTest {

    @Before
    fun signIn() = P2.signIn()

    /**
     * Clicks a radio button by child index; in these tests child 0 is the sprayed choice that
     * needs substances, and child 1 saves with isInjection false.
     */
    private fun choose(a: InputPeriod2InjectionSubstance, child: Int) {
        (a.findViewById<RadioGroup>(R.id.isInjectionRG).getChildAt(child) as RadioButton).performClick()
        P2.idle()
    }

    /**
     * Reads the standard android.R.id.message view of the most recent dialog, where these alerts
     * show their text.
     */
    private fun alert(): String = P2.dialog().findViewById<TextView>(android.R.id.message).text.toString()

    private fun substance() =
        P2.record()!!.toObject(InputPeriod2Main.ModelP2::class.java)!!.injectionSubstance!!

    @Test
    fun notChosenAndEmptySprayAreRefusedNotSprayedIsSavedWithTheEvent() {
        val a = P2.open(InputPeriod2InjectionSubstance::class.java)
        // Saving before any choice is made is refused with an alert.
        a.findViewById<View>(R.id.saveLL).performClick(); P2.idle()
        assertEquals("กรุณาเลือกการฉีดสาร", alert())
        choose(a, 0)
        // Child 0 with no general or catch-leaves substance is refused too, and nothing is written
        // to the store.
        a.findViewById<View>(R.id.saveLL).performClick(); P2.idle()
        assertEquals("กรุณาเพิ่มสาร ทั่วไป หรือ สารจับใบ", alert())
        assertNull(P2.record())

        choose(a, 1)
        P2.save(a)
        assertFalse(substance().isInjection!!)
        assertTrue("basePeriod2InjectionSubstance" in P2.eventKeys())
    }

    @Test
    fun sprayedSubstancesAndPickedDrugsAreSavedOnce() {
        val a = P2.open(InputPeriod2InjectionSubstance::class.java)
        choose(a, 0)
        // Choosing child 0 reveals the catch-leaves card.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.substanceCatchLeavesCV).visibility)
        P2.click(a.window.decorView, R.id.addSubstanceGeneralCV)
        val general = P2.dialog()
        P2.type(general, R.id.medicineRateEdt, "2")
        // A rate with no chosen substance is refused with an alert.
        P2.click(general.window!!.decorView, R.id.addRL)
        assertEquals("กรุณาระบุสาร", alert())
        P2.item(general.findViewById(R.id.injectSubstanceRCV), 1).performClick()
        P2.type(general, R.id.drugFormulaMoreNameEdt, "น้ำส้มควันไม้")
        P2.type(general, R.id.medicineRateMoreEdt, "4")
        P2.click(general.window!!.decorView, R.id.addRL)
        // Once a more-substance name is typed, the dialog asks for a photo; the test sets both
        // image byte fields on the activity directly.
        assertEquals("เพิ่มภาพ", alert())
        a.dataImageMore = byteArrayOf(1, 2, 3)
        a.DataImage = byteArrayOf(4, 5, 6)
        P2.type(general, R.id.waterVolumeEdt, "200")
        P2.click(general.window!!.decorView, R.id.addRL)
        // Water volume alone is not enough; the tree count is checked next and gets an error.
        assertNotNull(general.findViewById<EditText>(R.id.numberTreesEdt).error)
        P2.type(general, R.id.numberTreesEdt, "30")
        P2.dates(general)
        P2.click(general.window!!.decorView, R.id.addRL)

        P2.click(a.window.decorView, R.id.addSubstanceCatchLeavesCV)
        val leaves = P2.dialog()
        P2.item(leaves.findViewById(R.id.injectSubstanceRCV), 0).performClick()
        P2.type(leaves, R.id.medicineRateEdt, "1")
        P2.type(leaves, R.id.waterVolumeEdt, "100")
        P2.type(leaves, R.id.numberTreesEdt, "25")
        P2.dates(leaves)
        P2.click(leaves.window!!.decorView, R.id.addRL)

        P2.click(a.window.decorView, R.id.addFungicideCV)
        val pick = P2.dialog()
        // The fungicide picker first refuses an empty selection with an alert, then a selection
        // without a rate with a field error.
        P2.click(pick.window!!.decorView, R.id.addRL)
        assertEquals("กรุณาเลือกสูตรยา", alert())
        P2.item(pick.findViewById(R.id.drugFormulaRCV), 1).performClick(); P2.idle()
        P2.click(pick.window!!.decorView, R.id.addRL)
        assertNotNull(pick.findViewById<EditText>(R.id.medicineRateEdt).error)
        P2.type(pick, R.id.medicineRateEdt, "6")
        P2.click(pick.window!!.decorView, R.id.addRL)

        P2.save(a)
        val s = substance()
        assertTrue(s.isInjection!!)
        val g = s.injectionSubstanceGeneral!![0]
        assertEquals("สารเสริมประสิทธิภาพ", g.substanceGeneralName)
        assertEquals(2.0, g.medicineRate!!, 0.0)
        assertEquals("น้ำส้มควันไม้", g.substanceMoreName)
        assertNotNull(g.drugFormulaMoreImageUrl)
        assertNotNull(g.imageUrl)
        assertEquals(30, g.numberTrees)
        assertEquals("สารจับใบชนิดเข้มข้น", s.injectionSubstanceCatchLeaves!![0].substanceCatchLeavesName)
        assertEquals(25, s.injectionSubstanceCatchLeaves!![0].numberTrees)
        assertEquals("ซีซี", s.injectionSubstanceCatchLeaves!![0].medicineUnitName)
        assertEquals("แมนโคเซบ", s.fungicide!![0].drugFormulaName)
        assertEquals(6.0, s.fungicide!![0].medicineRate!!, 0.0)
        // One record and one event key show that the save wrote once, not once per dialog.
        assertEquals(1, P2.records().size)
        assertEquals(1, P2.eventKeys().count { it == "basePeriod2InjectionSubstance" })
    }

    @Test
    fun deletingACatchLeavesRowAsksFirst() {
        val a = P2.open(InputPeriod2InjectionSubstance::class.java)
        choose(a, 0)
        P2.click(a.window.decorView, R.id.addSubstanceCatchLeavesCV)
        val leaves = P2.dialog()
        P2.item(leaves.findViewById(R.id.injectSubstanceRCV), 0).performClick()
        P2.type(leaves, R.id.medicineRateEdt, "1")
        P2.type(leaves, R.id.waterVolumeEdt, "100")
        P2.dates(leaves)
        P2.click(leaves.window!!.decorView, R.id.addRL)
        // Row 0 exists only because the add above succeeded.
        PhaseTestSupport.deleteRow(a.findViewById(R.id.substanceCatchLeavesRCV), 0)
    }
}
