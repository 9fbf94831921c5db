/*
 * Removes the FertilizerFormulaOtherTemplate held in m from the adapter's fertilizerFormula list
 * when clicked, then redraws the list.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

class FertilizerFormulaOtherRemoveListener(private val adapter: InputPeriod2Main.FertilizerFormulaOtherAdapter, private val m: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View) {
        // The cast throws if m holds another type.
        adapter.fertilizerFormula.remove(m.element as InputPeriod2Main.FertilizerFormulaOtherTemplate)
        adapter.notifyDataSetChanged()
    }
}
