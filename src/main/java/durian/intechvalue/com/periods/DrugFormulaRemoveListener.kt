/*
 * On click, removes whatever drug formula the shared reference holds at that moment from the
 * adapter's list, then asks the adapter to redraw.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

internal class DrugFormulaRemoveListener(private val adapter: InputPeriod1Leaves1.DrugFormulaAdapter, private val m: Ref.ObjectRef<InputPeriod1Leaves1.DrugFormulaTemplate?>) : View.OnClickListener
{
	override fun onClick(view: View?)
	{
		adapter.drugFormula.remove(m.element)
		adapter.notifyDataSetChanged()
	}
}
