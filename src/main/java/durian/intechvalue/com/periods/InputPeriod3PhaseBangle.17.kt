package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

// Nested data holders for injection, curing and flower templates and for drug formulas.
class InputPeriod3PhaseBangle : BaseActivity(){

    /**
     * Start and end of the period, null until set.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * All fields default to null or an empty list, so the class gets a no-arg constructor, which
     * Firestore's toObject needs. ByteArray compares by reference, so equals on two copies with
     * the same image bytes is false.
     */
    data class InjectionCuringFlowersTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(),

        var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),
        var leafStyleId : ArrayList<String>? = null,
        var leafStyleName : ArrayList<String>? = null,
        var flowerStyleId : ArrayList<String>? = null,
        var flowerStyleName : ArrayList<String>? = null,
        var waterVolume: Int? = null,
        var suggestion : String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

    /**
     * One drug entry in a template list, with its rate and unit ids and names kept side by side.
     */
    data class DrugFormulaTemplate(
            var drugFormulaId : String? = null,
            var drugFormulaName : String? = null,
            var medicineRate: Double? = null,
            var medicineUnitId : String? = null,
            var medicineUnitName : String? = null,
            var medicineDivUnitId : String? = null,
            var medicineDivUnitName : String? = null
    )

}
