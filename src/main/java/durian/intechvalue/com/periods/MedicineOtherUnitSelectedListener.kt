/*
 * Puts the spinner's chosen unit id and name into the template, taking both from lists at the same
 * index as the selected item.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

class MedicineOtherUnitSelectedListener(private val m: InputPeriod4MaintainFruit.DrugFormulaOtherTemplate, private val unitIdList: ArrayList<String>, private val unitNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        m.medicineUnitId = unitIdList[position]
        m.medicineUnitName = unitNameList[position]
    }

    /**
     * Nothing is cleared here, so earlier values stay.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
