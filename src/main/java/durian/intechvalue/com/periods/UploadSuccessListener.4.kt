/*
 * After an upload succeeds, closes the progress dialog and asks storage for the file's download
 * link. It passes itself to the completion listener that writes the link back.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.util.Helper

/**
 * index selects the entry in the list that topicName picks, and imagePath is stored next to the
 * link.
 */
internal class UploadSuccessListener<TResult>(val substance: InputPeriod2InjectionSubstance, val topicName: String, val imagePath: String, val index: Int) : OnSuccessListener<UploadTask.TaskSnapshot> {
    override fun onSuccess(it: UploadTask.TaskSnapshot) {
        Helper.dismissDialog()
        it.metadata!!.reference!!.downloadUrl
            .addOnCompleteListener(DownloadUrlCompleteListener<Nothing>(this))
    }
}
