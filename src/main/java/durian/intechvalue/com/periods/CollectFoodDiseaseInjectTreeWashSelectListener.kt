/*
 * Receives each formula chosen in the period 2 picker and reaches the screen and its list view
 * through the click listener that created it.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Adds the picked formula to the draft and rebuilds the list
class CollectFoodDiseaseInjectTreeWashSelectListener(
    private val clickListener: CollectFoodDiseaseInjectTreeWashClickListener
) : InputPeriod2CollectFood.SelectListener  {

    /**
     * Appends without checking for duplicates. Picking one formula twice lists it twice, and the
     * list is rebuilt from the whole draft.
     */
    override fun onMyClick(m: InputPeriod2CollectFood.DrugFormulaTemplate) {
        // period2 must still be set when a pick arrives, because the adapter below reads its list
        // with a non-null assertion.
        clickListener.food.mDiseaseDraft.add(m)
        // Reads the Ref's element now, so the RecyclerView may be assigned after this listener is
        // built. A fresh adapter replaces the old one.
        clickListener.diseaseRCV.element.adapter = clickListener.food.DrugFormulaAdapter(
            clickListener.food,clickListener.food,true,clickListener.food.period2!!.diseaseInjectTreeWash,clickListener.food.mDiseaseDraft)
        // The layout manager is also replaced on every pick, each time a single-column vertical
        // grid.
        clickListener.diseaseRCV.element.layoutManager = GridLayoutManager(clickListener.food, 1, RecyclerView.VERTICAL, false)

    }
}
