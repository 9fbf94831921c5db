/*
 * Delete-button handler for a period-4 formula row.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Removes the row held in m from the adapter's list; the element is read at click time, so the ref
 * must still hold that row.
 */
class DrugFormulaRemoveListenerP4(private val adapter: InputPeriod4Main.DrugFormulaAdapter, private val m: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        // An element that matches nothing leaves the list unchanged. The cast still throws if the
        // Ref holds another type.
        adapter.drugFormula.remove(m.element as InputPeriod4Main.DrugFormulaTemplate)
        adapter.notifyDataSetChanged()
    }
}
