/*
 * Copies the spinner's chosen unit id and name, by position, into the template held in the shared
 * reference.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

class MedicineUnitSelectedListener(
    val m: Ref.ObjectRef<InputPeriod2CollectFood.DrugFormulaOtherTemplate>,
    val unitIdList: ArrayList<String?>,
    val unitNameList: ArrayList<String?>
) : AdapterView.OnItemSelectedListener {

    /**
     * Nothing is cleared here, so the last chosen unit stays on the template.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The parallel lists must match the spinner order: position 1 takes unitIdList[1] and
        // unitNameList[1]; a null element throws.
        m.element!!.medicineUnitId = unitIdList[position]
        m.element!!.medicineUnitName = unitNameList[position]
    }
}
