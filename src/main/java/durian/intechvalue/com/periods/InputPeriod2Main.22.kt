package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

class InputPeriod2Main : BaseActivity(){
    /**
     * Null until a date is chosen. Code reading these must handle null, because nothing here sets
     * them.
     */
    private var endDt: Timestamp? = null
    private var startDt: Timestamp? = null

    //ถอนแตก
    data class MaintenanceAcupuncture(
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
