/*
 * Stores a spinner's division-unit choice on the shared DrugFormulaTemplate, taking the id and the
 * name from two parallel lists at the selected position.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class SelectMedicineDivUnitListener(private val template: Ref.ObjectRef<Any?>, private val unitDivIdList: java.util.ArrayList<String>, private val unitDivNameList: java.util.ArrayList<String>) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }


    /**
     * Selecting position 1 copies unitDivIdList[1] and unitDivNameList[1]; both lists must be at
     * least as long as the spinner's item count.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (template.element as InputPeriod3PhaseFlowersBlooming.DrugFormulaTemplate).medicineDivUnitId =
                unitDivIdList[position]
        (template.element as InputPeriod3PhaseFlowersBlooming.DrugFormulaTemplate).medicineDivUnitName =
                unitDivNameList[position]
    }
}
