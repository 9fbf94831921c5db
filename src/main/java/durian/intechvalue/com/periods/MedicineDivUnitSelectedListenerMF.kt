/*
 * Writes the spinner's chosen division unit id and name directly onto the template given at
 * construction, with no Ref in between.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

class MedicineDivUnitSelectedListenerMF(private val m: InputPeriod4MaintainFruit.DrugFormulaTemplate, private val unitDivIdList: ArrayList<String>, private val unitDivNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Both lists are read by the same spinner position, so they must stay equal in length and
        // order.
        m.medicineDivUnitId = unitDivIdList[position]
        m.medicineDivUnitName = unitDivNameList[position]
    }

    /**
     * Clearing the selection keeps the last division unit on the template.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
