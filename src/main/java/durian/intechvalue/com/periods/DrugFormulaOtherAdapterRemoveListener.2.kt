/*
 * On click, casts the shared reference to a DrugFormulaOtherTemplate, removes that object from the
 * adapter's drugFormula list and calls notifyDataSetChanged so the list redraws.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

internal class DrugFormulaOtherAdapterRemoveListener(private val adapter: InputPeriod3PhaseFlowersBlooming.DrugFormulaOtherAdapter,
                                                private val template: Ref.ObjectRef<Any?>) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.drugFormula.remove(template.element as InputPeriod3PhaseFlowersBlooming.DrugFormulaOtherTemplate)
        adapter.notifyDataSetChanged()
    }

}
