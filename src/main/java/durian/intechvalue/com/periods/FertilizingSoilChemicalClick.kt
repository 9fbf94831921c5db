/*
 * Tapping the chemical fertilizer add button opens the fertilizer picker for that list.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

internal class FertilizingSoilChemicalClick(val main:InputPeriod4Main, val fertilizerChemicalRCV:Ref.ObjectRef<*>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The period4 list and the draft list go to the picker along with a listener that holds
        // this click. period4 must be set, or the !! throws.
        main.SelectFertilizer(
            main,
            fertilizerChemicalRCV.element as RecyclerView,
            main.mFertilizerChemicalDraft,
            main.period4!!.fertilizerChemical,
            "สูตรปุ๋ย",
            FertilizingSoilChemicalSelectListenerP4(this)
        )
    }
}
