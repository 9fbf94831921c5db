/*
 * Copies a spinner choice into the shared DrugFormulaOtherTemplate: the selected position indexes
 * two parallel lists, one of division-unit ids and one of their names.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class DrugFormulaOtherDivUnitListener(private val template: Ref.ObjectRef<Any?>, private val unitDivIdList: java.util.ArrayList<String>, private val unitDivNameList: java.util.ArrayList<String>) : AdapterView.OnItemSelectedListener{
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }


    /**
     * Both lists must follow the spinner's item order; a position past either list's end throws
     * IndexOutOfBoundsException, and selecting nothing leaves the template as it was.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (template.element as InputPeriod3PhaseFlowersBlooming.DrugFormulaOtherTemplate).medicineDivUnitId =
                unitDivIdList[position]
        (template.element as InputPeriod3PhaseFlowersBlooming.DrugFormulaOtherTemplate).medicineDivUnitName =
                unitDivNameList[position]
    }
}
