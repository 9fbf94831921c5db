/*
 * Handles the insecticide pour-base button. SelectMedicine receives mInsecticideDraft with
 * period2's insecticidePourBase, and each formula passed to the callback is added to that draft.
 * The insecticide RecyclerView then gets a new adapter and a one-column vertical layout.
 * InsecticideAcupunctureClickListener also uses mInsecticideDraft, so picks made through either
 * listener land in the same collection.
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

class InsecticidePourBaseClickListener(
    private val owner: InputPeriod2Main,
    private val hormoneRCV: Ref.ObjectRef<*>,
    private val insecticideRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        owner.SelectMedicine(
            owner as Activity,
            hormoneRCV.element as RecyclerView,
            owner.mInsecticideDraft,
            owner.period2!!.insecticidePourBase,
            "ยากำจัดแมลง",
            /* listener = */ object : SelectListener {
                override fun onMyClick(m: DrugFormulaTemplate) {
                    // period2 is re-read when the pick arrives, not captured at click time.
                    owner.mInsecticideDraft.add(m)
                    (insecticideRCV.element as RecyclerView).adapter =
                        owner.DrugFormulaAdapter(
                            owner as Context,
                            owner as Activity,
                            true,
                            owner.period2!!.insecticidePourBase,
                            owner.mInsecticideDraft
                        )
                    (insecticideRCV.element as RecyclerView).layoutManager =
                        GridLayoutManager(owner as Context, 1, GridLayoutManager.VERTICAL, false)

                }
            }
        )
    }
}
