package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

/**
 * Holds the date range for a leaves entry and nested Firestore-mapped types describing one
 * leaves-care record and the drug formulas used in it.
 */
class InputPeriod1Leaves2 : BaseActivity() {

    /**
     * Both bounds start null and stay null until a value is assigned, so any reader must handle a
     * missing start or end.
     */
    private var startDt: Timestamp? = null
    /**
     * Expected to be paired with startDt; nothing here enforces that it falls after the start.
     */
    private var endDt: Timestamp? = null
    // list of leaves maintain
    data class MaintainLeaves (
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
        @get:PropertyName("hormone") @set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null,               // ฮอร์โมน manage
        @get:PropertyName("insecticide") @set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null,       // แมลง manage
        @get:PropertyName("herbicide") @set:PropertyName("herbicide") var herbicide: ArrayList<DrugFormula>? = null,           // วัชพืช manage
        @get:PropertyName("disease") @set:PropertyName("disease") var disease: ArrayList<DrugFormula>? = null,               // โรค manage
        @get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<DrugFormulaOther>? = null,              // other manage
        @get:PropertyName("waterVolume") @set:PropertyName("waterVolume") var waterVolume: Int? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
        @get:PropertyName("leafStyleId") @set:PropertyName("leafStyleId") var leafStyleId: ArrayList<String>? = null,
        @get:PropertyName("leafStyleName") @set:PropertyName("leafStyleName") var leafStyleName: ArrayList<String>? = null,
        @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
        @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
    )
    // class อ้างอิง ฮอร์ไซท์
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
