/*
 * Closes the progress dialog through Helper whenever an upload task fails, ignoring the exception
 * itself.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnFailureListener
import durian.intechvalue.com.util.Helper

object UploadFailureListener : OnFailureListener {
    override fun onFailure(exception: java.lang.Exception) {
        Helper.dismissDialog()
    }

}
