/*
 * Removes one drug formula row on click; the template is read from the Ref holder when clicked,
 * not when built, then the adapter redraws.
 */
package durian.intechvalue.com.periods

import android.view.View

import kotlin.jvm.internal.Ref

class DrugFormulaRemoveClickListener : View.OnClickListener {
    private var adapter : InputPeriod2CollectFood.DrugFormulaAdapter
    private  var m : Ref.ObjectRef<*>

    constructor(adapter : InputPeriod2CollectFood.DrugFormulaAdapter, m : Ref.ObjectRef<*>) {
        this.adapter = adapter
        this.m = m
    }

    override fun onClick(v: View?) {
        // Drops only the first matching element; absent items leave the list unchanged.
        adapter.drugFormula.remove (m.element as InputPeriod2CollectFood.DrugFormulaTemplate)
        adapter.notifyDataSetChanged()
    }

}
