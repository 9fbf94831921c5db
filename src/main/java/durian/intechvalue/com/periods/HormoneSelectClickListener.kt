/*
 * A click opens the picker for hormones and supplements, which is tied to the screen's hormone
 * draft list and period1's hormoneInjectionWeed field. Each formula the user picks is added to the
 * draft. The list view is then rebuilt over the whole draft, so what it shows matches the draft
 * list after every pick.
 */
package durian.intechvalue.com.periods

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Both casts of the screen and of the holder's element happen on every click; a holder that is
 * still empty or holds something else makes the click throw.
 */
class HormoneSelectClickListener(private val inputLeaves:InputPeriod1Leaves1,private val hormoneRCV : Ref.ObjectRef<Any?>): View.OnClickListener{
    override fun onClick(v: View?) {
        inputLeaves.apply {
            SelectMedicine(this@apply as Activity,hormoneRCV.element as RecyclerView,
                mHormoneDraft,
                period1!!.hormoneInjectionWeed,
                "ฮอร์โมนอาหารเสริม",object : InputPeriod1Leaves1.SelectListener{
                    override fun onMyClick(m: InputPeriod1Leaves1.DrugFormulaTemplate) {
                        // The draft list is shared with the rest of the screen, so picks stay in
                        // it after the picker closes.
                        mHormoneDraft.add(m)

                        (hormoneRCV.element as RecyclerView).adapter =
                            DrugFormulaAdapter(
                                this@apply as Context,
                                this@apply as Activity,
                                true,
                                period1!!.hormoneInjectionWeed, mHormoneDraft
                            )
                        (hormoneRCV.element as RecyclerView).layoutManager =
                            GridLayoutManager(this@apply as Context, 1,RecyclerView.VERTICAL, false)
                    }

                })
        }
    }
}
