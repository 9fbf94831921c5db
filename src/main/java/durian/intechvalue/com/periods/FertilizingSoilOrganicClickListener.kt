/*
 * Opens the fertilizer picker for the organic list on click, passing the activity, that list's
 * RecyclerView, its draft list, the saved period data and a select listener built around this
 * object.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class FertilizingSoilOrganicClickListener(val main: InputPeriod1Main, val fertilizerOrganicRCV: Ref.ObjectRef<RecyclerView?>): View.OnClickListener{
    override fun onClick(view: View?) {
        // The select listener reads main and the RecyclerView holder back through this object.
        main.SelectFertilizer(main as Activity, fertilizerOrganicRCV.element!!, main.mFertilizerOrganicDraft, main.period1!!.fertilizerOrganic, "สูตรปุ๋ย",  FertilizingSoilOrganicSelectListener(this))
    }
}
