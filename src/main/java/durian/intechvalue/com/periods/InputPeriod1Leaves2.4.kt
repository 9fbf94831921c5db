package durian.intechvalue.com.periods

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.R
import durian.intechvalue.com.util.Helper

class InputPeriod1Leaves2 : BaseActivity() {

    private var productionYearId: String = ""
    private var keyRef: String = ""

    var modelP1: InputPeriod1Main.ModelP1 = InputPeriod1Main.ModelP1()

    private var modelTrimList: ArrayList<TrimTemplate> = arrayListOf()
    private var modelInjectTreeWashList: ArrayList<InjectTreeWashTemplate> = arrayListOf()
    private var modelMowList: ArrayList<MowTemplate> = arrayListOf()
    private var modelInjectionWeedList: ArrayList<InjectionWeedTemplate> = arrayListOf()
    private var modelPullYoungLeavesList: ArrayList<PullYoungLeavesTemplate> = arrayListOf()
    private var modelMaintainLeavesList: ArrayList<MaintainLeavesTemplate> = arrayListOf()

    private fun setAdapTemplatePullYoungLeaves1() {

        // The activity is passed twice to the adapter, here and in setAdapTemplateMaintainLeaves1,
        // and the list is laid out vertically and not reversed.
        val adapTemplate = PullYoungLeavesAdapter(this, this)
        findViewById<RecyclerView>(R.id.pullYoungLeavesRCV)!!.adapter = adapTemplate
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.pullYoungLeavesRCV)!!.layoutManager = layoutManager

    }

    private fun setAdapTemplateMaintainLeaves1() {

        val adapTemplate = MaintainLeavesAdapter(this, this)
        findViewById<RecyclerView>(R.id.maintainLeavesRCV)!!.adapter = adapTemplate
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.maintainLeavesRCV)!!.layoutManager = layoutManager

    }

    private fun setEvent() {

        findViewById<CardView>(R.id.addTrimCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                addTrim()
            }
        })

        findViewById<CardView>(R.id.addInjectTreeWashCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                addInjectTreeWash()
            }
        })

        findViewById<CardView>(R.id.addMowCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                addMow()
            }
        })

        findViewById<CardView>(R.id.addInjectionWeedCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                addInjectionWeed()
            }
        })

        findViewById<CardView>(R.id.addPullYoungLeavesCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                addPullYoungLeavesDialog()
            }
        })

        findViewById<CardView>(R.id.addMaintainLeavesCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                addMaintainLeaves1Dialog()
            }
        })

        // Runs after all add buttons have their click listeners set and before the save button is
        // wired.
        setInjection()

        findViewById<LinearLayout>(R.id.saveLL).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {

                    // The progress dialog and uploads start only when validateForm returns true; a
                    // false result leaves the screen unchanged without any message here.
                    val validate = validateForm()
                    if (validate) {
                        showProgressDialog()
                        uploadFileImage()
                    }

                } catch (e: Exception) {

                    alertBase("กรอกข้อมูลไม่ครบ กรุณาตรวจสอบ$e")
                    hideProgressDialog()
                }
            }
        })
    }

    private lateinit var storageRef: StorageReference
    var imageSize = 0
    var imageSent = 0
    private lateinit var folderRef: StorageReference
    private lateinit var mUploadTask: UploadTask

    /**
     * Queues one upload per non-null image across all six template lists; imageSize grows
     * synchronously as each is queued while imageSent grows later in success callbacks, so the
     * final comparison in this method is true only when no image was queued.
     */
    private fun uploadFileImage() {

        var index = 0
        for (items in modelTrimList) {
            // Trim and mow templates have no other entries, so indexOther is always 0 for these
            // topics.
            uploadFromFile(index, 0, items.image, "image$index", "trim")
            index++
        }

        index = 0
        for (items in modelMowList) {
            uploadFromFile(index, 0, items.image, "image$index", "mow")
            index++
        }

        index = 0
        for (items in modelInjectionWeedList) {
            uploadFromFile(index, 0, items.image, "image$index", "injectionWeed")

            var index2 = 0
            for (item2 in items.other) {
                // Other images are named by their own position only, so entry 0 of template 0 and
                // entry 0 of template 1 both get "image0" in the injectionWeedOther folder; the
                // later upload replaces the earlier file, though each template still records the
                // same path.
                uploadFromFile(index, index2, item2.image, "image${index2}", "injectionWeedOther")
                index2++
            }

            index++
        }

        index = 0
        for (items in modelInjectTreeWashList) {
            uploadFromFile(index, 0, items.image, "image$index", "injectTreeWash")

            var index2 = 0
            for (item2 in items.other) {
                uploadFromFile(index, index2, item2.image, "image${index2}", "injectTreeWashOther")
                index2++
            }

            index++
        }

        index = 0
        for (items in modelPullYoungLeavesList) {
            uploadFromFile(index, 0, items.image, "image$index", "pullYoungLeaves")

            var index2 = 0
            for (item2 in items.other) {
                uploadFromFile(index, index2, item2.image, "image${index2}", "pullYoungLeavesOther")
                index2++
            }

            index++
        }

        index = 0
        for (items in modelMaintainLeavesList) {
            uploadFromFile(index, 0, items.image, "image$index", "maintainLeaves")

            var index2 = 0
            for (item2 in items.other) {
                uploadFromFile(index, index2, item2.image, "image${index2}", "maintainLeavesOther")
                index2++
            }

            index++
        }

        // Nothing was queued for upload, so the period can be saved right away
        if (imageSize == imageSent) {
            setModelPeriod()
        }
    }

    /**
     * index selects the template in the list named by topicName and indexOther selects its entry
     * in other; both must still point at the same items when the success callback runs, because
     * the callback writes imagePath through them.
     */
    private fun uploadFromFile(index: Int, indexOther: Int, byteArray: ByteArray?, fileName: String, topicName: String) {

        if (byteArray != null) {

            // Incremented before the upload starts so every queued image is counted before any
            // success callback can compare imageSent against imageSize.
            imageSize++

            storage = getFirebaseStorageMaster()
            storageRef = storage.reference
            // Files land under inst1/productionYearId/period1/leaves1/keyRef/topicName; entries of
            // one list share a topic folder and are told apart only by fileName.
            folderRef = storageRef.child("inst1").child(productionYearId)
                .child("period1").child("leaves1").child(keyRef).child(topicName)
            val imageRef: StorageReference = folderRef.child(fileName)

            // Drop any earlier file with the same name before the new upload
            imageRef.delete()

            mUploadTask = imageRef.putBytes(byteArray)
            // A dialog is set up and shown for each queued image, so several uploads can each
            // trigger a show call.
            Helper.initProgressDialog(this)
            Helper.showDialog(this)

            // The path is taken before the upload finishes so the success callback can store it
            // without querying the reference again.
            val filePath = imageRef.path

            mUploadTask
                .addOnFailureListener { }
                .addOnSuccessListener {
                    // Keep the stored path on the matching template, then save once every image is sent
                    when (topicName) {
                        "trim" -> modelTrimList[index].imagePath = filePath
                        "mow" -> modelMowList[index].imagePath = filePath
                        "injectionWeed" -> modelInjectionWeedList[index].imagePath = filePath
                        "injectionWeedOther" -> modelInjectionWeedList[index].other[indexOther].imagePath = filePath
                        "injectTreeWash" -> modelInjectTreeWashList[index].imagePath = filePath
                        "injectTreeWashOther" -> modelInjectTreeWashList[index].other[indexOther].imagePath = filePath
                        "pullYoungLeaves" -> modelPullYoungLeavesList[index].imagePath = filePath
                        "pullYoungLeavesOther" -> modelPullYoungLeavesList[index].other[indexOther].imagePath = filePath
                        "maintainLeaves" -> modelMaintainLeavesList[index].imagePath = filePath
                        "maintainLeavesOther" -> modelMaintainLeavesList[index].other[indexOther].imagePath = filePath
                    }
                    // Counts only successful uploads; the failure listener leaves imageSent
                    // unchanged, so if any upload fails, imageSent never reaches imageSize and
                    // setModelPeriod is not called from here.
                    imageSent++
                    if (imageSize == imageSent) {
                        setModelPeriod()
                    }
                }
                .addOnProgressListener { }
                .addOnPausedListener { }
        }

    }

}
