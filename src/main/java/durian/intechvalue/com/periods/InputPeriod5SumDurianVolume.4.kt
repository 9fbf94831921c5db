package durian.intechvalue.com.periods

import android.app.Dialog
import android.view.Window
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class InputPeriod5SumDurianVolume : BaseActivity() {

    var imageFile: File? = null
    private var modelCuttingDurianList: ArrayList<CuttingDurianTemplate> = ArrayList()
    lateinit var colors: List<Int>
    var startDt: Timestamp? = null
    var endDt: Timestamp? = null
    lateinit var typeView: String

    // Adds up the volumes of all entries per durian type and averages the prices over the entries.
    private fun getModelCountCutting(): CuttingDurianTemplate {

        val modelCuttingDurian = CuttingDurianTemplate()
        for ((index, item) in modelCuttingDurianList.withIndex()) {
            if(index == 0) {
                for (cuttingDurianTypeVolume in item.cuttingDurianTypeVolume)
                    modelCuttingDurian.cuttingDurianTypeVolume.add(cuttingDurianTypeVolume)
            } else {
                for ((index2, cuttingDurianTypeVolume) in item.cuttingDurianTypeVolume.withIndex()) {
                    modelCuttingDurian.cuttingDurianTypeVolume[index2].durianVolumeTonA += cuttingDurianTypeVolume.durianVolumeTonA
                    modelCuttingDurian.cuttingDurianTypeVolume[index2].durianVolumeTonB += cuttingDurianTypeVolume.durianVolumeTonB
                    modelCuttingDurian.cuttingDurianTypeVolume[index2].durianVolumeTonC += cuttingDurianTypeVolume.durianVolumeTonC
                    modelCuttingDurian.cuttingDurianTypeVolume[index2].durianPricePerKgA += cuttingDurianTypeVolume.durianPricePerKgA
                    modelCuttingDurian.cuttingDurianTypeVolume[index2].durianPricePerKgB += cuttingDurianTypeVolume.durianPricePerKgB
                    modelCuttingDurian.cuttingDurianTypeVolume[index2].durianPricePerKgC += cuttingDurianTypeVolume.durianPricePerKgC
                    modelCuttingDurian.cuttingDurianTypeVolume[index2].totalDurianTon += cuttingDurianTypeVolume.totalDurianTon
                    modelCuttingDurian.cuttingDurianTypeVolume[index2].totalPricePerKg += cuttingDurianTypeVolume.totalPricePerKg
                }
            }
            // The top-level total is summed for every entry, including the first, unlike the
            // per-type items, which the first entry seeds.
            modelCuttingDurian.totalDurianTon += item.totalDurianTon
        }
        // Prices become a plain mean over all entries, not weighted by volume. Example: per-kg
        // prices 100 and 120 from two entries give 110 whatever the tonnage. With an empty list no
        // per-type items exist, so this loop never divides by zero.
        for ((index, cuttingDurianTypeVolume) in modelCuttingDurian.cuttingDurianTypeVolume.withIndex()) {
            cuttingDurianTypeVolume.durianPricePerKgA = cuttingDurianTypeVolume.durianPricePerKgA /
                    modelCuttingDurianList.size.toDouble()
            cuttingDurianTypeVolume.durianPricePerKgB = cuttingDurianTypeVolume.durianPricePerKgB /
                    modelCuttingDurianList.size.toDouble()
            cuttingDurianTypeVolume.durianPricePerKgC = cuttingDurianTypeVolume.durianPricePerKgC /
                    modelCuttingDurianList.size.toDouble()
            cuttingDurianTypeVolume.totalPricePerKg = cuttingDurianTypeVolume.totalPricePerKg /
                    modelCuttingDurianList.size.toDouble()
            // Writes back the same object the loop already changed, so the list keeps its contents
            // and only the averaged fields differ.
            modelCuttingDurian.cuttingDurianTypeVolume[index]= cuttingDurianTypeVolume
        }

        return modelCuttingDurian
    }

    /**
     * Binds the given list to the given RecyclerView as a vertical, non-reversed list.
     */
    private fun setAdapCuttingDurian(sumDurianTypeGradeRCV: RecyclerView,
                                     sumDurianTypeGradeVolumeTemplateList: ArrayList<SumDurianTypeGradeVolumeTemplate>) {
        sumDurianTypeGradeRCV.adapter =
            DurianTypeAdapter(
                this,
                this,
                sumDurianTypeGradeVolumeTemplateList
            )
        sumDurianTypeGradeRCV.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private fun setAdapSumDurianGradeTotal(modelSumTotalDurianTemplate: ArrayList<SumTotalDurianTypeTemplate>) {

        findViewById<RecyclerView>(R.id.sumDurianGradeTotalRCV).adapter =
            DurianTypeTotalAdapter(
                this,
                this,
                modelSumTotalDurianTemplate
            )
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.sumDurianGradeTotalRCV).layoutManager= linearLayoutManager

    }

    /**
     * typeView is lateinit and read here, so it must be set before this runs or access throws.
     */
    private fun setAdapSumTotalDurianTypeSubGrade(modelSumTotalDurianGradeTemplate: ArrayList<SumTotalDurianGradeTemplate>) {

        findViewById<RecyclerView>(R.id.sumDurianTypeRCV).adapter =
            SumTotalDurianGradeTemplateAdapter(
                this,
                this,
                modelSumTotalDurianGradeTemplate, typeView
            )
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.sumDurianTypeRCV).layoutManager= linearLayoutManager

    }

    private fun setAdapDurianTypeSum(sumDurianTypeGradeVolumeTemplateList: ArrayList<SumDurianTypeGradeSumVolumeTemplate>) {

        findViewById<RecyclerView>(R.id.sumDurianTypeGradeSumRCV).adapter =
            DurianTypeSumAdapter(
                this,
                this,
                sumDurianTypeGradeVolumeTemplateList
            )
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.sumDurianTypeGradeSumRCV).layoutManager= linearLayoutManager

    }

    /**
     * Each slice value is that item's share of the summed volume as a percentage. Example: volumes
     * 3 and 1 give 75 and 25. If the total is 0, the shares come out NaN.
     */
    private fun setPieChart(proportionDurianPC: PieChart, sumDurianTypeGradeVolumeTemplateList: ArrayList<SumDurianTypeGradeVolumeTemplate>){

        val pieEntries: MutableList<PieEntry> = mutableListOf()
        var totalDurian = 0.0
        sumDurianTypeGradeVolumeTemplateList.forEach { totalDurian +=it.durianVolumeTon }
        // The template itself is passed as the entry's data object, so slice selection can read it
        // back.
        sumDurianTypeGradeVolumeTemplateList.forEach { pieEntries.add(PieEntry((it.durianVolumeTon/totalDurian*100).toFloat(),it))}

        val pieDataSet = PieDataSet(pieEntries, null)

        // colors is lateinit and must be assigned before any chart is built.
        pieDataSet.colors= colors
        pieDataSet.setDrawValues(true)
        pieDataSet.xValuePosition= PieDataSet.ValuePosition.OUTSIDE_SLICE
        pieDataSet.yValuePosition= PieDataSet.ValuePosition.OUTSIDE_SLICE
        pieDataSet.valueLinePart1OffsetPercentage = 90f
        pieDataSet.valueLinePart1Length = 0.3f
        pieDataSet.valueLinePart2Length = 0.1f
        pieDataSet.valueLineColor=resources.getColor(R.color.colorBlack)
        pieDataSet.valueTextColor=resources.getColor(R.color.colorBlack)
        // Values are already percentages, so the formatter only appends a percent sign, e.g.
        // 33.333 shows as "33.33 %".
        pieDataSet.valueFormatter = IValueFormatter { value, _, _, _ -> "%.2f %%".format(value) }
        pieDataSet.sliceSpace = 3f
        // A selection shift of zero stops a tapped slice from moving out past the outside labels.
        pieDataSet.selectionShift = 0f

        val pieData = PieData(pieDataSet)

        proportionDurianPC.setExtraOffsets(10F, 10F, 10F, 10F)
        proportionDurianPC.setDrawCenterText(true)
        proportionDurianPC.centerText = "สัดส่วน"
        proportionDurianPC.isDrawHoleEnabled = true
        proportionDurianPC.holeRadius = 50f
        proportionDurianPC.setDrawSlicesUnderHole(false)
        proportionDurianPC.setWillNotCacheDrawing(false)
        proportionDurianPC.legend.isEnabled= false
        proportionDurianPC.description= null
        // animateY is called before data is set, so the animation uses the data assigned next.
        proportionDurianPC.animateY(1000)
        proportionDurianPC.data = pieData
        proportionDurianPC.invalidate()

    }

    /**
     * Same chart setup as setPieChart, but the chart is looked up by id instead of passed in.
     */
    private fun setPieChartSum(sumDurianTypeGradeVolumeTemplateList: ArrayList<SumDurianTypeGradeSumVolumeTemplate>){

        val pieEntries: MutableList<PieEntry> = mutableListOf()
        var totalDurian = 0.0
        sumDurianTypeGradeVolumeTemplateList.forEach { totalDurian +=it.durianVolumeTon }
        sumDurianTypeGradeVolumeTemplateList.forEach { pieEntries.add(PieEntry((it.durianVolumeTon/totalDurian*100).toFloat(),it))}

        val pieDataSet = PieDataSet(pieEntries, null)

        pieDataSet.colors= colors
        pieDataSet.setDrawValues(true)
        pieDataSet.xValuePosition= PieDataSet.ValuePosition.OUTSIDE_SLICE
        pieDataSet.yValuePosition= PieDataSet.ValuePosition.OUTSIDE_SLICE
        pieDataSet.valueLinePart1OffsetPercentage = 90f
        pieDataSet.valueLinePart1Length = 0.3f
        pieDataSet.valueLinePart2Length = 0.1f
        pieDataSet.valueLineColor=resources.getColor(R.color.colorBlack)
        pieDataSet.valueTextColor=resources.getColor(R.color.colorBlack)
        pieDataSet.valueFormatter = IValueFormatter { value, _, _, _ -> "%.2f %%".format(value) }
        pieDataSet.sliceSpace = 3f
        pieDataSet.selectionShift = 0f

        val pieData = PieData(pieDataSet)

        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).setExtraOffsets(10F, 10F, 10F, 10F)
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).setDrawCenterText(true)
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).centerText = "สัดส่วน"
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).isDrawHoleEnabled = true
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).holeRadius = 50f
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).setDrawSlicesUnderHole(false)
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).setWillNotCacheDrawing(false)
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).legend.isEnabled= false
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).setDescription(null)
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).animateY(1000)
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).data = pieData
        findViewById<PieChart>(R.id.proportionDurianGradeSumPC).invalidate()

    }

    /**
     * calType 0 stores the chosen date in startDt; any other value stores it in endDt.
     */
    private fun setCalendarDialog(dateTxt: EditText, displayName: String, calType: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_date_picker)
        val nameCalendarTV = dialog.findViewById<TextView>(R.id.nameCalendarTV)
        val selectLL = dialog.findViewById<LinearLayout>(R.id.selectLL)
        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)

        nameCalendarTV.text= displayName

        selectLL.setOnClickListener {
            val day = datePicker.dayOfMonth
            // DatePicker months are zero-based, the same as Calendar, so the value goes straight
            // in with no adjustment.
            val month = datePicker.month
            val year = datePicker.year
            // Only year, month and day are set, so the time of day is the current time when the
            // dialog is confirmed, not midnight.
            val myCalendar = Calendar.getInstance()
            myCalendar.set(year, month, day)
            val myFormat =
                SimpleDateFormat("d MMM yyyy")

            val selectDate = myFormat.format(myCalendar.time)

            if(calType ==0)
                startDt = Timestamp(myCalendar.time)
            else
                endDt = Timestamp(myCalendar.time)

            dateTxt.setText(selectDate)
            dialog.dismiss()
        }

        dialog.show()
        // Set after show() but still in effect, so back or an outside tap closes the dialog
        // without changing any date.
        dialog.setCancelable(true)
    }
}
