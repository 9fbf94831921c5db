/*
 * Handles clicks on the chemical fertilizer section by asking the owner to open its fertilizer
 * picker. Each pick is appended to the owner's chemical fertilizer draft, and the list is then
 * redrawn from that draft. The RecyclerView comes from a shared reference read at click time.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class FertilizerChemicalClickListener(
    private val owner: InputPeriod2Main,
    private val fertilizerChemicalRCV: Ref.ObjectRef<RecyclerView>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // period2 must be non-null or the click throws. The same draft and period field go to both
        // the picker and the rebuilt adapter.
        owner.SelectFertilizer(owner as Activity, fertilizerChemicalRCV.element, owner.mFertilizerChemicalDraft, owner.period2!!.fertilizerChemical,
            "สูตรปุ๋ย", object : InputPeriod2Main.SelectFertilizerListener {
                override fun onMyClick(m: InputPeriod2Main.FertilizerFormulaTemplate) {
                    owner.mFertilizerChemicalDraft.add(m)
                    fertilizerChemicalRCV.element.adapter = owner.FertilizerFormulaAdapter(owner as Context, owner as Activity, true,
                        owner.period2!!.fertilizerChemical, owner.mFertilizerChemicalDraft
                    )
                    // Lays the list out as one vertical, unreversed column.
                    fertilizerChemicalRCV.element.layoutManager = GridLayoutManager(owner as Context, 1, GridLayoutManager.VERTICAL, false)
                }
            })
    }
}
