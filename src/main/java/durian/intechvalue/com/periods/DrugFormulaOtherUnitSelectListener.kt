/*
 * Stores the selected unit on the formula held in the shared reference, reading the id and the
 * name at the spinner position from two parallel lists. Clearing the selection changes nothing, so
 * the last chosen unit stays.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

import java.util.ArrayList

import kotlin.jvm.internal.Ref

class DrugFormulaOtherUnitSelectListener(
    private val m: Ref.ObjectRef<*>,
    private val unitIdList: ArrayList<*>,
    private val unitNameList: ArrayList<*>
) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * The reference must hold a DrugFormulaOtherTemplate, or the cast throws.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int,id: Long
    ) {
        (m.element as InputPeriod1Leaves3.DrugFormulaOtherTemplate).medicineUnitId =
            unitIdList[position] as String
        (m.element as InputPeriod1Leaves3.DrugFormulaOtherTemplate).medicineUnitName =
            unitNameList[position] as String
    }
}
