/*
 * Deletes a period-2 other-formula row on tap. The row is read from a Ref, so it can be set after
 * the listener is made.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Same as DrugFormulaRemoveListener, but m must hold a DrugFormulaOtherTemplate when the button is
 * clicked.
 */
class DrugFormulaOtherRemoveListenerP2(private val adapter: InputPeriod2Main.DrugFormulaOtherAdapter, private val m: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View) {
        // remove drops only the first equal entry. If none matches, nothing changes.
        adapter.drugFormula.remove(m.element as InputPeriod2Main.DrugFormulaOtherTemplate)
        // Without this refresh the removed row stays on screen although the list no longer has it.
        adapter.notifyDataSetChanged()
    }
}
