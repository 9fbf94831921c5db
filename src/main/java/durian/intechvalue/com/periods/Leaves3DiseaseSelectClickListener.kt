/*
 * Opens the disease medicine picker of InputPeriod1Leaves3 for diseaseLeaflet. Each pick is
 * appended to mDiseaseDraft and the list in the ref is rebuilt.
 * Leaves3MaintainDiseaseClickListener appends to the same draft with diseaseLeafletMaintain.
 * Leaves3InjectTreeWashSaveClickListener later copies that draft into the saved record, so picks
 * from either picker reach the record's disease list.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

/**
 * Click handler for the disease-treatment picker; it mirrors the herbicide listener but uses the
 * disease draft and leaflet.
 */
class Leaves3DiseaseSelectClickListener(val leaves: InputPeriod1Leaves3, val diseaseRCV: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The ref is cast at click time and again in the callback, and period1 must be non-null at
        // both points.
        leaves.SelectMedicine(leaves, diseaseRCV.element as RecyclerView, leaves.mDiseaseDraft, leaves.period1!!.diseaseLeaflet, "สารกำจัดโรคพืช", object : InputPeriod1Leaves3.SelectListener {
            override fun onMyClick(m: InputPeriod1Leaves3.DrugFormulaTemplate) {
                // The pick is appended before the adapter is rebuilt, so the new row shows up in
                // the rebuilt list.
                leaves.mDiseaseDraft.add(m)
                (diseaseRCV.element as RecyclerView).adapter = leaves.DrugFormulaAdapter(leaves, leaves, true, leaves.period1!!.diseaseLeaflet, leaves.mDiseaseDraft)
                // A one-column vertical grid, which lays the list out as a plain list.
                val gridLayoutManager = GridLayoutManager(leaves, 1, RecyclerView.VERTICAL, false)
                (diseaseRCV.element as RecyclerView).layoutManager = gridLayoutManager
            }
        })
    }
}
