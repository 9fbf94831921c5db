package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

class InputPeriod2Main : BaseActivity() {

    /**
     * Both stay null until a period is chosen, so readers must handle null.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null


    /**
     * Because every parameter has a default, a no-argument constructor also exists. Equality
     * compares image by array reference, so copies holding identical bytes are unequal.
     */
    data class MaintenancePourBaseTemplate(
        // สูตรยาฉีดบำรุง
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var hormone: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var insecticide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var herbicide: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var disease: ArrayList<DrugFormulaTemplate> = arrayListOf(),
        var other: ArrayList<DrugFormulaOtherTemplate> = arrayListOf(),
        var numberTrees: Int? = null,
        var waterVolume: Int? = null,
        // Suggestion
        var suggestion: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null,
        var image: ByteArray? = null,
    )


}
