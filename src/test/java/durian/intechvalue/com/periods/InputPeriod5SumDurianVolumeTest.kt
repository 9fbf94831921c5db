/*
 * Robolectric tests for the period-5 volume summary, which combines period-4 fruit counts with
 * period-5 cutting rounds. Each test seeds both documents, opens the screen, and reads the totals,
 * per-type rows and pie charts it shows. Every expected figure follows from the seeded tonnage and
 * prices per grade. The weight and percent tabs switch the per-type rows between tonnes and
 * shares.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import com.google.firebase.Timestamp
import durian.intechvalue.com.R
import durian.intechvalue.com.periods.P5Fixture.click
import durian.intechvalue.com.periods.P5Fixture.put
import durian.intechvalue.com.periods.P5Fixture.row
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InputPeriod5SumDurianVolumeTest {

    /**
     * Builds one trimFruit entry whose single forecast round holds n fruits.
     */
    private fun fruits(type: String, n: Int) = mapOf("durianTypeId" to type,
        "forecastProductNumber" to listOf(mapOf("productNumber" to listOf(mapOf("fruitNumber" to n)))))

    // 1,500 fruits forecast in period 4; one cutting round of 4 t in period 5.
    @Before
    fun records() {
        // Type 1 gets 1,000 fruits and type 6 gets 500.
        put("inst1/tx/areas/A1/periods4", "1", mapOf("productionYearId" to "2568", "creDt" to Timestamp(Date(1)),
            "trimFruit" to listOf(fruits("1", 1000), fruits("6", 500))))
        cuttingRounds(100.0)
    }

    /**
     * Writes one round per price, each of 4 t. Type 1 has grade A 2 t at 100 and grade B 1 t at
     * 80, and type 6 has grade A 1 t at 130. Only the round's totalPricePerKg differs between
     * rounds.
     */
    private fun cuttingRounds(vararg pricePerKg: Double) =
        put("inst1/tx/areas/A1/periods5", "1", mapOf("productionYearId" to "2568", "creDt" to Timestamp(Date(1)),
            "sumDurianCutResults" to mapOf("cuttingDurian" to pricePerKg.map { price -> mapOf("durianCutter" to listOf<Any>(),
                "totalDurianTon" to 4.0, "totalPricePerKg" to price, "cuttingDurianTypeVolume" to listOf(
                    mapOf("durianTypeId" to "1", "durianTypeName" to "หมอนทอง", "durianVolumeTonA" to 2.0, "durianPricePerKgA" to 100.0,
                        "durianVolumeTonB" to 1.0, "durianPricePerKgB" to 80.0, "totalDurianTon" to 3.0, "totalPricePerKg" to 93.0),
                    mapOf("durianTypeId" to "6", "durianTypeName" to "หลงลับแล", "durianVolumeTonA" to 1.0, "durianPricePerKgA" to 130.0,
                        "totalDurianTon" to 1.0, "totalPricePerKg" to 130.0))) })))

    private fun open() = P5Fixture.open(InputPeriod5SumDurianVolume::class.java)

    private fun InputPeriod5SumDurianVolume.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheTonnageAndPricesPerGradeAndType() {
        val a = open()
        // Grade A is 2 + 1 = 3 t at (2×100 + 1×130) / 3 = 110, and grade B is 1 t at 80. The 4 t
        // total is 4000 kg, and 4000 / 1500 fruits ≈ 2.67 kg per fruit.
        assertEquals(listOf("3.0 ตัน", "110.0", "1.0 ตัน", "80.0", "4.0 ตัน", "2.67", "4000.0"),
            listOf(a.text(R.id.totalGradeATV), a.text(R.id.totalPricePerKgATV), a.text(R.id.totalGradeBTV), a.text(R.id.totalPricePerKgBTV),
                a.text(R.id.totalGradeTotalTV), a.text(R.id.totalDurianAverageWeightKgTV), a.text(R.id.totalDurianTonTotalTV)))
        val pie = a.findViewById<PieChart>(R.id.proportionDurianGradeAPC).data.getDataSetByIndex(0)
        // The grade-A shares are 2/3 and 1/3 of 3 t, rounded here to 66.67 and 33.33; the labels
        // round them to whole percents.
        assertEquals(listOf(66.67f, 33.33f), (0 until pie.entryCount).map { Math.round(pie.getEntryForIndex(it).y * 100) / 100f })
        assertEquals(listOf("หมอนทอง67%", "หลงลับแล33%"), (0 until pie.entryCount).map { pie.getEntryForIndex(it).let { e -> pie.valueFormatter.getFormattedValue(e.y, e, 0, null) } })
        // Row 1 of the grade-A list is type 6, at 130.
        val gradeA = row(a.findViewById(R.id.sumDurianTypeGradeARCV), 1)
        assertEquals("หลงลับแล", gradeA.findViewById<TextView>(R.id.nameTV).text.toString())
        assertEquals("130.0", gradeA.findViewById<TextView>(R.id.totalPricePerKgTV).text.toString())
        val sum = a.findViewById<PieChart>(R.id.proportionDurianGradeSumPC).data.getDataSetByIndex(0)
        // Overall, type 1 holds 3 of the 4 t, which is 75%.
        assertEquals("หมอนทอง75%", sum.getEntryForIndex(0).let { sum.valueFormatter.getFormattedValue(it.y, it, 0, null) })
    }

    @Test
    fun averagesTheOverallPricePerKgOverTheCuttingRounds() {
        // Rewrites document 1 with two 4 t rounds priced 100 and 120. Because the tonnage is
        // equal, their mean is 110 whether or not it is weighted.
        cuttingRounds(100.0, 120.0)
        assertEquals("110.0", open().text(R.id.totalPricePerKgTotalTV))
    }

    @Test
    fun switchesWeightAndPercentTabsAndFoldsTheGrades() {
        val a = open()
        val types = a.findViewById<RecyclerView>(R.id.sumDurianTypeRCV)
        assertEquals("2.0 ตัน", row(types, 0).findViewById<TextView>(R.id.gradeATV).text.toString())
        click(a.window.decorView, R.id.tabPercentRL)
        // In the percent tab, type 1's 2 t of grade A over the 4 t total shows as 50.00%.
        assertEquals("50.00%", row(types, 0).findViewById<TextView>(R.id.gradeATV).text.toString())
        click(a.window.decorView, R.id.tabWRL)
        assertEquals("3.0 ตัน", row(types, 0).findViewById<TextView>(R.id.totalDurianTonTV).text.toString())

        // The grade-A detail starts folded, and each tap on its toggle flips it.
        assertEquals(View.GONE, a.findViewById<View>(R.id.layoutGradeALL).visibility)
        click(a.window.decorView, R.id.gradeAVisibilityRL)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutGradeALL).visibility)
        click(a.window.decorView, R.id.gradeAVisibilityRL)
        assertEquals(View.GONE, a.findViewById<View>(R.id.layoutGradeALL).visibility)
    }
}
