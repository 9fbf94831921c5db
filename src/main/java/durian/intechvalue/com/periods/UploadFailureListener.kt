/*
 * Closes the shared Helper dialog when an upload fails and otherwise ignores the exception.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnFailureListener
import durian.intechvalue.com.util.Helper

internal object UploadFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Helper.dismissDialog()
    }
}
