/*
 * Copies the spinner's chosen unit id and name into the shared other-drug template, taking both
 * from the same position in two lists.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

import java.util.ArrayList

import kotlin.jvm.internal.Ref

class DrugFormulaOtherUnitSelectedListener(val m: Ref.ObjectRef<InputPeriod3Main.DrugFormulaOtherTemplate>, val unitIdList: ArrayList<String>, val unitNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Each list must hold at least position + 1 items, ordered like the spinner's entries.
        m.element!!.medicineUnitId = unitIdList[position]
        m.element!!.medicineUnitName = unitNameList[position]
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
