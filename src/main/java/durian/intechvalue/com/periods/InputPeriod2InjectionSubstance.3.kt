package durian.intechvalue.com.periods

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.OnPausedListener
import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog
import durian.intechvalue.com.util.Helper

// Activity that edits the injection substance section of a period-2 record: form validation,
// the injection toggle, the image upload, building the period model and writing it to Firestore.
class InputPeriod2InjectionSubstance : BaseActivity() {

    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    private var productionYearId = ""
    private var productionYearName = ""
    private var keyRef: String = ""

    var modelP2 = InputPeriod2Main.ModelP2()

    var mHormoneDraft = ArrayList<InputPeriod2InjectionSubstance.DrugFormulaTemplate>()
    var mInsecticideDraft = ArrayList<InputPeriod2InjectionSubstance.DrugFormulaTemplate>()
    var mFungicideDraft = ArrayList<InputPeriod2InjectionSubstance.DrugFormulaTemplate>()

    private var modelInjectionSubstanceGeneralList = ArrayList<InputPeriod2InjectionSubstance.InjectionSubstanceGeneralTemplate>()
    private var modelInjectionSubstanceCatchLeavesList = ArrayList<InputPeriod2InjectionSubstance.InjectionSubstanceCatchLeavesTemplate>()

    var isInjection = ""

    private lateinit var mUploadTask: UploadTask

    private lateinit var storageRef: StorageReference
    private lateinit var folderRef: StorageReference
    var imageSent: Int = 0
    var imageSize: Int = 0

    private class UploadFromFileFailureListener : OnFailureListener {
        override fun onFailure(exception: Exception) {
        }
    }

    private fun validateForm(): Boolean {
        var result = true

        // An empty value means no radio button has been chosen yet.
        if(isInjection.isEmpty()){
            result = false

            val injectionCV = findViewById<CardView>(R.id.injectionCV)
            injectionCV.parent.requestChildFocus(injectionCV, injectionCV)

            alertBase("กรุณาเลือกการฉีดสาร")
        }else{
            if (isInjection == "ฉีดแล้ว") {
                // When injected, at least one entry in either substance list is required; an empty
                // pair fails validation.
                if (modelInjectionSubstanceGeneralList.isEmpty() && modelInjectionSubstanceCatchLeavesList.isEmpty()) {
                    result = false

                    val injectionCV = findViewById<CardView>(R.id.injectionCV)
                    val substanceGeneralCV = findViewById<CardView>(R.id.substanceGeneralCV)
                    // Scrolls the form so the general substance card is brought into view.
                    injectionCV.parent.requestChildFocus(substanceGeneralCV, substanceGeneralCV)

                    alertBase("กรุณาเพิ่มสาร ทั่วไป หรือ สารจับใบ")
                }
            }
        }

        return result
    }

    private fun setInjection(){
        // Both substance cards start hidden until an injection choice is made.
        findViewById<CardView>(R.id.substanceGeneralCV).visibility = View.GONE
        findViewById<CardView>(R.id.substanceCatchLeavesCV).visibility = View.GONE

        // The selected button's text is stored as the value, so the check against "ฉีดแล้ว"
        // depends on the label in the layout.
        findViewById<RadioGroup>(R.id.isInjectionRG).setOnCheckedChangeListener { _, i ->
            val rb = findViewById<RadioButton>(i)

            isInjection = rb.text.toString()

            if (isInjection == "ฉีดแล้ว") {
                findViewById<CardView>(R.id.substanceGeneralCV).visibility = View.VISIBLE
                // The catch-leaves card stays hidden in both branches; only the general substance
                // card follows the choice.
                findViewById<CardView>(R.id.substanceCatchLeavesCV).visibility = View.GONE
            }else{
                findViewById<CardView>(R.id.substanceGeneralCV).visibility = View.GONE
                findViewById<CardView>(R.id.substanceCatchLeavesCV).visibility = View.GONE
            }
        }
    }

    private fun uploadFileImage() {
        var i = 0

        for (item: InjectionSubstanceGeneralTemplate in modelInjectionSubstanceGeneralList) {
            // Main and "More" images of the same item share the file name "image$i" but go to
            // different topic folders, so they do not overwrite each other. The index i ties the
            // callback back to the list position.
            uploadFromFile(i, 0, item.image, "image$i", "injectionSubstanceGeneral")

            uploadFromFile(i, 0, item.drugFormulaMoreImage, "image$i", "injectionSubstanceGeneralMore")

            i++
        }

        var j = 0

        for (item: InjectionSubstanceCatchLeavesTemplate in modelInjectionSubstanceCatchLeavesList) {
            uploadFromFile(j, 0, item.image, "image$j", "injectionSubstanceCatchLeaves")

            uploadFromFile(j, 0, item.drugFormulaMoreImage, "image$j", "injectionSubstanceCatchLeavesMore")

            j++
        }
        // imageSize counts only non-null images queued above; if it equals imageSent here, no
        // upload was started (every image was null), so the record is saved at once. Otherwise the
        // last upload's download-URL callback triggers the save instead.
        if(imageSize == imageSent){
            setModelPeriod()
        }
    }

    private fun uploadFromFile(index: Int, indexOther: Int, byteArray: ByteArray?, fileName: String, topicName: String) {
        // Null images are skipped and not counted in imageSize, so they never hold back the save.
        if (byteArray != null) {
            // Incremented before the upload starts; together with imageSent it decides when every
            // pending image has finished.
            imageSize += 1
            storage = getFirebaseStorageMaster()

            // Points to the root reference
            this.storageRef = storage.reference

            // Storage layout:
            // inst1/<productionYearId>/period2/InjectionSubstance/<keyRef>/<topicName>/<fileName>.
            // The topic name must match one of the cases in UploadFromFileSuccessListener or the
            // URL is never stored on the model.
            val folderRef = this.storageRef.child("inst1").child(productionYearId).child("period2")
                .child("InjectionSubstance").child(keyRef).child(topicName).also {
                    this.folderRef = it
                }

            val fileRef = folderRef.child(fileName)

            // Remove the previous file before uploading the new one
            fileRef.delete()

            // Upload file to Firebase Storage
            this.mUploadTask = fileRef.putBytes(byteArray)

            // A dialog is initialised and shown for every upload; progress updates go through
            // Helper.showProgressDialog.
            Helper.initProgressDialog(this)
            Helper.showDialog(this)

            val existingUpload = fileRef.path
            // Listen for failure, success, progress and pause of the upload
            this.mUploadTask.addOnFailureListener(UploadFromFileFailureListener())
                .addOnSuccessListener(UploadFromFileSuccessListener(this, topicName, existingUpload, index))
                .addOnProgressListener(UploadFromFileProgressListener())
                .addOnPausedListener(UploadFromFilePausedListener())
        }
    }

    /**
     * Set Model Period
     * */
    internal fun setModelPeriod() {
        modelP2.productionYearId = productionYearId
        modelP2.productionYearName = productionYearName

        val modelInjectionSubstance: InjectionSubstance = InjectionSubstance().apply {
            // Only the exact label "ฉีดแล้ว" counts as injected; any other radio text is stored as
            // false and leaves both substance lists empty.
            injection = isInjection == "ฉีดแล้ว"

            injectionSubstanceGeneral = ArrayList()
            injectionSubstanceCatchLeaves = ArrayList<InjectionSubstanceCatchLeaves>()

            //ฉีดสาร
            if(isInjection == "ฉีดแล้ว"){
                //สารทั่วไป
                modelInjectionSubstanceGeneralList.also {
                    for (item in it) {
                        val substanceGeneral = InjectionSubstanceGeneral().apply {
                            medicineRate = item.medicineRate
                            medicineUnitId = item.medicineUnitId
                            medicineUnitName = item.medicineUnitName
                            medicineDivUnitId = item.medicineDivUnitId
                            medicineDivUnitName = item.medicineDivUnitName
                            substanceMoreName = item.substanceMoreName
                            medicineRateMore = item.medicineRateMore
                            medicineUnitMoreId = item.medicineUnitMoreId
                            medicineUnitMoreName = item.medicineUnitMoreName
                            medicineDivUnitMoreId = item.medicineDivUnitMoreId
                            medicineDivUnitMoreName = item.medicineDivUnitMoreName
                            drugFormulaMoreImageUrl = item.drugFormulaMoreImageUrl
                            drugFormulaMoreImagePath = item.drugFormulaMoreImagePath

                            startDt = item.startDt
                            endDt = item.endDt

                            substanceGeneralId = item.substanceGeneralId
                            substanceGeneralName = item.substanceGeneralName
                            waterVolume = item.waterVolume
                            numberTrees = item.numberTrees
                            suggestion = item.suggestion

                            imagePath = item.imagePath
                            imageUrl = item.imageUrl
                        }

                        // The list was created just above in this apply block, so the non-null
                        // assertion holds.
                        injectionSubstanceGeneral!!.add(substanceGeneral)
                    }
                }

                //สารจับใบ
                modelInjectionSubstanceCatchLeavesList.also {
                    for (item in it) {
                        val substanceCatchLeaves = InjectionSubstanceCatchLeaves().apply {
                            medicineRate = item.medicineRate
                            medicineUnitId = item.medicineUnitId
                            medicineUnitName = item.medicineUnitName
                            medicineDivUnitId = item.medicineDivUnitId
                            medicineDivUnitName = item.medicineDivUnitName
                            substanceMoreName = item.substanceMoreName
                            medicineRateMore = item.medicineRateMore
                            medicineUnitMoreId = item.medicineUnitMoreId
                            medicineUnitMoreName = item.medicineUnitMoreName
                            medicineDivUnitMoreId = item.medicineDivUnitMoreId
                            medicineDivUnitMoreName = item.medicineDivUnitMoreName
                            drugFormulaMoreImageUrl = item.drugFormulaMoreImageUrl
                            drugFormulaMoreImagePath = item.drugFormulaMoreImagePath

                            startDt = item.startDt
                            endDt = item.endDt

                            substanceCatchLeavesId = item.substanceCatchLeavesId
                            substanceCatchLeavesName = item.substanceCatchLeavesName
                            waterVolume = item.waterVolume
                            numberTrees = item.numberTrees
                            suggestion = item.suggestion

                            imagePath = item.imagePath
                            imageUrl = item.imageUrl
                        }

                        injectionSubstanceCatchLeaves!!.add(substanceCatchLeaves)
                    }
                }
            }

            // ฮอร์โมน
            mHormoneDraft.apply { hormone = ArrayList() }.also { list1 ->
                list1.forEach {
                    val drugFormula = DrugFormula().apply {
                        drugFormulaId = it.drugFormulaId
                        drugFormulaName = it.drugFormulaName

                        medicineRate = it.medicineRate
                        medicineUnitId = it.medicineUnitId
                        medicineUnitName = it.medicineUnitName
                        medicineDivUnitId = it.medicineDivUnitId
                        medicineDivUnitName = it.medicineDivUnitName
                    }

                    hormone!!.add(drugFormula)
                }
            }

            // ยาฆ่าแมลง
            mInsecticideDraft.apply { insecticide = ArrayList() }.also { list1 ->
                list1.forEach {
                    val drugFormula = DrugFormula().apply {
                        drugFormulaId = it.drugFormulaId
                        drugFormulaName = it.drugFormulaName

                        medicineRate = it.medicineRate
                        medicineUnitId = it.medicineUnitId
                        medicineUnitName = it.medicineUnitName
                        medicineDivUnitId = it.medicineDivUnitId
                        medicineDivUnitName = it.medicineDivUnitName
                    }

                    insecticide!!.add(drugFormula)
                }
            }
            // ยาฆ่าเชื้อ
            mFungicideDraft.apply { fungicide = ArrayList() }.also { list1 ->
                list1.forEach {
                    val drugFormula = DrugFormula().apply {
                        drugFormulaId = it.drugFormulaId
                        drugFormulaName = it.drugFormulaName

                        medicineRate = it.medicineRate
                        medicineUnitId = it.medicineUnitId
                        medicineUnitName = it.medicineUnitName
                        medicineDivUnitId = it.medicineDivUnitId
                        medicineDivUnitName = it.medicineDivUnitName
                    }

                    fungicide!!.add(drugFormula)
                }
            }
        }

        modelP2.also {
            it.injectionSubstance = modelInjectionSubstance
        }

        // post
        write(modelP2, keyRef)

        // post event log
        writeEventLog()
    }

    private fun write(modelP2: InputPeriod2Main.ModelP2, keyRef: String) {
        val reference = FirebaseFirestore.getInstance().collection("inst1/tx/areas")
            .document(keyRef).collection("periods2")
            .document(modelP2.creDt!!.toDate().time.toString())

        reference.set(modelP2)
            .addOnSuccessListener {
                hideProgressDialog()
                //show message
                Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show()

                // The activity closes only after Firestore confirms the write; if the write fails,
                // no listener handles it and the screen stays open.
                finish()
            }
    }

    private fun writeEventLog() {

        val modelEventLog =
            HandleEventLog.ModelEventLog(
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
                "บันทึก" + " สะสมอาหาร[ฉีดสาร]",
                "บันทึกงวด",
                "บันทึกงวดโดย ${userProfile?.name}",
                "basePeriod2InjectionSubstance"
            )

        HandleEventLog.post(keyRef, modelEventLog)

    }

    private class UploadFromFilePausedListener : OnPausedListener<UploadTask.TaskSnapshot> {
        override fun onPaused(taskSnapshot: UploadTask.TaskSnapshot) {

        }
    }

    private class UploadFromFileProgressListener : OnProgressListener<UploadTask.TaskSnapshot> {
        override fun onProgress(taskSnapshot: UploadTask.TaskSnapshot) {
            //handle progress
            Helper.showProgressDialog(taskSnapshot)
        }
    }

    private class UploadFromFileSuccessListener(private val activity: InputPeriod2InjectionSubstance, private val topicName: String, private val existingUpload: String, private val index: Int) : OnSuccessListener<UploadTask.TaskSnapshot> {

        override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot) {
            // Counted on upload success, before the download URL is fetched, so imageSent can
            // equal imageSize while other URL lookups are still pending.
            activity.imageSent += 1

            //get the url from storage
            activity.storageRef.child(existingUpload).downloadUrl.addOnSuccessListener {
                when (topicName) {
                    "injectionSubstanceGeneral" -> {   // สารทั่วไป
                        activity.modelInjectionSubstanceGeneralList.also { list ->
                            list[index].also { model ->
                                model.imageUrl = it.toString()
                                model.imagePath = existingUpload
                                // Writes the same object back into the list; the model was already
                                // mutated in place, so the list entry is unchanged either way.
                                list[index] = model
                            }
                        }
                    }
                    "injectionSubstanceGeneralMore" -> {   // สารทั่วไป
                        activity.modelInjectionSubstanceGeneralList.also { list ->
                            list[index].also { model ->
                                model.drugFormulaMoreImageUrl = it.toString()
                                model.drugFormulaMoreImagePath = existingUpload

                                list[index] = model
                            }
                        }
                    }
                    "injectionSubstanceCatchLeaves" -> {   // สารจับใบ
                        activity.modelInjectionSubstanceCatchLeavesList.also { list ->
                            list[index].also { model ->
                                model.imageUrl = it.toString()
                                model.imagePath = existingUpload
                                list[index] = model
                            }
                        }
                    }
                    "injectionSubstanceCatchLeavesMore" -> {   // สารจับใบ
                        activity.modelInjectionSubstanceCatchLeavesList.also { list ->
                            list[index].also { model ->
                                model.drugFormulaMoreImageUrl = it.toString()
                                model.drugFormulaMoreImagePath = existingUpload

                                list[index] = model
                            }
                        }
                    }

                }

                // Completion check: each success bumps imageSent before the URL lookup, so the
                // save runs from the callback whose URL arrives after all uploads have succeeded.
                // If any upload fails, imageSent never reaches imageSize and setModelPeriod is not
                // called from here.
                if(activity.imageSize == activity.imageSent){
                    activity.setModelPeriod()
                }
            }
        }

    }
}
