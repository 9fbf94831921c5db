/*
 * Closes the helper dialog when a file upload succeeds, then requests the stored file's download
 * URL and passes the result to a completion listener that gets this object.
 */
package durian.intechvalue.com.periods

import android.net.Uri

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.util.Helper

/**
 * Its constructor values tell the completion listener which list entry to update and which local
 * path to record.
 */
class InputPeriod3MainUploadFromFile2 (val main: InputPeriod3Main, val topicName: String, val imagePath: String, val index: Int, val indexOther: Int): OnSuccessListener<UploadTask.TaskSnapshot?> {

    override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot?) {
        Helper.dismissDialog()
        val ref1 = taskSnapshot?.metadata?.reference
        val task: Task<Uri> = ref1!!.downloadUrl
        task.addOnCompleteListener (InputPeriod3MainUploadFromFile2Complete(this))
    }
}
