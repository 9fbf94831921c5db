package durian.intechvalue.com.periods

import com.google.firebase.Timestamp
import com.google.firebase.database.PropertyName
import durian.intechvalue.com.BaseActivity
import java.util.ArrayList

/**
 * Activity screen for entering one period of fruit-maintenance spraying. The nested data class is
 * the record shape; its startDt and endDt are separate from the activity's own fields below.
 */
class InputPeriod4MaintainFruit : BaseActivity()
{
    /**
     * Both bounds start null until a period is chosen, so code reading them must handle the unset
     * case.
     */
    private var startDt: Timestamp? = null  // พีเรียดใด ๆ
    private var endDt: Timestamp? = null    // พีเรียดใด ๆ

    // บันทึกการฉีดยา บำรุงผล
    data class InjectionMaintainFruit(
        @get:PropertyName("startDt") @set:PropertyName("startDt") var startDt: Timestamp? = null
        , @get:PropertyName("endDt") @set:PropertyName("endDt") var endDt: Timestamp? = null
        , @get:PropertyName("hormone") @set:PropertyName("hormone") var hormone: ArrayList<DrugFormula>? = null
        , @get:PropertyName("insecticide")@set:PropertyName("insecticide") var insecticide: ArrayList<DrugFormula>? = null
        , @get:PropertyName("disease")@set:PropertyName("disease") var disease: ArrayList<DrugFormula>? = null
        , @get:PropertyName("other")@set:PropertyName("other") var other: ArrayList<DrugFormulaOther>? = null

        , @get:PropertyName("waterVolume")@set:PropertyName("waterVolume") var waterVolume: Int? = null
        , @get:PropertyName("suggestion")@set:PropertyName("suggestion") var suggestion: String? = null
        , @get:PropertyName("leafStyleId")@set:PropertyName("leafStyleId") var leafStyleId: java.util.ArrayList<String>? = null
        , @get:PropertyName("leafStyleName")@set:PropertyName("leafStyleName") var leafStyleName: java.util.ArrayList<String>? = null
        , @get:PropertyName("fruitStyleId")@set:PropertyName("fruitStyleId") var fruitStyleId: java.util.ArrayList<String>? = null
        , @get:PropertyName("fruitStyleName")@set:PropertyName("fruitStyleName") var fruitStyleName: java.util.ArrayList<String>? = null

        , @get:PropertyName("imageUrl")@set:PropertyName("imageUrl") var imageUrl: String? = null
        , @get:PropertyName("imagePath")@set:PropertyName("imagePath") var imagePath: String? = null
   )
}
