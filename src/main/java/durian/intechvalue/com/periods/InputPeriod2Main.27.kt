package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod2Main : BaseActivity() {

    /**
     * Both stay null until a value is assigned.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Every property has a default, so Kotlin also generates a no-argument constructor. Because
     * image is a ByteArray, the generated equals and hashCode compare that array by reference, not
     * by contents.
     */
    data class MaintenanceAcupunctureTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: java.util.ArrayList<DrugFormulaTemplate> = ArrayList(),
        var insecticide: java.util.ArrayList<DrugFormulaTemplate> = ArrayList(),
        var herbicide: java.util.ArrayList<DrugFormulaTemplate> = ArrayList(),
        var disease: java.util.ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other: java.util.ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var numberTrees: Int? = null,
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )


}
