package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

class InputPeriod4Main : BaseActivity() {

     /**
      * Both stay null until a value is assigned.
      */
     private var startDt : Timestamp? = null
     private var endDt : Timestamp? = null

    /**
     * Every field has a default, so Kotlin generates the no-argument constructor that Firebase's
     * reflective mapping needs to build this class from a stored document.
     */
    data class MaintenanceSmearTree(

        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt : Timestamp? = null,

        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt : Timestamp? = null,

        @get:PropertyName("hormone") @set:PropertyName("hormone")
        var hormone : ArrayList<DrugFormula>? = null,

        @get:PropertyName("insecticide") @set:PropertyName("insecticide")
        var insecticide : ArrayList<DrugFormula>? = null,

        @get:PropertyName("herbicide") @set:PropertyName("herbicide")
        var herbicide : ArrayList<DrugFormula>? = null,

        @get:PropertyName("disease") @set:PropertyName("disease")
        var disease : ArrayList<DrugFormula>? = null,

        @get:PropertyName("other") @set:PropertyName("other")
        var other : ArrayList<DrugFormulaOther>? = null,

        @get:PropertyName("numberTrees") @set:PropertyName("numberTrees")
        var numberTrees : Int? = null,

        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume")
        var waterVolume : Int? = null,

        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion : String? = null,

        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl : String? = null,

        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath : String? = null,

        @get:PropertyName("imageUrlOther") @set:PropertyName("imageUrlOther")
        var imageUrlOther : String? = null,

        @get:PropertyName("imagePathOther") @set:PropertyName("imagePathOther")
        var imagePathOther : String? = null
    )

    /**
     * A nested class without "inner" holds no reference to the activity, which lets it be created
     * on its own during deserialization.
     */
    data class FertilizerFormula(

        @get:PropertyName("fertilizerFormulaId") @set:PropertyName("fertilizerFormulaId")
        var fertilizerFormulaId : String? = null,

        @get:PropertyName("fertilizerFormulaName") @set:PropertyName("fertilizerFormulaName")
        var fertilizerFormulaName : String? = null,

        @get:PropertyName("ratePerTree") @set:PropertyName("ratePerTree")
        var ratePerTree : Double? = null
    )

    data class FertilizerFormulaOther(

        @get:PropertyName("fertilizerFormulaName") @set:PropertyName("fertilizerFormulaName")
        var fertilizerFormulaName : String? = null,

        @get:PropertyName("ratePerTree") @set:PropertyName("ratePerTree")
        var ratePerTree : Double? = null,

        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
        var imageUrl : String? = null,

        @get:PropertyName("imagePath") @set:PropertyName("imagePath")
        var imagePath : String? = null
    )

}
