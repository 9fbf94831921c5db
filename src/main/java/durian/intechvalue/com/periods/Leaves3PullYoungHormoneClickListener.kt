/*
 * Opens the hormone medicine picker of InputPeriod1Leaves3 for hormoneLeaflet. On each pick it
 * appends the formula to mHormoneDraft and rebuilds the list in the hormoneRCV ref with a new
 * adapter and a one-column vertical grid. Leaves3InjectTreeWashSaveClickListener copies this draft
 * into the record's hormone list on save. period1 must be non-null both at click time and when the
 * pick arrives, since both read it.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import durian.intechvalue.com.periods.InputPeriod1Leaves3.DrugFormulaTemplate
import durian.intechvalue.com.periods.InputPeriod1Leaves3.SelectListener
import kotlin.jvm.internal.Ref

/**
 * Same flow as the maintain hormone handler, but bound to hormoneLeaflet instead of
 * hormoneLeafletMaintain, while sharing the mHormoneDraft list.
 */
internal class Leaves3PullYoungHormoneClickListener(
    private val leaves: InputPeriod1Leaves3,
    private val hormoneRCV: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // This is the same title string that Leaves3MaintainHormoneClickListener passes, so only
        // the leaflet tells the two hormone pickers apart.
        val title = "ฮอร์โมนอาหารเสริม"

        // Both hormone handlers add to mHormoneDraft, so picks made here also show up in the
        // maintain list's data.
        leaves.SelectMedicine(leaves as Activity, hormoneRCV.element as RecyclerView, leaves.mHormoneDraft,
            leaves.period1!!.hormoneLeaflet, title, object : SelectListener {
                // The adapter receives leaves cast to Context and to Activity, so one object fills
                // both roles.
                override fun onMyClick(m: DrugFormulaTemplate) {
                    // Picks are appended without a duplicate check.
                    leaves.mHormoneDraft.add(m)

                    // Recreate the adapter so the updated draft list is shown
                    (hormoneRCV.element as RecyclerView).adapter = leaves.DrugFormulaAdapter(leaves as Context, leaves as Activity, true,leaves.period1!!.hormoneLeaflet, leaves.mHormoneDraft)

                    // One column in a vertical grid gives a plain list, replaced on each pick.
                    val lm = GridLayoutManager(leaves, 1, LinearLayoutManager.VERTICAL, false);
                    (hormoneRCV.element as RecyclerView).layoutManager = lm
                }
            })
    }
}
