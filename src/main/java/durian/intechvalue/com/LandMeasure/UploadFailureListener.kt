package durian.intechvalue.com.LandMeasure

import com.google.android.gms.tasks.OnFailureListener

import durian.intechvalue.com.util.Helper

object UploadFailureListener: OnFailureListener {

    override fun onFailure(exception: Exception) {
        // Only closes the progress dialog; the failed image is not counted in imageSent.
        Helper.dismissDialog()
    }

}
