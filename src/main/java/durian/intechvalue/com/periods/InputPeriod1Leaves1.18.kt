package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

class InputPeriod1Leaves1 : BaseActivity() {

    /**
     * Nullable, so it stays null until a value is assigned.
     */
    private var endDt: Timestamp? = null
    private var startDt: Timestamp? = null

    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor, which
     * Firebase needs to build the object before filling it through the setters. A field missing
     * from the stored data stays null.
     */
    data class InjectionWeed(
        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone")
        var hormone: ArrayList<DrugFormula>?= null,
        @get:PropertyName("insecticide") @set:PropertyName("insecticide")
        var insecticide: ArrayList<DrugFormula>?= null,
        @get:PropertyName("herbicide") @set:PropertyName("herbicide")
        var herbicide: ArrayList<DrugFormula>?= null,
        @get:PropertyName("disease") @set:PropertyName("disease")
        var disease: ArrayList<DrugFormula>?= null,
        @get:PropertyName("other") @set:PropertyName("other")
        var other: ArrayList<DrugFormulaOther>?= null,
        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume")
        var waterVolume: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath: String? = null
    )

    /**
     * It has the same fields and keys as InjectionWeed. A change to one is not applied to the
     * other, so stored records of the two types can drift apart.
     */
    data class InjectTreeWash(
        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone")
        var hormone: ArrayList<DrugFormula>?= null,
        @get:PropertyName("insecticide") @set:PropertyName("insecticide")
        var insecticide: ArrayList<DrugFormula>?= null,
        @get:PropertyName("herbicide") @set:PropertyName("herbicide")
        var herbicide: ArrayList<DrugFormula>?= null,
        @get:PropertyName("disease") @set:PropertyName("disease")
        var disease: ArrayList<DrugFormula>?= null,
        @get:PropertyName("other") @set:PropertyName("other")
        var other: ArrayList<DrugFormulaOther>?= null,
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
