/*
 * Pause callback for a Firebase Storage upload whose body is empty, so pausing changes nothing.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

object UploadPausedListener : OnPausedListener<UploadTask.TaskSnapshot> {
    override fun onPaused(taskSnapshot: UploadTask.TaskSnapshot) { }
}
