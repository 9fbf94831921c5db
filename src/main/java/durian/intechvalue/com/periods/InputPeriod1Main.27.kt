package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

/**
 * Every template field has a default, so Kotlin also generates a no-argument constructor, which
 * deserializers that build objects by reflection require.
 */
class InputPeriod1Main : BaseActivity() {

    /**
     * Declared lateinit, so reading startDt or endDt before assignment throws
     * UninitializedPropertyAccessException rather than yielding null.
     */
    private lateinit var startDt: Timestamp
    private lateinit var endDt: Timestamp

    // Maintenance acupuncture entry: its period, drug formulas by category, and an optional image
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
