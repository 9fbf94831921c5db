// Stands in for the kotlin-android-extensions view accessors of activity_input_chance_5_main (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.activity_input_chance_5_main

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import durian.intechvalue.com.R

/**
 * Each accessor has no backing field, so every read runs findViewById again on the activity's
 * current content view; before setContentView, or when the id is absent, the non-null declared
 * type makes the read throw.
 */
val Activity.saveLL: LinearLayout get() = findViewById(R.id.saveLL)
val Activity.durianTypeNumberTV: TextView get() = findViewById(R.id.durianTypeNumberTV)
val Activity.landNoTV: TextView get() = findViewById(R.id.landNoTV)
val Activity.areaTV: TextView get() = findViewById(R.id.areaTV)
/**
 * startProjectDateCV and projectStartDateEdt are looked up separately; nothing here links the card
 * to the edit text.
 */
val Activity.startProjectDateCV: CardView get() = findViewById(R.id.startProjectDateCV)
val Activity.projectStartDateEdt: EditText get() = findViewById(R.id.projectStartDateEdt)
val Activity.sumDurianCutResultsLL: LinearLayout get() = findViewById(R.id.sumDurianCutResultsLL)
val Activity.sumDurianVolumeLL: LinearLayout get() = findViewById(R.id.sumDurianVolumeLL)
