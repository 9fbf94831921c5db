/*
 * Keeps the other-part formula template in step with the div unit spinner. The selected position
 * indexes two parallel lists, one of ids and one of names.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView

import kotlin.jvm.internal.Ref

//ส่วนอื่น ๆ หน่วยปริมาณ
//---------------------------------------------------------------------------
class DrugFormulaOtherDivUnitSelectedListenerP4(
    private val m: Ref.ObjectRef<*>,
    private val unitDivIdList: ArrayList<*>,
    private val unitDivNameList: ArrayList<*>
) : AdapterView.OnItemSelectedListener {
    /**
     * Both lists must line up with the spinner items. A non-String entry throws on the cast.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        //unitDiv
        (m.element as InputPeriod4Main.DrugFormulaOtherTemplate).medicineDivUnitId = unitDivIdList[position] as String
        (m.element as InputPeriod4Main.DrugFormulaOtherTemplate).medicineDivUnitName = unitDivNameList[position] as String
    }

    /**
     * When the selection is cleared, the last stored div unit stays on the template.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
