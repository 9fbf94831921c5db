/*
 * Opens the medicine picker for the tree-wash herbicide list. The select listener it creates keeps
 * this object, so a later pick reaches food and herbicideRCV through it.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

// Opens the herbicide picker for the tree-wash injection list
class CollectFoodHerbicideInjectTreeWashClickListener(
    val food: InputPeriod2CollectFood, val herbicideRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    /**
     * period2 must be set before this click, or the !! throws. The tree-wash herbicide list and
     * mHerbicideDraft go to the picker with this label.
     */
    override fun onClick(v: View?) {
        // Each click builds a new select listener, and every one of them is bound to this same
        // object.
        food.SelectMedicine(
            food,food.mHerbicideDraft,food.period2!!.herbicideInjectTreeWash,"ยากำจัดวัชพืช",

            CollectFoodHerbicideInjectTreeWashSelectListener(this)
        )
    }
}
