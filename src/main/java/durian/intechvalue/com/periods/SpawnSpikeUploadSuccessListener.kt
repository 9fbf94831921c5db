/*
 * Completes one image upload for the spawn-spike period. When the storage upload succeeds, it
 * closes the progress dialog and asks for the file's download URL. When that fetch finishes, it
 * writes the local path and the URL string onto the model entry chosen by topicName, index and
 * indexOther. Every finished fetch adds one to outerInstance.imageSent, and comparing that count
 * with imageSize decides when setModelPeriod saves the period. For that reason, imageSize must
 * already equal the number of uploads started before any of them finishes.
 */
package durian.intechvalue.com.periods

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.util.Helper

/**
 * Records an uploaded image's path and download URL on the matching model entry. index picks the
 * entry and indexOther the item in its other list, used only by the two "Other" topics.
 */
internal class SpawnSpikeUploadSuccessListener internal constructor(
    private val outerInstance: InputPeriod3PhaseSpawnSpike,
    private val topicName: String,
    private val imagePath: String,
    private val index: Int,
    private val indexOther: Int
) : OnSuccessListener<UploadTask.TaskSnapshot> {

    override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot) {
        // The dialog closes once the upload finishes, before the download URL is fetched.
        Helper.dismissDialog()
        // metadata and its reference are both forced with !!, so a snapshot lacking either throws
        // before the URL is requested. downloadUrl returns a Task that completes later.
        val downloadUrl = taskSnapshot.metadata!!.reference!!.downloadUrl
        // The callback writes into outerInstance's model lists, so the entries at index and, for
        // the Other topics, indexOther must still exist when it runs. Example:
        // "injectionWeedOther" with index 1 and indexOther 0 sets imagePath and imageUrl on the
        // first item of other in the second injection-weed entry.
        downloadUrl.addOnCompleteListener(object : OnCompleteListener<Uri> {
            // Runs for a failed URL fetch too; that case stores nothing but is still counted.
            override fun onComplete(task: Task<Uri>) {
                // A topic name matching no branch stores nothing but still counts toward imageSent
                // below.
                if (task.isSuccessful) when (topicName) {
                    "injectionStretchFlowers" -> {
                        (outerInstance.modelInjectionStretchFlowersList[index] as InputPeriod3PhaseSpawnSpike.InjectionStretchFlowersTemplate).imagePath =
                            imagePath
                        (outerInstance.modelInjectionStretchFlowersList[index] as InputPeriod3PhaseSpawnSpike.InjectionStretchFlowersTemplate).imageUrl =
                            task.result.toString()
                    }
                    "mow" -> {
                        (outerInstance.modelMowList[index] as InputPeriod3PhaseSpawnSpike.MowTemplate).imagePath =
                            imagePath
                        (outerInstance.modelMowList[index] as InputPeriod3PhaseSpawnSpike.MowTemplate).imageUrl =
                            task.result.toString()
                    }
                    "trim" -> {
                        (outerInstance.modelTrimList[index] as InputPeriod3PhaseSpawnSpike.TrimTemplate).imagePath =
                            imagePath
                        (outerInstance.modelTrimList[index] as InputPeriod3PhaseSpawnSpike.TrimTemplate).imageUrl =
                            task.result.toString()
                    }
                    "injectionWeed" -> {
                        (outerInstance.modelInjectionWeedList[index] as InputPeriod3PhaseSpawnSpike.InjectionWeedTemplate).imagePath =
                            imagePath
                        (outerInstance.modelInjectionWeedList[index] as InputPeriod3PhaseSpawnSpike.InjectionWeedTemplate).imageUrl =
                            task.result.toString()
                    }
                    "injectionWeedOther" -> {
                        (outerInstance.modelInjectionWeedList[index] as InputPeriod3PhaseSpawnSpike.InjectionWeedTemplate).other
                            .get(indexOther).imagePath = imagePath
                        (outerInstance.modelInjectionWeedList[index] as InputPeriod3PhaseSpawnSpike.InjectionWeedTemplate)
                            .other.get(indexOther).imageUrl = task.result.toString()
                    }
                    "injectionStretchFlowersOther" -> {
                        (outerInstance.modelInjectionStretchFlowersList[index] as InputPeriod3PhaseSpawnSpike.InjectionStretchFlowersTemplate).other
                            .get(indexOther).imagePath = imagePath
                        (outerInstance.modelInjectionStretchFlowersList[index] as InputPeriod3PhaseSpawnSpike.InjectionStretchFlowersTemplate)
                            .other.get(indexOther).imageUrl = task.result.toString()
                    }
                }

                // Save the period once every pending image has been uploaded
                outerInstance.imageSent = outerInstance.imageSent + 1
                // Equality, not >=, so setModelPeriod runs once, when the last expected image is
                // counted. Example: imageSize 3 saves on the third completion. A failed upload
                // never increments, so the save does not happen.
                if (outerInstance.imageSize == outerInstance.imageSent) outerInstance.setModelPeriod()
            }
        })
    }


}
