/*
 * Opens the hormone picker for period2's weed-injection list using the shared hormone draft.
 * HormoneInjectionWeedSelectListener receives this object to handle the pick.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

// Opens the hormone picker for the weed injection list
class CollectFoodHormoneInjectionWeedClickListener(
    val food: InputPeriod2CollectFood, val hormoneRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    /**
     * period2 must be set before this click, or the !! throws. The weed hormone list and
     * mHormoneDraft go to the picker with this label.
     */
    override fun onClick(v: View?) {
        // The tree-wash hormone picker uses the same mHormoneDraft; only the target list differs.
        food.SelectMedicine(
            food,food.mHormoneDraft,food.period2!!.hormoneInjectionWeed,"ฮอร์โมนอาหารเสริม",

            HormoneInjectionWeedSelectListener(this)
        )
    }
}
