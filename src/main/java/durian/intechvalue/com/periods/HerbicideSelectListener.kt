/*
 * Adds a chosen herbicide formula to leaves.mHerbicideDraft and redisplays that entire draft in
 * the herbicide RecyclerView.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

class HerbicideSelectListener(private val clickListener: HerbicideSelectMedicineClickListener
) : InputPeriod1Leaves2.SelectListener {

    override fun onMyClick(m: InputPeriod1Leaves2.DrugFormulaTemplate) {
        clickListener.leaves.mHerbicideDraft.add(m)
        // period1 must already be set; the adapter gets its herbicide list plus the draft, and a
        // one-column vertical grid then lays the items out top to bottom.
        clickListener.herbicideRCV.element.adapter = clickListener.leaves.DrugFormulaAdapter(
            clickListener.leaves, clickListener.leaves, true
            , clickListener.leaves.period1!!.herbicideInjectTreeWash
            , clickListener.leaves.mHerbicideDraft)
        clickListener.herbicideRCV.element.layoutManager = GridLayoutManager(clickListener.leaves, 1, GridLayoutManager.VERTICAL, false)
    }

}
