package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Appends each picked template to mInsecticideDraft, then sets a new adapter over
 * insecticideInjectionWeed and that draft, plus a one-column vertical grid, on the insecticide
 * RecyclerView.
 */
class InsecticideWeedSelectListener internal constructor(private val clickListener: InsecticideWeedClickListener) : InputPeriod3PhaseBangle.SelectListener {
    override fun onMyClick(m: InputPeriod3PhaseBangle.DrugFormulaTemplate) {
        clickListener.bangle.mInsecticideDraft.add(m)
        // The view is rebound by building a whole new adapter after every pick rather than by
        // notifying the old one.
        clickListener.insecticideRCV.element!!.adapter = clickListener.bangle.DrugFormulaAdapter(clickListener.bangle, clickListener.bangle, true
                , clickListener.bangle.period3!!.insecticideInjectionWeed, clickListener.bangle.mInsecticideDraft)
        clickListener.insecticideRCV.element!!.layoutManager = GridLayoutManager(clickListener.bangle, 1, GridLayoutManager.VERTICAL, false)

    }
}
