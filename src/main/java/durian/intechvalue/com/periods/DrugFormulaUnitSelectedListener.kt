/*
 * Copies a spinner choice into the DrugFormulaTemplate's unit id and name.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class DrugFormulaUnitSelectedListener(private val template: Ref.ObjectRef<*>, private val unitIdList:ArrayList<*>, private val unitNameList:ArrayList<*>): AdapterView.OnItemSelectedListener{
    /**
     * With nothing selected, the template keeps its earlier values.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * The two lists run in parallel, so one position indexes both: position 1 takes the id and the
     * name from index 1 of each.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (template.element as InputPeriod3PhaseEggplantLarge.DrugFormulaTemplate).medicineUnitId = unitIdList[position] as String
        (template.element as InputPeriod3PhaseEggplantLarge.DrugFormulaTemplate).medicineUnitName = unitNameList[position] as String
    }
}
