/*
 * Delete-button handler for a period-2 formula row. The row it removes is whatever the Ref holds
 * at tap time.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Removes the row held in m from the adapter's list; m is read at click time, so it must hold a
 * DrugFormulaTemplate by then or the cast throws.
 */
class DrugFormulaRemoveListenerP2(private val adapter: InputPeriod2Main.DrugFormulaAdapter, private val m: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only the first equal entry is dropped, so a formula listed twice loses one copy per tap.
        adapter.drugFormula.remove(m.element as InputPeriod2Main.DrugFormulaTemplate)
        // A full refresh is used because no position is known for the removed item.
        adapter.notifyDataSetChanged()
    }
}
