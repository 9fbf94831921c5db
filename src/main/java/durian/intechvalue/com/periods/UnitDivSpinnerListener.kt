/*
 * Copies the division unit id and name of the chosen spinner row into the template held by the
 * shared reference. That reference is read on every selection.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class UnitDivSpinnerListener(
    private val m: Ref.ObjectRef<InputPeriod2Main.DrugFormulaOtherTemplate>,
    private val unitDivIdList: ArrayList<String?>,
    private val unitDivNameList: ArrayList<String?>
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Position indexes both lists, so they must parallel the spinner rows or this throws.
            m.element.medicineDivUnitId = unitDivIdList[position]
            m.element.medicineDivUnitName = unitDivNameList[position]
    }

    /**
     * Leaves the last stored unit unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
