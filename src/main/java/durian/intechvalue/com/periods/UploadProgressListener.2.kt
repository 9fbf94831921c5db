/*
 * Sends each upload progress event to the helper as a whole-number percentage.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.util.Helper

object UploadProgressListener : OnProgressListener<UploadTask.TaskSnapshot> {
   override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {
      // The Long math multiplies before dividing: 512 of 2048 bytes gives 25.
      val progress = 100 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount
      Helper.setProgress(progress.toInt())
   }
}
