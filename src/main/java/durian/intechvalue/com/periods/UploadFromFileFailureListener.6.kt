/*
 * Closes the shared Helper dialog when an upload fails; the exception is not read.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnFailureListener
import durian.intechvalue.com.util.Helper

object UploadFromFileFailureListener :OnFailureListener {

    override fun onFailure(exception: Exception) {
        Helper.dismissDialog()
    }

}
