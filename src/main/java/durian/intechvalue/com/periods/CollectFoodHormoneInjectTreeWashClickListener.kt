/*
 * Opens the hormone picker for period2's tree-wash injection list. The select listener it creates
 * keeps this object, so a pick can reach hormoneRCV.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref
import androidx.recyclerview.widget.RecyclerView

/**
 * Uses the same hormone draft as the collect-food picker, but checks against the inject-tree-wash
 * list of period2.
 */
class CollectFoodHormoneInjectTreeWashClickListener(val food:InputPeriod2CollectFood,val hormoneRCV : Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The !! throws if period2 is still null when the button is tapped.
        food.SelectMedicine(
            food,
            food.mHormoneDraft,
            food.period2!!.hormoneInjectTreeWash,
            "ฮอร์โมนอาหารเสริม",
            CollectFoodHormoneInjectTreeWashSelectListener(this)
        )
    }
}
