/*
 * Reports an upload's progress to Helper as a whole percentage from 0 to 100.
 */
package durian.intechvalue.com.periods

import androidx.annotation.NonNull

import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.util.Helper

object UploadProgressListener : OnProgressListener<UploadTask.TaskSnapshot> {
    override fun onProgress(@NonNull taskSnapshot: UploadTask.TaskSnapshot) {

        // Multiplying before dividing keeps Long integer precision: 512 of 2048 bytes gives 51200
        // / 2048 = 25.
        val progress = 100 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount

        Helper.setProgress(progress.toInt())
    }
}
