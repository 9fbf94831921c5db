/*
 * On click, removes the captured FertilizerFormulaOtherTemplate from the adapter's
 * fertilizerFormula collection and refreshes the adapter; a null m makes the cast throw.
 */
package durian.intechvalue.com.periods

import android.view.View

class FertilizerFormulaOtherRemoveClick(
    private val adapter: InputPeriod3Main.FertilizerFormulaOtherAdapter,
    private val m: Any?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.fertilizerFormula.remove(m as InputPeriod3Main.FertilizerFormulaOtherTemplate)
        adapter.notifyDataSetChanged()
    }

}
