/*
 * Writes the spinner's selected unit division id and name into the template, reading both lists at
 * one position, so they must match the spinner's item order.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

class MedicineOtherDivUnitSelectedListener(private val m: InputPeriod4MaintainFruit.DrugFormulaOtherTemplate, private val unitDivIdList: ArrayList<String>, private val unitDivNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        m.medicineDivUnitId = unitDivIdList[position]
        m.medicineDivUnitName = unitDivNameList[position]
    }

    /**
     * Empty body: the template keeps its last stored id and name.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
