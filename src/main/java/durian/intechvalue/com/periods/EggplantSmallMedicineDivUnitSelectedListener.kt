/*
 * Spinner listener for the divisor unit of a small eggplant drug formula. The spinner's position
 * indexes two parallel lists, and the matching id and name are written to the template in the
 * shared Ref.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

/**
 * Copies the chosen divisor unit's id and name into the shared template. Both lists must be
 * index-aligned with the spinner items.
 */
class EggplantSmallMedicineDivUnitSelectedListener(
    private val template: Ref.ObjectRef<Any?>,
    private val unitDivIdList: ArrayList<*>,
    private val unitDivNameList: ArrayList<*>
) : AdapterView.OnItemSelectedListener {
    /**
     * Example: position 2 sets medicineDivUnitId to unitDivIdList[2] and medicineDivUnitName to
     * unitDivNameList[2]; a non-String element makes the cast throw.
     */
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        (template.element as InputPeriod3PhaseEggplantSmall.DrugFormulaTemplate).medicineDivUnitId = unitDivIdList[position] as String
        (template.element as InputPeriod3PhaseEggplantSmall.DrugFormulaTemplate).medicineDivUnitName = unitDivNameList[position] as String
    }

    /**
     * Leaves the previous divisor unit unchanged when nothing is selected.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
