/*
 * Holds one ProgressDialog in a single nullable field. Init replaces any old dialog, dismiss both
 * hides the dialog and clears the field, and the other calls do nothing while the field is null.
 */
package durian.intechvalue.com.util

import android.app.ProgressDialog
import android.content.Context
import com.google.firebase.storage.UploadTask

/**
 * The one upload progress dialog shared by every Firebase Storage upload: callers init and show it
 * before putBytes, feed it percentages from their progress listeners and dismiss it on success or
 * failure.
 */
object Helper {
    private var progressDialog: ProgressDialog? = null

    fun initProgressDialog(context: Context) {
        dismissDialog()
        progressDialog = ProgressDialog(context).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setTitle("กำลังอัปโหลด")
            setMessage("")
            max = 100
            setCancelable(false)
        }
    }

    fun showDialog(context: Context) {
        // Builds a dialog with this context only when none is stored. Otherwise it reuses the
        // existing one.
        if (progressDialog == null) initProgressDialog(context)
        progressDialog?.show()
    }

    fun setProgress(p: Int) {
        progressDialog?.progress = p
    }

    fun dismissDialog() {
        progressDialog?.let { if (it.isShowing) it.dismiss() }
        // Clearing the field means a later setProgress or pauseDialog does nothing until a dialog
        // is built again.
        progressDialog = null
    }

    fun hideDialog() {
        dismissDialog()
    }

    fun pauseDialog() {
        progressDialog?.setMessage("หยุดชั่วคราว")
    }

    fun updateDialogProgress(t: UploadTask.TaskSnapshot) {
        // The value is a percent of bytes, so 250 of 1000 bytes gives 25. The multiply happens
        // before the Long division, so fractions are floored. A zero total is skipped to avoid
        // dividing by zero.
        if (t.totalByteCount > 0) setProgress((100 * t.bytesTransferred / t.totalByteCount).toInt())
    }

    fun showProgressDialog(t: UploadTask.TaskSnapshot) {
        updateDialogProgress(t)
    }
}
