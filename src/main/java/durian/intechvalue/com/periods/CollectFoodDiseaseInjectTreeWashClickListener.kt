/*
 * Opens the picker for period 2's tree-wash disease list and gives it a select listener built from
 * this object; that listener reads food and diseaseRCV back through this one.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

// Opens the disease-control picker for the tree-wash injection list
class CollectFoodDiseaseInjectTreeWashClickListener(
    val food: InputPeriod2CollectFood, val diseaseRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    /**
     * period2 must be set before this click, or the !! throws. The tree-wash disease list and
     * mDiseaseDraft go to the picker with this label.
     */
    override fun onClick(v: View?) {
        food.SelectMedicine(
            food,food.mDiseaseDraft,food.period2!!.diseaseInjectTreeWash,"สารกำจัดโรคพืช",

            CollectFoodDiseaseInjectTreeWashSelectListener(this)
        )
    }
}
