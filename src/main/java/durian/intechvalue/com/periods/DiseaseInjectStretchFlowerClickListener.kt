/*
 * On tap, opens InputPeriod3PhaseSpawnSpike's medicine picker for the stretch-flower disease list.
 * The inline select listener appends each picked formula to mDiseaseDraft. It then swaps in a
 * fresh adapter and a one-column layout on the RecyclerView held in diseaseRCV.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Click handler for the plant disease picker; same flow as the insecticide listener, but bound to
 * mDiseaseDraft and diseaseInjectStretchFlower.
 */
internal class DiseaseInjectStretchFlowerClickListener internal constructor(private val outerInstance: InputPeriod3PhaseSpawnSpike, private val diseaseRCV: Ref.ObjectRef<RecyclerView>) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // The casts to Activity, and later to Context, throw ClassCastException unless
        // outerInstance is one. period3 must be non-null at tap time.
        outerInstance.SelectMedicine(
            outerInstance as Activity,
            outerInstance.mDiseaseDraft,
            outerInstance.period3!!.diseaseInjectStretchFlower,
            "สารกำจัดโรคพืช",
            object : InputPeriod3PhaseSpawnSpike.SelectListener {
                override fun onMyClick(m: InputPeriod3PhaseSpawnSpike.DrugFormulaTemplate) {
                    // Append first, so the rebuilt adapter lists the new formula.
                    outerInstance.mDiseaseDraft.add(m)
                    // period3 is read again here, at pick time, so it must still be non-null then.
                    // The adapter gets the full draft, including earlier picks.
                    diseaseRCV.element.adapter = outerInstance.DrugFormulaAdapter(
                        outerInstance as Context,
                        outerInstance as Activity,
                        true,
                        outerInstance.period3!!.diseaseInjectStretchFlower,
                        outerInstance.mDiseaseDraft
                    )
                    // Span count 1 with VERTICAL gives a single-column list.
                    val mLayoutManager = GridLayoutManager(
                        outerInstance as Context,
                        1,
                        RecyclerView.VERTICAL,
                        false
                    )
                    // The !! throws if the Ref holds null when the pick arrives.
                    diseaseRCV.element!!.layoutManager = mLayoutManager
                }
            })
    }

}
