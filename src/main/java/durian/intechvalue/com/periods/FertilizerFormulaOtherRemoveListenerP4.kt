/*
 * Delete button for a row of the period 4 other-fertilizer list; m carries the row's template to
 * this listener.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Removes the "other" fertilizer row held in m, then redraws the whole list since no position is
 * tracked.
 */
class FertilizerFormulaOtherRemoveListenerP4(private val adapter: InputPeriod4Main.FertilizerFormulaOtherAdapter, private val m: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        // Throws if m is empty or holds another type.
        adapter.fertilizerFormula.remove(m.element as InputPeriod4Main.FertilizerFormulaOtherTemplate)
        adapter.notifyDataSetChanged()
    }
}
