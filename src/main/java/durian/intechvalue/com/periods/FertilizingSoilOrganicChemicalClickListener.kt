/*
 * Opens the fertilizer picker for the organic-chemical list on click, passing the activity, that
 * list's RecyclerView, its draft list, the saved period data and a select listener built around
 * this object.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class FertilizingSoilOrganicChemicalClickListener(val main: InputPeriod1Main, val fertilizerOrganicChemicalRCV: Ref.ObjectRef<RecyclerView?>): View.OnClickListener{
    override fun onClick(view: View?) {
        // period1 must be non-null here, or the !! throws before the picker appears.
        main.SelectFertilizer(main as Activity, fertilizerOrganicChemicalRCV.element!!, main.mFertilizerOrganicChemicalDraft, main.period1!!.fertilizerOrganicChemical, "สูตรปุ๋ย",  FertilizingSoilOrganicChemicalSelectListener(this))
    }
}
