/*
 * Accepts pause events from a Firebase Storage upload; the empty handler leaves all state
 * unchanged.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

internal object UploadPausedListener :
    OnPausedListener<UploadTask.TaskSnapshot> {
    override fun onPaused(it: UploadTask.TaskSnapshot) {

    }
}
