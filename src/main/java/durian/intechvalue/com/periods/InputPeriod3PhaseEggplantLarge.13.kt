package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

class InputPeriod3PhaseEggplantLarge : BaseActivity() {

    /**
     * Both bounds start null, so any read before they are set must handle a missing period.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null


    /**
     * Record for one trimming step; PropertyName on both getter and setter keeps the stored keys
     * equal to these names for reads and writes alike. Every property has a default, so a
     * no-argument constructor exists for deserialising.
     */
    data class Trim(
        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,

        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,

        @get:PropertyName("numberTrees") @set:PropertyName("numberTrees")
        var numberTrees: Int? = null,

        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,

        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null
    )

    /**
     * Same shape as Trim without numberTrees; all fields nullable so partly filled records still
     * load.
     */
    data class Mow(
        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,

        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,

        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,

        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null
    )

    /**
     * Record for one spraying step; each chemical group is its own list, left null rather than
     * empty when nothing was recorded. The "other" group holds DrugFormulaOther instead of
     * DrugFormula.
     */
    data class InjectionWeed(
        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,

        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,

        @get:PropertyName("hormone") @set:PropertyName("hormone")
        var hormone: ArrayList<DrugFormula>? = null,

        @get:PropertyName("insecticide") @set:PropertyName("insecticide")
        var insecticide: ArrayList<DrugFormula>? = null,

        @get:PropertyName("herbicide") @set:PropertyName("herbicide")
        var herbicide: ArrayList<DrugFormula>? = null,

        @get:PropertyName("disease") @set:PropertyName("disease")
        var disease: ArrayList<DrugFormula>? = null,

        @get:PropertyName("other") @set:PropertyName("other")
        var other: ArrayList<DrugFormulaOther>? = null,

        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume")
        var waterVolume: Int? = null,

        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,

        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null
    )

}
