/*
 * First of two callbacks for one InputPeriod4MaintainFruit image upload. When the upload succeeds,
 * it closes the progress dialog and asks for the file's download URL. It passes itself to
 * UploadFromFileCompleteListenerMF, which reads these fields.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.util.Helper

/**
 * Carries which topic, row and sub-row an uploaded image belongs to, so the download URL can be
 * written back later.
 */
class UploadFromFileSuccessListenerMF(
    val fruit: InputPeriod4MaintainFruit,
    val topicName: String,
    val imagePath: String,
    val index: Int,
    val indexOther: Int) : OnSuccessListener<UploadTask.TaskSnapshot> {

    override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot?) {
        // Dismissed before the URL is fetched, so the dialog closes even while the URL lookup is
        // still pending.
        Helper.dismissDialog()

        // Any of the three !! throws on null. In that case no URL is requested, imageSent is never
        // counted, and the period is not saved.
        taskSnapshot!!.metadata!!.reference!!.downloadUrl.addOnCompleteListener(
            UploadFromFileCompleteListenerMF(
                this
            )
        )
    }

}
