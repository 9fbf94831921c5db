/*
 * Handles a template pick for the insecticide section by appending it to the activity's
 * insecticide draft list. It then sets a new adapter, built over that list and the period2
 * insecticideInjectTreeWash value, on the insecticide RecyclerView, which is laid out as one
 * vertical column.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class OpenFlowerBudsInsecticideInjectTreeWashSelectListener(private val clickListener: OpenFlowerBudsInsecticideInjectTreeWashClickListener) : InputPeriod2OpenFlowerBuds.SelectListener {

    /**
     * Runs on each pick. The layout manager is set after the adapter with span count 1, so items
     * stack one per row, top to bottom.
     */
    override fun onMyClick(m: InputPeriod2OpenFlowerBuds.DrugFormulaTemplate) {
        clickListener.buds.mInsecticideDraft.add(m)
        ((clickListener.insecticideRCV.element as RecyclerView)).adapter = clickListener.buds.DrugFormulaAdapter((clickListener.buds as Context), (clickListener.buds as Activity), true, (clickListener.buds as InputPeriod2OpenFlowerBuds).period2!!.insecticideInjectTreeWash, clickListener.buds.mInsecticideDraft)
        ((clickListener.insecticideRCV.element as RecyclerView)).layoutManager = GridLayoutManager(clickListener.buds as Context, 1, LinearLayoutManager.VERTICAL, false)
    }

}
