/*
 * Opens leaves.SelectMedicine for the disease draft and leaflet under a fixed label. Each formula
 * the user picks is appended to mDiseaseDraft, and the RecyclerView gets a new DrugFormulaAdapter
 * over that draft in a one-column vertical grid.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.periods.InputPeriod1Leaves1.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod1Leaves1.SelectListener
import kotlin.jvm.internal.Ref

/**
 * The Ref's element is read and cast on every click, so it must hold a RecyclerView by then;
 * period1 must also be non-null, or the !! throws.
 */
internal class DiseaseClickListener(private val leaves: InputPeriod1Leaves1,
                                    private val diseaseRCV: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        leaves.SelectMedicine(leaves, (diseaseRCV.element as RecyclerView), leaves.mDiseaseDraft, leaves.period1!!.diseaseLeaflet, "สารกำจัดโรคพืช", object : SelectListener {
            override fun onMyClick(m: DrugFormulaTemplate) {
                leaves.mDiseaseDraft.add(m)
                (diseaseRCV.element as RecyclerView).adapter = leaves.DrugFormulaAdapter(leaves, leaves, true, leaves.period1!!.diseaseLeaflet, leaves.mDiseaseDraft)
                (diseaseRCV.element as RecyclerView).layoutManager = GridLayoutManager(leaves, 1, GridLayoutManager.VERTICAL, false)
            }
        })
    }
}
