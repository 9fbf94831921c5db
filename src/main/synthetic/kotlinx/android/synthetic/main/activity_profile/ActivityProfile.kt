// Stands in for the kotlin-android-extensions view accessors of activity_profile (the plugin can't run under Maven).
package kotlinx.android.synthetic.main.activity_profile

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.android.material.button.MaterialButton
import durian.intechvalue.com.R

/**
 * This shares the backRL name and id with the other screens' packages; importing it from more than
 * one of them in a file makes backRL ambiguous.
 */
val Activity.backRL: RelativeLayout get() = findViewById(R.id.backRL)
val Activity.changeImageRL: RelativeLayout get() = findViewById(R.id.changeImageRL)
val Activity.saveMBtn: MaterialButton get() = findViewById(R.id.saveMBtn)
val Activity.userImageIV: ImageView get() = findViewById(R.id.userImageIV)
val Activity.firstNameEdt: EditText get() = findViewById(R.id.firstNameEdt)
val Activity.lastNameEdt: EditText get() = findViewById(R.id.lastNameEdt)
/**
 * passwordEdt and passwordConfirmEdt are separate lookups; these accessors only return the views,
 * so any comparison of their text is up to the caller.
 */
val Activity.passwordEdt: EditText get() = findViewById(R.id.passwordEdt)
val Activity.passwordConfirmEdt: EditText get() = findViewById(R.id.passwordConfirmEdt)
val Activity.emailEdt: EditText get() = findViewById(R.id.emailEdt)
val Activity.phoneNumberEdt: EditText get() = findViewById(R.id.phoneNumberEdt)
val Activity.addressEdt: EditText get() = findViewById(R.id.addressEdt)
