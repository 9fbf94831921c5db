/*
 * Robolectric tests for the period-5 summary screen, each opening it through P5Fixture. Saving
 * needs a project start date picked through the date dialog. A successful save writes one periods5
 * document and one event and then finishes the activity, while a save without the date is refused
 * and writes nothing. The screen's two summary links start the cut-results and volume screens with
 * the plot key, type ids and area as extras.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.EditText
import com.google.firebase.Timestamp
import durian.intechvalue.com.R
import durian.intechvalue.com.periods.P5Fixture.alert
import durian.intechvalue.com.periods.P5Fixture.click
import durian.intechvalue.com.periods.P5Fixture.dialog
import durian.intechvalue.com.periods.P5Fixture.events
import durian.intechvalue.com.periods.P5Fixture.periods5
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InputPeriod5MainTest {

    private fun open() = P5Fixture.open(InputPeriod5Main::class.java)

    @Test
    fun savesTheProjectStartDateWithItsEvent() {
        val a = open()
        assertEquals("L-01", a.findViewById<android.widget.TextView>(R.id.landNoTV).text.toString())
        // Opens the date picker; tapping its select control fills the field with the picker's
        // current date.
        click(a.window.decorView, R.id.projectStartDateEdt)
        click(dialog(), R.id.selectLL)
        assertTrue(a.findViewById<EditText>(R.id.projectStartDateEdt).text.isNotEmpty())
        click(a.window.decorView, R.id.saveLL)

        val saved = periods5().single().toObject(InputPeriod5Main.ModelP5::class.java)!!
        // The start date must be stored as a Firestore Timestamp, not as text.
        assertTrue(saved.projectStartDate is Timestamp)
        // The creator, land number, plot key and year are expected to match the fixture's user and
        // plot.
        assertEquals(listOf("B6800001", "L-01", "A1", "2568"), listOf(saved.creBy, saved.landNo, saved.keyRefArea, saved.productionYearId))
        val event = events().single()
        assertEquals(listOf("basePeriod5", "บันทึก สรุปการดำเนินงาน"), listOf(event.get("eventKey"), event.get("eventName")))
        assertTrue(a.isFinishing)
    }

    @Test
    fun refusesASaveWithoutStartDate() {
        val a = open()
        click(a.window.decorView, R.id.saveLL)
        assertEquals("กรุณาตรวจสอบปีการผลิต", alert())
        // The refused save must leave periods5 empty, not a partly filled document.
        assertTrue(periods5().isEmpty())
    }

    @Test
    fun opensTheCutResultsAndTheVolumeSummary() {
        val a = open()
        click(a.window.decorView, R.id.sumDurianCutResultsLL)
        val cut = shadowOf(a).nextStartedActivity
        assertEquals(InputPeriod5SumDurianCutResults::class.java.name, cut.component!!.className)
        assertEquals(arrayListOf("1", "6"), cut.getStringArrayListExtra("durianTypeId"))
        assertEquals("A1", cut.getStringExtra("keyRef"))
        click(a.window.decorView, R.id.sumDurianVolumeLL)
        // nextStartedActivity removes intents in launch order, so this second call returns the
        // volume screen's intent.
        val volume = shadowOf(a).nextStartedActivity
        assertEquals(InputPeriod5SumDurianVolume::class.java.name, volume.component!!.className)
        // The area extra is passed as a Double.
        assertEquals(2.5, volume.getDoubleExtra("area", 0.0), 0.0)
    }
}
