package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

/**
 * Holds start and end timestamps of the period being entered. Both stay null until a value is
 * assigned, so any reader must handle a missing date.
 */
class InputPeriod3PhaseBangle : BaseActivity() {

    /**
     * Nullable because no start date exists before the user picks one.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    // Record of an injection, curing and flowering period, stored under fixed property names
    data class InjectionCuringFlowers(
        @set:PropertyName("startDt")
        @get:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @set:PropertyName("endDt")
        @get:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @set:PropertyName("hormone")
        @get:PropertyName("hormone")
        var hormone: ArrayList<DrugFormula>? = null,
        @set:PropertyName("insecticide")
        @get:PropertyName("insecticide")
        var insecticide: ArrayList<DrugFormula>? = null,
        @set:PropertyName("disease")
        @get:PropertyName("disease")
        var disease: ArrayList<DrugFormula>? = null,
        @set:PropertyName("other")
        @get:PropertyName("other")
        var other: ArrayList<DrugFormulaOther>? = null,
        @set:PropertyName("waterVolume")
        @get:PropertyName("waterVolume")
        var waterVolume: Int? = null,
        @set:PropertyName("suggestion")
        @get:PropertyName("suggestion")
        var suggestion: String? = null,
        @set:PropertyName("leafStyleId")
        @get:PropertyName("leafStyleId")
        var leafStyleId: ArrayList<String>? = null,
        @set:PropertyName("leafStyleName")
        @get:PropertyName("leafStyleName")
        var leafStyleName: ArrayList<String>? = null,
        @set:PropertyName("flowerStyleId")
        @get:PropertyName("flowerStyleId")
        var flowerStyleId: ArrayList<String>? = null,
        @set:PropertyName("flowerStyleName")
        @get:PropertyName("flowerStyleName")
        var flowerStyleName: ArrayList<String>? = null,
        @set:PropertyName("imageUrl")
        @get:PropertyName("imageUrl")
        var imageUrl: String? = null,
        @set:PropertyName("imagePath")
        @get:PropertyName("imagePath")
        var imagePath: String? = null
    )

    /**
     * One drug entry in a period's hormone, insecticide or disease list. The id and name fields
     * are stored side by side, so a rename must change both. Every field is nullable with a
     * default so the Firebase mapper can build it through the no-argument constructor. The
     * property names are pinned on both getter and setter so stored keys don't change if a Kotlin
     * property is renamed.
     */
    data class DrugFormula(
        @set:PropertyName("drugFormulaId")
        @get:PropertyName("drugFormulaId")
        var drugFormulaId: String? = null,
        @set:PropertyName("drugFormulaName")
        @get:PropertyName("drugFormulaName")
        var drugFormulaName: String? = null,
        @set:PropertyName("medicineRate")
        @get:PropertyName("medicineRate")
        var medicineRate: Double? = null,
        @set:PropertyName("medicineUnitId")
        @get:PropertyName("medicineUnitId")
        var medicineUnitId: String? = null,
        @set:PropertyName("medicineUnitName")
        @get:PropertyName("medicineUnitName")
        var medicineUnitName: String? = null,
        @set:PropertyName("medicineDivUnitId")
        @get:PropertyName("medicineDivUnitId")
        var medicineDivUnitId: String? = null,
        @set:PropertyName("medicineDivUnitName")
        @get:PropertyName("medicineDivUnitName")
        var medicineDivUnitName: String? = null
    )

}
