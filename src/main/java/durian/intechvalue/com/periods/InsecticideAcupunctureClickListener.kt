/*
 * Adds insecticide acupuncture formulas. The click hands mInsecticideDraft, period2's
 * insecticideAcupuncture and a fixed label to SelectMedicine, anchored on the hormone
 * RecyclerView. The callback appends each pick to the draft and redraws insecticideRCV from it.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.periods.InputPeriod2Main.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod2Main.SelectListener
import kotlin.jvm.internal.Ref

/**
 * The Ref.ObjectRef wrappers are dereferenced on every click and pick, so replacing their element
 * later changes which view is used.
 */
class InsecticideAcupunctureClickListener(
    private val owner: InputPeriod2Main,
    private val hormoneRCV: Ref.ObjectRef<*>,
    private val insecticideRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        owner.SelectMedicine(
            owner as Activity,
            hormoneRCV.element as RecyclerView,
            owner.mInsecticideDraft,
            owner.period2!!.insecticideAcupuncture,
            "ยากำจัดแมลง",
            /* listener = */ object : SelectListener {
                override fun onMyClick(m: DrugFormulaTemplate) {
                    // owner is cast to Context and Activity here; both casts fail at runtime if it
                    // is neither.
                    owner.mInsecticideDraft.add(m)

                    (insecticideRCV.element as RecyclerView).adapter =
                        owner.DrugFormulaAdapter(
                            owner as Context,
                            owner as Activity,
                            true,
                            owner.period2!!.insecticideAcupuncture,
                            owner.mInsecticideDraft
                        )
                    (insecticideRCV.element as RecyclerView).layoutManager =
                        GridLayoutManager(owner as Context, 1, GridLayoutManager.VERTICAL, false)
                }
            }
        )
    }
}
