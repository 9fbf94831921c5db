/*
 * Ignores upload pause events, so Helper's progress display stays unchanged while paused.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

object UploadPausedListener: OnPausedListener<UploadTask.TaskSnapshot> {
    override fun onPaused(taskSnapshot: UploadTask.TaskSnapshot) {

    }
}
