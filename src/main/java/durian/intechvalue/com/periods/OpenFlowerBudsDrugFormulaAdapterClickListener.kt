/*
 * Takes both the list and the refresh from the same adapter, so the removal and the redraw always
 * act on the same data.
 */
package durian.intechvalue.com.periods

import android.view.View

import kotlin.jvm.internal.Ref

/**
 * Removes the template held in the shared ref, by equality rather than position, then redraws the
 * whole list.
 */
internal class OpenFlowerBudsDrugFormulaAdapterClickListener(private val adapter: InputPeriod2OpenFlowerBuds.DrugFormulaAdapter, private val m: Ref.ObjectRef<InputPeriod2OpenFlowerBuds.DrugFormulaTemplate>):View.OnClickListener{
    override fun onClick(view:View){
        // Only the first equal entry is removed. When none is equal, the list stays unchanged but
        // is still redrawn.
        this.adapter.drugFormula.remove(m.element)
        this.adapter.notifyDataSetChanged()
    }
}
