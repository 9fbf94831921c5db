package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod2CollectFood : BaseActivity() {

    /**
     * Nullable and starting as null, so any code reading the period bounds has to handle the state
     * where neither has been chosen yet.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * All fields default, so an empty instance can be built; the drug lists start empty rather
     * than null, while the leaf style lists stay null until set.
     */
    data class CollectFoodFormTemplate(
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

    /**
     * Every field is nullable, so a partly filled formula is allowed.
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
