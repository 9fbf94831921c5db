/*
 * Closes the shared progress dialog through Helper when an upload fails, without inspecting the
 * exception.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnFailureListener
import durian.intechvalue.com.util.Helper

internal object UploadFailureListener : OnFailureListener {
    override fun onFailure(it: Exception) {
        Helper.dismissDialog()
    }
}
