/*
 * Reports Firebase Storage upload progress to Helper as a whole percentage.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.util.Helper

object UploadFromFileProgressListener : OnProgressListener<UploadTask.TaskSnapshot> {

    override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {

        // Multiplying before dividing keeps integer precision, so 512 of 2048 bytes gives 51200 /
        // 2048 = 25.
        val progress = (100* taskSnapshot.bytesTransferred/ taskSnapshot.totalByteCount).toInt()
        Helper.setProgress(progress)
    }
}
