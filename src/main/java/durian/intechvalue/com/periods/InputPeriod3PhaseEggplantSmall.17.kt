package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod3PhaseEggplantSmall : BaseActivity() {

    // Period start and end
    private lateinit var startDt: Timestamp
    /**
     * lateinit, so reading either before assignment throws.
     */
    private lateinit var endDt: Timestamp

    /**
     * Record for one flower-maintaining injection entry. Every field has a default, so it can be
     * built with no arguments, as Firestore object mapping requires.
     */
    data class InjectionMaintainFlowersTemplate(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null,
            var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),
            var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),
            var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),
            var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
            var leafStyleId: ArrayList<String>? = null,
            var leafStyleName: ArrayList<String>? = null,
            var flowerStyleId: ArrayList<String>? = null,
            var flowerStyleName: ArrayList<String>? = null,
            var waterVolume: Int? = null,
            var suggestion: String? = null,
            var imageUrl: String? = null,
            var imagePath: String? = null,
            var image: ByteArray? = null
    )

    /**
     * One drug line in a formula. The rate is kept apart from its unit ids and names, so the rate
     * alone does not say what unit it is in.
     */
    data class DrugFormulaTemplate(
            var drugFormulaId: String? = null,
            var drugFormulaName: String? = null,
            var medicineRate: Double? = null,
            var medicineUnitId: String? = null,
            var medicineUnitName: String? = null,
            var medicineDivUnitId: String? = null,
            var medicineDivUnitName: String? = null
    )

}
