/*
 * Receives a formula from the disease picker, appends it to the small screen's disease draft, and
 * rebinds the RecyclerView held by the click listener's Ref.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EggplantSmallDiseaseSelectListener internal constructor(private val owner: EggplantSmallDiseaseClickListener) : InputPeriod3PhaseEggplantSmall.SelectListener {
    /**
     * The Ref element is cast to RecyclerView on each pick, so it must already hold the view; the
     * adapter receives period3.diseaseInjectMaintainFlower together with the draft.
     */
    override fun onMyClick(m: InputPeriod3PhaseEggplantSmall.DrugFormulaTemplate) {

        // Each pick adds to the disease draft and swaps in a fresh adapter and a single-column
        // vertical grid.
        owner.small.mDiseaseDraft.add(m)
        (owner.diseaseRCV.element as RecyclerView).adapter = owner.small.DrugFormulaAdapter(owner.small,
                owner.small,
                true, owner.small.period3!!.diseaseInjectMaintainFlower
                , owner.small.mDiseaseDraft)
        (owner.diseaseRCV.element as RecyclerView).layoutManager = GridLayoutManager(owner.small, 1,
                androidx.recyclerview.widget.RecyclerView.VERTICAL,
                false)
    }
}
