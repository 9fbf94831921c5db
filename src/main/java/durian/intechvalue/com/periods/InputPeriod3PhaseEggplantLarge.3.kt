package durian.intechvalue.com.periods

import android.widget.Toast
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog
import durian.intechvalue.com.util.Helper

class InputPeriod3PhaseEggplantLarge : BaseActivity() {
    private var productionYearId: String = ""
    private var productionYearName: String = ""
    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    private var keyRef : String = ""
    private val period : String

    // FIREBASE
    private lateinit var storageRef: StorageReference
    private lateinit var folderRef: StorageReference
    // UPLOAD
    private var imageSize = 0

    private lateinit var mUploadTask: UploadTask
    // MODEL
    lateinit var modelP3: InputPeriod3Main.ModelP3
    private lateinit var modelTrimList: ArrayList<TrimTemplate>
    private lateinit var modelMowList: ArrayList<MowTemplate>
    private lateinit var modelInjectionWeedList: ArrayList<InjectionWeedTemplate>
    private lateinit var modelInjectionMaintainFlowersList: ArrayList<InjectionMaintainFlowersTemplate>

    lateinit var mInsecticideDraft: ArrayList<DrugFormulaTemplate>
    lateinit var mHormoneDraft: ArrayList<DrugFormulaTemplate>
    lateinit var mHerbicideDraft: ArrayList<DrugFormulaTemplate>
    lateinit var mDiseaseDraft: ArrayList<DrugFormulaTemplate>

    private fun uploadFromFile(
        indexPosition: Int,
        indexSubPosition: Int,
        bmap: ByteArray?,
        fileName: String,
        topic: String
    ) {
        // A null image is skipped before the counter or storage path are touched, so imageSize
        // counts only real uploads.
        bmap ?: return
        imageSize+=1
        storage = getFirebaseStorageMaster()
        storageRef = storage.reference
        // Files are grouped by production year, period, phase, record key and topic, so two
        // uploads with the same fileName under one topic overwrite each other.
        folderRef = storageRef.child("inst1").child(productionYearId).child(period).child("phaseEggplantLarge").child(keyRef).child(topic)
        val uploadRef = folderRef.child(fileName)
        // The delete result is not awaited, so it races with the putBytes below; the new bytes are
        // written to the same path either way.
        uploadRef.delete() // CLEAR FILE
        mUploadTask = uploadRef.putBytes(bmap)
        Helper.initProgressDialog(this)
        Helper.showDialog(this)
        // The path is captured before the task finishes so the success listener records the
        // storage path, not a download URL.
        val fileRef = uploadRef.path
        // Failure, progress and pause are ignored; on failure setImagePath never runs and the
        // progress dialog shown above stays open.
        mUploadTask.addOnFailureListener { }
            .addOnSuccessListener { setImagePath(topic, fileRef, indexPosition, indexSubPosition) }
            .addOnProgressListener { }
            .addOnPausedListener { }
    }

    /**
     * Builds a fresh PhaseEggplantLarge from the editable template lists and saves it; each
     * template item is copied field by field so later edits to the templates do not change the
     * saved model.
     */
    fun setModelPeriod() {
        modelP3.productionYearId = productionYearId
        modelP3.productionYearName = productionYearName
        val p37 = PhaseEggplantLarge()
        // Each section list is created empty before its loop, so an empty template list is saved
        // as an empty list rather than null.
        p37.trim = arrayListOf()
        for (i in modelTrimList) {
            val list = Trim()
            list.startDt = i.startDt
            list.endDt = i.endDt
            list.numberTrees = i.numberTrees
            list.suggestion = i.suggestion
            list.imagePath = i.imagePath
            list.imageUrl = i.imageUrl
            p37.trim!!.add(list)
        }
        p37.mow = arrayListOf()
        for (i in modelMowList) {
            val list = Mow()
            list.startDt = i.startDt
            list.endDt = i.endDt
            list.suggestion = i.suggestion
            list.imagePath = i.imagePath
            list.imageUrl = i.imageUrl
            p37.mow!!.add(list)
        }
        p37.injectionWeed = arrayListOf()
        for (i in modelInjectionWeedList) {
            val list = InjectionWeed()
            list.startDt = i.startDt
            list.endDt = i.endDt
            // The four drug sections share one field set; "other" uses DrugFormulaOther, which has
            // no id but carries its own image path and URL.
            list.hormone = arrayListOf()
            for (i2 in i.hormone) {
                val list2 = DrugFormula()
                list2.drugFormulaId = i2.drugFormulaId
                list2.drugFormulaName = i2.drugFormulaName
                list2.medicineRate = i2.medicineRate
                list2.medicineUnitId = i2.medicineUnitId
                list2.medicineUnitName = i2.medicineUnitName
                list2.medicineDivUnitId = i2.medicineDivUnitId
                list2.medicineDivUnitName = i2.medicineDivUnitName

                list.hormone!!.add(list2)
            }
            list.insecticide = arrayListOf()
            for (i3 in i.insecticide) {
                val list3 = DrugFormula()
                list3.drugFormulaId = i3.drugFormulaId
                list3.drugFormulaName = i3.drugFormulaName
                list3.medicineRate = i3.medicineRate
                list3.medicineUnitId = i3.medicineUnitId
                list3.medicineUnitName = i3.medicineUnitName
                list3.medicineDivUnitId = i3.medicineDivUnitId
                list3.medicineDivUnitName = i3.medicineDivUnitName
                list.insecticide!!.add(list3)
            }
            list.herbicide = arrayListOf()
            for (i4 in i.herbicide) {
                val list4 = DrugFormula()
                list4.drugFormulaId = i4.drugFormulaId
                list4.drugFormulaName = i4.drugFormulaName
                list4.medicineRate = i4.medicineRate
                list4.medicineUnitId = i4.medicineUnitId
                list4.medicineUnitName = i4.medicineUnitName
                list4.medicineDivUnitId = i4.medicineDivUnitId
                list4.medicineDivUnitName = i4.medicineDivUnitName
                list.herbicide!!.add(list4)
            }
            list.disease = arrayListOf()
            for (i5 in i.disease) {
                val list5 = DrugFormula()
                list5.drugFormulaId = i5.drugFormulaId
                list5.drugFormulaName = i5.drugFormulaName
                list5.medicineRate = i5.medicineRate
                list5.medicineUnitId = i5.medicineUnitId
                list5.medicineUnitName = i5.medicineUnitName
                list5.medicineDivUnitId = i5.medicineDivUnitId
                list5.medicineDivUnitName = i5.medicineDivUnitName
                list.disease!!.add(list5)
            }
            list.other = arrayListOf()
            for (i6 in i.other) {
                val list6 = DrugFormulaOther()
                list6.drugFormulaName = i6.drugFormulaName
                list6.medicineRate = i6.medicineRate
                list6.medicineUnitId = i6.medicineUnitId
                list6.medicineUnitName = i6.medicineUnitName
                list6.medicineDivUnitId = i6.medicineDivUnitId
                list6.medicineDivUnitName = i6.medicineDivUnitName
                list6.imagePath = i6.imagePath
                list6.imageUrl = i6.imageUrl
                list.other!!.add(list6)
            }
            list.waterVolume = i.waterVolume
            list.suggestion = i.suggestion
            list.imagePath = i.imagePath
            list.imageUrl = i.imageUrl
            p37.injectionWeed!!.add(list)
        }

        // Unlike injectionWeed, this section has no herbicide list but adds leaf and flower style
        // fields.
        p37.injectionMaintainFlowers = arrayListOf()
        for (i in modelInjectionMaintainFlowersList) {
            val list = InjectionMaintainFlowers()
            list.startDt = i.startDt
            list.endDt = i.endDt
            list.hormone = arrayListOf()
            for (i2 in i.hormone) {
                val list2 = DrugFormula()
                list2.drugFormulaId = i2.drugFormulaId
                list2.drugFormulaName = i2.drugFormulaName
                list2.medicineRate = i2.medicineRate
                list2.medicineUnitId = i2.medicineUnitId
                list2.medicineUnitName = i2.medicineUnitName
                list2.medicineDivUnitId = i2.medicineDivUnitId
                list2.medicineDivUnitName = i2.medicineDivUnitName

                list.hormone!!.add(list2)
            }
            list.insecticide = arrayListOf()
            for (i3 in i.insecticide) {
                val list3 = DrugFormula()
                list3.drugFormulaId = i3.drugFormulaId
                list3.drugFormulaName = i3.drugFormulaName
                list3.medicineRate = i3.medicineRate
                list3.medicineUnitId = i3.medicineUnitId
                list3.medicineUnitName = i3.medicineUnitName
                list3.medicineDivUnitId = i3.medicineDivUnitId
                list3.medicineDivUnitName = i3.medicineDivUnitName
                list.insecticide!!.add(list3)
            }
            list.disease = arrayListOf()
            for (i4 in i.disease) {
                val list4 = DrugFormula()
                list4.drugFormulaId = i4.drugFormulaId
                list4.drugFormulaName = i4.drugFormulaName
                list4.medicineRate = i4.medicineRate
                list4.medicineUnitId = i4.medicineUnitId
                list4.medicineUnitName = i4.medicineUnitName
                list4.medicineDivUnitId = i4.medicineDivUnitId
                list4.medicineDivUnitName = i4.medicineDivUnitName
                list.disease!!.add(list4)
            }
            list.other = arrayListOf()
            for (i5 in i.other) {
                val list5 = DrugFormulaOther()
                list5.drugFormulaName = i5.drugFormulaName
                list5.medicineRate = i5.medicineRate
                list5.medicineUnitId = i5.medicineUnitId
                list5.medicineUnitName = i5.medicineUnitName
                list5.medicineDivUnitId = i5.medicineDivUnitId
                list5.medicineDivUnitName = i5.medicineDivUnitName
                list5.imagePath = i5.imagePath
                list5.imageUrl = i5.imageUrl
                list.other!!.add(list5)
            }
            list.leafStyleId = i.leafStyleId
            list.leafStyleName = i.leafStyleName
            list.flowerStyleId = i.flowerStyleId
            list.flowerStyleName = i.flowerStyleName
            list.waterVolume = i.waterVolume
            list.suggestion = i.suggestion
            list.imagePath = i.imagePath
            list.imageUrl = i.imageUrl
            p37.injectionMaintainFlowers!!.add(list)
        }

        // The phase is attached before write so the stored document includes it; the event log is
        // posted right after write starts, without waiting for the save to succeed.
        modelP3.phaseEggplantLarge = p37
        write(modelP3, keyRef)
        writeEventLog()
    }

    /**
     * The document id is the creation time in epoch milliseconds, so saving the same modelP3 again
     * replaces the same document instead of adding one; creDt must be set or this throws.
     */
    private fun write(modelP2: InputPeriod3Main.ModelP3, keyRef: String) {
        val db = FirebaseFirestore.getInstance()
        val documentReference = db.collection("inst1/tx/areas")
            .document(keyRef).collection(period)
            .document(modelP2.creDt!!.toDate().time.toString())

        documentReference
            .set(modelP2)
            .addOnSuccessListener {
                // Only success closes the dialog and the screen; a failed set leaves both open and
                // shows nothing.
                hideProgressDialog()
                Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()
                finish()
            }
    }

    /**
     * userProfile must be non-null and productionYearId must be a numeric string, or toLong throws
     * before the log is posted.
     */
    private fun writeEventLog() {
        val eventLog = HandleEventLog
        val modelEventLog = HandleEventLog.ModelEventLog(
            null,
            userProfile!!.username,
            null,
            userProfile!!.username,
            null,
            null,
            null,
            productionYearId.toLong(),
            productionYearName,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            "บันทึก บำรุงดอก[ระยะมะเขือพวงใหญ่]",
            "บันทึกงวด",
            "บันทึกงวดโดย ${userProfile?.name}",
            "basePeriod3PhaseEggplantLarge",
            65141,
            null
        )
        // The log entry is keyed by the same keyRef as the saved period document.
        eventLog.post(keyRef, modelEventLog)
    }
}
