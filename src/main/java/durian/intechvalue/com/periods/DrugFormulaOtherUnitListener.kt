/*
 * When a spinner item is selected, copies the unit id and name at that position from two parallel
 * lists into whichever template the ObjectRef holds at that moment.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

import kotlin.jvm.internal.Ref

class DrugFormulaOtherUnitListener(val m: Ref.ObjectRef<InputPeriod1Leaves1.DrugFormulaOtherTemplate>, val unitIdList: ArrayList<String>, val unitNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener{
    /**
     * Nothing is cleared here, so the template keeps its last unit.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // For position 2, the unit id and name are both taken from index 2, so the two lists must
        // be in the same order.
        m.element.medicineUnitId = unitIdList[position]
        m.element.medicineUnitName = unitNameList[position]
    }
}
