/*
 * When a file upload fails, closes the shared progress dialog through Helper and ignores the
 * exception.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnFailureListener

import durian.intechvalue.com.util.Helper

object UploadFromFileFailureListener : OnFailureListener {

    override fun onFailure(exception: Exception) {
        Helper.dismissDialog()
    }
}
