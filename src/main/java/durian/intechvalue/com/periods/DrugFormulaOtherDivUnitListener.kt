/*
 * When a spinner item is selected, copies the id and name at that position from two parallel lists
 * into whichever template the ObjectRef holds at that moment.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

import kotlin.jvm.internal.Ref

class DrugFormulaOtherDivUnitListener(val m: Ref.ObjectRef<InputPeriod1Leaves1.DrugFormulaOtherTemplate>, val unitDivIdList: ArrayList<String>, val unitDivNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener{
    /**
     * Nothing is cleared here, so the template keeps its last division unit.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The two lists must line up with the spinner's items; a position past either list's end
        // throws IndexOutOfBoundsException.
        m.element.medicineDivUnitId = unitDivIdList[position]
        m.element.medicineDivUnitName = unitDivNameList[position]
    }
}
