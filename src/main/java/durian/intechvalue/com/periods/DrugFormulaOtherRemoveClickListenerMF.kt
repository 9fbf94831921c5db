/*
 * Removes one maintain-fruit other-formula row from its adapter's list when the row's delete
 * button is tapped.
 */
package durian.intechvalue.com.periods

import android.view.View

class DrugFormulaOtherRemoveClickListenerMF(private val adapter: InputPeriod4MaintainFruit.DrugFormulaOtherAdapter, private val m: InputPeriod4MaintainFruit.DrugFormulaOtherTemplate) : View.OnClickListener {
    override fun onClick(view: View) {
        // Removes by element equality, so the template must match an entry in the adapter's list
        // before the whole list is redrawn.
        adapter.drugFormula.remove(m)
        // If m was not in the list, remove returns false and the unchanged list is still redrawn.
        adapter.notifyDataSetChanged()
    }
}
