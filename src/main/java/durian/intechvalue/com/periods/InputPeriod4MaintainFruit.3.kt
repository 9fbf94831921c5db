package durian.intechvalue.com.periods

import android.widget.Toast
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog
import durian.intechvalue.com.util.Helper

class InputPeriod4MaintainFruit : BaseActivity() {

    private lateinit var folderRef: StorageReference
    private lateinit var mUploadTask: UploadTask
    private lateinit var storageRef: StorageReference
    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    private var productionYearId = ""
    private var productionYearName = ""
    private var keyRef = ""
    private val period = Constant.period4
    var modelP4: InputPeriod4Main.ModelP4 = InputPeriod4Main.ModelP4()
    var mHormoneDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mInsecticideDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mHerbicideDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()
    var mDiseaseDraft: ArrayList<DrugFormulaTemplate> = arrayListOf()

    private var modelMowList: ArrayList<MowTemplate> = arrayListOf()
    private var modelInjectionWeedList: ArrayList<InjectionWeedTemplate> = arrayListOf()
    private var modelInjectionStretchFlowersList: ArrayList<InjectionStretchFlowersTemplate> = arrayListOf()

        var imageSize = 0

    /**
     * Does nothing when imgByteArray is null. modelName must be "mow", "injectionWeed" or
     * "injectionMaintainFruit"; any other value uploads the file but records no path.
     */
    private fun uploadFromFile(index: Int, indexOther: Int, imgByteArray: ByteArray?, documentName: String, modelName: String) {
        if (imgByteArray != null) {
            // Counts every upload that starts, whether or not it succeeds; nothing in this class
            // reads the counter.
            imageSize++
            setStorage(firebaseStorageMaster)
            storageRef = storage.reference
            // Images are stored under
            // inst1/<productionYearId>/<period>/maintainFruit/<keyRef>/<modelName>/<documentName>,
            // so an empty productionYearId or keyRef makes a shorter, shared path.
            folderRef = storageRef.child("inst1")
                .child(productionYearId).child(period)
                .child("maintainFruit").child(keyRef).child(modelName)
            val fileRef = folderRef.child(documentName)
            // Replace any earlier image stored under the same name
            fileRef.delete()
            mUploadTask = fileRef.putBytes(imgByteArray)
            Helper.initProgressDialog(this); Helper.showDialog(this)
            val pathCheckImage = fileRef.path
            // Only the success listener does work. The progress dialog shown above is not hidden
            // here, so it stays up until write succeeds, including after a failed upload.
            mUploadTask
                .addOnFailureListener { }
                .addOnSuccessListener {
                    // Keep the uploaded path on the matching entry; indexOther points into its "other" list
                    when (modelName) {
                        "mow" -> modelMowList[index].imagePath = pathCheckImage
                        "injectionWeed" -> {
                            if (indexOther >= 0) {
                                // A non-negative indexOther targets the entry in the "other" list
                                // of the item at index; a negative value targets the item itself.
                                // Both indices are read when the upload succeeds, so removing or
                                // reordering list entries before then can attach the path to the
                                // wrong entry or throw.
                                modelInjectionWeedList[index].other[indexOther].imagePath = pathCheckImage
                            } else {
                                modelInjectionWeedList[index].imagePath = pathCheckImage
                            }
                        }
                        "injectionMaintainFruit" -> {
                            // "injectionMaintainFruit" images are recorded on
                            // modelInjectionStretchFlowersList, which setModelPeriod later writes
                            // out as injectionMaintainFruit.
                            if (indexOther >= 0) {
                                modelInjectionStretchFlowersList[index].other[indexOther].imagePath = pathCheckImage
                            } else {
                                modelInjectionStretchFlowersList[index].imagePath = pathCheckImage
                            }
                        }
                    }
                }
                .addOnProgressListener { }
                .addOnPausedListener { }
        }
    }

    /**
     * Builds new persisted objects from the editing templates field by field, so a template field
     * not copied here is never saved. Each list is rebuilt from empty, so a second call replaces
     * the data rather than appending.
     */
    fun setModelPeriod() {
        modelP4.productionYearId = productionYearId
        modelP4.productionYearName = productionYearName

        val modelColl = MaintainFruit()

        /** การตัด หญ้า */
        modelColl.mow = arrayListOf()
        for (mow in modelMowList) {
            val modelChild = Mow()
            modelChild.startDt = mow.startDt
            modelChild.endDt = mow.endDt
            modelChild.suggestion = mow.suggestion
            // Only the storage path and URL already recorded are copied; an upload still in flight
            // when this runs is saved without its path.
            modelChild.imagePath = mow.imagePath
            modelChild.imageUrl = mow.imageUrl
            modelColl.mow!!.add(modelChild)
        }

        /** การฉีดยาฆ่า วัชพืช */
        modelColl.injectionWeed = arrayListOf()
        for (injectionWeed in modelInjectionWeedList) {
            val modelChild = InjectionWeed()

            modelChild.startDt = injectionWeed.startDt
            modelChild.endDt = injectionWeed.endDt
            modelChild.hormone = arrayListOf()
            for (hormone in injectionWeed.hormone) {
                val modelChild2 = DrugFormula()
                modelChild2.drugFormulaId = hormone.drugFormulaId
                modelChild2.drugFormulaName = hormone.drugFormulaName
                modelChild2.medicineRate = hormone.medicineRate
                modelChild2.medicineUnitId = hormone.medicineUnitId
                modelChild2.medicineUnitName = hormone.medicineUnitName
                modelChild2.medicineDivUnitId = hormone.medicineDivUnitId
                modelChild2.medicineDivUnitName = hormone.medicineDivUnitName
                modelChild.hormone!!.add(modelChild2)
            }
            modelChild.insecticide = arrayListOf()
            for (insecticide in injectionWeed.insecticide) {
                val modelChild2 = DrugFormula()
                modelChild2.drugFormulaId = insecticide.drugFormulaId
                modelChild2.drugFormulaName = insecticide.drugFormulaName
                modelChild2.medicineRate = insecticide.medicineRate
                modelChild2.medicineUnitId = insecticide.medicineUnitId
                modelChild2.medicineUnitName = insecticide.medicineUnitName
                modelChild2.medicineDivUnitId = insecticide.medicineDivUnitId
                modelChild2.medicineDivUnitName = insecticide.medicineDivUnitName
                modelChild.insecticide!!.add(modelChild2)
            }
            modelChild.herbicide = arrayListOf()
            for (herbicide in injectionWeed.herbicide) {
                val modelChild2 = DrugFormula()
                modelChild2.drugFormulaId = herbicide.drugFormulaId
                modelChild2.drugFormulaName = herbicide.drugFormulaName
                modelChild2.medicineRate = herbicide.medicineRate
                modelChild2.medicineUnitId = herbicide.medicineUnitId
                modelChild2.medicineUnitName = herbicide.medicineUnitName
                modelChild2.medicineDivUnitId = herbicide.medicineDivUnitId
                modelChild2.medicineDivUnitName = herbicide.medicineDivUnitName
                modelChild.herbicide!!.add(modelChild2)
            }
            modelChild.disease = arrayListOf()
            for (disease in injectionWeed.disease) {
                val modelChild2 = DrugFormula()
                modelChild2.drugFormulaId = disease.drugFormulaId
                modelChild2.drugFormulaName = disease.drugFormulaName
                modelChild2.medicineRate = disease.medicineRate
                modelChild2.medicineUnitId = disease.medicineUnitId
                modelChild2.medicineUnitName = disease.medicineUnitName
                modelChild2.medicineDivUnitId = disease.medicineDivUnitId
                modelChild2.medicineDivUnitName = disease.medicineDivUnitName
                modelChild.disease!!.add(modelChild2)
            }
            modelChild.other = arrayListOf()
            for (other in injectionWeed.other) {
                val modelChild2 = DrugFormulaOther()
                modelChild2.drugFormulaName = other.drugFormulaName
                modelChild2.medicineRate = other.medicineRate
                modelChild2.medicineUnitId = other.medicineUnitId
                modelChild2.medicineUnitName = other.medicineUnitName
                modelChild2.medicineDivUnitId = other.medicineDivUnitId
                modelChild2.medicineDivUnitName = other.medicineDivUnitName
                modelChild2.imagePath = other.imagePath
                modelChild2.imageUrl = other.imageUrl
                modelChild.other!!.add(modelChild2)
            }

            modelChild.waterVolume = injectionWeed.waterVolume
            modelChild.suggestion = injectionWeed.suggestion
            modelChild.imagePath = injectionWeed.imagePath
            modelChild.imageUrl = injectionWeed.imageUrl
            modelColl.injectionWeed!!.add(modelChild)
        }

        /** การฉีดยา บำรุงผลและบำรุวยอด */
        modelColl.injectionMaintainFruit = arrayListOf()
        // The "injection stretch flowers" templates feed the injectionMaintainFruit section;
        // unlike injectionWeed they carry no herbicide list but add leaf and fruit style fields.
        for (injectionStretchFlowers in modelInjectionStretchFlowersList) {
            val modelChild = InjectionMaintainFruit()

            modelChild.startDt = injectionStretchFlowers.startDt
            modelChild.endDt = injectionStretchFlowers.endDt
            modelChild.hormone = arrayListOf()
            for (hormone in injectionStretchFlowers.hormone) {
                val modelChild2 = DrugFormula()
                modelChild2.drugFormulaId = hormone.drugFormulaId
                modelChild2.drugFormulaName = hormone.drugFormulaName
                modelChild2.medicineRate = hormone.medicineRate
                modelChild2.medicineUnitId = hormone.medicineUnitId
                modelChild2.medicineUnitName = hormone.medicineUnitName
                modelChild2.medicineDivUnitId = hormone.medicineDivUnitId
                modelChild2.medicineDivUnitName = hormone.medicineDivUnitName
                modelChild.hormone!!.add(modelChild2)
            }
            modelChild.insecticide = arrayListOf()
            for (insecticide in injectionStretchFlowers.insecticide) {
                val modelChild2 = DrugFormula()
                modelChild2.drugFormulaId = insecticide.drugFormulaId
                modelChild2.drugFormulaName = insecticide.drugFormulaName
                modelChild2.medicineRate = insecticide.medicineRate
                modelChild2.medicineUnitId = insecticide.medicineUnitId
                modelChild2.medicineUnitName = insecticide.medicineUnitName
                modelChild2.medicineDivUnitId = insecticide.medicineDivUnitId
                modelChild2.medicineDivUnitName = insecticide.medicineDivUnitName
                modelChild.insecticide!!.add(modelChild2)
            }
            modelChild.disease = arrayListOf()
            for (disease in injectionStretchFlowers.disease) {
                val modelChild2 = DrugFormula()
                modelChild2.drugFormulaId = disease.drugFormulaId
                modelChild2.drugFormulaName = disease.drugFormulaName
                modelChild2.medicineRate = disease.medicineRate
                modelChild2.medicineUnitId = disease.medicineUnitId
                modelChild2.medicineUnitName = disease.medicineUnitName
                modelChild2.medicineDivUnitId = disease.medicineDivUnitId
                modelChild2.medicineDivUnitName = disease.medicineDivUnitName
                modelChild.disease!!.add(modelChild2)
            }
            modelChild.other = arrayListOf()
            for (other in injectionStretchFlowers.other) {
                val modelChild2 = DrugFormulaOther()
                modelChild2.drugFormulaName = other.drugFormulaName
                modelChild2.medicineRate = other.medicineRate
                modelChild2.medicineUnitId = other.medicineUnitId
                modelChild2.medicineUnitName = other.medicineUnitName
                modelChild2.medicineDivUnitId = other.medicineDivUnitId
                modelChild2.medicineDivUnitName = other.medicineDivUnitName
                modelChild2.imagePath = other.imagePath
                modelChild2.imageUrl = other.imageUrl
                modelChild.other!!.add(modelChild2)
            }

            modelChild.leafStyleId = injectionStretchFlowers.leafStyleId
            modelChild.leafStyleName = injectionStretchFlowers.leafStyleName
            modelChild.fruitStyleId = injectionStretchFlowers.fruitStyleId
            modelChild.fruitStyleName = injectionStretchFlowers.fruitStyleName

            modelChild.waterVolume = injectionStretchFlowers.waterVolume
            modelChild.suggestion = injectionStretchFlowers.suggestion
            modelChild.imagePath = injectionStretchFlowers.imagePath
            modelChild.imageUrl = injectionStretchFlowers.imageUrl
            modelColl.injectionMaintainFruit!!.add(modelChild)
        }

        modelP4.maintainFruit = modelColl
        // The write and the event log post are started together; the log is sent even if the
        // Firestore write later fails.
        write(modelP4, keyRef)
        writeEventLog()
    }

    /**
     * The document id is creDt in epoch milliseconds as text, so saving again with the same creDt
     * overwrites that document. creDt must be set before this call or the !! throws.
     */
    private fun write(model: InputPeriod4Main.ModelP4, keyRef: String) {
        val db = FirebaseFirestore.getInstance()
        db.collection("inst1/tx/areas")
            .document(keyRef)
            .collection(period)
            .document(model.creDt!!.toDate().time.toString())
            .set(model)
            .addOnSuccessListener {
                // The screen is closed only on success; on failure the dialog stays and no message
                // is shown.
                this.hideProgressDialog()
                Toast.makeText(this.applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT)
                    .show()
                this.finish()
            }
    }

    private fun writeEventLog() {
        HandleEventLog.post(
            keyRef = keyRef,
            modelLog = HandleEventLog.ModelEventLog(
                creBy = userProfile!!.username,
                updBy = userProfile!!.username,
                productionYearId = productionYearId.toLong(),
                productionYearName = productionYearName,
                evId = "บันทึกงวดโดย " + userProfile?.name,
                evTypeTh = "บันทึกงวด",
                evTypeEng = "basePeriod4MaintainFruit",
                description = "บันทึก ปริมาณการผลผลิต[บำรุงลูก]"
            )
        )
    }
}
