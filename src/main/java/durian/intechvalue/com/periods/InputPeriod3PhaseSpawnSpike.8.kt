/*
 * Holds a fixed period key string, get/set pairs that pass a Period3 and a BasicData straight
 * through to the activity's properties, and two nested data classes for a trim record. Each
 * TrimTemplate keeps its own list of DrugFormulaTemplate entries.
 */
package durian.intechvalue.com.periods

import android.graphics.Bitmap
import com.google.firebase.Timestamp
import durian.intechvalue.com.BaseActivity
import durian.intechvalue.com.ModelFB.Master.BasicData
import durian.intechvalue.com.ModelFB.Master.Period3

// Copies of members that the built class holds in another form (from InputPeriod3PhaseSpawnSpike.2, .3 and .8).
class InputPeriod3PhaseSpawnSpike : BaseActivity() {
    private val period = "period3PhaseSpawnSpike"

    fun getPeriod3(): Period3? {
        return period3
    }

    /**
     * Stores the reference as given, null included, with no check.
     */
    fun setPeriod3(period3: Period3?) {
        this.period3 = period3
    }

    fun getBasicData(): BasicData? {
        return basicData
    }

    fun setBasicData(basicData: BasicData?) {
        this.basicData = basicData
    }

    /**
     * Every field defaults to an empty string, so an entry can be built with no arguments. Rate is
     * kept as text.
     */
    data class DrugFormulaTemplate(
        var drugFormulaId: String = "",
        var drugFormulaName: String = "",
        var rate: String = "",
        var unitId: String = "",
        var unitName: String = "",
        var divUnitId: String = "",
        var divUnitName: String = ""
    )

    /**
     * The default list is created anew for each instance, so two templates never share one
     * drugFormula list. Both dates start null.
     */
    data class TrimTemplate(
        var name: String = "",
        var startDt: Timestamp? = null,
        var endDt: Timestamp? = null,
        var numberTrees: Int = 0,
        var suggestion: String? = "",
        var image: Bitmap? = null,
        var imageUrl: String? = null,
        var drugFormula: ArrayList<DrugFormulaTemplate> = arrayListOf()
    )
}
