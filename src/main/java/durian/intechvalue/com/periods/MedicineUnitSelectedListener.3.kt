/*
 * Keeps the template's medicine unit in step with a spinner. The selected position reads an id and
 * a name from two parallel lists and writes both into the template held in the Ref.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

import java.util.ArrayList

import kotlin.jvm.internal.Ref

class MedicineUnitSelectedListener : AdapterView.OnItemSelectedListener {
    private var m: Ref.ObjectRef<*>
    private var unitIdList: ArrayList<*>
    private var unitNameList: ArrayList<*>

    constructor(m: Ref.ObjectRef<*>,
                unitIdList : ArrayList<*>,
                unitNameList : ArrayList<*>) {
        this.m = m
        this.unitIdList = unitIdList
        this.unitNameList = unitNameList
    }

    /**
     * The id and name lists must match the spinner order; for example, position 0 copies the first
     * id and the first name.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (m.element as InputPeriod2CollectFood.DrugFormulaTemplate)
            .apply { medicineUnitId = unitIdList[position] as String? }
        (m.element as InputPeriod2CollectFood.DrugFormulaTemplate)
            .apply { medicineUnitName = unitNameList[position] as String? }
    }

    /**
     * Clearing the selection keeps whichever unit was last written.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
