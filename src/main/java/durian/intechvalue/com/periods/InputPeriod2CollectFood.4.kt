package durian.intechvalue.com.periods

import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.util.Helper
import java.util.ArrayList

// This part of the InputPeriod2CollectFood class handles uploading the
// collect-food photos to cloud storage and keeps the period 2 model.
// Members used here but declared in other parts:
//   fun setModelPeriod()
//   class TrimTemplate
//   class MowTemplate
//   class InjectionWeedTemplate
//   class InjectTreeWashTemplate
//   class CollectFoodFormTemplate
//   class DrugFormulaOtherTemplate
class InputPeriod2CollectFood : BaseActivity() {

    /**
     * Forms part of the storage path, so it must be set before uploadFileImage runs.
     */
    private var keyRef = ""
    private var productionYearId = ""

    private lateinit var storageRef: StorageReference
    private lateinit var folderRef: StorageReference
    private lateinit var mUploadTask: UploadTask

    var imageSent = 0
    var imageSize = 0

    var modelP2: InputPeriod2Main.ModelP2 = InputPeriod2Main.ModelP2()

    private val modelTrimList = ArrayList<TrimTemplate>()
    private val modelInjectTreeWashList = ArrayList<InjectTreeWashTemplate>()
    private val modelMowList = ArrayList<MowTemplate>()
    private val modelInjectionWeedList = ArrayList<InjectionWeedTemplate>()
    private val modelCollectFoodFormList = ArrayList<CollectFoodFormTemplate>()

    /**
     * Each list's index restarts at 0, and other images are named by their position within their
     * own row.
     */
    private fun uploadFileImage(){
        var index = 0
        modelTrimList.forEach{
            uploadFromFile(index, 0, it.image, "image$index", "trim")
            index++
        }
        index = 0
        modelMowList.forEach{
            uploadFromFile(index, 0, it.image, "image$index", "mow")
            index++
        }
        index = 0
        modelInjectionWeedList.forEach{
            uploadFromFile(index, 0, it.image, "image$index", "injectionWeed")
            var indexOther = 0
            it.other.forEach { other ->
                uploadFromFile(index, indexOther, other.image, "image$indexOther", "injectionWeedOther")
                indexOther++
            }
            index++
        }
        index = 0
        modelInjectTreeWashList.forEach{
            uploadFromFile(index, 0, it.image, "image$index", "injectTreeWash")
            var indexOther = 0
            it.other.forEach { other ->
                uploadFromFile(index, indexOther, other.image, "image$indexOther", "injectTreeWashOther")
                indexOther++
            }
            index++
        }
        index = 0
        modelCollectFoodFormList.forEach{
            uploadFromFile(index, 0, it.image, "image$index", "collectFoodForm")
            var indexOther = 0
            it.other.forEach { other ->
                uploadFromFile(index, indexOther, other.image, "image$indexOther", "collectFoodFormOther")
                indexOther++
            }
            index++
        }
        // Finishes right away when nothing was queued: if every image is null, imageSize and
        // imageSent are both 0. Otherwise the success listener makes the last setModelPeriod call.
        if (imageSize == imageSent) setModelPeriod()
    }
    private fun uploadFromFile(
        index: Int, indexOther:Int, byteArray: ByteArray?, fileName: String, topicName: String
    ){
        if (byteArray != null) {
            // Counted before the upload starts, so imageSize is the number of uploads expected.
            // With three non-null images, setModelPeriod runs once, after the third success.
            imageSize++
            //get firebase storage
            setStorage(getFirebaseStorageMaster())
            //path create
            storageRef = getStorage().reference
            folderRef = storageRef.child("inst1")
                .child(productionYearId)
                .child("period2")
                .child("collectFood")
                .child(keyRef)
                .child(topicName)
            // Paths repeat for each index. For example, the second injectionWeed row's first other
            // image and the first row's first other image are both "injectionWeedOther/image0".
            // Later uploads overwrite earlier ones at the same path.
            val deleteRef = folderRef.child(fileName)
            // The delete is not awaited, so it runs alongside the putBytes below on the same
            // reference.
            deleteRef.delete()
            //Start uploading
            mUploadTask = deleteRef.putBytes(byteArray)
            //progress dialog
            Helper.initProgressDialog(this)
            Helper.showDialog(this)
            //listeners
            val path = deleteRef.path
            // A failed upload never increments imageSent, so setModelPeriod is not reached after
            // any failure.
            mUploadTask.addOnFailureListener { }
                .addOnSuccessListener {
                    imageSent++
                    if (imageSize == imageSent) setModelPeriod()
                }
                .addOnProgressListener { }
                .addOnPausedListener { }
        }
    }

}
