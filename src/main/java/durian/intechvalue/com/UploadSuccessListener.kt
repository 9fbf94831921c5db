/*
 * First success step of a new-item upload: it hides the progress dialog and asks for the stored
 * file's download URL. It then passes itself to UploadCompleteListener, which writes m once the
 * URL is known.
 */
package durian.intechvalue.com

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.util.Helper

/**
 * Event Listener อัพโหลดสำเร็จ
 */
class UploadSuccessListener(val manage: MasterManage, val m: MasterImage): OnSuccessListener<UploadTask.TaskSnapshot> {
    override fun onSuccess(snapshot: UploadTask.TaskSnapshot) {
        // cancel load
        Helper.dismissDialog()
        // get image url
        val download = snapshot.metadata!!.reference!!.downloadUrl
        download.addOnCompleteListener(UploadCompleteListener(this))
    }
}
