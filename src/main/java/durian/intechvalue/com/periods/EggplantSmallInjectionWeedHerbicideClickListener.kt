/*
 * Opens the herbicide picker for the small eggplant weed-injection step. An anonymous select
 * listener appends each pick to mHerbicideDraft and rebinds the RecyclerView held in the typed
 * Ref.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Click handler for the herbicide list of the weed injection step. The same draft list goes to the
 * picker and to the adapter, so both see every entry added here.
 */
internal class EggplantSmallInjectionWeedHerbicideClickListener(
    owner: InputPeriod3PhaseEggplantSmall,
    herbicideRCV: Ref.ObjectRef<RecyclerView>
) : View.OnClickListener {
    /**
     * Kept as fields so the anonymous listener built in onClick can reach them later.
     */
    private val owner = owner
    private val herbicideRCV = herbicideRCV

    override fun onClick(v: View?) {
        owner.SelectMedicine(
            owner,
            owner.mHerbicideDraft,
            owner.period3!!.herbicideInjectionWeed,
            "ยากำจัดวัชพืช",
            object : InputPeriod3PhaseEggplantSmall.SelectListener {
                override fun onMyClick(m: InputPeriod3PhaseEggplantSmall.DrugFormulaTemplate) {
                    // Duplicates are not filtered here; picking the same formula twice adds it
                    // twice.
                    owner.mHerbicideDraft.add(m)

                    // Built with period3.herbicideInjectionWeed and the draft; period3 is
                    // dereferenced again here, so it must still be non-null when the pick returns.
                    herbicideRCV.element.adapter = owner.DrugFormulaAdapter(
                        owner, owner, true, owner.period3!!.herbicideInjectionWeed,
                        owner.mHerbicideDraft
                    )

                    // One column, vertical, not reversed.
                    herbicideRCV.element.layoutManager = GridLayoutManager(owner, 1, RecyclerView.VERTICAL, false)
                }
            })
    }

}
