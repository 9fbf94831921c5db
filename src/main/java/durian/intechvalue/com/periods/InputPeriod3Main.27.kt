package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

/**
 * Activity holding the date range for this period; both dates start null, so code reading them
 * must handle the case where no range has been picked yet.
 */
class InputPeriod3Main : BaseActivity() {
    private var startDt: Timestamp? = null
    /**
     * A null end date means the range is still open or unset.
     */
    private var endDt: Timestamp? = null

    // Maintenance acupuncture template: its start and end dates, lists of drug formula entries,
    // tree count, water volume, suggestion and image details.
    data class MaintenanceAcupunctureTemplate(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null,
            var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(),
            var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
            var herbicide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
            var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(),
            var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),
            var numberTrees: Int? = null,
            var waterVolume: Int? = null,
            var suggestion: String? = null,
            var imageUrl: String? = null,
            var imagePath: String? = null,
            var image: ByteArray? = null
    )
}
