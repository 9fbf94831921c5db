/*
 * Handles a finished Firebase Storage upload for one image of the InputPeriod1Leaves3 screen. It
 * closes the progress dialog and then asks the stored file for its download URL. It writes the
 * local path and that URL into the row chosen by topicName and index, or into the nested entry
 * chosen by indexOther for the "...Other" topics. Each lookup adds one to the screen's shared
 * imageSent counter. The screen is saved through setModelPeriod only when that counter equals
 * imageSize, so each image counted in imageSize needs its own listener.
 */
package durian.intechvalue.com.periods

import android.net.Uri

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.util.Helper

/**
 * topicName picks which list of leaves gets the result; indexOther is read only for the "...Other"
 * topics, where it selects an entry inside that row's other list.
 */
class Leaves3UploadSuccessListener(val leaves: InputPeriod1Leaves3, val topicName: String, val imagePath: String, val index: Int, val indexOther: Int) : OnSuccessListener<UploadTask.TaskSnapshot> {
    override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot) {
        // The dialog closes as soon as the bytes are stored, before the download URL has been
        // fetched.
        Helper.dismissDialog()
        // metadata and reference are forced non-null here. The download URL is fetched
        // asynchronously, and its listener runs after onSuccess has returned.
        taskSnapshot!!.metadata!!.reference!!.downloadUrl.addOnCompleteListener(object : OnCompleteListener<Uri> {
            // task.result is read only inside the success check. A failed lookup leaves that row's
            // imagePath and imageUrl unchanged.
            override fun onComplete(task: Task<Uri>) {
                // A topic that matches no branch sets no fields, but the image still counts as
                // sent below.
                if (task.isSuccessful) when (topicName) {
                    "mow" -> {
                        // index is the row in the topic's list and must be in range, or the write
                        // throws.
                        leaves.modelMowList[index].imagePath = imagePath
                        // The URL is stored as the Uri's string form.
                        leaves.modelMowList[index].imageUrl = "${task!!.result}"
                    }
                    "trim" -> {
                        leaves.modelTrimList[index].imagePath = imagePath
                        leaves.modelTrimList[index].imageUrl = "${task!!.result}"
                    }
                    "injectionWeed" -> {
                        leaves.modelInjectionWeedList[index].imagePath = imagePath
                        leaves.modelInjectionWeedList[index].imageUrl = "${task!!.result}"
                    }
                    "injectionWeedOther" -> {
                        // For example, index 2 and indexOther 0 write to
                        // modelInjectionWeedList[2].other[0] and leave row 2's own fields
                        // untouched.
                        leaves.modelInjectionWeedList[index].other[indexOther].imagePath = imagePath
                        leaves.modelInjectionWeedList[index].other[indexOther].imageUrl = "${task!!.result}"
                    }
                    "injectTreeWash" -> {
                        leaves.modelInjectTreeWashList[index].imagePath = imagePath
                        leaves.modelInjectTreeWashList[index].imageUrl = "${task!!.result}"
                    }
                    "injectTreeWashOther" -> {
                        leaves.modelInjectTreeWashList[index].other[indexOther].imagePath = imagePath
                        leaves.modelInjectTreeWashList[index].other[indexOther].imageUrl = "${task!!.result}"
                    }
                    "pullYoungLeaves" -> {
                        leaves.modelPullYoungLeavesList[index].imagePath = imagePath
                        leaves.modelPullYoungLeavesList[index].imageUrl = "${task!!.result}"
                    }
                    "pullYoungLeavesOther" -> {
                        leaves.modelPullYoungLeavesList[index].other[indexOther].imagePath = imagePath
                        leaves.modelPullYoungLeavesList[index].other[indexOther].imageUrl = "${task!!.result}"
                    }
                    "maintainLeaves" -> {
                        leaves.modelMaintainLeavesList[index].imagePath = imagePath
                        leaves.modelMaintainLeavesList[index].imageUrl = "${task!!.result}"
                    }
                    "maintainLeavesOther" -> {
                        leaves.modelMaintainLeavesList[index].other[indexOther].imagePath = imagePath
                        leaves.modelMaintainLeavesList[index].other[indexOther].imageUrl = "${task!!.result}"
                    }
                }
                // Every completed lookup counts as sent, whether or not it hit a topic, so the
                // save runs once the counter reaches imageSize.
                leaves.imageSent += 1
                // Once every image is uploaded, save the period
                if (leaves.imageSize == leaves.imageSent) {
                    // With imageSize 3, the first two completions only count. The third makes
                    // imageSent 3 and runs setModelPeriod once.
                    leaves.setModelPeriod()
                }
            }
        })
    }
}
