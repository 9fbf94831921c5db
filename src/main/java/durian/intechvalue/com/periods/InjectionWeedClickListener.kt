/*
 * Opens a medicine picker for the disease-injection entry on each click. Every template picked is
 * appended to the draft list held by food. The recycler view in diseaseRCV is then given a new
 * adapter and a one-column vertical grid.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

internal class InjectionWeedClickListener(
    private val food: InputPeriod2CollectFood,
    private val diseaseRCV: Ref.ObjectRef<RecyclerView>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val listener = object : InputPeriod2CollectFood.SelectListener {
            override fun onMyClick(template: InputPeriod2CollectFood.DrugFormulaTemplate) {
                // Appending before the adapter is rebuilt lets the new adapter show the template
                // just picked.
                food.mDiseaseDraft.add(template)
                diseaseRCV.element.adapter = food.DrugFormulaAdapter(
                    food,
                    food,
                    true,
                    food.period2!!.diseaseInjectionWeed,
                    food.mDiseaseDraft
                )
                diseaseRCV.element.layoutManager =
                    GridLayoutManager(
                        food,
                        1,
                        GridLayoutManager.VERTICAL,
                        false
                    )
            }
        }
        // period2 must be non-null here, or the !! throws.
        food.SelectMedicine(
            food,
            food.mDiseaseDraft,
            food.period2!!.diseaseInjectionWeed, "สารกำจัดโรคพืช", listener
        )
    }
}
