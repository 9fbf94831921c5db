package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

/**
 * The nested record is a data class, but its image ByteArray is compared by reference in equals
 * and hashCode, so two records holding identical image bytes are still unequal.
 */
class InputPeriod3Main : BaseActivity() {

    /**
     * Null until a start time is assigned, so every read must handle the missing value.
     */
    private var startDt: Timestamp? = null
    /**
     * Like startDt, this stays null until set, and no ordering against startDt is enforced here.
     */
    private var endDt: Timestamp? = null

    // Maintenance / pour-base record: drug formula lists per category, tree count,
    // water volume, suggestion and image data.
    data class MaintenancePourBaseTemplate (
      var startDt: Timestamp? = null,
      var endDt: Timestamp? = null,
      var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),
      var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),
      var herbicide: ArrayList<DrugFormulaTemplate> = ArrayList(),
      var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),
      var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
      var numberTrees: Int? = null,
      var waterVolume: Int? = null,
      var suggestion: String? = null,
      var imageUrl: String? = null,
      var imagePath: String? = null,
      var image: ByteArray? = null
    )

}
