package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

class InputPeriod4MaintainFruit: BaseActivity() {
    /**
     * Both dates stay null until one is assigned, so readers must handle a missing start or end.
     */
    private var startDt: Timestamp? = null
    /**
     * Stored as a Firebase Timestamp, the same type as the template's startDt and endDt, so values
     * copy across without conversion.
     */
    private var endDt: Timestamp? = null

    // Dates, drug formula lists, water volume, suggestion and image data of one maintenance template
    data class InjectionWeedTemplate(
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var insecticide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var herbicide: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var disease: ArrayList<DrugFormulaTemplate> = ArrayList(),
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var waterVolume: Int? = null,
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null
    )

}
