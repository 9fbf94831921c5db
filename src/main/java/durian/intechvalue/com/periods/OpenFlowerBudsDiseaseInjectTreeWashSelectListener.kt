/*
 * Records a chosen formula template in the activity's disease draft list and then redraws the
 * disease list view. A new adapter over the draft list replaces the old one, and the view is laid
 * out as a one-column vertical grid.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class OpenFlowerBudsDiseaseInjectTreeWashSelectListener(private val clickListener: OpenFlowerBudsDiseaseInjectTreeWashClickListener) : InputPeriod2OpenFlowerBuds.SelectListener {

    override fun onMyClick(m: InputPeriod2OpenFlowerBuds.DrugFormulaTemplate) {
        // The add comes first, so the rebuilt adapter already shows m. If period2 is null, the
        // exception is thrown after m has been stored.
        clickListener.buds.mDiseaseDraft.add(m)
        (clickListener.diseaseRCV.element as RecyclerView).adapter = clickListener.buds.DrugFormulaAdapter((clickListener.buds as Context), (clickListener.buds as Activity), true, (clickListener.buds as InputPeriod2OpenFlowerBuds)!!.period2!!.diseaseInjectTreeWash, clickListener.buds.mDiseaseDraft)
        (clickListener.diseaseRCV.element as RecyclerView).layoutManager = GridLayoutManager(clickListener.buds as Context, 1, LinearLayoutManager.VERTICAL, false)
    }

}
