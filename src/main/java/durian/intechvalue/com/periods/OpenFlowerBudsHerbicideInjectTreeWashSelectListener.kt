/*
 * Reacts to a formula template being picked for the herbicide section. The template joins the
 * activity's herbicide draft list, and the herbicide RecyclerView gets a newly built adapter over
 * that list plus a single-column vertical grid layout manager.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class OpenFlowerBudsHerbicideInjectTreeWashSelectListener(private val clickListener: OpenFlowerBudsHerbicideInjectTreeWashClickListener) : InputPeriod2OpenFlowerBuds.SelectListener {

    override fun onMyClick(m: InputPeriod2OpenFlowerBuds.DrugFormulaTemplate) {
        // The next line casts buds to Context, Activity and InputPeriod2OpenFlowerBuds, so the
        // host must be all three or a ClassCastException is thrown after this add.
        clickListener.buds.mHerbicideDraft.add(m)
        (clickListener.herbicideRCV.element as RecyclerView).adapter = clickListener.buds.DrugFormulaAdapter((clickListener.buds as Context), (clickListener.buds as Activity), true, (clickListener.buds as InputPeriod2OpenFlowerBuds)!!.period2!!.herbicideInjectTreeWash, clickListener.buds.mHerbicideDraft)
        (clickListener.herbicideRCV.element as RecyclerView).layoutManager = GridLayoutManager(clickListener.buds as Context, 1, LinearLayoutManager.VERTICAL, false)
    }

}
