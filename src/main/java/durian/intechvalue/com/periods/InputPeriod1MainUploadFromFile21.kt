/*
 * Receives the download URL lookup and, if it succeeded, writes the local image path and the URL
 * into the model entry picked by topicName and index. For names ending in Other, it picks the
 * entry at indexOther inside that entry's other list. Whether or not the lookup succeeded, it
 * counts one more sent image on the InputPeriod1Main. Once that count equals imageSize, it saves
 * the period.
 */
package durian.intechvalue.com.periods

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class InputPeriod1MainUploadFromFile21(val parent: InputPeriod1MainUploadFromFile2) : OnCompleteListener<Uri> {

    override fun onComplete(task: Task<Uri>) {

        // An unknown topicName matches no branch, so nothing is written, but the image is still
        // counted below.
        if (task.isSuccessful) when (parent.topicName){
            "fertilizingSoil"->{
                parent.main.modelFertilizingSoilList[parent.index].imagePath =  parent.imagePath
                parent.main.modelFertilizingSoilList[parent.index].imageUrl =  task.result.toString()

            }
            "maintenancePourBase"->{
                parent.main.modelMaintenancePourBaseList[parent.index].imagePath =  parent.imagePath
                parent.main.modelMaintenancePourBaseList[parent.index].imageUrl =  task.result.toString()
            }
            "maintenanceSmearTree"->{
                parent.main.modelMaintenanceSmearTreeList[parent.index].imagePath =  parent.imagePath
                parent.main.modelMaintenanceSmearTreeList[parent.index].imageUrl =  task.result.toString()
            }
            "maintenanceAcupuncture"->{
                parent.main.modelMaintenanceAcupunctureList[parent.index].imagePath =  parent.imagePath
                parent.main.modelMaintenanceAcupunctureList[parent.index].imageUrl =  task.result.toString()
            }
            "maintenancePourBaseOther"->{
                // Other topics address a nested item: index 2 with indexOther 0 updates the first
                // other entry of the third model.
                parent.main.modelMaintenancePourBaseList[parent.index].other[parent.indexOther].imagePath =  parent.imagePath
                parent.main.modelMaintenancePourBaseList[parent.index].other[parent.indexOther].imageUrl =  task.result.toString()
            }
            "maintenanceSmearTreeOther"->{
                parent.main.modelMaintenanceSmearTreeList[parent.index].other[parent.indexOther].imagePath =  parent.imagePath
                parent.main.modelMaintenanceSmearTreeList[parent.index].other[parent.indexOther].imageUrl =  task.result.toString()
            }
            "maintenanceAcupunctureOther"->{
                parent.main.modelMaintenanceAcupunctureList[parent.index].other[parent.indexOther].imagePath =  parent.imagePath
                parent.main.modelMaintenanceAcupunctureList[parent.index].other[parent.indexOther].imageUrl =  task.result.toString()
            }
            "fertilizingSoilOther"->{
                parent.main.modelFertilizingSoilList[parent.index].other[parent.indexOther].imagePath =  parent.imagePath
                parent.main.modelFertilizingSoilList[parent.index].other[parent.indexOther].imageUrl =  task.result.toString()
            }
        }
        // This runs even when the task failed, so a failed lookup still moves the count toward
        // imageSize and the save.
        parent.main.imageSent++

        // Save the period once every image has been uploaded
        if (parent.main.imageSize == parent.main.imageSent) {
            // The check uses equality, so the save runs only on the call that makes the counts
            // match; any later call pushes imageSent past imageSize.
            parent.main.setModelPeriod()
        }
    }

}
