/*
 * Spinner listener for hormone entries that copies the selected division-unit id and name onto the
 * DrugFormulaTemplate in the Ref holder. It picks both from parallel lists by spinner position,
 * the same way the other-formula division-unit listener does.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import durian.intechvalue.com.periods.InputPeriod3PhaseBangle.DrugFormulaTemplate
import kotlin.jvm.internal.Ref

class AddHormoneDivUnitSelectedListener      (private val m: Ref.ObjectRef<DrugFormulaTemplate>,
                                              private val unitDivIdList: ArrayList<String>?,
                                              private val unitDivNameList: ArrayList<String>?) : OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Id and name share one index, so the two lists must stay the same length and in the same
        // order. The template is fetched from the holder on each event, not at construction.
        m.element.medicineDivUnitId = unitDivIdList!![position]
        m.element.medicineDivUnitName = unitDivNameList!![position]
    }
    /**
     * The previous division-unit values stay in place.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
