/*
 * Removes one row from the other-drug-formula list when clicked: the template in the reference is
 * dropped from the adapter's list, then every row is rebound.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

class InputPeriod1MainDrugFormulaOtherAdapterOnBindViewHolder1(val adapter: InputPeriod1Main.DrugFormulaOtherAdapter, val m: Ref.ObjectRef<Any?>) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.drugFormula.remove(m.element as InputPeriod1Main.DrugFormulaOtherTemplate)
        adapter.notifyDataSetChanged()
    }


}
