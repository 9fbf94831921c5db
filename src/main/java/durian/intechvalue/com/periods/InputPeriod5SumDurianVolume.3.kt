package durian.intechvalue.com.periods

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R

class InputPeriod5SumDurianVolume : BaseActivity() {

    private var modelFruitNumberSaleList: ArrayList<InputPeriod4FruitNumberSale.FruitNumberSaleTemplate> =
        ArrayList()

    private fun setViewDurianGrade() {
        val sumDurianGradeA = SumDurianGradeVolumeTemplate()
        val sumDurianGradeB = SumDurianGradeVolumeTemplate()
        val sumDurianGradeC = SumDurianGradeVolumeTemplate()
        val sumTotalDurian = SumTotalDurianTemplate()
        val sumTotalDurianTypeSubGrade = SumTotalDurianTypeSubGradeTemplate()
        val sumDurianGradeSum = SumDurianGradeSumVolumeTemplate()
        // Total number of fruits over all forecasts of every sale
        var countFruitNumberSale = 0
        // An empty sale list leaves the count at 0, which the average-weight guard below relies
        // on.
        modelFruitNumberSaleList.forEach { fruit ->
            var countForecast = 0
            fruit.forecastProductNumber.forEach { forecast ->
                var count = 0
                forecast.productNumber.forEach {
                    // A null fruitNumber on any product throws, so every entry must be filled in
                    // before this screen is built.
                    count += it.fruitNumber!!
                }
                countForecast += count
            }
            countFruitNumberSale += countForecast
        }
        val modelCountCutting = getModelCountCutting()
        sumDurianGradeA.totalDurianTon = modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonA }.sum()
        // Weighted average price per kg across types: tons are turned into kg and used as weights.
        // For example, 2 t at 100 and 1 t at 70 gives (200000 + 70000) / 3000 = 90.
        sumDurianGradeA.totalPricePerKg = modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonA * 1000 * it.durianPricePerKgA }.sum() / (modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonA }.sum() * 1000)
        sumDurianGradeB.totalDurianTon = modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonB }.sum()
        // Same kg-weighted average as grade A, using the B volumes and prices.
        sumDurianGradeB.totalPricePerKg = modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonB * 1000 * it.durianPricePerKgB }.sum() / (modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonB }.sum() * 1000)
        sumDurianGradeC.totalDurianTon = modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonC }.sum()
        // Same kg-weighted average as grade A, using the C volumes and prices.
        sumDurianGradeC.totalPricePerKg = modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonC * 1000 * it.durianPricePerKgC }.sum() / (modelCountCutting.cuttingDurianTypeVolume.map { it.durianVolumeTonC }.sum() * 1000)
        // Average kg per fruit over all types, with the zero-fruit case shown as 0.0 instead of
        // dividing. For example, 3 t over 1500 fruits gives 3000 / 1500 = 2.0 kg.
        sumTotalDurian.totalDurianAverageWeightKg = (if (countFruitNumberSale == 0) 0.0 else (modelCountCutting.totalDurianTon * 1000.0 / countFruitNumberSale))
        sumTotalDurian.totalDurianKg = modelCountCutting.totalDurianTon * 1000
        sumTotalDurian.totalPricePerKg = modelCountCutting.totalPricePerKg
        // These overall totals must be assigned before the loop, because the per-type percentages
        // below divide by them.
        sumTotalDurianTypeSubGrade.totalDurianTon = modelCountCutting.totalDurianTon
        sumTotalDurianTypeSubGrade.totalPricePerKg = modelCountCutting.totalPricePerKg
        sumDurianGradeSum.totalDurianTon = modelCountCutting.totalDurianTon
        sumDurianGradeSum.totalPricePerKg = modelCountCutting.totalPricePerKg

        // New lists are made on every call, so calling this again replaces the rows instead of
        // appending to the old ones.
        sumDurianGradeA.sumDurianTypeGradeVolumeTemplate = ArrayList()
        sumDurianGradeB.sumDurianTypeGradeVolumeTemplate = ArrayList()
        sumDurianGradeC.sumDurianTypeGradeVolumeTemplate = ArrayList()
        sumTotalDurian.sumDurianTypeGradeVolumeTemplate = ArrayList()
        sumTotalDurianTypeSubGrade.sumDurianTypeGradeVolumeTemplate = ArrayList()
        sumDurianGradeSum.sumDurianTypeGradeSumVolumeTemplate = ArrayList()
        modelCountCutting.cuttingDurianTypeVolume.forEach {
            // single() throws unless exactly one sale entry has this durianTypeId, so every cut
            // type needs one and only one matching sale.
            val modelFruitNumberSale =
                modelFruitNumberSaleList.single { sale -> sale.durianTypeId == it.durianTypeId }
            // This per-type fruit count repeats the loop above, limited to the one matching sale,
            // and feeds the per-type average weight.
            var countForecast = 0
            modelFruitNumberSale.forecastProductNumber.forEach { forecast ->
                var count = 0
                forecast.productNumber.forEach {
                    // A null fruitNumber throws here, as it does in the overall count above.
                    count += it.fruitNumber!!
                }
                countForecast += count
            }

            val sumDurianTypeGradeA = SumDurianTypeGradeVolumeTemplate().apply {
                durianTypeId = it.durianTypeId
                durianTypeName = it.durianTypeName
                durianVolumeTon = it.durianVolumeTonA
                durianPricePerKg = it.durianPricePerKgA
            }
            sumDurianGradeA.sumDurianTypeGradeVolumeTemplate!!.add(sumDurianTypeGradeA)
            val sumDurianTypeGradeB = SumDurianTypeGradeVolumeTemplate().apply {
                durianTypeId = it.durianTypeId
                durianTypeName = it.durianTypeName
                durianVolumeTon = it.durianVolumeTonB
                durianPricePerKg = it.durianPricePerKgB
            }
            sumDurianGradeB.sumDurianTypeGradeVolumeTemplate!!.add(sumDurianTypeGradeB)
            val sumDurianTypeGradeC = SumDurianTypeGradeVolumeTemplate().apply {
                durianTypeId = it.durianTypeId
                durianTypeName = it.durianTypeName
                durianVolumeTon = it.durianVolumeTonC
                durianPricePerKg = it.durianPricePerKgC
            }
            sumDurianGradeC.sumDurianTypeGradeVolumeTemplate!!.add(sumDurianTypeGradeC)
            sumTotalDurian.sumDurianTypeGradeVolumeTemplate.add(
                SumTotalDurianTypeTemplate().apply {
                    durianTypeId = it.durianTypeId
                    durianTypeName = it.durianTypeName
                    // Uses the sum of the A, B and C volumes rather than the type's
                    // totalDurianTon. A type with no counted fruits shows 0.0.
                    durianAverageWeightKg = (if (countForecast == 0) 0.0 else ((it.durianVolumeTonA + it.durianVolumeTonB + it.durianVolumeTonC) * 1000 / countForecast))
                    durianVolumeKg = it.totalDurianTon * 1000
                    durianPricePerKg = it.totalPricePerKg
                }
            )
            sumTotalDurianTypeSubGrade.sumDurianTypeGradeVolumeTemplate.add(
                SumTotalDurianGradeTemplate().apply {
                    durianTypeId = it.durianTypeId
                    durianTypeName = it.durianTypeName
                    durianVolumeTonA = it.durianVolumeTonA
                    durianPricePerKgA = it.durianPricePerKgA
                    durianVolumeTonB = it.durianVolumeTonB
                    durianPricePerKgB = it.durianPricePerKgB
                    durianVolumeTonC = it.durianVolumeTonC
                    durianPricePerKgC = it.durianPricePerKgC
                    totalDurianTon = it.totalDurianTon
                    totalPricePerKg = it.totalPricePerKg
                    // Each share is taken against the total over all types, not within this type.
                    // For example, 0.5 t of A out of 10 t gives 5.0.
                    durianVolumeTonAPercent = (it.durianVolumeTonA / sumTotalDurianTypeSubGrade.totalDurianTon) * 100
                    totalPricePerKgPercent = it.durianPricePerKgA
                    durianVolumeTonBPercent = (it.durianVolumeTonB / sumTotalDurianTypeSubGrade.totalDurianTon) * 100
                    durianPricePerKgBPercent = it.durianPricePerKgB
                    durianVolumeTonCPercent = (it.durianVolumeTonC / sumTotalDurianTypeSubGrade.totalDurianTon) * 100
                    durianPricePerKgCPercent = it.durianPricePerKgC
                    totalDurianTonPercent = (it.totalDurianTon / sumTotalDurianTypeSubGrade.totalDurianTon) * 100
                    totalPricePerKgPercent = it.totalPricePerKg
                }
            )
            sumDurianGradeSum.sumDurianTypeGradeSumVolumeTemplate.add(
                SumDurianTypeGradeSumVolumeTemplate().apply {
                    durianTypeId = it.durianTypeId
                    durianTypeName = it.durianTypeName
                    durianVolumeTon = it.totalDurianTon
                    // This is the type's share of all durian volume. The shares of all types add
                    // up to 100 when the total is non-zero.
                    durianVolumePercent = ((it.totalDurianTon / sumDurianGradeSum.totalDurianTon) * 100)
                }
            )
        }

        findViewById<TextView>(R.id.totalGradeATV).text = sumDurianGradeA.totalDurianTon.toString() + " ตัน"
        findViewById<TextView>(R.id.totalDurianTonATV).text = sumDurianGradeA.totalDurianTon.toString()
        findViewById<TextView>(R.id.totalPricePerKgATV).text = sumDurianGradeA.totalPricePerKg.toString()
        findViewById<TextView>(R.id.totalGradeBTV).text = sumDurianGradeB.totalDurianTon.toString() + " ตัน"
        findViewById<TextView>(R.id.totalDurianTonBTV).text = sumDurianGradeB.totalDurianTon.toString()
        findViewById<TextView>(R.id.totalPricePerKgBTV).text = sumDurianGradeB.totalPricePerKg.toString()
        findViewById<TextView>(R.id.totalGradeCTV).text = sumDurianGradeC.totalDurianTon.toString() + " ตัน"
        findViewById<TextView>(R.id.totalDurianTonCTV).text = sumDurianGradeC.totalDurianTon.toString()
        findViewById<TextView>(R.id.totalPricePerKgCTV).text = sumDurianGradeC.totalPricePerKg.toString()
        // Added up from the three grade totals, not read from the cutting model's total.
        findViewById<TextView>(R.id.totalGradeTotalTV).text = (sumDurianGradeA.totalDurianTon + sumDurianGradeB.totalDurianTon + sumDurianGradeC.totalDurianTon).toString() + " ตัน"
        // Only the average weight is formatted, with grouping and two decimals. The other values
        // show the Double's default text.
        findViewById<TextView>(R.id.totalDurianAverageWeightKgTV).text = String.format("%,.2f", sumTotalDurian.totalDurianAverageWeightKg)
        findViewById<TextView>(R.id.totalDurianTonTotalTV).text = sumTotalDurian.totalDurianKg.toString()
        findViewById<TextView>(R.id.totalPricePerKgTotalTV).text = sumTotalDurian.totalPricePerKg.toString()
        findViewById<TextView>(R.id.sumDurianTypeTotalTV).text = sumTotalDurianTypeSubGrade.totalDurianTon.toString() + " ตัน"
        findViewById<TextView>(R.id.totalGradeSumTV).text = sumDurianGradeSum.totalDurianTon.toString() + " ตัน"
        findViewById<TextView>(R.id.totalDurianTonSumTV).text = sumDurianGradeSum.totalDurianTon.toString()

        setAdapCuttingDurian(findViewById<RecyclerView>(R.id.sumDurianTypeGradeARCV), sumDurianGradeA.sumDurianTypeGradeVolumeTemplate)
        setAdapCuttingDurian(findViewById<RecyclerView>(R.id.sumDurianTypeGradeBRCV), sumDurianGradeB.sumDurianTypeGradeVolumeTemplate)
        setAdapCuttingDurian(findViewById<RecyclerView>(R.id.sumDurianTypeGradeCRCV), sumDurianGradeC.sumDurianTypeGradeVolumeTemplate)
        setAdapSumDurianGradeTotal(sumTotalDurian.sumDurianTypeGradeVolumeTemplate)
        setAdapSumTotalDurianTypeSubGrade(sumTotalDurianTypeSubGrade.sumDurianTypeGradeVolumeTemplate)

        // Weight tab
        findViewById<RelativeLayout>(R.id.tabWRL).setOnClickListener {
            findViewById<RelativeLayout>(R.id.tabWRL).setBackgroundResource(R.drawable.layout_radius_top_white)
            findViewById<RelativeLayout>(R.id.tabPercentRL).setBackgroundResource(R.drawable.layout_radius_top_white_dark)
            // The view mode is set before the adapter is reattached, so the rows are built again
            // in the newly chosen mode.
            setTypeView("w")
            setAdapSumTotalDurianTypeSubGrade(sumTotalDurianTypeSubGrade.sumDurianTypeGradeVolumeTemplate)
        }

        // Percent tab
        findViewById<RelativeLayout>(R.id.tabPercentRL).setOnClickListener {
            findViewById<RelativeLayout>(R.id.tabWRL).setBackgroundResource(R.drawable.layout_radius_top_white_dark)
            findViewById<RelativeLayout>(R.id.tabPercentRL).setBackgroundResource(R.drawable.layout_radius_top_white)
            // Same order as the weight tab: set the mode first, then rebuild the list so it shows
            // percentages.
            setTypeView("%")
            setAdapSumTotalDurianTypeSubGrade(sumTotalDurianTypeSubGrade.sumDurianTypeGradeVolumeTemplate)
        }

        setAdapDurianTypeSum(sumDurianGradeSum.sumDurianTypeGradeSumVolumeTemplate)

        // Each grade's pie is built from that grade's per-type rows, one slice per cut type.
        setPieChart(findViewById<PieChart>(R.id.proportionDurianGradeAPC), sumDurianGradeA.sumDurianTypeGradeVolumeTemplate)
        setPieChart(findViewById<PieChart>(R.id.proportionDurianGradeBPC), sumDurianGradeB.sumDurianTypeGradeVolumeTemplate)
        setPieChart(findViewById<PieChart>(R.id.proportionDurianGradeCPC), sumDurianGradeC.sumDurianTypeGradeVolumeTemplate)
        setPieChartSum(sumDurianGradeSum.sumDurianTypeGradeSumVolumeTemplate)
    }

}
