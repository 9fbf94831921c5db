/*
 * Pause callback for uploads that does nothing, so a pause leaves the progress display unchanged.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

internal object UploadPausedListener : OnPausedListener<UploadTask.TaskSnapshot> {
    override fun onPaused(it: UploadTask.TaskSnapshot) {}
}
