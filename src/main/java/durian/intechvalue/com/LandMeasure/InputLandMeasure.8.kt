/*
 * An activity extending BaseActivity that holds one Firebase upload task and two storage
 * references, each starting as null.
 */
package durian.intechvalue.com.LandMeasure

import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import durian.intechvalue.com.BaseActivity

class InputLandMeasure : BaseActivity() {

    private var mUploadTask: UploadTask? = null
    private var folderRef: StorageReference? = null
    private var storageRef: StorageReference? = null
}
