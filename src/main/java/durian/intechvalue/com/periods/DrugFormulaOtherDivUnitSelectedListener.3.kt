/*
 * Copies the division unit picked in a spinner into the DrugFormulaOtherTemplate held in a shared
 * Ref, taking the id and the name from two lists at the same position.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class DrugFormulaOtherDivUnitSelectedListener(
    private val template: Ref.ObjectRef<Any?>,
    private val unitDivIdList: ArrayList<*>,
    private val unitDivNameList: ArrayList<*>
    ) : AdapterView.OnItemSelectedListener {
    /**
     * Both lists must line up with the spinner entries and hold Strings, and the Ref must hold a
     * DrugFormulaOtherTemplate, or the casts throw; element is read on each call.
     */
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        (template.element as InputPeriod3PhaseEggplantSmall.DrugFormulaOtherTemplate).medicineDivUnitId = unitDivIdList[position] as String
        (template.element as InputPeriod3PhaseEggplantSmall.DrugFormulaOtherTemplate).medicineDivUnitName = unitDivNameList[position] as String
    }

    /**
     * The template keeps its last unit values.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
