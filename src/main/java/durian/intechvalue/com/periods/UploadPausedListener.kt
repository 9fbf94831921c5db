/*
 * Accepts upload pause callbacks and does nothing with them, so pausing changes no state.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

internal object UploadPausedListener : OnPausedListener<UploadTask.TaskSnapshot> {
    override fun onPaused(it: UploadTask.TaskSnapshot) {}
}
