/*
 * Uses the adapter's own drugFormula list, so the removal and the redraw act on the same data.
 */
package durian.intechvalue.com.periods

import android.view.View

import kotlin.jvm.internal.Ref

/**
 * Removes the template held in the shared ref from the list by equality, then redraws every row.
 */
internal class OpenFlowerBudsDrugFormulaOtherAdapterClickListener(private val adapter: InputPeriod2OpenFlowerBuds.DrugFormulaOtherAdapter, private val m: Ref.ObjectRef<InputPeriod2OpenFlowerBuds.DrugFormulaOtherTemplate>):View.OnClickListener{
    override fun onClick(view:View){
        // remove drops only the first entry equal to the ref's current element, so of two equal
        // templates one stays.
        this.adapter.drugFormula.remove(m.element)
        this.adapter.notifyDataSetChanged()
    }
}
