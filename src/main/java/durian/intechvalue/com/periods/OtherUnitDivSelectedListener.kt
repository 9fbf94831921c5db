/*
 * Copies a spinner choice into the DrugFormulaOtherTemplate's division-unit id and name.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class OtherUnitDivSelectedListener(private val template: Ref.ObjectRef<*>, private val unitDivIdList:ArrayList<*>, private val unitDivNameList:ArrayList<*>): AdapterView.OnItemSelectedListener{
    /**
     * With nothing selected, the template keeps its earlier values.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * The two lists run in parallel, so one position indexes both: position 3 takes the id and the
     * name from index 3 of each.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (template.element as InputPeriod3PhaseEggplantLarge.DrugFormulaOtherTemplate).medicineDivUnitId = unitDivIdList[position] as String
        (template.element as InputPeriod3PhaseEggplantLarge.DrugFormulaOtherTemplate).medicineDivUnitName = unitDivNameList[position] as String
    }
}
