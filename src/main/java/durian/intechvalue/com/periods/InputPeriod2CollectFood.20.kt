package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity

/**
 * Screen built on BaseActivity; it keeps the period's start and end times and defines the template
 * shape for injection and weed entries.
 */
class InputPeriod2CollectFood : BaseActivity() {

    /**
     * Both bounds stay null until assigned, so any code reading them before a date is chosen must
     * handle the null case.
     */
    private var endDt: Timestamp? = null
    private var startDt: Timestamp? = null

    // Data holder for an injection and weed template: start and end times, lists of
    // formula entries, water volume, suggestion and image details.
    data class InjectionWeedTemplate(
        var startDt:Timestamp? = null,
        var endDt:Timestamp? = null,
        var hormone:ArrayList<DrugFormulaTemplate>  = ArrayList(),
        var insecticide :ArrayList<DrugFormulaTemplate>  = ArrayList(),
        var herbicide :ArrayList<DrugFormulaTemplate>  = ArrayList(),
        var disease :ArrayList<DrugFormulaTemplate>  = ArrayList(),
        var other: ArrayList<DrugFormulaOtherTemplate> = ArrayList(),
        var waterVolume:Int? = null,
        var suggestion:String? = null,
        var imageUrl:String? = null,
        var imagePath:String? = null,
        var image:ByteArray? = null
    )
}
