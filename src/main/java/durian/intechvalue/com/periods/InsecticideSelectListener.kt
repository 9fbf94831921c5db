/*
 * Adds a chosen insecticide formula to leaves.mInsecticideDraft and redisplays the whole draft in
 * the insecticide RecyclerView.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

class InsecticideSelectListener(private val clickListener: InsecticideSelectMedicineClickListener
) : InputPeriod1Leaves2.SelectListener {

    override fun onMyClick(m: InputPeriod1Leaves2.DrugFormulaTemplate) {
        clickListener.leaves.mInsecticideDraft.add(m)
        // The RecyclerView is read from the ref at selection time, so this uses whatever view the
        // ref holds then, not when the listener was made.
        clickListener.insecticideRCV.element.adapter = clickListener.leaves.DrugFormulaAdapter(
            clickListener.leaves, clickListener.leaves, true
            , clickListener.leaves.period1!!.insecticideInjectTreeWash
            , clickListener.leaves.mInsecticideDraft)
        clickListener.insecticideRCV.element.layoutManager = GridLayoutManager(clickListener.leaves, 1, GridLayoutManager.VERTICAL, false)
    }

}
