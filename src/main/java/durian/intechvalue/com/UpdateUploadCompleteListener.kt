/*
 * Last step of an edit upload: once the download URL request finishes, it writes the URL string
 * with the item and index kept by the parent listener.
 */
package durian.intechvalue.com

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Event Listener อัพโหลดสำเร็จ
 */
class UpdateUploadCompleteListener(private val parent: UpdateUploadSuccessListener): OnCompleteListener<Uri> {
    override fun onComplete(task: Task<Uri>) {
        // A failed URL lookup writes nothing and shows nothing.
        if (task.isSuccessful) {
            parent.manage.writeUpdate(task.result.toString(), parent.m, parent.index)
        }
    }
}
