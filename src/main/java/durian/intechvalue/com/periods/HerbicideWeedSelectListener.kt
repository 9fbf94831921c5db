package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Appends each picked template to the bangle's mHerbicideDraft and replaces the herbicide
 * RecyclerView's adapter with a new DrugFormulaAdapter over that draft.
 */
class HerbicideWeedSelectListener internal constructor(private val clickListener: HerbicideWeedClickListener) : InputPeriod3PhaseBangle.SelectListener {

    override fun onMyClick(m: InputPeriod3PhaseBangle.DrugFormulaTemplate) {
        clickListener.bangle.mHerbicideDraft.add(m)
        clickListener.herbicideRCV.element!!.adapter = clickListener.bangle.DrugFormulaAdapter(clickListener.bangle, clickListener.bangle, true
                , clickListener.bangle.period3!!.herbicideInjectionWeed, clickListener.bangle.mHerbicideDraft)
        // A fresh one-column vertical grid is set on every pick along with the new adapter, so
        // items lay out as a single vertical column.
        clickListener.herbicideRCV.element!!.layoutManager = GridLayoutManager(clickListener.bangle, 1, GridLayoutManager.VERTICAL, false)
    }
}
