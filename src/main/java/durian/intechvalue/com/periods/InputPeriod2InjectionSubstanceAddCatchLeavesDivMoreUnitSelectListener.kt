/*
 * Spinner listener that writes the chosen id and name into the catch-leaves template's
 * medicineDivUnitMoreId and medicineDivUnitMoreName, taking both from parallel lists at the
 * selected position.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

internal class InputPeriod2InjectionSubstanceAddCatchLeavesDivMoreUnitSelectListener(private val m: Ref.ObjectRef<Any?>, private val unitDivIdList: ArrayList<String>, private val unitDivNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener {
    /**
     * Position indexes both lists, so they must match the spinner's items in length and order.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (m.element as InputPeriod2InjectionSubstance.InjectionSubstanceCatchLeavesTemplate).medicineDivUnitMoreId = unitDivIdList[position]
        (m.element as InputPeriod2InjectionSubstance.InjectionSubstanceCatchLeavesTemplate).medicineDivUnitMoreName = unitDivNameList[position]
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
