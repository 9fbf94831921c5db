/*
 * Updates the division unit fields of a DrugFormulaOtherTemplate from a spinner. It goes through
 * an untyped Ref and untyped lists that are cast on every selection. A ref element of another
 * type, or a list entry that is not a String, makes the cast throw.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

import kotlin.jvm.internal.Ref

/**
 * Writes the chosen unit into whatever DrugFormulaOtherTemplate the ref holds when selection
 * fires, so replacing the ref's element redirects later picks.
 */
class OpenFlowerBudsDrugFormulaOtherUnitSelectListener(
    private val templateRef: Ref.ObjectRef<*>,
    private val unitDivIdList: ArrayList<*>,
    private val unitDivNameList: ArrayList<*>
) : AdapterView.OnItemSelectedListener {

    /**
     * Both lists are indexed by spinner position, so they must be parallel and match the adapter's
     * order.
     */
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (templateRef.element as InputPeriod2OpenFlowerBuds.DrugFormulaOtherTemplate).medicineDivUnitId =
            unitDivIdList[position] as String
        (templateRef.element as InputPeriod2OpenFlowerBuds.DrugFormulaOtherTemplate).medicineDivUnitName =
            unitDivNameList[position] as String
    }

    /**
     * Clearing the selection keeps the last division unit. For example, after picking position 1,
     * both fields still hold entry 1 of each list.
     */
    override fun onNothingSelected(adapterView: AdapterView<*>?) {}

}
