/*
 * Pause listener for uploads; a paused upload triggers no action here.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

object InputPeriod1MainUploadFromFile4 : OnPausedListener<UploadTask.TaskSnapshot> {
    override fun onPaused(taskSnapshot: UploadTask.TaskSnapshot) {
    }

}
