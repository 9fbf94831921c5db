/*
 * Finishes one image upload for the large eggplant screen. On success it closes the progress
 * dialog, asks Firebase Storage for the file's download URL, and when that lookup completes writes
 * the local path and URL into the model entry chosen by topic and index. Every upload shares the
 * screen's imageSent counter, and the screen's setModelPeriod is called when that counter reaches
 * imageSize. So imageSize must hold the total number of uploads before the first lookup completes.
 */
package durian.intechvalue.com.periods

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.util.Helper

/**
 * One instance serves one uploaded file. topicName picks the target list and index the entry in
 * it. indexOther picks the nested other entry and is read only for the two topics ending in Other.
 * imagePath is stored as given, next to the fetched URL.
 */
internal class EggplantLargeUploadSuccessListener(
    private val large: InputPeriod3PhaseEggplantLarge,
    private val topicName: String,
    private val imagePath: String,
    private val index: Int,
    private val indexOther: Int
) : OnSuccessListener<UploadTask.TaskSnapshot> {
    /**
     * A failed upload does not reach this method, so it adds nothing to imageSent.
     */
    override fun onSuccess(snapshot: UploadTask.TaskSnapshot?) {
        // The dialog is closed before the download URL is fetched, so that lookup runs with no
        // dialog shown.
        Helper.dismissDialog()

        // Throws if the snapshot carries no metadata or storage reference.
        val downloadUrl: StorageReference = snapshot!!.metadata!!.reference!!
        // The local downloadUrl holds the storage reference; its downloadUrl property starts the
        // asynchronous lookup, and the completion listener runs whether that lookup succeeded or
        // failed.
        downloadUrl.downloadUrl.addOnCompleteListener(object : OnCompleteListener<Uri> {
            // If the URL lookup failed, task.result is not read and nothing is stored for this image.
            override fun onComplete(task: Task<Uri>) {
                // topicName picks which model list, and for the "Other" topics which nested entry,
                // gets the local path and download URL; index and indexOther must still point at
                // the same entries as when the upload began.
                if (task.isSuccessful) when (topicName) {
                    "injectionMaintainFlowers" -> {
                        (large.modelInjectionMaintainFlowersList[index] as InputPeriod3PhaseEggplantLarge.InjectionMaintainFlowersTemplate).imagePath =
                            imagePath
                        (large.modelInjectionMaintainFlowersList[index] as InputPeriod3PhaseEggplantLarge.InjectionMaintainFlowersTemplate).imageUrl =
                            "${task.result}"
                    }
                    "injectionMaintainFlowersOther" -> {
                        (large.modelInjectionMaintainFlowersList[index] as InputPeriod3PhaseEggplantLarge.InjectionMaintainFlowersTemplate).other[indexOther].imagePath =
                            imagePath
                        (large.modelInjectionMaintainFlowersList[index] as InputPeriod3PhaseEggplantLarge.InjectionMaintainFlowersTemplate).other[indexOther].imageUrl =
                            "${task.result}"
                    }
                    "mow" -> {
                        (large.modelMowList[index] as InputPeriod3PhaseEggplantLarge.MowTemplate).imagePath =
                            imagePath
                        (large.modelMowList[index] as InputPeriod3PhaseEggplantLarge.MowTemplate).imageUrl =
                            "${task.result}"
                    }
                    "trim" -> {
                        (large.modelTrimList[index] as InputPeriod3PhaseEggplantLarge.TrimTemplate).imagePath =
                            imagePath
                        (large.modelTrimList[index] as InputPeriod3PhaseEggplantLarge.TrimTemplate).imageUrl =
                            "${task.result}"
                    }
                    "injectionWeed" -> {
                        (large.modelInjectionWeedList[index] as InputPeriod3PhaseEggplantLarge.InjectionWeedTemplate).imagePath =
                            imagePath
                        (large.modelInjectionWeedList[index] as InputPeriod3PhaseEggplantLarge.InjectionWeedTemplate).imageUrl =
                            "${task.result}"
                    }
                    "injectionWeedOther" -> {
                        (large.modelInjectionWeedList[index] as InputPeriod3PhaseEggplantLarge.InjectionWeedTemplate).other[indexOther].imagePath =
                            imagePath
                        (large.modelInjectionWeedList[index] as InputPeriod3PhaseEggplantLarge.InjectionWeedTemplate).other[indexOther].imageUrl =
                            "${task.result}"
                    }
                }

                // Counted after a topic is handled or the lookup fails; an unknown topicName still counts but
                // stores nothing.
                large.imageSent = large.imageSent + 1
                // setModelPeriod runs once, when the count equals imageSize exactly; a count that
                // passes imageSize never triggers it.
                if (large.imageSize == large.imageSent) {
                    // Example: with imageSize 3, the third completed lookup raises imageSent from
                    // 2 to 3 and triggers this call; a fourth completion would make it 4 and skip
                    // it. The counter is not reset here, so a second batch on the same screen
                    // starts from the old count.
                    large.setModelPeriod()
                }
            }
        })
    }
}
