/*
 * Last step of the per-image upload path for the InputPeriod4Main screen.
 * UploadFromFileSuccessListenerP4 adds this listener to the download-URL task and hands itself
 * over, so topicName, index, indexOther and imagePath are the values captured when that upload
 * began. main's imageSize and imageSent form one counter shared by every upload of a save. Each
 * completion adds one, and only the completion that makes them equal calls setModelPeriod, so the
 * period is saved once, after the last image.
 */
package durian.intechvalue.com.periods

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Completion handler for the download-URL lookup of one uploaded image. It writes the local path
 * and the resulting URL back into the matching template of the screen's model lists, then counts
 * the image as sent.
 */
internal class UploadFromFileCompleteListenerP4(private val listener: UploadFromFileSuccessListenerP4) : OnCompleteListener<Uri> {
    /**
     * task.result is the download Uri, and its toString is stored as imageUrl next to the local
     * imagePath. Path is written before URL, and each write repeats the list lookup and cast.
     * Entries in the other list under fertilizingSoil must be FertilizerFormulaOtherTemplate,
     * while the three maintenance topics expect DrugFormulaOtherTemplate. For example, topic
     * "maintenancePourBaseOther" with index 1 and indexOther 0 fills
     * modelMaintenancePourBaseList[1].other[0]. Topics without the Other suffix never read
     * indexOther, so any value there is ignored.
     */
    override fun onComplete(task: Task<Uri>) {
        // The topic names the list and template type; names ending in "Other" also pick an entry
        // of that template's other list by indexOther. An unknown topic writes nothing but is
        // still counted below. A failed lookup likewise writes nothing and is still counted.
        if (task.isSuccessful) when(listener.topicName){
            "fertilizingSoil" -> {
                (listener.main.modelFertilizingSoilList[listener.index] as InputPeriod4Main.FertilizingSoilTemplate).imagePath = listener.imagePath
                (listener.main.modelFertilizingSoilList[listener.index] as InputPeriod4Main.FertilizingSoilTemplate).imageUrl = task.result.toString()
            }
            "maintenancePourBase" -> {
                (listener.main.modelMaintenancePourBaseList[listener.index] as InputPeriod4Main.MaintenancePourBaseTemplate).imagePath = listener.imagePath
                (listener.main.modelMaintenancePourBaseList[listener.index] as InputPeriod4Main.MaintenancePourBaseTemplate).imageUrl = task.result.toString()
            }
            "maintenanceSmearTree" -> {
                (listener.main.modelMaintenanceSmearTreeList[listener.index] as InputPeriod4Main.MaintenanceSmearTreeTemplate).imagePath = listener.imagePath
                (listener.main.modelMaintenanceSmearTreeList[listener.index] as InputPeriod4Main.MaintenanceSmearTreeTemplate).imageUrl = task.result.toString()
            }
            "maintenanceAcupuncture" -> {
                (listener.main.modelMaintenanceAcupunctureList[listener.index] as InputPeriod4Main.MaintenanceAcupunctureTemplate).imagePath = listener.imagePath
                (listener.main.modelMaintenanceAcupunctureList[listener.index] as InputPeriod4Main.MaintenanceAcupunctureTemplate).imageUrl = task.result.toString()
            }
            "fertilizingSoilOther" -> {
                ((listener.main.modelFertilizingSoilList[listener.index] as InputPeriod4Main.FertilizingSoilTemplate).other[listener.indexOther] as InputPeriod4Main.FertilizerFormulaOtherTemplate).imagePath = listener.imagePath
                ((listener.main.modelFertilizingSoilList[listener.index] as InputPeriod4Main.FertilizingSoilTemplate).other[listener.indexOther] as InputPeriod4Main.FertilizerFormulaOtherTemplate).imageUrl = task.result.toString()
            }
            "maintenancePourBaseOther" -> {
                ((listener.main.modelMaintenancePourBaseList[listener.index] as InputPeriod4Main.MaintenancePourBaseTemplate).other[listener.indexOther] as InputPeriod4Main.DrugFormulaOtherTemplate).imagePath = listener.imagePath
                ((listener.main.modelMaintenancePourBaseList[listener.index] as InputPeriod4Main.MaintenancePourBaseTemplate).other[listener.indexOther] as InputPeriod4Main.DrugFormulaOtherTemplate).imageUrl = task.result.toString()
            }
            "maintenanceSmearTreeOther" -> {
                ((listener.main.modelMaintenanceSmearTreeList[listener.index] as InputPeriod4Main.MaintenanceSmearTreeTemplate).other[listener.indexOther] as InputPeriod4Main.DrugFormulaOtherTemplate).imagePath = listener.imagePath
                ((listener.main.modelMaintenanceSmearTreeList[listener.index] as InputPeriod4Main.MaintenanceSmearTreeTemplate).other[listener.indexOther] as InputPeriod4Main.DrugFormulaOtherTemplate).imageUrl = task.result.toString()
            }
            "maintenanceAcupunctureOther" -> {
                ((listener.main.modelMaintenanceAcupunctureList[listener.index] as InputPeriod4Main.MaintenanceAcupunctureTemplate).other[listener.indexOther] as InputPeriod4Main.DrugFormulaOtherTemplate).imagePath = listener.imagePath
                ((listener.main.modelMaintenanceAcupunctureList[listener.index] as InputPeriod4Main.MaintenanceAcupunctureTemplate).other[listener.indexOther] as InputPeriod4Main.DrugFormulaOtherTemplate).imageUrl = task.result.toString()
            }
            else -> {}
        }

        // The count runs on every listed topic and on unknown ones. The casts above fail if the
        // list entry holds another template type.
        listener.main.imageSent++
        if (listener.main.imageSize == listener.main.imageSent){
            // This runs only when the count equals imageSize exactly. For example, with imageSize
            // 3 it fires on the third completion, so imageSize must be set before any upload can
            // finish.
            listener.main.setModelPeriod()
        }

    }
}
