/*
 * Receives upload pause events and does nothing with them.
 */
package durian.intechvalue.com.periods

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

object InputPeriod3MainUploadFromFile4: OnPausedListener<UploadTask.TaskSnapshot> {

    override fun onPaused(it: UploadTask.TaskSnapshot) {
    }
}
