/*
 * Opens the herbicide picker for period2's weed-injection list. The pick is handled by
 * HerbicideInjectionWeedSelectListener, which receives this object and with it food and
 * herbicideRCV.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

// Opens the herbicide picker for the weed injection list
class CollectFoodHerbicideInjectionWeedClickListener(
    val food: InputPeriod2CollectFood, val herbicideRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    /**
     * period2 must be set before this click, or the !! throws. This shares mHerbicideDraft with
     * the tree-wash herbicide picker, though the target list differs.
     */
    override fun onClick(v: View?) {
        // A fresh select listener is made on each click, and all of them are bound to this one
        // object.
        food.SelectMedicine(
            food,food.mHerbicideDraft,food.period2!!.herbicideInjectionWeed,"ยากำจัดวัชพืช",

            HerbicideInjectionWeedSelectListener(this)
        )
    }
}
