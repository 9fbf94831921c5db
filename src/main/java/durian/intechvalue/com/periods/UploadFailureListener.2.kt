/*
 * Closes the progress dialog when an upload fails and ignores the exception.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnFailureListener

import durian.intechvalue.com.util.Helper

object UploadFailureListener : OnFailureListener {
   override fun onFailure(exception: Exception) {
      Helper.dismissDialog()
   }
}
