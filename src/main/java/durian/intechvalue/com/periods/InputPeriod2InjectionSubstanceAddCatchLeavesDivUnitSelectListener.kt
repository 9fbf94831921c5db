/*
 * Spinner listener that stores the id and name at the selected position of two parallel lists in
 * the catch-leaves template's medicineDivUnitId and medicineDivUnitName.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

internal class InputPeriod2InjectionSubstanceAddCatchLeavesDivUnitSelectListener(private val m: Ref.ObjectRef<Any?>, private val unitDivIdList: ArrayList<String>, private val unitDivNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener {
    /**
     * The template is read from the ref at selection time, so a template placed in the ref later
     * receives the next selection.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (m.element as InputPeriod2InjectionSubstance.InjectionSubstanceCatchLeavesTemplate).medicineDivUnitId = unitDivIdList[position]
        (m.element as InputPeriod2InjectionSubstance.InjectionSubstanceCatchLeavesTemplate).medicineDivUnitName = unitDivNameList[position]
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
