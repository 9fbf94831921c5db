/*
 * Closes the shared progress dialog when an upload fails. The exception itself is not passed on or
 * shown.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnFailureListener

import durian.intechvalue.com.util.Helper

internal object UploadFailureListener: OnFailureListener {
    override fun onFailure(exception: Exception) {
        Helper.dismissDialog()
    }
}
