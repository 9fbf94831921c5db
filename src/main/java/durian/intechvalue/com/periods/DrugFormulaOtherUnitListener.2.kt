/*
 * Writes the unit picked in a spinner into the shared DrugFormulaOtherTemplate, reading the id and
 * the name at the same position from two parallel lists.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class DrugFormulaOtherUnitListener(private val template: Ref.ObjectRef<Any?>, private val unitIdList: java.util.ArrayList<String>, private val unitNameList: java.util.ArrayList<String>) : AdapterView.OnItemSelectedListener{
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * Position 2 sets medicineUnitId to unitIdList[2] and medicineUnitName to unitNameList[2];
     * onNothingSelected does nothing, so the last choice stays.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (template.element as InputPeriod3PhaseFlowersBlooming.DrugFormulaOtherTemplate).medicineUnitId =
                unitIdList[position]
        (template.element as InputPeriod3PhaseFlowersBlooming.DrugFormulaOtherTemplate).medicineUnitName =
                unitNameList[position]
    }
}
