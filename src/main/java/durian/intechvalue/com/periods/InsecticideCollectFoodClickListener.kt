/*
 * Opens the medicine picker for the insecticide draft list and routes each pick to
 * InsecticideCollectFoodSelectListener.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref
import androidx.recyclerview.widget.RecyclerView

class InsecticideCollectFoodClickListener(val food:InputPeriod2CollectFood,val insecticideRCV : Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Throws if period2 is null at click time; the RecyclerView stays in a holder and is read
        // only when a pick arrives.
        food.SelectMedicine(
            food,
            food.mInsecticideDraft,
            food.period2!!.insecticideCollectFood,
            "ยากำจัดแมลง",
            InsecticideCollectFoodSelectListener(this)
        )
    }
}
