/*
 * When a spinner item is selected, copies the matching unit id and unit name from two parallel
 * lists into the drug formula template.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class SelectMedicineUnitSelectedListener(
    private val m: Ref.ObjectRef<*>,
    private val unitIdList: ArrayList<*>,
    private val unitNameList: ArrayList<*>
) : AdapterView.OnItemSelectedListener {

    /**
     * The lists are matched only by index, so they must be the same length and order and hold
     * Strings.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (m.element as InputPeriod4Main.DrugFormulaTemplate).medicineUnitId = unitIdList[position] as String
        (m.element as InputPeriod4Main.DrugFormulaTemplate).medicineUnitName = unitNameList[position] as String
    }

    /**
     * Clearing the selection leaves the stored unit unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
