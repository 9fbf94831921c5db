/*
 * Spinner listener that writes the selected medicine unit id and name onto the
 * DrugFormulaOtherTemplate held in the Ref. It takes both values from two parallel lists using the
 * spinner position.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import durian.intechvalue.com.periods.InputPeriod3PhaseBangle.DrugFormulaOtherTemplate
import kotlin.jvm.internal.Ref

class AddDrugFormulaOtherUnitSelectedListener      (private val m: Ref.ObjectRef<DrugFormulaOtherTemplate>,
                                                    private val unitIdList: ArrayList<String>?,
                                                    private val unitNameList: ArrayList<String>?) : OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Example: position 1 stores unitIdList[1] and unitNameList[1]. A null list or an index
        // past its end throws here, and the template keeps its previous values.
        m.element.medicineUnitId = unitIdList!![position]
        m.element.medicineUnitName = unitNameList!![position]
    }
    /**
     * Nothing is reset when the selection clears.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
