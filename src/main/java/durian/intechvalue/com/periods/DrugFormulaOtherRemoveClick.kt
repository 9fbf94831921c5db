/*
 * Click handler that, with no confirmation, removes the captured DrugFormulaOtherTemplate from the
 * adapter's drugFormula collection and refreshes the adapter.
 */
package durian.intechvalue.com.periods

import android.view.View

class DrugFormulaOtherRemoveClick(
    private val adapter: InputPeriod3Main.DrugFormulaOtherAdapter,
    private val m: Any,
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.drugFormula.remove(m as InputPeriod3Main.DrugFormulaOtherTemplate)
        adapter.notifyDataSetChanged()
    }

}
