/*
 * Delete button for a row of the period 4 fertilizer list; it removes the template held in m from
 * the adapter's list.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Removes the fertilizer row held in m; remove drops the first equal element and does nothing if
 * it is absent.
 */
class FertilizerFormulaRemoveListenerP4(private val adapter: InputPeriod4Main.FertilizerFormulaAdapter, private val m: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.fertilizerFormula.remove(m.element as InputPeriod4Main.FertilizerFormulaTemplate)
        // The whole list redraws because no position is tracked.
        adapter.notifyDataSetChanged()
    }
}
