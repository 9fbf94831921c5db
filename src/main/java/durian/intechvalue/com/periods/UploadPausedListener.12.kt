package durian.intechvalue.com.periods

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

/**
 * A shared stateless object, since a paused upload needs no per-upload data.
 */
internal object UploadPausedListener : OnPausedListener<UploadTask.TaskSnapshot> {
    override fun onPaused(it: UploadTask.TaskSnapshot) {
        // Nothing to do while the upload is paused
    }
}
