/*
 * Opens the medicine picker for the disease draft list and routes each pick to
 * DiseaseCollectFoodSelectListener.
 */
package durian.intechvalue.com.periods

import android.view.View
import kotlin.jvm.internal.Ref
import androidx.recyclerview.widget.RecyclerView

class DiseaseCollectFoodClickListener(val food:InputPeriod2CollectFood,val diseaseRCV : Ref.ObjectRef<RecyclerView>) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Throws if period2 is still null; the select listener gets this, so it can reach both
        // food and the RecyclerView holder.
        food.SelectMedicine(
            food,
            food.mDiseaseDraft,
            food.period2!!.diseaseCollectFood,
            "สารกำจัดโรคพืช",
            DiseaseCollectFoodSelectListener(this)
        )
    }
}
