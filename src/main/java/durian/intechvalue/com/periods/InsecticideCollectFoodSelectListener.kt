/*
 * Appends each insecticide pick to the draft, then swaps in a new adapter and a one-column
 * vertical grid layout on the insecticide RecyclerView.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

class InsecticideCollectFoodSelectListener(val clickListener: InsecticideCollectFoodClickListener) :
    InputPeriod2CollectFood.SelectListener {

    override fun onMyClick(m: InputPeriod2CollectFood.DrugFormulaTemplate) {
        // Added first so the adapter built next receives a draft that already contains this pick.
        clickListener.food.mInsecticideDraft.add(m)
        clickListener.insecticideRCV.element.adapter = clickListener.food.DrugFormulaAdapter(clickListener.food,clickListener.food,true,clickListener.food.period2!!.insecticideCollectFood,clickListener.food.mInsecticideDraft)
        clickListener.insecticideRCV.element.layoutManager = GridLayoutManager(clickListener.food, 1, GridLayoutManager.VERTICAL, false)
    }
}
