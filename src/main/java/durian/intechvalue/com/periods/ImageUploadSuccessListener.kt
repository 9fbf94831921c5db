/*
 * Handles a finished Firebase Storage image upload for a leaves period record. On success it
 * closes the progress dialog, then asks for the file's download URL without blocking. When that
 * request completes, it stores the local path and the URL on the list entry chosen by topicName,
 * index and indexOther. Every completion also raises the counter kept on leaves. All listeners for
 * one batch share that counter, and the period is saved once the counter reaches the expected
 * image count.
 */
package durian.intechvalue.com.periods

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.util.Helper

class ImageUploadSuccessListener(val leaves: InputPeriod1Leaves2, val topicName: String, val imagePath: String, val index: Int, val indexOther: Int)
   : OnSuccessListener<UploadTask.TaskSnapshot> {
   /**
    * The dialog closes as soon as the bytes are stored, before the download URL is known.
    */
   override fun onSuccess(snapshot: UploadTask.TaskSnapshot) {
      Helper.dismissDialog()
      // Both !! assertions throw if the snapshot has no metadata or reference, and then no URL is
      // requested.
      val downloadUrl: Task<Uri> = snapshot.metadata!!.reference!!.downloadUrl
      downloadUrl.addOnCompleteListener(object : OnCompleteListener<Uri> {
         override fun onComplete(task: Task<Uri>) {
            // If the URL request fails, or topicName matches no case, no fields change, but the
            // counter below still advances.
            if (task.isSuccessful) when (topicName) {
               "injectTreeWash" -> {
                  leaves.modelInjectTreeWashList[index].imagePath = imagePath
                  leaves.modelInjectTreeWashList[index].imageUrl = task.result.toString()
               }
               "injectTreeWashOther" -> {
                  // The "Other" topics write to a nested entry, other[indexOther] inside entry
                  // index; only these cases read indexOther.
                  leaves.modelInjectTreeWashList[index].other[indexOther].imagePath = imagePath
                  leaves.modelInjectTreeWashList[index].other[indexOther].imageUrl = task.result.toString()
               }
               "trim" -> {
                  leaves.modelTrimList[index].imagePath = imagePath
                  leaves.modelTrimList[index].imageUrl = task.result.toString()
               }
               "mow" -> {
                  leaves.modelMowList[index].imagePath = imagePath
                  leaves.modelMowList[index].imageUrl = task.result.toString()
               }
               "injectionWeed" -> {
                  leaves.modelInjectionWeedList[index].imagePath = imagePath
                  leaves.modelInjectionWeedList[index].imageUrl = task.result.toString()
               }
               "injectionWeedOther" -> {
                  leaves.modelInjectionWeedList[index].other[indexOther].imagePath = imagePath
                  leaves.modelInjectionWeedList[index].other[indexOther].imageUrl = task.result.toString()
               }
               "pullYoungLeaves" -> {
                  leaves.modelPullYoungLeavesList[index].imagePath = imagePath
                  leaves.modelPullYoungLeavesList[index].imageUrl = task.result.toString()
               }
               "pullYoungLeavesOther" -> {
                  leaves.modelPullYoungLeavesList[index].other[indexOther].imagePath = imagePath
                  leaves.modelPullYoungLeavesList[index].other[indexOther].imageUrl = task.result.toString()
               }
               "maintainLeaves" -> {
                  leaves.modelMaintainLeavesList[index].imagePath = imagePath
                  leaves.modelMaintainLeavesList[index].imageUrl = task.result.toString()
               }
               "maintainLeavesOther" -> {
                  leaves.modelMaintainLeavesList[index].other[indexOther].imagePath = imagePath
                  leaves.modelMaintainLeavesList[index].other[indexOther].imageUrl = task.result.toString()
               }
            }
            // Save the period once every queued image has been uploaded
            leaves.imageSent++
            if (leaves.imageSize == leaves.imageSent) {
               // The equality check fires once, when the count reaches imageSize exactly. For
               // example, with imageSize 3 it fires on the third completion.
               leaves.setModelPeriod()
            }
         }
      })
   }
}
