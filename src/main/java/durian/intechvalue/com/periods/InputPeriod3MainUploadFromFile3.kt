/*
 * Turns upload progress into a whole-number percentage and passes it to the helper's progress
 * display.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.util.Helper

object InputPeriod3MainUploadFromFile3: OnProgressListener<UploadTask.TaskSnapshot> {

    override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {
        // Multiplying before dividing keeps the integer result: 512 of 2048 bytes gives 25, not 0.
        val progress = (100 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount).toInt()
        Helper.setProgress(progress)
    }
}
