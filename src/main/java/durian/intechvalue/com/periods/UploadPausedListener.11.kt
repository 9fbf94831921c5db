/*
 * Receives paused snapshots from a Firebase Storage upload and ignores them, so pausing leaves the
 * progress display and dialog unchanged.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

internal object UploadPausedListener : OnPausedListener<UploadTask.TaskSnapshot> {

    override fun onPaused(taskSnapshot: UploadTask.TaskSnapshot) {

    }
}
