package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod1Main : BaseActivity() {

    var startDt:Timestamp? = null
    var endDt:Timestamp? = null

    /**
     * Every property has a default, so Kotlin generates the no-argument constructor that
     * Firestore's toObject needs.
     */
    data class GiveWaterTemplate(
        var startDt:Timestamp? = null,
        var endDt:Timestamp? = null,
        var time:String? = null
    )

    /**
     * Because image is a ByteArray, the generated equals and hashCode compare it by reference, so
     * two copies with identical bytes are unequal.
     */
    data class FertilizingSoilTemplate(
        var startDt:Timestamp? = null,
        var endDt:Timestamp? = null,
        var fertilizerOrganic: ArrayList<FertilizerFormulaTemplate> = arrayListOf(),
        var fertilizerChemical: ArrayList<FertilizerFormulaTemplate> = arrayListOf(),
        var fertilizerOrganicChemical: ArrayList<FertilizerFormulaTemplate> = arrayListOf(),
        var other: ArrayList<FertilizerFormulaOtherTemplate> = arrayListOf(),
        var suggestion:String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )
}
