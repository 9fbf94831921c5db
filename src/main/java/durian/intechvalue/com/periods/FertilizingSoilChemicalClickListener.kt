/*
 * Opens the fertilizer picker for the chemical list on click, passing the activity, that list's
 * RecyclerView, its draft list, the saved period data and a select listener built around this
 * object.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class FertilizingSoilChemicalClickListener(val main: InputPeriod1Main, val fertilizerChemicalRCV: Ref.ObjectRef<RecyclerView?>): View.OnClickListener{
    override fun onClick(view: View?) {
        // period1 must already be loaded, because the !! throws before the picker opens if it is
        // null.
        main.SelectFertilizer(main as Activity, fertilizerChemicalRCV.element!!, main.mFertilizerChemicalDraft, main.period1!!.fertilizerChemical, "สูตรปุ๋ย",  FertilizingSoilChemicalSelectListener(this))
    }
}
