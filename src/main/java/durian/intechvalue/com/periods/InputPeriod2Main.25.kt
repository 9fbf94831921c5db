package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod2Main : BaseActivity() {

    /**
     * Both stay null until set.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    /**
     * Every property has a default, so Kotlin also generates a no-argument constructor. The
     * ByteArray image is compared by reference in equals and hashCode, so copies holding equal
     * bytes are unequal.
     */
    data class FertilizingSoilTemplate(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null,

            var fertilizerOrganic: ArrayList<FertilizerFormulaTemplate> = ArrayList(),
            var fertilizerChemical: ArrayList<FertilizerFormulaTemplate> = ArrayList(),
            var fertilizerOrganicChemical: ArrayList<FertilizerFormulaTemplate> = ArrayList(),
            var other: ArrayList<FertilizerFormulaOtherTemplate> = ArrayList(),

            var suggestion: String? = null,

            var imageUrl: String? = null,
            var imagePath: String? = null,
            var image: ByteArray? = null


    )

    /**
     * All fields default to null, so an empty instance is valid.
     */
    data class GiveWaterTemplate(
            var startDt: Timestamp? = null,
            var endDt: Timestamp? = null,
            var time: String? = null
    )
}
