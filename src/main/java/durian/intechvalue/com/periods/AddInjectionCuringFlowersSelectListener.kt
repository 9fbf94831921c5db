/*
 * Selection callback that appends a chosen DrugFormulaTemplate to the bangle's hormone draft list
 * and then rebinds the dialog's RecyclerView. The new adapter shows the updated draft in a
 * single-column vertical grid.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import durian.intechvalue.com.periods.InputPeriod3PhaseBangle.DrugFormulaTemplate

class AddInjectionCuringFlowersSelectListener
    (private val handler: AddInjectionCuringFlowersDialogHandler) : InputPeriod3PhaseBangle.SelectListener {
    override fun onMyClick(m: DrugFormulaTemplate) {
        // Duplicates are not checked, so selecting the same template twice adds it twice.
        handler.bangle.mHormoneDraft.add(m)
        // A fresh adapter is built on each selection instead of notifying the existing one. It
        // needs period3 to be non-null, or !! throws.
        handler.hormoneRCV.element.adapter = handler.bangle.DrugFormulaAdapter(handler.bangle, handler.bangle,
            true, handler.bangle.period3!!.hormoneInjectCuringFlower, handler.bangle.mHormoneDraft)
        handler.hormoneRCV.element.layoutManager = GridLayoutManager(handler.bangle, 1, GridLayoutManager.VERTICAL, false)
    }
}
