/*
 * Reports Firebase upload progress to Helper as a whole percentage.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.util.Helper

internal object UploadProgressListener : OnProgressListener<UploadTask.TaskSnapshot> {
    override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {
        // Multiplying by 100 before the Long division keeps precision: 512 of 2048 bytes gives
        // 51200 / 2048 = 25, not 0.
        val progress =
            (100 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount).toInt()
        Helper.setProgress(progress)
    }
}
