/*
 * Spinner listener that copies the chosen division-unit id and name into the
 * DrugFormulaOtherTemplate in the shared Ref holder. It reads both from two parallel lists at the
 * selected position, so the lists must line up entry for entry.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import durian.intechvalue.com.periods.InputPeriod3PhaseBangle.DrugFormulaOtherTemplate
import kotlin.jvm.internal.Ref

class AddDrugFormulaOtherDivUnitSelectedListener      (private val m: Ref.ObjectRef<DrugFormulaOtherTemplate>,
                                                       private val unitDivIdList: ArrayList<String>?,
                                                       private val unitDivNameList: ArrayList<String>?) : OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Both lists must be non-null and longer than position, or the !! or index throws.
        // m.element is read when the event fires, so the template in the holder at that moment is
        // the one updated.
        m.element.medicineDivUnitId = unitDivIdList!![position]
        m.element.medicineDivUnitName = unitDivNameList!![position]
    }
    /**
     * Clearing the selection leaves the last chosen id and name on the template.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
