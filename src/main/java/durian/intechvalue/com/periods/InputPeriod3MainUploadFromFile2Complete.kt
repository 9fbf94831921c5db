/*
 * Writes an uploaded image's local path and download URL into the matching entry of the main
 * screen's model once the download URL arrives, then counts the image as sent. The topic name
 * picks one of four lists; names ending in Other pick a nested entry at indexOther in that item's
 * other list. When the sent count equals the expected image count, the main screen's
 * setModelPeriod is called.
 */
package durian.intechvalue.com.periods

import android.net.Uri

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class InputPeriod3MainUploadFromFile2Complete (val parent: InputPeriod3MainUploadFromFile2): OnCompleteListener<Uri> {

    /**
     * The task result is the download URL, and it is stored as a string.
     */
    override fun onComplete(task: Task<Uri>) {
        // Only a successful lookup changes the model, and a topic name with no branch changes
        // nothing. For example, fertilizingSoilOther with index 1 and indexOther 0 updates the
        // first other entry of the second fertilizing item.
        if (task.isSuccessful) when(parent.topicName){
            "maintenancePourBase" -> {
                (parent.main.modelMaintenancePourBaseList[parent.index] as InputPeriod3Main.MaintenancePourBaseTemplate).imagePath = parent.imagePath
                (parent.main.modelMaintenancePourBaseList[parent.index] as InputPeriod3Main.MaintenancePourBaseTemplate).imageUrl = "${task.result}"
            }
            "maintenancePourBaseOther" -> {
                ((parent.main.modelMaintenancePourBaseList[parent.index] as InputPeriod3Main.MaintenancePourBaseTemplate).other[parent.indexOther] as InputPeriod3Main.DrugFormulaOtherTemplate).imagePath = parent.imagePath
                ((parent.main.modelMaintenancePourBaseList[parent.index] as InputPeriod3Main.MaintenancePourBaseTemplate).other[parent.indexOther] as InputPeriod3Main.DrugFormulaOtherTemplate).imageUrl = "${task.result}"
            }
            "maintenanceSmearTree" -> {
                (parent.main.modelMaintenanceSmearTreeList[parent.index] as InputPeriod3Main.MaintenanceSmearTreeTemplate).imagePath = parent.imagePath
                (parent.main.modelMaintenanceSmearTreeList[parent.index] as InputPeriod3Main.MaintenanceSmearTreeTemplate).imageUrl = "${task.result}"
            }
            "maintenanceSmearTreeOther" -> {
                ((parent.main.modelMaintenanceSmearTreeList[parent.index] as InputPeriod3Main.MaintenanceSmearTreeTemplate).other[parent.indexOther] as InputPeriod3Main.DrugFormulaOtherTemplate).imagePath = parent.imagePath
                ((parent.main.modelMaintenanceSmearTreeList[parent.index] as InputPeriod3Main.MaintenanceSmearTreeTemplate).other[parent.indexOther] as InputPeriod3Main.DrugFormulaOtherTemplate).imageUrl = "${task.result}"
            }
            "fertilizingSoil" -> {
                (parent.main.modelFertilizingSoilList[parent.index] as InputPeriod3Main.FertilizingSoilTemplate).imagePath = parent.imagePath
                (parent.main.modelFertilizingSoilList[parent.index] as InputPeriod3Main.FertilizingSoilTemplate).imageUrl = "${task.result}"
            }
            "fertilizingSoilOther" -> {
                ((parent.main.modelFertilizingSoilList[parent.index] as InputPeriod3Main.FertilizingSoilTemplate).other[parent.indexOther] as InputPeriod3Main.FertilizerFormulaOtherTemplate).imagePath = parent.imagePath
                ((parent.main.modelFertilizingSoilList[parent.index] as InputPeriod3Main.FertilizingSoilTemplate).other[parent.indexOther] as InputPeriod3Main.FertilizerFormulaOtherTemplate).imageUrl = "${task.result}"
            }
            "maintenanceAcupuncture" -> {
                (parent.main.modelMaintenanceAcupunctureList[parent.index] as InputPeriod3Main.MaintenanceAcupunctureTemplate).imagePath = parent.imagePath
                (parent.main.modelMaintenanceAcupunctureList[parent.index] as InputPeriod3Main.MaintenanceAcupunctureTemplate).imageUrl = "${task.result}"
            }
            "maintenanceAcupunctureOther" -> {
                ((parent.main.modelMaintenanceAcupunctureList[parent.index] as InputPeriod3Main.MaintenanceAcupunctureTemplate).other[parent.indexOther] as InputPeriod3Main.DrugFormulaOtherTemplate).imagePath = parent.imagePath
                ((parent.main.modelMaintenanceAcupunctureList[parent.index] as InputPeriod3Main.MaintenanceAcupunctureTemplate).other[parent.indexOther] as InputPeriod3Main.DrugFormulaOtherTemplate).imageUrl = "${task.result}"
            }
        }
        // The count goes up whether the lookup succeeded or failed, so a failed URL lookup still
        // counts toward the batch total.
        parent.main.imageSent++
        if(parent.main.imageSize == parent.main.imageSent){
            parent.main.setModelPeriod()
        }
    }
}
