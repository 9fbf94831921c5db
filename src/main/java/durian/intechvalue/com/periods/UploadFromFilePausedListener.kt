/*
 * Receives pause events from a Firebase Storage upload and takes no action on them.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

object UploadFromFilePausedListener : OnPausedListener<UploadTask.TaskSnapshot>{

    override fun onPaused(taskSnapshot: UploadTask.TaskSnapshot) {
    }
}
