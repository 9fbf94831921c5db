/*
 * Finishes one content image of a news post. After the upload, a second request fetches the
 * download URL, and only when that succeeds does the block get its fields and the shared counter
 * advance.
 */
package durian.intechvalue.com.news

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask

/**
 * Event Listener อัพโหลดรูปในเนื้อหาข่าวสารสำเร็จ
 */
class UploadContentSuccessListener(val activity: InputNewsFeeds, val data: String, val index: Int, val keyRef: String) : OnSuccessListener<UploadTask.TaskSnapshot> {
    /**
     * The block at index gets its URL and storage path; the content documents are written once the
     * last started upload has reported.
     */
    override fun onSuccess(snapshot: UploadTask.TaskSnapshot) {
        snapshot.metadata!!.reference!!.downloadUrl.addOnSuccessListener { uri ->
            activity.modelContentList[index].imageUrl = uri.toString()
            activity.modelContentList[index].imagePath = data
            // imageSent and imageSize live on the activity and are shared by every upload, so
            // imageSize must be set before any upload reports; with three images, the third URL to
            // arrive triggers setValueContent.
            activity.imageSent++
            if (activity.imageSent == activity.imageSize) {
                activity.setValueContent(keyRef)
            }
        }
    }
}
