/*
 * Second step of a cutting-results image upload. It reads the fields of UploadSuccessListenerCR,
 * writes the path and URL into one image entry nested three levels deep, and advances the shared
 * imageSent counter on InputPeriod5SumDurianCutResults.
 */
package durian.intechvalue.com.periods

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Stores the download URL of one uploaded image and saves the period after the last one.
 */
class UploadUrlCompleteListenerCR(private val outer: UploadSuccessListenerCR) : OnCompleteListener<Uri>{
    override fun onComplete(task: Task<Uri>) {
        val results = outer.results
        when(outer.topicName){
            "durianCutter" ->{
                // Only the "durianCutter" topic writes back, and only on a successful lookup; other
                // topics and failed lookups still count toward imageSent.
                if (task.isSuccessful) {
                    // The three indexes walk the nesting in order. For example, 0, 2 and 1 update
                    // image 1 of durianCutter 2 of modelCuttingDurianList entry 0. If the image
                    // list is null, ?. skips both writes without an error.
                    results.modelCuttingDurianList[outer.indexCuttingDurian].durianCutter[outer.indexDurianCutter].image?.get(outer.index)?.imagePath = outer.imagePath
                    results.modelCuttingDurianList[outer.indexCuttingDurian].durianCutter[outer.indexDurianCutter].image?.get(outer.index)?.imageUrl = task.result.toString()
                }
            }
        }
        // Save the period once every image has been uploaded
        results.imageSent += 1
        // Uses equality, so imageSize must be set before uploads start and each upload must
        // complete exactly once.
        if(results.imageSize == results.imageSent){
            // With imageSize 0, this never runs, because the count is at least 1 after the
            // increment.
            results.setModelPeriod()
        }
    }
}
