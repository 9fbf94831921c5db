/*
 * Pause listener for upload tasks that ignores pause events and keeps no state.
 */
package durian.intechvalue.com.LandMeasure

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

object UploadPausedListener : OnPausedListener<UploadTask.TaskSnapshot> {

    override fun onPaused(taskSnapshot: UploadTask.TaskSnapshot) {

    }

}
