/*
 * Opens the insecticide picker for period2's tree-wash injection list. The select listener built
 * here keeps this object, so a pick can reach food and insecticideRCV.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

// Opens the insecticide picker for the tree-wash injection list
class CollectFoodInsecticideInjectTreeWashClickListener(
    val food: InputPeriod2CollectFood, val insecticideRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    /**
     * period2 must be set before this click, or the !! throws. The tree-wash insecticide list and
     * mInsecticideDraft go to the picker with this label.
     */
    override fun onClick(v: View?) {
        // Each click builds a new select listener bound to this same object.
        food.SelectMedicine(
            food,food.mInsecticideDraft,food.period2!!.insecticideInjectTreeWash,"ยากำจัดแมลง",

            CollectFoodInsecticideInjectTreeWashSelectListener(this)
        )
    }
}
