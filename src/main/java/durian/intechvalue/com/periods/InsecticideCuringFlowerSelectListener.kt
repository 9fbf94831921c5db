package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Appends each picked template to mInsecticideDraft and rebuilds the insecticide RecyclerView
 * around that draft and period3's insecticideInjectCuringFlower.
 */
class InsecticideCuringFlowerSelectListener internal constructor(private val clickListener: InsecticideCuringFlowerClickListener) : InputPeriod3PhaseBangle.SelectListener {
    override fun onMyClick(m: InputPeriod3PhaseBangle.DrugFormulaTemplate) {
        // mInsecticideDraft is shared with the weed insecticide picker, so templates picked in
        // either place end up in this one list.
        clickListener.bangle.mInsecticideDraft.add(m)
        clickListener.insecticideRCV.element!!.adapter = clickListener.bangle.DrugFormulaAdapter(clickListener.bangle, clickListener.bangle, true
                , clickListener.bangle.period3!!.insecticideInjectCuringFlower, clickListener.bangle.mInsecticideDraft)
        clickListener.insecticideRCV.element!!.layoutManager = GridLayoutManager(clickListener.bangle, 1, GridLayoutManager.VERTICAL, false)
    }
}
