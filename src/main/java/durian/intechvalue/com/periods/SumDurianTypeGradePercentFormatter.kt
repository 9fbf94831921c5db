package durian.intechvalue.com.periods

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

object SumDurianTypeGradePercentFormatter : IValueFormatter {

    override fun getFormattedValue(
        value: Float,
        entry: Entry?,
        dataSetIndex: Int,
        viewPortHandler: ViewPortHandler?
    ): String {
        // The name is joined to the value rounded to a whole number, so 42.6 gives the name then
        // "43%", with no space.
        return (entry!!.data as InputPeriod5SumDurianVolume.SumDurianTypeGradeVolumeTemplate)
            .durianTypeName+String.format("%.0f", value)+"%"
    }
}
