/*
 * Appends a chosen formula template to the disease draft, then rebuilds the disease list from that
 * draft.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

internal class DiseaseAcupunctureSelectListener(val owner: DiseaseAcupunctureClickListenerP3) : InputPeriod3Main.SelectListener {
    override fun onMyClick(m: InputPeriod3Main.DrugFormulaTemplate) {
        owner.main.mDiseaseDraft.add(m)
        // A new adapter replaces the old one on each pick, and period3 must be set first or this
        // throws.
        owner.diseaseRCV.element.setAdapter(owner.main.DrugFormulaAdapter(owner.main, owner.main, true, owner.main.period3!!.diseaseAcupuncture, owner.main.mDiseaseDraft))
        owner.diseaseRCV.element.setLayoutManager(GridLayoutManager(owner.main, 1, GridLayoutManager.VERTICAL, false))
    }
}
