/*
 * Spinner listener that copies the chosen unit into the drug formula template. The selected index
 * reads the id and the name from two parallel lists, which must share the same order and length;
 * an empty selection leaves the template untouched.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class InputPeriod1MainSelectMedicineAddHormone2 (val m: Ref.ObjectRef<Any?>, val unitIdList : ArrayList<String>, val unitNameList : ArrayList<String>) : AdapterView.OnItemSelectedListener{
    override fun onNothingSelected(parent: AdapterView<*>?) {}
        override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
            (m.element as InputPeriod1Main.DrugFormulaTemplate).medicineUnitId = unitIdList[i]
            (m.element as InputPeriod1Main.DrugFormulaTemplate).medicineUnitName = unitNameList[i]
    }
}
