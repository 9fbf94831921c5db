/*
 * Passes upload progress to Helper as a whole-number percentage.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.util.Helper

internal object UploadProgressListener : OnProgressListener<UploadTask.TaskSnapshot> {
    override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {
        // For example, 512 of 2048 bytes gives 51200 / 2048 = 25; a zero total throws
        // ArithmeticException.
        Helper.setProgress((100 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount).toInt())
    }
}
