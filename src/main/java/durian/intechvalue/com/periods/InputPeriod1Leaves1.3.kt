package durian.intechvalue.com.periods

import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import durian.intechvalue.com.util.Helper

// Activity for the period-1 leaves records. It sets up the leaf-template lists and their
// adapters, wires the add and save buttons, and uploads each template's images to Firebase
// Storage before the period model is saved.
class InputPeriod1Leaves1 : BaseActivity() {

    private lateinit var storageRef: StorageReference
    private lateinit var folderRef: StorageReference
    var imageSize: Int = 0
    var imageSent: Int = 0

    private var keyRef      =    ""

    private lateinit var mUploadTask: UploadTask

    var modelP1: InputPeriod1Main.ModelP1 = InputPeriod1Main.ModelP1()

    private var modelTrimList                   = ArrayList<TrimTemplate>()

    private var modelInjectTreeWashList         = ArrayList<InjectTreeWashTemplate>()

    private var modelMowList                    = ArrayList<MowTemplate>()

    private var modelInjectionWeedList          = ArrayList<InjectionWeedTemplate>()

    private var modelPullYoungLeavesList        = ArrayList<PullYoungLeavesTemplate>()

    private var modelMaintainLeavesList         = ArrayList<MaintainLeavesTemplate>()

    /**
     * Each list gets its own adapter and a vertical, non-reversed LinearLayoutManager.
     */
    private fun setAdapTemplatePullYoungLeaves1() {

        val adapterPullYoungLeaves1         = PullYoungLeavesAdapter(this, this)

        findViewById<RecyclerView>(R.id.pullYoungLeavesRCV)!!.adapter          = adapterPullYoungLeaves1

        findViewById<RecyclerView>(R.id.pullYoungLeavesRCV)!!.layoutManager    = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

    }

    private fun setAdapTemplateMaintainLeaves1() {

        val adapterMaintainLeaves1          = MaintainLeavesAdapter(this, this)

        findViewById<RecyclerView>(R.id.maintainLeavesRCV)!!.adapter           = adapterMaintainLeaves1

        findViewById<RecyclerView>(R.id.maintainLeavesRCV)!!.layoutManager     = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

    }

    private fun setEvent() {

        findViewById<CardView>(R.id.addTrimCV).setOnClickListener {

            addTrim()

        }

        findViewById<CardView>(R.id.addInjectTreeWashCV).setOnClickListener {

            addInjectTreeWash()

        }

        findViewById<CardView>(R.id.addMowCV).setOnClickListener {

            addMow()

        }

        findViewById<CardView>(R.id.addInjectionWeedCV).setOnClickListener {

            addInjectionWeed()

        }

        findViewById<CardView>(R.id.addPullYoungLeavesCV).setOnClickListener {

            addPullYoungLeavesDialog()

        }

        findViewById<CardView>(R.id.addMaintainLeavesCV).setOnClickListener {

            addMaintainLeaves1Dialog()

        }

        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener {

            try {

                showProgressDialog()
                // The catch only covers exceptions thrown while the uploads are being started;
                // failures reported later by the upload tasks never reach it.
                uploadFileImage()

            } catch (e: Exception) {

                alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ" + e)
                hideProgressDialog()

            }

        }

    }

    private var productionYearId    =       ""

    private fun uploadFileImage() {

        var trimIndex = 0
        // Trim Start
        for (item in modelTrimList) {

            // Templates without "other" entries pass 0 as indexOther; the file name depends only
            // on the position in the list, so the third trim image becomes trim/image2.
            uploadFromFile(trimIndex, 0, item.image, "image" + trimIndex, "trim")
            trimIndex++

        }
        // Trim End

        // Mow Start
        var mowIndex = 0
        for (item in modelMowList) {

            uploadFromFile(mowIndex, 0, item.image, "image" + mowIndex, "mow")
            mowIndex++

        }
        // Mow End

        // Injection Weed Start
        var injectionWeedIndex = 0
        for (item in modelInjectionWeedList) {

            uploadFromFile(injectionWeedIndex, 0, item.image, "image" + injectionWeedIndex, "injectionWeed")

            var injectionWeedOtherIndex = 0
            for (injectionWeedOtherItem in item.other) {

                // An "other" image is named by its own position only, so other entries under
                // different parent templates share names such as image0 in the same topic folder
                // and overwrite each other.
                uploadFromFile(injectionWeedIndex, injectionWeedOtherIndex, injectionWeedOtherItem.image, "image" + injectionWeedOtherIndex, "injectionWeedOther")
                injectionWeedOtherIndex++

            }

            injectionWeedIndex++

        }
        // Injection Weed End

        // Inject Tree Wash Start
        var injectTreeWashIndex = 0
        for (item in modelInjectTreeWashList) {

            uploadFromFile(injectTreeWashIndex, 0, item.image, "image" + injectTreeWashIndex, "injectTreeWash")

            var injectTreeWashOtherIndex = 0

            for (injectTreeWashOtherItem in item.other) {

                uploadFromFile(injectTreeWashIndex, injectTreeWashOtherIndex, injectTreeWashOtherItem.image, "image" + injectTreeWashOtherIndex, "injectTreeWashOther")
                injectTreeWashOtherIndex++

            }

            injectTreeWashIndex++

        }
        // Inject Tree Wash End

        // Pull Young Leaves Start
        var pullYoungLeavesIndex = 0

        for (item in modelPullYoungLeavesList) {

            uploadFromFile(pullYoungLeavesIndex, 0, item.image, "image" + pullYoungLeavesIndex, "pullYoungLeaves")

            var pullYoungLeavesOtherIndex = 0

            for (pullYoungLeavesOtherItem in item.other) {

                uploadFromFile(pullYoungLeavesIndex, pullYoungLeavesOtherIndex, pullYoungLeavesOtherItem.image, "image" + pullYoungLeavesOtherIndex, "pullYoungLeavesOther")
                pullYoungLeavesOtherIndex++

            }

            pullYoungLeavesIndex++

        }
        // Pull Young Leaves End

        // Maintain Leaves Start
        var maintainLeavesIndex = 0

        for (item in modelMaintainLeavesList) {

            uploadFromFile(maintainLeavesIndex, 0, item.image, "image" + maintainLeavesIndex, "maintainLeaves")

            var maintainLeavesOtherIndex = 0

            for (maintainLeavesOtherItem in item.other) {

                uploadFromFile(maintainLeavesIndex, maintainLeavesOtherIndex, maintainLeavesOtherItem.image, "image" + maintainLeavesOtherIndex, "maintainLeavesOther")
                maintainLeavesOtherIndex++

            }

            maintainLeavesIndex++

        }
        // Maintain Leaves End

        if (imageSize == imageSent) {
            // With no images queued, imageSize and imageSent both stay 0, so the model is saved
            // right away; otherwise the last successful upload callback saves it instead.
            setModelPeriod()
        }

    }

    // Uploads one image's bytes to this period's storage folder and counts it in imageSize
    private fun uploadFromFile(index: Int, indexOther: Int, byteArray: ByteArray?, fileName: String, topicName: String) {

        if (byteArray != null) {

            // Counted before the upload starts, so imageSize has its full total by the time any
            // success callback compares it with imageSent.
            imageSize++

            storage = getFirebaseStorageMaster()

            storageRef = storage.reference

            // The path is inst1/productionYearId/period1/leaves1/keyRef/topicName; with
            // productionYearId and keyRef still empty, the segments are built from empty strings.
            folderRef = storageRef.child("inst1").child(productionYearId).child("period1").child("leaves1").child(keyRef).child(topicName)

            val imagesRef: StorageReference = folderRef.child(fileName)

            // The delete result is not awaited, so it runs alongside the putBytes below rather
            // than strictly before it.
            imagesRef.delete()

            // Upload the image bytes to Firebase Storage
            mUploadTask     = imagesRef.putBytes(byteArray)

            // A new progress dialog is created for every image that has bytes, in addition to the
            // one shown by showProgressDialog.
            Helper.initProgressDialog(this)
            Helper.showDialog(this)

            // This shadows the fileName parameter and is not used afterwards.
            val fileName    = imagesRef.path

            // Listen for state changes, errors, and completion of the upload.
            mUploadTask.addOnFailureListener { }.addOnSuccessListener {

                // Only success increments imageSent, so one failed upload leaves the counts
                // unequal and setModelPeriod is never reached from here.
                imageSent++

                if (imageSize == imageSent) {
                    setModelPeriod()
                }

            }
                .addOnProgressListener { }.addOnPausedListener { }

        }

    }
}
