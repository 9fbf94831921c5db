package durian.intechvalue.com.periods

import android.graphics.Bitmap
import android.widget.Toast
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog
import durian.intechvalue.com.util.Helper
import java.util.ArrayList

class InputPeriod3PhaseBangle : BaseActivity() {
    var REQUEST_PERMISSION = 1;
    var TAKE_PHOTO = 2;
    var CAMERA_PIC_REQUEST = 3;
    var SELECT_IMAGE = 4;

    var layoutId = "";
    var imagePath="";
    var key = "";
    var imageSize = 0;
    val period = SettingsPeriod.PERIOD_P3_PHASE_BANGLE
    var mContext = this
    var smallbit: Bitmap? = null
    private lateinit var mUploadTask: UploadTask
    private var photoEditName = "";
    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()
    private var productionYearId = ""
    private var productionYearName = ""
    var keyRef = ""
    lateinit var modelP3: InputPeriod3Main.ModelP3

    private lateinit var storageRef: StorageReference
    private lateinit var folderRef: StorageReference
    private var totalItem = 1;

    var mHormoneDraft = arrayListOf<DrugFormulaTemplate>()
    var mInsecticideDraft = arrayListOf<DrugFormulaTemplate>()
    var mHerbicideDraft = arrayListOf<DrugFormulaTemplate>()
    var mDiseaseDraft = arrayListOf<DrugFormulaTemplate>()

    private lateinit var modelTrimList: ArrayList<TrimTemplate>
    private  lateinit var modelMowList : ArrayList<MowTemplate>
    private  lateinit var modelInjectionWeedList : ArrayList<InjectionWeedTemplate>
    private  lateinit var modelInjectionCuringFlowersList : ArrayList<InjectionCuringFlowersTemplate>

    /**
     * Uploads one photo for the bangle phase and, on success, records its storage path and URL on
     * the row given by topicName, index and indexOther.
     */
    private fun uploadFromFile(
        index: Int,
        indexOther: Int,
        byteArray: ByteArray?,
        fileName: String,
        topicName: String
    ) {

        // A null byteArray makes the whole call do nothing: no dialog, no counter change and no
        // model update.
        if (byteArray != null) {
            // Counts each upload that is started, not each one that finishes; it is incremented
            // before the upload begins and never decremented here.
            imageSize++
            storage = getFirebaseStorageMaster()
            storageRef = storage.reference
            // Upload path is
            // inst1/<productionYearId>/<period>/phaseBangle/<keyRef>/<topicName>/<fileName>.
            // productionYearId and keyRef must be set before this runs, or the files land under an
            // empty path segment.
            folderRef =
                storageRef.child("inst1").child(productionYearId).child(period).child("phaseBangle")
                    .child(keyRef).child(topicName)
            var fileRef = folderRef.child(fileName)
            // Clears any object already stored at this path before the new bytes go up, so a
            // retake for the same fileName replaces the earlier picture. The delete result is not
            // awaited, so it races with the putBytes below.
            fileRef.delete();
            mUploadTask = fileRef.putBytes(byteArray!!)
            Helper.initProgressDialog(this)
            Helper.showDialog(this)
            val filePath = fileRef.path
            mUploadTask!!.addOnFailureListener {
            }.addOnSuccessListener { taskSnapshot ->
                // taskSnapshot.metadata contains file metadata such as size, content-type, etc.
                Toast.makeText(applicationContext, "ข้อความ", Toast.LENGTH_SHORT).show();

                // topicName picks which in-memory list gets the stored path and URL. index must be
                // a valid position in that list and indexOther a valid position in the insecticide
                // list of the chosen injection row, or the success callback throws.
                when (topicName) {
                    Constants.FileUpload.PHASE_BANGLE_TRIM -> {
                        imagePath = filePath;
                        modelTrimList[index].imagePath = filePath;
                        // The trim branch reads the reference from taskSnapshot.storage, while the
                        // other branches go through metadata!!.reference!!, which throws if the
                        // snapshot carries no metadata.
                        modelTrimList[index].imageUrl = taskSnapshot.storage.downloadUrl.toString();
                    }

                    Constants.FileUpload.PHASE_BANGLE_MOW -> {
                        imagePath = filePath;
                        modelMowList[index].imagePath = filePath;
                        modelMowList[index].imageUrl = taskSnapshot.metadata!!.reference!!.downloadUrl.toString();
                    }

                    Constants.FileUpload.PHASE_BANGLE_HORMONE -> {
                            mHormoneDraft[index].imagePath = filePath
                            mHormoneDraft[index].imageUrl = taskSnapshot.metadata!!.reference!!.downloadUrl.toString()
                    }

                    Constants.FileUpload.PHASE_BANGLE_INSECTICIDE -> {
                        mInsecticideDraft[index].imagePath = filePath
                        mInsecticideDraft[index].imageUrl = taskSnapshot.metadata!!.reference!!.downloadUrl.toString()
                    }

                    Constants.FileUpload.PHASE_BANGLE_HERBICIDE -> {
                        mHerbicideDraft[index].imagePath = filePath
                        mHerbicideDraft[index].imageUrl = taskSnapshot.metadata!!.reference!!.downloadUrl.toString()
                    }

                    Constants.FileUpload.PHASE_BANGLE_DISEASE -> {
                        mDiseaseDraft[index].imagePath = filePath
                        mDiseaseDraft[index].imageUrl = taskSnapshot.metadata!!.reference!!.downloadUrl.toString()
                    }

                    // The INJECTION topic writes into the insecticide entries of
                    // modelInjectionWeedList, the only branch that uses indexOther.
                    Constants.FileUpload.PHASE_BANGLE_INJECTION -> {
                        modelInjectionWeedList[index].insecticide[indexOther].imagePath = filePath;
                        modelInjectionWeedList[index].insecticide[indexOther].imageUrl = taskSnapshot.metadata!!.reference!!.downloadUrl.toString();
                    }

                    // Curing-flower uploads finish without writing their path or URL into
                    // modelInjectionCuringFlowersList.
                    Constants.FileUpload.PHASE_BANGLE_CURING_FLOWERS -> {
                    }

                }
                // The progress dialog is hidden only on success; the failure listener is empty, so
                // the dialog opened above stays on screen after a failed upload.
                hideProgressDialog()
            }.addOnProgressListener { taskSnapshot ->
            }.addOnPausedListener {
            }
        }


    }


    /**
     * Rebuilds modelP3.phaseBangle from the editable lists, then saves it and logs the event. All
     * four lateinit lists and modelP3 must be set first, or this throws
     * UninitializedPropertyAccessException.
     */
    internal fun setModelPeriod() {
        this.modelP3.productionYearId = productionYearId;
        this.modelP3.productionYearName = productionYearName;

        // A fresh PhaseBangle is built each time, so rows removed from the editing lists are also
        // dropped from what gets saved.
        var mPhaseBangle = PhaseBangle();
        //table Trim
        mPhaseBangle.trim = arrayListOf<Trim>();
        modelTrimList.forEach {
            var mTrim = Trim();
            mTrim.startDt = it.startDt;
            mTrim.endDt = it.endDt;
            mTrim.numberTrees = it.numberTrees;
            mTrim.suggestion = it.suggestion;
            mTrim.imagePath = it.imagePath;
            mTrim.imageUrl = it.imageUrl;
            mPhaseBangle.trim!!.add(mTrim);
        };

        //table mow
        mPhaseBangle.mow = arrayListOf<Mow>();
        modelMowList.forEach {
            var mMow = Mow();
            mMow.startDt = it.startDt;
            mMow.endDt = it.endDt;
            mMow.suggestion = it.suggestion;
            mMow.imagePath = it.imagePath;
            mMow.imageUrl = it.imageUrl;
            mPhaseBangle.mow!!.add(mMow);
        };

        //table injectionWeed
        mPhaseBangle.injectionWeed = arrayListOf<InjectionWeed>();
        modelInjectionWeedList.forEach {
            var mInjectionWeed = InjectionWeed();
            mInjectionWeed.startDt = it.startDt;
            mInjectionWeed.endDt = it.endDt;
            mInjectionWeed.hormone = arrayListOf();
            // Each drug entry is copied field by field into a new DrugFormula, so the saved model
            // does not share objects with the editing templates.
            it.hormone.forEach { it1 ->
                var mHormone = DrugFormula();
                mHormone.drugFormulaId = it1.drugFormulaId
                mHormone.drugFormulaName = it1.drugFormulaName
                mHormone.medicineRate = it1.medicineRate
                mHormone.medicineUnitId = it1.medicineUnitId
                mHormone.medicineUnitName = it1.medicineUnitName
                mHormone.medicineDivUnitId = it1.medicineDivUnitId
                mHormone.medicineDivUnitName = it1.medicineDivUnitName
                mInjectionWeed.hormone!!.add(mHormone);
            }
            mInjectionWeed.insecticide = arrayListOf();
            it.insecticide.forEach { it1 ->
                var mInsecticide = DrugFormula();
                mInsecticide.drugFormulaId = it1.drugFormulaId
                mInsecticide.drugFormulaName = it1.drugFormulaName
                mInsecticide.medicineRate = it1.medicineRate
                mInsecticide.medicineUnitId = it1.medicineUnitId
                mInsecticide.medicineUnitName = it1.medicineUnitName
                mInsecticide.medicineDivUnitId = it1.medicineDivUnitId
                mInsecticide.medicineDivUnitName = it1.medicineDivUnitName
                mInjectionWeed.insecticide!!.add(mInsecticide);
            }
            mInjectionWeed.herbicide = arrayListOf();
            it.herbicide.forEach { it1 ->
                var mHerbicide = DrugFormula();
                mHerbicide.drugFormulaId = it1.drugFormulaId
                mHerbicide.drugFormulaName = it1.drugFormulaName
                mHerbicide.medicineRate = it1.medicineRate
                mHerbicide.medicineUnitId = it1.medicineUnitId
                mHerbicide.medicineUnitName = it1.medicineUnitName
                mHerbicide.medicineDivUnitId = it1.medicineDivUnitId
                mHerbicide.medicineDivUnitName = it1.medicineDivUnitName
                mInjectionWeed.herbicide!!.add(mHerbicide);
            }
            mInjectionWeed.disease = arrayListOf();
            it.disease.forEach { it1 ->
                var mDisease = DrugFormula();
                mDisease.drugFormulaId = it1.drugFormulaId
                mDisease.drugFormulaName = it1.drugFormulaName
                mDisease.medicineRate = it1.medicineRate
                mDisease.medicineUnitId = it1.medicineUnitId
                mDisease.medicineUnitName = it1.medicineUnitName
                mDisease.medicineDivUnitId = it1.medicineDivUnitId
                mDisease.medicineDivUnitName = it1.medicineDivUnitName
                mInjectionWeed.disease!!.add(mDisease);
            }
            mInjectionWeed.other = arrayListOf();
            // DrugFormulaOther keeps its own image path and URL and has no drugFormulaId, unlike
            // the DrugFormula copies above.
            it.other.forEach { it1 ->
                var mOther = DrugFormulaOther();
                mOther.drugFormulaName = it1.drugFormulaName
                mOther.medicineRate = it1.medicineRate
                mOther.medicineUnitId = it1.medicineUnitId
                mOther.medicineUnitName = it1.medicineUnitName
                mOther.medicineDivUnitId = it1.medicineDivUnitId
                mOther.medicineDivUnitName = it1.medicineDivUnitName
                mOther.imagePath = it1.imagePath
                mOther.imageUrl = it1.imageUrl

                mInjectionWeed.other!!.add(mOther);
            }

            mInjectionWeed.waterVolume = it.waterVolume;
            mInjectionWeed.suggestion = it.suggestion;
            mInjectionWeed.imagePath = it.imagePath;
            mInjectionWeed.imageUrl = it.imageUrl;

            mPhaseBangle.injectionWeed!!.add(mInjectionWeed);
        };

        //table injectionCuringFlowers
        mPhaseBangle.injectionCuringFlowers = arrayListOf<InjectionCuringFlowers>();
        modelInjectionCuringFlowersList.forEach {
            var mInjectionCuringFlowers = InjectionCuringFlowers();
            mInjectionCuringFlowers.startDt = it.startDt;
            mInjectionCuringFlowers.endDt = it.endDt;
            mInjectionCuringFlowers.hormone = arrayListOf();
            it.hormone.forEach { it1 ->
                var mHormone = DrugFormula();
                mHormone.drugFormulaId = it1.drugFormulaId
                mHormone.drugFormulaName = it1.drugFormulaName
                mHormone.medicineRate = it1.medicineRate
                mHormone.medicineUnitId = it1.medicineUnitId
                mHormone.medicineUnitName = it1.medicineUnitName
                mHormone.medicineDivUnitId = it1.medicineDivUnitId
                mHormone.medicineDivUnitName = it1.medicineDivUnitName
                mInjectionCuringFlowers.hormone!!.add(mHormone);
            }
            mInjectionCuringFlowers.insecticide = arrayListOf();
            it.insecticide.forEach { it1 ->
                var mInsecticide = DrugFormula();
                mInsecticide.drugFormulaId = it1.drugFormulaId
                mInsecticide.drugFormulaName = it1.drugFormulaName
                mInsecticide.medicineRate = it1.medicineRate
                mInsecticide.medicineUnitId = it1.medicineUnitId
                mInsecticide.medicineUnitName = it1.medicineUnitName
                mInsecticide.medicineDivUnitId = it1.medicineDivUnitId
                mInsecticide.medicineDivUnitName = it1.medicineDivUnitName
                mInjectionCuringFlowers.insecticide!!.add(mInsecticide);
            }
            mInjectionCuringFlowers.disease = arrayListOf();
            it.disease.forEach { it1 ->
                var mDisease = DrugFormula();
                mDisease.drugFormulaId = it1.drugFormulaId
                mDisease.drugFormulaName = it1.drugFormulaName
                mDisease.medicineRate = it1.medicineRate
                mDisease.medicineUnitId = it1.medicineUnitId
                mDisease.medicineUnitName = it1.medicineUnitName
                mDisease.medicineDivUnitId = it1.medicineDivUnitId
                mDisease.medicineDivUnitName = it1.medicineDivUnitName
                mInjectionCuringFlowers.disease!!.add(mDisease);
            }
            mInjectionCuringFlowers.other = arrayListOf();
            it.other.forEach { it1 ->
                var mOther = DrugFormulaOther();
                mOther.drugFormulaName = it1.drugFormulaName
                mOther.medicineRate = it1.medicineRate
                mOther.medicineUnitId = it1.medicineUnitId
                mOther.medicineUnitName = it1.medicineUnitName
                mOther.medicineDivUnitId = it1.medicineDivUnitId
                mOther.medicineDivUnitName = it1.medicineDivUnitName
                mOther.imagePath = it1.imagePath
                mOther.imageUrl = it1.imageUrl

                mInjectionCuringFlowers.other!!.add(mOther);
            }
            mInjectionCuringFlowers.leafStyleId = it.leafStyleId;
            mInjectionCuringFlowers.leafStyleName = it.leafStyleName;
            mInjectionCuringFlowers.flowerStyleId = it.flowerStyleId;
            mInjectionCuringFlowers.flowerStyleName = it.flowerStyleName;
            mInjectionCuringFlowers.waterVolume = it.waterVolume;
            mInjectionCuringFlowers.suggestion = it.suggestion;
            mInjectionCuringFlowers.imagePath = it.imagePath;
            mInjectionCuringFlowers.imageUrl = it.imageUrl;

            mPhaseBangle.injectionCuringFlowers!!.add(mInjectionCuringFlowers);
        };


        // Both the Firestore write and the event log start right after the model is assembled. The
        // log is posted without waiting for the write to succeed.
        this.modelP3.phaseBangle = mPhaseBangle;
        this.write(this.modelP3, this.keyRef);
        this.writeEventLog();
    }

    /**
     * Saves under inst1/tx/areas/<keyRef>/<period>/<creDt in epoch milliseconds>. The document id
     * comes from the creation time, so saving the same model again overwrites that document
     * instead of adding a new one. creDt must be non-null.
     */
    private fun write(modelP2: InputPeriod3Main.ModelP3, keyRef: String) {
        val db = FirebaseFirestore.getInstance()
        val d =
            db.collection("inst1/tx/areas").document(keyRef).collection(period).document(modelP2.creDt!!.toDate().time.toString())
                .set(modelP2).addOnSuccessListener {
                    hideProgressDialog()
                    Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT).show();
                    // Closes the screen only after the save is confirmed.
                    finish()
                }
    }

    /**
     * Posts an audit entry for this save under the area keyRef, attributed to the current
     * profile's username.
     */
    private fun writeEventLog() {
        val modelEventLog =
            HandleEventLog.ModelEventLog(
                eventBy = userProfile!!.username,
                createBy = userProfile!!.username,
                title = "บันทึกงวด",
                detail = "บันทึกงวดโดย " + userProfile?.name,
                eventRef = "basePeriod3PhaseBangle",
                productionYearId = productionYearId.toLong(),
                productionYearName = productionYearName,
                eventDetail = "บันทึก บำรุงดอก[ระยะหัวกำไล-ดอกหอม-ก่อนดอกบาน]"
            );
        HandleEventLog.post(
            areasKeyRef = keyRef,
            modelEventLog = modelEventLog
        )
    }

}
