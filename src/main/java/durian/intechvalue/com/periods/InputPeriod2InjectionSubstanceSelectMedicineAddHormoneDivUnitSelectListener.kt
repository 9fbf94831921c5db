/*
 * Spinner listener that copies the id and name at the selected position of two parallel lists into
 * the drug formula template's medicineDivUnitId and medicineDivUnitName.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

internal class InputPeriod2InjectionSubstanceSelectMedicineAddHormoneDivUnitSelectListener(private val m: Ref.ObjectRef<Any?>, private val unitDivIdList: ArrayList<String>, private val unitDivNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener {
    /**
     * The ref must hold a DrugFormulaTemplate whenever a selection fires.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (m.element as InputPeriod2InjectionSubstance.DrugFormulaTemplate).medicineDivUnitId = unitDivIdList[position]
        (m.element as InputPeriod2InjectionSubstance.DrugFormulaTemplate).medicineDivUnitName = unitDivNameList[position]
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
