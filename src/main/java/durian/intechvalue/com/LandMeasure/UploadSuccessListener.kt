/*
 * After an image upload succeeds, closes the progress dialog and looks up the stored file's
 * download URL; UploadUrlCompleteListener then records the path and URL at index and, once every
 * image is counted, saves the area under keyRef.
 */
package durian.intechvalue.com.LandMeasure

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.util.Helper

class UploadSuccessListener(
        val measure: InputLandMeasure,
        val imagePath: String,
        val index: Int,
        val keyRef: String
) : OnSuccessListener<UploadTask.TaskSnapshot> {

    override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot?) {

        Helper.dismissDialog()
        taskSnapshot!!.metadata!!.reference!!.downloadUrl.addOnCompleteListener(
                UploadUrlCompleteListener(this)
        )

    }

}
