/*
 * Copies the chosen divisor unit from a spinner into the formula held in the shared reference. The
 * selected position indexes two parallel lists of ids and names, so both lists must match the
 * spinner items in order and length.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

import java.util.ArrayList

import kotlin.jvm.internal.Ref

class DrugFormulaOtherUnitDivSelectListener
    (
    private val m: Ref.ObjectRef<*>,
    private val unitDivIdList: ArrayList<*>,
    private val unitDivNameList: ArrayList<*>
) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    // Position 2, for example, takes index 2 from each list, and both values are cast to String.
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long
    ) {
        (m.element as InputPeriod1Leaves3.DrugFormulaOtherTemplate).medicineDivUnitId =
            unitDivIdList[position] as String
        (m.element as InputPeriod1Leaves3.DrugFormulaOtherTemplate).medicineDivUnitName =
            unitDivNameList[position] as String
    }
}
