/*
 * Deletes a period-4 other-formula row from its adapter on tap; the row is taken from the Ref at
 * click time.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Same as the drug row remover, but casts to the "other" template; a mismatched ref element throws
 * ClassCastException.
 */
class DrugFormulaOtherRemoveListenerP4(private val adapter: InputPeriod4Main.DrugFormulaOtherAdapter, private val m: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.drugFormula.remove(m.element as InputPeriod4Main.DrugFormulaOtherTemplate)
        // Redraws every row, since the removed index is not tracked.
        adapter.notifyDataSetChanged()
    }
}
