/*
 * Copies the main unit picked in a spinner onto the other-part formula template, taking the id and
 * the name from two lists indexed by the same position.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

import kotlin.jvm.internal.Ref

// ส่วนอื่น ๆ หน่วยปริมาณ
//---------------------------------------------------------------------------
class DrugFormulaOtherUnitSelectedListenerP4(
    private val m: Ref.ObjectRef<*>,
    private val unitIdList: ArrayList<*>,
    private val unitNameList: ArrayList<*>
) : AdapterView.OnItemSelectedListener {
    /**
     * The id and name lists must share the spinner's order. A shorter list throws at that index.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        //unit
        (m.element as InputPeriod4Main.DrugFormulaOtherTemplate).medicineUnitId = unitIdList[position] as String
        (m.element as InputPeriod4Main.DrugFormulaOtherTemplate).medicineUnitName = unitNameList[position] as String
    }

    /**
     * Nothing is reset here, so the earlier unit is kept.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
