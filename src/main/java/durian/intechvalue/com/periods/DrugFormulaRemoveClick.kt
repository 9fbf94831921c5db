/*
 * Click handler that removes its captured DrugFormulaTemplate from the adapter's drugFormula
 * collection and refreshes the adapter straight away.
 */
package durian.intechvalue.com.periods

import android.view.View

class DrugFormulaRemoveClick(private val adapter: InputPeriod3Main.DrugFormulaAdapter, private val m: Any) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.drugFormula.remove(m as InputPeriod3Main.DrugFormulaTemplate)
        adapter.notifyDataSetChanged()
    }

}
