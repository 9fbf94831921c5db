/*
 * Opens the medicine picker of InputPeriod3PhaseSpawnSpike for the insecticideInjectStretchFlower
 * leaflet and turns each pick into a new row of the insecticide list. A click calls SelectMedicine
 * with the activity, the shared mInsecticideDraft and that leaflet. The picker then calls back
 * onMyClick, which appends to the same draft and rebuilds the RecyclerView held in the ref. The
 * draft belongs to the activity, so it outlives this listener, and any other code writing
 * mInsecticideDraft sees the same entries.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Click handler for the insecticide picker. The RecyclerView is held in a Ref.ObjectRef, so the
 * listener reads whatever view the ref holds when a selection arrives, not when the listener was
 * built.
 */
internal class InsecticideInjectStretchFlowerClickListener internal constructor(private val outerInstance: InputPeriod3PhaseSpawnSpike, private val insecticideRCV: Ref.ObjectRef<RecyclerView>) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // period3 must be non-null when the button is pressed. The callback reads it again when a
        // pick arrives, so it must still be non-null then.
        outerInstance.SelectMedicine(
            outerInstance as Activity,
            outerInstance.mInsecticideDraft,
            outerInstance.period3!!.insecticideInjectStretchFlower,
            "ยากำจัดแมลง",
            object : InputPeriod3PhaseSpawnSpike.SelectListener {
                override fun onMyClick(m: InputPeriod3PhaseSpawnSpike.DrugFormulaTemplate) {
                    // The pick is appended to the shared draft list before the adapter is rebuilt,
                    // so the new adapter already shows it.
                    outerInstance.mInsecticideDraft.add(m)
                    // A new adapter and a one-column vertical grid are installed on every pick
                    // rather than notifying the existing adapter.
                    insecticideRCV.element.adapter = outerInstance.DrugFormulaAdapter(
                        outerInstance as Context,
                        outerInstance as Activity,
                        true,
                        outerInstance.period3!!.insecticideInjectStretchFlower,
                        outerInstance.mInsecticideDraft
                    )
                    val mLayoutManager = GridLayoutManager(
                        outerInstance as Context,
                        1,
                        RecyclerView.VERTICAL,
                        false
                    )
                    insecticideRCV.element!!.layoutManager = mLayoutManager
                }
            })
    }

}
