/*
 * Handles a pick from the tree-wash insecticide picker. It appends the formula to food's
 * insecticide draft and rebinds the list view held in the click listener's Ref.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Reaches food and insecticideRCV only through the click listener that built it.
 */
class CollectFoodInsecticideInjectTreeWashSelectListener(val clickListener: CollectFoodInsecticideInjectTreeWashClickListener) :
    InputPeriod2CollectFood.SelectListener {

    /**
     * The chosen template is appended to the shared insecticide draft, which the collect-food
     * picker also fills.
     */
    override fun onMyClick(m: InputPeriod2CollectFood.DrugFormulaTemplate) {
        clickListener.food.mInsecticideDraft.add(m)
        // A new adapter is built on every pick over the whole draft, so the list is redrawn in
        // full each time.
        clickListener.insecticideRCV.element.adapter = clickListener.food.DrugFormulaAdapter(clickListener.food,clickListener.food,true,clickListener.food.period2!!.insecticideInjectTreeWash,clickListener.food.mInsecticideDraft)
        // A single-span vertical grid, not reversed, lists the draft from top to bottom.
        clickListener.insecticideRCV.element.layoutManager = GridLayoutManager(clickListener.food, 1, GridLayoutManager.VERTICAL, false)
    }
}
