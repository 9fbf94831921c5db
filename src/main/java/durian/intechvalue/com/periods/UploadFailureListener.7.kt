/*
 * Reacts to a failed upload task by dismissing the dialog through Helper, ignoring the exception's
 * details.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnFailureListener
import durian.intechvalue.com.util.Helper

internal object UploadFailureListener : OnFailureListener {
    override fun onFailure(it: Exception) {
        Helper.dismissDialog()
    }
}
