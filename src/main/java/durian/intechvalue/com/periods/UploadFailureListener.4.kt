/*
 * On a failed upload it only dismisses the Helper dialog; the exception is neither logged nor
 * reported.
 */
package durian.intechvalue.com.periods

import androidx.annotation.NonNull

import com.google.android.gms.tasks.OnFailureListener

import durian.intechvalue.com.util.Helper

object UploadFailureListener : OnFailureListener {
    override fun onFailure(@NonNull exception: Exception) {
        // Handle unsuccessful uploads
        Helper.dismissDialog()
    }
}
