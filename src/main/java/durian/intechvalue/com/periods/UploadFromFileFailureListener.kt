/*
 * Dismisses Helper's dialog when the task it is attached to fails; the exception is otherwise
 * dropped.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnFailureListener

import durian.intechvalue.com.util.Helper

class UploadFromFileFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Helper.dismissDialog()
    }

}
