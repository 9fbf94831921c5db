/*
 * Deletes the FertilizerFormulaTemplate held in m from the adapter's own fertilizerFormula list on
 * click, with no confirmation, then redraws the list.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

class FertilizerFormulaRemoveListener(private val adapter: InputPeriod2Main.FertilizerFormulaAdapter, private val m: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.fertilizerFormula.remove(m.element as InputPeriod2Main.FertilizerFormulaTemplate)
        adapter.notifyDataSetChanged()
    }
}
