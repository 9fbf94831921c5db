/*
 * Keeps the template's division unit in step with a spinner. The selected position indexes two
 * parallel lists, one of ids and one of names, and both values are written into the template held
 * in the Ref.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

import java.util.ArrayList

import kotlin.jvm.internal.Ref

class MedicineDivUnitSelectedListener : AdapterView.OnItemSelectedListener {
    private var m: Ref.ObjectRef<*>
    private var unitDivIdList : ArrayList<*>
    private var unitDivNameList : ArrayList<*>

    constructor(m: Ref.ObjectRef<*>, unitDivIdList : ArrayList<*>, unitDivNameList : ArrayList<*>) {
        this.m = m
        this.unitDivIdList = unitDivIdList
        this.unitDivNameList = unitDivNameList
    }


    /**
     * Both lists must line up index for index with the spinner entries; for example, position 2
     * takes the id and name at index 2 of each.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (m.element as InputPeriod2CollectFood.DrugFormulaTemplate)
            .apply { medicineDivUnitId = unitDivIdList[position] as String? }
        (m.element as InputPeriod2CollectFood.DrugFormulaTemplate)
            .apply { medicineDivUnitName = unitDivNameList[position] as String? }
    }

    /**
     * Losing the selection leaves the last chosen division unit in the template.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
