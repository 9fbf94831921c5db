/*
 * Opens the medicine picker for the hormone draft list and sends picks to
 * HormoneCollectFoodSelectListener.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref
import androidx.recyclerview.widget.RecyclerView

class HormoneCollectFoodClickListener(val food:InputPeriod2CollectFood,val hormoneRCV : Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Needs period2 set, or the !! throws; the holder lets the RecyclerView be assigned after
        // this listener is made.
        food.SelectMedicine(
            food,
            food.mHormoneDraft,
            food.period2!!.hormoneCollectFood,
            "ฮอร์โมนอาหารเสริม",
            HormoneCollectFoodSelectListener(this)
        )
    }
}
