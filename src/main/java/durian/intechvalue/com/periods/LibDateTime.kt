/*
 * Stateless: each call builds fresh SimpleDateFormat objects.
 */
package durian.intechvalue.com.periods

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Date texts for the period 3 pickers: a date as "yyyy-MM-dd", and that text as "d MMM" with the Buddhist-era year.
object LibDateTime {
    fun setDateTimeToString(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)

    fun intentToMonthThai(date: String): String {
        val d = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)!!
        // For example, "2020-03-05" gives 5, the month name in the device's default locale, and
        // 2020 + 543 = 2563.
        return SimpleDateFormat("d MMM").format(d) + " " + (SimpleDateFormat("yyyy", Locale.US).format(d).toInt() + 543)
    }
}
