/*
 * Delete handler for a DrugFormulaOtherAdapter row. It removes the DrugFormulaOtherTemplate held
 * in the ref from the adapter's drugFormula list, matching by equality.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Removes the captured template from the other-formula list and refreshes every row afterwards.
 */
internal class Leaves3DrugFormulaOtherAdapterRemoveListener(
    private val adapter: InputPeriod1Leaves3.DrugFormulaOtherAdapter,
    private val template: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The cast fails if the ref holds a DrugFormulaTemplate instead of the other-template
        // type.
        adapter.drugFormula!!.remove(template.element as InputPeriod1Leaves3.DrugFormulaOtherTemplate)
        // The refresh comes only after the removal, so the redrawn rows reflect the shortened
        // list.
        adapter.notifyDataSetChanged()
    }
}
