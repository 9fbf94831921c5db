/*
 * Turns each Firebase Storage upload snapshot into a whole-number percentage and passes it to the
 * shared helper's progress display.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.util.Helper

internal object UploadProgressListener : OnProgressListener<UploadTask.TaskSnapshot> {

    override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {
        // Multiplying before dividing keeps integer division from truncating to zero: 512 of 2048
        // bytes gives 51200 / 2048 = 25.
        val progress =
            100 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount
        Helper.setProgress(progress.toInt())
    }

}
