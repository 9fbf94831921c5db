/*
 * Spinner listener that writes the selected divisor unit into a formula template shared through an
 * ObjectRef. The spinner's position indexes both parallel lists, so position 2 takes the third id
 * and the third name.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

import kotlin.jvm.internal.Ref

/**
 * Copies the chosen divisor unit's id and name into the shared template; both lists must match
 * spinner order.
 */
class OpenFlowerBudsMedicineDivUnitSelectedListener(private val m: Ref.ObjectRef<InputPeriod2OpenFlowerBuds.DrugFormulaTemplate>, private val unitDivIdList: ArrayList<*>, private val unitDivNameList: ArrayList<*>): AdapterView.OnItemSelectedListener{
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Throws if either entry at this position is not a String.
        m.element.medicineDivUnitId = unitDivIdList[position] as String
        m.element.medicineDivUnitName = unitDivNameList[position]  as String
    }

    /**
     * Clearing the selection leaves the last chosen divisor unit in the template as it was.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}
