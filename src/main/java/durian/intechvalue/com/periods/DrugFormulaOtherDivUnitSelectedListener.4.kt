/*
 * Writes the spinner's choice into medicineDivUnitId and medicineDivUnitName of the
 * DrugFormulaOtherTemplate held in the Ref, taking both values from two parallel lists at the same
 * position.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class DrugFormulaOtherDivUnitSelectedListener(
    private val template: Ref.ObjectRef<*>,
    private val unitDivIdList: ArrayList<*>,
    private val unitDivNameList: ArrayList<*>
) : AdapterView.OnItemSelectedListener {
    /**
     * Both lists must line up index by index with the spinner's items. Position 2 takes element 2
     * of unitDivIdList and element 2 of unitDivNameList.
     */
    override fun onItemSelected(
        parentView: AdapterView<*>?,
        selectedItemView: View?,
        position: Int,
        id: Long
    ) {
        (template.element as InputPeriod3PhaseSpawnSpike.DrugFormulaOtherTemplate).medicineDivUnitId =
            unitDivIdList[position] as String
        (template.element as InputPeriod3PhaseSpawnSpike.DrugFormulaOtherTemplate).medicineDivUnitName =
            unitDivNameList[position] as String
    }

    /**
     * Nothing is reset here, so the template keeps its last unit values.
     */
    override fun onNothingSelected(parentView: AdapterView<*>?) {
    }
}
