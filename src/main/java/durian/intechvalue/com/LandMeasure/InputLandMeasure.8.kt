package durian.intechvalue.com.LandMeasure

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.util.Helper

class InputLandMeasure : BaseActivity() {

    private var imageSize: Int = 0

    private lateinit var mUploadTask: UploadTask
    private lateinit var storageRef: StorageReference
    private  lateinit var folderRef: StorageReference  // folder path
    private var mImageList = ArrayList<ImageTemplate>()


    private fun uploadFileImage() {
        val db = FirebaseFirestore.getInstance()
        // document().id only generates a random Firestore ID locally without writing anything; it
        // is reused as the storage folder name so all images of one upload share a folder.
        val myKey = db.collection("inst1/tx/areas").document().id
        var countImage=0;
        for (i in mImageList) {
            // Files are named by list position, e.g. the third image becomes "image2", so a second
            // upload reusing the same key overwrites earlier files.
            uploadFromFile(countImage, i.image, "image" + countImage,myKey)
            countImage++
        }
    }


    private fun  uploadFromFile(index: Int, image : ByteArray?, filename:String,keyRef: String){
        // Counts upload attempts across calls; it is never decremented here.
        ++imageSize;

        var storage = getFirebaseStorageMaster()
        setStorage(storage)

        var storage1 = getStorage()
        storageRef = storage1.reference // root reference of the storage

        folderRef = storageRef.child("inst1").child("areas").child(keyRef)
        var fileRef = folderRef.child(filename)

        fileRef.delete()
        // Throws if the image bytes are null, before any listener is attached.
        mUploadTask = fileRef.putBytes(image!!)

        Helper.initProgressDialog(this)
        Helper.showDialog(this)


        val path = fileRef.path


        mUploadTask.addOnFailureListener { exception -> }
                .addOnSuccessListener { taskSnapshot -> }
                .addOnProgressListener { taskSnapshot -> }
                .addOnPausedListener { taskSnapshot -> }
    }

}
