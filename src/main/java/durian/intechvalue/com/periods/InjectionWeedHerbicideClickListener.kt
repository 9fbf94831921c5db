/*
 * Opens the herbicide picker for the injection-weed step. Each pick is added to
 * buds.mHerbicideDraft, and herbicideRCV is then redrawn from that draft.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class InjectionWeedHerbicideClickListener(val buds: InputPeriod2OpenFlowerBuds, val herbicideRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // period2 is read with !!, so a click before it is loaded throws instead of opening the
        // picker.
        buds.SelectMedicine(buds, buds.mHerbicideDraft, buds.period2!!.herbicideInjectionWeed, "ยากำจัดวัชพืช", object : InputPeriod2OpenFlowerBuds.SelectListener {
            override fun onMyClick(m: InputPeriod2OpenFlowerBuds.DrugFormulaTemplate) {
                buds.mHerbicideDraft.add(m)
                herbicideRCV.element!!.adapter = buds.DrugFormulaAdapter(buds, buds, true, buds.period2!!.herbicideInjectionWeed, buds.mHerbicideDraft)
                herbicideRCV.element!!.layoutManager = GridLayoutManager(buds, 1, GridLayoutManager.VERTICAL, false)
            }

        })
    }

}
