/*
 * Records where an uploaded image can be downloaded. Once the download link for a stored file
 * resolves, it writes the local path and the link onto one substance entry and counts the upload
 * as finished. The success listener that started the request supplies the list, the field pair and
 * the index, through its topic name and index. A counter shared on the substance decides when the
 * period model is saved.
 */
package durian.intechvalue.com.periods

import android.net.Uri

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Keeps the success listener of one upload so the link is written back to the same entry and
 * topic.
 */
internal class DownloadUrlCompleteListener<TResult>(val listener: UploadSuccessListener<*>) : OnCompleteListener<Uri> {
    /**
     * The entry at index must already exist and be of the template type that its topic names, or
     * the lookup or cast throws. Topics ending in More fill the drugFormulaMore fields instead of
     * the main image fields.
     */
    override fun onComplete(task: Task<Uri>) {
        // A failed link request, or a topic name that matches no branch, writes nothing, but the
        // code below still counts the upload. For example, with imageSize 3 the third completion
        // calls setModelPeriod even if one link failed.
        if (task.isSuccessful) when(listener.topicName){
            "injectionSubstanceGeneral" ->{
                (listener.substance.modelInjectionSubstanceGeneralList[listener.index] as InputPeriod2InjectionSubstance.InjectionSubstanceGeneralTemplate).imagePath = listener.imagePath
                (listener.substance.modelInjectionSubstanceGeneralList[listener.index] as InputPeriod2InjectionSubstance.InjectionSubstanceGeneralTemplate).imageUrl = "${task.result}"
            }
            "injectionSubstanceGeneralMore" ->{
                (listener.substance.modelInjectionSubstanceGeneralList[listener.index] as InputPeriod2InjectionSubstance.InjectionSubstanceGeneralTemplate).drugFormulaMoreImagePath = listener.imagePath
                (listener.substance.modelInjectionSubstanceGeneralList[listener.index] as InputPeriod2InjectionSubstance.InjectionSubstanceGeneralTemplate).drugFormulaMoreImageUrl = "${task.result}"
            }
            "injectionSubstanceCatchLeaves" ->{
                (listener.substance.modelInjectionSubstanceCatchLeavesList[listener.index] as InputPeriod2InjectionSubstance.InjectionSubstanceCatchLeavesTemplate).imagePath = listener.imagePath
                (listener.substance.modelInjectionSubstanceCatchLeavesList[listener.index] as InputPeriod2InjectionSubstance.InjectionSubstanceCatchLeavesTemplate).imageUrl = "${task.result}"
            }

            "injectionSubstanceCatchLeavesMore" ->{
                (listener.substance.modelInjectionSubstanceCatchLeavesList[listener.index] as InputPeriod2InjectionSubstance.InjectionSubstanceCatchLeavesTemplate).drugFormulaMoreImagePath = listener.imagePath
                (listener.substance.modelInjectionSubstanceCatchLeavesList[listener.index] as InputPeriod2InjectionSubstance.InjectionSubstanceCatchLeavesTemplate).drugFormulaMoreImageUrl = "${task.result}"
            }
        }
        // once every image has been uploaded, save the period model
        listener.substance.imageSent++
        if(listener.substance.imageSize == listener.substance.imageSent){
            listener.substance.setModelPeriod()
        }
    }
}
