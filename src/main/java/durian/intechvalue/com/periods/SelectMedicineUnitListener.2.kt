/*
 * Stores the medicine unit picked in a spinner on the shared DrugFormulaTemplate, reading the id
 * and the name at the same position from two parallel lists.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class SelectMedicineUnitListener(private val template: Ref.ObjectRef<Any?>, private val unitIdList: java.util.ArrayList<String>, private val unitNameList: java.util.ArrayList<String>) : AdapterView.OnItemSelectedListener{
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * Position 0 copies unitIdList[0] and unitNameList[0]; choosing nothing keeps the previous
     * unit.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (template.element as InputPeriod3PhaseFlowersBlooming.DrugFormulaTemplate).medicineUnitId =
                unitIdList[position]
        (template.element as InputPeriod3PhaseFlowersBlooming.DrugFormulaTemplate).medicineUnitName =
                unitNameList[position]
    }
}
