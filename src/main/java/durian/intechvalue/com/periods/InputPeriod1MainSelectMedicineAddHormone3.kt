/*
 * Spinner listener for the second unit choice. The selected index picks the matching entries from
 * two parallel lists and writes them to medicineDivUnitId and medicineDivUnitName; clearing the
 * selection changes nothing.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class InputPeriod1MainSelectMedicineAddHormone3 (val m: Ref.ObjectRef<Any?>, val unitDivIdList : ArrayList<String>, val unitDivNameList : ArrayList<String>) : AdapterView.OnItemSelectedListener{
    override fun onNothingSelected(parent: AdapterView<*>?) {}
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
        (m.element as InputPeriod1Main.DrugFormulaTemplate).medicineDivUnitId = unitDivIdList[i]
        (m.element as InputPeriod1Main.DrugFormulaTemplate).medicineDivUnitName = unitDivNameList[i]
    }
}
