/*
 * Keeps a formula's medicineDivUnitId and medicineDivUnitName in step with a spinner: each
 * selection copies the entries at that position from two parallel lists into the template held in
 * the ref.
 */
package durian.intechvalue.com.periods

import java.util.ArrayList
import kotlin.jvm.internal.Ref

class UnitDivItemSelectedListener(
    private val m: Ref.ObjectRef<InputPeriod1Leaves2.DrugFormulaOtherTemplate>,
    private val unitDivIdList: ArrayList<String>,
    private val unitDivNameList: ArrayList<String>
) : android.widget.AdapterView.OnItemSelectedListener {

    /**
     * Clearing the selection leaves the last stored id and name unchanged.
     */
    override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}

    override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: android.view.View?, position: Int, id: Long) {
        m.element.medicineDivUnitId = unitDivIdList[position]
        m.element.medicineDivUnitName = unitDivNameList[position]
    }
}
