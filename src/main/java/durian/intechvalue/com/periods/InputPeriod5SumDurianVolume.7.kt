package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.LandMeasure.InputLandMeasure
import java.util.ArrayList

/**
 * Activity for entering total durian volume in period 5; the nested data classes describe how a
 * cutting record is read from and written to Firebase.
 */
class InputPeriod5SumDurianVolume : BaseActivity() {

    var startDt : Timestamp? = null
    var endDt : Timestamp? = null

    /**
     * Every field has a default and is a var, so the Firebase mapper can build an empty object and
     * fill it through the setters.
     */
    data class SumDurianCutResults(
        @get:PropertyName("cuttingDurian") @set:PropertyName("cuttingDurian")
        var cuttingDurian: ArrayList<CuttingDurian>? = null
    )

    /**
     * Either timestamp may be null, since the mapper leaves a field at its default when the stored
     * record lacks it.
     */
    data class CuttingDurian(
        @get:PropertyName("startDt") @set:PropertyName("startDt")
        var startDt: Timestamp? = null,
        @get:PropertyName("endDt") @set:PropertyName("endDt")
        var endDt: Timestamp? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,
        @get:PropertyName("durianCutter") @set:PropertyName("durianCutter")
        var durianCutter: ArrayList<DurianCutter>? = null,
        @get:PropertyName("cuttingDurianTypeVolume") @set:PropertyName("cuttingDurianTypeVolume")
        var cuttingDurianTypeVolume: ArrayList<CuttingDurianTypeVolume>? = null,
        @get:PropertyName("totalDurianTon") @set:PropertyName("totalDurianTon")
        var totalDurianTon: Double = 0.0,
        @get:PropertyName("totalPricePerKg") @set:PropertyName("totalPricePerKg")
        var totalPricePerKg: Double = 0.0

    )

    /**
     * The image entries reuse InputLandMeasure.Image.
     */
    data class DurianCutter(
        @get:PropertyName("name") @set:PropertyName("name")
        var name: String? = null,
        @get:PropertyName("phoneNumber") @set:PropertyName("phoneNumber")
        var phoneNumber: String? = null,
        @get:PropertyName("warehouseName") @set:PropertyName("warehouseName")
        var warehouseName: String? = null,
        @get:PropertyName("satisfactionRatingId") @set:PropertyName("satisfactionRatingId")
        var satisfactionRatingId: String? = null,
        @get:PropertyName("satisfactionRatingName") @set:PropertyName("satisfactionRatingName")
        var satisfactionRatingName: String? = null,
        @get:PropertyName("suggestion") @set:PropertyName("suggestion")
        var suggestion: String? = null,
        @get:PropertyName("image") @set:PropertyName("image")
        var image: ArrayList<InputLandMeasure.Image>? = null
    )

}
