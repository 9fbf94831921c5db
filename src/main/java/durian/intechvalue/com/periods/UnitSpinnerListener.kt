/*
 * Copies the unit id and name of the chosen spinner row into the template behind the shared
 * reference. That reference is read anew on each selection.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class UnitSpinnerListener(
    private val m: Ref.ObjectRef<InputPeriod2Main.DrugFormulaOtherTemplate>,
    private val unitIdList: ArrayList<String?>,
    private val unitNameList: ArrayList<String?>
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Both lists must line up with the spinner rows, or a position can be out of range.
            m.element.medicineUnitId = unitIdList[position]
            m.element.medicineUnitName = unitNameList[position]
    }

    /**
     * The previously stored unit is kept.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
