package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod4Main : BaseActivity() {

    // ==================== Fertilizing Soil - Template-based format ====================
    data class FertilizingSoilTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var fertilizerOrganic: ArrayList<InputPeriod4Main.FertilizerFormulaTemplate> = arrayListOf(),
        var fertilizerChemical: ArrayList<InputPeriod4Main.FertilizerFormulaTemplate> = arrayListOf(),
        var fertilizerOrganicChemical: ArrayList<InputPeriod4Main.FertilizerFormulaTemplate> = arrayListOf(),
        var other: ArrayList<InputPeriod4Main.FertilizerFormulaOtherTemplate> = arrayListOf(),
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null,
    )

    /**
     * Every field has a default, so Kotlin generates a no-argument constructor, which Firestore
     * object mapping needs. The start and end timestamps may be null independently.
     */
    data class GiveWaterTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var time: String? = null,
    )

    /**
     * The activity's own period bounds stay null until assigned, so readers must handle either
     * bound being absent.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null
}
