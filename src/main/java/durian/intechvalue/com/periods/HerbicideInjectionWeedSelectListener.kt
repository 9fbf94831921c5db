/*
 * Turns a herbicide formula pick into a draft entry, then re-binds the screen's herbicide list to
 * the grown draft.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Adds the picked formula to the draft and rebuilds the list
class HerbicideInjectionWeedSelectListener(
    private val clickListener: CollectFoodHerbicideInjectionWeedClickListener
) : InputPeriod2CollectFood.SelectListener  {

    override fun onMyClick(m: InputPeriod2CollectFood.DrugFormulaTemplate) {
        // Appended before the adapter is built, so the new adapter already holds this pick.
        clickListener.food.mHerbicideDraft.add(m)
        // period2!! throws if period2 is null when the click arrives.
        clickListener.herbicideRCV.element.adapter = clickListener.food.DrugFormulaAdapter(
            clickListener.food,clickListener.food,true,clickListener.food.period2!!.herbicideInjectionWeed,clickListener.food.mHerbicideDraft)
        // Span count 1 with vertical orientation lays the grid out as one column.
        clickListener.herbicideRCV.element.layoutManager = GridLayoutManager(clickListener.food, 1, RecyclerView.VERTICAL, false)
    }
}
