package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity

/**
 * Activity for entering injection substance data. Every field of the nested record defaults to
 * null, which gives it the no-argument constructor that Firebase needs to build it from stored
 * data. Each field is annotated on both getter and setter so that reading and writing use the same
 * database key.
 */
class InputPeriod2InjectionSubstance : BaseActivity() {

 /**
  * Stays null until a value is assigned, so any read must handle null. This is separate from the
  * record's endDt field of the same name, and changing it does not update a record.
  */
 private var endDt: Timestamp? = null
 /**
  * Also null until assigned. Like endDt, it is independent of the record's startDt, so the value
  * must be copied into a record for it to be stored.
  */
 private var startDt: Timestamp? = null

 // Injection substance catch-leaves record, mapped to database fields by name.
 data class InjectionSubstanceCatchLeaves(
         @get:PropertyName("medicineRate") @set:PropertyName("medicineRate") var medicineRate: Double? = null,
         @get:PropertyName("medicineUnitId") @set:PropertyName("medicineUnitId") var medicineUnitId: String? = null,
         @get:PropertyName("medicineUnitName") @set:PropertyName("medicineUnitName") var medicineUnitName: String? = null,
         @get:PropertyName("medicineDivUnitId") @set:PropertyName("medicineDivUnitId") var medicineDivUnitId: String? = null,
         @get:PropertyName("medicineDivUnitName") @set:PropertyName("medicineDivUnitName") var medicineDivUnitName: String? = null,
         @get:PropertyName("substanceMoreName") @set:PropertyName("substanceMoreName") var substanceMoreName: String? = null,
         @get:PropertyName("drugFormulaMoreImageUrl") @set:PropertyName("drugFormulaMoreImageUrl") var drugFormulaMoreImageUrl: String? = null,
         @get:PropertyName("drugFormulaMoreImagePath") @set:PropertyName("drugFormulaMoreImagePath") var drugFormulaMoreImagePath: String? = null,
         @get:PropertyName("medicineRateMore") @set:PropertyName("medicineRateMore") var medicineRateMore: Double? = null,
         @get:PropertyName("medicineUnitMoreId") @set:PropertyName("medicineUnitMoreId") var medicineUnitMoreId: String? = null,
         @get:PropertyName("medicineUnitMoreName") @set:PropertyName("medicineUnitMoreName") var medicineUnitMoreName: String? = null,
         @get:PropertyName("medicineDivUnitMoreId") @set:PropertyName("medicineDivUnitMoreId") var medicineDivUnitMoreId: String? = null,
         @get:PropertyName("medicineDivUnitMoreName") @set:PropertyName("medicineDivUnitMoreName") var medicineDivUnitMoreName: String? = null,
         @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
         @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
         @get:PropertyName("substanceCatchLeavesId") @set:PropertyName("substanceCatchLeavesId") var substanceCatchLeavesId: String? = null,
         @get:PropertyName("substanceCatchLeavesName") @set:PropertyName("substanceCatchLeavesName") var substanceCatchLeavesName: String? = null,
         @get:PropertyName("waterVolume") @set:PropertyName("waterVolume") var waterVolume: Int? = null,
         @get:PropertyName("numberTrees") @set:PropertyName("numberTrees") var numberTrees: Int? = null,
         @get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
         @get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
         @get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null

 )

}
