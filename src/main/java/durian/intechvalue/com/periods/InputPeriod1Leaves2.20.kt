package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

class InputPeriod1Leaves2 : BaseActivity() {
    /**
     * Both stay null until assigned.
     */
    private var startDt: Timestamp? = null
    private var endDt: Timestamp? = null

    data class PullYoungLeaves(
            @get:PropertyName("startDt") @set:PropertyName("startDt")
            var startDt: Timestamp? = null,
            @get:PropertyName("endDt") @set:PropertyName("endDt")
            var endDt: Timestamp? = null,
            @get:PropertyName("hormone") @set:PropertyName("hormone")
            var hormone: ArrayList<DrugFormula>? = null,
            @get:PropertyName("insecticide") @set:PropertyName("insecticide")
            var insecticide: ArrayList<DrugFormula>? = null,
            @get:PropertyName("herbicide") @set:PropertyName("herbicide")
            var herbicide: ArrayList<DrugFormula>? = null,
            @get:PropertyName("disease") @set:PropertyName("disease")
            var disease: ArrayList<DrugFormula>? = null,
            @get:PropertyName("other") @set:PropertyName("other")
            var other: ArrayList<DrugFormulaOther>? = null,
            @get:PropertyName("waterVolume") @set:PropertyName("waterVolume")
            var waterVolume: Int? = null,
            @get:PropertyName("suggestion") @set:PropertyName("suggestion")
            var suggestion: String? = null,
            @get:PropertyName("leafStyleId") @set:PropertyName("leafStyleId")
            var leafStyleId: ArrayList<String>? = null,
            @get:PropertyName("leafStyleName") @set:PropertyName("leafStyleName")
            var leafStyleName: ArrayList<String>? = null,
            @get:PropertyName("imageUrl") @set:PropertyName("imageUrl")
            var imageUrl: String? = null,
            @get:PropertyName("imagePath") @set:PropertyName("imagePath")
            var imagePath: String? = null
    )

}
