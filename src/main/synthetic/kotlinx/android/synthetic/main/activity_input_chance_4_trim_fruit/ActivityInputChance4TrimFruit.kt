// Stands in for the kotlin-android-extensions view accessors of activity_input_chance_4_trim_fruit (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.activity_input_chance_4_trim_fruit

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.R

/**
 * The saveLL in this package reads R.id.saveLL just like the other packages' saveLL. Only the
 * import decides which declaration compiles.
 */
val Activity.saveLL: LinearLayout get() = findViewById(R.id.saveLL)
val Activity.durianTypeNameTV: TextView get() = findViewById(R.id.durianTypeNameTV)
/**
 * Each forecast section comes as a RelativeLayout, an ImageView and a RecyclerView. These
 * accessors only return the views and change no visibility.
 */
val Activity.forecastHarvestTimeVisibilityRL: RelativeLayout get() = findViewById(R.id.forecastHarvestTimeVisibilityRL)
val Activity.forecastHarvestTimeVisibilityIV: ImageView get() = findViewById(R.id.forecastHarvestTimeVisibilityIV)
/**
 * A view with this id that is not a RecyclerView throws ClassCastException on read.
 */
val Activity.forecastHarvestTimeRCV: RecyclerView get() = findViewById(R.id.forecastHarvestTimeRCV)
val Activity.forecastProductNumberVisibilityRL: RelativeLayout get() = findViewById(R.id.forecastProductNumberVisibilityRL)
val Activity.forecastProductNumberVisibilityIV: ImageView get() = findViewById(R.id.forecastProductNumberVisibilityIV)
/**
 * Like the rest, this read throws instead of returning null when the id is missing from the
 * layout.
 */
val Activity.forecastProductNumberRCV: RecyclerView get() = findViewById(R.id.forecastProductNumberRCV)
