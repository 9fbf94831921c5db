// Stands in for the kotlin-android-extensions view accessors of activity_input_chance_2_injection (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.activity_input_chance_2_injection

import android.app.Activity
import android.widget.LinearLayout
import android.widget.RadioGroup
import durian.intechvalue.com.R

/**
 * Each read repeats the lookup, and a view of another type throws ClassCastException.
 */
val Activity.isInjectionRG: RadioGroup get() = findViewById(R.id.isInjectionRG)
/**
 * This saveLL is a separate declaration from the same-named ones in other packages.
 */
val Activity.saveLL: LinearLayout get() = findViewById(R.id.saveLL)
