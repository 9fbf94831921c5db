/*
 * Handles a paused storage upload by doing nothing, so pausing leaves the screen unchanged.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

object UploadPausedListener : OnPausedListener<UploadTask.TaskSnapshot> {
    override fun onPaused(taskSnapshot: UploadTask.TaskSnapshot) {

    }
}
