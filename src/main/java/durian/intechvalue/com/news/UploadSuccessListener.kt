package durian.intechvalue.com.news

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask

/**
 * Event Listener อัพโหลดรูปปกข่าวสารสำเร็จ
 */
class UploadSuccessListener(val activity: InputNewsFeeds, val data: String, val keyRef: String) : OnSuccessListener<UploadTask.TaskSnapshot> {
    /**
     * The cover's URL and storage path go into mNews before the news document is written, so
     * addValue and updateValue store them.
     */
    override fun onSuccess(snapshot: UploadTask.TaskSnapshot) {
        snapshot.metadata!!.reference!!.downloadUrl.addOnSuccessListener { uri ->
            activity.mNews?.imageUrl = uri.toString()
            activity.mNews?.imagePath = data
            if (activity.status == "new") {
                activity.addValue(keyRef)
            } else {
                activity.updateValue(keyRef)
            }
        }
    }
}
