/*
 * Holds a screen class derived from BaseActivity together with the nested data classes it uses for
 * Firebase reads and writes. MaintenanceSmearTree groups four DrugFormula lists, a
 * DrugFormulaOther list, counts, a suggestion text and two image url/path pairs under one
 * start/end Timestamp range. Every constructor parameter of every nested class defaults to null,
 * so Kotlin also emits a no-argument constructor for each, which the Firebase mapper needs to
 * build objects before filling them.
 */
package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName

import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

class InputPeriod3Main : BaseActivity() {

	companion object {
		const val TAG = "InputPeriod3Main"
		/**
		 * PICK_IMG and PICK_IMG_OTHER must keep different values so that the two cases can be told
		 * apart.
		 */
		const val PICK_IMG = 0
		const val PICK_IMG_OTHER = 1
	}

	/**
	 * Null until a value is assigned, so any read of it must handle the null case.
	 */
	private var maintenanceSmearTree: MaintenanceSmearTree? = null

	/**
	 * Same name and type as MaintenanceSmearTree.startDt and endDt, but a separate field: changing
	 * one does not change the other.
	 */
	private var startDt: Timestamp? = null
	private var endDt: Timestamp? = null

	// ------------------------- Info Classes ------------------------- //

	data class MaintenanceSmearTree(
		@get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null,
		@get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null,
		@get:PropertyName("hormone") @set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null,
		@get:PropertyName("insecticide") @set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null,
		@get:PropertyName("herbicide") @set:PropertyName("herbicide") var herbicide: ArrayList<DrugFormula>? = null,
		@get:PropertyName("disease") @set:PropertyName("disease") var disease: ArrayList<DrugFormula>? = null,
		@get:PropertyName("other") @set:PropertyName("other") var other: ArrayList<DrugFormulaOther>? = null,
		@get:PropertyName("numberTrees") @set:PropertyName("numberTrees") var numberTrees: Int? = null,
		@get:PropertyName("waterVolume") @set:PropertyName("waterVolume") var waterVolume: Int? = null,
		@get:PropertyName("suggestion") @set:PropertyName("suggestion") var suggestion: String? = null,
		@get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
		@get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null,
		@get:PropertyName("imageUrlOther") @set:PropertyName("imageUrlOther") var imageUrlOther: String? = null,
		@get:PropertyName("imagePathOther") @set:PropertyName("imagePathOther") var imagePathOther: String? = null
	)

	@IgnoreExtraProperties
	data class DrugFormula(
		@PropertyName("drugFormulaId") var drugFormulaId: String? = null,
		@PropertyName("drugFormulaName") var drugFormulaName: String? = null,
		@PropertyName("ratePerLiter") var ratePerLiter: Double? = null,
		@PropertyName("unitRate") var unitRate: String? = null,
		@PropertyName("volumePerTree") var volumePerTree: Double? = null,
		@PropertyName("unitVolume") var unitVolume: String? = null
	)

	/**
	 * Carries the same rate and volume fields as DrugFormula but has no id, and adds its own
	 * imageUrl/imagePath pair.
	 */
	@IgnoreExtraProperties
	data class DrugFormulaOther(
		@PropertyName("drugFormulaName") var drugFormulaName: String? = null,
		@PropertyName("ratePerLiter") var ratePerLiter: Double? = null,
		@PropertyName("unitRate") var unitRate: String? = null,
		@PropertyName("volumePerTree") var volumePerTree: Double? = null,
		@PropertyName("unitVolume") var unitVolume: String? = null,
		@PropertyName("imageUrl") var imageUrl: String? = null,
		@PropertyName("imagePath") var imagePath: String? = null
	)

	data class FertilizerFormula(
		@get:PropertyName("fertilizerFormulaId") @set:PropertyName("fertilizerFormulaId") var fertilizerFormulaId: String? = null,
		@get:PropertyName("fertilizerFormulaName") @set:PropertyName("fertilizerFormulaName") var fertilizerFormulaName: String? = null,
		@get:PropertyName("ratePerTree") @set:PropertyName("ratePerTree") var ratePerTree: Double? = null
	)

	/**
	 * The same as FertilizerFormula but with no id, plus an image url/path pair.
	 */
	data class FertilizerFormulaOther(
		@get:PropertyName("fertilizerFormulaName") @set:PropertyName("fertilizerFormulaName") var fertilizerFormulaName: String? = null,
		@get:PropertyName("ratePerTree") @set:PropertyName("ratePerTree") var ratePerTree: Double? = null,
		@get:PropertyName("imageUrl") @set:PropertyName("imageUrl") var imageUrl: String? = null,
		@get:PropertyName("imagePath") @set:PropertyName("imagePath") var imagePath: String? = null
	)

}
