/*
 * Keeps the drug formula template's divided-unit id and name in step with a spinner selection. It
 * reads both from two parallel lists at the selected position.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class SelectMedicineDivUnitSelectedListener(
    private val m: Ref.ObjectRef<*>,
    private val unitDivIdList: ArrayList<*>,
    private val unitDivNameList: ArrayList<*>
) : AdapterView.OnItemSelectedListener {

    /**
     * Both lists must share indexes and hold Strings; a shorter list or a non-String entry throws.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (m.element as InputPeriod4Main.DrugFormulaTemplate).medicineDivUnitId = unitDivIdList[position] as String
        (m.element as InputPeriod4Main.DrugFormulaTemplate).medicineDivUnitName = unitDivNameList[position] as String
    }

    /**
     * When nothing is selected, the template keeps its last values.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
