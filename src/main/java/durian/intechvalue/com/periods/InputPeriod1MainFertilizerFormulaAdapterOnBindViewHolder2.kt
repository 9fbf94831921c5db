/*
 * Deletes a fertilizer formula row on click, with no confirmation step. It removes the referenced
 * template from the adapter's list, then redraws the list.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

class InputPeriod1MainFertilizerFormulaAdapterOnBindViewHolder2(val adapter: InputPeriod1Main.FertilizerFormulaAdapter, val m: Ref.ObjectRef<Any?>) : View.OnClickListener {



    override fun onClick(view: View?) {
        adapter.fertilizerFormula.remove(m.element as InputPeriod1Main.FertilizerFormulaTemplate)
        adapter.notifyDataSetChanged()
    }


}
