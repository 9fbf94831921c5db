/*
 * Reacts to a finished storage upload by closing the dialog, then requests the uploaded file's
 * download URL.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.util.Helper

class InputPeriod1MainUploadFromFile2(val main: InputPeriod1Main, val topicName: String,
                                      val imagePath: String, val index: Int, val indexOther: Int) : OnSuccessListener<UploadTask.TaskSnapshot> {

    override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot) {
        Helper.dismissDialog()
        // The URL arrives asynchronously, so this object is handed on to let the next listener
        // read topicName and the indices.
        taskSnapshot.metadata!!.reference!!.downloadUrl.addOnCompleteListener(InputPeriod1MainUploadFromFile21(this))
    }

}
