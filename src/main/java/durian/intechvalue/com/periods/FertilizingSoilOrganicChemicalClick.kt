/*
 * Tapping the organic-chemical fertilizer add button opens the fertilizer picker for that list.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

//ปุ่ม + ปุ๋ยอินทรีย์เคมี
//---------------------------------------------------------------------------
internal class FertilizingSoilOrganicChemicalClick(val main:InputPeriod4Main, val fertilizerOrganicChemicalRCV:Ref.ObjectRef<*>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The listener is given this click so it can reach the same main and RecyclerView
        // reference later. period4 must be non-null here, or the !! throws.
        main.SelectFertilizer(
            main,
            fertilizerOrganicChemicalRCV.element as RecyclerView,
            main.mFertilizerOrganicChemicalDraft,
            main.period4!!.fertilizerOrganicChemical,
            "สูตรปุ๋ย",
            FertilizingSoilOrganicChemicalSelectListenerP4(this)
        )
    }
}
