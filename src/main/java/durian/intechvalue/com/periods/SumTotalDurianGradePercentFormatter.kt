/*
 * Labels chart values as a bare whole-number percentage with no name, so 12.4 becomes "12%",
 * formatted in the default locale.
 */
package durian.intechvalue.com.periods

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

object SumTotalDurianGradePercentFormatter : IValueFormatter {

    override fun getFormattedValue(
        value: Float,
        entry: Entry?,
        dataSetIndex: Int,
        viewPortHandler: ViewPortHandler?
    ): String {
        return String.format("%.0f", value)+"%"
    }
}
