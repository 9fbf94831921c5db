/*
 * Finishes one image upload. If the download-URL task succeeded, the topic name picks whether the
 * row at the owner's index gets its first or last image path and URL, and any other topic changes
 * nothing. In every case the blooming screen's sent counter goes up, and when it equals imageSize
 * the period model is saved.
 */
package durian.intechvalue.com.periods

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class UploadUrlCompleteListener<TResult>(private val owner: UploadSuccessListener) : OnCompleteListener<Uri> {
    override fun onComplete(task: Task<Uri>) {
        // task.result is read only when the URL task succeeded.
        if (task.isSuccessful) when (owner.topicName) {
            "flowersBloomingFirst" -> {
                (owner.blooming.modelFlowersBloomingList[owner.index] as InputPeriod3PhaseFlowersBlooming.FlowersBloomingTemplate).imageFirstPath =
                        owner.imagePath
                (owner.blooming.modelFlowersBloomingList[owner.index] as InputPeriod3PhaseFlowersBlooming.FlowersBloomingTemplate).imageFirstUrl =
                        "${task.result}"
            }
            "flowersBloomingLast" -> {
                (owner.blooming.modelFlowersBloomingList[owner.index] as InputPeriod3PhaseFlowersBlooming.FlowersBloomingTemplate).imageLastPath =
                        owner.imagePath
                (owner.blooming.modelFlowersBloomingList[owner.index] as InputPeriod3PhaseFlowersBlooming.FlowersBloomingTemplate).imageLastUrl =
                        "${task.result}"
            }
        }
        // Save the period once every image has been uploaded
        owner.blooming.imageSent++
        if (owner.blooming.imageSize == owner.blooming.imageSent) {
            // With imageSize 2, the first callback makes imageSent 1 and waits; the second makes
            // it 2 and saves, even if one URL task failed.
            owner.blooming.setModelPeriod()
        }
    }
}
