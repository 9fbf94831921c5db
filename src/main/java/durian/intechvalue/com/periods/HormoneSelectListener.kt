/*
 * Adds a chosen hormone formula to leaves.mHormoneDraft and redisplays that draft in the hormone
 * RecyclerView.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

class HormoneSelectListener(private val clickListener: HormoneSelectMedicineClickListener
) : InputPeriod1Leaves2.SelectListener {

    override fun onMyClick(m: InputPeriod1Leaves2.DrugFormulaTemplate) {
        clickListener.leaves.mHormoneDraft.add(m)
        // The new pick appears because the adapter is replaced with one over the full draft; the
        // old adapter is dropped.
        clickListener.hormoneRCV.element.adapter = clickListener.leaves.DrugFormulaAdapter(
            clickListener.leaves, clickListener.leaves, true
            , clickListener.leaves.period1!!.hormoneInjectTreeWash
            , clickListener.leaves.mHormoneDraft)
        clickListener.hormoneRCV.element.layoutManager = GridLayoutManager(clickListener.leaves, 1, GridLayoutManager.VERTICAL, false)
    }

}
