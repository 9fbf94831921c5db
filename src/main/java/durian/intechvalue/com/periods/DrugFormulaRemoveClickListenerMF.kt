/*
 * Deletes a maintain-fruit formula row on tap, using the template captured when the listener was
 * built.
 */
package durian.intechvalue.com.periods

import android.view.View

class DrugFormulaRemoveClickListenerMF(private val adapter: InputPeriod4MaintainFruit.DrugFormulaAdapter, private val m: InputPeriod4MaintainFruit.DrugFormulaTemplate) : View.OnClickListener {
    override fun onClick(view: View) {
        // Removes by element equality, so the template must be the same object the adapter holds;
        // the list is then redrawn in full.
        adapter.drugFormula.remove(m)
        // If m was already removed, remove returns false and only a redraw happens.
        adapter.notifyDataSetChanged()
    }
}
