/*
 * Handles a formula picked in the hormone picker for a HormoneMaintainClickListener, and reaches
 * that listener's screen and list holder through owner. Each pick goes into the screen's hormone
 * draft, then the list view gets a new adapter built over period1's hormoneLeafletMaintain field
 * and a one-column vertical layout.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HormoneMaintainSelectListener(private val owner : HormoneMaintainClickListener) : InputPeriod1Leaves1.SelectListener{
    override fun onMyClick(m: InputPeriod1Leaves1.DrugFormulaTemplate) {
        owner.apply {
            inputLeaves.mHormoneDraft.add(m)

            (hormoneRCV.element as RecyclerView).adapter =
                inputLeaves.DrugFormulaAdapter(
                    this@apply.inputLeaves as Context,
                    this@apply.inputLeaves as Activity,
                    true,
                    inputLeaves.period1!!.hormoneLeafletMaintain, inputLeaves.mHormoneDraft
                )
            (hormoneRCV.element as RecyclerView).layoutManager =
                GridLayoutManager(this@apply.inputLeaves as Context, 1,RecyclerView.VERTICAL, false)
        }
    }

}
