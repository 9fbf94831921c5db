/*
 * Receives pause events from an upload task and ignores them, so a pause leaves the dialog
 * unchanged.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

internal object UploadPausedListener : OnPausedListener<UploadTask.TaskSnapshot>{
    override fun onPaused(it: UploadTask.TaskSnapshot) {
    }

}
