package durian.intechvalue.com.periods

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

/**
 * Pausing needs no handling and the progress value is left as it was.
 */
object UploadPausedListener : OnPausedListener<UploadTask.TaskSnapshot> {
    override fun onPaused(taskSnapshot: UploadTask.TaskSnapshot) {
        // Nothing to do while the upload is paused
    }

}
