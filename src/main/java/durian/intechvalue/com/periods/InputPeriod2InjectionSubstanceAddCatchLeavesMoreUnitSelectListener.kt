/*
 * Spinner listener that sets the catch-leaves template's medicineUnitMoreId and
 * medicineUnitMoreName from the id and name lists at the selected position.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

internal class InputPeriod2InjectionSubstanceAddCatchLeavesMoreUnitSelectListener(private val m: Ref.ObjectRef<Any?>, private val unitIdList: ArrayList<String>, private val unitNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (m.element as InputPeriod2InjectionSubstance.InjectionSubstanceCatchLeavesTemplate).medicineUnitMoreId = unitIdList[position]
        (m.element as InputPeriod2InjectionSubstance.InjectionSubstanceCatchLeavesTemplate).medicineUnitMoreName = unitNameList[position]
    }

    /**
     * Does nothing, so the template keeps whatever more-unit values it already holds when the
     * selection is cleared.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
