/*
 * Handles clicks on the organic fertilizer section by asking the owner to open its fertilizer
 * picker. Each picked template is appended to the owner's organic fertilizer draft, and the list
 * is redrawn from the whole draft. The RecyclerView reference is resolved when the click happens.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class FertilizerOrganicClickListener(
    private val owner: InputPeriod2Main,
    private val fertilizerOrganicRCV: Ref.ObjectRef<RecyclerView>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The click throws if period2 is null or the owner is not an Activity.
        owner.SelectFertilizer(owner as Activity, fertilizerOrganicRCV.element, owner.mFertilizerOrganicDraft, owner.period2!!.fertilizerOrganic,
            "สูตรปุ๋ย", object : InputPeriod2Main.SelectFertilizerListener {
                override fun onMyClick(m: InputPeriod2Main.FertilizerFormulaTemplate) {
                    owner.mFertilizerOrganicDraft.add(m)
                    // The adapter is rebuilt over the whole draft so the new item appears.
                    fertilizerOrganicRCV.element.adapter = owner.FertilizerFormulaAdapter(owner as Context, owner as Activity, true,
                        owner.period2!!.fertilizerOrganic, owner.mFertilizerOrganicDraft
                    )
                    fertilizerOrganicRCV.element.layoutManager = GridLayoutManager(owner as Context, 1, GridLayoutManager.VERTICAL, false)
                }
            })
    }
}
