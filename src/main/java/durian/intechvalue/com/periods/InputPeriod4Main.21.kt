package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

class InputPeriod4Main : BaseActivity() {
    /**
     * Both stay null until the user picks dates; code reading them must handle the unset case.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Record of one watering entry. The explicit PropertyName on getter and setter keeps each
     * stored key equal to the Kotlin name, so renaming a property here leaves existing documents
     * readable only if the annotation string is kept.
     */
    data class GiveWater(
            @get:PropertyName("startDt")
            @set:PropertyName("startDt")
            var startDt: Timestamp? = null,
            @get:PropertyName("endDt")
            @set:PropertyName("endDt")
            var endDt: Timestamp? = null,
            @get:PropertyName("time")
            @set:PropertyName("time")
            var time: String? = null
    )

    /**
     * Firestore record shape for one maintenance spraying entry. Every property has a default,
     * which gives the no-argument constructor the Firestore mapper needs, and null marks a field
     * absent from the document.
     */
    data class MaintenancePourBase(
            @get:PropertyName("startDt")
            @set:PropertyName("startDt")
            var startDt: Timestamp? = null,
            @get:PropertyName("endDt")
            @set:PropertyName("endDt")
            var endDt: Timestamp? = null,
            @get:PropertyName("hormone")
            @set:PropertyName("hormone")
            var hormone: ArrayList<DrugFormula>? = null,
            @get:PropertyName("insecticide")
            @set:PropertyName("insecticide")
            var insecticide: ArrayList<DrugFormula>? = null,
            @get:PropertyName("herbicide")
            @set:PropertyName("herbicide")
            var herbicide: ArrayList<DrugFormula>? = null,
            @get:PropertyName("disease")
            @set:PropertyName("disease")
            var disease: ArrayList<DrugFormula>? = null,
            @get:PropertyName("other")
            @set:PropertyName("other")
            var other: ArrayList<DrugFormulaOther>? = null,
            @get:PropertyName("numberTrees")
            @set:PropertyName("numberTrees")
            var numberTrees: Int? = null,
            @get:PropertyName("waterVolume")
            @set:PropertyName("waterVolume")
            var waterVolume: Int? = null,
            @get:PropertyName("suggestion")
            @set:PropertyName("suggestion")
            var suggestion: String? = null,
            @get:PropertyName("imageUrl")
            @set:PropertyName("imageUrl")
            var imageUrl: String? = null,
            @get:PropertyName("imagePath")
            @set:PropertyName("imagePath")
            var imagePath: String? = null,
            @get:PropertyName("imageUrlOther")
            @set:PropertyName("imageUrlOther")
            var imageUrlOther: String? = null,
            @get:PropertyName("imagePathOther")
            @set:PropertyName("imagePathOther")
            var imagePathOther: String? = null
    )
}
