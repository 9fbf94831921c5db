package durian.intechvalue.com.periods

import android.widget.Toast
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog
import durian.intechvalue.com.util.Helper

/**
 * Screen that uploads the images for the small-eggplant phase of period 3 and then saves that
 * phase into modelP3 in Firestore.
 */
class InputPeriod3PhaseEggplantSmall : BaseActivity() {

    lateinit var modelP3: InputPeriod3Main.ModelP3

    // Storage
    private lateinit var storageRef: StorageReference
    private lateinit var folderRef: StorageReference

    private lateinit var mUploadTask: UploadTask

    private var productionYearId: String = ""
    private var productionYearName: String = ""
    private val period: String
    private var keyRef: String = ""

    lateinit var mHormoneDraft: ArrayList<DrugFormulaTemplate>
    lateinit var mInsecticideDraft: ArrayList<DrugFormulaTemplate>
    lateinit var mHerbicideDraft: ArrayList<DrugFormulaTemplate>
    lateinit var mDiseaseDraft: ArrayList<DrugFormulaTemplate>

    private lateinit var modelTrimList: ArrayList<TrimTemplate>
    private lateinit var modelMowList: ArrayList<MowTemplate>
    private lateinit var modelInjectionWeedList: ArrayList<InjectionWeedTemplate>
    private lateinit var modelInjectionMaintainFlowersList: ArrayList<InjectionMaintainFlowersTemplate>

    // User
    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    // Number of images being uploaded
    private var imageSize = 0

    // Upload From File
    private fun uploadFromFile(_index: Int, _indexOther: Int, _bt: ByteArray?, _fileName: String, _topicName: String) {
        if (_bt != null) {
            // Counted before the upload starts, so a second image picked before the first finishes
            // keeps the save waiting for both. Calls with a null byte array add nothing to the
            // count and start no upload.
            imageSize++
            setStorage(getFirebaseStorageMaster())
            storageRef = getStorage().reference
            // Objects are stored under
            // inst1/<productionYearId>/<period>/phaseEggplantSmall/<keyRef>/<topic>/<fileName>, so
            // productionYearId, period and keyRef must already be set before any upload.
            folderRef = storageRef.child("inst1")
                    .child(productionYearId).child(period)
                    .child("phaseEggplantSmall").child(keyRef)
                    .child(_topicName)
            val sliceRef = folderRef.child(_fileName)
            // Any existing file at this name is deleted first, and the delete is not awaited
            // before putBytes runs on the same reference.
            sliceRef.delete()
            val path: String
            mUploadTask = sliceRef.putBytes(_bt)
            Helper.initProgressDialog(this@InputPeriod3PhaseEggplantSmall)
            Helper.showDialog(this@InputPeriod3PhaseEggplantSmall)
            // The storage path is captured here, outside the callbacks, so the success handler can
            // write it into the template next to the download URL.
            path = sliceRef.path
            mUploadTask.addOnFailureListener(OnFailureListener {
                // Storage Failure Listener
                Helper.hideDialog()
            }).addOnSuccessListener(OnSuccessListener<UploadTask.TaskSnapshot> { taskSnapshot ->
                // Storage Success Listener: store the image path and download url in the matching template
                val downloadUri = taskSnapshot.storage.downloadUrl
                // The download URL is fetched in its own async step after the upload succeeds;
                // whether or not it resolves, the counter drops and the dialog closes.
                downloadUri.addOnCompleteListener { _uri ->
                    if (_uri.isSuccessful) {
                        val uri1 = _uri.result
                        val _url = uri1.toString()

                        // The topic name works two ways: it selects which template list gets the
                        // result, and it is the last folder level in the storage path. A topic
                        // matching none of these branches still uploads and still counts down, but
                        // its path and URL are not recorded.
                        if (_topicName == "mow") {
                            modelMowList[_index].imagePath = path
                            modelMowList[_index].imageUrl = _url
                        } else if (_topicName == "trim") {
                            modelTrimList[_index].imagePath = path
                            modelTrimList[_index].imageUrl = _url
                        } else if (_topicName == "injection[weed]") {
                            modelInjectionWeedList[_index].imagePath = path
                            modelInjectionWeedList[_index].imageUrl = _url
                        } else if (_topicName == "injection[weed_other]") {
                            // For the "_other" topics, _indexOther picks the parent injection
                            // entry and _index picks the row inside its other list. For every
                            // other topic _indexOther is unused and _index picks the entry.
                            modelInjectionWeedList[_indexOther].other[_index].imagePath = path
                            modelInjectionWeedList[_indexOther].other[_index].imageUrl = _url
                        } else if (_topicName == "injection[maintain_flowers]") {
                            modelInjectionMaintainFlowersList[_index].imagePath = path
                            modelInjectionMaintainFlowersList[_index].imageUrl = _url
                        } else if (_topicName == "injection[maintain_flowers_other]") {
                            modelInjectionMaintainFlowersList[_indexOther].other[_index].imagePath = path
                            modelInjectionMaintainFlowersList[_indexOther].other[_index].imageUrl = _url
                        }

                    } else {
                        Toast.makeText(applicationContext, "บันทึก", Toast.LENGTH_LONG).show()
                    }
                    imageSize--
                    Helper.hideDialog()
                    // imageSize is the count of uploads still in flight; only the last callback to
                    // finish (count back to zero) builds and saves the period, so every selected
                    // image gets its path and URL into its template before the write. A failed
                    // upload never reaches this decrement, so the save does not run if any upload
                    // fails.
                    if (imageSize <= 0) {
                        setModelPeriod()
                    }
                }
            }).addOnProgressListener(OnProgressListener<UploadTask.TaskSnapshot> { taskSnapshot ->
                // Storage Progress Listener
                Helper.updateDialogProgress(taskSnapshot)
            }).addOnPausedListener(OnPausedListener<UploadTask.TaskSnapshot> {
                // Storage Pause Listener
                Helper.pauseDialog()
            })
        }
    }

    /**
     * Copies every template list into fresh model objects and puts them on modelP3, then writes
     * the document and posts the event log. It is called once the upload count reaches zero.
     */
    fun setModelPeriod() {
        modelP3.productionYearId = productionYearId
        modelP3.productionYearName = productionYearName

        val tmpModelPhaseEggplantSmall = PhaseEggplantSmall()

        // Each list is replaced with a new ArrayList before it is filled, so the !! on add cannot
        // fail. An empty template list saves as an empty list, not as null.
        tmpModelPhaseEggplantSmall.trim = ArrayList()
        for (item in modelTrimList) {
            val tmpModelTrim = Trim()
            tmpModelTrim.startDt = item.startDt
            tmpModelTrim.endDt = item.endDt
            tmpModelTrim.numberTrees = item.numberTrees
            tmpModelTrim.suggestion = item.suggestion
            tmpModelTrim.imagePath = item.imagePath
            tmpModelTrim.imageUrl = item.imageUrl

            tmpModelPhaseEggplantSmall.trim!!.add(tmpModelTrim)
        }

        tmpModelPhaseEggplantSmall.mow = ArrayList()
        for (item in modelMowList) {
            val tmpModelMow = Mow()
            tmpModelMow.startDt = item.startDt
            tmpModelMow.endDt = item.endDt
            tmpModelMow.suggestion = item.suggestion
            tmpModelMow.imagePath = item.imagePath
            tmpModelMow.imageUrl = item.imageUrl

            tmpModelPhaseEggplantSmall.mow!!.add(tmpModelMow)
        }

        // The nested hormone, insecticide, herbicide, disease and other lists are rebuilt the same
        // way for each injection entry. Only the other rows carry their own image path and URL.
        tmpModelPhaseEggplantSmall.injectionWeed = ArrayList()
        for (item in modelInjectionWeedList) {
            val tmpModelInjectionW = InjectionWeed()
            tmpModelInjectionW.startDt = item.startDt
            tmpModelInjectionW.endDt = item.endDt

            // Hormone
            tmpModelInjectionW.hormone = ArrayList()
            for (itemH in item.hormone) {
                val tmpModelDrugFormula = DrugFormula()
                tmpModelDrugFormula.drugFormulaId = itemH.drugFormulaId
                tmpModelDrugFormula.drugFormulaName = itemH.drugFormulaName
                tmpModelDrugFormula.medicineRate = itemH.medicineRate

                tmpModelDrugFormula.medicineUnitId = itemH.medicineUnitId
                tmpModelDrugFormula.medicineUnitName = itemH.medicineUnitName

                tmpModelDrugFormula.medicineDivUnitId = itemH.medicineDivUnitId
                tmpModelDrugFormula.medicineDivUnitName = itemH.medicineDivUnitName

                tmpModelInjectionW.hormone!!.add(tmpModelDrugFormula)
            }

            // Insecticide
            tmpModelInjectionW.insecticide = ArrayList()
            for (itemI in item.insecticide) {
                val tmpModelDrugFormula = DrugFormula()
                tmpModelDrugFormula.drugFormulaId = itemI.drugFormulaId
                tmpModelDrugFormula.drugFormulaName = itemI.drugFormulaName
                tmpModelDrugFormula.medicineRate = itemI.medicineRate

                tmpModelDrugFormula.medicineUnitId = itemI.medicineUnitId
                tmpModelDrugFormula.medicineUnitName = itemI.medicineUnitName

                tmpModelDrugFormula.medicineDivUnitId = itemI.medicineDivUnitId
                tmpModelDrugFormula.medicineDivUnitName = itemI.medicineDivUnitName

                tmpModelInjectionW.insecticide!!.add(tmpModelDrugFormula)
            }

            // Herbicide
            tmpModelInjectionW.herbicide = ArrayList()
            for (itemHe in item.herbicide) {
                val tmpModelDrugFormula = DrugFormula()
                tmpModelDrugFormula.drugFormulaId = itemHe.drugFormulaId
                tmpModelDrugFormula.drugFormulaName = itemHe.drugFormulaName
                tmpModelDrugFormula.medicineRate = itemHe.medicineRate

                tmpModelDrugFormula.medicineUnitId = itemHe.medicineUnitId
                tmpModelDrugFormula.medicineUnitName = itemHe.medicineUnitName

                tmpModelDrugFormula.medicineDivUnitId = itemHe.medicineDivUnitId
                tmpModelDrugFormula.medicineDivUnitName = itemHe.medicineDivUnitName

                tmpModelInjectionW.herbicide!!.add(tmpModelDrugFormula)
            }

            // Disease
            tmpModelInjectionW.disease = ArrayList()
            for (itemD in item.disease) {
                val tmpModelDrugFormula = DrugFormula()
                tmpModelDrugFormula.drugFormulaId = itemD.drugFormulaId
                tmpModelDrugFormula.drugFormulaName = itemD.drugFormulaName
                tmpModelDrugFormula.medicineRate = itemD.medicineRate

                tmpModelDrugFormula.medicineUnitId = itemD.medicineUnitId
                tmpModelDrugFormula.medicineUnitName = itemD.medicineUnitName

                tmpModelDrugFormula.medicineDivUnitId = itemD.medicineDivUnitId
                tmpModelDrugFormula.medicineDivUnitName = itemD.medicineDivUnitName

                tmpModelInjectionW.disease!!.add(tmpModelDrugFormula)
            }

            // Other
            tmpModelInjectionW.other = ArrayList()
            for (itemD in item.other) {
                val tmpModelDrugFormulaOther = DrugFormulaOther()
                tmpModelDrugFormulaOther.drugFormulaName = itemD.drugFormulaName
                tmpModelDrugFormulaOther.medicineRate = itemD.medicineRate

                tmpModelDrugFormulaOther.medicineUnitId = itemD.medicineUnitId
                tmpModelDrugFormulaOther.medicineUnitName = itemD.medicineUnitName

                tmpModelDrugFormulaOther.medicineDivUnitId = itemD.medicineDivUnitId
                tmpModelDrugFormulaOther.medicineDivUnitName = itemD.medicineDivUnitName

                tmpModelDrugFormulaOther.imagePath = itemD.imagePath
                tmpModelDrugFormulaOther.imageUrl = itemD.imageUrl

                tmpModelInjectionW.other!!.add(tmpModelDrugFormulaOther)
            }

            tmpModelInjectionW.waterVolume = item.waterVolume
            tmpModelInjectionW.suggestion = item.suggestion
            tmpModelInjectionW.imagePath = item.imagePath
            tmpModelInjectionW.imageUrl = item.imageUrl

            tmpModelPhaseEggplantSmall.injectionWeed!!.add(tmpModelInjectionW)
        }

        // Maintain-flowers entries have no herbicide list, but they carry leaf and flower style
        // fields that weed injections do not.
        tmpModelPhaseEggplantSmall.injectionMaintainFlowers = ArrayList()
        for (item in modelInjectionMaintainFlowersList) {
            val tmpModelMaintainFlowers = InjectionMaintainFlowers()
            tmpModelMaintainFlowers.startDt = item.startDt
            tmpModelMaintainFlowers.endDt = item.endDt

            // Hormone
            tmpModelMaintainFlowers.hormone = ArrayList()
            for (itemH in item.hormone) {
                val tmpModelDrugFormula = DrugFormula()
                tmpModelDrugFormula.drugFormulaId = itemH.drugFormulaId
                tmpModelDrugFormula.drugFormulaName = itemH.drugFormulaName
                tmpModelDrugFormula.medicineRate = itemH.medicineRate

                tmpModelDrugFormula.medicineUnitId = itemH.medicineUnitId
                tmpModelDrugFormula.medicineUnitName = itemH.medicineUnitName

                tmpModelDrugFormula.medicineDivUnitId = itemH.medicineDivUnitId
                tmpModelDrugFormula.medicineDivUnitName = itemH.medicineDivUnitName

                tmpModelMaintainFlowers.hormone!!.add(tmpModelDrugFormula)
            }

            // Insecticide
            tmpModelMaintainFlowers.insecticide = ArrayList()
            for (itemI in item.insecticide) {
                val tmpModelDrugFormula = DrugFormula()
                tmpModelDrugFormula.drugFormulaId = itemI.drugFormulaId
                tmpModelDrugFormula.drugFormulaName = itemI.drugFormulaName
                tmpModelDrugFormula.medicineRate = itemI.medicineRate

                tmpModelDrugFormula.medicineUnitId = itemI.medicineUnitId
                tmpModelDrugFormula.medicineUnitName = itemI.medicineUnitName

                tmpModelDrugFormula.medicineDivUnitId = itemI.medicineDivUnitId
                tmpModelDrugFormula.medicineDivUnitName = itemI.medicineDivUnitName

                tmpModelMaintainFlowers.insecticide!!.add(tmpModelDrugFormula)
            }

            // Disease
            tmpModelMaintainFlowers.disease = ArrayList()
            for (itemD in item.disease) {
                val tmpModelDrugFormula = DrugFormula()
                tmpModelDrugFormula.drugFormulaId = itemD.drugFormulaId
                tmpModelDrugFormula.drugFormulaName = itemD.drugFormulaName
                tmpModelDrugFormula.medicineRate = itemD.medicineRate

                tmpModelDrugFormula.medicineUnitId = itemD.medicineUnitId
                tmpModelDrugFormula.medicineUnitName = itemD.medicineUnitName

                tmpModelDrugFormula.medicineDivUnitId = itemD.medicineDivUnitId
                tmpModelDrugFormula.medicineDivUnitName = itemD.medicineDivUnitName

                tmpModelMaintainFlowers.disease!!.add(tmpModelDrugFormula)
            }

            // Other
            tmpModelMaintainFlowers.other = ArrayList()
            for (itemD in item.other) {
                val tmpModelDrugFormulaOther = DrugFormulaOther()
                tmpModelDrugFormulaOther.drugFormulaName = itemD.drugFormulaName
                tmpModelDrugFormulaOther.medicineRate = itemD.medicineRate

                tmpModelDrugFormulaOther.medicineUnitId = itemD.medicineUnitId
                tmpModelDrugFormulaOther.medicineUnitName = itemD.medicineUnitName

                tmpModelDrugFormulaOther.medicineDivUnitId = itemD.medicineDivUnitId
                tmpModelDrugFormulaOther.medicineDivUnitName = itemD.medicineDivUnitName

                tmpModelDrugFormulaOther.imagePath = itemD.imagePath
                tmpModelDrugFormulaOther.imageUrl = itemD.imageUrl

                tmpModelMaintainFlowers.other!!.add(tmpModelDrugFormulaOther)
            }

            tmpModelMaintainFlowers.leafStyleId = item.leafStyleId
            tmpModelMaintainFlowers.leafStyleName = item.leafStyleName
            tmpModelMaintainFlowers.flowerStyleId = item.flowerStyleId
            tmpModelMaintainFlowers.flowerStyleName = item.flowerStyleName
            tmpModelMaintainFlowers.waterVolume = item.waterVolume
            tmpModelMaintainFlowers.suggestion = item.suggestion
            tmpModelMaintainFlowers.imagePath = item.imagePath
            tmpModelMaintainFlowers.imageUrl = item.imageUrl

            tmpModelPhaseEggplantSmall.injectionMaintainFlowers!!.add(tmpModelMaintainFlowers)
        }
        modelP3.phaseEggplantSmall = tmpModelPhaseEggplantSmall

        // The Firestore write and the event log post both start here without waiting on each
        // other; the screen closes only when the Firestore write succeeds.
        write(modelP3, keyRef)
        writeEventLog()
    }

    private fun write(model: InputPeriod3Main.ModelP3, docID: String) {
        // Collection
        val db = FirebaseFirestore.getInstance()
        val coll = db.collection("inst1/tx/areas")
        // The document id is the creation time in epoch milliseconds, under
        // areas/<keyRef>/<period>. Saving again with the same creDt overwrites the same document,
        // and a null creDt throws here.
        coll.document(docID).collection(period).document(model.creDt!!.toDate().time.toString()).set(model)
                .addOnSuccessListener {
                    // No failure listener is attached, so on a failed write the progress dialog
                    // stays up and the screen stays open.
                    hideProgressDialog()
                    Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
                    finish()
                }
    }

    private fun writeEventLog() {
        // productionYearId must be numeric text here: the blank default would make toLong throw.
        // userProfile is dereferenced with !! for the username but with ?. for the name.
        HandleEventLog.post(keyRef,
                HandleEventLog.ModelEventLog(null,
                        userProfile!!.username, null,
                        userProfile!!.username,  null,  null, null,
                        productionYearId.toLong(), productionYearName,
                        null,  null, null, null, null, null, null,
                        "บันทึก บำรุงดอก[ระยะมะเขือพวงเล็ก]", "บันทึกงวด",
                        "บันทึกงวดโดย ${userProfile?.name}", "basePeriod3PhaseEggplantSmall"))
    }

}
