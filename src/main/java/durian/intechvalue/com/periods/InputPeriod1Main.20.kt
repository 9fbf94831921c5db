package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

// Nested data holders FertilizingSoil and GiveWater carry the fertilizing and watering records with their dates.
class InputPeriod1Main : BaseActivity() {
    /**
     * Both bounds are nullable and start unset, so code using them must check for null first.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Default values on every field give this class a no-argument constructor, which Firestore
     * needs to rebuild it from a document; the explicit PropertyName on getter and setter keeps
     * the stored field names fixed if a property is renamed.
     */
    data class GiveWater(
        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("time") @set:PropertyName("time")
        var time: String? = null
    )

    /**
     * The three fertilizer lists stay null until set, so an absent list and an empty list are
     * stored differently; readers must handle null separately from empty.
     */
    data class FertilizingSoil(
        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("fertilizerOrganic") @set:PropertyName("fertilizerOrganic")
        var fertilizerOrganic: ArrayList<FertilizerFormula>? = null,
        @get:PropertyName("fertilizerChemical") @set:PropertyName("fertilizerChemical")
        var fertilizerChemical: ArrayList<FertilizerFormula>? = null,
        @get:PropertyName("fertilizerOrganicChemical") @set:PropertyName("fertilizerOrganicChemical")
        var fertilizerOrganicChemical: ArrayList<FertilizerFormula>? = null,
        @get:PropertyName("other") @set:PropertyName("other")
        var other: ArrayList<FertilizerFormulaOther>? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null
    )

}
