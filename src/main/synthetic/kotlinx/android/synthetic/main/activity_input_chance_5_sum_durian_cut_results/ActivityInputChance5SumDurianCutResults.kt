// Stands in for the kotlin-android-extensions view accessors of activity_input_chance_5_sum_durian_cut_results (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.activity_input_chance_5_sum_durian_cut_results

import android.app.Activity
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.R

val Activity.addCuttingDurianLL: LinearLayout get() = findViewById(R.id.addCuttingDurianLL)
val Activity.cuttingDurianRCV: RecyclerView get() = findViewById(R.id.cuttingDurianRCV)
/**
 * This has the same extension name and R.id.saveLL as the activity_input_chance_5_main package, so
 * both find the same id, and a file importing both would have an ambiguous saveLL.
 */
val Activity.saveLL: LinearLayout get() = findViewById(R.id.saveLL)
