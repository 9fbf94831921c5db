/*
 * Keeps medicineUnitId and medicineUnitName of the DrugFormulaTemplate held in a ref in step with
 * a spinner. On every selection it writes the entries at the selected position of two parallel
 * lists.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import durian.intechvalue.com.periods.InputPeriod1Leaves2.DrugFormulaTemplate

import java.util.ArrayList

import kotlin.jvm.internal.Ref

class Leaves2MedicineUnitSelectedListener(private val m: Ref.ObjectRef<*>,
                                   private val unitIdList: ArrayList<String>,
                                   private val unitNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener {

    /**
     * Both lists are indexed by the spinner position, so they must stay the same length and order
     * as the spinner entries, or the id and name will mismatch.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (m.element as DrugFormulaTemplate).medicineUnitId = unitIdList[position]
        (m.element as DrugFormulaTemplate).medicineUnitName = unitNameList[position]
    }

    /**
     * When the selection is cleared, the template keeps its last unit id and name.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
