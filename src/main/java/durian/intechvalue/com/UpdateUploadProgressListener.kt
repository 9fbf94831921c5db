/*
 * Reports edit-upload progress to Helper as a whole-number percentage.
 */
package durian.intechvalue.com

import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.util.Helper

/**
 * Event Listener กำลังอัพโหลด
 */
object UpdateUploadProgressListener: OnProgressListener<UploadTask.TaskSnapshot> {
    override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {
        // Multiplying by 100 before the Long division keeps the result: 512 of 2048 bytes gives
        // 51200 / 2048 = 25, while dividing first would give 0.
        val progress = 100 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount
        Helper.setProgress(progress.toInt())
    }
}
