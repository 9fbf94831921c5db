/*
 * Spinner listener that sets the general-substance template's medicineUnitId and medicineUnitName
 * from the parallel id and name lists at the selected position.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

internal class InputPeriod2InjectionSubstanceAddSubstanceGeneralUnitSelectListener(private val m: Ref.ObjectRef<Any?>, private val unitIdList: ArrayList<String>, private val unitNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener {
    /**
     * Both lists are indexed alike, so they must follow the spinner's item order.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (m.element as InputPeriod2InjectionSubstance.InjectionSubstanceGeneralTemplate).medicineUnitId = unitIdList[position]
        (m.element as InputPeriod2InjectionSubstance.InjectionSubstanceGeneralTemplate).medicineUnitName = unitNameList[position]
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
