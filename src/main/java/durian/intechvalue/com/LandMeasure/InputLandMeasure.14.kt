package durian.intechvalue.com.LandMeasure

import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

class InputLandMeasure : BaseActivity() {

    /**
     * Default values give a no-argument constructor, which Firebase Realtime Database needs to map
     * snapshots into this class.
     */
    data class Image(
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

    /**
     * The ByteArray keeps data-class equality by reference, so two equal-content templates never
     * compare equal.
     */
    data class ImageTemplate(
        var imageUrl: String? = null,
        var imagePath: String? = null, // เก็บ Path ไฟล์
        var image: ByteArray? = null // เก็บข้อมูลไบต์
    )

    companion object
}
