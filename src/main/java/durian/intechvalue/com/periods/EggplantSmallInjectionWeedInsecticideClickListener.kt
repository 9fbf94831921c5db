/*
 * Opens the insecticide picker for the small eggplant weed-injection step. The anonymous select
 * listener appends each pick to mInsecticideDraft, which the maintain-flower insecticide button
 * also fills, and rebinds the RecyclerView in the typed Ref.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Click handler for the insecticide list of the weed injection step. It reads the RecyclerView
 * from the Ref on each pick, so the holder must point at the view before a selection returns.
 */
internal class EggplantSmallInjectionWeedInsecticideClickListener(
    owner: InputPeriod3PhaseEggplantSmall,
    insecticideRCV: Ref.ObjectRef<RecyclerView>
) : View.OnClickListener {
    /**
     * Stored so the anonymous listener can read them when a pick returns.
     */
    private val owner = owner
    private val insecticideRCV = insecticideRCV

    override fun onClick(v: View?) {
        owner.SelectMedicine(
            owner,
            owner.mInsecticideDraft,
            owner.period3!!.insecticideInjectionWeed,
            "ยากำจัดแมลง",
            object : InputPeriod3PhaseEggplantSmall.SelectListener {
                override fun onMyClick(m: InputPeriod3PhaseEggplantSmall.DrugFormulaTemplate) {

                    // The pick joins the draft list before the adapter is built, so the new entry
                    // appears in the rebuilt list.
                    owner.mInsecticideDraft.add(m)

                    // A new adapter replaces the old one on every pick; period3 must still be
                    // non-null here or the !! throws.
                    insecticideRCV.element.adapter = owner.DrugFormulaAdapter(
                        owner, owner, true, owner.period3!!.insecticideInjectionWeed,
                        owner.mInsecticideDraft
                    )

                    // One column, vertical, not reversed.
                    insecticideRCV.element.layoutManager = GridLayoutManager(owner, 1, RecyclerView.VERTICAL, false)

                }
            })
    }

}
