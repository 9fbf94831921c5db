package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

/**
 * Screen that edits one leaves-period record; the nested classes below are the shapes that record
 * takes when read from or written to Firebase.
 */
class InputPeriod1Leaves1 : BaseActivity() {

    /**
     * All fields default to null so Firebase can build it with the no-argument constructor;
     * leafStyleId and leafStyleName have no PropertyName, so their stored keys come from the
     * property names themselves.
     */
    data class MaintainLeaves (
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null,
        @get:PropertyName("insecticide") @set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("herbicide") @set:PropertyName("herbicide") var herbicide: ArrayList<DrugFormula>? = null,
        @get:PropertyName("disease") @set:PropertyName("disease") var disease: ArrayList<DrugFormula>? = null,
        @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<DrugFormulaOther>? = null,
        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume") var waterVolume: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        var leafStyleId: ArrayList<String>? = null,
        var leafStyleName: ArrayList<String>? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )

    /**
     * Held apart from MaintainLeaves, so keeping the two in step is left to the screen.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * One entry in a drug list; PropertyName on both getter and setter keeps the same key for
     * reading and writing.
     */
    data class DrugFormula (
        @get:PropertyName("drugFormulaId") @set:PropertyName("drugFormulaId") var drugFormulaId: String? = null,
        @get:PropertyName("drugFormulaName") @set:PropertyName("drugFormulaName") var drugFormulaName: String? = null,
        @get:PropertyName("medicineRate") @set:PropertyName("medicineRate") var medicineRate: Double? = null,
        @get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId") var medicineUnitId: String? = null,
        @get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName") var medicineUnitName: String? = null,
        @get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? = null,
        @get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null
    )
}
