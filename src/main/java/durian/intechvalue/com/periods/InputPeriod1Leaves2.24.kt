package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

/**
 * The nested template's equals and hashCode compare the image ByteArray by reference, not by
 * content.
 */
class InputPeriod1Leaves2 : BaseActivity() {

    /**
     * Both stay null until the user picks a date, so code reading them must handle the unset case;
     * nothing shown here keeps endDt from falling before startDt.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    // Template values for one inject / tree wash entry.
    data class InjectTreeWashTemplate(var startDt: Timestamp? = null, var endDt: Timestamp? = null, var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(), var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(), var herbicide: ArrayList<DrugFormulaTemplate> = arrayListOf(), var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(), var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),var waterVolume: Int? = null, var suggestion: String? = null, var imageUrl: String? = null, var imagePath: String? = null, var image: ByteArray? = null)

}
