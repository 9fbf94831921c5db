/*
 * Appends each disease pick to the draft, then rebuilds the disease RecyclerView with a fresh
 * adapter and a one-column vertical grid layout.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager

class DiseaseCollectFoodSelectListener(val clickListener: DiseaseCollectFoodClickListener) :
    InputPeriod2CollectFood.SelectListener {

    override fun onMyClick(m: InputPeriod2CollectFood.DrugFormulaTemplate) {
        // Added before the adapter is built, so the new adapter is given a draft that already
        // holds this pick.
        clickListener.food.mDiseaseDraft.add(m)
        clickListener.diseaseRCV.element.adapter = clickListener.food.DrugFormulaAdapter(clickListener.food,clickListener.food,true,clickListener.food.period2!!.diseaseCollectFood,clickListener.food.mDiseaseDraft)
        clickListener.diseaseRCV.element.layoutManager = GridLayoutManager(clickListener.food, 1, GridLayoutManager.VERTICAL, false)
    }
}
