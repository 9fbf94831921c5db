package durian.intechvalue.com.periods

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

/**
 * Registered so pause events have a listener; nothing is done when an upload pauses.
 */
object UploadPausedListener : OnPausedListener<UploadTask.TaskSnapshot> {
    override fun onPaused(snapshot: UploadTask.TaskSnapshot) {
        // A paused upload needs no handling
    }
}
