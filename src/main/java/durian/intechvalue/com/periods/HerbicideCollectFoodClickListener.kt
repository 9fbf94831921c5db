/*
 * Opens the medicine picker for the herbicide draft list and routes each pick to
 * HerbicideCollectFoodSelectListener.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref
import androidx.recyclerview.widget.RecyclerView

class HerbicideCollectFoodClickListener(val food:InputPeriod2CollectFood,val herbicideRCV : Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The !! throws if period2 is unset when clicked; the RecyclerView is read from the holder
        // later, at pick time.
        food.SelectMedicine(
            food,
            food.mHerbicideDraft,
            food.period2!!.herbicideCollectFood,
            "ยากำจัดวัชพืช",
            HerbicideCollectFoodSelectListener(this)
        )
    }
}
