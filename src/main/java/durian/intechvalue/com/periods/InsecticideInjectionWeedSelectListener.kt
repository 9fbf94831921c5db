/*
 * Records an insecticide formula picked for weed injection in the screen's insecticide draft,
 * which the tree-wash listener also fills, then re-binds the insecticide list.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Adds the picked formula to the draft and rebuilds the list
class InsecticideInjectionWeedSelectListener(
    private val clickListener: CollectFoodInsecticideInjectionWeedClickListener
) : InputPeriod2CollectFood.SelectListener  {

    override fun onMyClick(m: InputPeriod2CollectFood.DrugFormulaTemplate) {
        // The draft grows before the rebuild, so the new adapter shows the pick.
        clickListener.food.mInsecticideDraft.add(m)
        // Pairs the draft with period2's weed-injection list; period2!! throws if period2 is null.
        clickListener.insecticideRCV.element.adapter = clickListener.food.DrugFormulaAdapter(
            clickListener.food,clickListener.food,true,clickListener.food.period2!!.insecticideInjectionWeed,clickListener.food.mInsecticideDraft)
        // A single vertical span renders a plain column.
        clickListener.insecticideRCV.element.layoutManager = GridLayoutManager(clickListener.food, 1, RecyclerView.VERTICAL, false)
    }
}
