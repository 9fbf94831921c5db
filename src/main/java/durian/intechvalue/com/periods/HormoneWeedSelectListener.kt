package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Adds each picked template to mHormoneDraft, then gives the hormone RecyclerView a new adapter
 * built over hormoneInjectionWeed and that draft.
 */
class HormoneWeedSelectListener internal constructor(private val clickListener: HormoneWeedClickListener) : InputPeriod3PhaseBangle.SelectListener {
    override fun onMyClick(m: InputPeriod3PhaseBangle.DrugFormulaTemplate) {

        clickListener.bangle.mHormoneDraft.add(m)
        // Both period3 and the Ref's element are unwrapped with !!, so a pick made before either
        // is set throws instead of updating the list.
        clickListener.hormoneRCV.element!!.adapter = clickListener.bangle.DrugFormulaAdapter(clickListener.bangle, clickListener.bangle, true
                , clickListener.bangle.period3!!.hormoneInjectionWeed, clickListener.bangle.mHormoneDraft)
        clickListener.hormoneRCV.element!!.layoutManager = GridLayoutManager(clickListener.bangle, 1, GridLayoutManager.VERTICAL, false)
    }
}
