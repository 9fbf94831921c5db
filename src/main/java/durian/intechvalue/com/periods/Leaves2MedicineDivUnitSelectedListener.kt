/*
 * Keeps medicineDivUnitId and medicineDivUnitName in step with a spinner, writing them into
 * whichever DrugFormulaTemplate the ref holds when a selection fires.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import durian.intechvalue.com.periods.InputPeriod1Leaves2.DrugFormulaTemplate

import java.util.ArrayList

import kotlin.jvm.internal.Ref

/**
 * The two lists are parallel and indexed by spinner position: position 2 writes unitDivIdList[2]
 * and unitDivNameList[2]. A position past the end of either list throws IndexOutOfBoundsException,
 * and a ref holding no template makes the cast throw.
 */
class Leaves2MedicineDivUnitSelectedListener(private val m: Ref.ObjectRef<*>,
                                      private val unitDivIdList: ArrayList<String>,
                                      private val unitDivNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener {

    /**
     * The id and name lists share the spinner's indexing; if they differ in length or order, the
     * stored id and name describe different units.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (m.element as DrugFormulaTemplate).medicineDivUnitId = unitDivIdList[position]
        (m.element as DrugFormulaTemplate).medicineDivUnitName = unitDivNameList[position]
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
