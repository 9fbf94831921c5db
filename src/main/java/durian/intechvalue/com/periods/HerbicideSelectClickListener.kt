/*
 * Lets the user pick herbicide formulas for the screen's draft and shows them. A click calls
 * SelectMedicine with the screen, the list view, the herbicide draft list, period1's herbicide
 * field and a title. Its callback adds each picked formula to the draft and swaps in a new
 * adapter.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * The holder's element is cast each time, so the list view may be set in the holder after this
 * listener is built, as long as it is there before the first click.
 */
class HerbicideSelectClickListener(private val inputLeaves:InputPeriod1Leaves1,private val herbicideRCV : Ref.ObjectRef<Any?>): View.OnClickListener{
    override fun onClick(v: View?) {
        inputLeaves.apply {
            SelectMedicine(this@apply as Activity,herbicideRCV.element as RecyclerView,
                mHerbicideDraft,
                period1!!.herbicideInjectionWeed,
                "ยากำจัดวัชพืช",object : InputPeriod1Leaves1.SelectListener{
                    override fun onMyClick(m: InputPeriod1Leaves1.DrugFormulaTemplate) {
                        // A new adapter over the whole draft replaces the old one after each pick,
                        // so the list always shows every pick made so far; a null period1 throws
                        // here.
                        mHerbicideDraft.add(m)

                        (herbicideRCV.element as RecyclerView).adapter =
                            DrugFormulaAdapter(
                                this@apply as Context,
                                this@apply as Activity,
                                true,
                                period1!!.herbicideInjectionWeed, mHerbicideDraft
                            )
                        (herbicideRCV.element as RecyclerView).layoutManager =
                            GridLayoutManager(this@apply as Context, 1,RecyclerView.VERTICAL, false)
                    }

                })
        }
    }
}
