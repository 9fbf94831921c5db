// Stands in for the kotlin-android-extensions view accessors of activity_manage_profile (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.activity_manage_profile

import android.app.Activity
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import durian.intechvalue.com.R

/**
 * backRL here and in the profile, report and news packages all read R.id.backRL, so the same name
 * returns that view from whichever layout the activity has set.
 */
val Activity.backRL: RelativeLayout get() = findViewById(R.id.backRL)
val Activity.addProfileFAB: ExtendedFloatingActionButton get() = findViewById(R.id.addProfileFAB)
val Activity.profileRCV: RecyclerView get() = findViewById(R.id.profileRCV)
/**
 * The four search views are looked up one by one, and each read costs its own findViewById.
 */
val Activity.searchRL: RelativeLayout get() = findViewById(R.id.searchRL)
val Activity.searchCloseRL: RelativeLayout get() = findViewById(R.id.searchCloseRL)
val Activity.searchEdt: EditText get() = findViewById(R.id.searchEdt)
val Activity.viewSearchCV: CardView get() = findViewById(R.id.viewSearchCV)
