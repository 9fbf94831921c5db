package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Adds each picked template to mHormoneDraft and rebinds the hormone RecyclerView with a new
 * adapter over that draft and period3's hormoneInjectCuringFlower.
 */
class HormoneCuringFlowerSelectListener internal constructor(private val clickListener: HormoneCuringFlowerClickListener) : InputPeriod3PhaseBangle.SelectListener {
    override fun onMyClick(m: InputPeriod3PhaseBangle.DrugFormulaTemplate) {
        // mHormoneDraft is also filled by the weed hormone picker, so both pickers add to the same
        // list shown here.
        clickListener.bangle.mHormoneDraft.add(m)
        clickListener.hormoneRCV.element!!.adapter = clickListener.bangle.DrugFormulaAdapter(clickListener.bangle, clickListener.bangle, true
                , clickListener.bangle.period3!!.hormoneInjectCuringFlower, clickListener.bangle.mHormoneDraft)
        clickListener.hormoneRCV.element!!.layoutManager = GridLayoutManager(clickListener.bangle, 1, GridLayoutManager.VERTICAL, false)
    }
}
