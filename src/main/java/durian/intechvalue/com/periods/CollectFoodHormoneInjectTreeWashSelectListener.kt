/*
 * Handles a pick from the tree-wash hormone picker. The formula joins food's hormone draft, and
 * the list view from the click listener's Ref gets a new adapter and layout.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

class CollectFoodHormoneInjectTreeWashSelectListener(val clickListener: CollectFoodHormoneInjectTreeWashClickListener) :
    InputPeriod2CollectFood.SelectListener {

    override fun onMyClick(m: InputPeriod2CollectFood.DrugFormulaTemplate) {
        // The chosen template is appended to the shared hormone draft, so picking it twice adds
        // two entries.
        clickListener.food.mHormoneDraft.add(m)
        // A new adapter is built on every pick over the whole draft, so the list is redrawn in
        // full.
        clickListener.hormoneRCV.element.adapter = clickListener.food.DrugFormulaAdapter(clickListener.food,clickListener.food,true,clickListener.food.period2!!.hormoneInjectTreeWash,clickListener.food.mHormoneDraft)
        // One span in a vertical grid, not reversed, shows the draft as a single column.
        clickListener.hormoneRCV.element.layoutManager = GridLayoutManager(clickListener.food, 1, GridLayoutManager.VERTICAL, false)
    }
}
