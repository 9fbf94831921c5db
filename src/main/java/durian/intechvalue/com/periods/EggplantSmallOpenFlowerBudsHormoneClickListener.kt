/*
 * Opens the hormone picker for the small eggplant flower bud step. An anonymous select listener
 * appends each pick to mHormoneDraft and rebinds the RecyclerView in the typed Ref with an adapter
 * over period3.hormoneInjectMaintainFlower and the draft.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Click handler for the hormone list of the flower bud step. It shares mHormoneDraft with the weed
 * injection hormone handler, so picks from either button land in one list.
 */
internal class EggplantSmallOpenFlowerBudsHormoneClickListener(
    owner: InputPeriod3PhaseEggplantSmall,
    hormoneRCV: Ref.ObjectRef<RecyclerView>
) : View.OnClickListener{
    /**
     * Kept as fields so the anonymous listener can reach them after onClick returns.
     */
    private val owner = owner
    private val hormoneRCV = hormoneRCV
    override fun onClick(v: View?) {
        // Throws if period3 is null when clicked.
        owner.SelectMedicine(
            owner,
            owner.mHormoneDraft,
            owner.period3!!.hormoneInjectMaintainFlower,
            "ฮอร์โมนอาหารเสริม",
            object : InputPeriod3PhaseEggplantSmall.SelectListener{
                override fun onMyClick(m: InputPeriod3PhaseEggplantSmall.DrugFormulaTemplate) {

                    owner.mHormoneDraft.add(m)

                    // period3 is dereferenced again when the pick returns and must still be set.
                    hormoneRCV.element.adapter = owner.DrugFormulaAdapter(
                        owner, owner, true,
                        owner.period3!!.hormoneInjectMaintainFlower,
                        owner.mHormoneDraft
                    )

                    // A single-column vertical grid shows one formula per row.
                    hormoneRCV.element.layoutManager = GridLayoutManager(owner, 1, RecyclerView.VERTICAL, false)

                }
            })
    }

}
