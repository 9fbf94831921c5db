/*
 * Reports upload progress as a whole percentage through Helper's progress display.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.util.Helper

object InputPeriod1MainUploadFromFile3 : OnProgressListener<UploadTask.TaskSnapshot> {
    override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {
        // Multiplying before the Long division makes 512 of 2048 bytes give 25 rather than 0.
        val progress = (100 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount).toInt()
        Helper.setProgress(progress)
    }

}
