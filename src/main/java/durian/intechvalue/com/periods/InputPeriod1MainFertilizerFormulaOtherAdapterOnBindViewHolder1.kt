/*
 * Click handler for the other-fertilizer list. It removes the template held in the reference from
 * the adapter's list, then reports a full data change so every row is rebound.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

class InputPeriod1MainFertilizerFormulaOtherAdapterOnBindViewHolder1(val adapter: InputPeriod1Main.FertilizerFormulaOtherAdapter, val m: Ref.ObjectRef<Any?>) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.fertilizerFormula.remove(m.element as InputPeriod1Main.FertilizerFormulaOtherTemplate)
        adapter.notifyDataSetChanged()
    }


}
