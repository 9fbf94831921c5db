/*
 * On any upload failure, only dismisses the dialog shown by Helper and ignores the exception.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnFailureListener

import durian.intechvalue.com.util.Helper

internal object UploadFromFileFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Helper.dismissDialog()
    }
}
