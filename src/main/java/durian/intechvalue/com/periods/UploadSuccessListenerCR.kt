/*
 * First callback for one cutting-results image upload. When the upload succeeds, it closes the
 * progress dialog and requests the file's download URL. It hands itself to
 * UploadUrlCompleteListenerCR, which reads results, topicName, imagePath and the three indexes.
 */
package durian.intechvalue.com.periods

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.util.Helper

/**
 * Carries the indexes that locate the uploaded image inside modelCuttingDurianList for the URL
 * callback.
 */
class UploadSuccessListenerCR(val results: InputPeriod5SumDurianCutResults,
                            val topicName:String,
                            val imagePath:String,
                            val indexCuttingDurian:Int,
                            val indexDurianCutter:Int,
                            val index:Int) : OnSuccessListener<UploadTask.TaskSnapshot> {





    override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot) {
        // dismissDialog also clears Helper's stored dialog. A later upload gets a new dialog only
        // through showDialog or initProgressDialog.
        Helper.dismissDialog()
        // The download URL is fetched in a second async step, so the image record is only updated
        // later.
        taskSnapshot.metadata!!.reference!!.downloadUrl.addOnCompleteListener(UploadUrlCompleteListenerCR(this))
    }


}
