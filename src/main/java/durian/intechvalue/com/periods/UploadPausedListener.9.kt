/*
 * Receives paused-upload notifications for an upload task; the callback is empty, so pausing
 * changes no state.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

internal object UploadPausedListener : OnPausedListener<UploadTask.TaskSnapshot> {
    override fun onPaused(taskSnapshot: UploadTask.TaskSnapshot) {
        // Upload is paused
    }
}
