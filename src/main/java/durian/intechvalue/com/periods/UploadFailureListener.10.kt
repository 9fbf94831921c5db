/*
 * Closes the shared helper dialog when a Google Play services task fails, and does nothing with
 * the exception itself.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnFailureListener
import durian.intechvalue.com.util.Helper

internal object UploadFailureListener : OnFailureListener {

    override fun onFailure(exception: Exception) {
        Helper.dismissDialog()
    }
}
