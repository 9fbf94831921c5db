/*
 * Follows the same flow as the tree-wash hormone listener, but passes period2 hormoneInjectionWeed
 * to the adapter. The picked template goes into the hormone draft list, and the hormone
 * RecyclerView then gets a new adapter over that list and a single-column vertical grid.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class OpenFlowerBudsHormoneInjectionWeedSelectListener(private val clickListener: OpenFlowerBudsHormoneInjectionWeedClickListener) : InputPeriod2OpenFlowerBuds.SelectListener {

    override fun onMyClick(m: InputPeriod2OpenFlowerBuds.DrugFormulaTemplate) {
        // period2 is forced with !!, so if it is null the exception comes after this add has
        // already changed the draft list.
        clickListener.buds.mHormoneDraft.add(m)
        ( clickListener.hormoneRCV.element  as RecyclerView).adapter = clickListener.buds.DrugFormulaAdapter((clickListener.buds as Context), (clickListener.buds as Activity), true, (clickListener.buds as InputPeriod2OpenFlowerBuds).period2!!.hormoneInjectionWeed, clickListener.buds.mHormoneDraft)
        (clickListener.hormoneRCV.element  as RecyclerView).layoutManager = GridLayoutManager(clickListener.buds as Context, 1, LinearLayoutManager.VERTICAL, false)
    }

}
