/*
 * Closes the `Helper` dialog when an upload task fails. The exception itself is dropped.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnFailureListener
import durian.intechvalue.com.util.Helper

object UploadFromFileFailureListener: OnFailureListener {

    override fun onFailure(it: Exception) {
        Helper.dismissDialog()
    }
}
