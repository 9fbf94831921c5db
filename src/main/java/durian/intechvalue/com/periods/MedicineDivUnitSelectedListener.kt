/*
 * Copies the selected medicine div unit's id and name into the drug formula held by the shared
 * reference. Both lists are read at the spinner's position, so they must stay parallel and at
 * least as long as the spinner's items.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class MedicineDivUnitSelectedListener(private val m: Ref.ObjectRef<InputPeriod1Leaves1.DrugFormulaTemplate?>, private val unitDivIdList: ArrayList<String>, private val unitDivNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener
{
	override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
	{
		m.element!!.medicineDivUnitId = (unitDivIdList[position])
		m.element!!.medicineDivUnitName = (unitDivNameList[position])
	}

	// Clearing the selection leaves the formula's last unit values untouched.
	override fun onNothingSelected(parent: AdapterView<*>?) {}
}
