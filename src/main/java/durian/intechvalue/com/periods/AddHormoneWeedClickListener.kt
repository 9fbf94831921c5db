/*
 * Collects hormone picks for the weed-injection form. A click runs the owner's SelectMedicine on
 * the hormone RecyclerView. Each pick is appended to mHormoneDraft, and the view then gets a new
 * DrugFormulaAdapter and a one-column vertical grid.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class AddHormoneWeedClickListener(
    private val owner: InputPeriod1Leaves2,
    private val hormoneRcv: Ref.ObjectRef<Any?>,
) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View?) {
        owner.SelectMedicine(owner, hormoneRcv.element as RecyclerView,
            owner.mHormoneDraft, owner.period1!!.hormoneInjectionWeed, "ฮอร์โมนอาหารเสริม",
            object : InputPeriod1Leaves2.SelectListener {
                override fun onMyClick(m: InputPeriod1Leaves2.DrugFormulaTemplate) {
                    // Appending first matters, because the adapter below is built over
                    // mHormoneDraft as it stands now.
                    owner.mHormoneDraft.add(m)
                    (hormoneRcv.element as RecyclerView).adapter = owner.DrugFormulaAdapter(
                        owner, owner, true,
                        owner.period1!!.hormoneInjectionWeed, owner.mHormoneDraft
                    )
                    (hormoneRcv.element as RecyclerView).layoutManager =
                        GridLayoutManager(owner, 1, GridLayoutManager.VERTICAL, false)
                }
            })
    }

}
