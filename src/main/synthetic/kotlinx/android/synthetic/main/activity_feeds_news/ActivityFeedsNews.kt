// Stands in for the kotlin-android-extensions view accessors of activity_feeds_news (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.activity_feeds_news

import android.app.Activity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.R

/**
 * Each read repeats the findViewById search of the current layout, and nothing is kept between
 * reads.
 */
val Activity.addNewsLL: LinearLayout get() = findViewById(R.id.addNewsLL)
val Activity.backRL: RelativeLayout get() = findViewById(R.id.backRL)
/**
 * A view with this id that is not a RecyclerView throws at the read.
 */
val Activity.newsRCV: RecyclerView get() = findViewById(R.id.newsRCV)
