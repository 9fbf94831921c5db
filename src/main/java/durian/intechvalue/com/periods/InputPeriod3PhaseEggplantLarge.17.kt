package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

// Activity holding the nested template data classes for injection and maintenance flowers,
// plus the drug formula template.
class InputPeriod3PhaseEggplantLarge : BaseActivity() {
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Because image is a ByteArray, the generated equals and hashCode compare it by reference, so
     * two templates with equal bytes are still unequal. The drug lists default to empty, but the
     * style lists stay null until set, so code must treat null and empty as different cases.
     */
    data class InjectionMaintainFlowersTemplate (
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),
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
     * Every property has a default, so the class also gets a no-argument constructor, which
     * Firestore's toObject mapping needs.
     */
    data class DrugFormulaTemplate (
        var drugFormulaId: String? = null,
        var drugFormulaName: String? = null,
        var medicineRate: Double? = null,
        var medicineUnitId: String? = null,
        var medicineUnitName: String? = null,
        var medicineDivUnitId: String? = null,
        var medicineDivUnitName: String? = null
    )
}
