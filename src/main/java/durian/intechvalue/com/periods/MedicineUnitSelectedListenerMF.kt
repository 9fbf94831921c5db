/*
 * Writes the spinner's chosen unit id and name directly onto the template given at construction,
 * with no Ref in between.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

class MedicineUnitSelectedListenerMF(private val m: InputPeriod4MaintainFruit.DrugFormulaTemplate, private val unitIdList: ArrayList<String>, private val unitNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The id and name lists must be parallel and match the spinner's order, or the stored id
        // and name disagree.
        m.medicineUnitId = unitIdList[position]
        m.medicineUnitName = unitNameList[position]
    }

    /**
     * Clearing the selection keeps the unit id and name from the last pick.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
