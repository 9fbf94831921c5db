/*
 * Removes one "other" drug formula row on click, reading the template from the Ref holder at click
 * time and then redrawing the adapter.
 */
package durian.intechvalue.com.periods

import android.view.View

import kotlin.jvm.internal.Ref

class DrugFormulaOtherRemoveClickListener : View.OnClickListener {
    private var adapter : InputPeriod2CollectFood.DrugFormulaOtherAdapter
    private  var m : Ref.ObjectRef<*>

    constructor(adapter : InputPeriod2CollectFood.DrugFormulaOtherAdapter, m : Ref.ObjectRef<*>) {
        this.adapter = adapter
        this.m = m
    }

    override fun onClick(v: View?) {
        // Only the first equal element is removed; nothing changes if none matches.
        adapter.drugFormula.remove (m.element as InputPeriod2CollectFood.DrugFormulaOtherTemplate)
        adapter.notifyDataSetChanged()
    }

}
