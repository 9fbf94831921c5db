/*
 * Chart label formatter whose entries must carry a SumDurianTypeGradeSumVolumeTemplate as data, or
 * the cast throws.
 */
package durian.intechvalue.com.periods

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

object SumDurianTypeGradeSumPercentFormatter : IValueFormatter {

    override fun getFormattedValue(
        value: Float,
        entry: Entry?,
        dataSetIndex: Int,
        viewPortHandler: ViewPortHandler?
    ): String {
        // For example, a value of 7.5 becomes the durianTypeName followed directly by "8%".
        return (entry!!.data as InputPeriod5SumDurianVolume.SumDurianTypeGradeSumVolumeTemplate)
            .durianTypeName+String.format("%.0f", value)+"%"
    }
}
