/*
 * Reports storage upload progress to Helper as a whole percentage.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.util.Helper

object UploadProgressListener : OnProgressListener<UploadTask.TaskSnapshot> {
    override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {
        // For 512 of 2048 bytes this is 100 * 512 / 2048 = 25; multiplying first stops integer
        // division from truncating to zero.
        val progress = (100 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount).toInt()
        Helper.setProgress(progress)
    }

}
