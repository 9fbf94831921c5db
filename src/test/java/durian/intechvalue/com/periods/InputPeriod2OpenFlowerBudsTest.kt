/*
 * Covers the open-flower-buds sub-screen of period 2. The first test adds a trim row and a
 * tree-wash row with a picked disease drug and a photographed other drug. The second adds a
 * spraying row with a picked hormone, a leaf style and a suggestion. Both save through P2 and read
 * back the openFlowerBuds part of the last periods2 document.
 */
package durian.intechvalue.com.periods

import android.widget.EditText
import durian.intechvalue.com.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputPeriod2OpenFlowerBudsTest {

    @Before
    fun signIn() = P2.signIn()

    @Test
    fun trimAndTreeWashWithAnOtherDrugPhotoAreSaved() {
        val a = P2.open(InputPeriod2OpenFlowerBuds::class.java)
        P2.click(a.window.decorView, R.id.addTrimCV)
        val trim = P2.dialog()
        P2.type(trim, R.id.numberTreesEdt, "8")
        // A tree count alone is not enough; without dates the trim dialog stays open.
        P2.click(trim.window!!.decorView, R.id.addRL)
        assertTrue(trim.isShowing)
        P2.dates(trim)
        P2.click(trim.window!!.decorView, R.id.addRL)

        P2.click(a.window.decorView, R.id.addInjectTreeWashCV)
        val wash = P2.dialog()
        P2.pick(wash, R.id.addDiseaseCV, 0, "4")
        P2.other(wash, R.id.addMoreCV, a)
        P2.type(wash, R.id.waterVolumeEdt, "20")
        P2.dates(wash)
        P2.click(wash.window!!.decorView, R.id.addRL)

        P2.save(a)
        val buds = P2.record()!!.toObject(InputPeriod2Main.ModelP2::class.java)!!.openFlowerBuds!!
        assertEquals(8, buds.trim!![0].numberTrees)
        assertEquals("ฟอสโฟนิก แอซิด", buds.injectTreeWash!![0].disease!![0].drugFormulaName)
        // The photo set by P2.other is expected to end up as the other entry's imageUrl.
        assertNotNull(buds.injectTreeWash!![0].other!![0].imageUrl)
    }

    @Test
    fun openFlowerBudSprayingIsSavedWithTheEvent() {
        val a = P2.open(InputPeriod2OpenFlowerBuds::class.java)
        P2.click(a.window.decorView, R.id.addOpenFlowerBudsCV)
        val d = P2.dialog()
        P2.pick(d, R.id.addHormoneCV, 0, "10")
        P2.item(d.findViewById(R.id.leafStyleRCV), 0).performClick()
        P2.dates(d)
        P2.click(d.window!!.decorView, R.id.addRL)
        // With drugs and dates set but no water volume, the error lands on the water field.
        assertNotNull(d.findViewById<EditText>(R.id.waterVolumeEdt).error)
        P2.type(d, R.id.waterVolumeEdt, "100")
        P2.type(d, R.id.suggestionEdt, "พ่นเช้า")
        P2.click(d.window!!.decorView, R.id.addRL)

        P2.save(a)
        val form = P2.record()!!.toObject(InputPeriod2Main.ModelP2::class.java)!!.openFlowerBuds!!.openFlowerBudsForm!![0]
        assertEquals("สาหร่ายสกัด", form.hormone!![0].drugFormulaName)
        // medicineDivUnitName is never typed in the test, so it comes with the picked master drug.
        assertEquals("ต่อน้ำ 20 ลิตร", form.hormone!![0].medicineDivUnitName)
        assertEquals(listOf("ใบอ่อน"), form.leafStyleName)
        assertEquals("พ่นเช้า", form.suggestion)
        assertTrue("basePeriod2OpenFlowerBuds" in P2.eventKeys())
    }
}
