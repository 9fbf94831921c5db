/*
 * Spinner listener that sets the hormone template's medicine unit id and name from two parallel
 * lists indexed by the selected position. The template is reached through the shared Ref holder.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import durian.intechvalue.com.periods.InputPeriod3PhaseBangle.DrugFormulaTemplate
import kotlin.jvm.internal.Ref

class AddHormoneUnitSelectedListener      (private val m: Ref.ObjectRef<DrugFormulaTemplate>,
                                           private val unitIdList: ArrayList<String>?,
                                           private val unitNameList: ArrayList<String>?) : OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Writes go to whatever template the holder points to when the event fires. A null list or
        // an out-of-range position throws before either field changes.
        m.element.medicineUnitId = unitIdList!![position]
        m.element.medicineUnitName = unitNameList!![position]
    }
    /**
     * The unit fields keep their last values.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
