/*
 * Copies the spinner's chosen division unit id and name into the shared other-drug template,
 * taking both from the same position in two lists that must match the spinner's order.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

import java.util.ArrayList

import kotlin.jvm.internal.Ref

class DrugFormulaOtherDivUnitSelectedListener(val m: Ref.ObjectRef<InputPeriod3Main.DrugFormulaOtherTemplate>, val unitDivIdList: ArrayList<String>, val unitDivNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        m.element!!.medicineDivUnitId = unitDivIdList[position]
        m.element!!.medicineDivUnitName = unitDivNameList[position]
    }

    /**
     * Keeps the template's last chosen division unit as it was.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
