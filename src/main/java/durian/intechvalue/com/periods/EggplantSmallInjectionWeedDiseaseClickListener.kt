/*
 * Opens the disease picker for the small eggplant weed-injection step. An anonymous select
 * listener appends each pick to mDiseaseDraft and rebinds the RecyclerView in the typed Ref.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Click handler for the disease list of the weed injection step. period3 must be non-null when the
 * button is clicked and again when a pick returns, or the `!!` throws.
 */
internal class EggplantSmallInjectionWeedDiseaseClickListener(owner: InputPeriod3PhaseEggplantSmall, diseaseRCV: Ref.ObjectRef<RecyclerView>) :
    View.OnClickListener {
    /**
     * Stored so onClick, and the anonymous listener created in it, can use them after the
     * constructor returns.
     */
    private val owner = owner
    private val diseaseRCV = diseaseRCV

    override fun onClick(v: View?) {
        owner.SelectMedicine(
            owner,
            owner.mDiseaseDraft,
            owner.period3!!.diseaseInjectionWeed,
            "สารกำจัดโรคพืช",
            object : InputPeriod3PhaseEggplantSmall.SelectListener {
                override fun onMyClick(m: InputPeriod3PhaseEggplantSmall.DrugFormulaTemplate) {
                    // mDiseaseDraft is the same list the maintain-flower disease button fills, so
                    // picks from both buttons share one draft.
                    owner.mDiseaseDraft.add(m)

                    // The adapter is replaced on every pick; any state held by the old adapter is
                    // lost.
                    diseaseRCV.element.adapter = owner.DrugFormulaAdapter(
                        owner, owner, true, owner.period3!!.diseaseInjectionWeed,
                        owner.mDiseaseDraft
                    )


                    // The Ref is typed, so no cast is needed, but element must already be set.
                    diseaseRCV.element.layoutManager = GridLayoutManager(owner, 1, RecyclerView.VERTICAL, false)

                }
            })
    }

}
