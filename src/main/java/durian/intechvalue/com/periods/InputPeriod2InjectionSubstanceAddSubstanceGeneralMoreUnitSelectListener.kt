/*
 * Spinner listener that copies the id and name at the selected position into the general-substance
 * template's medicineUnitMoreId and medicineUnitMoreName.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

internal class InputPeriod2InjectionSubstanceAddSubstanceGeneralMoreUnitSelectListener(private val m: Ref.ObjectRef<Any?>, private val unitIdList: ArrayList<String>, private val unitNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (m.element as InputPeriod2InjectionSubstance.InjectionSubstanceGeneralTemplate).medicineUnitMoreId = unitIdList[position]
        (m.element as InputPeriod2InjectionSubstance.InjectionSubstanceGeneralTemplate).medicineUnitMoreName = unitNameList[position]
    }

    /**
     * Does nothing, so the template keeps its last chosen more-unit id and name.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
