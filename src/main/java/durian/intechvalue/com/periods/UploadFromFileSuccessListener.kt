/*
 * After an upload succeeds, closes the progress dialog and requests the uploaded file's download
 * URL. The screen, topic, path and indices travel with this listener to
 * UploadFromFileCompleteListener, which stores them on the matching model.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.util.Helper

class UploadFromFileSuccessListener(val buds: InputPeriod2OpenFlowerBuds,
                                    val topicName: String,
                                    val imagePath: String,
                                    val index: Int,
                                    val indexOther: Int) : OnSuccessListener<UploadTask.TaskSnapshot> {

    override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot?) {
        Helper.dismissDialog()
        // The snapshot, its metadata and its reference are force-unwrapped, so each must be
        // non-null here.
        taskSnapshot!!.metadata!!.reference!!.downloadUrl.addOnCompleteListener(UploadFromFileCompleteListener(this))
    }
}
