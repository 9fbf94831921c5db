/*
 * Pause listener for new-item uploads; a pause is accepted and nothing is changed.
 */
package durian.intechvalue.com

import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.UploadTask

/**
 * เมื่ออัพโหลดหยุด
 */
object UploadPausedListener: OnPausedListener<UploadTask.TaskSnapshot> {
    override fun onPaused(taskSnapshot: UploadTask.TaskSnapshot) {}
}
