// Stands in for the kotlin-android-extensions view accessors of activity_report (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.activity_report

import android.app.Activity
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.R

/**
 * Every read is a fresh findViewById on the current content view, so refreshing all of these
 * totals together pays one tree search per property read; keeping the views in locals avoids the
 * repeats.
 */
val Activity.areaTotalCountTV: TextView get() = findViewById(R.id.areaTotalCountTV)
val Activity.areaTotalTV: TextView get() = findViewById(R.id.areaTotalTV)
val Activity.backRL: RelativeLayout get() = findViewById(R.id.backRL)
val Activity.durianTypeFormatRCV: RecyclerView get() = findViewById(R.id.durianTypeFormatRCV)
val Activity.durianTypeNumberTV: TextView get() = findViewById(R.id.durianTypeNumberTV)
val Activity.durianTypeTotalCountTV: TextView get() = findViewById(R.id.durianTypeTotalCountTV)
val Activity.exportExcelCV: CardView get() = findViewById(R.id.exportExcelCV)
val Activity.noYieldPercentTV: TextView get() = findViewById(R.id.noYieldPercentTV)
val Activity.numberTreesTV: TextView get() = findViewById(R.id.numberTreesTV)
val Activity.ownerCountTV: TextView get() = findViewById(R.id.ownerCountTV)
val Activity.reportProfileRCV: RecyclerView get() = findViewById(R.id.reportProfileRCV)
/**
 * The declared types are cast targets: reportProfileTypeSP must be a Spinner and the two lists
 * must be RecyclerViews in the layout, or the read throws ClassCastException at the call site.
 */
val Activity.reportProfileTypeSP: Spinner get() = findViewById(R.id.reportProfileTypeSP)
val Activity.treesTotalCountTV: TextView get() = findViewById(R.id.treesTotalCountTV)
val Activity.yieldPercentTV: TextView get() = findViewById(R.id.yieldPercentTV)
