/*
 * After an image upload succeeds, closes the progress dialog and asks Storage for the file's
 * download URL. topicName then picks one of leaves' model lists; the entry at index gets the local
 * imagePath and that URL. For topics ending in Other, the fields go to that entry's other list at
 * indexOther instead. Each completion advances the shared leaves.imageSent counter, and when it
 * equals leaves.imageSize, leaves.setModelPeriod runs. So imageSize must hold the number of
 * uploads before the last of them completes.
 */
package durian.intechvalue.com.periods

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.periods.InputPeriod1Leaves1.InjectTreeWashTemplate
import durian.intechvalue.com.periods.InputPeriod1Leaves1.InjectionWeedTemplate
import durian.intechvalue.com.periods.InputPeriod1Leaves1.MaintainLeavesTemplate
import durian.intechvalue.com.periods.InputPeriod1Leaves1.MowTemplate
import durian.intechvalue.com.periods.InputPeriod1Leaves1.PullYoungLeavesTemplate
import durian.intechvalue.com.periods.InputPeriod1Leaves1.TrimTemplate
import durian.intechvalue.com.util.Helper

/**
 * topicName selects the target list and index the entry in it. indexOther is used only by the
 * Other topics, and imagePath is stored as given beside the URL.
 */
internal class UploadSuccessListener(private val leaves: InputPeriod1Leaves1,
                                     private val topicName: String,
                                     private val imagePath: String, private val index: Int,
                                     private val indexOther: Int) : OnSuccessListener<UploadTask.TaskSnapshot> {
    /**
     * The snapshot, its metadata and its reference are all asserted non-null, so a missing piece
     * throws before the URL lookup starts.
     */
    override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot?) {
        // Runs first, so the dialog is closed even if an assertion below throws.
        Helper.dismissDialog()
        // downloadUrl is asynchronous, so the model changes only in this callback, after onSuccess
        // has returned.
        taskSnapshot!!.metadata!!.reference!!.downloadUrl.addOnCompleteListener(object : OnCompleteListener<Uri> {
            // A topicName that matches no branch writes nothing, yet the counter below still
            // advances for it. Example: "trim" with index 2 fills the third TrimTemplate in
            // modelTrimList. A missing index or indexOther throws on list access.
            override fun onComplete(task: Task<Uri>) {
                // task.result is read only on success; a failed URL lookup writes nothing but is
                // still counted.
                if (task.isSuccessful) when (topicName) {
                    "injectionWeed" -> {
                        (leaves.modelInjectionWeedList[index] as InjectionWeedTemplate).imagePath = imagePath
                        (leaves.modelInjectionWeedList[index] as InjectionWeedTemplate).imageUrl = task.result.toString()
                    }
                    "maintainLeaves" -> {
                        (leaves.modelMaintainLeavesList[index] as MaintainLeavesTemplate).imagePath = imagePath
                        (leaves.modelMaintainLeavesList[index] as MaintainLeavesTemplate).imageUrl = task.result.toString()
                    }
                    "pullYoungLeaves" -> {
                        (leaves.modelPullYoungLeavesList[index] as PullYoungLeavesTemplate).imagePath = imagePath
                        (leaves.modelPullYoungLeavesList[index] as PullYoungLeavesTemplate).imageUrl = task.result.toString()
                    }
                    "injectTreeWash" -> {
                        (leaves.modelInjectTreeWashList[index] as InjectTreeWashTemplate).imagePath = imagePath
                        (leaves.modelInjectTreeWashList[index] as InjectTreeWashTemplate).imageUrl = task.result.toString()
                    }
                    "mow" -> {
                        (leaves.modelMowList[index] as MowTemplate).imagePath = imagePath
                        (leaves.modelMowList[index] as MowTemplate).imageUrl = task.result.toString()
                    }
                    "trim" -> {
                        (leaves.modelTrimList[index] as TrimTemplate).imagePath = imagePath
                        (leaves.modelTrimList[index] as TrimTemplate).imageUrl = task.result.toString()
                    }
                    "injectionWeedOther" -> {
                        (leaves.modelInjectionWeedList[index] as InjectionWeedTemplate).other[indexOther].imagePath = imagePath
                        (leaves.modelInjectionWeedList[index] as InjectionWeedTemplate).other[indexOther].imageUrl = task.result.toString()
                    }
                    "injectTreeWashOther" -> {
                        (leaves.modelInjectTreeWashList[index] as InjectTreeWashTemplate).other[indexOther].imagePath = imagePath
                        (leaves.modelInjectTreeWashList[index] as InjectTreeWashTemplate).other[indexOther].imageUrl = task.result.toString()
                    }
                    "maintainLeavesOther" -> {
                        (leaves.modelMaintainLeavesList[index] as MaintainLeavesTemplate).other[indexOther].imagePath = imagePath
                        (leaves.modelMaintainLeavesList[index] as MaintainLeavesTemplate).other[indexOther].imageUrl = task.result.toString()
                    }
                    "pullYoungLeavesOther" -> {
                        (leaves.modelPullYoungLeavesList[index] as PullYoungLeavesTemplate).other[indexOther].imagePath = imagePath
                        (leaves.modelPullYoungLeavesList[index] as PullYoungLeavesTemplate).other[indexOther].imageUrl = task.result.toString()
                    }
                }
                // Save the period once every pending image has been uploaded
                leaves.imageSent++
                if (leaves.imageSize == leaves.imageSent) {
                    // The == test fires only when the count hits imageSize exactly: with imageSize
                    // 3 it runs on the third completion. Once imageSent passes imageSize, it does
                    // not run again.
                    leaves.setModelPeriod()
                }
            }
        })
    }
}
