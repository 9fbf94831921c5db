/*
 * Feeds upload progress, as a whole percentage, to the Helper progress display.
 */
package durian.intechvalue.com.LandMeasure

import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.util.Helper

object UploadProgressListener: OnProgressListener<UploadTask.TaskSnapshot> {

    override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {

        // Multiplying before the Long division keeps the result from truncating to zero: 512 of
        // 2048 bytes gives 25.
        val progress = (100 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount).toInt()
        Helper.setProgress(progress)

    }

}
