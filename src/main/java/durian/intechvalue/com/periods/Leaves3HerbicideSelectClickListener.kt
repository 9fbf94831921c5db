/*
 * Opens the herbicide medicine picker of InputPeriod1Leaves3 for herbicideLeaflet. On each pick it
 * appends to mHerbicideDraft and rebuilds the list in the ref.
 * Leaves3MaintainHerbicideClickListener writes the same draft with herbicideLeafletMaintain. The
 * save listener copies that draft into its InjectTreeWashTemplate, so picks from either picker end
 * up in the saved herbicide list.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

/**
 * Click handler for the herbicide picker. The RecyclerView is read from a shared Ref holder, so
 * the list shown is whatever view the holder points to at click time, not when the listener was
 * built.
 */
class Leaves3HerbicideSelectClickListener(val leaves: InputPeriod1Leaves3, val herbicideRCV: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The ref is cast to RecyclerView at click time and at pick time, and period1 must be
        // non-null at both.
        leaves.SelectMedicine(leaves, herbicideRCV.element as RecyclerView, leaves.mHerbicideDraft, leaves.period1!!.herbicideLeaflet, "ยากำจัดวัชพืช", object : InputPeriod1Leaves3.SelectListener {
            override fun onMyClick(m: InputPeriod1Leaves3.DrugFormulaTemplate) {
                // The pick is appended to the draft first, then a new adapter is built over the
                // whole draft, so the list redraws with every herbicide chosen so far.
                leaves.mHerbicideDraft.add(m)
                (herbicideRCV.element as RecyclerView).adapter = leaves.DrugFormulaAdapter(leaves, leaves, true, leaves.period1!!.herbicideLeaflet, leaves.mHerbicideDraft)
                // A one-column vertical grid, which lays the list out as a plain list.
                val gridLayoutManager = GridLayoutManager(leaves, 1, RecyclerView.VERTICAL, false)
                (herbicideRCV.element as RecyclerView).layoutManager = gridLayoutManager
            }
        })
    }
}
