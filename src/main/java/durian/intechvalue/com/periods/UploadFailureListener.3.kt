/*
 * Closes the shared Helper dialog when a Play services task fails; the exception itself is
 * ignored.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnFailureListener

import durian.intechvalue.com.util.Helper

object UploadFailureListener : OnFailureListener {
     override fun onFailure(exception: java.lang.Exception) {
        Helper.dismissDialog()
    }
}
