/*
 * Tapping the organic fertilizer add button opens the fertilizer picker for that list.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

//ปุ่ม + ปุ๋ยอินทรีย์
//---------------------------------------------------------------------------
internal class FertilizingSoilOrganicClick(val main:InputPeriod4Main, val fertilizerOrganicRCV:Ref.ObjectRef<*>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The RecyclerView is cast when the tap happens, so the reference must hold one by then.
        // period4 must also be set.
        main.SelectFertilizer(
            main,
            fertilizerOrganicRCV.element as RecyclerView,
            main.mFertilizerOrganicDraft,
            main.period4!!.fertilizerOrganic,
            "สูตรปุ๋ย",
            FertilizingSoilOrganicSelectListenerP4(this)
        )
    }
}
