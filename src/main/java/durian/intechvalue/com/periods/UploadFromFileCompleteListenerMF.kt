/*
 * Finishes one image upload for the InputPeriod4MaintainFruit screen.
 * UploadFromFileSuccessListenerMF registers this listener on the download-URL lookup and passes
 * itself in, so the topic, indexes and local path come from it. This listener stores the path and
 * URL on the matching template and then adds one to fruit's imageSent. fruit's imageSize and
 * imageSent are shared by every upload of one save. setModelPeriod runs on the completion that
 * makes them equal.
 */
package durian.intechvalue.com.periods

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Writes the uploaded image's local path and download URL into the matching template, then counts
 * the upload.
 */
class UploadFromFileCompleteListenerMF(
    private val success: UploadFromFileSuccessListenerMF
) : OnCompleteListener<Uri> {

    /**
     * Each topic picks a list on fruit and the template type to cast to. The two ...Other topics
     * then take entry indexOther of that template's other list, which is cast to
     * DrugFormulaOtherTemplate. For example, "mowOther" is not a branch, so it would write
     * nothing. A failed lookup skips the whole when, and only the count below runs. The casts
     * throw if a list entry holds another template type.
     */
    override fun onComplete(task: Task<Uri>) {

        // An unknown topic name matches no branch, but the upload is still counted below.
        if(task.isSuccessful) when(success.topicName){
            "injectionStretchFlowers" ->{
                (success.fruit.modelInjectionStretchFlowersList[success.index] as InputPeriod4MaintainFruit.InjectionStretchFlowersTemplate).imagePath = success.imagePath
                (success.fruit.modelInjectionStretchFlowersList[success.index] as InputPeriod4MaintainFruit.InjectionStretchFlowersTemplate).imageUrl = task.result.toString()
            }
            "mow" ->{
                (success.fruit.modelMowList[success.index] as InputPeriod4MaintainFruit.MowTemplate).imagePath = success.imagePath
                (success.fruit.modelMowList[success.index] as InputPeriod4MaintainFruit.MowTemplate).imageUrl = task.result.toString()
            }
            "injectionWeed" -> {
                (success.fruit.modelInjectionWeedList[success.index] as InputPeriod4MaintainFruit.InjectionWeedTemplate).imagePath = success.imagePath
                (success.fruit.modelInjectionWeedList[success.index] as InputPeriod4MaintainFruit.InjectionWeedTemplate).imageUrl = task.result.toString()
            }
            "injectionWeedOther" ->{
                (((success.fruit.modelInjectionWeedList[success.index] as InputPeriod4MaintainFruit.InjectionWeedTemplate).other[success.indexOther]) as InputPeriod4MaintainFruit.DrugFormulaOtherTemplate).imagePath = success.imagePath
                (((success.fruit.modelInjectionWeedList[success.index] as InputPeriod4MaintainFruit.InjectionWeedTemplate).other[success.indexOther]) as InputPeriod4MaintainFruit.DrugFormulaOtherTemplate).imageUrl = task.result.toString()
            }
            "injectionStretchFlowersOther" ->{
                (((success.fruit.modelInjectionStretchFlowersList[success.index] as InputPeriod4MaintainFruit.InjectionStretchFlowersTemplate).other[success.indexOther]) as InputPeriod4MaintainFruit.DrugFormulaOtherTemplate).imagePath = success.imagePath
                (((success.fruit.modelInjectionStretchFlowersList[success.index] as InputPeriod4MaintainFruit.InjectionStretchFlowersTemplate).other[success.indexOther]) as InputPeriod4MaintainFruit.DrugFormulaOtherTemplate).imageUrl = task.result.toString()
            }
        }

        // Save the period once every pending image has been uploaded
        success.fruit.imageSent++
        if(success.fruit.imageSize == success.fruit.imageSent){
            // The check is exact equality. With imageSize 2, the second completion saves. With
            // imageSize 0, the count is already 1 after the first increment, so the check never
            // passes.
            success.fruit.setModelPeriod()
        }
    }

}
