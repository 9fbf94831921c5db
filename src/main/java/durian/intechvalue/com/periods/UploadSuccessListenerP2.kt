/*
 * Handles a finished Firebase Storage upload for the second-period input screen by closing the
 * dialog, requesting the uploaded file's download URL, and storing the local image path and that
 * URL on one template entry held by InputPeriod2Main. The topic string picks which list is written
 * and whether the target is the entry at index or its nested other entry at indexOther. The
 * imageSent and imageSize counters on InputPeriod2Main track completions across all listeners, and
 * the period is saved through setModelPeriod when they match.
 */
package durian.intechvalue.com.periods

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.periods.InputPeriod2Main.DrugFormulaOtherTemplate
import durian.intechvalue.com.periods.InputPeriod2Main.FertilizerFormulaOtherTemplate
import durian.intechvalue.com.periods.InputPeriod2Main.FertilizingSoilTemplate
import durian.intechvalue.com.periods.InputPeriod2Main.MaintenanceAcupunctureTemplate
import durian.intechvalue.com.periods.InputPeriod2Main.MaintenancePourBaseTemplate
import durian.intechvalue.com.periods.InputPeriod2Main.MaintenanceSmearTreeTemplate
import durian.intechvalue.com.util.Helper

/**
 * One instance serves one upload; index selects the template in the topic's list, and indexOther
 * is read only by the topics ending in "Other", which target that template's other list.
 */
class UploadSuccessListenerP2(
    private val inputPeriod2Main: InputPeriod2Main,
    private val topicName: String,
    private val imagePath: String,
    private val index: Int,
    private val indexOther: Int
) : OnSuccessListener<UploadTask.TaskSnapshot> {
    /**
     * The download URL comes from a second asynchronous request, so the template fields and the
     * save happen later in onComplete, not here.
     */
    override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot?) {
        // The dialog is closed as soon as the bytes are stored, before the URL request has
        // finished.
        Helper.dismissDialog()


            // Each non-null assertion throws NullPointerException if the snapshot, its metadata or
            // its reference is null, and then no completion is counted.
            taskSnapshot!!.metadata!!.reference!!.downloadUrl.addOnCompleteListener(object :
                OnCompleteListener<Uri> {
                // onComplete also runs when the URL request fails; task.result is then not read
                // and no value is written.
                override fun onComplete(task: Task<Uri>) {
                    // A topic matching no branch writes nothing but still counts below. As an
                    // example, "fertilizingSoilOther" with index 2 and indexOther 0 writes to
                    // modelFertilizingSoilList[2].other[0] cast to FertilizerFormulaOtherTemplate,
                    // while the other three nested topics cast to DrugFormulaOtherTemplate; a
                    // wrong cast throws ClassCastException. The URL is stored as its string form.
                    if (task.isSuccessful) when (topicName) {
                        "maintenanceSmearTree" -> {
                            (inputPeriod2Main.modelMaintenanceSmearTreeList[index] as MaintenanceSmearTreeTemplate).imagePath =
                                imagePath
                            (inputPeriod2Main.modelMaintenanceSmearTreeList[index] as MaintenanceSmearTreeTemplate).imageUrl =
                                "${task.result}"

                        }
                        "maintenancePourBase" -> {
                            (inputPeriod2Main.modelMaintenancePourBaseList[index] as MaintenancePourBaseTemplate).imagePath =
                                imagePath
                            (inputPeriod2Main.modelMaintenancePourBaseList[index] as MaintenancePourBaseTemplate).imageUrl =
                                "${task.result}"
                        }
                        "maintenanceAcupuncture" -> {
                            (inputPeriod2Main.modelMaintenanceAcupunctureList[index] as MaintenanceAcupunctureTemplate).imagePath =
                                imagePath
                            (inputPeriod2Main.modelMaintenanceAcupunctureList[index] as MaintenanceAcupunctureTemplate).imageUrl =
                                "${task.result}"
                        }
                        "fertilizingSoil" -> {
                            (inputPeriod2Main.modelFertilizingSoilList[index] as FertilizingSoilTemplate).imagePath =
                                imagePath
                            (inputPeriod2Main.modelFertilizingSoilList[index] as FertilizingSoilTemplate).imageUrl =
                                "${task.result}"
                        }

                        "maintenanceSmearTreeOther" -> {
                            ((inputPeriod2Main.modelMaintenanceSmearTreeList[index] as MaintenanceSmearTreeTemplate).other[indexOther] as DrugFormulaOtherTemplate).imagePath =
                                imagePath
                            ((inputPeriod2Main.modelMaintenanceSmearTreeList[index] as MaintenanceSmearTreeTemplate).other[indexOther] as DrugFormulaOtherTemplate).imageUrl =
                                "${task.result}"

                        }
                        "maintenancePourBaseOther" -> {
                            ((inputPeriod2Main.modelMaintenancePourBaseList[index] as MaintenancePourBaseTemplate).other[indexOther] as DrugFormulaOtherTemplate).imagePath =
                                imagePath
                            ((inputPeriod2Main.modelMaintenancePourBaseList[index] as MaintenancePourBaseTemplate).other[indexOther] as DrugFormulaOtherTemplate).imageUrl =
                                "${task.result}"
                        }
                        "maintenanceAcupunctureOther" -> {
                            ((inputPeriod2Main.modelMaintenanceAcupunctureList[index] as MaintenanceAcupunctureTemplate).other[indexOther] as DrugFormulaOtherTemplate).imagePath =
                                imagePath
                            ((inputPeriod2Main.modelMaintenanceAcupunctureList[index] as MaintenanceAcupunctureTemplate).other[indexOther] as DrugFormulaOtherTemplate).imageUrl =
                                "${task.result}"
                        }
                        "fertilizingSoilOther" -> {
                            ((inputPeriod2Main.modelFertilizingSoilList[index] as FertilizingSoilTemplate).other[indexOther] as FertilizerFormulaOtherTemplate).imagePath =
                                imagePath
                            ((inputPeriod2Main.modelFertilizingSoilList[index] as FertilizingSoilTemplate).other[indexOther] as FertilizerFormulaOtherTemplate).imageUrl =
                                "${task.result}"
                        }


                    }
                    // Every completed URL request adds one here, whatever the topic, so imageSize must
                    // equal the total number of uploads started for this save.
                    inputPeriod2Main.imageSent = inputPeriod2Main.imageSent + 1

                    // Save the period once every image has been uploaded
                    if (inputPeriod2Main.imageSize == inputPeriod2Main.imageSent) {
                        // With imageSize 3, the third completion raises imageSent to 3 and
                        // triggers the save once; a later completion makes imageSent 4 and does
                        // not match again. A failed URL request still counts, so the save can run
                        // with some imageUrl fields unset.
                        inputPeriod2Main.setModelPeriod()
                    }
                }
            })

    }
}
