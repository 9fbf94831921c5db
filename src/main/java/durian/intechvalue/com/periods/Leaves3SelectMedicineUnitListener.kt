/*
 * Copies the unit picked in a spinner into a shared DrugFormulaTemplate held in a Ref, taking its
 * id and name from two lists indexed in parallel.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import durian.intechvalue.com.periods.InputPeriod1Leaves3.DrugFormulaTemplate
import kotlin.jvm.internal.Ref

class Leaves3SelectMedicineUnitListener(
    private val template: Ref.ObjectRef<*>,
    private val unitIdList: ArrayList<*>,
    private val unitNameList: ArrayList<*>
) : AdapterView.OnItemSelectedListener {

    /**
     * The same position indexes both lists, so they must have equal length and order; position 2
     * stores unitIdList[2] and unitNameList[2].
     */
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        (template.element as DrugFormulaTemplate).medicineUnitId = unitIdList[position] as String
        (template.element as DrugFormulaTemplate).medicineUnitName =
            unitNameList[position] as String
    }

    /**
     * With nothing selected, the template keeps the last unit set.
     */
    override fun onNothingSelected(adapterView: AdapterView<*>?) {

    }
}
