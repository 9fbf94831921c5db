package durian.intechvalue.com.periods

import android.widget.Toast
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.settings.manage.AddProfile
import durian.intechvalue.com.util.HandleEventLog
import durian.intechvalue.com.util.Helper

/**
 * Screen that saves the spawn-spike phase of period 3: it uploads images to Firebase Storage,
 * copies the draft lists into a PhaseSpawnSpike model and writes it to Firestore.
 */
class InputPeriod3PhaseSpawnSpike : BaseActivity() {
    //firebase storage
    private var mUploadTask: UploadTask? = null
    private var storageRef: StorageReference? = null
    private var folderRef: StorageReference? = null
    /**
     * Counts uploads started, one per non-null byte array. It is never decreased when an upload
     * fails or completes.
     */
    var imageSize = 0

    private var userProfile: AddProfile.ModelUserProfile? = AddProfile.ModelUserProfile()

    /**
     * This one string is both a segment of the Storage image path and the name of the Firestore
     * sub-collection under the area document. Changing it moves both.
     */
    private val period = "period3PhaseSpawnSpike"
    private var productionYearId = ""
    private var productionYearName = ""
    /**
     * Used as the area segment in the Storage path and as the area document id in Firestore. An
     * empty value still builds both paths.
     */
    private var keyRef = "" //id of the area document in inst1/tx/areas

    lateinit var modelP3: InputPeriod3Main.ModelP3
    
    //list drug (Draft item)
    lateinit var mHormoneDraft: ArrayList<DrugFormulaTemplate>
    lateinit var mInsecticideDraft: ArrayList<DrugFormulaTemplate>
    lateinit var mHerbicideDraft: ArrayList<DrugFormulaTemplate>
    lateinit var mDiseaseDraft: ArrayList<DrugFormulaTemplate>
    private lateinit var modelTrimList: ArrayList<TrimTemplate>
    private lateinit var modelMowList: ArrayList<MowTemplate>
    private lateinit var modelInjectionWeedList: ArrayList<InjectionWeedTemplate>
    private lateinit var modelInjectionStretchFlowersList: ArrayList<InjectionStretchFlowersTemplate>

    /**
     * index picks the item in the list chosen by fileTopic. indexOther >= 0 targets that item's
     * other[indexOther] entry, and a negative value targets the item itself. A null byte array
     * does nothing: no upload and no dialog.
     */
    private fun uploadFromFile(index: Int, indexOther: Int, bytes: ByteArray?, fileName: String, fileTopic: String) {

        //Upload from byte array
        val data: ByteArray? = bytes
        // With no bytes nothing is uploaded, so the owning item keeps whatever imagePath it
        // already had.
        if(data!=null){
            imageSize++
            setStorage(getFirebaseStorageMaster())
            // The storage is reset on every call, so each upload gets the Storage instance
            // returned by getFirebaseStorageMaster().
            storageRef = getStorage().reference

            // Reference to an image file in Firebase Storage
            // ต้องสอดคล้องกับ path ของหัวข้อที่บันทึก storage
            val imagesRef = storageRef!!.child("inst1").child(productionYearId).child(period).child("phaseSpawnSpike").child(keyRef).child(fileTopic)
            folderRef = imagesRef
            // The file name is the last path segment. The same fileName under the same topic and
            // item always resolves to the same object.
            val childRef = folderRef!!.child(fileName)

            //Delete old file before save new one
            childRef.delete()
            // The delete request is issued first and the upload starts right after it. Neither
            // waits for the other.
            mUploadTask = childRef.putBytes(data)

            //start progress dialog you can add your own custom progress bar

            Helper.initProgressDialog(this)
            Helper.showDialog(this)

            // The path is taken before the listeners are attached, so the success callback stores
            // this Storage path, not a download URL.
            val fullPath = childRef.path

            // Register observers to listen for when the upload is done or if it fails
            mUploadTask!!.addOnFailureListener { exception -> exception.printStackTrace() }
                .addOnSuccessListener {
                    // Only topics "trim", "mow", "injectionWeed" and "injectionStretchFlowers" are
                    // recorded. Any other fileTopic uploads the file but stores no path on a
                    // model. index must be in range for the chosen list when the upload finishes.
                    hideProgressDialog()
                    // Keep the storage path on the item that owns the image
                    when (fileTopic) {
                        "trim" -> modelTrimList[index].imagePath = fullPath
                        "mow" -> modelMowList[index].imagePath = fullPath
                        "injectionWeed" ->
                            if (indexOther >= 0) modelInjectionWeedList[index].other[indexOther].imagePath = fullPath
                            else modelInjectionWeedList[index].imagePath = fullPath
                        "injectionStretchFlowers" ->
                            if (indexOther >= 0) modelInjectionStretchFlowersList[index].other[indexOther].imagePath = fullPath
                            else modelInjectionStretchFlowersList[index].imagePath = fullPath
                    }
                }
                .addOnProgressListener { taskSnapshot ->
                    val progress = 100.0 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount
                    // Example: 512 of 2048 bytes transferred prints 25.0. If totalByteCount is 0,
                    // the Double division gives NaN, not an exception.
                    println("Upload is $progress% done")
                }
                .addOnPausedListener { println("Upload is paused") }
        }
    }

    //Build model module3PhaseSpawnSpike
    internal fun setModelPeriod() {

        //Re-add all data from current activity
        modelP3.productionYearId = productionYearId
        // The year fields are copied from this activity, so they overwrite whatever modelP3 held
        // before.
        modelP3.productionYearName = productionYearName

        //Trim
        val mPhaseSpawnSpike = PhaseSpawnSpike()
        // Each section gets a new list even when its source list is empty. An empty draft is saved
        // as an empty array, never as null.
        mPhaseSpawnSpike.trim = ArrayList()
        for(item in modelTrimList){
            val mTrim = Trim()
            mTrim.startDt = item.startDt
            mTrim.endDt = item.endDt
            mTrim.numberTrees = item.numberTrees
            mTrim.suggestion = item.suggestion
            mTrim.imagePath = item.imagePath
            mTrim.imageUrl = item.imageUrl
            // A new Trim is built per item, so later edits to modelTrimList do not change the
            // model that was sent to write.
            mPhaseSpawnSpike.trim!!.add(mTrim)
        }

        //Mow
        mPhaseSpawnSpike.mow = ArrayList()
        for(item in modelMowList){
            val mMow = Mow()
            mMow.startDt = item.startDt
            mMow.endDt = item.endDt
            mMow.suggestion = item.suggestion
            mMow.imagePath = item.imagePath
            mMow.imageUrl = item.imageUrl
            mPhaseSpawnSpike.mow!!.add(mMow)
        }

        //Injection weed
        mPhaseSpawnSpike.injectionWeed = ArrayList()
        for(item in modelInjectionWeedList){
            val mInjectionWeed = InjectionWeed()
            mInjectionWeed.startDt = item.startDt
            mInjectionWeed.endDt = item.endDt
            // The four drug groups use the same field copy. "other" entries also carry image
            // fields but have no drugFormulaId.
            mInjectionWeed.hormone = ArrayList()
            for(item2 in item.hormone){
                val mDrugFormula = DrugFormula()
                mDrugFormula.drugFormulaId = item2.drugFormulaId
                mDrugFormula.drugFormulaName = item2.drugFormulaName
                mDrugFormula.medicineRate = item2.medicineRate
                mDrugFormula.medicineUnitId = item2.medicineUnitId
                mDrugFormula.medicineUnitName = item2.medicineUnitName
                mDrugFormula.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormula.medicineDivUnitName = item2.medicineDivUnitName
                mInjectionWeed.hormone!!.add(mDrugFormula)
            }
            //insecticide
            mInjectionWeed.insecticide = ArrayList()
            for(item2 in item.insecticide){
                val mDrugFormula = DrugFormula()
                mDrugFormula.drugFormulaId = item2.drugFormulaId
                mDrugFormula.drugFormulaName = item2.drugFormulaName
                mDrugFormula.medicineRate = item2.medicineRate
                mDrugFormula.medicineUnitId = item2.medicineUnitId
                mDrugFormula.medicineUnitName = item2.medicineUnitName
                mDrugFormula.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormula.medicineDivUnitName = item2.medicineDivUnitName
                mInjectionWeed.insecticide!!.add(mDrugFormula)
            }
            //herbicide
            mInjectionWeed.herbicide = ArrayList()
            for(item2 in item.herbicide){
                val mDrugFormula = DrugFormula()
                mDrugFormula.drugFormulaId = item2.drugFormulaId
                mDrugFormula.drugFormulaName = item2.drugFormulaName
                mDrugFormula.medicineRate = item2.medicineRate
                mDrugFormula.medicineUnitId = item2.medicineUnitId
                mDrugFormula.medicineUnitName = item2.medicineUnitName
                mDrugFormula.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormula.medicineDivUnitName = item2.medicineDivUnitName
                mInjectionWeed.herbicide!!.add(mDrugFormula)
            }
            //disease
            mInjectionWeed.disease = ArrayList()
            for(item2 in item.disease){
                val mDrugFormula = DrugFormula()
                mDrugFormula.drugFormulaId = item2.drugFormulaId
                mDrugFormula.drugFormulaName = item2.drugFormulaName
                mDrugFormula.medicineRate = item2.medicineRate
                mDrugFormula.medicineUnitId = item2.medicineUnitId
                mDrugFormula.medicineUnitName = item2.medicineUnitName
                mDrugFormula.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormula.medicineDivUnitName = item2.medicineDivUnitName
                mInjectionWeed.disease!!.add(mDrugFormula)
            }
            //other
            mInjectionWeed.other = ArrayList()
            // The order of other matches item.other, which keeps indexOther from uploadFromFile
            // pointing at the same entry.
            for(item2 in item.other){
                val mDrugFormulaOther = DrugFormulaOther()
                mDrugFormulaOther.drugFormulaName = item2.drugFormulaName
                mDrugFormulaOther.medicineRate = item2.medicineRate
                mDrugFormulaOther.medicineUnitId = item2.medicineUnitId
                mDrugFormulaOther.medicineUnitName = item2.medicineUnitName
                mDrugFormulaOther.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormulaOther.medicineDivUnitName = item2.medicineDivUnitName
                mDrugFormulaOther.imagePath = item2.imagePath
                mDrugFormulaOther.imageUrl = item2.imageUrl
                mInjectionWeed.other!!.add(mDrugFormulaOther)
            }
            mInjectionWeed.waterVolume = item.waterVolume
            mInjectionWeed.suggestion = item.suggestion
            mInjectionWeed.imagePath = item.imagePath
            mInjectionWeed.imageUrl = item.imageUrl
            mPhaseSpawnSpike.injectionWeed!!.add(mInjectionWeed)
        }

        //Injection stretch flowers
        mPhaseSpawnSpike.injectionStretchFlowers = ArrayList()
        for(item in modelInjectionStretchFlowersList){
            val mInjectionStretchFlowers = InjectionStretchFlowers()
            mInjectionStretchFlowers.startDt = item.startDt
            mInjectionStretchFlowers.endDt = item.endDt
            // Unlike injection weed, this section has no herbicide list.
            mInjectionStretchFlowers.hormone = ArrayList()
            for(item2 in item.hormone){
                val mDrugFormula = DrugFormula()
                mDrugFormula.drugFormulaId = item2.drugFormulaId
                mDrugFormula.drugFormulaName = item2.drugFormulaName
                mDrugFormula.medicineRate = item2.medicineRate
                mDrugFormula.medicineUnitId = item2.medicineUnitId
                mDrugFormula.medicineUnitName = item2.medicineUnitName
                mDrugFormula.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormula.medicineDivUnitName = item2.medicineDivUnitName
                mInjectionStretchFlowers.hormone!!.add(mDrugFormula)
            }
            //insecticide
            mInjectionStretchFlowers.insecticide = ArrayList()
            for(item2 in item.insecticide){
                val mDrugFormula = DrugFormula()
                mDrugFormula.drugFormulaId = item2.drugFormulaId
                mDrugFormula.drugFormulaName = item2.drugFormulaName
                mDrugFormula.medicineRate = item2.medicineRate
                mDrugFormula.medicineUnitId = item2.medicineUnitId
                mDrugFormula.medicineUnitName = item2.medicineUnitName
                mDrugFormula.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormula.medicineDivUnitName = item2.medicineDivUnitName
                mInjectionStretchFlowers.insecticide!!.add(mDrugFormula)
            }
            //disease
            mInjectionStretchFlowers.disease = ArrayList()
            for(item2 in item.disease){
                val mDrugFormula = DrugFormula()
                mDrugFormula.drugFormulaId = item2.drugFormulaId
                mDrugFormula.drugFormulaName = item2.drugFormulaName
                mDrugFormula.medicineRate = item2.medicineRate
                mDrugFormula.medicineUnitId = item2.medicineUnitId
                mDrugFormula.medicineUnitName = item2.medicineUnitName
                mDrugFormula.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormula.medicineDivUnitName = item2.medicineDivUnitName
                mInjectionStretchFlowers.disease!!.add(mDrugFormula)
            }
            //other
            mInjectionStretchFlowers.other = ArrayList()
            for(item2 in item.other){
                val mDrugFormulaOther = DrugFormulaOther()
                mDrugFormulaOther.drugFormulaName = item2.drugFormulaName
                mDrugFormulaOther.medicineRate = item2.medicineRate
                mDrugFormulaOther.medicineUnitId = item2.medicineUnitId
                mDrugFormulaOther.medicineUnitName = item2.medicineUnitName
                mDrugFormulaOther.medicineDivUnitId = item2.medicineDivUnitId
                mDrugFormulaOther.medicineDivUnitName = item2.medicineDivUnitName
                mDrugFormulaOther.imagePath = item2.imagePath
                mDrugFormulaOther.imageUrl = item2.imageUrl
                mInjectionStretchFlowers.other!!.add(mDrugFormulaOther)
            }
            // Leaf and flower style ids and names are copied together so each id stays paired with
            // its name.
            mInjectionStretchFlowers.leafStyleId = item.leafStyleId
            mInjectionStretchFlowers.leafStyleName = item.leafStyleName
            mInjectionStretchFlowers.flowerStyleId = item.flowerStyleId
            mInjectionStretchFlowers.flowerStyleName = item.flowerStyleName
            mInjectionStretchFlowers.waterVolume = item.waterVolume
            mInjectionStretchFlowers.suggestion = item.suggestion
            mInjectionStretchFlowers.imagePath = item.imagePath
            mInjectionStretchFlowers.imageUrl = item.imageUrl
            mPhaseSpawnSpike.injectionStretchFlowers!!.add(mInjectionStretchFlowers)
        }
        //End Injection stretch flowers

        modelP3.phaseSpawnSpike = mPhaseSpawnSpike

        //Send model to write
        write(modelP3, keyRef)

        //Event log
        writeEventLog()

    }

    //write to firestore
    //path keyRef (ID in agri_areas) and period (collection level2)
    private fun write(modelP2: InputPeriod3Main.ModelP3, keyRef: String) {
        // The path resolves to inst1/tx/areas/{keyRef}/{period}/{document}, which alternates
        // collection and document as Firestore requires.
        val db = FirebaseFirestore.getInstance()
        //Always double document (A/ll/ll -> clo/doc/clo -> clo/doc)
        val collectionRef = db.collection("inst1/tx/areas").document(keyRef)
            .collection(period)

        // Document id is the creation time in milliseconds
        val documentRef = collectionRef.document(modelP2.creDt!!.toDate().time.toString())


        // set replaces the whole document. A second save with the same creDt overwrites the
        // earlier one instead of adding a new one. The document id is the creDt time in
        // milliseconds, for example a creDt 1,000 ms after the epoch gives the id "1000". creDt
        // must be set before this call, or the !! on it throws.
        documentRef.set(modelP2)
            .addOnSuccessListener(object : OnSuccessListener<Void> {
                override fun onSuccess(p0: Void?) {
                    // The dialog is hidden and the activity finished only on success. On failure
                    // the screen stays open.
                    hideProgressDialog()
                    Toast.makeText(applicationContext, "บันทึกเรียบร้อย", Toast.LENGTH_SHORT)
                        .show()
                    //end
                    finish()
                }

            })
    }

    //write event log
    //ระบุ LEVEL กิจกรรม
    private fun writeEventLog() {
        // This runs right after write is called, not after the save succeeds, so the log entry is
        // posted even if the Firestore write later fails. productionYearId.toLong() throws
        // NumberFormatException when the id is empty or not numeric, and userProfile must be
        // non-null.
        HandleEventLog.post(
            keyRef,
            HandleEventLog.ModelEventLog(
                txDocId = userProfile!!.username,
                userId = userProfile!!.username,
                productionYearId = productionYearId.toLong(),
                productionYearName = productionYearName,
                detail = "บันทึก บำรุงดอก[ระยะไข่ปลา ตาปู เหยีดตีนหนู]",
                actionTitle = "บันทึกงวด",
                actionDesc = "บันทึกงวดโดย ${userProfile?.name}",
                screenName = "basePeriod3PhaseSpawnSpike"
            )
        )
    }

}
