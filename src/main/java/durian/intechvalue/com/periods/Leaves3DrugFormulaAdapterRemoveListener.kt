/*
 * Delete handler for a DrugFormulaAdapter row: it removes the ref's template from the adapter's
 * drugFormula list, then refreshes the adapter.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Removes the template captured by the shared ref; the list is refreshed with a full data-set
 * change, so row animations are lost.
 */
internal class Leaves3DrugFormulaAdapterRemoveListener(
    private val adapter: InputPeriod1Leaves3.DrugFormulaAdapter,
    private val template: Ref.ObjectRef<*>
) : View.OnClickListener {
    /**
     * The ref is read at click time, so the template it holds then is the one removed.
     */
    override fun onClick(v: View) {
        // Removal is by equality, so only the first matching template goes; a null list throws.
        adapter.drugFormula!!.remove(template.element as InputPeriod1Leaves3.DrugFormulaTemplate)
        adapter.notifyDataSetChanged()
    }
}
