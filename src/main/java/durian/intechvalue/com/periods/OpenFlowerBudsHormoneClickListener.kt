/*
 * Opens the hormone picker for the open-flower-buds step. Each pick is appended to
 * buds.mHormoneDraft, and hormoneRCV is then redrawn from it.
 */
package durian.intechvalue.com.periods

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class OpenFlowerBudsHormoneClickListener(val buds: InputPeriod2OpenFlowerBuds, val hormoneRCV: Ref.ObjectRef<RecyclerView>) : View.OnClickListener {
    override fun onClick(p0: View?) {
        buds.SelectMedicine(buds, buds.mHormoneDraft, buds.period2!!.hormoneOpenFlowerBuds, "ฮอร์โมนอาหารเสริม", object : InputPeriod2OpenFlowerBuds.SelectListener {
            override fun onMyClick(m: InputPeriod2OpenFlowerBuds.DrugFormulaTemplate) {
                buds.mHormoneDraft.add(m)
                hormoneRCV.element!!.adapter = buds.DrugFormulaAdapter(buds, buds, true, buds.period2!!.hormoneOpenFlowerBuds, buds.mHormoneDraft)
                // A one-column vertical grid shows the draft as a single list. The layout manager
                // is set again with each new adapter.
                hormoneRCV.element!!.layoutManager = GridLayoutManager(buds, 1, GridLayoutManager.VERTICAL, false)
            }

        })
    }

}
