package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

/**
 * Holds the chosen start and end dates as Firebase Timestamps.
 */
class InputPeriod1Leaves2 : BaseActivity() {

    /**
     * Stays null until set; null means no end date has been chosen, so readers must handle the
     * unset case.
     */
    private var endDt: Timestamp? = null
    /**
     * Stays null until set; null means no start date has been chosen yet.
     */
    private var startDt: Timestamp? = null

    // Start and end dates, the drug formula lists, water volume, suggestion and image data of a weed injection.
    data class InjectionWeedTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var herbicide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )
}
