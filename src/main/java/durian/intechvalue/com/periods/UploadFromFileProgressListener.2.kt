/*
 * Turns each upload progress snapshot into a whole percentage and passes it to Helper.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.util.Helper

object UploadFromFileProgressListener : OnProgressListener<UploadTask.TaskSnapshot> {

    override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {
        // The math is done in Long and truncates, so 512 of 2048 bytes gives 25; a zero total
        // throws.
        val progress =
            (100 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount).toInt()
        Helper.setProgress(progress)
    }
}
