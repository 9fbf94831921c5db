/*
 * Appends a formula picked in the acupuncture disease picker to the activity's shared
 * mDiseaseDraft, then rebuilds the disease RecyclerView so that the draft is shown again.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.periods.InputPeriod1Main.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod1Main.SelectListener

class AcupunctureDiseaseSelectListener(private val parent: AcupunctureDiseaseClickListener) : SelectListener {
    override fun onMyClick(m: DrugFormulaTemplate) {
        // The add comes before the adapter is built so the new adapter sees it. If period1 is
        // null, the !! below throws after this add, which leaves the draft changed but the list
        // not redrawn.
        this@AcupunctureDiseaseSelectListener.parent.outer.mDiseaseDraft.add(m)
        (this@AcupunctureDiseaseSelectListener.parent.diseaseRCV.element as RecyclerView).adapter =
            this@AcupunctureDiseaseSelectListener.parent.outer.DrugFormulaAdapter(
                this@AcupunctureDiseaseSelectListener.parent.outer,
                this@AcupunctureDiseaseSelectListener.parent.outer,
                true,
                this@AcupunctureDiseaseSelectListener.parent.outer.period1!!.diseaseAcupuncture,
                this@AcupunctureDiseaseSelectListener.parent.outer.mDiseaseDraft
            )
        (this@AcupunctureDiseaseSelectListener.parent.diseaseRCV.element as RecyclerView).layoutManager =
            GridLayoutManager(this@AcupunctureDiseaseSelectListener.parent.outer, 1, 1, false)

    }
}
