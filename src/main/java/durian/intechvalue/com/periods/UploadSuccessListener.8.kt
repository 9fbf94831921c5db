/*
 * When an upload finishes, closes the progress dialog and requests the stored file's download URL,
 * passing itself to UploadUrlCompleteListener so the topic, path and row index travel with that
 * request.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.util.Helper

internal class UploadSuccessListener(val blooming: InputPeriod3PhaseFlowersBlooming, val topicName: String, val imagePath: String, val index: Int) : OnSuccessListener<UploadTask.TaskSnapshot> {
    override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot) {
        Helper.dismissDialog()
        val downloadUrl = taskSnapshot.metadata!!.reference!!.downloadUrl
        downloadUrl.addOnCompleteListener(UploadUrlCompleteListener<Any?>(this))
    }

}
