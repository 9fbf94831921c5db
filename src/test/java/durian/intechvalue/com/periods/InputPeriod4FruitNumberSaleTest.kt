/*
 * Robolectric tests for InputPeriod4FruitNumberSale. Before each test a user is signed in, one
 * period-4 record holding trimmed-fruit counts for type 6 is stored, and then the screen is built
 * with P4Fixture's extras, so the screen's load finds the record. The tests check the per-type
 * totals the screen shows and the summary and event that save writes.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import durian.intechvalue.com.R
import durian.intechvalue.com.periods.P4Fixture.events
import durian.intechvalue.com.periods.P4Fixture.idle
import durian.intechvalue.com.periods.P4Fixture.periods
import durian.intechvalue.com.periods.P4Fixture.row
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InputPeriod4FruitNumberSaleTest {

    /**
     * Holds the screen under test, which open builds anew before every test.
     */
    private lateinit var a: InputPeriod4FruitNumberSale

    /**
     * Builds one forecast round with one productNumber map per count, so counts(120, 80) is a
     * round with two entries.
     */
    private fun counts(vararg n: Int) = mapOf("productNumber" to n.map { mapOf("fruitNumber" to it) })

    @Before
    fun open() {
        P4Fixture.signIn()
        // The latest period-4 record holds the trimmed-fruit counts of type 6 only: rounds of 120+80 and 100.
        P4Fixture.put("inst1/tx/areas/A1/periods4", "1", mapOf("productionYearId" to "2568", "creDt" to Timestamp(Date(1)),
            "trimFruit" to listOf(mapOf("durianTypeId" to "6", "durianTypeName" to "หลงลับแล",
                "forecastProductNumber" to listOf(counts(120, 80), counts(100))))))
        a = Robolectric.buildActivity(InputPeriod4FruitNumberSale::class.java, P4Fixture.extras(InputPeriod4FruitNumberSale::class.java)).setup().get()
        idle()
    }

    @Test
    fun showsTheFruitCountsPerType() {
        val rows = a.findViewById<RecyclerView>(R.id.fruitNumberSaleRCV)
        // Row 0 has no stored counts, so its total is 0.
        assertEquals("0 ผล", row(rows, 0).findViewById<TextView>(R.id.fruitTotalTV).text.toString())
        val type6 = row(rows, 1)
        assertEquals("หลงลับแล", type6.findViewById<TextView>(R.id.nameTV).text.toString())
        // The total is 120 + 80 from the first round plus 100 from the second, which gives 300.
        assertEquals("300 ผล", type6.findViewById<TextView>(R.id.fruitTotalTV).text.toString())
    }

    @Test
    fun savesTheSummaryWithItsEvent() {
        a.findViewById<View>(R.id.saveLL).performClick(); idle()
        val sale = periods(4).single().toObject(InputPeriod4Main.ModelP4::class.java)!!.fruitNumberSale
        // Both launch types are saved in order, including type 1, which has no counts.
        assertEquals(listOf("1", "6"), sale.map { it.durianTypeId })
        // Type 6 keeps both of its forecast rounds.
        assertEquals(2, sale[1].forecastProductNumber.size)
        assertEquals("basePeriod4FruitNumberSale", events().single().get("eventKey"))
    }
}
