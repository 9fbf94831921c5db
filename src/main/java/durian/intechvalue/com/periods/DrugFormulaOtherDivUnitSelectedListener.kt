/*
 * Keeps the shared other-drug template in step with a spinner: when an item is chosen, the id and
 * name at that position in two parallel lists are written into its division-unit fields.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

import java.util.ArrayList

import kotlin.jvm.internal.Ref

class DrugFormulaOtherDivUnitSelectedListener(private val m: Ref.ObjectRef<InputPeriod1Main.DrugFormulaOtherTemplate?>,private val unitDivIdList: ArrayList<String?>,private val unitDivNameList: ArrayList<String?>): AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Both lists must be index-aligned with the spinner's items; for example, position 2 reads
        // entry 2 from each list.
        m.element!!.medicineDivUnitId = unitDivIdList[position]
        m.element!!.medicineDivUnitName = unitDivNameList[position]
    }
}
