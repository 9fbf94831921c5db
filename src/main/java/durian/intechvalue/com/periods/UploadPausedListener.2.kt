/*
 * Accepts upload pause events and does nothing with them, so no dialog or state changes.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

object UploadPausedListener : OnPausedListener<UploadTask.TaskSnapshot> {
   override fun onPaused(snapshot: UploadTask.TaskSnapshot) {}
}
