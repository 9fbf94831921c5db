/*
 * Handles a click by asking the owning activity's SelectMedicine to pick a drug formula for the
 * disease acupuncture entry. Each pick is then added to mDiseaseDraft, and the disease list is
 * rebuilt from that draft. All state lives on owner, and the refs are read only when used, so they
 * must already hold RecyclerViews by then.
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

class DiseaseAcupunctureClickListener(
    private val owner: InputPeriod2Main,
    private val hormoneRCV: Ref.ObjectRef<*>,
    private val diseaseRCV: Ref.ObjectRef<*>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // owner must be an Activity and period2 non-null at click time, or the cast or !! throws.
        owner.SelectMedicine(
            owner as Activity,
            hormoneRCV.element as RecyclerView,
            owner.mDiseaseDraft,
            owner.period2!!.diseaseAcupuncture,
            "สารกำจัดโรคพืช",
            /* listener = */ object : SelectListener {
                override fun onMyClick(m: DrugFormulaTemplate) {
                    // A fresh adapter over the whole draft replaces the old one; nothing checks
                    // for a duplicate pick.
                    owner.mDiseaseDraft.add(m)

                    (diseaseRCV.element as RecyclerView).adapter =
                        owner.DrugFormulaAdapter(
                            owner as Context,
                            owner as Activity,
                            true,
                            owner.period2!!.diseaseAcupuncture,
                            owner.mDiseaseDraft
                        )
                    (diseaseRCV.element as RecyclerView).layoutManager =
                        GridLayoutManager(owner as Context, 1, GridLayoutManager.VERTICAL, false)
                }
            }
        )
    }
}
