/*
 * Last step of a new-item upload: after the download URL task succeeds, it writes the URL string
 * together with the parent's item through manage.
 */
package durian.intechvalue.com

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Event Listener อัพโหลดสำเร็จ
 */
class UploadCompleteListener(private val parent: UploadSuccessListener): OnCompleteListener<Uri> {
    override fun onComplete(task: Task<Uri>) {
        if (task.isSuccessful) {
            parent.manage.write(task.result.toString(), parent.m)
        }
    }
}
