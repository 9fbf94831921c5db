/*
 * Spinner listener that writes the selected medicine unit into a formula template shared through
 * an ObjectRef. One position reads both lists, so position 0 stores the first id with the first
 * name.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

import kotlin.jvm.internal.Ref

/**
 * Copies the chosen unit's id and name into the shared template; both lists must share spinner
 * order.
 */
class OpenFlowerBudsMedicineUnitSelectedListener(private val m: Ref.ObjectRef<InputPeriod2OpenFlowerBuds.DrugFormulaTemplate>, private val unitIdList: ArrayList<*>, private val unitNameList: ArrayList<*>): AdapterView.OnItemSelectedListener{
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Throws if either list holds a non-String at this position.
        m.element.medicineUnitId = unitIdList[position] as String
        m.element.medicineUnitName = unitNameList[position]  as String
    }

    /**
     * An empty selection changes nothing, so the template keeps the previous unit.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}
