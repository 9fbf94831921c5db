/*
 * Completes one image upload on the bangle period screen: it hides the progress dialog, asks for
 * the download URL, and stores that URL and the local path on the item chosen by topicName and
 * index. Every completion, successful or not, adds one to imageSent, and when imageSent reaches
 * imageSize the period is saved through setModelPeriod. Both counters live on the screen and are
 * shared by every upload, so imageSize must be set before the first upload finishes.
 */
package durian.intechvalue.com.periods

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.util.Helper

internal class BangleUploadSuccessListener internal constructor(private val bangle: InputPeriod3PhaseBangle, private val topicName: String, private val imagePath: String, private val index: Int, private val indexOther: Int) : OnSuccessListener<UploadTask.TaskSnapshot> {
    override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot) {
        // The dialog is dismissed by the first upload to finish, even while others are still
        // running.
        Helper.dismissDialog()
        // The download URL is fetched in a second async call, so the counter moves only after both
        // the upload and the URL lookup finish.
        taskSnapshot.metadata!!.reference!!.downloadUrl.addOnCompleteListener(object : OnCompleteListener<Uri> {
            override fun onComplete(task: Task<Uri>) {
                // Store the local path and download URL on the item the image belongs to
                if (task.isSuccessful) when (topicName) {
                    "mow" -> {
                        bangle.modelMowList[index].imagePath = imagePath
                        // task.result is read only when the URL lookup succeeded; a failed lookup
                        // stores nothing but is still counted below.
                        bangle.modelMowList[index].imageUrl = task.result.toString()
                    }
                    "trim" -> {
                        bangle.modelTrimList[index].imagePath = imagePath
                        bangle.modelTrimList[index].imageUrl = task.result.toString()
                    }
                    "injectionWeed" -> {
                        bangle.modelInjectionWeedList[index].imagePath = imagePath
                        bangle.modelInjectionWeedList[index].imageUrl = task.result.toString()
                    }
                    "injectionWeedOther" -> {
                        // The "Other" topics use indexOther to pick a nested entry inside the item
                        // at index; both indices must still be valid when the callback runs.
                        bangle.modelInjectionWeedList[index].other[indexOther].imagePath = imagePath
                        bangle.modelInjectionWeedList[index].other[indexOther].imageUrl = task.result.toString()
                    }
                    "injectionCuringFlowers" -> {
                        bangle.modelInjectionCuringFlowersList[index].imagePath = imagePath
                        bangle.modelInjectionCuringFlowersList[index].imageUrl = task.result.toString()
                    }
                    "injectionCuringFlowersOther" -> {
                        bangle.modelInjectionCuringFlowersList[index].other[indexOther].imagePath = imagePath
                        bangle.modelInjectionCuringFlowersList[index].other[indexOther].imageUrl = task.result.toString()
                    }
                }
                // Save the period once every image has been uploaded
                bangle.imageSent = bangle.imageSent + 1
                // Equality means the save runs once, when the last completion arrives: with
                // imageSize 2, the second completion saves. With imageSize 0 the counts never
                // match and the period is never saved.
                if (bangle.imageSize == bangle.imageSent) {
                    bangle.setModelPeriod()
                }
            }
        })
    }
}
