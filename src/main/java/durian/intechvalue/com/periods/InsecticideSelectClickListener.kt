/*
 * A click opens the picker for insecticides, which is tied to the screen's insecticide draft list,
 * period1's insecticide field and a title. The picker's callback adds each pick to the draft list.
 * It then gives the list view a new adapter over that draft and a one-column vertical
 * GridLayoutManager.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * The holder is cast at click time, so its element must hold the list view by then.
 */
class InsecticideSelectClickListener(private val inputLeaves:InputPeriod1Leaves1,private val insecticideRCV : Ref.ObjectRef<Any?>):View.OnClickListener{
    override fun onClick(v: View?) {
        inputLeaves.apply {
            SelectMedicine(this@apply as Activity,insecticideRCV.element as RecyclerView,
                mInsecticideDraft,
                period1!!.insecticideInjectionWeed,
                "ยากำจัดแมลง",object : InputPeriod1Leaves1.SelectListener{
                    override fun onMyClick(m: InputPeriod1Leaves1.DrugFormulaTemplate) {
                        // Each pick is added to the end of the draft with no duplicate check.
                        // Rebuilding the adapter from scratch each time keeps the shown list and
                        // the draft list the same.
                        mInsecticideDraft.add(m)

                        (insecticideRCV.element as RecyclerView).adapter =
                            DrugFormulaAdapter(
                                this@apply as Context,
                                this@apply as Activity,
                                true,
                                period1!!.insecticideInjectionWeed, mInsecticideDraft
                            )
                        (insecticideRCV.element as RecyclerView).layoutManager =
                            GridLayoutManager(this@apply as Context, 1,RecyclerView.VERTICAL, false)
                    }

                })
        }
    }
}
