/*
 * Takes the result of a download-URL request for one uploaded image and, if it succeeded, stores
 * the image path and returned URL on the matching entry of the owner's period model. The owner, an
 * UploadSuccessListener, carries the model, topic, path and indices set when the upload began.
 * Every completion, successful or not, advances the model's imageSent counter, and the period
 * model is saved once that count equals imageSize.
 */
package durian.intechvalue.com.periods

import android.net.Uri

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * All target data comes from owner, so an instance writes only to the single entry its owner
 * names.
 */
class UploadCompleteListener internal constructor(private val owner: UploadSuccessListener) : OnCompleteListener<Uri> {
    /**
     * The casts assume the entry at index has the template type for its topic, or a
     * ClassCastException is thrown. An out-of-range index or indexOther also throws, and either
     * way the counter is not advanced.
     */
    override fun onComplete(task: Task<Uri>) {
        // The topic name picks which model list gets the path and URL; an unknown topic or a failed
        // URL lookup updates nothing but still counts toward imageSent. The "Other" topics write
        // into the nested other list at indexOther.
        if (task.isSuccessful) when (owner.topicName) {
            "injectionMaintainFlowers" -> {
                (owner.small.modelInjectionMaintainFlowersList[owner.index] as InputPeriod3PhaseEggplantSmall.InjectionMaintainFlowersTemplate).imagePath = owner.imagePath
                (owner.small.modelInjectionMaintainFlowersList[owner.index] as InputPeriod3PhaseEggplantSmall.InjectionMaintainFlowersTemplate).imageUrl = "${task.result}"
            }
            "injectionMaintainFlowersOther" -> {
                (owner.small.modelInjectionMaintainFlowersList[owner.index] as InputPeriod3PhaseEggplantSmall.InjectionMaintainFlowersTemplate).other[owner.indexOther].imagePath = owner.imagePath
                (owner.small.modelInjectionMaintainFlowersList[owner.index] as InputPeriod3PhaseEggplantSmall.InjectionMaintainFlowersTemplate).other[owner.indexOther].imageUrl = "${task.result}"
            }
            "mow" -> {
                (owner.small.modelMowList[owner.index] as InputPeriod3PhaseEggplantSmall.MowTemplate).imagePath = owner.imagePath
                (owner.small.modelMowList[owner.index] as InputPeriod3PhaseEggplantSmall.MowTemplate).imageUrl = "${task.result}"
            }
            "trim" -> {
                (owner.small.modelTrimList[owner.index] as InputPeriod3PhaseEggplantSmall.TrimTemplate).imagePath = owner.imagePath
                (owner.small.modelTrimList[owner.index] as InputPeriod3PhaseEggplantSmall.TrimTemplate).imageUrl = "${task.result}"
            }
            "injectionWeed" -> {
                (owner.small.modelInjectionWeedList[owner.index] as InputPeriod3PhaseEggplantSmall.InjectionWeedTemplate).imagePath = owner.imagePath
                (owner.small.modelInjectionWeedList[owner.index] as InputPeriod3PhaseEggplantSmall.InjectionWeedTemplate).imageUrl = "${task.result}"
            }
            "injectionWeedOther" -> {
                (owner.small.modelInjectionWeedList[owner.index] as InputPeriod3PhaseEggplantSmall.InjectionWeedTemplate).other[owner.indexOther].imagePath = owner.imagePath
                (owner.small.modelInjectionWeedList[owner.index] as InputPeriod3PhaseEggplantSmall.InjectionWeedTemplate).other[owner.indexOther].imageUrl = "${task.result}"
            }
        }

        // Once every image has been uploaded, save the period model
        owner.small.imageSent += 1
        // The check is for equality, so the save runs on the completion that makes the counts
        // match: with imageSize 3, the third completion raises imageSent from 2 to 3 and saves.
        if (owner.small.imageSize == owner.small.imageSent) {
            owner.small.setModelPeriod()
        }
    }
}
