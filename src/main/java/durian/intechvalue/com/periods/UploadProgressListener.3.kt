/*
 * Turns Firebase Storage upload progress into a whole percentage and passes it to Helper's
 * progress display.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.util.Helper

object UploadProgressListener : OnProgressListener<UploadTask.TaskSnapshot> {
    override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {
        // Multiplying before dividing keeps the Long arithmetic exact: 512 of 2048 bytes gives
        // 51200 / 2048 = 25.
        val p = (100 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount).toInt()
        Helper.setProgress(p)
    }
}
