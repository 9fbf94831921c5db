/*
 * When an upload fails, the shared progress dialog is closed and the exception is not used.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnFailureListener

import durian.intechvalue.com.util.Helper

internal object UploadFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        // Handle unsuccessful uploads
        Helper.dismissDialog()
    }
}
