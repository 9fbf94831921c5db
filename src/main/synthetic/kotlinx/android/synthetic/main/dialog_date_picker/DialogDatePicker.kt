// Stands in for the kotlin-android-extensions view accessors of dialog_date_picker (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.dialog_date_picker

import android.app.Dialog
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import durian.intechvalue.com.R

/**
 * These extend Dialog, so findViewById searches the dialog's window and finds views only once the
 * dialog has its content; InputLandMeasureTest reads the same datePicker and selectLL ids.
 */
val Dialog.nameCalendarTV: TextView get() = findViewById(R.id.nameCalendarTV)
val Dialog.datePicker: DatePicker get() = findViewById(R.id.datePicker)
val Dialog.selectLL: LinearLayout get() = findViewById(R.id.selectLL)
