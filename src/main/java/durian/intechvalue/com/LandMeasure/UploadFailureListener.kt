package durian.intechvalue.com.LandMeasure

import com.google.android.gms.tasks.OnFailureListener

import durian.intechvalue.com.util.Helper

class UploadFailureListener(val measure: InputLandMeasure): OnFailureListener {

    override fun onFailure(exception: Exception) {
        // Closes the progress dialog and shows the error; the failed image is not counted in
        // imageSent, so the area record is not saved.
        Helper.dismissDialog()
        measure.alertBase(exception.toString())
    }

}
