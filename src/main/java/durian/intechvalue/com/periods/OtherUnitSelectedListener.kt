/*
 * Copies a spinner choice into the DrugFormulaOtherTemplate's unit id and name.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class OtherUnitSelectedListener(private val template: Ref.ObjectRef<*>, private val unitIdList:ArrayList<*>, private val unitNameList:ArrayList<*>): AdapterView.OnItemSelectedListener{
    /**
     * With nothing selected, the template keeps its earlier values.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * The two lists run in parallel, so one position indexes both: position 0 takes the first id
     * and the first name.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (template.element as InputPeriod3PhaseEggplantLarge.DrugFormulaOtherTemplate).medicineUnitId = unitIdList[position] as String
        (template.element as InputPeriod3PhaseEggplantLarge.DrugFormulaOtherTemplate).medicineUnitName = unitNameList[position] as String
    }
}
