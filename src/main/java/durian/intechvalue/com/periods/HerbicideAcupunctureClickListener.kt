/*
 * Lets the user add a herbicide acupuncture formula. A click calls owner's SelectMedicine with the
 * herbicide draft and period2's herbicideAcupuncture, and the callback appends the pick to
 * mHerbicideDraft and redraws the herbicide RecyclerView. SelectMedicine receives the hormone
 * RecyclerView, not the herbicide one.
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

class HerbicideAcupunctureClickListener(
    private val owner: InputPeriod2Main,
    private val hormoneRCV: Ref.ObjectRef<*>,
    private val herbicideRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // period2 is read with !! here and again in the callback, so it must stay non-null until a
        // pick arrives.
        owner.SelectMedicine(
            owner as Activity,
            hormoneRCV.element as RecyclerView,
            owner.mHerbicideDraft,
            owner.period2!!.herbicideAcupuncture,
            "ยากำจัดวัชพืช",
            /* listener = */ object : SelectListener {
                override fun onMyClick(m: DrugFormulaTemplate) {
                    // Each pick also installs a new single-column vertical GridLayoutManager,
                    // replacing the previous one.
                    owner.mHerbicideDraft.add(m)

                    (herbicideRCV.element as RecyclerView).adapter =
                        owner.DrugFormulaAdapter(
                            owner as Context,
                            owner as Activity,
                            true,
                            owner.period2!!.herbicideAcupuncture,
                            owner.mHerbicideDraft
                        )
                    (herbicideRCV.element as RecyclerView).layoutManager =
                        GridLayoutManager(owner as Context, 1, GridLayoutManager.VERTICAL, false)
                }
            }
        )
    }
}
