// Stands in for the kotlin-android-extensions view accessors of activity_calendar_event (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.activity_calendar_event

import android.app.Activity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.sundeepk.compactcalendarview.CompactCalendarView
import durian.intechvalue.com.R

/**
 * backRL is also declared in other synthetic packages. The import decides which declaration a
 * caller gets, but every one of them looks up R.id.backRL in the current layout.
 */
val Activity.backRL: RelativeLayout get() = findViewById(R.id.backRL)
/**
 * The cast to CompactCalendarView is checked again on every read.
 */
val Activity.calendarCCV: CompactCalendarView get() = findViewById(R.id.calendarCCV)
val Activity.dateTV: TextView get() = findViewById(R.id.dateTV)
val Activity.eventRCV: RecyclerView get() = findViewById(R.id.eventRCV)
val Activity.leftMonthLL: LinearLayout get() = findViewById(R.id.leftMonthLL)
/**
 * Like the other accessors, this only returns the view and changes nothing about its visibility.
 */
val Activity.noFindEventLL: LinearLayout get() = findViewById(R.id.noFindEventLL)
val Activity.rightMonthLL: LinearLayout get() = findViewById(R.id.rightMonthLL)
