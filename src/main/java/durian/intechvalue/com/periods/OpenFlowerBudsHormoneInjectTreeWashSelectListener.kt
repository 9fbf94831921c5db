/*
 * Adds a picked formula template to the activity's hormone draft list and rebuilds the hormone
 * RecyclerView from it. The fresh adapter is tied to the period2 hormoneInjectTreeWash value and
 * uses a one-column vertical grid layout.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class OpenFlowerBudsHormoneInjectTreeWashSelectListener(private val clickListener: OpenFlowerBudsHormoneInjectTreeWashClickListener) : InputPeriod2OpenFlowerBuds.SelectListener {

    override fun onMyClick(m: InputPeriod2OpenFlowerBuds.DrugFormulaTemplate) {
        // Each pick replaces the whole adapter rather than updating the old one, so the view
        // redraws the full draft list with the new item included.
        clickListener.buds.mHormoneDraft.add(m)
        ( clickListener.hormoneRCV.element  as RecyclerView).adapter = clickListener.buds.DrugFormulaAdapter((clickListener.buds as Context), (clickListener.buds as Activity), true, (clickListener.buds as InputPeriod2OpenFlowerBuds).period2!!.hormoneInjectTreeWash, clickListener.buds.mHormoneDraft)
        (clickListener.hormoneRCV.element  as RecyclerView).layoutManager = GridLayoutManager(clickListener.buds as Context, 1, LinearLayoutManager.VERTICAL, false)
    }

}
