package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

class InputPeriod2Main : BaseActivity() {

    /**
     * Both bounds stay null until a value is assigned, so code reading them must handle the unset
     * case.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Every property has a default, so Kotlin generates a no-argument constructor, which Firebase
     * deserialization needs. Annotating both getter and setter with PropertyName keeps the stored
     * keys fixed to these names when reading and writing, even if a Kotlin property is renamed.
     * Any field absent from a stored record stays null, so readers must handle null for each list,
     * count and image field.
     */
    data class MaintenancePourBase(
        @get : PropertyName("startDt")
        @set : PropertyName("startDt")
        var startDt: Timestamp? = null,

        @get : PropertyName("endDt")
        @set : PropertyName("endDt")
        var endDt: Timestamp? = null,

        @get : PropertyName("hormone")
        @set : PropertyName("hormone")
        var hormone: ArrayList<DrugFormula>? = null,

        @get : PropertyName("insecticide")
        @set : PropertyName("insecticide")
        var insecticide: ArrayList<DrugFormula>? = null,

        @get : PropertyName("herbicide")
        @set : PropertyName("herbicide")
        var herbicide: ArrayList<DrugFormula>? = null,

        @get : PropertyName("disease")
        @set : PropertyName("disease")
        var disease: ArrayList<DrugFormula>? = null,

        @get : PropertyName("other")
        @set : PropertyName("other")
        var other: ArrayList<DrugFormulaOther>? = null,

        @get : PropertyName("numberTrees")
        @set : PropertyName("numberTrees")
        var numberTrees: Int? = null,

        @get : PropertyName("waterVolume")
        @set : PropertyName("waterVolume")
        var waterVolume: Int? = null,

        @get : PropertyName("suggestion")
        @set : PropertyName("suggestion")
        var suggestion: String? = null,

        @get : PropertyName("imageUrl")
        @set : PropertyName("imageUrl")
        var imageUrl: String? = null,

        @get : PropertyName("imagePath")
        @set : PropertyName("imagePath")
        var imagePath: String? = null,

        @get : PropertyName("imageUrlOther")
        @set : PropertyName("imageUrlOther")
        var imageUrlOther: String? = null,

        @get : PropertyName("imagePathOther")
        @set : PropertyName("imagePathOther")
        var imagePathOther: String? = null,
    )
}
