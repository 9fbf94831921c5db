/*
 * Mirrors a unit spinner into the shared template. The reported position picks the id and the
 * display name from the two parallel lists: position 0 stores unitIdList[0] and unitNameList[0].
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

/**
 * Writes the chosen unit's id and name into the template in m; both lists must share the spinner's
 * order and length.
 */
class InputPeriod2MainMedicineUnitSelectedListener(private val m: Ref.ObjectRef<Any?>, private val unitIdList: ArrayList<String>, private val unitNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener {
    /**
     * The cast relies on m holding a DrugFormulaTemplate; any other object makes the cast throw
     * here.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (m.element as InputPeriod2Main.DrugFormulaTemplate).medicineUnitId = unitIdList[position]
        (m.element as InputPeriod2Main.DrugFormulaTemplate).medicineUnitName = unitNameList[position]
    }

    /**
     * Nothing selected leaves the previous unit unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
