/*
 * Opens the insecticide picker for the open-flower-buds step. Each pick is appended to
 * buds.mInsecticideDraft, and insecticideRCV is then redrawn from it.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class OpenFlowerBudsInsecticideClickListener(val buds: InputPeriod2OpenFlowerBuds, val insecticideRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {
    override fun onClick(p0: View?) {
        buds.SelectMedicine(buds, buds.mInsecticideDraft, buds.period2!!.insecticideOpenFlowerBuds, "ยากำจัดแมลง", object : InputPeriod2OpenFlowerBuds.SelectListener {
            override fun onMyClick(m: InputPeriod2OpenFlowerBuds.DrugFormulaTemplate) {
                // This draft is shared with InjectionWeedInsecticideClickListener. Here the
                // adapter pairs it with insecticideOpenFlowerBuds rather than the injection-weed
                // field.
                buds.mInsecticideDraft.add(m)
                insecticideRCV.element!!.adapter = buds.DrugFormulaAdapter(buds, buds, true, buds.period2!!.insecticideOpenFlowerBuds, buds.mInsecticideDraft)
                insecticideRCV.element!!.layoutManager = GridLayoutManager(buds, 1, GridLayoutManager.VERTICAL, false)
            }

        })
    }

}
