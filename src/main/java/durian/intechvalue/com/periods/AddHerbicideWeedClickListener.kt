/*
 * Works like the disease listener, but for herbicides. A click hands the owner's SelectMedicine
 * the herbicide RecyclerView, mHerbicideDraft, the period's herbicide list, a label and a
 * callback. The callback adds each pick to the draft and swaps in a fresh DrugFormulaAdapter.
 */
package durian.intechvalue.com.periods

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

internal class AddHerbicideWeedClickListener(
    private val owner: InputPeriod1Leaves2,
    private val herbicideRcv: Ref.ObjectRef<Any?>,
) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View?) {
        // period1 is unwrapped with !!, so a click throws if the form has no period loaded.
        owner.SelectMedicine(owner, herbicideRcv.element as RecyclerView,
            owner.mHerbicideDraft, owner.period1!!.herbicideInjectionWeed, "ยากำจัดวัชพืช",
            object : InputPeriod1Leaves2.SelectListener {
                override fun onMyClick(m: InputPeriod1Leaves2.DrugFormulaTemplate) {
                    // The draft is the list the save listener reads later, so picks must land
                    // here.
                    owner.mHerbicideDraft.add(m)
                    (herbicideRcv.element as RecyclerView).adapter = owner.DrugFormulaAdapter(
                        owner, owner, true,
                        owner.period1!!.herbicideInjectionWeed, owner.mHerbicideDraft
                    )
                    (herbicideRcv.element as RecyclerView).layoutManager =
                        GridLayoutManager(owner, 1, GridLayoutManager.VERTICAL, false)
                }
            })
    }

}
