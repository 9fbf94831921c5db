/*
 * Closes Helper's shared dialog when an upload fails, without using the exception.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnFailureListener
import durian.intechvalue.com.util.Helper

object UploadFailureListener: OnFailureListener{
    override fun onFailure(exception: java.lang.Exception) {
        Helper.dismissDialog()
    }
}
