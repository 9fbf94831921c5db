/*
 * First callback of one InputPeriod4Main image upload. When the Storage upload succeeds, it closes
 * the shared progress dialog and starts the download-URL request. UploadFromFileCompleteListenerP4
 * then finishes that request, using this object's fields.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.util.Helper

/**
 * Carries everything the completion step needs: index picks the entry in the topic's list, and
 * indexOther picks the entry in its other list.
 */
internal class UploadFromFileSuccessListenerP4(val main: InputPeriod4Main, val topicName: String, val imagePath: String, val index: Int, val indexOther: Int) : OnSuccessListener<UploadTask.TaskSnapshot> {
    override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot) {

        // Helper keeps only one dialog for all uploads. This call therefore closes it even while
        // other images of the same save are still uploading.
        Helper.dismissDialog()
        // The upload snapshot does not hold the URL, so it takes a second async lookup. Both !!
        // throw if the snapshot has no metadata or reference.
        taskSnapshot.metadata!!.reference!!.downloadUrl.addOnCompleteListener(
            UploadFromFileCompleteListenerP4(this@UploadFromFileSuccessListenerP4)
        )


    }
}
