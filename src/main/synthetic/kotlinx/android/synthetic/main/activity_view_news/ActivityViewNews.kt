// Stands in for the kotlin-android-extensions view accessors of activity_view_news (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.activity_view_news

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.R

val Activity.backRL: RelativeLayout get() = findViewById(R.id.backRL)
val Activity.menuRL: RelativeLayout get() = findViewById(R.id.menuRL)
/**
 * layoutImageLL and imageIV are separate views; these accessors do not relate the image to its
 * container.
 */
val Activity.layoutImageLL: LinearLayout get() = findViewById(R.id.layoutImageLL)
val Activity.imageIV: ImageView get() = findViewById(R.id.imageIV)
val Activity.nameTV: TextView get() = findViewById(R.id.nameTV)
val Activity.descriptionTV: TextView get() = findViewById(R.id.descriptionTV)
val Activity.createDateTV: TextView get() = findViewById(R.id.createDateTV)
/**
 * contentRCV is only found by id here; no adapter or layout manager is set.
 */
val Activity.contentRCV: RecyclerView get() = findViewById(R.id.contentRCV)
