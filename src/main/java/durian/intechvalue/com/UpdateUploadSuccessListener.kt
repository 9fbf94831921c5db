/*
 * First success step of an edit upload: it hides the progress dialog and asks storage for the
 * uploaded file's download URL. It holds manage, m and index so UpdateUploadCompleteListener can
 * pass them on to writeUpdate.
 */
package durian.intechvalue.com

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.ModelFB.Master.MasterImage
import durian.intechvalue.com.util.Helper

/**
 * Event Listener อัพโหลดสำเร็จ
 */
class UpdateUploadSuccessListener(val manage: MasterManage, val m: MasterImage, val index: Int): OnSuccessListener<UploadTask.TaskSnapshot> {
    override fun onSuccess(snapshot: UploadTask.TaskSnapshot) {
        // cancel load
        Helper.dismissDialog()
        // get image url
        val download = snapshot.metadata!!.reference!!.downloadUrl
        download.addOnCompleteListener(UpdateUploadCompleteListener(this))
    }
}
