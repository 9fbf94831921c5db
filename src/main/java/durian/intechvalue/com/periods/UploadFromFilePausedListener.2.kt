package durian.intechvalue.com.periods

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

/**
 * Pause listener for storage uploads; it takes no action when an upload pauses.
 */
object UploadFromFilePausedListener : OnPausedListener<UploadTask.TaskSnapshot> {

    override fun onPaused(taskSnapshot: UploadTask.TaskSnapshot) {
    }

}
