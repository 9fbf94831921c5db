/*
 * Removes one drug formula row when clicked: the template held in the shared reference leaves the
 * adapter's list, then every row is redrawn.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

class InputPeriod1MainDrugFormulaAdapterOnBindViewHolder2(val adapter: InputPeriod1Main.DrugFormulaAdapter, val m: Ref.ObjectRef<Any?>) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.drugFormula.remove(m.element as InputPeriod1Main.DrugFormulaTemplate)
        adapter.notifyDataSetChanged()
    }


}
