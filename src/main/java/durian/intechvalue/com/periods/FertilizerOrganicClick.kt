/*
 * Handles the tap that adds an organic fertilizer formula. It calls main's fertilizer picker with
 * the organic list and draft. On each pick it appends the formula to the organic draft. It then
 * rebinds the RecyclerView to a new adapter over period3's organic data and that draft. Main's
 * state is read through main each time rather than held here.
 */
package durian.intechvalue.com.periods

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class FertilizerOrganicClick(val main: InputPeriod3Main, val fertilizerOrganicRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {
    override fun onClick(p0: View?) {
        main.SelectFertilizer(
            main,
            fertilizerOrganicRCV!!.element,
            main.mFertilizerOrganicDraft,
            main.period3!!.fertilizerOrganic,
            "สูตรปุ๋ย",
            object : InputPeriod3Main.SelectFertilizerListener {
                override fun onMyClick(m: InputPeriod3Main.FertilizerFormulaTemplate) {
                    // The whole adapter is recreated instead of notified, so it always shows the
                    // current draft contents.
                    main!!.mFertilizerOrganicDraft!!.add(m)
                    fertilizerOrganicRCV!!.element.adapter = main.FertilizerFormulaAdapter(
                        main,
                        main,
                        true,
                        main.period3!!.fertilizerOrganic,
                        main.mFertilizerOrganicDraft
                    )
                    // One span, vertical, not reversed.
                    fertilizerOrganicRCV!!.element.layoutManager = GridLayoutManager(
                        main,
                        1,
                        GridLayoutManager.VERTICAL,
                        false
                    )
                }

            }
        )
    }
}
