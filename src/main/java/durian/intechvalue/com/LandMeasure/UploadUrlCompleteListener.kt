package durian.intechvalue.com.LandMeasure

import android.net.Uri

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class UploadUrlCompleteListener(
        private val owner: UploadSuccessListener
) : OnCompleteListener<Uri> {

    /**
     * Stores the path and download URL into the slot at index, so that slot must hold an
     * ImageTemplate.
     */
    override fun onComplete(task: Task<Uri>) {
        if (task.isSuccessful) {
            (owner.measure.mImageList[owner.index] as InputLandMeasure.ImageTemplate).imagePath = owner.imagePath
            (owner.measure.mImageList[owner.index] as InputLandMeasure.ImageTemplate).imageUrl = "${task.result}"
        }

        // Counts finished images, a failed URL lookup too; the area record is saved once every
        // image is counted.
        owner.measure.imageSent++

        if (owner.measure.imageSize == owner.measure.imageSent) {
            owner.measure.setModelArea(owner.keyRef)
        }

    }

}
