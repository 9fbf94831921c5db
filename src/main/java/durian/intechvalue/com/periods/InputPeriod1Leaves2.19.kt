package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

// Nested record types, InjectionWeed and InjectTreeWash, which pair start and end times with
// lists of drug formulas, a water volume, a suggestion and image details.
class InputPeriod1Leaves2 : BaseActivity() {
    /**
     * Every nullable field starts as null, so unset values stay null until assigned.
     */
    private var endDt: Timestamp? = null
    private var startDt: Timestamp? = null

    /**
     * Every constructor parameter has a default, so Kotlin also generates a no-argument
     * constructor, which mapping from stored data into this class relies on. Removing any default
     * takes that constructor away.
     */
    data class InjectionWeed (
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null,
        @get:PropertyName("insecticide") @set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("herbicide") @set:PropertyName("herbicide") var herbicide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("disease") @set:PropertyName("disease") var disease: ArrayList<DrugFormula>? = null,
        @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<DrugFormulaOther>? = null,
        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume") var waterVolume: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )
    /**
     * Field for field, this has the same keys and types as InjectionWeed. A key added to one is
     * not present in the other unless it is added there too.
     */
    data class InjectTreeWash (
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null,
        @get:PropertyName("insecticide") @set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("herbicide") @set:PropertyName("herbicide") var herbicide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("disease") @set:PropertyName("disease") var disease: ArrayList<DrugFormula>? = null,
        @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<DrugFormulaOther>? = null,
        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume") var waterVolume: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )
}
