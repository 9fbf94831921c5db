/*
 * Writes the unit id and name of the chosen spinner item into the drugFormulaMore unit fields of a
 * general injection substance entry.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

import java.util.ArrayList

import kotlin.jvm.internal.Ref

/**
 * The two lists must run parallel to the spinner items, because the same position indexes both.
 * Each element must be a String, or the cast throws.
 */
class UnitSelectListener(private val m: Ref.ObjectRef<*>, private val unitDivIdList: ArrayList<*>, private val unitDivNameList: ArrayList<*>) : AdapterView.OnItemSelectedListener{
    /**
     * Clearing the selection keeps the last chosen unit on the entry.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (m.element as InputPeriod2InjectionSubstance.InjectionSubstanceGeneralTemplate).medicineDivUnitMoreId = unitDivIdList[position] as String
        (m.element as InputPeriod2InjectionSubstance.InjectionSubstanceGeneralTemplate).medicineDivUnitMoreName = unitDivNameList[position] as String
    }

}
