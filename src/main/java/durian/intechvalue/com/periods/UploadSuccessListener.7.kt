/*
 * After an upload finishes, closes the dialog and requests the file's download URL. It then hands
 * itself to UploadCompleteListener, so the topic, path and indices it carries decide where that
 * URL is stored.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.util.Helper

/**
 * index selects the entry in the topic's list; indexOther is read only for the Other topics.
 */
class UploadSuccessListener internal constructor(val small: InputPeriod3PhaseEggplantSmall, val topicName: String, val imagePath: String, val index: Int, val indexOther: Int) : OnSuccessListener<UploadTask.TaskSnapshot> {

    override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot) {

        Helper.dismissDialog()

        // The download URL is fetched from the uploaded file's storage reference.
        val downloadUrl = taskSnapshot.metadata!!.reference!!.downloadUrl
        downloadUrl .addOnCompleteListener(UploadCompleteListener(this))
    }
}
