/*
 * Copies the selected medicine unit's id and name into the drug formula held by the shared
 * reference. Both lists are read at the spinner's position, so they must stay parallel and at
 * least as long as the spinner's items.
 */
package durian.intechvalue.com.periods

import android.view.View
import android.widget.AdapterView
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class MedicineUnitSelectedListener(private val m: Ref.ObjectRef<InputPeriod1Leaves1.DrugFormulaTemplate?>, private val unitIdList: ArrayList<String>, private val unitNameList: ArrayList<String>) : AdapterView.OnItemSelectedListener
{
	override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
	{
		m.element!!.medicineUnitId = (unitIdList[position])
		m.element!!.medicineUnitName = (unitNameList[position])
	}

	// Clearing the selection leaves the formula's last unit values untouched.
	override fun onNothingSelected(parent: AdapterView<*>?) {}
}
