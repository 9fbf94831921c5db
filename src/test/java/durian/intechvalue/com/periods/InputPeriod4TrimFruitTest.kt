/*
 * Robolectric tests for the period-4 fruit-trimming screen, opened for one durian type in the way
 * InputPeriod4Main opens it. Before each test, a period-3 record with one bloom round is seeded,
 * and the screen builds its harvest forecast from that round's dates. Fruit counts are entered
 * through a dialog on the first forecast row and are held in modelForecastProductNumberList until
 * save. Save writes this type's trimFruit entry into the single periods-4 document and logs an
 * event.
 */
package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.R
import durian.intechvalue.com.periods.P4Fixture.click
import durian.intechvalue.com.periods.P4Fixture.dialog
import durian.intechvalue.com.periods.P4Fixture.events
import durian.intechvalue.com.periods.P4Fixture.idle
import durian.intechvalue.com.periods.P4Fixture.periods
import durian.intechvalue.com.periods.P4Fixture.row
import durian.intechvalue.com.periods.P4Fixture.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InputPeriod4TrimFruitTest {

    private lateinit var a: InputPeriod4TrimFruit

    /**
     * Builds 08:00 local time on the given January 2025 day with milliseconds zeroed. The same day
     * then always compares equal to the Timestamp read back after saving.
     */
    private fun day(d: Int): Timestamp = Timestamp(Calendar.getInstance().apply { set(2025, Calendar.JANUARY, d, 8, 0, 0); set(Calendar.MILLISECOND, 0) }.time)

    @Before
    fun open() {
        P4Fixture.signIn()
        // The latest period-3 record: one bloom round of type 6 from 1 to 11 January 2025.
        P4Fixture.put("inst1/tx/areas/A1/periods3", "1", mapOf("productionYearId" to "2568", "creDt" to Timestamp(Date(1)),
            "phaseFlowersBlooming" to listOf(mapOf("durianTypeId" to "6", "durianTypeName" to "หลงลับแล",
                "flowersBlooming" to listOf(mapOf("firstDt" to day(1), "lastDt" to day(11)))))))
        // InputPeriod4Main opens it for one durian type, as Strings, with the row position.
        val intent = P4Fixture.extras(InputPeriod4TrimFruit::class.java, lists = false)
            .putExtra("position", 1).putExtra("durianTypeId", "6").putExtra("durianTypeName", "หลงลับแล")
        a = Robolectric.buildActivity(InputPeriod4TrimFruit::class.java, intent).setup().get()
        idle()
    }

    private fun list(id: Int): RecyclerView = a.findViewById(id)

    @Test
    fun forecastsHarvestFromTheBloomMidpoint() {
        // Worked example: 6 January plus 90 days is 6 April, and plus 110 days is 26 April. 2025
        // plus 543 gives the Buddhist-era year 2568.
        val forecast = row(list(R.id.forecastHarvestTimeRCV), 0)
        // Midpoint 6 January; type 6 shows 90, 100 and 110 days, in the Buddhist era.
        assertEquals("6 Apr 2568", forecast.findViewById<TextView>(R.id.day90DtTV).text.toString())
        assertEquals("26 Apr 2568", forecast.findViewById<TextView>(R.id.day110DtTV).text.toString())
        // The 85-day column is not one of type 6's columns, so its layout must be hidden.
        assertEquals(View.GONE, forecast.findViewById<View>(R.id.day85LL).visibility)
    }

    // Opens the first round's count dialog.
    private fun countDialog(): Dialog {
        // The count dialog belongs to row 0 of the forecast list, which is the only bloom round
        // seeded.
        row(list(R.id.forecastProductNumberRCV), 0).findViewById<View>(R.id.addCV).performClick(); idle()
        return dialog()
    }

    @Test
    fun recordsFruitCountsAndRefusesAnEmptyOne() {
        val d = countDialog()
        // An empty count must be refused with a field error, and the dialog must stay open.
        click(d, R.id.addRL)
        assertEquals("กรุณากรอกจำนวนผลผลิต", d.findViewById<EditText>(R.id.fruitNumberEdt).error)
        assertTrue(d.isShowing)
        type(d, R.id.fruitNumberEdt, "250")
        click(d, R.id.addRL)
        // The count goes into the first round's in-memory productNumber list with a start date
        // filled in; nothing is saved at this step.
        val count = a.modelForecastProductNumberList[0].productNumber.single()
        assertEquals(250, count.fruitNumber)
        assertNotNull(count.startDt)
    }

    @Test
    fun removesAFruitCountOnlyAfterConfirm() {
        countDialog().also { type(it, R.id.fruitNumberEdt, "250"); click(it, R.id.addRL) }
        val counts = row(list(R.id.forecastProductNumberRCV), 0).findViewById<RecyclerView>(R.id.productNumberRCV)
        // The counts list is nested inside the forecast row, so deleteRow works on that inner
        // RecyclerView.
        PhaseTestSupport.deleteRow(counts, 0)
    }

    @Test
    fun savesThisTypesEntryWithItsEvent() {
        // Adds a count straight to the model, skipping the dialog, so this test covers only the
        // save path.
        a.modelForecastProductNumberList[0].productNumber.add(InputPeriod4TrimFruit.ProductNumberTemplate(fruitNumber = 250))
        a.findViewById<View>(R.id.saveLL).performClick(); idle()
        val trim = periods(4).single().toObject(InputPeriod4Main.ModelP4::class.java)!!.trimFruit.single()
        assertEquals("6", trim.durianTypeId)
        assertEquals(250, trim.forecastProductNumber.single().productNumber.single().fruitNumber)
        // The saved forecast keeps the bloom round's first date. It equals day(1) because both
        // sides use the same 08:00 instant.
        assertEquals(day(1), trim.forecastHarvestTime!!.single().firstFlowersBloomingDt)
        val event = events().single()
        assertEquals("basePeriod4TrimFruit", event.get("eventKey"))
        // The event carries the durian type id alongside its key.
        assertEquals("6", event.get("durianTypeId"))
    }
}
