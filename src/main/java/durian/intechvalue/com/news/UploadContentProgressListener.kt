/*
 * Turns each progress report from a content image upload into a whole percentage for
 * Helper.setProgress.
 */
package durian.intechvalue.com.news

import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.util.Helper

/**
 * Event Listener กำลังอัพโหลดรูปในเนื้อหาข่าวสาร
 */
object UploadContentProgressListener : OnProgressListener<UploadTask.TaskSnapshot> {
    override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {
        // The multiplication comes before the division in Long math, so 512 of 2048 bytes gives
        // 51200 / 2048 = 25.
        val progress = 100 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount
        Helper.setProgress(progress.toInt())
    }
}
