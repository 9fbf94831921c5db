/*
 * Opens the insecticide picker for the injection-weed step. Each pick is added to
 * buds.mInsecticideDraft, and insecticideRCV is then redrawn from that draft.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class InjectionWeedInsecticideClickListener(val buds: InputPeriod2OpenFlowerBuds, val insecticideRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {
    override fun onClick(p0: View?) {
        buds.SelectMedicine(buds, buds.mInsecticideDraft, buds.period2!!.insecticideInjectionWeed, "ยากำจัดแมลง", object : InputPeriod2OpenFlowerBuds.SelectListener {
            override fun onMyClick(m: InputPeriod2OpenFlowerBuds.DrugFormulaTemplate) {
                // OpenFlowerBudsInsecticideClickListener also fills this same mInsecticideDraft,
                // so picks made from either step end up in one shared draft list.
                buds.mInsecticideDraft.add(m)
                insecticideRCV.element!!.adapter = buds.DrugFormulaAdapter(buds, buds, true, buds.period2!!.insecticideInjectionWeed, buds.mInsecticideDraft)
                insecticideRCV.element!!.layoutManager = GridLayoutManager(buds, 1, GridLayoutManager.VERTICAL, false)
            }

        })
    }

}
