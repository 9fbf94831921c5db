/*
 * Writes the id and name found at the chosen spinner position in two parallel lists into the unit
 * fields of the shared other-drug template.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

import java.util.ArrayList

import kotlin.jvm.internal.Ref

class DrugFormulaOtherUnitSelectedListener(private val m: Ref.ObjectRef<InputPeriod1Main.DrugFormulaOtherTemplate?>,private val unitIdList: ArrayList<String?>,private val unitNameList: ArrayList<String?>): AdapterView.OnItemSelectedListener {
    /**
     * When the selection is cleared, the template keeps the last chosen unit.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        m.element!!.medicineUnitId = unitIdList[position]
        m.element!!.medicineUnitName = unitNameList[position]
    }
}
