/*
 * Appends each herbicide pick to the draft, then replaces the herbicide RecyclerView's adapter and
 * layout manager with new ones on every pick.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

class HerbicideCollectFoodSelectListener(val clickListener: HerbicideCollectFoodClickListener) :
    InputPeriod2CollectFood.SelectListener {

    override fun onMyClick(m: InputPeriod2CollectFood.DrugFormulaTemplate) {
        // Adding first means the adapter built on the next line receives the draft including this
        // pick.
        clickListener.food.mHerbicideDraft.add(m)
        clickListener.herbicideRCV.element.adapter = clickListener.food.DrugFormulaAdapter(clickListener.food,clickListener.food,true,clickListener.food.period2!!.herbicideCollectFood,clickListener.food.mHerbicideDraft)
        clickListener.herbicideRCV.element.layoutManager = GridLayoutManager(clickListener.food, 1, GridLayoutManager.VERTICAL, false)
    }
}
