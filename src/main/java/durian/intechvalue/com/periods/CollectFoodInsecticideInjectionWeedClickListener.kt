/*
 * Opens the insecticide picker for period2's weed-injection list with mInsecticideDraft.
 * InsecticideInjectionWeedSelectListener receives this object to handle the pick.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

// Opens the insecticide picker for the weed injection list
class CollectFoodInsecticideInjectionWeedClickListener(
    val food: InputPeriod2CollectFood, val insecticideRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    /**
     * period2 must be set before this click, or the !! throws. This shares mInsecticideDraft with
     * the tree-wash insecticide picker, though the target list differs.
     */
    override fun onClick(v: View?) {
        // A new select listener is created per click, so each one carries this object and its
        // insecticideRCV.
        food.SelectMedicine(
            food,food.mInsecticideDraft,food.period2!!.insecticideInjectionWeed,"ยากำจัดแมลง",

            InsecticideInjectionWeedSelectListener(this)
        )
    }
}
