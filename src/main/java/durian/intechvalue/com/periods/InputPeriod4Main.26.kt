package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

/**
 * Activity for entering one maintenance pour period; the selected start and end timestamps are
 * held here until saved.
 */
class InputPeriod4Main : BaseActivity() {
    /**
     * Both stay null until the user picks a date, so any read must handle the unset case.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    // Maintenance pour record: drug formulas per category, tree count, water volume and an optional image
    data class MaintenancePourBaseTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var herbicide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var numberTrees: Int? = null,
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

}
