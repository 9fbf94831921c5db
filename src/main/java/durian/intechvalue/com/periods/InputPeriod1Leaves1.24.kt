package durian.intechvalue.com.periods

import com.google.firebase.Timestamp

import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

class InputPeriod1Leaves1 : BaseActivity() {

    /**
     * Null until a start date is set.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Every property has a default, so Kotlin also generates a no-argument constructor, which
     * Firestore's toObject mapping needs. The generated equals and hashCode compare the image
     * ByteArray by reference, so two copies holding equal bytes are not equal.
     */
    data class PullYoungLeavesTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var herbicide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var leafStyleId: ArrayList<String>? = null,
        var leafStyleName: ArrayList<String>? = null,
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )
}
