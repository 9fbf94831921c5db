package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod3Main : BaseActivity() {
    private var startDt : Timestamp? = null
    private var endDt : Timestamp? = null

    /**
     * Data class equality and hashCode compare the ByteArray image field by reference, so two
     * templates holding identical image bytes are not equal.
     */
    data class FertilizingSoilTemplate(
        var startDt : Timestamp? = null,
        var endDt : Timestamp? = null,
        var fertilizerOrganic: ArrayList<FertilizerFormulaTemplate> = arrayListOf(),
        var fertilizerChemical: ArrayList<FertilizerFormulaTemplate> = arrayListOf(),
        var fertilizerOrganicChemical: ArrayList<FertilizerFormulaTemplate> = arrayListOf(),
        var other: ArrayList<FertilizerFormulaOtherTemplate> = arrayListOf(),
        var suggestion : String? = null,
        var imageUrl : String? = null,
        var imagePath : String? = null,
        var image : ByteArray?=null)

    /**
     * Every field defaults to null, so a new GiveWaterTemplate() carries no dates or time until
     * they are set.
     */
    data class GiveWaterTemplate(
        var startDt : Timestamp? = null,
        var endDt : Timestamp? = null,
        var time : String? = null
    )
}
