/*
 * Handles clicks on the organic-plus-chemical fertilizer section by asking the owner to open its
 * fertilizer picker. Each pick is added to the owner's matching draft, and the list is rebuilt
 * from it. The RecyclerView is held in a shared reference and read only when clicked, so it can be
 * assigned after this listener is made.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class FertilizerOrganicChemicalClickListener(
    private val owner: InputPeriod2Main,
    private val fertilizerOrganicChemicalRCV: Ref.ObjectRef<RecyclerView>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The owner is cast to Activity and period2 is forced non-null, so either can make the
        // click throw.
        owner.SelectFertilizer(owner as Activity, fertilizerOrganicChemicalRCV.element, owner.mFertilizerOrganicChemicalDraft, owner.period2!!.fertilizerOrganicChemical,
            "สูตรปุ๋ย", object : InputPeriod2Main.SelectFertilizerListener {
                override fun onMyClick(m: InputPeriod2Main.FertilizerFormulaTemplate) {
                    owner.mFertilizerOrganicChemicalDraft.add(m)
                    // A fresh adapter over the full draft replaces the old one after each pick.
                    fertilizerOrganicChemicalRCV.element.adapter = owner.FertilizerFormulaAdapter(owner as Context, owner as Activity, true,
                        owner.period2!!.fertilizerOrganicChemical, owner.mFertilizerOrganicChemicalDraft
                    )
                    fertilizerOrganicChemicalRCV.element.layoutManager = GridLayoutManager(owner as Context, 1, GridLayoutManager.VERTICAL, false)
                }
            })
    }
}
