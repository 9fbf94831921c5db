// Stands in for the kotlin-android-extensions view accessors of activity_list_plant (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.activity_list_plant

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.R

/**
 * Property names mirror the R.id names, including the capital C in CountTV; each read searches the
 * current content view again.
 */
val Activity.CountTV: TextView get() = findViewById(R.id.CountTV)
val Activity.dataRCV: RecyclerView get() = findViewById(R.id.dataRCV)
