/*
 * Copies the division unit picked in a spinner into the shared DrugFormulaTemplate, taking its id
 * and name from two lists indexed in parallel.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import durian.intechvalue.com.periods.InputPeriod1Leaves3.DrugFormulaTemplate
import kotlin.jvm.internal.Ref

class SelectMedicineUnitDivListener(
    private val template: Ref.ObjectRef<*>,
    private val unitDivIdList: ArrayList<*>,
    private val unitDivNameList: ArrayList<*>
) : AdapterView.OnItemSelectedListener {

    /**
     * One position indexes both lists, so they must match in length and order; position 1 stores
     * unitDivIdList[1] and unitDivNameList[1].
     */
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        (template.element as DrugFormulaTemplate).medicineDivUnitId =
            unitDivIdList[position] as String
        (template.element as DrugFormulaTemplate).medicineDivUnitName =
            unitDivNameList[position] as String
    }

    /**
     * With nothing selected, the template keeps its last division unit.
     */
    override fun onNothingSelected(adapterView: AdapterView<*>?) {

    }
}
