/*
 * Handles a pick from the disease picker by appending the chosen template to the bangle's
 * mDiseaseDraft, then rebuilding the list view from that draft.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

class DiseaseCuringFlowerSelectListener internal constructor(private val clickListener: DiseaseCuringFlowerClickListener) : InputPeriod3PhaseBangle.SelectListener {
    override fun onMyClick(m: InputPeriod3PhaseBangle.DrugFormulaTemplate) {
        clickListener.bangle.mDiseaseDraft.add(m)
        // The RecyclerView is read from the Ref only at pick time, so it can be assigned after the
        // click listener is built; a still-null element throws here.
        clickListener.diseaseRCV.element!!.adapter = clickListener.bangle.DrugFormulaAdapter(clickListener.bangle, clickListener.bangle, true
                , clickListener.bangle.period3!!.diseaseInjectCuringFlower, clickListener.bangle.mDiseaseDraft)
        clickListener.diseaseRCV.element!!.layoutManager = GridLayoutManager(clickListener.bangle, 1, GridLayoutManager.VERTICAL, false)


    }
}
