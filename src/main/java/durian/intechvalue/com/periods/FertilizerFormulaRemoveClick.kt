/*
 * On click, removes the captured FertilizerFormulaTemplate from the adapter's fertilizerFormula
 * collection and refreshes the adapter, with no confirmation step.
 */
package durian.intechvalue.com.periods

import android.view.View

class FertilizerFormulaRemoveClick(
    private val adapter: InputPeriod3Main.FertilizerFormulaAdapter,
    private val m: Any?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.fertilizerFormula.remove(m as InputPeriod3Main.FertilizerFormulaTemplate)
        adapter.notifyDataSetChanged()
    }

}
