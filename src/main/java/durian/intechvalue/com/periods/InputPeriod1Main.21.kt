package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

class InputPeriod1Main : BaseActivity() {

    /**
     * Both bounds start null until set, so code reading them must handle an unset period.
     */
    private var endDt: Timestamp? = null
    private var startDt: Timestamp? = null

    /**
     * Firestore maps fields by these annotated names, so renaming a Kotlin property leaves stored
     * documents readable only while the annotation string stays the same. Every property has a
     * default, which gives the no-argument constructor the mapper needs to build instances, and a
     * field missing from a document stays null.
     */
    data class MaintenancePourBase (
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
            @get:PropertyName("numberTrees") @set:PropertyName("numberTrees")
            var numberTrees: Int? = null,
            @get:PropertyName("waterVolume") @set:PropertyName("waterVolume")
            var waterVolume: Int? = null,
            @get:PropertyName("suggestion") @set:PropertyName("suggestion")
            var suggestion: String? = null,
            @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
            var imageUrl: String? = null,
            @get:PropertyName("imagePath") @set:PropertyName("imagePath")
            var imagePath: String? = null,
            @get:PropertyName("imageUrlOther") @set:PropertyName("imageUrlOther")
            var imageUrlOther: String? = null,
            @get:PropertyName("imagePathOther") @set:PropertyName("imagePathOther")
            var imagePathOther: String? = null
    )
}
