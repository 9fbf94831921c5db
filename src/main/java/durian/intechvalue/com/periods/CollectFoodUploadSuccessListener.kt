/*
 * Completes one image upload in a batch. After the upload task succeeds, it asks the storage
 * reference for a download URL. It then writes the local path and that URL onto the template
 * chosen by topicName and index, or onto that template's other entry at indexOther. Every finished
 * URL lookup bumps food.imageSent, and the lookup that brings it level with food.imageSize calls
 * setModelPeriod. One instance exists per image, and all of them share food's counters.
 */
package durian.intechvalue.com.periods

import android.net.Uri

import androidx.annotation.NonNull

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.UploadTask

import durian.intechvalue.com.util.Helper

/**
 * Records one uploaded image on the matching template, or on one of its "other" entries, then
 * counts it toward the batch total.
 */
internal class CollectFoodUploadSuccessListener(private val food: InputPeriod2CollectFood,
                                    private val topicName: String, private val imagePath: String, private val index: Int, private val indexOther: Int)
    : OnSuccessListener<UploadTask.TaskSnapshot> {

    /**
     * Runs only when the byte upload succeeded. A failed upload never reaches this method, so it
     * adds nothing to imageSent.
     */
    override fun onSuccess(@NonNull taskSnapshot: UploadTask.TaskSnapshot) {
        // The dialog closes as soon as the bytes are up, before the download URL is fetched.
        Helper.dismissDialog()
        // Both !! throw if the snapshot lacks metadata or a reference. The URL lookup is its own
        // Task, so the fields below are set later, after onSuccess has returned.
        taskSnapshot.metadata!!.reference!!.downloadUrl.addOnCompleteListener(object : OnCompleteListener<Uri> {
            // Called once the lookup ends, whether it succeeded or failed; task.result is read
            // only inside the isSuccessful branch. Each cast throws ClassCastException if the list
            // entry at index is another template type. An index or indexOther out of range throws
            // before imageSent is bumped.
            override fun onComplete(@NonNull task: Task<Uri>) {

                // topicName picks the list; the "Other" topics also use indexOther. Both indexes
                // must still be valid when this runs, and an unknown topic sets nothing but is
                // still counted.
                if (task.isSuccessful) when(topicName) {
                    "mow" -> {
                        (food.modelMowList[index] as InputPeriod2CollectFood.MowTemplate).imagePath = imagePath
                        (food.modelMowList[index] as InputPeriod2CollectFood.MowTemplate).imageUrl = task.result.toString()
                    }
                    "trim" -> {
                        (food.modelTrimList[index] as InputPeriod2CollectFood.TrimTemplate).imagePath = imagePath
                        (food.modelTrimList[index] as InputPeriod2CollectFood.TrimTemplate).imageUrl = task.result.toString()
                    }
                    "injectionWeed" -> {
                        (food.modelInjectionWeedList[index] as InputPeriod2CollectFood.InjectionWeedTemplate).imagePath = imagePath
                        (food.modelInjectionWeedList[index] as InputPeriod2CollectFood.InjectionWeedTemplate).imageUrl = task.result.toString()
                    }
                    "injectTreeWash" -> {
                        (food.modelInjectTreeWashList[index] as InputPeriod2CollectFood.InjectTreeWashTemplate).imagePath = imagePath
                        (food.modelInjectTreeWashList[index] as InputPeriod2CollectFood.InjectTreeWashTemplate).imageUrl = task.result.toString()
                    }
                    "collectFoodForm" -> {
                        (food.modelCollectFoodFormList[index] as InputPeriod2CollectFood.CollectFoodFormTemplate).imagePath = imagePath
                        (food.modelCollectFoodFormList[index] as InputPeriod2CollectFood.CollectFoodFormTemplate).imageUrl = task.result.toString()
                    }
                    "injectionWeedOther" -> {
                        (food.modelInjectionWeedList[index] as InputPeriod2CollectFood.InjectionWeedTemplate)
                            .other[indexOther].imagePath = imagePath
                        (food.modelInjectionWeedList[index] as InputPeriod2CollectFood.InjectionWeedTemplate)
                            .other[indexOther].imageUrl = task.result.toString()
                    }
                    "collectFoodFormOther" -> {
                        (food.modelCollectFoodFormList[index] as InputPeriod2CollectFood.CollectFoodFormTemplate)
                            .other[indexOther].imagePath = imagePath
                        (food.modelCollectFoodFormList[index] as InputPeriod2CollectFood.CollectFoodFormTemplate)
                            .other[indexOther].imageUrl = task.result.toString()
                    }
                    "injectTreeWashOther" -> {
                        (food.modelInjectTreeWashList[index] as InputPeriod2CollectFood.InjectTreeWashTemplate)
                            .other[indexOther].imagePath = imagePath
                        (food.modelInjectTreeWashList[index] as InputPeriod2CollectFood.InjectTreeWashTemplate)
                            .other[indexOther].imageUrl = task.result.toString()
                    }
                }
                // setModelPeriod runs only when the count exactly equals imageSize. It runs once
                // per batch only if imageSize is set before uploads finish.
                food.imageSent++
                if (food.imageSize == food.imageSent) {
                    // Example: with imageSize 3, the first two lookups leave imageSent at 1 and 2.
                    // The third makes it 3 and triggers this call. A fourth lookup would make it 4
                    // and call nothing, since nothing here resets imageSent.
                    food.setModelPeriod()
                }
            }
        })
    }
}
