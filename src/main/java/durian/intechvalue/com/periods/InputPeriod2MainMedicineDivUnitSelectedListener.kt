/*
 * Mirrors a divisor-unit spinner into the shared template. Each selection indexes two parallel
 * lists at the reported position: position 2 stores unitDivIdList[2] and unitDivNameList[2].
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

/**
 * Writes the chosen divisor unit's id and name into the template in m; both lists must share the
 * spinner's order and length.
 */
class InputPeriod2MainMedicineDivUnitSelectedListener(private val m: Ref.ObjectRef<Any?>, private val unitDivIdList: ArrayList<String>, private val unitDivNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener {
    /**
     * m is typed Any?, so this cast throws ClassCastException if anything other than a
     * DrugFormulaTemplate was put in it.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (m.element as InputPeriod2Main.DrugFormulaTemplate).medicineDivUnitId = unitDivIdList[position]
        (m.element as InputPeriod2Main.DrugFormulaTemplate).medicineDivUnitName = unitDivNameList[position]
    }

    /**
     * Nothing selected leaves the previous divisor unit unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
