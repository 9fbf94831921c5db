package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R

class InputPeriod5SumDurianVolume : BaseActivity() {

    private lateinit var typeView: String

    inner class SumTotalDurianGradeTemplateAdapter(
        private val mContext: Context,
        private val activity: Activity,
        var modelSumTotalDurianGradeTemplateList: ArrayList<SumTotalDurianGradeTemplate>,
        var typeView: String
    ) : RecyclerView.Adapter<SumTotalDurianGradeTemplateAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_template_sum_volume_durian_type, parent, false)
            return ViewHolder(
                view
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = modelSumTotalDurianGradeTemplateList[position]
            holder.nameTV.text = model.durianTypeName
            // colors is indexed by row position, so the list must hold at least as many colors as
            // there are rows or this throws IndexOutOfBounds.
            holder.nameTV.setTextColor(colors[position])
            // Grade A, B and C text use colors 0, 1 and 2, the same order the pie slices take
            // them, so each label matches its slice.
            holder.gradeATV.setTextColor(colors[0])
            holder.gradeBTV.setTextColor(colors[1])
            holder.gradeCTV.setTextColor(colors[2])
            // Only the exact string "%" selects percent mode; any other value, including an empty
            // string, shows tonnage.
            if (typeView == "%"){
                // Percent fields are rounded to two decimals with the default locale, e.g. 33.333
                // shows as "33.33%".
                holder.totalDurianTonTV.text = String.format("%.2f", model.totalDurianTonPercent) + "%"
                holder.gradeATV.text = String.format("%.2f", model.durianVolumeTonAPercent) + "%"
                holder.gradeBTV.text = String.format("%.2f", model.durianVolumeTonBPercent) + "%"
                holder.gradeCTV.text = String.format("%.2f", model.durianVolumeTonCPercent) + "%"
            }else{
                holder.totalDurianTonTV.text = model.totalDurianTon.toString() + " ตัน"
                holder.gradeATV.text = model.durianVolumeTonA.toString() + " ตัน"
                holder.gradeBTV.text = model.durianVolumeTonB.toString() + " ตัน"
                holder.gradeCTV.text = model.durianVolumeTonC.toString() + " ตัน"
            }

            // The chart is redrawn on every bind because the holder may be recycled from another
            // row.
            setPieChart(
                holder.proportionDurianGradeAPC,
                model)
        }

        private fun setPieChart(
            proportionDurianPC: PieChart,
            m:SumTotalDurianGradeTemplate
        ){
            val entries = ArrayList<PieEntry>()
            // Slices are added in A, B, C order; this order must stay in step with colors 0 to 2
            // used for the grade labels above.
            entries.add(PieEntry(m.durianVolumeTonAPercent.toFloat()))
            entries.add(PieEntry(m.durianVolumeTonBPercent.toFloat()))
            entries.add(PieEntry(m.durianVolumeTonCPercent.toFloat()))
            // A null label is passed because the legend is disabled below and the slices carry no
            // x labels.
            val pieDataSet = PieDataSet(entries, null)
            pieDataSet.colors = colors
            pieDataSet.setDrawValues(true)
            pieDataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            pieDataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE

            // Leader lines start near the slice edge and run outward so the outside-slice
            // percentages don't overlap the chart.
            pieDataSet.valueLinePart1OffsetPercentage = 90f
            pieDataSet.valueLinePart1Length = 0.3f
            pieDataSet.valueLinePart2Length = 0.1f

            pieDataSet.valueLineColor = resources.getColor(R.color.colorBlack)
            pieDataSet.valueTextColor = resources.getColor(R.color.colorBlack)
            // Slice values are grade percentages
            pieDataSet.valueFormatter = IValueFormatter { value, _, _, _ ->
                String.format("%.2f", value) + "%"
            }
            pieDataSet.sliceSpace = 3f

            // A zero shift keeps a tapped slice from growing past the extra offsets and being
            // clipped.
            pieDataSet.selectionShift = 0f

            val data = PieData(pieDataSet)

            // The 10-unit margins on each side leave room for the outside value labels and their
            // lines.
            proportionDurianPC.setExtraOffsets(10f, 10f, 10f, 10f)
            proportionDurianPC.setDrawCenterText(true)
            proportionDurianPC.centerText = "สัดส่วน"
            proportionDurianPC.isDrawHoleEnabled = true
            proportionDurianPC.holeRadius = 50F

            proportionDurianPC.setDrawSlicesUnderHole(false)
            proportionDurianPC.setWillNotCacheDrawing(false)

            val l: Legend = proportionDurianPC.legend
            l.isEnabled = false

            // Setting description to null removes the default description text from the chart.
            proportionDurianPC.description = null

            // The animation runs on each bind, so scrolled rows replay it.
            proportionDurianPC.animateY(1000)

            // Data is set after all styling, then invalidate forces a redraw of the recycled
            // chart.
            proportionDurianPC.data = data
            proportionDurianPC.invalidate()
        }

        override fun getItemCount(): Int {
            return modelSumTotalDurianGradeTemplateList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById<CardView>(R.id.itemCV)
            /**
             * This id comes from a different R package than the other views; both must resolve to
             * ids in the inflated layout.
             */
            var nameTV: TextView = itemView.findViewById<TextView>(app.intechvalue.durian.com.R.id.nameTV)
            var proportionDurianGradeAPC: PieChart = itemView.findViewById<PieChart>(app.intechvalue.durian.com.R.id.proportionDurianGradeAPC)
            var totalDurianTonTV: TextView = itemView.findViewById<TextView>(R.id.totalDurianTonTV)
            var gradeATV: TextView = itemView.findViewById<TextView>(R.id.gradeATV)
            var gradeBTV: TextView = itemView.findViewById<TextView>(R.id.gradeBTV)
            var gradeCTV: TextView = itemView.findViewById<TextView>(R.id.gradeCTV)


        }
    }

    inner class DurianTypeSumAdapter(
        private val mContext: Context,
        private val activity: Activity,
        var sumDurianTypeGradeSumVolumeTemplateList: ArrayList<SumDurianTypeGradeSumVolumeTemplate>
    ) : RecyclerView.Adapter<DurianTypeSumAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_listview_template_sum_volume_durian_grade_sum, parent, false)
            return ViewHolder(
                view
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = sumDurianTypeGradeSumVolumeTemplateList[position]
            holder.nameTV.text = model.durianTypeName
            // As in the other adapter, colors must have an entry for every row position.
            holder.nameTV.setTextColor(colors[position])

            holder.totalDurianTonTV.text = model.durianVolumeTon.toString()
            // The "%,.2f" pattern adds grouping separators and two decimals, e.g. 1234.5 shows as
            // "1,234.50"; no percent sign is appended.
            holder.totalDurianTonPercentTV.text = String.format("%,.2f", model.durianVolumePercent)
        }

        override fun getItemCount(): Int {
            return sumDurianTypeGradeSumVolumeTemplateList.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var itemCV: CardView = itemView.findViewById<CardView>(R.id.itemCV)
            var nameTV: TextView = itemView.findViewById<TextView>(app.intechvalue.durian.com.R.id.nameTV)
            var totalDurianTonTV: TextView = itemView.findViewById<TextView>(R.id.totalDurianTonTV)
            var totalDurianTonPercentTV: TextView = itemView.findViewById<TextView>(R.id.totalDurianTonPercentTV)


        }
    }
}
